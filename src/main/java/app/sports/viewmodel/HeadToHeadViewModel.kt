/*
 * Loads the comparison data for one fixture: head-to-head records, recent results for each side
 * and the two teams' ladder rows. setFixture starts a coroutine that sends four SportsApi
 * requests, each bridged from a callback to a CompletableDeferred, then awaits and trims the
 * results. The results are published together under the view model's lock. setKey must be called
 * first, because buildRequest reads the key as each request is built.
 */
package app.sports.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sports.FixtureQuery
import app.sports.ResponseCallback
import app.sports.api.SportsApi
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.HeadToHeadResponse
import com.sylavel.api.sports.model.Ladder
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.service.SportsError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response

class HeadToHeadViewModel : ViewModel() {

    enum class LoadState {
        IN_PROGRESS, COMPLETED, ERROR
    }

    /**
     * Read by buildRequest each time a request is built rather than captured per load, so it holds
     * the fixture from the latest setFixture call.
     */
    private var fixture: Fixture? = null
    private var key: String? = null
    /**
     * Cleared once a load returns all four sections non-null. Volatile because the coroutine
     * writes it while setFixture reads it on the caller's thread.
     */
    @Volatile
    private var enabled = true
    // Incremented under the view model's lock for each load; only the latest load publishes.
    private var generation = 0

    val headToHeadLiveData = MutableLiveData<List<HeadToHead>?>()
    val fixtureGroups = MutableLiveData<List<List<Fixture>?>>()
    val teams = MutableLiveData<List<Team>?>()

    val state = MutableLiveData<LoadState>()

    /**
     * Each callback class completes its deferred with null on error rather than exceptionally. A
     * failed section therefore becomes a null list, and its await returns null instead of
     * throwing.
     */
    private class LadderResultCallback(private val deferred: CompletableDeferred<Ladder?>) : app.sports.LadderCallback {

        override fun onError(error: SportsError?, url: String?) {
            deferred.complete(null)
            error?.printStackTrace()
        }

        override fun onSuccess(response: Ladder?, responseObject: Response<*>?) {
            deferred.complete(response)
        }

    }

    private class HeadToHeadResultCallback(private val deferred: CompletableDeferred<List<HeadToHead>?>) : app.sports.HeadToHeadCallback {

        override fun onError(error: SportsError?, url: String?) {
            deferred.complete(null)
            error?.printStackTrace()
        }

        override fun onSuccess(response: Response<HeadToHeadResponse>?) {
            deferred.complete(response?.body()?.getHead_to_head_collection())
        }

    }

    private class FixturesCallback(private val deferred: CompletableDeferred<List<Fixture>?>) : ResponseCallback<List<Fixture>> {

        override fun onError(error: SportsError?, url: String?) {
            deferred.complete(null)
            error?.printStackTrace()
        }

        override fun onSuccess(responseObject: Response<List<Fixture>>?) {
            deferred.complete(responseObject?.body())
        }

    }

    /**
     * Shared query for all four requests; a missing fixture part falls back to 0 for ids and -1
     * for the round.
     */
    private fun buildRequest(): FixtureQuery {
        val request = FixtureQuery()

        request.setApiKey(key)

        fixture?.let {
            request.setSport(it.getSport())
            request.setSeriesId(it.getSeries()?.getId() ?: 0)
            request.setSeasonId(it.getSeason()?.getId() ?: 0)
            request.setTeamId(it.getTeamA()?.getId() ?: 0)
            request.setOpponentId(it.getTeamB()?.getId() ?: 0)
            request.setRoundOrInnings(it.getRound()?.getNumber() ?: -1)
        }

        return request
    }

    private fun fetchLadder(): Deferred<Ladder?> {
        val async = CompletableDeferred<Ladder?>()
        SportsApi.instance().getLadder(buildRequest(), LadderResultCallback(async))
        return async
    }

    private fun fetchHeadToHead(): Deferred<List<HeadToHead>?> {
        val async = CompletableDeferred<List<HeadToHead>?>()
        SportsApi.instance().getHeadToHead(buildRequest(), HeadToHeadResultCallback(async))
        return async
    }

    /**
     * Same query as the others but with teamId replaced, so one call per side lists that team's
     * own fixtures.
     */
    private fun fetchFixtures(teamId: Int): Deferred<List<Fixture>?> {
        val async = CompletableDeferred<List<Fixture>?>()
        val request = buildRequest()
        request.setTeamId(teamId)
        SportsApi.instance().getFixtures(request, FixturesCallback(async))
        return async
    }

    fun setKey(key: String) {
        this.key = key
    }

    fun setFixture(fixture: Fixture?) {
        if (!enabled)
            return

        fixture?.let {
            this.fixture = fixture

            state.postValue(LoadState.IN_PROGRESS)
            val gen = synchronized(this) { ++generation }

            // All four fetches start before the first await, so the requests run together and the
            // wait is set by the slowest one.
            GlobalScope.launch {
                val head2head = fetchHeadToHead()
                val fixturesTeamA = fetchFixtures(fixture.teamA.id)
                val fixturesTeamB = fetchFixtures(fixture.teamB.id)
                val ladder = fetchLadder()

                val h2h = head2head.await()
                        ?.sortedWith(Comparator { head, other ->
                            if (head.team.id == fixture.teamA.id) -1 else 1
                        })
                // Keeps finished matches, then the first five in returned order, then reverses
                // them: post-match fixtures f1 to f8 give f5, f4, f3, f2, f1.
                val teamA = fixturesTeamA.await()
                        ?.filter { it.isPostMatch }
                        ?.take(5)
                        ?.reversed()
                val teamB = fixturesTeamB.await()
                        ?.filter { it.isPostMatch }
                        ?.take(5)
                        ?.reversed()
                // Narrows the ladder to the two teams in this fixture, with teamA's row ranked
                // ahead.
                val teams = ladder.await()
                        ?.getTeams()
                        ?.filter { it.id == fixture.teamA.id || it.id == fixture.teamB.id }
                        ?.sortedWith(Comparator { team, other ->
                            if (team.id == fixture.teamA.id) -1 else 1
                        })

                // The compare and the posts share the lock, so a superseded load returns here
                // before changing any LiveData or enabled.
                synchronized(this@HeadToHeadViewModel) {
                if (gen != generation)
                    return@launch
                headToHeadLiveData.postValue(h2h)
                fixtureGroups.postValue(listOf(teamA, teamB))
                this@HeadToHeadViewModel.teams.postValue(teams)

                // Further fixtures are ignored once every section has loaded
                enabled = !(h2h != null && teamA != null && teamB != null && teams != null)

                // ERROR needs all four sections present and empty. A null section leaves the check
                // false, so even four failed requests report COMPLETED.
                state.postValue(if (h2h?.isEmpty() == true && teamA?.isEmpty() == true && teamB?.isEmpty() == true && teams?.isEmpty() == true) {
                    LoadState.ERROR
                } else {
                    LoadState.COMPLETED
                })
                }
            }
        }
    }

}
