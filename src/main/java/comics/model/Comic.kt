package comics.model

import app.serialization.FieldKey
import com.sylavel.api.content.model.ContentType
import com.sylavel.module.comics.model.Comics

/**
 * contentType chooses which fragment the pager shows; description replaces the creator line in the
 * chooser, which otherwise uses only the first creator.
 */
data class Comic(
        @FieldKey("name") var name: Comics.Name?,
        @FieldKey("feature_url") var featureUrl: String?,
        @FieldKey("creators") var creators: List<Creator>?,
        @FieldKey("category") var category: String?,
        @FieldKey("subcategory") var subcategory: String?,
        @FieldKey("copyright") var copyright: String?,
        @FieldKey("syndicate") var syndicate: String?,
        @FieldKey("language") var language: String?,
        @FieldKey("date") var date: String?,
        @FieldKey("assets") var assets: List<Asset>?,
        // Fields used to support NEWS_STORY as well as IMAGE_GALLERY
        @FieldKey("content_type") var contentType: ContentType?,
        @FieldKey("article_id") var articleId: String?,
        @FieldKey("description") var description: String?)
