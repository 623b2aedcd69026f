package com.sollario.reader_sdk.activity.popups;

import com.sollario.reader_sdk.R;

/**
 * The articles ("popups") container: the reader shell with the font adjuster and the text-to-speech view,
 * hosting PSEditionReader.
 */
public class PSPopupContainerActivity extends PopupContainerActivity {

    @Override
    public int getLayout() {
        return R.layout.pspopup_container_activity;
    }
}
