/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;

public class Action {
    private final String mUri;

    private Action(String uri) {
        mUri = uri;
    }

    public static Action createURI(PDFDoc doc, String uri) throws PDFNetException {
        return new Action(uri);
    }

    public boolean isValid() throws PDFNetException {
        return mUri != null;
    }

    /** 5 is a URI action, the only kind the stand-in makes. */
    public int getType() throws PDFNetException {
        return 5;
    }

    public Obj getSDFObj() throws PDFNetException {
        Obj obj = new Obj();
        obj.putText("URI", mUri);
        return obj;
    }
}
