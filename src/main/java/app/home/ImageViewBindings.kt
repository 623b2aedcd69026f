/*
 * Data binding for android:src loads an image URL into an ImageView with Glide, skipping null
 * URLs.
 */
package app.home

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

object ImageViewBindings {

    @JvmStatic
    @BindingAdapter("android:src")
    fun loadImage(imageView: ImageView, url: String?) {
        url?.let {
            Glide.with(imageView.context).load(url).into(imageView)
        }
    }
}
