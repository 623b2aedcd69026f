/*
 * Loads the batsmen, bowlers, inning summary and fall of wickets for one innings of a cricket
 * fixture and publishes each through its own LiveData. init must run first because it creates the
 * query that every request reads. setInnings should come before setFixture, because the innings is
 * copied into the query only when a load starts. setFixture posts IN_PROGRESS and starts four
 * requests; each adds one to pendingRequests, and every callback path ends in completeRequest,
 * which posts COMPLETED once the count reaches zero. When the requested innings is the fixture's
 * current one, the batsmen and bowlers lists first go through a second request that flags the
 * striker and the active bowler.
 */
package app.sports.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylavel.api.sports.model.CricketFallOfWicket
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response
import app.sports.api.SportsApi
import app.sports.FixtureQuery
import app.sports.ResponseCallback
import java.util.concurrent.atomic.AtomicInteger

class CricketViewModel : ViewModel() {
    private val batsmenLiveData = MutableLiveData<List<CricketPlayerBatsman?>?>()
    private val bowlersLiveData = MutableLiveData<List<CricketPlayerBowler?>?>()
    private val fallOfWicketsLiveData = MutableLiveData<List<CricketFallOfWicket?>?>()
    private val inningLiveData = MutableLiveData<Inning?>()
    private val stateLiveData = MutableLiveData<LoadState?>()
    /**
     * Number of top-level requests still running; markStriker and markBowling add nothing to it
     * and instead finish the count taken by fetchBatsmen and fetchBowlers.
     */
    private val pendingRequests = AtomicInteger()

    /**
     * Created by init; any fetch or setFixture before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fixtureCriteria: FixtureQuery
    private var fixture: Fixture? = null
    /**
     * Match status of the fixture that last started a load, used by setFixture to skip reloads.
     */
    private var matchStatus: String? = null
    /**
     * Requested innings, 0 until setInnings is called; getInnings returns this value, not the
     * fixture's innings.
     */
    private var innings = 0

    fun getBatsmen(): LiveData<List<CricketPlayerBatsman?>?> {
        return batsmenLiveData
    }

    val bowlers: MutableLiveData<List<CricketPlayerBowler?>?>
        get() = bowlersLiveData

    val fallOfWickets: MutableLiveData<List<CricketFallOfWicket?>?>
        get() = fallOfWicketsLiveData

    fun getInning(): MutableLiveData<Inning?> {
        return inningLiveData
    }

    fun getState(): MutableLiveData<LoadState?> {
        return stateLiveData
    }

    fun getInnings(): Int {
        return innings
    }

    private fun fetchBatsmen() {
        pendingRequests.incrementAndGet()
        SportsApi.getInstance().getBatsmen(
            fixtureCriteria,
            object : ResponseCallback<List<CricketPlayerBatsman>?> {
                override fun onError(error: SportsError?, message: String?) {
                    completeRequest()
                }

                override fun onSuccess(response: Response<List<CricketPlayerBatsman>?>?) {
                    // A failed or empty response posts nothing, so observers keep the previous
                    // list.
                    if (response != null && response.isSuccessful && response.body() != null) {
                        val batsmen: MutableList<CricketPlayerBatsman> = ArrayList()

                        for (batsman in response.body()!!) {
                            // Filter out players with order > 11
                            if (batsman.battingOrder < 12) {
                                batsmen.add(batsman)
                            }
                        }

                        // Mark the striking batsman only for the current innings,
                        // otherwise report the list as it is.
                        if (innings == fixture?.innings) {
                            markStriker(batsmen)
                        } else {
                            batsmenLiveData.postValue(batsmen)
                            completeRequest()
                        }
                    } else {
                        completeRequest()
                    }
                }
            }
        )
    }

    private fun fetchBowlers() {
        pendingRequests.incrementAndGet()
        SportsApi.getInstance().getBowlers(
            fixtureCriteria,
            object : ResponseCallback<List<CricketPlayerBowler>?> {
                override fun onError(error: SportsError?, message: String?) {
                    completeRequest()
                }

                override fun onSuccess(response: Response<List<CricketPlayerBowler>?>?) {
                    if (response != null && response.isSuccessful && response.body() != null) {
                        // Mark the active bowler only for the current innings,
                        // otherwise report the list as it is.
                        if (innings == fixture?.innings) {
                            // Passes the response list itself on, so the flags are set on the same
                            // objects that get posted.
                            markBowling(response.body()!!)
                        } else {
                            bowlersLiveData.postValue(response.body())
                            completeRequest()
                        }
                    } else {
                        completeRequest()
                    }
                }
            }
        )
    }

    // Marks the striking batsman before reporting the list
    private fun markStriker(b: List<CricketPlayerBatsman>) {
        SportsApi.getInstance().getCurrentBatsmen(
            fixtureCriteria,
            object : ResponseCallback<CricketPlayerCurrentBatsman?> {
                override fun onError(error: SportsError?, message: String?) {
                    // We at least have a list of batsmen from elsewhere, so make sure we report it
                    batsmenLiveData.postValue(b)
                    completeRequest()
                }

                override fun onSuccess(response: Response<CricketPlayerCurrentBatsman?>?) {
                    // -1 stands for no striker found; the first batsman flagged as striker in the
                    // current-batsmen response wins.
                    var onStrike = -1
                    if (response != null && response.isSuccessful) {
                        // Find the batsman who is currently on strike
                        val batsmen = response.body()?.batsmen
                        if (batsmen != null) {
                            for (batsman in batsmen) {
                                if (batsman.isStriker) {
                                    onStrike = batsman.id
                                    break
                                }
                            }
                        }
                    }

                    if (onStrike != -1) {
                        // Mark the batsman that is on strike
                        for (batsman in b) {
                            if (batsman.id == onStrike) {
                                // Flags the object in the list from the first request, so the
                                // posted list carries the mark.
                                batsman.setStriker(true)
                                break
                            }
                        }
                    }

                    batsmenLiveData.postValue(b)
                    completeRequest()
                }
            }
        )
    }

