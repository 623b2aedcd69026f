/*
 * A FrameLayout-based download control that inflates a layout holding an icon ImageView, a
 * CircularProgressBar and an indeterminate spinner, then shows one of them to reflect a download's
 * state. Construction first reads styled attributes (drawables, tints, paddings, an optional
 * replacement layout), then inflates the layout, finds the three children by id, tints the spinner
 * and enters the not-downloaded state. Callers move between states: not downloaded, working,
 * downloading with progress, complete, and all hidden. Most state methods check visibility when
 * called but make the change later through View.post on the UI thread. Exceptions inside every
 * method and posted runnable are caught and passed to NewsstandManager.reportError instead of
 * reaching the caller.
 */
package com.sollario.readerui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.widget.CircularProgressBar
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

import androidx.core.content.ContextCompat

/**
 * The only constructor takes an AttributeSet, which fits inflation from XML; there is no code-only
 * constructor without attributes.
 */
open class PSDownloadButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Used as the identifier in every ContentException this class reports.
         */
        val TAG: String = PSDownloadButton::class.java.simpleName
    }

    /**
     * Found by id after inflation; stays null if the inflated layout has no view with that id, and
     * every use goes through ?. so the calls then do nothing.
     */
    protected open var mDownloadImageView: ImageView? = null
    protected open var mProgressBar: CircularProgressBar? = null
    protected open var mSpinner: ProgressBar? = null
    /**
     * For the colour fields below, 0 means "not set": each tint is applied only when nonzero, so a
     * fully transparent colour cannot be requested.
     */
    protected open var mSpinnerTintColour: Int = 0
    protected open var mIconTintColour: Int = 0
    protected open  var mCompleteIconTintColour: Int = 0
    protected open var mTintColour: Int = 0
    /**
     * Padding in pixels, applied to all four sides, and only when greater than 0.
     */
    protected open var mIconPadding: Int = 0
    protected open var mCompleteIconPadding: Int = 0

    /**
     * Icon shown in the not-downloaded state. setNotDownloadedState reads it at the time it runs,
     * so assigning a new drawable before calling setNotDownloaded changes the icon shown.
     */
    open var mDownloadImage: Drawable? = null

    /**
     * Icon swapped into the same ImageView by setDownloadComplete; if null, the ImageView is shown
     * with no image.
     */
    open var mDownloadCompleteImage: Drawable? = null

    /**
     * Background for the icon view. It is set in init and again by setNotDownloadedState, and only
     * when a selector attribute was given.
     */
    open var mDownloadSelector: Drawable? = null

    /**
     * Default layout. Kotlin runs property initializers before the init block below, so this value
     * is in place before readAttrs can replace it.
     */
    protected open var mLayoutId: Int = R.layout.ps_widget_downloadbutton
    /**
     * Must run before inflation: it decides mLayoutId and fills the drawables, tints and paddings
     * that init and the state methods read.
     */
    protected open fun readAttrs(attrs: AttributeSet?) {
        try {
            // If the attribute set lacks an entry, getResourceId, getColor and
            // getDimensionPixelSize return the defaults passed here (0, or the current mLayoutId).
            val array: TypedArray? = this.context?.obtainStyledAttributes(attrs, R.styleable.PSDownloadButton)

            if (array != null) {
                val selector: Int = array.getResourceId(R.styleable.PSDownloadButton_buttonSelectorDrawable, 0)

                if (selector != 0) {
                    // Resource drawables can share state with other users of the same resource.
                    // mutate() gives this button its own copy, so the colour filters below do not
                    // tint the same drawable elsewhere.
                    mDownloadSelector =
                            ContextCompat.getDrawable(this.context, selector)?.mutate()
                }

                val downloadImage: Int =
                        array.getResourceId(R.styleable.PSDownloadButton_iconDrawable, 0)
                if (downloadImage != 0) {
                    mDownloadImage =
                            ContextCompat.getDrawable(this.context, downloadImage)?.mutate()
                }

                val downloadComplete: Int =
                        array.getResourceId(R.styleable.PSDownloadButton_completeIconDrawable, 0)
                if (downloadComplete != 0) {
                    mDownloadCompleteImage = ContextCompat.getDrawable(this.context, downloadComplete)?.mutate()
                }

                // Lets a style or XML attribute replace the whole layout. It must still supply the
                // image, progress and spinner ids, or those fields stay null.
                mLayoutId =
                        array.getResourceId(R.styleable.PSDownloadButton_downloadButtonLayout, mLayoutId)
                mTintColour = array.getColor(R.styleable.PSDownloadButton_tintColour, 0);
                mIconTintColour = array.getColor(R.styleable.PSDownloadButton_iconTintColour, 0)
                mCompleteIconTintColour = array.getColor(R.styleable.PSDownloadButton_iconTintColour, 0)

                if (mDownloadImage != null) {
                    if (mIconTintColour != 0) {
                        // SRC_ATOP keeps the icon's alpha and paints the tint colour over its
                        // opaque pixels, so the shape stays and only its colour changes.
                        mDownloadImage?.setColorFilter(
                                PorterDuffColorFilter(
                                        mIconTintColour,
                                        PorterDuff.Mode.SRC_ATOP
                                )
                        )
                    }
                }
                if (mDownloadCompleteImage != null) {
                    if (mCompleteIconTintColour != 0) {
                        mDownloadCompleteImage?.setColorFilter(
                                PorterDuffColorFilter(
                                        mCompleteIconTintColour,
                                        PorterDuff.Mode.SRC_ATOP
                                )
                        )
                    }
                }

                // getDimensionPixelSize converts a dimension such as 8dp to whole pixels for the
                // current screen density, rounding to a nonzero size.
                mIconPadding = array.getDimensionPixelSize(R.styleable.PSDownloadButton_iconPadding, 0);
                mCompleteIconPadding =
                        array.getDimensionPixelSize(R.styleable.PSDownloadButton_completeIconPadding, 0);

                mSpinnerTintColour = array.getColor(R.styleable.PSDownloadButton_spinnerTintColour, 0);
                // Recycled only on the success path; if an earlier line throws, control goes
                // straight to the catch and the array is not recycled.
                array.recycle()
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Hides the spinner, icon and progress bar, leaving the button blank. It uses INVISIBLE
     * instead of GONE, so each child keeps its space in the FrameLayout.
     */
    open fun reset() {
        try {
            // Each visibility check runs now, on the calling thread, while the change runs later
            // in the posted runnable. Two quick calls can therefore both see VISIBLE and both post
            // a hide.
            if (mSpinner != null && mSpinner?.visibility == View.VISIBLE) {
                //Hide the spinner
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }
            if (mDownloadImageView != null && mDownloadImageView?.visibility == View.VISIBLE) {
                //Hide the download image
                mDownloadImageView?.post {
                    try {
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }
            if (mProgressBar != null && mProgressBar?.visibility == View.VISIBLE) {
                //Hide the progress bar
                mProgressBar?.post {
                    try {
                        mProgressBar?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * The listener is set only on the icon view. Android sends no touches to an INVISIBLE view, so
     * clicks arrive only in states that show the icon (not downloaded and complete). Calling again
     * replaces the handler.
     */
    open fun setClickHandler(clickHandler: (() -> Unit)) {
        try {
            mDownloadImageView?.setOnClickListener {
                try {
                    // Exceptions thrown by the caller's handler are reported here, not passed on
                    // to the click dispatch.
                    clickHandler()
                } catch (e: Exception) {
                    NewsstandManager.reportError(
                            ContentException(
                                    ContentException.Reason.EXCEPTION,
                                    TAG
                            ).apply { setInternalException(e) }
                    )
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Hides the spinner and progress bar and shows the complete icon in the same ImageView used
     * for the download icon.
     */
    open fun setDownloadComplete() {
        try {
            if (mSpinner != null && mSpinner?.visibility == View.VISIBLE) {
                //Hide the spinner
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }

            // Unlike the spinner, this is posted with no visibility check, so the progress bar is
            // hidden whatever its state.
            mProgressBar?.post {
                try {
                    mProgressBar?.visibility = View.INVISIBLE
                } catch (e: Exception) {
                    NewsstandManager.reportError(
                            ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
                    )
                }
            }

            mDownloadImageView?.post {
                try {
                    mDownloadImageView?.setImageDrawable(mDownloadCompleteImage)
                    if (mDownloadImageView?.visibility != View.VISIBLE) {
                        mDownloadImageView?.visibility = View.VISIBLE
                    }
                    // When the complete padding is 0, the view keeps its current padding, which
                    // may be mIconPadding left from the not-downloaded state.
                    if (mCompleteIconPadding > 0) {
                        mDownloadImageView?.setPadding(
                                mCompleteIconPadding,
                                mCompleteIconPadding,
                                mCompleteIconPadding,
                                mCompleteIconPadding
                        )
                    }
                } catch (e: Exception) {
                    NewsstandManager.reportError(
                            ContentException(
                                    ContentException.Reason.EXCEPTION,
                                    TAG
                            ).apply { setInternalException(e) }
                    )
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Shows the progress bar without changing its value, so it shows whatever progress was last
     * set. setNotDownloaded resets that value to 0.
     */
    open fun setIsDownloading() {
        try {
            // Only a null check here, with no visibility test, so a hide is always posted when a
            // spinner exists.
            if (mSpinner != null) {
                //Hide the spinner
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }

            // When mProgressBar is null, this comparison is true, but the ?.post below then does
            // nothing.
            if (mProgressBar?.visibility != View.VISIBLE) {
                mProgressBar?.post {
                    try {
                        //Show the progress bar
                        mProgressBar?.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }

            if ( mDownloadImageView?.visibility == View.VISIBLE) {
                mDownloadImageView?.post {
                    try {
                        //Hide the downloadbtn
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Returns to the first state: spinner hidden, icon tinted and shown with its selector and
     * padding, progress bar hidden and reset to 0. init calls it as the last step.
     */
    open fun setNotDownloaded() {
        try {
            if (mSpinner != null && mSpinner?.visibility == View.VISIBLE) {
                //Hide the spinner
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }
            // Applies the icon tint again on the UI thread. Posted to the same view queue ahead of
            // setNotDownloadedState, so it runs before the icon is shown.
            if (mDownloadImage != null) {
                if (mIconTintColour != 0) {
                    mDownloadImageView?.post {
                        try {
                            // The drawable was already mutated in readAttrs; calling mutate()
                            // again returns the same drawable, so this does not make another copy.
                            mDownloadImage?.mutate()?.setColorFilter(
                                    PorterDuffColorFilter(
                                            mIconTintColour,
                                            PorterDuff.Mode.SRC_ATOP
                                    )
                            )
                        } catch (e: Exception) {
                            NewsstandManager.reportError(
                                    ContentException(
                                            ContentException.Reason.EXCEPTION,
                                            TAG
                                    ).apply { setInternalException(e) }
                            )
                        }
                    }
                }
            }

            // In the layout editor preview, the state is applied at once instead of being queued.
            // In that case it runs before the tint runnable posted above.
            if (!isInEditMode) {
                mDownloadImageView?.post {
                    try {
                        setNotDownloadedState()
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            } else {
                setNotDownloadedState()
            }

            // The progress value is reset as well as hidden, so the next setIsDownloading starts
            // from 0 and does not show the last download's value.
            mProgressBar?.post {
                try {
                    if (mProgressBar?.visibility == View.VISIBLE) {
                        mProgressBar?.visibility = View.INVISIBLE
                    }
                    mProgressBar?.setProgress(0f)
                } catch (e: Exception) {
                    NewsstandManager.reportError(
                            ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
                    )
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Runs on the UI thread when reached through setNotDownloaded's post. Subclasses that override
     * it get the same call and the same timing.
     */
    protected open fun setNotDownloadedState() {
        try {
            mDownloadImageView?.setImageDrawable(mDownloadImage)

            if (mDownloadImageView?.visibility != View.VISIBLE) {
                mDownloadImageView?.visibility = View.VISIBLE
            }

            mDownloadSelector?.let {

                // Skips setting the background when it is already this drawable, which avoids a
                // needless background change and the layout work that follows.
                if (mDownloadImageView?.background != it) {
                    mDownloadImageView?.background = it;
                }
            }

            // Padding is set after the background: a background drawable that reports its own
            // padding replaces the view's padding when assigned, and the later call here wins.
            if (mIconPadding > 0) {
                mDownloadImageView?.setPadding(
                        mIconPadding,
                        mIconPadding,
                        mIconPadding,
                        mIconPadding
                )
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Shows the indeterminate spinner in place of the icon, for work with no progress figure. It
     * does not touch the progress bar, so call it from a state where that bar is already hidden.
     */
    open fun setShowWorking() {
        try {
            // Always posted, with no visibility check, so the spinner is made visible even if it
            // already is.
            mSpinner?.post {
                try {
                    mSpinner?.visibility = View.VISIBLE
                } catch (e: Exception) {
                    NewsstandManager.reportError(
                            ContentException(
                                    ContentException.Reason.EXCEPTION,
                                    TAG
                            ).apply { setInternalException(e) }
                    )
                }
            }

            if (mDownloadImageView?.visibility == View.VISIBLE) {
                mDownloadImageView?.post {
                    try {
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Reads the progress when posted and makes the bar visible if needed, so a first update shows
     * the bar without a separate setIsDownloading call.
     */
    open fun updateProgress(progress: Int) {
        try {
            if (mSpinner != null && mSpinner?.visibility == View.VISIBLE) {
                //Hide the spinner
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }
            if (mDownloadImageView != null && mDownloadImageView?.visibility == View.VISIBLE) {
                //Hide the download image
                mDownloadImageView?.post {
                    try {
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        NewsstandManager.reportError(
                                ContentException(
                                        ContentException.Reason.EXCEPTION,
                                        TAG
                                ).apply { setInternalException(e) }
                        )
                    }
                }
            }

            mProgressBar?.post {
                try {
                    if (mProgressBar?.visibility != View.VISIBLE) {
                       mProgressBar?.visibility = View.VISIBLE
                    }
                    // The value is passed to CircularProgressBar as given, with no range check
                    // here.
                    mProgressBar?.setProgress(progress)
                } catch (e: Exception) {
                    NewsstandManager.reportError(
                            ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
                    )
                }
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }

    /**
     * Declared after all properties, so their default values are set before readAttrs and
     * inflation run.
     */
    init {
        try {
            readAttrs(attrs)
            // With this view as root, inflate attaches the layout's children to this FrameLayout
            // and returns the FrameLayout, so the findViewById calls below search those children.
            val v: View? = inflate(context, mLayoutId, this)
            if (v != null) {
                mDownloadImageView = v.findViewById(R.id.ps_downloadButton_image)
                // mTintColour is applied only when a selector background exists; without a
                // selector, the tint attribute has no effect.
                if (mDownloadSelector != null) {
                    mDownloadImageView?.background = mDownloadSelector

                    if (mTintColour != 0) {
                        // This ImageView colour filter tints whatever image the view shows, so it
                        // applies to both the download and complete icons.
                        mDownloadImageView?.setColorFilter(mTintColour, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                mProgressBar = v.findViewById(R.id.ps_downloadButton_progress)
                mSpinner = v.findViewById(R.id.ps_downloadButton_spinner)
                if (mSpinnerTintColour != 0 && mSpinner != null) {
                    // The spinner's indeterminate drawable is mutated before tinting so other
                    // ProgressBars using the same drawable keep their own colour.
                    mSpinner?.indeterminateDrawable?.let {
                        it.mutate()?.setColorFilter(
                                PorterDuffColorFilter(
                                        mSpinnerTintColour,
                                        PorterDuff.Mode.SRC_ATOP
                                )
                        )
                    }
                }
                // Puts the button in its starting state. If inflation returned null, this is
                // skipped and every child field stays null.
                setNotDownloaded()
            }
        } catch (e: Exception) {
            NewsstandManager.reportError(
                    ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) }
            )
        }
    }
}
