/*
 * Receives the result of one content request and publishes it into the shared result LiveData as a
 * Resource. A successful response whose body is a NewsStory gets its read status from readIds and
 * is posted as SUCCESS. A network failure starts a second load through ContentRepository with the
 * flag set to true, and there only an ImageGallery counts as success. Each path through these
 * callbacks sets result once.
 */
package feed

import androidx.lifecycle.MutableLiveData
import app.content.ContentRepository
import app.prefs.FeedIdStore
import com.sylavel.api.content.model.AbstractContent
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.NewsStory
import com.sylavel.handset.BaseApplication
import com.dorvinor.newspaper.cairnspost.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import wd.Resource

class ContentCallback(
    private val readIds: List<String?>,
    private val result: MutableLiveData<Resource<AbstractContent>>,
    private val productId: String?
) : Callback<Content> {
    override fun onFailure(call: Call<Content>, t: Throwable) {
        val context = BaseApplication.getAppContext()
        // The second request reuses the product key and productId, and only its flag argument
        // differs from the first request.
        ContentRepository.loadContent(
            context,
            context.getString(R.string.key_t_product),
            productId,
            true,
            object : Callback<Content> {
                override fun onFailure(call: Call<Content>, t: Throwable) {
                    result.value = Resource(Resource.Status.ERROR)
                }

                override fun onResponse(call: Call<Content>, response: Response<Content>) {
                    if (response.isSuccessful) {
                        val content = response.body()
                        // A null body or any type other than ImageGallery falls through to ERROR.
                        if (content is ImageGallery) {
                            content.setReadStatus(
                                readIds.contains(content.id.value))
                            result.value = Resource(Resource.Status.SUCCESS, content)
                            return
                        }
                    }
                    result.value = Resource(Resource.Status.ERROR)
                }
            }
        )
    }

    override fun onResponse(call: Call<Content>, response: Response<Content>) {
        if (response.isSuccessful) {
            val content = response.body()
            // A successful response with a null body or a type other than NewsStory is reported as
            // ERROR, the same as an unsuccessful one.
            if (content is NewsStory) {
                content.setReadStatus(readIds.contains(content.id.value))
                result.value = Resource<AbstractContent>(Resource.Status.SUCCESS, content)
                return
            }
        }
        // Only 403 and 404 remove productId from FeedIdStore. Other error codes and the second
        // request's failures leave it stored.
        if (response.code() == 403 || response.code() == 404) {
            FeedIdStore.removeFeedId(productId)
        }
        result.value = Resource<AbstractContent>(Resource.Status.ERROR)
    }
}
