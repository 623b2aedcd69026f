package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the e-paper's Roboto face (the system sans-serif). */
public class RobotoTextView extends TextView {
    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
