/*
 * Stand-in for PDFTron PDFNet (com.pdftron), a closed SDK that is not served: only the members that
 * the app calls. It renders nothing: documents open with the pages of their page tree, annotations
 * are kept but never drawn, and a tap on the view runs the link under the finger.
 */
package com.pdftron.pdf;

import android.content.Context;

import com.pdftron.common.PDFNetException;

public final class PDFNet {
    private static boolean sInitialized;

    private PDFNet() {
    }

    public static void initialize(Context context, int resourceId, String licenseKey) throws PDFNetException {
        sInitialized = true;
    }

    public static boolean hasBeenInitialized() {
        return sInitialized;
    }

    public static double getVersion() throws PDFNetException {
        return 0;
    }
}