    // Marks the bowling bowler before reporting the list
    private fun markBowling(b: List<CricketPlayerBowler>) {
        SportsApi.getInstance().getCurrentBowlers(
            fixtureCriteria,
            object : ResponseCallback<CricketPlayerCurrentBowler?> {
                override fun onError(error: SportsError?, message: String?) {
                    // We at least have a list of bowlers from elsewhere, so make sure we report it
                    bowlersLiveData.postValue(b)
                    completeRequest()
                }

                override fun onSuccess(response: Response<CricketPlayerCurrentBowler?>?) {
                    if (response != null && response.isSuccessful && response.body() != null) {
                        // Keyed by bowler id; a duplicate id keeps the later record.
                        val onBowling: MutableMap<Int?, CricketPlayerBowler?> = HashMap()
                        for (bowler in response.body()!!.bowlers) {
                            // Put each record into the map with its assigned ID for the lookup below.
                            onBowling[bowler.id] = bowler
                        }

                        // If we found more than zero records, then it may be worth trying to find the matching bowler
                        if (onBowling.size > 0) {
                            for (bowler in b) {
                                if (onBowling.containsKey(bowler.id)) {
                                    val onBowlingRecord = onBowling[bowler.id]
                                    // Copies the isBowling flag from the current-bowlers record
                                    // onto the bowler in the full list; bowlers absent from that
                                    // response keep their flag as it was.
                                    bowler.setIsBowling(onBowlingRecord?.isBowling)
                                }
                            }
                        }
                    }

                    // Whether we found the current bowler or not, make sure we report the results
                    bowlersLiveData.postValue(b)
                    completeRequest()
                }
            }
        )
    }

    private fun fetchFallOfWickets() {
        pendingRequests.incrementAndGet()
        SportsApi.getInstance().getFallOfWickets(
            fixtureCriteria,
            object : ResponseCallback<List<CricketFallOfWicket?>?> {
                override fun onError(error: SportsError?, message: String?) {
                    completeRequest()
                }

                override fun onSuccess(response: Response<List<CricketFallOfWicket?>?>?) {
                    if (response != null && response.isSuccessful) {
                        // A successful response with no body posts null.
                        fallOfWicketsLiveData.postValue(response.body())
                    }
                    completeRequest()
                }
            }
        )
    }

    private fun fetchInning() {
        pendingRequests.incrementAndGet()
        SportsApi.getInstance().getInning(
            fixtureCriteria,
            object : ResponseCallback<Inning?> {
                override fun onError(error: SportsError?, message: String?) {
                    completeRequest()
                }

                override fun onSuccess(response: Response<Inning?>?) {
                    if (response != null && response.isSuccessful) {
                        inningLiveData.postValue(response.body())
                    }
                    completeRequest()
                }
            }
        )
    }

    private fun completeRequest() {
        // If there are no pending requests, we can set the state back to completed.
        if (pendingRequests.decrementAndGet() <= 0) stateLiveData.postValue(LoadState.COMPLETED)
    }

    fun init(key: String) {
        // Each call replaces the query, dropping any match id and innings set by an earlier
        // setFixture.
        fixtureCriteria = FixtureQuery()
        fixtureCriteria.setBaseUrl("https://data.example/3.0/api/")
        fixtureCriteria.setApiKey(key)
    }

    fun setInnings(innings: Int) {
        this.innings = innings
    }

    fun setFixture(fixture: Fixture?) {
        // Track the current fixture
        this.fixture = fixture

        // An unchanged match status needs no reload, unless it is a live match
        // whose innings matches the requested one.
        if (fixture != null) {
            // Example: a live match with unchanged status and fixture innings 2 reloads when
            // innings is 2 and returns when innings is 1. A fixture whose matchStatus is null
            // never takes the early return.
            if ((fixture.matchStatus?.equals(matchStatus) == true) && (this.fixture == null || !this.fixture!!.isLiveMatch() || this.innings != this.fixture
                    ?.innings)
            ) {
                return
            }
        }

        // A null fixture skips the check above and reaches here, so the load runs with a null
        // match id and the stored status is cleared.
        matchStatus = this.fixture?.matchStatus
        fixtureCriteria.setMatchId(fixture?.matchId)

        // The innings number is carried in the query through setRoundOrInnings.
        fixtureCriteria.setRoundOrInnings(innings)
        // IN_PROGRESS is posted before any request starts; the four fetches run concurrently and
        // share pendingRequests.
        stateLiveData.postValue(LoadState.IN_PROGRESS)
        fetchBatsmen()
        fetchBowlers()
        fetchInning()
        fetchFallOfWickets()
    }

    /**
     * IN_PROGRESS while requests from the latest setFixture are pending, COMPLETED once the
     * pending count drops to zero.
     */
    enum class LoadState {
        IN_PROGRESS, COMPLETED;
    }
}
