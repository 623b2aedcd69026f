package com.sollario.reader_sdk.component.styling;

import android.view.View;

/**
 * Applies configured colours to views.
 */
public interface IStylingManager {
    void setViewTint(View view, int tintColor);
}
