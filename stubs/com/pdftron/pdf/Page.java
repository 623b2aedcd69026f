/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final List<Annot> mAnnots = new ArrayList<>();

    public boolean isValid() throws PDFNetException {
        return true;
    }

    public double getPageWidth() throws PDFNetException {
        return 0;
    }

    public double getPageHeight() throws PDFNetException {
        return 0;
    }

    public void annotPushBack(Annot annot) throws PDFNetException {
        mAnnots.add(annot);
    }
}
