/*
 * Fetches one fixture by its fixture id as soon as the view model is built and publishes the
 * outcome in result, with the fixture on success or the error on failure, never both. Calling load
 * again repeats the request and overwrites result.
 */
package app.sports.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sports.FixtureCallback
import app.sports.FixtureQuery
import app.sports.api.SportsApi
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.service.SportsError
import retrofit2.Response

class FixtureByIdViewModel(
        private val fixtureId: String,
        private val sports: String,
        val apiKey: String
) : ViewModel() {

    val result = MutableLiveData<Pair<Fixture?, SportsError?>>()

    init {
        load()
    }

    fun load() {
        val request = FixtureQuery()
        request.setBaseUrl("http://api.stats.example/3.0/api/")
        request.setFixtureId(fixtureId)
        request.setSport(sports)
        request.setApiKey(apiKey)

        SportsApi.instance().getFixtureById(request, object : FixtureCallback {
            override fun onSuccess(fixture: Fixture, response: Response<Fixture>) {
                // Assigning value must happen on the main thread, so this relies on the callback
                // being delivered there.
                result.value = Pair(fixture, null)
            }

            override fun onError(error: SportsError, url: String) {
                result.value = Pair(null, error)
            }
        })
    }
}
