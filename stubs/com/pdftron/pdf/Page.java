/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final List<Annot> mAnnots = new ArrayList<>();
    private final double mWidth, mHeight;

    Page(double width, double height) {
        mWidth = width;
        mHeight = height;
    }

    public boolean isValid() throws PDFNetException {
        return true;
    }

    public double getPageWidth() throws PDFNetException {
        return mWidth;
    }

    public double getPageHeight() throws PDFNetException {
        return mHeight;
    }

    public void annotPushBack(Annot annot) throws PDFNetException {
        mAnnots.add(annot);
    }

    public int getNumAnnots() throws PDFNetException {
        return mAnnots.size();
    }

    public Annot getAnnot(int index) throws PDFNetException {
        return mAnnots.get(index);
    }
}
