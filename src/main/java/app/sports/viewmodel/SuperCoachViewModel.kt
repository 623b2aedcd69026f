/*
 * Turns a fixture into a round number, maps that round to a query index through roundThresholds,
 * and requests the SuperCoach players for that index. The players are posted filtered to the
 * round, sorted by points highest first and grouped by team name. A failed or unsuccessful request
 * posts null.
 */
package app.sports.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sylavel.api.config.RemoteConfig
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.SuperCoachPlayer
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.config.AppConfig
import retrofit2.Response
import app.sports.api.SportsApi
import app.sports.FixtureQuery
import app.sports.ResponseCallback

/**
 * Maintains state for the SuperCoach such as the list of players, and
 * controls how the data is loaded from the API.
 */
class SuperCoachViewModel(application: Application) : AndroidViewModel(application) {
    private val baseFixtureId: Int = 4447
    private val roundOffset: Int = 44
    /**
     * Ascending upper bounds: calculateRound returns the index of the first bound above round, and
     * Int.MAX_VALUE as the last bound catches every round below it.
     */
    private val roundThresholds: Array<Int> = arrayOf(
        44, 49, 53, 57, 61, 65,
        70, 74, 78, 82, 87,
        92, 96, Int.MAX_VALUE
    )

    private var round: Int = 0

    val playersByTeam: MutableLiveData<Map<String, List<SuperCoachPlayer>>> = MutableLiveData()

    /**
     * Loads the players with stats for the current round, sorted by points
     * and grouped by team name.
     */
    private fun loadPlayers(fixture: Fixture) {
        val config: AppConfig =
            RemoteConfig.getInstance(getApplication<Application>()).get(AppConfig::class.java)

        val query: FixtureQuery = FixtureQuery()
        query.setBaseUrl(config.supercoachEndpoints?.bblEndpoint)
        query.setRoundOrInnings(calculateRound())

        SportsApi.getInstance().getSuperCoachPlayers(query, object : ResponseCallback<List<SuperCoachPlayer>?> {
            override fun onError(error: SportsError?, message: String?) {
                playersByTeam.postValue(null)
            }

            override fun onSuccess(response: Response<List<SuperCoachPlayer>?>?) {
                if (response != null && response.isSuccessful && response.body() != null) {
                    // groupBy keeps the sorted order inside each team's list, so every team's
                    // players run from most to fewest points. The filter uses the fixture-derived
                    // round, not the index sent in the query.
                    playersByTeam.postValue(response.body()!!.asSequence().filter {
                        it.hasMatchStatsForFixture(
                            round
                        )
                    }.sortedWith(PointsComparator()).groupBy { it.team.name })
                } else {
                    playersByTeam.postValue(null)
                }
            }
        })
    }

    private fun calculateRound(): Int {
        for (i in roundThresholds.indices) {
            if (round < roundThresholds[i]) {
                return i
            }
        }

        return 1
    }

    fun setFixture(fixture: Fixture?) {
        if (fixture != null) {
            // Fixture id 4450 gives round 4450 - 4447 + 44 = 47, which calculateRound maps to
            // index 1 because 47 is below 49 but not below 44. A null fixture loads nothing and
            // leaves the last posted value.
            round = fixture.id - baseFixtureId + roundOffset

            loadPlayers(fixture)
        }
    }
}
