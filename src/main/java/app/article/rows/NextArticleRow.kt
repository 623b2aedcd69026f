/*
 * Shows the end-of-article row. With a following story it displays that story's headline, video
 * marker and thumbnail; without one it shows a back-to-section message instead. The holder sets
 * fonts once per view, bindViewHolder switches between the two layouts on whether newsStory is
 * null, and onRowClick uses the same test either to open the story or to ask the listener to
 * refresh.
 */
package app.article.rows

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ArticleTextHelper
import app.ui.ImageBinder
import app.ui.TypefaceCache
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.R
import com.sylavel.api.article.component.ArticleCard
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.views.ScaledTextSizeTextView
import com.sylavel.api.content.model.Image
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.ImageType
import com.sylavel.api.content.model.NewsStory

class NextArticleRow(context: Context, listener: TextStyle?,
                     private val sectionName: String?, private val newsStory: NewsStory?,
                     private val itemEventListener: ItemEventListener?) : BaseComponentRow(context, BaseComponentRow.SectionType.NEXT_ARTICLE, R.layout.row_next_article, listener) {

  override fun isFullWidth(): Boolean = true

  /**
   * Typefaces are fixed per view when the holder is created, so binding only changes text, images
   * and visibility.
   */
  inner class NextArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    init {
      view.findViewById<ScaledTextSizeTextView?>(R.id.textViewNextArticle)?.
          setTypeface(TypefaceCache.getTypefaceForResource(
              view.context,
              R.string.font_roboto_regular))

      view.findViewById<ScaledTextSizeTextView?>(R.id.textViewTitle)?.
          setTypeface(TypefaceCache.getTypefaceForResource(
              view.context,
              R.string.font_guardian_bold))

      view.findViewById<ScaledTextSizeTextView?>(R.id.textViewBackToSection)?.
          setTypeface(TypefaceCache.getTypefaceForResource(
              view.context,
              R.string.font_roboto_regular))


    }
  }

  override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
    // The holder must come from newViewHolder; a null holder or any other holder type fails this
    // cast.
    val itemView = (viewHolder as NextArticleViewHolder).itemView

    if (newsStory != null) {
      itemView.findViewById<View?>(R.id.viewTopShadow)?.visibility = View.VISIBLE
      itemView.findViewById<ConstraintLayout?>(R.id.layoutNextArticle)?.visibility = View.VISIBLE
      itemView.findViewById<ConstraintLayout?>(R.id.layoutLastArticle)?.visibility = View.GONE
      // The video icon appears only when the story reports that it contains video.
      itemView.findViewById<ImageView?>(R.id.imageViewVideoIcon)?.visibility = if (newsStory.containsVideo()) View.VISIBLE else View.GONE

      ArticleTextHelper.setHeadline(context, itemView.findViewById(R.id.textViewTitle),
          context.getString(R.string.font_guardian_bold), newsStory)
      val imageView: SimpleDraweeView? = itemView.findViewById(R.id.imageViewThumbnail)

      // Thumbnail choice: galleries use their hero image. Other stories take the substitute image,
      // then the primary image, then from the primary video's images the last HERO one or else the
      // first, and otherwise null. For example, with no substitute or primary image and video
      // images [THUMB, HERO, HERO], the second HERO is used.
      val imageObj: Image? = when (newsStory) {
          is ImageGallery -> ArticleCard.getHeroImage(newsStory)
          else -> {
            newsStory.substituteImage
                ?: (newsStory.primaryImage
                ?: (if (newsStory.primaryVideo?.images != null) {
                  val images = newsStory.primaryVideo!!.images
                  (images.lastOrNull({it.imageType == ImageType.HERO}) ?: images.firstOrNull())
                } else null))
          }
      }
      ImageBinder.loadImage(imageView, imageObj)

    } else {
      itemView.findViewById<View?>(R.id.viewTopShadow)?.visibility = View.GONE
      itemView.findViewById<ConstraintLayout?>(R.id.layoutNextArticle)?.visibility = View.GONE
      itemView.findViewById<ConstraintLayout?>(R.id.layoutLastArticle)?.visibility = View.VISIBLE
      // Without a next story, the section name fills the placeholder of the back-to-section
      // string.
      itemView.findViewById<ScaledTextSizeTextView?>(R.id.textViewBackToSection)?.text =
          context?.getString(R.string.next_article_back_to_section)?.let { String.format(it, sectionName) }
    }

  }

  override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
    return NextArticleViewHolder(itemView)
  }

  /**
   * Click behaviour mirrors binding: the back-to-section state triggers onRefresh and the
   * next-story state opens that story; with no listener nothing happens.
   */
  override fun onRowClick(row: BaseComponentRow?, view: View?) {
    if (newsStory == null) {
      itemEventListener?.onRefresh()
    } else {
      itemEventListener?.onStoryClicked(newsStory)
    }
  }
}
