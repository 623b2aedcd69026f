/*
 * Declares a menu's content view, whose NavigationItem list can be read and replaced.
 */
package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.navigation.NavigationItem;
import java.util.List;

public interface IMenuContentView {
    /**
     * The view gets the PSMenuHelper it works with and reports loading, or a ContentException,
     * through the callback.
     */
    void setup(PSMenuHelper menuHelper, LoadingCallback callback);
    List<NavigationItem> getItemsList();
    void setItemsList(List<NavigationItem> items);
}
