/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf.annots;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Action;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

public class Link extends Annot {
    private Action mAction;
    private Rect mRect;

    public static Link create(PDFDoc doc, Rect position, Action action) throws PDFNetException {
        Link link = new Link();
        link.mAction = action;
        link.mRect = position;
        return link;
    }

    /** Where the link lies on its page, in PDF units from the bottom left. */
    public Rect getRect() throws PDFNetException {
        return mRect;
    }

    public Action getAction() throws PDFNetException {
        return mAction;
    }

    public void setHighlightingMode(int mode) throws PDFNetException {
    }
}
