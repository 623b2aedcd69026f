package com.sollario.reader_sdk.component.listener;

import android.view.View;

/**
 * A click listener that also hears the index of the item clicked; the holders that know the index
 * call onClick(View, int) instead of onClick(View).
 */
public interface OnClickedIndexListener extends View.OnClickListener {
    void onClick(View v, int index);

    @Override
    default void onClick(View v) {
    }
}
