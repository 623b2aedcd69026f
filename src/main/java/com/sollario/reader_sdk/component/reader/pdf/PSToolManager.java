/*
 * Extends the PDF library's ToolManager so that scale, single-tap and move gestures are reported
 * to a PdfChangeListener held in a public field. Every hook checks that listener for null first,
 * so with none set the gestures pass silently. The two zoom fields are never written in this
 * class.
 */
package com.sollario.reader_sdk.component.reader.pdf;

import android.view.MotionEvent;

import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.tools.ToolManager;

/**
 * The tool manager of a reader page: it passes scale, tap and move gestures to its change
 * listener and keeps the zoom before and after the last scale.
 */
public class PSToolManager extends ToolManager {
    public PdfChangeListener mPdfChangeListener;
    public double mPreviousZoom;
    public double mCalculatedZoom;

    public PSToolManager(PDFViewCtrl pdfViewCtrl) {
        super(pdfViewCtrl);
    }

    public boolean onScaleBegin(float x, float y) {
        if (mPdfChangeListener != null) {
            mPdfChangeListener.scaleBegin();
        }
        // Returns false whatever the listener does, so scaling is never reported as consumed here;
        // onScale and onScaleEnd work the same way.
        return false;
    }

    public boolean onScale(float x, float y) {
        if (mPdfChangeListener != null) {
            mPdfChangeListener.scaleChange(true);
        }
        return false;
    }

    public boolean onScaleEnd(float x, float y) {
        if (mPdfChangeListener != null) {
            mPdfChangeListener.onScaleEnd(true);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mPdfChangeListener != null) {
            mPdfChangeListener.tapped();
        }
        // The tap is reported first, then the library's own tap handling still runs and gives the
        // result.
        return super.onSingleTapConfirmed(e);
    }

    public boolean onMove() {
        if (mPdfChangeListener != null) {
            // The listener's onMove answer becomes the return value, and moved() is called after
            // it every time.
            boolean handled = mPdfChangeListener.onMove();
            mPdfChangeListener.moved();
            return handled;
        }
        return false;
    }
}
