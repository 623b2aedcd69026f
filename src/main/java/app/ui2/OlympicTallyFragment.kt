/*
 * Shows an Olympic event schedule or medal tally downloaded as JSON from a configured URL.
 * newInstance packs the slug, URL and layout ids into arguments, which onCreateView unpacks to
 * pick a layout. onViewCreated wires the list and pull-to-refresh, then fetches or rebinds cached
 * data. fetchData requests the URL through OkHttp, parses the body with Gson into OlympicData,
 * stores it in data and calls bindData, then toggles the list and no-data view on the UI thread.
 * For schedules, bindData fills the activity's spinner with sport names, and each selection loads
 * that sport's events.
 */
package app.ui2

import app.peltavio.ScheduleAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.JsonReader
import com.dorvinor.newspaper.cairnspost.R
import app.decoration.DividerItemDecoration
import java.io.IOException
import java.io.StringReader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

open class OlympicTallyFragment : Fragment() {
    companion object Factory {
        /**
         * Arguments are how the fragment receives its slug, URL and layout ids; onCreateView reads
         * them back under these same keys.
         */
        fun newInstance(
            slug: String,
            url: String,
            tallyHeaderLayout: Int,
            tallyBodyLayout: Int,
            menuLayout: Int,
            eventLayout: Int,
            rowLayout: Int): OlympicTallyFragment {
            val fragment = OlympicTallyFragment()
            val args = Bundle()

            args.putString("slug", slug)
            args.putString("url", url)
            args.putInt("tally_header_layout", tallyHeaderLayout)
            args.putInt("tally_body_layout", tallyBodyLayout)
            args.putInt("menu_layout", menuLayout)
            args.putInt("event_layout", eventLayout)
            args.putInt("row_layout", rowLayout)

            fragment.arguments = args

            return fragment
        }
    }

    lateinit var slug: String
    lateinit var url: String
    var tallyHeaderLayout = 0
        private set
    var tallyBodyLayout = 0
        private set
    private var menuLayout = 0
    private var eventLayout = 0
    private var rowLayout = 0

    lateinit var rv: RecyclerView
    lateinit var spinner: Spinner
    lateinit var swipe: SwipeRefreshLayout

    lateinit var noData: View
    lateinit var list: View

    /**
     * Holds the last parsed response so a recreated view can bind it without a new request.
     */
    var data: Any? = null

    val gson = Gson()
    val client = OkHttpClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val bundle = arguments

        if (bundle != null) {
            slug = bundle.getString("slug")!!
            url = bundle.getString("url")!!
            tallyHeaderLayout = bundle.getInt("tally_header_layout")
            tallyBodyLayout = bundle.getInt("tally_body_layout")
            menuLayout = bundle.getInt("menu_layout")
            eventLayout = bundle.getInt("event_layout")
            rowLayout = bundle.getInt("row_layout")
        }

        // Keeps this instance, and so data, across configuration changes, which lets onViewCreated
        // rebind instead of refetching.
        retainInstance = true

        // A slug containing "schedule" selects the caller's event layout; any other slug uses the
        // medal tally layout.
        return if (slug.contains("schedule")) {
            inflater.inflate(eventLayout, container, false)
        } else {
            inflater.inflate(R.layout.content_medal_tally, container,
                    false)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        rv = view.findViewById<RecyclerView>(com.sollario.readerui.R.id.list)
        rv.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        rv.addItemDecoration(DividerItemDecoration(context))

        swipe = view.findViewById(R.id.refresh_pulldown)
        swipe.setOnRefreshListener {
            fetchData(url, client)
        }

        noData = view.findViewById(R.id.no_data)
        // This uses the same id as rv, so list is the RecyclerView itself and its visibility
        // toggles the whole list.
        list = view.findViewById(com.sollario.readerui.R.id.list)

        // A request is made only when there is no result yet; retained data is rebound directly.
        if (data == null) {
            fetchData(url, client)
        } else {
            bindData(data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun fetchData(url: String, client: OkHttpClient) {
        swipe.isRefreshing = true

        val request = Request.Builder()
                .url(url)
                .build()

        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp calls back on a worker thread, so view changes are posted to the UI
                // thread; if the fragment has no activity, they are skipped.
                activity?.runOnUiThread(Runnable {
                    swipe.isRefreshing = false
                    list.visibility = View.GONE
                    noData.visibility = View.VISIBLE
                })
            }

            override fun onResponse(call: Call, response: Response) {
                // This stays false on a non-2xx status, on a parse failure, or when bindData shows
                // nothing, as with a medal tally.
                var success = false
                if (response.isSuccessful) {
                    val body = response.body
                    // string() reads the whole body at once, and the close below releases the
                    // response afterwards.
                    val reader = JsonReader(StringReader(body?.string()))
                    try {
                        data = gson.fromJson<OlympicData>(reader, OlympicData::class.java)

                        // This runs on the worker thread; bindData posts its own view work to the
                        // UI thread.
                        success = this@OlympicTallyFragment.bindData(data)
                    } catch (e: JsonParseException) {
                        // Unparseable content leaves success false, so the no-data view is shown.
                    }
                }
                response.close()

                activity?.runOnUiThread(Runnable {
                    swipe.isRefreshing = false

                    list.visibility = if (success) View.VISIBLE else View.GONE
                    noData.visibility = if (success) View.GONE else View.VISIBLE
                })

            }

        })
    }

    // Returns true only when schedule data with at least one sport is shown
    open fun bindData(obj: Any?): Boolean {
        if(obj is OlympicData) {
            return if (slug.contains("schedule")) {
                if (obj.sportList?.isNotEmpty() == true) {
                    activity?.runOnUiThread(Runnable {
                        // The adapter starts empty and a spinner selection fills it;
                        // onItemSelected relies on this adapter being a ScheduleAdapter.
                        rv.adapter = ScheduleAdapter(listOf(), rowLayout)

                        // The spinner is looked up in the hosting activity's layout, not in this
                        // fragment's view.
                        spinner = activity!!.findViewById(R.id.spinner)

                        val arrayAdapter = context?.let {
                            ArrayAdapter<String>(
                                    it,
                                    menuLayout,
                                    obj.sportList!!.map { sport -> sport.sportName })
                        }
                        arrayAdapter?.setDropDownViewResource(R.layout.item_dropdown_olympic)
                        spinner.adapter = arrayAdapter

                        spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?,
                                    i: Int, l: Long) {
                                // Position i matches sportList order because the menu was built
                                // from the same list. For example, i = 2 with a third sport whose
                                // id is 7 looks up "sportid_7".
                                val sportId = obj.sportList!!.map {it.sportID}[i]

                                if (obj.eventSchedule!!["sportid_$sportId"] != null) {
                                    val dataAdapter = (rv.adapter as ScheduleAdapter)
                                    dataAdapter.setItems(obj.eventSchedule!!["sportid_$sportId"]!!)

                                    list.visibility = View.VISIBLE
                                    noData.visibility = View.GONE
                                } else {
                                    // A sport with no schedule entry shows the no-data view
                                    // instead of the previous sport's events.
                                    list.visibility = View.GONE
                                    noData.visibility = View.VISIBLE
                                }
                            }

                            override fun onNothingSelected(p0: AdapterView<*>?) { }
                        }
                    })

                    true
                } else {
                    false
                }
            } else {
                obj.medalTally
                false
            }
        }

        // Anything that is not OlympicData, including null, returns false.
        return false
    }

}
