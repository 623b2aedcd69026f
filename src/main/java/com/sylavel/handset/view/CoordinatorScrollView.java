/*
 * A ScrollView that tracks one ExpandableTextView, so that expanding a different one inside it
 * collapses the one expanded before.
 */
package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CoordinatorScrollView extends ScrollView {

    ExpandableTextView expandedTextView;

    public CoordinatorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandedTextView(View view) {
        if (expandedTextView != view) {
            if (expandedTextView != null && !expandedTextView.isCollapsed()) {
                // Collapses the old view with notifyParent false, so its toggle doesn't call back
                // into this method.
                expandedTextView.toggle(false);
            }
            // The cast requires the caller to pass an ExpandableTextView.
            expandedTextView = (ExpandableTextView) view;
        }
    }
}
