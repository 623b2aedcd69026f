/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf.annots;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;

public class Markup extends Annot {
    public void setColor(ColorPt color, int components) throws PDFNetException {
    }

    public void setInteriorColor(ColorPt color, int components) throws PDFNetException {
    }

    public void setOpacity(double opacity) throws PDFNetException {
    }
}
