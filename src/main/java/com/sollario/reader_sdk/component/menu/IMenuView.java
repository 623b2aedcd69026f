/*
 * Declares a menu view that tracks whether it has loaded and can be refreshed or destroyed. It
 * takes new menu configuration and navigation-bar extras, with a flag for whether to refresh, and
 * holds an EditionState.
 */
package com.sollario.reader_sdk.component.menu;

import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;

public interface IMenuView {
    void setLoaded(boolean isLoaded);
    boolean isLoaded();
    void refreshMenu();
    void onDestroy();
    void updateMenuContent(PSConfigMenu menuConfig, PSConfigNavigationBarItems extras, boolean shouldRefreshMenu);
    void setEditionState(EditionState editionState);
    EditionState getEditionState();
}
