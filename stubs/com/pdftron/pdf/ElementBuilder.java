/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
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
