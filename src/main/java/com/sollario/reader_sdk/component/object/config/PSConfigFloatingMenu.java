/*
 * Extends a menu with one extra floating action button item, whose image URLs are appended after
 * the ones the menu itself reports.
 */
package com.sollario.reader_sdk.component.object.config;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;

/**
 * A menu with a floating action button.
 */
public class PSConfigFloatingMenu extends PSConfigMenu {

    private static final String TAG = PSConfigFloatingMenu.class.getSimpleName();

    public PSConfigItem fab;

    @Override
    public ArrayList<String> getCachableImages() {
        // The parent may return null. In that case the fab's images go into a new list rather than
        // being dropped.
        ArrayList<String> tmp = super.getCachableImages();

        try {
            ArrayList<String> itemList = getFab() != null ? getFab().getCachableImages() : null;
            if (itemList != null) {
                if (tmp == null) {
                    tmp = new ArrayList<String>(itemList);
                } else {
                    tmp.addAll(itemList);
                }
            }
        } catch(Exception e){
            // If the fab lookup throws, the error is reported and the parent's list, which may be
            // null, is still returned.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return tmp;
    }

    public PSConfigItem getFab() {
        return fab;
    }

    public void setFab(PSConfigItem fab) {
        this.fab = fab;
    }
}
