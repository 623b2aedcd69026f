/*
 * Base RecyclerView adapter that binds IContent items into ContentViewHolder rows.
 * onBindViewHolder sets the title and subtitle, starts an asynchronous image load and wires the
 * download button, and it hands content-specific values and actions to abstract methods that
 * subclasses implement. The constructor copies archive colors from the reader config into
 * companion fields that every instance shares. It also asks the subclass for the image height, so
 * that override runs before the subclass's own properties are initialized. Date strings can be
 * reformatted through setDateFormats, which tries a primary input pattern and then a secondary
 * one. Nearly every step catches exceptions and passes them to NewsstandManager.reportError as
 * ContentException instead of throwing.
 */
package com.sollario.readerui.component.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.images.ImageOptions
import com.sollario.reader_sdk.component.`object`.content.ByteContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.IContent
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.util.PSUtils
import com.sollario.reader_sdk.widget.TopCropImageView
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.ContentViewHolder

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base Adapter which handles the logic for displaying {@link IContent} items,
 * which can be extended into alternative layouts.
 */
abstract class BasicContentAdapter<T: IContent>(clickListener: View.OnClickListener, protected open val mBlockedClickListener: View.OnClickListener? = null) : BaseRecyclerViewAdapter<T, ContentViewHolder>(clickListener) {

    /**
     * Optional drawables that getViewHolder pushes into each new holder's download button; a null
     * value leaves the button's own image in place.
     */
    open var mDownloadImage: Drawable? = null
    open var mDownloadCompleteImage: Drawable? = null
    open var mDownloadSelectorImage: Drawable? = null
    /**
     * Thumbnail height as a string, filled once in init from getImageHeight.
     */
    protected open var mImageHeight: String? = null
    open var mPublicationsMap: Map<String, ReaderEdition>? = null
    /**
     * Applied only to TopCropImageView holders, and only when top cropping is turned off; see
     * loadImage.
     */
    protected open var mImageScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    /**
     * Set by setDateFormats; getFormattedDate returns its input unchanged while the primary input
     * or the output format is still null.
     */
    protected open var mInputDateFormat: SimpleDateFormat? = null
    protected open var mInputSecondDateFormat: SimpleDateFormat? = null
    protected open var mOutputDateFormat: SimpleDateFormat? = null

    /**
     * Per-item state keyed by string, recreated empty by freshHashMaps; DELETING is the only
     * defined state.
     */
    protected var mItemState: HashMap<String, ITEM_STATE>? = null
    open var mLoadingItem: Int = -1

    open var mNewsstandManager: NewsstandManager? = null
    enum class ITEM_STATE{
        DELETING
    }

