package app.pageview;

import android.content.Context;

import com.artifex.mupdf.android.SmediaReaderView;

/** The Gen A reader's page strip: the MuPDF reader view without an issue logger. */
public class PageReaderView extends SmediaReaderView {
    public PageReaderView(Context context) {
        super(context, null, 0, null);
    }
}
