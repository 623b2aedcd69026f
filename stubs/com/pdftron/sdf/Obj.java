/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.sdf;

import com.pdftron.common.PDFNetException;

import java.util.HashMap;
import java.util.Map;

public class Obj {
    private final Map<String, Object> mValues = new HashMap<>();

    public Obj putRect(String key, double x1, double y1, double x2, double y2) throws PDFNetException {
        mValues.put(key, new double[] {x1, y1, x2, y2});
        return this;
    }

    private String mText;

    public Obj putText(String key, String text) {
        Obj value = new Obj();
        value.mText = text;
        mValues.put(key, value);
        return value;
    }

    public Obj findObj(String key) throws PDFNetException {
        Object value = mValues.get(key);
        return value instanceof Obj ? (Obj) value : null;
    }

    public String getAsPDFText() throws PDFNetException {
        return mText;
    }

    public Obj putName(String key, String name) throws PDFNetException {
        mValues.put(key, name);
        return this;
    }
}
