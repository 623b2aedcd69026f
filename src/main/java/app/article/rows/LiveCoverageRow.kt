/*
 * Renders one live-coverage entry as a list row: a fixed header (pinned badge, relative time,
 * key-event icon, first author, headline) plus a container that is rebuilt on every bind from the
 * entry's body parts. Each non-empty body part becomes a text view, an image view or a web view.
 * With no body parts, the whole pre-rendered HTML goes into a single web view. Images are sized
 * against width, which construction caps at the screen width, and web views get a JWT and bridge
 * injection as each page starts. The Factory builds one row per content item, numbering positions
 * after the rows already placed.
 */
package app.article.rows

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.fragment.ArticleComponentAdapter
import app.ui.DnaBridge
import app.ui.TypefaceCache
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.sylavel.api.article.R
import com.sylavel.api.article.component.BaseComponentRow
import com.sylavel.api.article.views.ScaledTextSizeTextView
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.livecoverage.LiveCoverage
import date.RelativeTime

class LiveCoverageRow(context: Context, private val content: LiveCoverage.Content, private val baseUrl: String?, val sectionName: String?,
                      val newsStory: NewsStory?)
  : BaseComponentRow(context, BaseComponentRow.SectionType.ROLLING_COV_LIVEFEED, R.layout.row_rolcov_livefeed, null) {

  /**
   * Target pixel width for image decoding: 650 unless the screen is narrower. For example, a
   * 480-pixel-wide display gives 480, while a 1080-pixel one keeps 650.
   */
  var width = 650
    private set

  override fun isFullWidth(): Boolean = false

  init {
    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()
    @Suppress("DEPRECATION")
    windowManager.defaultDisplay.getSize(size)
    val x = size.x

    if (x < width) width = x
  }

  override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
    return LiveCoverageViewHolder(itemView)
  }

  /**
   * Binding goes straight through the holder's item view, so a null holder leaves every lookup
   * below null and nothing is bound.
   */
  override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
    bindView(viewHolder?.itemView)
  }

  private fun bindView(view: View?) {
    /* Post Type indicator */
    val postPinnedView = view?.findViewById<TextView>(R.id.postPinnedHeader)
    // The holder's init hides this badge, so it appears only once a bind finds the entry pinned.
    postPinnedView?.setVisibility(if (content.postPinnedStatus) View.VISIBLE else View.GONE)

    /* Post Time */
    try {
      val timeView = view?.findViewById<TextView>(R.id.timeCreated)
      // formatRelative receives the entry time as a string; a NumberFormatException is printed and
      // binding carries on with the remaining fields.
      timeView?.setText(RelativeTime.formatRelative(content.entryTime.toString(), false))
    } catch (e: NumberFormatException) {
      e.printStackTrace()
    }

    /* Key event indicator */
    val featuredView = view?.findViewById<ImageView>(R.id.featuredImage)
    featuredView?.setVisibility(if (content.isKeyEvent) View.VISIBLE else View.GONE)

    /* Author details */
    val author = if (content.authors != null && content.authors.size > 0) content.authors[0] else null
    // Only the first author is shown; with a null or empty author list both the name and the
    // avatar are set to null.
    val authorNameView = view?.findViewById<TextView>(R.id.authorName)
    authorNameView?.setText(author?.name)
    val authorAvatarView = view?.findViewById<SimpleDraweeView>(R.id.authorAvatar)
    authorAvatarView?.setImageURI(author?.avatarUrl)

    /* Headline */
    val headlineView = view?.findViewById<TextView>(R.id.headline)
    // A null or empty headline hides the view instead of leaving blank space.
    if (content.headline != null && content.headline.isNotEmpty()) {
      headlineView?.setText(content.headline)
      headlineView?.setVisibility(View.VISIBLE)
    } else {
      headlineView?.setVisibility(View.GONE)
    }
    val attachmentContainer = view?.findViewById<LinearLayout>(R.id.attachmentContainer)
    // Recycled holders still carry the previous entry's attachment views, so the container is
    // emptied before new ones are added; without this, attachments from several entries would
    // stack up.
    attachmentContainer?.removeAllViewsInLayout()
    if (content.plainBody != null && content.plainBody.size > 0) {
      for (bodyComponent in content.plainBody) {
        // Parts with a null or empty value are skipped, which is what makes the value!! calls
        // below hold.
        if (TextUtils.isEmpty(bodyComponent.value)) {
          continue
        }

        // A part that is none of text, image or oEmbed adds nothing to the container.
        if (bodyComponent.isText) {
          addText(view?.findViewById(R.id.attachmentContainer), bodyComponent.value!!)
        } else if (bodyComponent.isImage) {
          addImage(view?.findViewById(R.id.attachmentContainer), bodyComponent.value!!)
        } else if (bodyComponent.isOEmbed) {
          addWebView(view?.findViewById(R.id.attachmentContainer), bodyComponent.value!!)
        }
      }
    } else {
      // With a null or empty body list, the fully rendered HTML is shown in one web view instead.
      addWebView(view?.findViewById(R.id.attachmentContainer), content.render)
    }
  }

  /**
   * Loads the image twice: a plain first request only learns the intrinsic size, then
   * onFinalImageSet issues a second request resized to width by the image's aspect ratio. A failed
   * load hides the view.
   */
  private fun addImage(layout: LinearLayout?, url: String) {
    val image = SimpleDraweeView(context)
    image.setAdjustViewBounds(true)

    // build the controller for the image url
    val requestBuilder = Fresco.newDraweeControllerBuilder().setUri(url)

    val controllerListener = object : BaseControllerListener<ImageInfo>() {
      override fun onFailure(id: String?, throwable: Throwable?) {
        image.setVisibility(View.GONE)
      }

      override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        if (imageInfo == null) {
          return
        }
        // Aspect ratio is width over height, e.g. an 800x400 image gives 2.0.
        image.setAspectRatio(imageInfo.width / imageInfo.height.toFloat())

        // Images under this emoji path also keep their intrinsic pixel size instead of stretching
        // to the row width.
        if (url.startsWith("https://s.w.org/images/core/emoji/", true)) {
          val layoutParams = image.getLayoutParams()
          layoutParams.width = imageInfo.width;
          layoutParams.height = imageInfo.height;
        }

        val scale = 1 / image.getAspectRatio()
        // Height follows the ratio: with width 650 and ratio 2.0, scale is 0.5 and the resize
        // target is 650x325.
        val height = (width * scale).toInt()
        val resultSize: ResizeOptions  = ResizeOptions(width, height)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(resultSize).build()
        // The listener is cleared on the second controller so its final-image callback does not
        // start yet another reload.
        val controller  = requestBuilder.setControllerListener(null).setImageRequest(imageRequest).build()
        image.setController(controller)
      }
    }
    image.setController(requestBuilder
        .setControllerListener(controllerListener)
        .build())
    layout?.addView(image, createLayoutParams())
  }

  /**
   * Text parts are HTML; LinkMovementMethod makes their links tappable, and the size is applied in
   * pixels because getDimension already returns a pixel value.
   */
  private fun addText(layout: LinearLayout?, text: String) {
    val textView = ScaledTextSizeTextView(context)
    textView.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_regular))
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.content_description))
    textView.setTextColor(Color.BLACK)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      @Suppress("Deprecation")
      textView.setText(Html.fromHtml(text))
    } else {
      textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
    }
    layout?.addView(textView, createLayoutParams())
  }

  @SuppressLint("setJavaScriptEnabled")
  private fun addWebView(layout: LinearLayout?, html: String) {

    // Zero body margin and padding let the embed sit flush inside the row.
    val htmlString = EmbedUtils.wrapInHtml("<body style=\"margin: 0; padding: 0\">$html")
    val webView = WebView(context)
    // Initial scale 1 together with a wide viewport and overview mode zooms the page out so its
    // content fits the view width.
    webView.setInitialScale(1)
    webView.settings.javaScriptEnabled = true
    webView.settings.useWideViewPort = true
    webView.settings.loadWithOverviewMode = true
    webView.settings.domStorageEnabled = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets a secure page load some plain-HTTP subresources that embeds may
      // use.
      webView.settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // Lets embedded media start playing without a tap.
      webView.settings.mediaPlaybackRequiresUserGesture = false
    }
    webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // clearCache(true) also deletes the disk cache files after each page load.
        view?.clearCache(true)
      }

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The access token is handed only to the row's own content (about:blank or a data: URL) or
        // to a page sharing scheme and host with baseUrl. Other pages get just the bridge
        // injection below.
        view?.let {
          // The row's own page reports about:blank or its data: URL, not the base URL.
          if (url == "about:blank" || url?.startsWith("data:") == true || isSameOriginAsBase(url)) {
            DnaBridge.setJwt(it, AuthAPI.getInstanceFor(it.context).getAccessToken())
          }
        }
        val analyticsPageName = view?.resources?.getString(R.string.analytics_page_name_prefix)
        // Injection runs on every page start, including navigations inside the embed, passing the
        // analytics prefix, section name and story.
        DnaBridge.inject(view, analyticsPageName, sectionName, newsStory)
      }
    }

    if (webView.tag == null || !webView.tag.equals(htmlString)) {
      // Without a baseUrl, a fixed fallback origin serves as the base for relative links in the
      // HTML.
      webView.loadDataWithBaseURL(this.baseUrl ?: "http://www.google.com/", htmlString, "text/html", "UTF-8", null)
      webView.tag = htmlString
    }
    layout?.addView(webView, createLayoutParams())
  }

  /**
   * Compares scheme and host case-insensitively and ignores port and path, so an HTTPS base and an
   * HTTP page on the same host do not match. A null baseUrl, a null url or a page without a host
   * gives false.
   */
  private fun isSameOriginAsBase(url: String?): Boolean {
    val base = Uri.parse(baseUrl ?: return false)
    val page = Uri.parse(url ?: return false)
    return page.host != null && page.host.equals(base.host, true) && page.scheme.equals(base.scheme, true)
  }

  private fun createLayoutParams(): ViewGroup.LayoutParams {
    val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    // Every attachment spans the full width, wraps its height and is followed by the shared bottom
    // margin.
    layoutParams.setMargins(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.rolcov_bottom_margin))
    return layoutParams
  }


  /**
   * Runs once when a holder is created: the description view is hidden, fonts are assigned, and
   * the pinned badge starts hidden until bindView decides.
   */
  inner class LiveCoverageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    init {
      view.findViewById<TextView>(R.id.desc)?.setVisibility(View.GONE)

      view.findViewById<TextView>(R.id.headline)?.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_bold))
      view.findViewById<TextView>(R.id.timeCreated)?.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_condensed_bold))
      view.findViewById<TextView>(R.id.authorName)?.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_regular))
      view.findViewById<TextView>(R.id.postPinnedHeader)?.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.font_roboto_regular))

      view.findViewById<TextView>(R.id.postPinnedHeader)?.setVisibility(View.GONE)
    }


  }

  @Suppress("Unused")
  companion object Factory {

    fun createRows(context: Context,
                   rowsProcessed: Int,
                   adapter: ArticleComponentAdapter?,
                   dataSet: List<LiveCoverage.Content>?,
                   baseUrl: String?,
                   sectionName: String?,
                   newsStory: NewsStory?): List<LiveCoverageRow>? {
      // A null data set yields null and an empty one an empty list. Positions continue after rows
      // already placed, e.g. with rowsProcessed 5 the third item gets position 7. Each row's click
      // asks the adapter to redraw the selected position.
      return if (dataSet == null) null else dataSet.mapIndexed { index, content ->
        LiveCoverageRow(context, content, baseUrl, sectionName, newsStory).apply {
          position = index + rowsProcessed
          setClickListener(object : PageSelectListener {
            override fun onPageSelected(position: Int) {
              adapter?.notifyItemChanged(position)
            }
          })
        }
      }

    }
  }
}
