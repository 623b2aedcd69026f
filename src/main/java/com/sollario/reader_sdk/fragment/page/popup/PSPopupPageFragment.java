package com.sollario.reader_sdk.fragment.page.popup;

/**
 * One article page of the articles reader. Article HTML is not encrypted, so there is nothing to decrypt.
 */
public class PSPopupPageFragment extends PopupPageFragment {

    @Override
    public boolean decrypt() {
        return true;
    }
}
