/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open and report no pages, annotations are kept but
 * never drawn.
 */
package com.pdftron.pdf;

public class ActionParameter {
    private final Action mAction;

    public ActionParameter(Action action) {
        mAction = action;
    }

    public Action getAction() {
        return mAction;
    }
}
