/*
 * Switches the text to the sans-serif-condensed family, with each constructor calling init after
 * TextView has applied its attributes.
 */
package com.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the e-paper's condensed face (the system sans-serif-condensed). */
public class RobotoCondensedTextView extends TextView {
    public RobotoCondensedTextView(Context context) {
        super(context);
        init();
    }

    public RobotoCondensedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoCondensedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps a style such as bold that was already set, falling back to NORMAL when there is no
        // typeface.
        setTypeface(Typeface.create("sans-serif-condensed", getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle()));
    }
}
