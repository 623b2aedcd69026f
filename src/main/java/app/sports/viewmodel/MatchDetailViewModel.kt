/*
 * Supplies the detailed match record for a fixture, fetching it through SportsApi on first request
 * and caching it in one LiveData that every later caller shares. setKey must be called before
 * matchFor.
 */
package app.sports.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sports.FixtureQuery
import app.sports.MatchCallback
import app.sports.api.SportsApi
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response

class MatchDetailViewModel : ViewModel() {

    private var key: String? = null

    private val match = MutableLiveData<Match?>()

    private fun fetchMatch(fixture: Fixture) {
        val request = FixtureQuery()
        request.setSport(fixture.getSport())
        request.setMatchId(fixture.getMatchId())

        request.setApiKey(key)

        SportsApi.instance().getMatch(request, object : MatchCallback {
            override fun onSuccess(responseObject: Match?, response: Response<*>?) {
                match.postValue(responseObject)
            }

            override fun onError(error: SportsError?, url: String?) {
                match.postValue(null)
                error?.printStackTrace()
            }
        })
    }

    fun matchFor(fixture: Fixture): LiveData<Match?> {
        // Fetches only while no match is held, so once one has loaded, a call with a different
        // fixture returns the same cached match. After a failed or skipped fetch the value is
        // null, so the next call tries again.
        if (match.value == null) {
            if (fixture.getSport() != null && fixture.getMatchId() != null) {
                fetchMatch(fixture)
            } else {
                match.postValue(null)
            }
        }
        return match
    }

    fun setKey(key: String) {
        this.key = key
    }

}
