/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;

public class ElementBuilder {
    public ElementBuilder() throws PDFNetException {
    }

    public Element createImage(Image image, Matrix2D matrix) throws PDFNetException {
        return new Element();
    }

    public void destroy() throws PDFNetException {
    }
}
