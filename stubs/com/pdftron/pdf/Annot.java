/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;

public class Annot {
    public static class BorderStyle {
        private double mWidth;

        public void setWidth(double width) throws PDFNetException {
            mWidth = width;
        }

        public double getWidth() {
            return mWidth;
        }
    }

    private Obj mAppearance;
    private String mContents;
    private BorderStyle mBorderStyle = new BorderStyle();

    public boolean isValid() throws PDFNetException {
        return true;
    }

    public void setAppearance(Obj appearance) throws PDFNetException {
        mAppearance = appearance;
    }

    public void setContents(String contents) throws PDFNetException {
        mContents = contents;
    }

    public String getContents() throws PDFNetException {
        return mContents;
    }

    public BorderStyle getBorderStyle() throws PDFNetException {
        return mBorderStyle;
    }

    public void setBorderStyle(BorderStyle borderStyle) throws PDFNetException {
        mBorderStyle = borderStyle;
    }
}
