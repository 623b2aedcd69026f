/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.pdf.annots;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Action;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.Rect;

public class Link extends Annot {
    private Action mAction;

    public static Link create(PDFDoc doc, Rect position, Action action) throws PDFNetException {
        Link link = new Link();
        link.mAction = action;
        return link;
    }

    public Action getAction() throws PDFNetException {
        return mAction;
    }

    public void setHighlightingMode(int mode) throws PDFNetException {
    }
}
