package app.ui2

import android.os.Bundle
import android.view.View
import app.peltavio.MedalTallyAdapter
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.StringReader
import tj.OkHttpClient
import tj.Call
import tj.Request

open class StandingsFragment: OlympicTallyFragment() {
    companion object {
        fun newInstance(
            slug: String,
            url: String,
            tallyHeaderLayout: Int,
            tallyBodyLayout: Int,
            menuLayout: Int,
            eventLayout: Int,
            rowLayout: Int
        ): OlympicTallyFragment {
            // Values go into arguments so they are restored when the system recreates the
            // fragment.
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

    override fun bindData(data: Any?): Boolean {
        var success = false
        if (data is GroupStandings) {
            success = true
            // fetchData calls this from the network callback, so the adapter is set on the UI
            // thread. If the activity is gone, nothing is bound but true is still returned.
            activity?.runOnUiThread {
                recyclerView.adapter = MedalTallyAdapter(data, tallyHeaderLayout, tallyBodyLayout)
            }
        }
        return success
    }

    override fun fetchData(url: String, client: OkHttpClient) {
        // Every path through the callback below turns the refresh spinner off again.
        swipeRefreshLayout.isRefreshing = true
        val request = Request.Builder()
            .url(url)
            .build()
        client.newCall(request)
            .enqueue(object : tj.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    activity?.runOnUiThread {
                        swipeRefreshLayout.isRefreshing = false
                        // Only the list is hidden here; noDataView keeps whatever visibility it
                        // had.
                        listView.visibility = View.GONE
                    }
                }

                override fun onResponse(call: Call, response: tj.Response) {
                    var success = false
                    if (response.isSuccessful) {
                        data = gson.fromJson(
                            JsonReader(
                                StringReader(
                                    response.body()?.string()
                                )
                            ), GroupStandings::class.java
                        )
                        success = bindData(data as GroupStandings)
                    }
                    // This runs for non-2xx responses too, so a failed status shows the no-data
                    // view.
                    activity?.runOnUiThread {
                        swipeRefreshLayout.isRefreshing = false
                        listView.visibility = if (success) View.VISIBLE else View.GONE
                        noDataView.visibility = if (success) View.GONE else View.VISIBLE
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
