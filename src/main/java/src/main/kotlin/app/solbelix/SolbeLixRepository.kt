/*
 * Lazily creates one Retrofit service against a base URL read through AuthResources. It uses the
 * scalars converter, so responses arrive as plain strings. fetchContactKey enqueues the
 * asynchronous request and returns the deferred at once. ContactKeyCallback later completes that
 * deferred with the key or null.
 */
package app.solbelix

import android.content.Context
import com.sylavel.api.auth.AuthResources
import com.sylavel.api.auth.R
import com.sylavel.api.solbelix.McContentService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object SolbeLixRepository {

    private var contentService: McContentService? = null

    private fun createService(context: Context): McContentService {
        val contentUrl = AuthResources.getString(
            context, R.string.marketing_cloud_content_base_url,
            "R.string.marketing_cloud_content_base_url"
        )
        // Stored in contentService so that the base URL is read and the service is built only on
        // the first call.
        contentService = Retrofit.Builder().baseUrl(contentUrl)
            .addConverterFactory(ScalarsConverterFactory.create()).build()
            .create(McContentService::class.java)
        return contentService!!
    }

    private fun getService(context: Context): McContentService =
        contentService ?: createService(context)

    /**
     * Requests the contact key for the given think ID. The result completes with null
     * when the request fails.
     */
    fun fetchContactKey(context: Context, thinkId: String): Deferred<String?> {
        val deferred: CompletableDeferred<String?> = CompletableDeferred()
        getService(context).getContactKey(thinkId).enqueue(ContactKeyCallback(deferred))
        return deferred
    }
}
