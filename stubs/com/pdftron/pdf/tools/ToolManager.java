/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.pdf.tools;

import com.pdftron.pdf.PDFViewCtrl;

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
}
