/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

public class Rect {
    private double mX1, mY1, mX2, mY2;

    public Rect() throws PDFNetException {
    }

    public Rect(double x1, double y1, double x2, double y2) throws PDFNetException {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    public double getX1() throws PDFNetException {
        return mX1;
    }

    public double getY1() throws PDFNetException {
        return mY1;
    }

    public double getX2() throws PDFNetException {
        return mX2;
    }

    public double getY2() throws PDFNetException {
        return mY2;
    }

    public boolean contains(double x, double y) throws PDFNetException {
        return x >= Math.min(mX1, mX2) && x <= Math.max(mX1, mX2) && y >= Math.min(mY1, mY2) && y <= Math.max(mY1, mY2);
    }
}
