/*
 * Builds a ChannelViewModel from the stored application and channel id, ignoring the requested
 * class and casting unchecked.
 */
package app.podcast.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChannelViewModelFactory(
    private val application: Application,
    private val channelId: String
) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChannelViewModel(application, channelId) as T
    }

}
