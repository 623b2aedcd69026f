/*
 * Rear-cover PDF fragment whose updateOrientation fits the whole page and lays pages out in FACING
 * pairs, unlike the front cover's FACING_COVER mode, and does not consult the fit-to-width flag.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.pdftron.pdf.PDFViewCtrl;

/**
 * Implementation of PSPdfPageFragment which is used for displaying the rear cover. Provides
 * alternative updateOrientation implementation.
 */
public class PSPdfRearCoverFragment extends PSPdfPageFragment {

    private static final String TAG = PSPdfRearCoverFragment.class.getSimpleName();

    @Override
    public void updateOrientation(){
        try {
            if (mPdfViewCtrl != null) {
                // Nothing is set when the viewer is null; viewer errors are reported through
                // ReaderManager and the method returns normally.
                mPdfViewCtrl.setPageViewMode(PDFViewCtrl.PageViewMode.FIT_PAGE);
                mPdfViewCtrl.setPagePresentationMode(PDFViewCtrl.PagePresentationMode.FACING);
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
