/*
 * Models one feature entry parsed by Gson, where every property comes from the JSON key in its
 * SerializedName and any may be null. The content_type and article_id fields let an entry point to
 * an article instead of carrying strip data itself.
 */
package comics.model

import com.google.gson.annotations.SerializedName
import com.sylavel.api.content.model.ContentType
import com.sylavel.module.comics.model.Comics

/**
 * The name is parsed into Comics.Name, and both the chooser's title and its artwork choice depend
 * on it.
 */
data class Comic(
        @SerializedName("name") var name: Comics.Name?,
        @SerializedName("feature_url") var featureUrl: String?,
        @SerializedName("creators") var creators: List<Creator>?,
        @SerializedName("category") var category: String?,
        @SerializedName("subcategory") var subcategory: String?,
        @SerializedName("copyright") var copyright: String?,
        @SerializedName("syndicate") var syndicate: String?,
        @SerializedName("language") var language: String?,
        @SerializedName("date") var date: String?,
        @SerializedName("assets") var assets: List<Asset>?,
        // Fields used to support NEWS_STORY as well as IMAGE_GALLERY
        @SerializedName("content_type") var contentType: ContentType?,
        @SerializedName("article_id") var articleId: String?,
        @SerializedName("description") var description: String?)