    /**
     * Runs during construction, so getImageHeight is dispatched to the subclass before that
     * subclass's properties exist. A failure anywhere here is reported, and any fields not yet
     * assigned keep their earlier values.
     */
    init {
        try {
            freshHashMaps()
            val config = mReaderManager.configManager.config
            // The colors go into companion fields, so the adapter constructed last sets them for
            // every instance.
            if (config?.archive != null && config.archive.settings != null) {
                val settings = config.archive.settings
                mTextColor = settings!!.textColor
                mButtonColor = settings.buttonColor
                mButtonTextColor = settings.buttonTextColor
            }
            mImageHeight = getImageHeight()
        }catch (ex: Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = ex
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun freshHashMaps() {
        mItemState = HashMap()
    }

    /**
     * For example, a string that the primary pattern cannot parse but the secondary pattern can is
     * parsed by the secondary one and then written with the output pattern. A string that neither
     * pattern accepts is logged and returned as given.
     */
    protected open fun getFormattedDate(date: String?): String?{
        // The raw string passes through when it is null, when the global NewsstandManager flag is
        // off, or when the primary input or output format is unset.
        return if(date == null || !NewsstandManager.useFormatDateInAdapters || mInputDateFormat == null || mOutputDateFormat == null) {
            date
        } else {
            try {
                var d: Date?
                try {
                    // If the primary pattern throws, the inner catch tries the secondary pattern,
                    // or returns the input when no secondary pattern is set. A throw there reaches
                    // the outer catch.
                    d = mInputDateFormat?.parse(date)
                    if (d == null) return date
                    return mOutputDateFormat?.format(d)
                }catch (ex: Exception){
                    if(mInputSecondDateFormat == null) return date
                    d = mInputSecondDateFormat?.parse(date)
                    if (d == null) return date
                    return mOutputDateFormat?.format(d)
                }
            }catch (ex: Exception){
                Log.w(TAG, "Unable to parse [$date]")
                date
            }
        }
    }

    /**
     * Every position reports type 1, so getLayout picks the archive item unless a subclass
     * overrides this.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    /**
     * Called from init before subclass properties are initialized; the result is stored in
     * mImageHeight.
     */
    abstract fun getImageHeight(): String?

    abstract fun getTitle(content: T): String?

    abstract fun getSubTitle(content: T): String?

    abstract fun getImageUrl(content: T): String?

    abstract fun getImagePath(content: T): String?

    abstract fun onHandleDelete(contentViewHolder: ContentViewHolder, content: T)

    /**
     * Called at the end of each bind, after the button's click handler is installed.
     */
    abstract fun updateDownloadButtonState(contentViewHolder: ContentViewHolder, content: T)

    /**
     * Invoked from the click handler that onBindViewHolder installs; anything it throws is
     * reported, not propagated.
     */
    abstract fun handleDownloadButtonClick(contentViewHolder: ContentViewHolder, content: T)

    abstract fun deletionCompleted(content: T)

    /**
     * Any view type other than 1 falls back to a plain text layout.
     */
    override fun getLayout(viewType: Int): Int {
        return if(viewType == 1) R.layout.ps_item_archive
        else R.layout.view_simple_text
    }

    /**
     * Tags the image view with its URL, sets up cropping and hands the request to the shared image
     * manager. The listener routes to onImageDownloaded or onImageFailed, and each call is guarded
     * so its failures are reported. Holders without an image view are skipped.
     */
    protected open fun loadImage(contentViewHolder: ContentViewHolder, content: T){
        try {
            if(contentViewHolder.mImageView != null) {
                val imageUrl = getImageUrl(content)
                contentViewHolder.mImageView?.setTag(R.id.tag_imageUrl, imageUrl)
                var options = ImageOptions()
                options.placeholderResource = R.drawable.cover_placeholder

                // Cropping follows the global NewsstandManager setting, and mImageScaleType is
                // applied only when cropping is off. Other ImageView types keep their own scale
                // type.
                if(contentViewHolder.mImageView is TopCropImageView){
                    val shouldCrop = NewsstandManager.useTopCropImagesInAdapters
                    (contentViewHolder.mImageView as TopCropImageView).setCroppingEnabled(shouldCrop)
                    if (!shouldCrop) {
                        contentViewHolder.mImageView?.scaleType = mImageScaleType
                    }
                }

                options.requestedPath = getImagePath(content)
                ReaderManager.getInstance().imageManager.loadImage(contentViewHolder.mImageView, imageUrl, options, object: IContentManager.IContentListener<ByteContent>{
                    override fun failed(ex: ContentException) {
                        try{
                            onImageFailed(ex, contentViewHolder)
                        } catch (ex: Exception) {
                            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ce.internalException = ex
                            NewsstandManager.reportError(ce)
                        }
                    }

                    override fun deliverContent(deliverable: ByteContent?) {
                        try{
                            onImageDownloaded(contentViewHolder)
                        } catch (ex: Exception) {
                            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ce.internalException = ex
                            NewsstandManager.reportError(ce)
                        }
                    }
                })
            }
        }catch (ex: Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = ex
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Shows the image view once content arrives; the is-check also rejects a null holder.
     */
    protected open fun onImageDownloaded(holder: ContentViewHolder?) {
        try{
            if (holder is ContentViewHolder
                && holder.mImageView != null) {
                holder.mImageView?.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = ex
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Only when PSUtils.isDebug() returns true does a failure produce a warning log and a toast
     * naming the source and reason. Otherwise it passes silently and the placeholder stays.
     */
    protected open fun onImageFailed(ce: ContentException, holder: ContentViewHolder?) {
        try {
            if (holder is ContentViewHolder && PSUtils.isDebug()) {
                val message = "Source: ${ce.source}${System.lineSeparator()}${ce.reason.name}"
                Log.w(TAG, message)
                PSUtils.displayToast(ReaderManager.getInstance().applicationContext, message)
            }
        } catch (ex: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = ex
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * An empty argument leaves its existing format untouched, so one pattern can be changed at a
     * time, and all formats use the default locale. An invalid pattern makes SimpleDateFormat
     * throw, which is reported, and formats assigned earlier in the same call are kept.
     */
    open fun setDateFormats(inputFormat: String, inputSecondFormat: String, outputFormat: String){
        try {
            if (!TextUtils.isEmpty(inputFormat)) mInputDateFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
            if (!TextUtils.isEmpty(inputSecondFormat)) mInputSecondDateFormat = SimpleDateFormat(inputSecondFormat, Locale.getDefault())
            if (!TextUtils.isEmpty(outputFormat)) mOutputDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
        }catch (ex: Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = ex
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * notifyDataSetChanged makes bound rows rebind, so loadImage applies the new scale type.
     */
    open fun setImageScaleType(scaleType: ImageView.ScaleType) {
        try {
            this.mImageScaleType = scaleType
            notifyDataSetChanged()
        }catch (ex: Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = ex
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Open so subclasses can change how the subtitle is set; the default writes getSubTitle only
     * when the holder has a subtitle view.
     */
    protected open fun updateSubTitle(contentViewHolder: ContentViewHolder, content: T) {
        if (contentViewHolder.subText != null) contentViewHolder.subText?.text = getSubTitle(content)
    }
    /**
     * Holders receive the adapter's item click listener. Each download drawable is copied only
     * when set, so unset ones keep the button's defaults.
     */
    override fun getViewHolder(view: View, viewType: Int): ContentViewHolder {
        var holder = ContentViewHolder(view, mItemClickListener)
        if (mDownloadImage != null) holder.mDownloadsBtn?.mDownloadImage = mDownloadImage
        if(mDownloadCompleteImage != null) holder.mDownloadsBtn?.mDownloadCompleteImage = mDownloadCompleteImage
        if(mDownloadSelectorImage != null) holder.mDownloadsBtn?.mDownloadSelector = mDownloadSelectorImage
        return holder
    }

    /**
     * Binds in this order: position tag, title, subtitle, image load, then click handler and
     * button state. A null item leaves the holder showing whatever it held before, and any
     * exception is reported instead of crashing the list.
     */
    override fun onBindViewHolder(contentViewHolder: ContentViewHolder, position: Int) {
        try {
            val content: T? = mList.get(position)
            if (content != null) {
                contentViewHolder.itemView.setTag(R.id.tag_metaPosition, position)
                if (contentViewHolder.text != null) contentViewHolder.text?.text = getTitle(content)
                updateSubTitle(contentViewHolder, content)
                loadImage(contentViewHolder, content)
                if (contentViewHolder.mDownloadsBtn != null) {
                    // The handler is replaced on every bind, so it always captures the holder and
                    // content of the current position.
                    contentViewHolder.mDownloadsBtn?.setClickHandler {
                        try {
                            handleDownloadButtonClick(contentViewHolder, content)
                        } catch (ex: Exception) {
                            var ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ce.internalException = ex
                            NewsstandManager.reportError(ce)
                        }
                    }

                    updateDownloadButtonState(contentViewHolder, content)
                }
            }
        }catch (ex: Exception){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = ex
            NewsstandManager.reportError(ce)
        }
    }

    companion object {
        /**
         * Also used as the source of every ContentException this class reports.
         */
        val TAG: String = "PS_"+BasicContentAdapter::class.java.simpleName
        /**
         * These fields live in the companion, so all instances and subclasses share them, and they
         * stay 0 until some instance reads a config with archive settings.
         */
        protected var mTextColor: Int = 0
        protected var mButtonColor: Int = 0
        protected var mButtonTextColor: Int = 0
    }
}
