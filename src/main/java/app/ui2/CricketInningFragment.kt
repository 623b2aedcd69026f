/*
 * Shows the scorecard for one cricket innings in a list. The data comes from a CricketViewModel
 * scoped to this fragment, which gets its innings number from the fragment arguments and its
 * fixture from the activity-scoped FixtureByIdViewModel. onCreate registers every observer before
 * any view exists, and setupRecyclerView creates the adapter only in onViewCreated, so each
 * observer reaches the adapter through a safe call. Batsmen, bowlers, innings and fall-of-wickets
 * data are pushed into the adapter as they arrive. updateItems is called only when the model
 * reports LoadState.COMPLETED.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dorvinor.newspaper.cairnspost.R
import app.decoration.DividerItemDecoration
import app.peltavio.ScorecardAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.CricketViewModel
import app.sports.viewmodel.CricketViewModel.LoadState
import kotlinx.android.synthetic.main.fragment_cricket_scorecard_inning.*

class CricketInningFragment : Fragment() {

    // Null until setupRecyclerView runs, which is why every observer in onCreate uses a safe call
    // on it.
    private var adapter: ScorecardAdapter? = null
    private lateinit var model : CricketViewModel

    companion object {
        /**
         * Stores the innings number under the same key that onCreate reads back; if the key is
         * missing, onCreate falls back to innings 0.
         */
        fun newInstance(inning: Int): CricketInningFragment {
            val fragment = CricketInningFragment()
            val bundle = Bundle().apply {
                putInt("bundle_key_inning", inning)
            }
            fragment.arguments = bundle

            return fragment
        }
    }

    private fun setupRecyclerView() {
        adapter = ScorecardAdapter(activity!!.applicationContext)

        recyclerViewScorecard.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // The this@ qualifier is required because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@CricketInningFragment.adapter
            addItemDecoration(DividerItemDecoration(context))

            // turn off change animations on update
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so each innings page gets its own model instance and its own
        // innings number.
        model = ViewModelProviders.of(this).get(CricketViewModel::class.java)

        // inning
        model.setInnings(arguments?.getInt("bundle_key_inning", 0) ?: 0)

        // Scoped to the activity, so any fragment in the same activity that requests it gets this
        // same instance and its fixture result.
        val fixtureByIdViewModel = ViewModelProviders
                .of(activity!!)
                .get(FixtureByIdViewModel::class.java)

        // init receives the API key before the fixture observer below can call setFixture.
        model.init(fixtureByIdViewModel.apiKey)

        // fixture
        fixtureByIdViewModel.result.observe(this, Observer { result ->
            result?.first?.let { fixture ->
                model.setFixture(fixture)
                adapter?.setVenue(fixture.venue)
            }
        })

        // batsmen
        model.getBatsmen().observe(this, Observer {
            // filterNotNull drops null entries, while a null list stays null because of the safe
            // call.
            adapter?.setBatsmen(it?.filterNotNull())
        })

        // bowler
        model.bowlers.observe(this, Observer {
            adapter?.setBowlers(it?.filterNotNull())
        })

        // inning
        model.getInning().observe(this, Observer {
            adapter?.setInning(it)
        })

        // fall of wickets
        model.fallOfWickets.observe(this, Observer {
            adapter?.setFallOfWickets(it?.filterNotNull())
        })

        // load state
        model.getState().observe(this, Observer { state ->
            if (state == LoadState.COMPLETED) {
                // Intermediate load states leave the adapter as it is, and only a completed load
                // triggers updateItems.
                adapter?.updateItems()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cricket_scorecard_inning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
