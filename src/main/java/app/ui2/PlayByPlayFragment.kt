/*
 * Shows a cricket match's ball-by-ball feed as an expandable list grouped by over, with spinners
 * that filter by innings and by moment. A main-thread Handler loops on message 1, refetching ball
 * stats every 60 seconds while live and every 300 otherwise, and posting each result back to the
 * UI. The first result builds the list through setupView, and later ones update the existing
 * adapter in place through bindInnings. Live and post-match flags come from the activity's
 * FixtureByIdViewModel. The query settings and sport live in the companion, so they are shared by
 * every instance.
 */
package app.ui2

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.flags.FlagResolver
import app.peltavio.BallOverAdapter
import app.sports.api.SportsApi
import app.push.show
import app.sports.FixtureQuery
import app.sports.ResponseCallback
import app.sports.viewmodel.FixtureByIdViewModel
import com.sylavel.api.sports.model.BallStats
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.R
import retrofit2.Response

class PlayByPlayFragment : Fragment() {

    /**
     * Read from the "match_id" argument in onCreate and copied into the shared query.
     */
    private lateinit var matchId: String

    /**
     * Created in onViewCreated, so onStart, onStop and fetchData depend on that call having run.
     */
    private lateinit var handler: Handler

    /**
     * Assigned on the first bind; later binds reuse it and swap its map contents.
     */
    lateinit var playByPlayAdapter: BallOverAdapter
    /**
     * Holds the latest successful response and survives view recreation because the instance is
     * retained.
     */
    private var ballStats: List<BallStats> = emptyList()
    private var isLive = false
    private var isPostMatch = false
    /**
     * Size of ballStats when the list was last refreshed; canLoadMore compares against it.
     */
    private var processedCount = 0

    /**
     * Each handled message reschedules itself, so the loop continues until onStop removes the
     * pending messages.
     */
    private val messageCallback : (Message?) -> Boolean = {

        when (it?.what) {
            1 -> {
                // After the match ends, the refetch happens only while no data has arrived yet.
                if (!isPostMatch || ballStats.isEmpty()) {
                    fetchData()
                }
                handler.sendMessageDelayed(handler.obtainMessage(1), if (isLive) 60 * 1000L else 300 * 1000L)
                true
            }
            2 -> {
                handler.sendMessageDelayed(handler.obtainMessage(2), if (isLive) 60 * 1000L else 300 * 1000L)
                true
            }
            else -> false
        }
    }

    /**
     * Shows the spinner only when there is nothing to show yet; callbacks post their UI work
     * through the handler so it runs on the handler's thread.
     */
    private fun fetchData() {
        handler.post { showLoading(ballStats.isEmpty()) }
        SportsApi.getInstance().fetchBallStats(scoresApi, object : ResponseCallback<List<BallStats>> {

            override fun onError(sportsError: SportsError?, s: String?) {
                handler.post { view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE }
            }

            override fun onSuccess(response: Response<List<BallStats>>?) {
                if (response != null && response.isSuccessful && response.body() != null) {
                    ballStats = response.body()!!
                    // The new data is stored even when not shown; the scroll listener can display
                    // it later.
                    if (isAdded && canLoadMore())  {
                        handler.post { refreshList(ballStats) }
                    }
                } else {
                    handler.post { view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE }
                }
            }
        })
    }

