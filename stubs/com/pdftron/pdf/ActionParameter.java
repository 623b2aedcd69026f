/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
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
