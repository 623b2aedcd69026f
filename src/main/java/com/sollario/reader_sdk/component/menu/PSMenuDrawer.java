/*
 * A side drawer layout that builds one PSMenuView, driven by a PSMenuHelper, and places it on the
 * side that the config's originates setting picks. setup must run before anything else does work:
 * it stores the helper and config, registers the toolbar toggle and a close listener, creates the
 * menu view and attaches it through setupListViews. A tapped row does not run its action at once.
 * onMenuItemClicked parks the Action in a tag on this layout and closes the drawers, and
 * checkAwaitingActions reads and clears that tag when a drawer reports it has closed.
 * updateMenuContent and refreshMenu push new config into the helper and rebuild the active side's
 * views on the UI thread.
 */
package com.sollario.reader_sdk.component.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

public class PSMenuDrawer extends DrawerLayout implements IMenuView {

    private static final String TAG = "PS_" + PSMenuDrawer.class.getSimpleName();

    /**
     * Created in setup and added into whichever side drawer getOpensFrom picks; its loaded flag is
     * what isLoaded and setLoaded read and write.
     */
    private PSMenuView mMenuView;
    /**
     * Owns the left and right drawer views and recyclers; every drawer open, close and adapter
     * call goes through it, so most methods do nothing while it is null.
     */
    private PSMenuHelper mMenuHelper;
    /**
     * Taken from the helper in setup and replaced by updateMenuContent; while it or its settings
     * are null, setupListViews attaches nothing and getOpensFrom falls back to END.
     */
    private PSConfigMenu mConfig;

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Kept so that onDestroy can unregister the same instance setup added.
     */
    private DrawerListener mMenuDrawerListener;

    private EditionState mEditionState;

    private LoadingCallback mLoadingCallback;

    public PSMenuDrawer(Context context) {
        super(context);
        init(context);
    }

