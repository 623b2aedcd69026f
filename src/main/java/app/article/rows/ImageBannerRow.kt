/*
 * Binds a banner image that Fresco loads from imageUrl, and reshapes the view to the image's
 * proportions once the image arrives. An optional click listener decides both the layout width and
 * whether the selectable background is shown. Row clicks reach that listener after the base
 * handling has run.
 */
package app.article.rows

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.sylavel.api.article.R
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.component.BaseComponentRow.SectionType

class ImageBannerRow(
    context: Context,
    listener: TextStyle?,
    private val imageUrl: String?
) : BaseComponentRow(context, SectionType.SECTION_IMAGE_BANNER, R.layout.section_item_image_banner, listener) {
    private var clickListener: View.OnClickListener? = null

    override fun isClickable(): Boolean = true
    override fun isFullWidth(): Boolean = clickListener != null

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        viewHolder?.let {
            val fragmentView = it.itemView
            fragmentView?.let {

                val banner = it.findViewById<SimpleDraweeView>(R.id.imageViewBanner)
                banner?.let {
                    // Adjust the banner's aspect ratio once the image dimensions are known
                    val controllerListener = object : BaseControllerListener<ImageInfo?>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            imageInfo?.let {
                                // The ratio is width over height, so a 1200 by 400 image gives 3.0
                                // and the view keeps the image's shape.
                                banner.aspectRatio = (imageInfo.width.toFloat() / imageInfo.height)
                            }
                        }
                    }

                    val controller = Fresco.newDraweeControllerBuilder().setUri(imageUrl)
                            .setControllerListener(controllerListener)
                            .build()
                    banner.controller = controller
                }

                val background = it.findViewById<View>(R.id.viewSelectableBackground)
                // This is read at bind time, so a listener set afterwards only shows here once the
                // row is bound again.
                background.visibility = if (clickListener == null) View.GONE else View.VISIBLE
            }
        }
    }

    inner class ImageBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
        return ImageBannerViewHolder(itemView)
    }

    override fun onRowClick(row: BaseComponentRow?, view: View?) {
        // The base handling runs first, then the banner's own listener, which may be null.
        super.onRowClick(row, view)
        clickListener?.onClick(view)
    }

    /**
     * Call this before binding, because isFullWidth and the background visibility both read the
     * value.
     */
    fun setBannerClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }
}
