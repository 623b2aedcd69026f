package com.sollario.reader_sdk.component.listener;

/**
 * Hears which image of a carousel is now in the middle, and whether the user moved it.
 */
public interface OnMainImageChangedListener {
    void onMainImageChanged(int index, boolean isUserScrolling);
}
