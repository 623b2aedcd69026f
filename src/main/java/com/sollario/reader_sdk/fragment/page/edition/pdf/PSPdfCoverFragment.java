/*
 * Cover-page PDF fragment that replaces the parent's orientation handling with a fixed layout: it
 * fits the whole page and uses facing-cover presentation, without consulting the fit-to-width
 * flag.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.pdftron.pdf.PDFViewCtrl;

/**
 * Fragment used for displaying the front cover. Provides alternative updateOrientation
 * implementation.
 */
public class PSPdfCoverFragment extends PSPdfPageFragment {

    private static final String TAG = PSPdfCoverFragment.class.getSimpleName();

    @Override
    public void updateOrientation(){
        // A null viewer makes this a no-op, and any viewer failure is wrapped in a
        // ContentException and reported through ReaderManager instead of being thrown to the
        // caller.
        try {
            if (mPdfViewCtrl != null) {
                mPdfViewCtrl.setPageViewMode(PDFViewCtrl.PageViewMode.FIT_PAGE);
                mPdfViewCtrl.setPagePresentationMode(PDFViewCtrl.PagePresentationMode.FACING_COVER);
            }
        } catch (Exception e){
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION,
                    TAG
            );
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }
}
