/*
 * Shows one lead edition as a cover image, a title and a download button that either downloads or
 * deletes the edition. The constructor reads an optional layout attribute, inflates that layout,
 * loads date patterns from string resources and builds one progress listener that later download
 * calls reuse. Callers pass an edition to loadLeadEdition, which posts work that fills the image,
 * the title and the button in that order. Edition manager callbacks drive the button through the
 * working, downloading, complete and not-downloaded states. Every exception is wrapped in a
 * ContentException tagged with TAG and passed to reportError rather than rethrown.
 */
package com.sollario.readerui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager
import com.sollario.reader_sdk.component.images.ImageOptions
import com.sollario.reader_sdk.component.`object`.content.ByteContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.IContent
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.NewsstandManager.Companion.reportError

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class PSLeadEditionView : RelativeLayout {

    /**
     * Default layout; readAttrs may replace it, and because inflation happens in the constructor,
     * later changes have no effect on the shown views.
     */
    protected open var mLayoutId: Int = R.layout.ps_widget_newsstand_leadedition

    /**
     * Called when a tap asks for a download but mNewsstandManager is null or its cellular-download
     * status is false.
     */
    open var blockedClickHandler: (() -> Unit)? = null
    /**
     * Receives the edition captured by the last loadEditionImage call, which may be null.
     */
    open var imageClickListener: ((ReaderEdition?) -> Unit)? = null

    protected open var mLeadEditionDownloadButton: PSDownloadButton? = null
    protected open var mLeadEditionImage: ImageView? = null
    protected open var mLeadEditionTitle: TextView? = null

    /**
     * Both drawables are copied to the button only when non-null, and only when
     * loadEditionDownloadButton runs, so they must be set before the posted load runs.
     */
    open var mDownloadImage : Drawable? = null
    open var mDownloadCompleteImage : Drawable? = null
    open var mLeadPublication: ReaderEdition? = null
    /**
     * While this is null, every download tap goes to blockedClickHandler instead.
     */
    open var mNewsstandManager: NewsstandManager? = null

    /**
     * Patterns are read in the constructor; the second input pattern is tried only when parsing
     * with the first one throws.
     */
    open var mDateFormatInput: String? = null
    open var mDateFormatInputSecond: String? = null
    open var mDateFormatOutput: String? = null

    /**
     * One listener is shared by new and already running downloads; it stays null if the
     * constructor throws before it is built.
     */
    protected open var mListener: IContentManager.IContentProgressListener? = null

    /**
     * readAttrs must run before inflate so that a leadEditionLayout attribute chooses the layout
     * that gets inflated.
     */
    constructor(context: Context?, attrs : AttributeSet?)  : super(context, attrs) {
        readAttrs(attrs)
        try {
            // With this view as root, the layout is attached and the root is returned; a missing
            // id leaves its field null, and later calls on it are skipped through safe calls.
            val view = inflate(context, mLayoutId, this)
            view?.let {
                mLeadEditionImage = it.findViewById(R.id.ps_newsstand_leadEdition_image)
                mLeadEditionTitle = it.findViewById(R.id.ps_newsstand_leadEdition_title)
                mLeadEditionDownloadButton = it.findViewById(R.id.ps_newsstand_leadEdition_downloadButton)
            }
            mDateFormatInput = context?.resources?.getString(R.string.ps_dateFormat_leadEdition_input)
            mDateFormatInputSecond = context?.resources?.getString(R.string.ps_dateFormat_leadEdition_inputSecond)
            mDateFormatOutput = context?.resources?.getString(R.string.ps_dateFormat_leadEdition_output)
            // Each callback catches its own exceptions, because they run later, outside this
            // constructor's try block.
            mListener = object : IContentManager.IContentProgressListener {
                override fun deliverContent(content: IContent?) {
                    try {
                        downloadComplete()
                    } catch (e: Exception) {
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.setInternalException(e)
                        reportError(ex)
                    }
                }

                override fun failed(ex: ContentException?) {
                    try {
                        downloadFailed()
                    } catch (e: Exception) {
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.setInternalException(e)
                        reportError(ex)
                    }
                }

                override fun progressUpdate(message: String?, progress: Int, state: PSEditionManager.PSDownloadState?) {
                    try {
                        // Marks the button as downloading on every update, so the state is right
                        // even if the first progress event comes after a reattach.
                        mLeadEditionDownloadButton?.setIsDownloading()
                        mLeadEditionDownloadButton?.updateProgress(progress)
                    } catch (e: Exception) {
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.setInternalException(e)
                        reportError(ex)
                    }
                }
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    /**
     * Starts a download with mListener when none is running for this edition; otherwise attaches
     * mListener by edition guid to the running one. Either way the results come back through
     * downloadComplete, downloadFailed and progressUpdate.
     */
    protected open fun addDownloadListener(leadPublication: ReaderEdition?) {
        try {
            if (!ReaderManager.getInstance().editionManager.isInProgress(leadPublication)) {
                ReaderManager.getInstance().editionManager.get(leadPublication, mListener)
            } else {
                ReaderManager.getInstance().editionManager.addDownloadListener(leadPublication?.getEditionGuid(), mListener)
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    /**
     * Does nothing for a null edition; otherwise the button shows working until remove reports
     * back through deletedEdition or failedToDelete.
     */
    protected open fun deleteEdition(leadPublication: ReaderEdition?) {
        if (leadPublication != null) {
            try {
                mLeadEditionDownloadButton?.setShowWorking()
                ReaderManager.getInstance().editionManager.remove(leadPublication.getEditionGuid(), object : IContentManager.IContentListener<PageCollection> {
                    override fun failed(ex: ContentException?) {
                        try {
                            failedToDelete(ex)
                        } catch (e: Exception) {
                            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ex.setInternalException(e)
                            reportError(ex)
                        }
                    }

                    override fun deliverContent(content: PageCollection?) {
                        try {
                            deletedEdition(content)
                        } catch (e: Exception) {
                            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ex.setInternalException(e)
                            reportError(ex)
                        }
                    }
                })
            } catch (e: Exception) {
                val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                ex.setInternalException(e)
                reportError(ex)
            }
        }
    }

    /**
     * The delivered content is not used; the button simply returns to its not-downloaded state.
     */
    protected open fun deletedEdition(content: PageCollection?) {
        try {
            mLeadEditionDownloadButton?.setNotDownloaded()
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    protected open fun downloadComplete() {
        try {
            mLeadEditionDownloadButton?.setDownloadComplete()
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    protected open fun downloadEdition(leadPublication: ReaderEdition?) {
        if (leadPublication != null) {
            try {
                mLeadEditionDownloadButton?.setShowWorking()
                addDownloadListener(leadPublication)
            } catch (e: Exception) {
                val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                ex.setInternalException(e)
                reportError(ex)
            }
        }
    }

    protected open fun downloadFailed() {
        try {
            mLeadEditionDownloadButton?.setNotDownloaded()
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    /**
     * A failed delete leaves the edition in place, so the button goes back to its complete state.
     */
    protected open fun failedToDelete(ex: ContentException?) {
        try {
            mLeadEditionDownloadButton?.setDownloadComplete()
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    /**
     * Sets the starting button state: downloaded gives complete, a running download gives working
     * plus a reattached listener, and anything else gives not downloaded. It then installs a click
     * handler that replaces the one from any earlier load.
     */
    protected open fun loadEditionDownloadButton(leadPublication: ReaderEdition?) {
        try {
            if (mDownloadImage != null) {
                mLeadEditionDownloadButton?.mDownloadImage = mDownloadImage
            }
            if (mDownloadCompleteImage != null) {
                mLeadEditionDownloadButton?.mDownloadCompleteImage = mDownloadCompleteImage
            }
            // A null edition skips this branch and is passed to isInProgress below.
            if (leadPublication != null && leadPublication.isDownloaded) {
                downloadComplete()
            } else {
                if (ReaderManager.getInstance().editionManager.isInProgress(leadPublication)) {
                    mLeadEditionDownloadButton?.setShowWorking()
                    addDownloadListener(leadPublication)
                } else {
                    mLeadEditionDownloadButton?.setNotDownloaded()
                }
            }
            mLeadEditionDownloadButton?.setClickHandler {
                try {
                    // isDownloaded is read at tap time on the captured edition. A null edition
                    // falls into the delete branch, where deleteEdition ignores it.
                    if (leadPublication != null && !leadPublication.isDownloaded) {
                        if (mNewsstandManager != null && mNewsstandManager!!.getDownloadsAllowedOnCellularStatus()) {
                            downloadEdition(leadPublication)
                        } else {
                            blockedClickHandler?.invoke()
                        }
                    } else {
                        deleteEdition(leadPublication)
                    }
                } catch (e: Exception) {
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.setInternalException(e)
                    reportError(ex)
                }
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    /**
     * Builds an image URI sized to the dimension's pixel height, which is passed as a string, and
     * stores that URI string as a tag on the view. The image manager then loads into the view
     * using a placeholder and a per-publication thumbnails temp folder. The load callbacks do
     * nothing, so a failed image load is not reported.
     */
    protected open fun loadEditionImage(leadPublication: ReaderEdition?) {
        try {
            if (mLeadEditionImage != null) {
                val thumbHeight: String = (resources.getDimensionPixelSize(R.dimen.ps_newsstand_leadEdition_image_height)).toString()

                val maxHeightUri = ReaderManager.getInstance().endpointManager.getImageEndpoint(leadPublication?.getEditionGuid(), null, null, thumbHeight)
                mLeadEditionImage?.setTag(R.id.tag_imageUrl, maxHeightUri.toString())

                // Placeholder shown while the cover image loads
                val imageOptions = ImageOptions()
                imageOptions.placeholderResource = R.drawable.cover_placeholder

                imageOptions.requestedPath = ReaderManager.getInstance().pathManager.getTempDirFor(leadPublication?.getPublicationId(), "thumbnails")
                ReaderManager.getInstance().imageManager.loadImage(mLeadEditionImage, maxHeightUri.toString(), imageOptions, object : IContentManager.IContentListener<ByteContent> {
                    override fun failed(ex: ContentException) {
                    }

                    override fun deliverContent(content: ByteContent?) {
                    }
                })

                // The listener captures this call's edition, so a later load replaces it together
                // with the new edition.
                mLeadEditionImage?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            imageClickListener?.invoke(leadPublication)
                        } catch (e: Exception) {
                            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ex.setInternalException(e)
                            reportError(ex)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    protected open fun loadEditionTitle(leadPublication: ReaderEdition?) {
        try {
            if (mLeadEditionTitle != null) {
                // Uses the edition date when it is non-empty and falls back to the name; with a
                // null edition both are null and the title stays null.
                var title = if (!TextUtils.isEmpty(leadPublication?.getDate())) leadPublication?.getDate() else leadPublication?.getName()
                // Reformatting is skipped for an empty title or when either the first input
                // pattern or the output pattern is empty.
                if (title != null && title.length > 0 && !TextUtils.isEmpty(mDateFormatInput) && !TextUtils.isEmpty(mDateFormatOutput)) {
                    try {
                        val date = SimpleDateFormat(mDateFormatInput, Locale.getDefault()).parse(title)
                        if (date is Date) {
                            title = SimpleDateFormat(mDateFormatOutput, Locale.getDefault()).format(date)
                        }
                    } catch (e: Exception) {
                        // If the second pattern is null, building the formatter throws and this
                        // catch keeps the raw text. For example, when the date is empty and a
                        // plain name is used, both parses fail and the name is shown unchanged.
                        try {
                            val date = SimpleDateFormat(mDateFormatInputSecond, Locale.getDefault()).parse(title)
                            if (date is Date) {
                                title = SimpleDateFormat(mDateFormatOutput, Locale.getDefault()).format(date)
                            }
                        } catch (e1: Exception) {
                            // The unformatted text is shown instead
                        }
                    }
                }
                // setText is posted to the title view's queue, so it runs after the current work
                // on the UI thread.
                mLeadEditionTitle?.post (object : Runnable {
                    override fun run() {
                        try {
                            mLeadEditionTitle?.setText(title)
                        } catch (e: Exception) {
                            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ex.setInternalException(e)
                            reportError(ex)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    /**
     * The public entry point. All work is posted, so it runs later on the UI thread and reads the
     * fields as they are then. mLeadPublication is set before the image, title and button are
     * loaded, in that order.
     */
    open fun loadLeadEdition(leadPublication: ReaderEdition?) {
        try {
            post(object : Runnable {
                override fun run() {
                    try {
                        mLeadPublication = leadPublication
                        loadEditionImage(leadPublication)
                        loadEditionTitle(leadPublication)
                        loadEditionDownloadButton(leadPublication)
                    } catch (e: Exception) {
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.setInternalException(e)
                        reportError(ex)
                    }
                }
            })
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    /**
     * Reads leadEditionLayout, falling back to the current mLayoutId, then recycles the
     * TypedArray. On an exception the default layout stays in use.
     */
    protected open fun readAttrs(attrs: AttributeSet?) {
        try {
            val typedAttrs = context?.obtainStyledAttributes(attrs, R.styleable.PSLeadEditionView)
            if (typedAttrs != null) {
                mLayoutId = typedAttrs.getResourceId(R.styleable.PSLeadEditionView_leadEditionLayout, mLayoutId)
                typedAttrs.recycle()
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.setInternalException(e)
            reportError(ex)
        }
    }

    companion object {
        /**
         * Because it is fixed to this class, subclasses report errors under the same tag.
         */
        val TAG: String = PSLeadEditionView::class.java.simpleName
    }
}
