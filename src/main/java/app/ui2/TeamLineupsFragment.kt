/*
 * Shows a team lineups list for one match, fed by a fixture taken from one of two view models.
 * When the view is created, the is_from_fragment argument picks the parent fragment's
 * MatchByIdViewModel or the activity's FixtureByIdViewModel, whose apiKey is copied into the
 * activity-scoped MatchDetailViewModel before its fixture result is observed. The first fixture
 * result goes to the adapter and is passed to matchFor, and each match it emits binds the lineups
 * and hides the progress bar. A result without a fixture goes to showError instead.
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
import app.peltavio.TeamLineupsAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.MatchByIdViewModel
import app.sports.viewmodel.MatchDetailViewModel
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.R

class TeamLineupsFragment : Fragment() {

    private var isFromFragment: Boolean? = null
    private lateinit var model: MatchDetailViewModel

    private var adapter: TeamLineupsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so any fragment of that activity asking for this class gets the
        // same instance.
        model = ViewModelProviders.of(activity!!).get(MatchDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_lineups, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument bundle yields false, so a fragment built without newInstance reads
        // from the activity's view model.
        isFromFragment = arguments?.getBoolean("is_from_fragment") ?: false

        if (isFromFragment!!) {
            val parentViewModel = ViewModelProviders.of(parentFragment!!).get(MatchByIdViewModel::class.java)
            // The key is set before the observer is registered, so the matchFor call inside the
            // observer runs with the key already in place.
            model.setKey(parentViewModel.apiKey)
            // The observer is bound to the fragment's own lifecycle, not the view's lifecycle.
            parentViewModel.result.observe(this, ParentFixtureObserver(parentViewModel, this))
        } else {
            val activityViewModel = ViewModelProviders.of(activity!!).get(FixtureByIdViewModel::class.java)
            model.setKey(activityViewModel.apiKey)
            activityViewModel.result.observe(this, ActivityFixtureObserver(activityViewModel, this))
        }
        // Creates the adapter that the observers write to; until it exists, their adapter?. calls
        // do nothing.
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        // A fresh adapter is created each time the view is created, replacing any earlier one.
        adapter = TeamLineupsAdapter()
        view?.findViewById<RecyclerView>(R.id.recyclerViewTeamLineups)?.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            // Tells RecyclerView that adapter changes do not alter the list's own size.
            rv.setHasFixedSize(true)
            rv.adapter = adapter
        }
    }

    companion object {
        /**
         * @param isFromFragment - when true the fixture is observed from the parent fragment's view model,
         * when false it is observed from the activity's view model.
         */
        fun newInstance(isFromFragment: Boolean): TeamLineupsFragment {
            val fragment = TeamLineupsFragment()
            val args = Bundle()
            args.putBoolean("is_from_fragment", isFromFragment)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lineups count as present when teamA has a non-null players list; teamB is not checked. For
     * example, a teamA with an empty players list still goes to the adapter, while a null match or
     * null players shows the message view. The adapter receives the whole match.
     */
    private fun bindMatch(match: Match?) {
        val lineups = match?.teamA?.players
        if (lineups != null) {
            adapter?.setMatch(match)
        } else {
            view?.findViewById<TextView>(R.id.textViewMessage)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Passes null to reuse bindMatch's message path, then hides the progress bar, which would
     * otherwise be hidden by the match observer.
     */
    private fun showError() {
        bindMatch(null)
        view?.findViewById<ProgressBar>(R.id.progressBarTeamLineups)?.visibility = View.GONE
    }

    /**
     * Used when the fixture comes from the activity's FixtureByIdViewModel.
     */
    private class ActivityFixtureObserver(private val viewModel: FixtureByIdViewModel,
                                          private val fragment: TeamLineupsFragment) :
            Observer<Pair<Fixture?, SportsError?>> {
        /**
         * The removal below runs even when data is null, so an error result also ends observation,
         * after hiding the progress bar and showing the message view.
         */
        override fun onChanged(result: Pair<Fixture?, SportsError?>) {
            result?.first?.let { fixture ->
                fragment.adapter?.fixture = fixture
                // This match observer stays registered for the fragment's lifecycle, so every
                // later match update rebinds the lineups and hides the progress bar again.
                fragment.model.matchFor(fixture).observe(fragment, object : Observer<Match?> {
                    override fun onChanged(it: Match?) {
                        fragment.bindMatch(it)
                        fragment.view?.findViewById<ProgressBar>(R.id.progressBarTeamLineups)!!.visibility = View.GONE
                    }
                })
            } ?: fragment.showError()
            // Only the first fixture result is needed.
            viewModel.result.removeObservers(fragment)
        }
    }

    /**
     * Follows the same steps as ActivityFixtureObserver, but reads from the parent fragment's
     * MatchByIdViewModel. The SportsError half of the pair is not read.
     */
    private class ParentFixtureObserver(private val viewModel: MatchByIdViewModel,
                                        private val fragment: TeamLineupsFragment) :
            Observer<Pair<Fixture?, SportsError?>> {
        override fun onChanged(result: Pair<Fixture?, SportsError?>) {
            result?.first?.let { fixture ->
                fragment.adapter?.fixture = fixture
                fragment.model.matchFor(fixture).observe(fragment, object : Observer<Match?> {
                    override fun onChanged(it: Match?) {
                        fragment.bindMatch(it)
                        fragment.view?.findViewById<ProgressBar>(R.id.progressBarTeamLineups)!!.visibility = View.GONE
                    }
                })
            } ?: fragment.showError()
            // Only the first fixture result is needed.
            viewModel.result.removeObservers(fragment)
        }
    }
}
