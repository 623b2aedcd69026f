package com.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the e-paper's serif body face (the system serif). */
public class GeorgiaTextView extends TextView {
    public GeorgiaTextView(Context context) {
        super(context);
        setTypeface(Typeface.SERIF);
    }

    public GeorgiaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SERIF);
    }
}
