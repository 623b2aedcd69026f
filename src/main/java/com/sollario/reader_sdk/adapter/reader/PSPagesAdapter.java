/*
 * Supplies the PDF page fragments that PagesAdapter chooses between, returning a new instance on
 * every call. In dual-page spread mode without fit-to-width, PagesAdapter.makeFragment uses the
 * cover fragment at position 0, the rear cover at the last position and the spread fragment in
 * between. In every other mode it uses the normal page fragment.
 */
package com.sollario.reader_sdk.adapter.reader;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfCoverFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfDPSPageFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfPageFragment;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfRearCoverFragment;

/**
 * PDF reader implementation for PagesAdapter
 */
public class PSPagesAdapter extends PagesAdapter {


    private final static String TAG = "PS_" + PSPagesAdapter.class.getSimpleName();


    /**
     * Class Constructor
     */
    public PSPagesAdapter(FragmentManager fragmentManager) {
        // Starts with no contents; updateContents can supply them later.
        super(fragmentManager);
    }

    @Override
    public PageFragment getPageFragment() {
        return new PSPdfPageFragment();
    }

    @Override
    public PageFragment getCoverPageFragment() {
        return new PSPdfCoverFragment();
    }

    @Override
    public PageFragment getDPSPageFragment() {
        return new PSPdfDPSPageFragment();
    }

    @Override
    public PageFragment getRearCoverPageFragment() {
        return new PSPdfRearCoverFragment();
    }

}
