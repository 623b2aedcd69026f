/*
 * Lists SuperCoach players in a RecyclerView. The data comes from a SuperCoachViewModel scoped to
 * this fragment, which receives the current fixture from the activity-scoped FixtureByIdViewModel.
 * Each fixture update goes to both the view model and the adapter, and the view model's
 * playersByTeam then supplies the adapter's player list. The adapter is created only in
 * onViewCreated, so the observers reach it through a safe call.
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
import com.dorvinor.newspaper.cairnspost.R
import app.decoration.DividerItemDecoration
import app.peltavio.PeltaVioAdapter4
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.SuperCoachViewModel
import kotlinx.android.synthetic.main.fragment_super_coach.*

class SuperCoachFragment : Fragment() {

    // Null until setupRecyclerView runs, which is why the observers in onCreate use a safe call on
    // it.
    private var adapter: PeltaVioAdapter4? = null

    private fun setupRecyclerView() {
        adapter = PeltaVioAdapter4()
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // The this@ qualifier is required because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@SuperCoachFragment.adapter
            addItemDecoration(DividerItemDecoration(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModel = ViewModelProviders.of(this).get(SuperCoachViewModel::class.java)

        viewModel.playersByTeam.observe(this, Observer { players ->
            players?.let {
                adapter?.setPlayers(it)
            }

            // Hidden on every emission, including a null one, so loading ends even when no players
            // arrive.
            progressBar.visibility = View.GONE
        })

        // fixture
        ViewModelProviders
                .of(activity!!)
                .get(FixtureByIdViewModel::class.java)
                .result.observe(this, Observer { fixtureResult ->
                    fixtureResult?.first?.let {
                        // A fixture result whose first element is null reaches neither the view
                        // model nor the adapter.
                        viewModel.setFixture(it)
                        adapter?.fixture = it
                    }
                })
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_super_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
