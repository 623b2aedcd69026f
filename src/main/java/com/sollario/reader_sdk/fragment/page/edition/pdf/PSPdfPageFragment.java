/*
 * PDF content-page fragment that decrypts its document through the reader's encryption manager and
 * picks the viewer layout in updateOrientation. The lifecycle and setup overrides here only
 * delegate to the superclass, and the front and rear cover subclasses replace only
 * updateOrientation.
 */
package com.sollario.reader_sdk.fragment.page.edition.pdf;

import android.os.Bundle;
import android.view.View;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFViewCtrl;

/**
 * Fragment used for displaying typical PDF content pages.
 */
public class PSPdfPageFragment extends PdfPageFragment {

    private static final String TAG = "PSPdfPageFragment";

    @Override
    public boolean decrypt() {
        // The content's parent id is passed as the PDF password, and the boolean result is
        // whatever the encryption manager reports.
        return decryptPdfDoc(mPdfDoc, mContent.getParentId());
    }

    @Override
    public boolean decryptPdfDoc(PDFDoc pdfDocument, String password){
        return mReaderManager.getEncryptionManager().decryptPdf(pdfDocument, password);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setupPdf() {
        super.setupPdf();
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
    }

    @Override
    public void updateOrientation(){
        try {
            if (mPdfViewCtrl != null) {
                // Fit-to-width pages get FIT_WIDTH and all others FIT_PAGE; in both cases pages
                // are then shown one at a time with SINGLE presentation.
                if (!isFitToWidth()) {
                    mPdfViewCtrl.setPageViewMode(PDFViewCtrl.PageViewMode.FIT_PAGE);
                } else {
                    mPdfViewCtrl.setPageViewMode(PDFViewCtrl.PageViewMode.FIT_WIDTH);
                }

                mPdfViewCtrl.setPagePresentationMode(PDFViewCtrl.PagePresentationMode.SINGLE);
            }
        } catch (Exception e){
            // Errors are reported through ReaderManager and swallowed, so a failed layout change
            // leaves the viewer in its previous mode.
            ContentException exception = new ContentException(
                    ContentException.Reason.EXCEPTION,
                    TAG
            );
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }
}
