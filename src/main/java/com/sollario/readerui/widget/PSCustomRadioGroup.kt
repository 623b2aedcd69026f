/*
 * A RadioGroup that makes the newly checked RadioButton bold, puts the previously checked one back
 * to the regular typeface, and then passes the checked id to an optional external listener. The
 * fonts are loaded once at construction. If either font is missing, the group falls back to the
 * button's own typeface. previousCheckedItem carries state from one check change to the next.
 * shouldBoldChecked can turn the styling off, but the listener is still called.
 */
package com.sollario.readerui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

import androidx.core.content.res.ResourcesCompat

/**
 * Extension allowing simple implementation of RadioGroup with bold
 */
open class PSCustomRadioGroup(context: Context?, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    /**
     * Only one external listener is held, so each call to addChangeListener replaces the last one.
     */
    protected open var changeListener: ((Int) -> Unit)? = null
    protected open var boldTypeface: Typeface? = null
    protected open var regularTypeface: Typeface? = null
    /**
     * This is the button made bold last, kept so the next change can restore it. It is null until
     * the first check.
     */
    protected open var previousCheckedItem: RadioButton? = null
    protected open var shouldBoldCheckedItem = true

    init {
        try {
            if (context != null) {
                // The fonts are loaded only when a context is given. Otherwise both stay null, and
                // every change takes the fallback branch.
                regularTypeface = ResourcesCompat.getFont(context, R.font.ps_fonts_default)
                boldTypeface = ResourcesCompat.getFont(context, R.font.ps_fonts_default_bold)
            }
            setOnCheckedChangeListener{ radioGroup,
                                                                                              checkedId ->
                try {
                    if (shouldBoldCheckedItem) {
                        // When the check is cleared, checkedId is -1 and findViewById returns
                        // null. No styling changes then, but the listener below still receives -1.
                        val v = findViewById<View>(checkedId)
                        if (v is RadioButton) {
                            if (regularTypeface != null && boldTypeface != null) {
                                previousCheckedItem?.typeface = regularTypeface
                                v.setTypeface(boldTypeface, Typeface.BOLD)
                            } else {
                                previousCheckedItem?.typeface = regularTypeface
                                regularTypeface = v.typeface
                                v.setTypeface(v.typeface, Typeface.BOLD)
                            }
                            previousCheckedItem = v
                        }
                    }
                    // This runs whether or not bolding is on.
                    changeListener?.invoke(checkedId)
                } catch (ex: Exception) {
                    val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cx.setInternalException(ex)
                    NewsstandManager.reportError(cx)
                }
            }
        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }

    open fun addChangeListener(externalListener: (Int) -> Unit) {
        changeListener = externalListener
    }

    /**
     * Turning bolding off does not un-bold the button that is already checked.
     */
    open fun shouldBoldChecked(shouldBold: Boolean) {
        shouldBoldCheckedItem = shouldBold
    }

    companion object {
        val TAG: String = PSCustomRadioGroup::class.java.simpleName
    }
}
