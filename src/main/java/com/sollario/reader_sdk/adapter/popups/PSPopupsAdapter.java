/*
 * Supplies pop-up pages to PagesAdapter. Every fragment request, whether for an ordinary, cover,
 * double-page spread or rear cover slot, returns a new PSPopupPageFragment, so pop-up content
 * looks the same in any slot that PagesAdapter.makeFragment picks.
 */
package com.sollario.reader_sdk.adapter.popups;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.adapter.reader.PagesAdapter;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.fragment.page.popup.PSPopupPageFragment;

/**
 * Implementation of PagesAdapter for Pop-ups, every page type uses the same pop-up fragment
 */
public class PSPopupsAdapter extends PagesAdapter {

    /**
     * Contents are given to the base class here, while PSPagesAdapter starts without contents.
     */
    public PSPopupsAdapter(FragmentManager fragmentManager, PageGroups contents) {
        super(fragmentManager, contents);
    }

    @Override
    public PageFragment getPageFragment() {
        return new PSPopupPageFragment();
    }

    @Override
    public PageFragment getCoverPageFragment() {
        // Delegates so that each call still returns a new fragment instance.
        return getPageFragment();
    }

    @Override
    public PageFragment getDPSPageFragment() {
        return getPageFragment();
    }

    @Override
    public PageFragment getRearCoverPageFragment() {
        return getPageFragment();
    }

}
