/*
 * Supplies a pager with one fragment per comic, chosen by the comic's content type. News stories
 * open an ArticleFragment2 with a fixed section order, image galleries open an ArticleFragment
 * with a toolbar, and anything else gets a ComicFragment built from the comic itself. Both article
 * fragments receive their product key from ComicsLoader, and a null context falls back to default
 * values.
 */
package comics.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.article.fragment.ArticleFragment
import app.article.fragment.ArticleFragment2
import app.article.rows.ComponentBuilder
import app.article.rows.SectionOrderRow
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.SectionSource
import com.sylavel.api.content.model.ContentType
import com.sylavel.module.comics.R
import comics.ComicsLoader
import comics.fragment.ComicFragment
import comics.model.Comic

class ComicsPagerAdapter(
        private val context: Context?,
        fm: FragmentManager,
        private var comics: List<Comic>?
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = comics?.size ?: 0

    override fun getItem(position: Int): Fragment {
        // A null list, a null comic or a null content type skips the when and falls through to
        // ComicFragment.
        comics?.get(position)?.contentType?.let { type ->
            when (type) {
                ContentType.NEWS_STORY -> {
                    return getTcogArticleFragment(comics?.get(position)?.articleId)
                }
                ContentType.IMAGE_GALLERY -> {
                    return getImageGalleryFragment(comics?.get(position)?.articleId)
                }
                else -> {
                    // See code at end of function
                }
            }
        }

        return ComicFragment.newInstance(comics?.get(position))
    }

    /**
     * Returns a new section order on each call, listing the sections in this sequence.
     */
    private fun createLayoutConfig(): SectionSource {
        return SectionOrderRow(
            arrayOf(
                BaseComponentRow.SectionType.EMPTY_TOOLBAR,
                BaseComponentRow.SectionType.HERO,
                BaseComponentRow.SectionType.LOGO_BYLINE_TIME_POSTED,
                BaseComponentRow.SectionType.SEPARATOR,
                BaseComponentRow.SectionType.STANDFIRST,
                BaseComponentRow.SectionType.DESCRIPTION
            )
        )
    }

    /**
     * With a null context, the tablet flag is false and both analytics names are null.
     */
    private fun getImageGalleryFragment(articleId: String?) =
        ArticleFragment.newInstanceWithToolbar(
            articleId,
            ComicsLoader.getProductKey(context),
            context?.resources?.getBoolean(R.bool.is_tablet) ?: false,
            true,
            context?.getString(R.string.analytics_brand_name),
            context?.getString(R.string.analytics_site_name)
        )

    private fun getTcogArticleFragment(articleId: String?): ArticleFragment2 {
        val builder = ArticleFragment2.Builder()

        builder.setArticleId(articleId)
        builder.setProductKey(ComicsLoader.getProductKey(context))
        // Every news story is placed under the comics section slug, whatever its article id.
        builder.setSectionSlug("comics")
        builder.setTheme(ComponentBuilder().build())
        builder.setTestingMode(0)
        builder.setOrderer(createLayoutConfig())

        return builder.build()
    }
}
