/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf.tools;

import android.view.MotionEvent;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.ActionParameter;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.annots.Link;
import com.pdftron.pdf.utils.ActionUtils;

/** Holds the current tool of a PDF view. */
public class ToolManager implements PDFViewCtrl.ToolManager {

    public enum ToolMode {
        PAN, ANNOT_EDIT, TEXT_SELECT
    }

    /** A tool of the manager. */
    public interface Tool {
        ToolMode getToolMode();
    }

    private final PDFViewCtrl mPdfViewCtrl;
    private Tool mTool;
    private boolean mReadOnly;

    public ToolManager(PDFViewCtrl pdfViewCtrl) {
        mPdfViewCtrl = pdfViewCtrl;
    }

    public PDFViewCtrl getPDFViewCtrl() {
        return mPdfViewCtrl;
    }

    public Tool createTool(final ToolMode mode, Tool previous) {
        return () -> mode;
    }

    public void setTool(Tool tool) {
        mTool = tool;
    }

    public Tool getTool() {
        return mTool;
    }

    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public void setBuiltInPageNumberIndicatorVisible(boolean visible) {
    }

    /** A single tap on a link runs its action through ActionUtils' intercept callback, as the viewer's pan tool does. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        try {
            Annot annot = mPdfViewCtrl.getAnnotationAt((int) e.getX(), (int) e.getY());
            ActionUtils.ActionInterceptCallback callback = ActionUtils.getInstance().getActionInterceptCallback();
            return annot instanceof Link && callback != null
                    && callback.onInterceptExecuteAction(new ActionParameter(((Link) annot).getAction()), mPdfViewCtrl);
        } catch (PDFNetException ex) {
            return false;
        }
    }
}
