/*
 * Fetches today's comics once when the view model is made and posts the result, or null, to feeds.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylavel.module.comics.R
import com.sylavel.module.comics.api.ComicsAPI
import comics.model.Features
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Today's comics feed (ComicsAPI.getFeedsToday), loaded once per view model; null when it can't be had.
 */
class ComicsViewModel(application: Application) : AndroidViewModel(application) {
    private val feedsData = MutableLiveData<Features?>()

    val feeds: LiveData<Features?> = feedsData

    /**
     * The request starts at construction, so a recreated screen that keeps the view model does not
     * fetch again.
     */
    init {
        // LiveData.setValue must run on the main thread, which posting the callbacks to the main
        // looper makes sure of.
        Retrofit.Builder()
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) } // callbacks on the main thread, as on Android
            .baseUrl(application.getString(R.string.comics_feed_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ComicsAPI::class.java)
            .getFeedsToday()
            .enqueue(object : Callback<Features> {
                override fun onResponse(call: Call<Features>, response: Response<Features>) {
                    // A failed status or an empty body both give null, just as a network failure
                    // does.
                    feedsData.value = if (response.isSuccessful) response.body() else null
                }

                override fun onFailure(call: Call<Features>, t: Throwable) {
                    feedsData.value = null
                }
            })
    }
}