    public PSMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSMenuDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /*
     * Public Methods
     */
    public void closeDrawer() {
        // Closes each drawer view the helper holds, left before right; with neither present,
        // nothing happens.
        try {
            if (mMenuHelper != null) {
                View v1 = mMenuHelper.leftDrawer;
                View v2 = mMenuHelper.rightDrawer;
                if ((v1 != null && v2 != null)) {
                    closeDrawer(v1);
                    closeDrawer(v2);
                } else if (v1 != null) {
                    closeDrawer(v1);
                } else if (v2 != null) {
                    closeDrawer(v2);
                }
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    @Override
    public EditionState getEditionState() {
        return mEditionState;
    }

    //<editor-fold desc="Menu Helpers">
    public PSMenuHelper getMenuHelper() {
        return mMenuHelper;
    }
    //</editor-fold>

    @Override
    public void openDrawer(int gravity, boolean uiChange) {
        // START prefers the left drawer and falls back to the right one when there is no left one.
        // END only opens the right drawer, so END with only a left drawer does nothing, and any
        // other gravity is ignored.
        try {
            if (mMenuHelper != null) {

                if (gravity == Gravity.START) {
                    if (mMenuHelper.leftDrawer != null) {
                        openDrawer(mMenuHelper.leftDrawer);
                    } else if (mMenuHelper.rightDrawer != null) {
                        openDrawer(mMenuHelper.rightDrawer);
                    }
                } else if (gravity == Gravity.END) {
                    if (mMenuHelper.rightDrawer != null) {
                        openDrawer(mMenuHelper.rightDrawer);
                    }
                }
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    public int getOpensFrom() {
        // Matches the originates text ignoring case: "Right" gives END and "LEFT" gives START. Any
        // other text, a missing config or settings, or a null originates (which throws and is
        // reported) ends at the END default below.
        try {
            if (mConfig != null && mConfig.settings != null) {
                String opens = mConfig.settings.originates;
                if (opens.equalsIgnoreCase("right")) {
                    return GravityCompat.END;
                } else if (opens.equalsIgnoreCase("left")) {
                    return GravityCompat.START;
                }
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }

        return GravityCompat.END;
    }

    public void openDrawer() {
        // Same pairing as closeDrawer: every drawer view the helper holds is opened, left first.
        try {
            if (mMenuHelper != null) {
                View v1 = mMenuHelper.leftDrawer;
                View v2 = mMenuHelper.rightDrawer;
                if ((v1 != null && v2 != null)) {
                    openDrawer(v1);
                    openDrawer(v2);
                } else if (v1 != null) {
                    openDrawer(v1);
                } else if (v2 != null) {
                    openDrawer(v2);
                }
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }
    //</editor-fold>

    //<editor-fold desc="IMenuView Implementations">
    public boolean isDrawerOpen() {
        // Returns the left drawer's state whenever a left drawer exists, even if the right one is
        // open. The right drawer is asked only when there is no left one.
        try {
            if (mMenuHelper != null) {
                if (mMenuHelper.leftDrawer != null) {
                    return isDrawerOpen(mMenuHelper.leftDrawer);
                } else if (mMenuHelper.rightDrawer != null) {
                    return isDrawerOpen(mMenuHelper.rightDrawer);
                }
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }

        // Reached only when the helper or both of its drawer views are missing; it then asks the
        // layout about its END edge.
        return isDrawerOpen(Gravity.END);
    }

    /**
     * A null menu view counts as loaded, so a drawer that was never set up does not hold up a
     * caller waiting on isLoaded.
     */
    @Override
    public boolean isLoaded() {
        /*
         * Only check whether the specific menu view is loaded
         * Not the NavBar Menu
         */
        return (mMenuView == null ? true : mMenuView.isLoaded());
    }

    @Override
    public void onDestroy() {
        // Destroys both recyclers' helper state before the listener is removed; a failure in the
        // helper skips the listener removal, because both steps share one catch.
        try {
            if (mMenuHelper != null) {
                if (mMenuHelper.leftRecycler != null) {
                    mMenuHelper.onDestroy(mMenuHelper.leftRecycler);
                }
                if (mMenuHelper.rightRecycler != null) {
                    mMenuHelper.onDestroy(mMenuHelper.rightRecycler);
                }
            }

            // Clearing the field means a second onDestroy skips this step instead of removing a
            // listener twice.
            if (mMenuDrawerListener != null) {
                removeDrawerListener(mMenuDrawerListener);
                mMenuDrawerListener = null;
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    @Override
    public void refreshMenu() {
        // Deferred to the view's message queue, so it runs on the UI thread; when it follows
        // updateMenuContent, the new config is already stored and getOpensFrom reads it at run
        // time.
        post(() -> {
            try {
                if (mMenuHelper != null) {
                    // getOpensFrom only returns START or END, and GravityCompat and Gravity share
                    // those values, so exactly one branch runs.
                    switch (getOpensFrom()) {
                        case Gravity.END:
                            mMenuHelper.updateMenuViews(mMenuHelper.rightDrawer);
                            // Position 0 and All are the same arguments setupListViews passed to
                            // setupAdapter when it first built this recycler's adapter.
                            mMenuHelper.updateAdapter(mMenuHelper.rightRecycler, 0, PSMenuHelper.TargetViewDirection.All);
                            break;
                        case Gravity.START:
                            mMenuHelper.updateMenuViews(mMenuHelper.leftDrawer);
                            mMenuHelper.updateAdapter(mMenuHelper.leftRecycler, 0, PSMenuHelper.TargetViewDirection.All);
                            break;
                    }
                }
            } catch (Exception e) {
                ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exeception.setInternalException(e);
                ReaderManager.getInstance().reportError(exeception);
            }
        });
    }

    @Override
    public void setEditionState(EditionState state) {
        mEditionState = state;
    }

    @Override
    public void setLoaded(boolean isLoaded) {
        // Only the menu view's flag changes; the navigation bar menu is not touched, matching what
        // isLoaded checks.
        try {
            if (mMenuView != null) {
                mMenuView.setLoaded(isLoaded);
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Setup">
    public void setup(Context context, Toolbar toolbar, PSMenuHelper menuHelper, LoadingCallback loadingCallback) {
        try {
            // Same as the five-argument form with initSlider set to true, so a drawer toggle is
            // built whenever a non-null toolbar is given.
            setup(context, toolbar, menuHelper, true, loadingCallback);
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    public void setup(Context context, Toolbar toolbar, PSMenuHelper menuHelper, boolean initSlider, LoadingCallback loadingCallback) {
        try {
            // With a null context nothing is assigned, and the drawer keeps whatever state it had
            // before.
            if (context != null) {

                /*
                 * Init Menu Helper
                 */
                mMenuHelper = menuHelper;
                // A null menuHelper throws here after mMenuHelper has already been set to null;
                // the outer catch reports it and the rest of setup is skipped.
                mConfig = menuHelper.getConfig();

                /*
                 * Set Loading Callback
                 */
                mLoadingCallback = loadingCallback;

                /*
                 * Initialize Drawer
                 */
                if (initSlider && toolbar != null) {
                    // With initSlider false or no toolbar, no toggle is made, and the drawer opens
                    // only through gestures or the open methods.
                    setupDrawerToggle(toolbar);
                }

                /*
                 * Setup Drawer Listener
                 */
                mMenuDrawerListener = new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        try {
                            // Actions run on close rather than on tap, so a menu action starts
                            // only after the drawer has finished sliding shut; the other three
                            // callbacks are left empty on purpose.
                            checkAwaitingActions(drawerView);
                        } catch (Exception e) {
                            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exeception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exeception);
                        }
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                };
                addDrawerListener(mMenuDrawerListener);

                /*
                 * Setup Menu View
                 */
                mMenuView = new PSMenuView(context);
                // The menu view must exist before setupListViews at the end of setup, because that
                // step adds this view into the chosen side drawer.
                mMenuView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mMenuView.setup(mMenuHelper, loadingCallback);
                // Starts unloaded, so isLoaded reports false until setLoaded(true) is called on
                // this drawer.
                mMenuView.setLoaded(false);

                /*
                 * Setup Menu Items
                 */
                setupListViews();
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    public void setupListViews() {
        try {
            /*
             * Verify Properly Configured
             */
            if (mConfig == null || mConfig.settings == null) {
                // Without config or settings, no menu view is attached and no adapter is created.
                return;
            }

            /*
             * Check Event Listener
             */
            View.OnClickListener listener = this::onMenuItemClicked;

            /*
             * Check Opens From
             */
            switch (getOpensFrom()) {
                // The menu view goes into the drawer on the side getOpensFrom picks, and that
                // side's recycler gets an adapter whose row clicks all go to onMenuItemClicked.
                case Gravity.START:

                    /*
                     * Add Menu View to Side Menu
                     */
                    mMenuHelper.addViewWithGravity(this, mMenuView, Gravity.START);

                    // Position 0 and All here must match what refreshMenu passes to updateAdapter
                    // for the same recycler.
                    mMenuHelper.setupAdapter(mMenuHelper.leftRecycler, listener, 0, PSMenuHelper.TargetViewDirection.All, mLoadingCallback);
                    break;
                case Gravity.END:

                    /*
                     * Add Menu View to Side Menu
                     */
                    mMenuHelper.addViewWithGravity(this, mMenuView, Gravity.END);

                    mMenuHelper.setupAdapter(mMenuHelper.rightRecycler, listener, 0, PSMenuHelper.TargetViewDirection.All, mLoadingCallback);
                    break;
            }

        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    @Override
    public void updateMenuContent(PSConfigMenu menuConfig, PSConfigNavigationBarItems navBarItems, boolean refreshContent) {
        try {
            // Stored even when the helper is null, so later calls to getOpensFrom and
            // setupListViews see the new config.
            mConfig = menuConfig;
            if (mMenuHelper != null) {
                mMenuHelper.updateConfig(menuConfig);
                mMenuHelper.updateNavBarExtras(navBarItems);
            }

            // With refreshContent false, the helper holds the new config but the visible views are
            // not rebuilt until refreshMenu is called.
            if (refreshContent) {
                refreshMenu();
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }
    //</editor-fold>

    /*
     * Private Methods
     */
    private Activity getActivity() {
        // Returns null when the view's context is not an Activity; that cast failure is reported
        // only in debug builds.
        Activity activity = null;
        try {
            activity = (Activity) getContext();
        } catch (ClassCastException e) {
            if (PSUtils.isDebug()) {
                ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exeception.setInternalException(e);
                ReaderManager.getInstance().reportError(exeception);
            }
        }
        return activity;
    }

    private void init(Context context) {
        try {
            isInEditMode();
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    private void setupDrawerToggle(Toolbar toolbar) {
        try {
            // The toggle gets this layout and the toolbar so the toolbar's navigation button opens
            // and closes the drawer. It is registered as a drawer listener so its icon follows the
            // slide; the two strings are its open and close accessibility descriptions.
            mDrawerToggle = new ActionBarDrawerToggle(getActivity(), this, toolbar, R.string.open, R.string.tools_misc_close);
            addDrawerListener(mDrawerToggle);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    //<editor-fold desc="Callback Methods">
    protected void checkAwaitingActions(View drawerView) {
        try {

            /*
             * Check Awaiting Actions
             */
            Object tag = getTag(R.id.tag_itemAction);
            // Cleared before dispatch so each parked action fires at most once. When both drawers
            // close, onDrawerClosed runs for each, and the second call finds no tag.
            setTag(R.id.tag_itemAction, null);

            // Anything other than an Action, including null after a plain close, is ignored.
            if (tag instanceof Action) {
                Action action = (Action) tag;
                Action.ActionName actionName = action.getName();
                if (actionName != null) {
                    /*
                     * Ignore Toggle Menu items
                     * These menus are guaranteed to be closed at this point
                     */
                    if (actionName.equals(Action.ActionName.TOGGLE_MENU)) {
                        Log.d(TAG, "Ignoring " + actionName + ", menu should already be closed");
                    } else {
                        // Every other named action goes to the shared action manager only after
                        // the drawer has closed.
                        ReaderManager.getInstance().getActionManager().notify(action);
                    }
                }
            }
        } catch (Exception e) {
            ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exeception.setInternalException(e);
            ReaderManager.getInstance().reportError(exeception);
        }
    }

    /**
     * Menu Item Click Handler
     */
    protected void onMenuItemClicked(View view) {

        // Row views carry their PSConfigItemState under tag_itemConfig. Only items whose action
        // yields an Action with a non-null name are handled; other taps do nothing and leave the
        // drawer open.
        if (view != null) {
            try {
                Object tag = view.getTag(R.id.tag_itemConfig);

                if (tag instanceof PSConfigItemState) {
                    PSConfigItemState itemConfig = (PSConfigItemState) tag;

                    if (itemConfig.action != null) {
                        Action itemAction = new Action(itemConfig.action);
                        Action.ActionName actionName = itemAction.getName();
                        if (actionName != null) {
                            // Parked on this layout rather than run now; closeDrawer triggers
                            // onDrawerClosed, which passes it to checkAwaitingActions.
                            setTag(R.id.tag_itemAction, itemAction);
                            closeDrawer();
                        }
                    }
                }
            } catch (Exception e) {
                ContentException exeception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exeception.setInternalException(e);
                ReaderManager.getInstance().reportError(exeception);
            }
        }
    }
    //</editor-fold>
}
