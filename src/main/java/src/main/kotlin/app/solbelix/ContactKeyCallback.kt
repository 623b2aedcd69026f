/*
 * Bridges a Retrofit string call into a CompletableDeferred. Only an HTTP 200 body, with CRLF
 * pairs removed, completes it with a value. Any other status or a transport failure completes it
 * with null.
 */
package app.solbelix

import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactKeyCallback(private val deferred: CompletableDeferred<String?>) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        deferred.complete(
            if (response.isSuccessful && response.code() == 200)
                response.body()?.replace("\r\n", "")
            else null
        )
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        deferred.complete(null)
        t.printStackTrace()
    }
}