    /**
     * Runs once per adapter-less list: it wires both spinners, then builds the adapter. With no
     * balls, it shows the empty message and hides the header instead.
     */
    private fun setupView(ballStats: List<BallStats>) {

        if (ballStats.isEmpty()) {
            requireView().findViewById<TextView>(R.id.no_pbp_msg).show(true)
            showLoading(false)
            requireView().findViewById<View>(R.id.rowHeader).show(false)
            return
        }
        val childDivider = ResourcesCompat.getDrawable(resources, android.R.color.black, null)
        requireView().findViewById<ExpandableListView>(R.id.expandableListView).setChildDivider(childDivider)

        requireView().findViewById<Spinner>(R.id.spinner_inning).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
               filterInnings(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        requireView().findViewById<Spinner>(R.id.spinner_moment).also {
            it.adapter = context?.let { ctx ->
                ArrayAdapter(ctx, R.layout.dropdown_menu_play_by_play, resources.getStringArray(R.array.cricket_play_by_play_moments)).also { adapter ->
                    adapter.setDropDownViewResource(R.layout.dropdown_item_play_by_play)
                }
            }


        }.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                filterByMoment(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        bindInnings(ballStats, false)
    }

    /**
     * True when there is no data yet. Otherwise it is true only while the list is scrolled near
     * the top and unshown balls exist. For example, 120 balls, processedCount 100 and
     * firstVisiblePosition 1 gives true; scrolling to position 3 gives false.
     */
    private fun canLoadMore() : Boolean {
        if (ballStats.isNotEmpty()) {
            val listView = requireView().findViewById<ExpandableListView>(R.id.expandableListView)
            return !(listView.firstVisiblePosition >= 3 || processedCount >= ballStats.size)
        }
        return true
    }

    private fun showLoading(isProgressVisible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = if (isProgressVisible) View.VISIBLE else View.GONE
        requireView().findViewById<ExpandableListView>(R.id.expandableListView).visibility = if (isProgressVisible) View.GONE else View.VISIBLE
    }

    /**
     * groupBy keeps keys in first-appearance order. Each innings maps to the team of its first
     * ball, so teamInnings follows innings order.
     */
    private fun bindInnings(ballStats: List<BallStats>, isDataUpdate : Boolean) {
        val ballsPerOver = ballStats.groupBy { it.over } as MutableMap<Int, List<BallStats>>
        val teamInnings = ballStats.groupBy { it.innings }.map {
            it.value[0].team
        }
        val inningsSelected = requireView().findViewById<Spinner>(R.id.spinner_inning).selectedItemPosition
        // With no selection yet, the latest innings is picked: two innings give index 1.
        val index = if (inningsSelected == -1) teamInnings.size.minus(1) else inningsSelected

        val momentSelected = requireView().findViewById<Spinner>(R.id.spinner_moment).selectedItemPosition

        // An update replaces the adapter's map in place, so the list keeps its adapter and scroll
        // position.
        if (isDataUpdate) {
            (playByPlayAdapter.getBallsByOver() as MutableMap<Int, List<BallStats>>).apply {
                clear()
                putAll(ballsPerOver)
            }
            playByPlayAdapter.notifyDataSetChanged()
        } else {
            playByPlayAdapter = BallOverAdapter(context!!, ballsPerOver)
            requireView().findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(playByPlayAdapter)
            // Scrolling back near the top applies data fetched while the user was further down.
            requireView().findViewById<ExpandableListView>(R.id.expandableListView).viewTreeObserver.addOnScrollChangedListener {
                if (canLoadMore()) {
                    refreshList(this.ballStats)
                }
            }
        }

        showLoading(false)

        // Selections are restored in a post so they apply after the spinner has its adapter;
        // indexes beyond the new count are skipped.
        requireView().findViewById<Spinner>(R.id.spinner_moment).post {
            if (momentSelected < requireView().findViewById<Spinner>(R.id.spinner_moment).adapter.count) {
                requireView().findViewById<Spinner>(R.id.spinner_moment).setSelection(momentSelected)
            }
        }

        // The innings adapter is rebuilt on every bind, so the innings spinner lists teams from
        // the latest data.
        requireView().findViewById<Spinner>(R.id.spinner_inning).adapter = TeamInningsAdapter(activity, teamInnings)
        requireView().findViewById<Spinner>(R.id.spinner_inning).post {
            if (index < requireView().findViewById<Spinner>(R.id.spinner_inning).adapter.count) {
                requireView().findViewById<Spinner>(R.id.spinner_inning).setSelection(index)
            }
        }
    }

    private fun filterInnings(inning: Int) {
        // Spinner positions are zero-based and innings numbers start at 1, so position 0 selects
        // innings 1.
        playByPlayAdapter.setPrimaryFilter { it.innings == inning + 1 }
    }

    /**
     * Positions follow the cricket_play_by_play_moments array order: all balls, fours, sixes,
     * wickets.
     */
    private fun filterByMoment(selection: Int) {
        when (selection) {
            0 -> playByPlayAdapter.setSecondaryFilter { true }
            1 -> playByPlayAdapter.setSecondaryFilter { it.total_runs == 4 }
            2 -> playByPlayAdapter.setSecondaryFilter { it.total_runs == 6 }
            3 -> playByPlayAdapter.setSecondaryFilter { it.is_wicket }
        }
    }

    /**
     * Whether an adapter is already attached decides between first build and update.
     * processedCount comes from the field, not the argument.
     */
    private fun refreshList(ballStats: List<BallStats>) {
        if (requireView().findViewById<ExpandableListView>(R.id.expandableListView).expandableListAdapter == null) {
            setupView(ballStats)
        } else {
            bindInnings(ballStats, true)
        }
        this.processedCount = this.ballStats.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required; newInstance sets them.
        matchId = arguments?.getString("match_id")!!
        // Assigns the companion's sport, which TeamInningsAdapter reads for flags.
        sport = arguments?.getString("mSport")!!

        // The query object is shared across instances, so a later fragment overwrites these
        // settings.
        scoresApi.apiKey = getString(R.string.scores_apikey)
        scoresApi.baseUrl = "https://statsapi.foxsports.com.au/3.0/api/"
        scoresApi.sport = sport
        scoresApi.matchId = matchId

        activity!!.also {sa ->
            ViewModelProviders.of(sa).get(FixtureByIdViewModel::class.java).result.observe(this, Observer { res ->
                res?.apply {
                    first?.apply {
                        this@PlayByPlayFragment.isLive = isLiveMatch()
                        this@PlayByPlayFragment.isPostMatch = isPostMatch()
                    }
                }
            })

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps ballStats and processedCount across configuration changes, so onViewCreated can
        // redraw without refetching.
        retainInstance = true
        return inflater.inflate(R.layout.fragment_play_by_play, null, false)
    }

    override fun onStart() {
        super.onStart()
        // Skips scheduling when messages are still pending, so one cycle runs per message.
        if (!handler.hasMessages(1)) {
            handler.sendMessageDelayed(handler.obtainMessage(1), if (isLive) 60 * 1000L else 300 * 1000L)
        }
        if (!handler.hasMessages(2)) {
            handler.sendMessageDelayed(handler.obtainMessage(2), if (isLive) 60 * 1000L else 300 * 1000L)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the polling loop while the fragment is not visible; onStart resumes it after one
        // delay.
        handler.removeMessages(1)
        handler.removeMessages(2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilds a recreated view from retained data before any new fetch.
        if (ballStats.isNotEmpty() && isAdded) {
            refreshList(ballStats)
        }
        handler = Handler(messageCallback)
        handler.apply {
            // Message 1 is handled at once, so the first fetch starts without waiting for the
            // delay.
            sendMessage(obtainMessage(1))
            sendMessage(obtainMessage(2))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Renders the innings spinner with a team code and flag, using separate layouts for the closed
     * spinner and its dropdown rows.
     */
    class TeamInningsAdapter(context: Context?, list: List<Team>) : ArrayAdapter<Team>(context!!, R.layout.dropdown_item_play_by_play, list) {

        /**
         * Innings numbers are shown only when there are more than two entries, as when a team bats
         * twice.
         */
        private val showInnings = list.count() > 2

        private fun bindView(position: Int, convertView: View?, parent: ViewGroup?, layoutId: Int): View {
            var view = convertView
            if (view == null) {
                view = View.inflate(context, layoutId, null)
            }
            view?.findViewById<TextView>(R.id.item_dropdown)?.also {
                // With innings shown, innings 2 reads as "AUS 2ND"; otherwise only the code and a
                // trailing space remain.
                val suffix = if (showInnings) ordinalSuffix(getItem(position)!!.innings) else ""
                it.text = "${getItem(position)!!.code} $suffix"
            }
            view?.findViewById<ImageView>(R.id.flag)?.also {
                // Depends on the companion's sport having been set in onCreate.
                it.setImageResource(FlagResolver.resolve(PlayByPlayFragment.sport!!, getItem(position)!!.code))
            }
            return view!!
        }

        private fun ordinalSuffix(number: Int): String {
            // Only the last digit decides the suffix: 2 gives "2ND" and 4 gives "4TH".
            return when (number % 10) {
                1 -> { "${number}ST" }
                2 -> { "${number}ND" }
                3 -> { "${number}RD" }
                else -> { "${number}TH" }
            }
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return bindView(position, convertView, parent, R.layout.dropdown_item_play_by_play_flag)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return bindView(position, convertView, parent,  R.layout.dropdown_menu_play_by_play_flag)
        }
    }

    // scores parameters
    companion object {
        /**
         * Shared by all instances and configured in each onCreate before fetching.
         */
        private val scoresApi = FixtureQuery()
        var sport : String? = null

        /**
         * Builds the fragment with the two arguments that onCreate requires.
         */
        fun newInstance(sport: String, matchId: String) =
            PlayByPlayFragment().apply {
                arguments = Bundle().apply {
                    putString("match_id", matchId)
                    putString("mSport", sport)
                }
            }
    }

}
