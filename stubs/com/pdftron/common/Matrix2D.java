/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.common;

public class Matrix2D {
    public Matrix2D() {
    }
}
