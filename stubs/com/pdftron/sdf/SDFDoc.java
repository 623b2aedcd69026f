/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.sdf;

public class SDFDoc {
    public enum SaveMode {
        NO_FLAGS, LINEARIZED, OMIT_XREF, INCREMENTAL, REMOVE_UNUSED, HEX_STRINGS, COMPATIBILITY
    }
}
