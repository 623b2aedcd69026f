package com.sollario.reader_sdk.component.reader.pdf;

/**
 * Hears the gestures on a PDF page: scaling, taps and moves.
 */
public interface PdfChangeListener {
    void scaleBegin();

    void scaleChange(boolean isPinching);

    void onScaleEnd(boolean isPinching);

    void tapped();

    boolean onMove();

    void moved();
}
