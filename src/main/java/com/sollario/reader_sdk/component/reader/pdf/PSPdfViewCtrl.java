/*
 * A PDFViewCtrl with only its two constructors; the one taking attributes lets it be inflated from
 * layout XML.
 */
package com.sollario.reader_sdk.component.reader.pdf;

import android.content.Context;
import android.util.AttributeSet;

import com.pdftron.pdf.PDFViewCtrl;

/**
 * The PDF view of a reader page.
 */
public class PSPdfViewCtrl extends PDFViewCtrl {
    public PSPdfViewCtrl(Context context) {
        super(context);
    }

    public PSPdfViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
