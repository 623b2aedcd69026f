package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The layout of a message bar (ui.widgets.MessageBar): the bottom navigation bar moves with it.
 */
public class MessageBarLayout extends LinearLayout {

    public MessageBarLayout(Context context) {
        super(context);
    }

    public MessageBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
