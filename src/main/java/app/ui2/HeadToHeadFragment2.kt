/*
 * Shows a head-to-head comparison for one fixture in a RecyclerView. The is_from_fragment argument
 * picks where the fixture comes from: the parent fragment's MatchByIdViewModel or the activity's
 * FixtureByIdViewModel. A one-shot observer then hands that fixture to the shared
 * HeadToHeadViewModel and the adapter. That view model publishes head-to-head data, form results,
 * team stat rows and a load state, and this fragment forwards each of them into
 * HeadToHeadViewAdapter. onCreate must obtain the view model before onViewCreated uses it.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.DividerItemDecoration
import app.peltavio.HeadToHeadViewAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.HeadToHeadViewModel
import app.sports.viewmodel.MatchByIdViewModel
import com.sylavel.handset.R

class HeadToHeadFragment2 : Fragment(){

    companion object {
        /**
         * Stores the flag under the same key that onViewCreated reads back, so the choice survives
         * the fragment being recreated from its arguments.
         */
        fun newInstance(isFromFragment: Boolean): HeadToHeadFragment2 {
            return HeadToHeadFragment2().apply {
                arguments = Bundle().apply {
                    putBoolean("is_from_fragment", isFromFragment)
                }
            }
        }
    }

    fun onSportChanged(sport: String) {

    }

    fun onMatchSelected(matchId: String) {
    }

    /**
     * Scoped to the activity in onCreate, and also reached through this reference by both one-shot
     * observers.
     */
    internal lateinit var model: HeadToHeadViewModel
    /**
     * Null until setupRecyclerView runs at the end of onViewCreated, so every caller goes through
     * a safe call.
     */
    internal var adapter: HeadToHeadViewAdapter? = null
    private var isFromFragment: Boolean? = null

    private fun setupRecyclerView() {
        // context!! throws if the fragment is detached, and the adapter receives the application
        // context rather than the activity.
        adapter = HeadToHeadViewAdapter(context = context!!.applicationContext)

        view?.findViewById<RecyclerView>(R.id.recyclerViewHeadToHead)?.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = this@HeadToHeadFragment2.adapter

            addItemDecoration(DividerItemDecoration(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! requires attachment, and the activity scope returns the same
        // HeadToHeadViewModel while the activity lives.
        model = activity!!.let {
            ViewModelProviders.of(it)[HeadToHeadViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.dorvinor.newspaper.cairnspost.R.layout.fragment_headtohead, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle gives false, which selects the activity-scoped fixture
        // source.
        isFromFragment = arguments?.getBoolean("is_from_fragment") ?: false

        if(isFromFragment == true) {
            val matchActivityViewModel = parentFragment?.let { ViewModelProviders.of(it) }?.get(
                MatchByIdViewModel::class.java
            )
            // !! throws when there is no parent fragment. The API key is copied into the
            // head-to-head model before the observer can deliver a fixture.
            model.setKey(matchActivityViewModel!!.apiKey)
            matchActivityViewModel.result.observe(
                this,
                HeadToHeadParentObserver(matchActivityViewModel, this)
            )
        }else{
            val fixtureActivityViewModel = activity?.let { ViewModelProviders.of(it) }?.get(
                FixtureByIdViewModel::class.java
            )
            model.setKey(fixtureActivityViewModel!!.apiKey)
            fixtureActivityViewModel.result.observe(
                this,
                HeadToHeadActivityObserver(fixtureActivityViewModel, this)
            )
        }

        // These three streams only hand data to the adapter; refreshItems is called solely when
        // the state reaches COMPLETED.
        model.headToHeadLiveData.observe(this, Observer { headToHead ->
            adapter?.setHeadToHead(headToHead)
        })

        model.fixtureGroups.observe(this, Observer { fixtures ->
            adapter?.setFormResults(fixtures)
        })

        model.teams.observe(this, Observer { statRows ->
            adapter?.setStatRows(statRows)
        })

        // COMPLETED refreshes the list and hides the spinner, ERROR shows the message and hides
        // the spinner, and any other state changes nothing.
        model.state.observe(this, Observer { state ->

            if (state == HeadToHeadViewModel.LoadState.COMPLETED) {
                adapter?.refreshItems()
                with(requireView()) {
                    findViewById<ProgressBar>(R.id.progressBarHeadToHead).visibility = View.GONE
                }
            } else if (state == HeadToHeadViewModel.LoadState.ERROR) {
                requireView().findViewById<TextView>(R.id.textViewMessage).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBarHeadToHead).visibility = View.GONE
            }

        })

        // The adapter can be created after the observers are registered because LiveData delivers
        // only once this fragment is started, and that follows onViewCreated.
        setupRecyclerView()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
