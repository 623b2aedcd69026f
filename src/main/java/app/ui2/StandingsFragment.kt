/*
 * Fetches group standings JSON with OkHttp, parses it with Gson into GroupStandings and shows it
 * through MedalTallyAdapter. It reuses the swipe refresh, list and no-data views inherited from
 * OlympicTallyFragment. fetchData enqueues the request, and the callback runs off the main thread,
 * so every view change goes through runOnUiThread. bindData is the step that turns parsed data
 * into an adapter.
 */
package app.ui2

import android.os.Bundle
import android.view.View
import app.peltavio.MedalTallyAdapter
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.StringReader
import okhttp3.OkHttpClient
import okhttp3.Call
import okhttp3.Request

open class StandingsFragment: OlympicTallyFragment() {
    companion object {
        /**
         * Packs the slug, the URL and five layout ids into the arguments under fixed keys, and
         * returns the instance typed as the base class.
         */
        fun newInstance(
            slug: String,
            url: String,
            tallyHeaderLayout: Int,
            tallyBodyLayout: Int,
            menuLayout: Int,
            eventLayout: Int,
            rowLayout: Int
        ): OlympicTallyFragment {
            return StandingsFragment().apply {
                arguments = Bundle().apply {
                    putString("slug", slug)
                    putString("url", url)
                    putInt("tally_header_layout", tallyHeaderLayout)
                    putInt("tally_body_layout", tallyBodyLayout)
                    putInt("menu_layout", menuLayout)
                    putInt("event_layout", eventLayout)
                    putInt("row_layout", rowLayout)
                }
            }
        }
    }

    /**
     * Returns true exactly when the data is a GroupStandings. The adapter swap is posted to the UI
     * thread, so true means the type matched, not that the list has been drawn.
     */
    override fun bindData(data: Any?): Boolean {
        var success = false
        if (data is GroupStandings) {
            success = true
            activity?.runOnUiThread {
                rv.adapter = MedalTallyAdapter(data, tallyHeaderLayout, tallyBodyLayout)
            }
        }
        return success
    }

    override fun fetchData(url: String, client: OkHttpClient) {
        // The spinner starts before the call is queued and is stopped in both callbacks.
        swipe.isRefreshing = true
        val request = Request.Builder()
            .url(url)
            .build()
        client.newCall(request)
            .enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    activity?.runOnUiThread {
                        swipe.isRefreshing = false
                        // Only the list is hidden here; noData keeps whatever visibility it
                        // had.
                        list.visibility = View.GONE
                    }
                }

                override fun onResponse(call: Call, response: okhttp3.Response) {
                    var success = false
                    // A non-2xx response skips parsing and falls through to the no-data state
                    // below.
                    if (response.isSuccessful) {
                        try {
                            // The result is also kept in the inherited data field. If Gson returns
                            // null, the cast throws and the catch reports failure.
                            data = gson.fromJson(
                                JsonReader(
                                    StringReader(
                                        response.body?.string()
                                    )
                                ), GroupStandings::class.java
                            )
                            success = bindData(data as GroupStandings)
                        } catch (e: Exception) {
                            success = false
                        }
                    }
                    // Closed before the UI update; string() above has already read the body.
                    response.close()
                    activity?.runOnUiThread {
                        swipe.isRefreshing = false
                        // The two views always take opposite states: success shows the list and
                        // hides noData, and failure does the reverse.
                        list.visibility = if (success) View.VISIBLE else View.GONE
                        noData.visibility = if (success) View.GONE else View.VISIBLE
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
