/*
 * Hosts a reader fragment and coordinates everything around it: the drawer menu, the draggable
 * floating menu and its button, the header and footer nav bars, a tutorial overlay, banner ads and
 * a page-number dialog. The setup overrides resolve the edition from the intent's courier object
 * or from a saved renewal file, build the menus, tutorial and ads, and loadContent then either
 * reattaches an existing reader fragment or asks ReaderManager to create one. Actions reach
 * handleAction through the shared action manager; it records each in a five-slot history,
 * dispatches on its name, and turns state-bearing actions into index-aligned lists of actions and
 * item states. refreshControls pushes those lists to the header, footer, drawer and floating menu.
 * onMenuAndNavLoaded publishes the edition's download state only once every present menu and nav
 * bar reports loaded, and the lifecycle methods toggle observer registration, save the edition for
 * renewal and tear down the ads.
 */
package com.sollario.reader_sdk.activity.reader;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.CustomToolbarActivity;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.menu.IMenuView;
import com.sollario.reader_sdk.component.menu.PSFloatingMenu;
import com.sollario.reader_sdk.component.menu.PSMenuDrawer;
import com.sollario.reader_sdk.component.menu.PSMenuFAB;
import com.sollario.reader_sdk.component.menu.PSMenuHelper;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.PSAdvert;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuItems;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.misc.ActionStateHolder;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.tutorial.TutorialView;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base for reader screens. As IActionListener it receives actions, and as
 * IReaderContainer it hosts the reader fragment, which is adopted through setReader. Lint's
 * hardcoded left/right warning is suppressed for the whole class.
 */
@SuppressLint("RtlHardcoded")
public abstract class ReaderContainerActivity extends CustomToolbarActivity implements IActionListener, IReaderContainer {

    /*****************/
    /*** CONSTANTS ***/
    /*****************/

    private static final String TAG = "PS_" + ReaderContainerActivity.class.getSimpleName();

    /****************/
    /*** DEFAULTS ***/
    /****************/

    private PSMenuDrawer mMenuDrawer;
    /**
     * Draggable button that opens the floating menu. It exists only when the layout has
     * R.id.menu_fab, and it is hidden when no floating-menu config or menu view is present.
     */
    private PSMenuFAB mMenuFabBtn;
    /**
     * Floating menu anchored to mMenuFabBtn. Its loaded flag is one of the three gates checked by
     * onMenuAndNavLoaded, and it receives lifecycle, configuration and state-refresh calls from
     * this class.
     */
    private PSFloatingMenu mMenuFabView;
    /**
     * Reader fragment currently shown, stored by setReader. Most action handlers dereference it
     * without a null check, and any resulting exception is caught and reported through
     * onContentException.
     */
    protected IReader<? extends PageCollection> mReaderFragment;
    /**
     * Edition resolved by setupArguments from the intent or the renewal file, and written back to
     * that file on every onPause so a recreated activity can find it again.
     */
    protected ReaderEdition mCurrentEdition;
    /**
     * Options taken from the "arg_content_options" extra, or a default instance when that extra is
     * absent. Ads are only set up, and only restarted on page change, when pageType equals
     * "normal".
     */
    protected ContentOptions mInitialContentOptions;
    /**
     * Spinner from the most recently opened page-number dialog. The dialog's button reads its
     * selected position, and updateSpinnerContent fills it.
     */
    private Spinner mPageNumberSpinner;
    /**
     * Layout containers that receive the AdViews. They are made visible when an ad is added and
     * are later toggled by showAdView and hideAdView.
     */
    protected View mAdViewToolbar, mAdViewFooter;
    /**
     * AdViews created in setupAdvert only when the advert config enables the top or bottom bar.
     * They are destroyed in onDestroy and stay null otherwise.
     */
    private AdView mAdViewTop, mAdViewBottom;
    /**
     * Toolbar toggle image, looked up lazily in setupNavBarToggle and kept so that later calls
     * reuse the same view and its image tags.
     */
    private ImageView mToolbarToggle;
    /**
     * One-shot flag set in setupComponents when auto-hide is configured. checkForAutoHideNavBars
     * clears it after scheduling, so the delayed hide is queued at most once per setup.
     */
    protected boolean mHideNavBarsAfterDuration;
    /**
     * Set and cleared by handlePageBrowserVisibilityChange. TOGGLE_PAGEBROWSER and autoHideNavBars
     * read it to decide whether to close the browser through onBackPressed.
     */
    private boolean isPageBrowserVisible;
    /**
     * Mirrors the last TTS dialog visibility reported through TTS_DIALOG_VISIBILITY.
     */
    private boolean isTTSDialogVisible;
    /**
     * Mirrors the last font adjuster visibility reported through FONT_ADJUSTER_VISIBILITY.
     */
    private boolean isFontAdjusterDialogVisible;
    /**
     * Tutorial overlay. While it is showing, FAB taps do not toggle the menu and the back key
     * hides the tutorial first.
     */
    private TutorialView mTutorialView;
    /**
     * Bounded history of handled actions. handleAction appends every non-null action before
     * dispatching it, and PAGE_CHANGED reads the entry before its own to learn which navigation
     * action caused the change.
     */
    protected LinkedList<Action> mActionStack = new LinkedList<Action>() {
        // Maximum number of actions kept in the history.
        int capacity = 5;

        @Override
        public boolean add(Action k) {
            // Evicts the oldest entry once the list is full. With five entries, adding a sixth
            // removes the head first, so the size stays at five. Only add is bounded this way, and
            // add is the method handleAction uses.
            if (size() >= capacity) removeFirst();
            return super.add(k);
        }
    };
    /**
     * Count of ad loads since the last reset. Every task scheduled by fetchAdd reads and
     * increments it; loading stops when it reaches 4, and PAGE_CHANGED sets it back to 0.
     */
    private int mAdCount = 0;
    /**
     * Runs the periodic ad refresh. fetchAdd creates it on demand, the refresh task shuts it down
     * once the count limit is hit, PAGE_CHANGED shuts it down before rescheduling, and onDestroy
     * calls shutdownNow.
     */
    private ScheduledExecutorService scheduleTaskExecutor;

    /**********************/
    /*** INITIALIZATION ***/
    /**********************/

    @Override
    public void setupArguments() {
        super.setupArguments();
        try {
            // Nothing is resolved without extras, so mCurrentEdition and mInitialContentOptions
            // keep whatever values they already had.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    //Reader Edition
                    if (mReaderManager.getCourierManager() != null) {
                        // The courier manager turns the intent into an object. Only a
                        // ReaderEdition is accepted; any other result leaves mCurrentEdition
                        // unchanged.
                        Object object = mReaderManager.getCourierManager().obtainObjectFromIntent(getIntent());

                        if (object instanceof ReaderEdition) {
                            mCurrentEdition = (ReaderEdition) object;
                        }
                    }

                    boolean isRenewal = false;
                    // No edition came from the intent, so the one saved by onPause under
                    // getRenewEditionFileName is read back; if that file does not hold a
                    // ReaderEdition the activity is asked to finish.
                    if (mCurrentEdition == null) {//Retrieving from saved state
                        Object savedReaderObject = ReaderManager.getSavedConfig(getRenewEditionFileName());

                        if (savedReaderObject instanceof ReaderEdition) {
                            mCurrentEdition = (ReaderEdition) savedReaderObject;
                        } else {
                            finish();
                        }
                        // Marks this launch as a renewal, which makes loadContent reattach the
                        // existing reader fragment instead of loading the edition afresh.
                        isRenewal = true;
                    }

                    //Reader Options
                    mInitialContentOptions = extras.getParcelable("arg_content_options");

                    // A missing options extra yields default options, so later code can read
                    // pageType and isRenewal on a non-null instance.
                    if (mInitialContentOptions == null) {//Construct
                        mInitialContentOptions = new ContentOptions();
                    }

                    // Copying the flag into the options is how loadContent learns about the
                    // renewal, since it only receives the options.
                    if (isRenewal) {
                        mInitialContentOptions.isRenewal = true;
                    }
                } catch (Exception e) {
                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Name of the file used to save and restore the edition across recreation. It is protected so
     * subclasses can keep separate saved editions.
     */
    protected String getRenewEditionFileName() {
        return "renewal_readercontainerfilename";
    }

    @Override
    public void setupComponents() {
        super.setupComponents();
        try {
            // Registers for actions so handleAction is called. onPause disables and onResume
            // re-enables the registration, and onDestroy removes it.
            mReaderManager.getActionManager().addObserver(this);

            // When the bars are configured to start hidden, the visibility flag starts false and
            // no auto-hide timer is armed.
            if (!getConfigSettings().displayNavBarOnLaunch) {
                this.mNavBarsAreVisible = false;
            } else {
                //Auto hide nav Bars
                if (getConfigSettings().autoHideNavBars != -999) {
                    // Handler that queues the delayed hide. cancelAutoHideNavBars clears
                    // everything queued on it.
                    mAutoVisibilityHandler = new Handler();
                    mHideNavBarsAfterDuration = true;
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        try {
            // setupMenu runs first because the tutorial's delayed check needs mMenuFabBtn, which
            // setupMenu assigns.
            setupMenu();
            setupTutorial();
            setupAdvert();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void setupMenu() {
        try {
            //Drawer
            mMenuDrawer = findViewById(R.id.menu_drawerLayout);
            if (mMenuDrawer != null) {
                // A null menu config means the drawer is not wanted; the else branch then locks it
                // closed.
                PSConfigMenu targetConfig = getConfigMenu();

                if (targetConfig != null) {
                    Toolbar navToolbar = null;
                    // The header's toolbar is handed to the drawer and then installed as the
                    // support action bar, so its home button arrives in onOptionsItemSelected.
                    if (mNavigationBar != null) {
                        navToolbar = mNavigationBar.getToolbar();
                    }

                    LoadingCallback loadingCallback = new LoadingCallback() {
                        @Override
                        public void loaded(boolean programmatic) {
                            try {
                                // The drawer is marked loaded before onMenuLoaded runs, so the
                                // readiness check in onMenuAndNavLoaded sees it as ready.
                                mMenuDrawer.setLoaded(true);
                                onMenuLoaded();
                            } catch (Exception e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException e) {
                            try {
                                // On failure the drawer is closed and locked closed, so a menu
                                // that failed to load cannot be swiped open.
                                mMenuDrawer.closeDrawers();
                                mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                                onContentException(e);
                            } catch (Exception ee) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, ee));
                            }
                        }
                    };

                    IConfigManager configManager = mReaderManager.getConfigManager();
                    // The config manager's shared edition state is given to the drawer;
                    // refreshTargetMenu later reads the same instance through getEditionState.
                    EditionState editionState = configManager.getEditionState();
                    mMenuDrawer.setEditionState(editionState);
                    // Menu states are built from the config before PSMenuHelper reads them through
                    // getMenuStates.
                    editionState.setupMenuStates(targetConfig);
                    PSMenuHelper menuHelper = new PSMenuHelper(targetConfig, editionState.getMenuStates());
                    mMenuDrawer.setup(this, navToolbar, menuHelper, loadingCallback);
                    setSupportActionBar(navToolbar);
                } else {//Drawer not required for this config
                    // With no config the drawer still counts as loaded, so it does not block
                    // onMenuAndNavLoaded, and it is locked closed.
                    mMenuDrawer.setLoaded(true);
                    mMenuDrawer.closeDrawers();
                    mMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            //Floating Menu Button
            mMenuFabBtn = findViewById(R.id.menu_fab);
            if (getConfigFloatingMenu() != null) {
                // The button is configured only when the floating-menu config has a FAB entry and
                // the view exists in the layout.
                if (getConfigFloatingMenu().getFab() != null && mMenuFabBtn != null) {
                    mMenuFabBtn.setup(getConfigFloatingMenu().getFab());
                }

                //Floating Menu
                mMenuFabView = findViewById(R.id.menu_fab_floatingMenu);
                if (mMenuFabView != null) {
                    LoadingCallback loadingCallback = new LoadingCallback() {
                        @Override
                        public void loaded(boolean programmatic) {
                            try {
                                // The loaded callback feeds the shared readiness check, the same
                                // as the drawer's callback does.
                                onFloatingMenuLoaded();
                            } catch (Exception e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException e) {
                            try {
                                onContentException(e);
                            } catch (Exception ee) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, ee));
                            }
                        }
                    };

                    // The menu is bound to the button, so it can position itself relative to it,
                    // and to the activity handler.
                    mMenuFabView.setup(mMenuFabBtn, getConfigFloatingMenu(), mHandler, loadingCallback);

                    if (mMenuFabBtn != null) {
                        // Called by the button, here presumably after it is dragged; the menu then
                        // recomputes its position so it stays attached.
                        mMenuFabBtn.mListener = () -> {
                            try {
                                if (mMenuFabView != null) {
                                    mMenuFabView.updatePosition();
                                }
                            } catch (Exception e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        };
                        mMenuFabBtn.setOnClickListener(v -> {
                            try {
                                // Taps toggle the menu only while no tutorial is showing, so the
                                // overlay cannot be covered by the menu.
                                if (mTutorialView == null || mTutorialView.isHidden()) {
                                    mMenuFabView.shouldHideMenu();
                                }
                            } catch (Exception e) {
                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        });
                        // Both positions are computed in posted runnables, after layout, when the
                        // views have real sizes.
                        mMenuFabBtn.post(() -> mMenuFabBtn.setInitialPosition());
                        mMenuFabView.post(() -> mMenuFabView.updatePosition());
                    }
                } else {
                    if (mMenuFabBtn != null) {
                        // A button with no menu to open is removed from the layout.
                        mMenuFabBtn.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mMenuFabBtn != null) {
                    // Without a floating-menu config the button is removed as well.
                    mMenuFabBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onMenuLoaded() {
        try {
            // The drawer and floating-menu callbacks both funnel into the same check, so whichever
            // component finishes loading last triggers the download-state update.
            onMenuAndNavLoaded();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void onFloatingMenuLoaded() {
        try {
            onMenuAndNavLoaded();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * A component counts as loaded when it is absent or reports isLoaded. For example, a layout
     * without a drawer whose nav bar and floating menu are both loaded passes the check. The
     * method is also called from onResume and from onNavBarLoaded, so the state is re-published
     * each time.
     */
    public void onMenuAndNavLoaded() {
        try {
            boolean navLoaded = true, menuLoaded = true, floatingMenuLoaded = true;

            if (mNavigationBar != null && !mNavigationBar.isLoaded()) {
                navLoaded = false;
            }

            if (mMenuDrawer != null && !mMenuDrawer.isLoaded()) {
                menuLoaded = false;
            }

            if (mMenuFabView != null && !mMenuFabView.isLoaded()) {
                floatingMenuLoaded = false;
            }

            // Nothing is published until all three components are ready and a reader fragment is
            // attached.
            if (menuLoaded && navLoaded && floatingMenuLoaded && mReaderFragment != null) {
                PageCollection edition = mReaderFragment.getPageCollection();

                if (edition != null) {
                    IEditionManager editionManager = mReaderManager.getEditionManager();

                    // Exactly one state is sent for the edition: downloaded maps to INACTIVE, in
                    // progress to ACTIVE, and anything else to DEFAULT, each tagged with the
                    // edition GUID.
                    if (editionManager.isDownloaded(edition)) {
                        Action eventAction = new Action(Action.ActionName.DOWNLOAD_EDITION_FINISHED, TAG);
                        eventAction.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.INACTIVE);
                        eventAction.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                        // Routed through handleAction, which records the action in mActionStack;
                        // this class's switch has no case for this name, so it falls through to
                        // the default branch and returns false.
                        handleAction(eventAction);
                    } else if (editionManager.isInProgress(edition)) {
                        Action eventAction = new Action(Action.ActionName.DOWNLOAD_EDITION_STARTED, TAG);
                        eventAction.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.ACTIVE);
                        eventAction.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                        handleAction(eventAction);
                    } else {
                        Action eventAction = new Action(Action.ActionName.DOWNLOAD_EDITION_FAILED, TAG);
                        eventAction.addParam(Action.ActionParam.STATE, PSConfigItemState.ITEM_STATE.DEFAULT);
                        eventAction.addParam(Action.ActionParam.EDITION_GUID, edition.getEditionGuid());
                        // The failed state skips handleAction and goes straight to
                        // handleSingleAction, so the controls are refreshed to DEFAULT here.
                        handleSingleAction(eventAction, PSConfigItemState.ITEM_STATE.DEFAULT);
                    }
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    public void setupTutorial() {
        try {
            mTutorialView = findViewById(R.id.tutorialView);
            if (mTutorialView != null) {
                // Showing the tutorial parks the FAB at its initial position with drag off and
                // records "shownTutorial" in "user_preferences"; hiding it re-enables drag.
                mTutorialView.mTutorialListener = new TutorialView.TutorialListener() {
                    @Override
                    public void shown() {
                        try {
                            resetFabPosition();
                            SharedPreferences prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
                            // Once this flag is stored, shouldShowTutorial returns false unless
                            // alwaysShowTutorial is set.
                            prefs.edit().putBoolean("shownTutorial", true).apply();
                        } catch (Exception e) {
                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void hidden() {
                        try {
                            mMenuFabBtn.enableDrag();
                        } catch (Exception e) {
                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                };

                // The check runs after a short delay on the tutorial view's queue, and only when a
                // FAB exists, because the tutorial is positioned against it.
                mTutorialView.postDelayed(() -> {
                    try {
                        if (mMenuFabBtn != null && shouldShowTutorial())
                            mTutorialView.showTutorial();
                    } catch (Exception e) {
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }, 333);
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * alwaysShowTutorial wins outright. With only showTutorial set, the result is true until the
     * tutorial has been shown once. A null config, or neither flag set, gives false.
     */
    protected boolean shouldShowTutorial() {
        try {
            PSConfigGenericReaderSettings targetConfig = getConfigSettings();
            if (targetConfig != null) {
                if (targetConfig.alwaysShowTutorial) return true;
                if (targetConfig.showTutorial) {
                    SharedPreferences prefs = getSharedPreferences("user_preferences", MODE_PRIVATE);
                    return !prefs.getBoolean("shownTutorial", false);
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return false;
    }

    /**
     * Ads are set up only when an advert config exists and the page type is "normal". Top and
     * bottom banners share one ad unit and one size.
     */
    protected void setupAdvert() {

        try {
            PSAdvert advert = getReaderAdvert();
            if (advert != null) {

                // Initialises the Google Mobile Ads SDK before any AdView is created.
                MobileAds.initialize(this);

                if (mInitialContentOptions != null && mInitialContentOptions.pageType.equals("normal")) {
                    mAdViewToolbar = findViewById(R.id.adViewToolbar);
                    mAdViewFooter = findViewById(R.id.adViewFooter);
                    String adUnit = advert.adUnit;
                    // getAdType maps the configured name to an AdSize and falls back to BANNER for
                    // names it does not know.
                    AdSize adType = getAdType(advert.adType);

                    if (advert.showTopBarAd) {
                        mAdViewToolbar.setVisibility(View.VISIBLE);
                        mAdViewTop = new AdView(this);
                        mAdViewTop.setAdSize(adType);
                        mAdViewTop.setAdUnitId(adUnit);
                        // The toolbar ad container must be a RelativeLayout for this cast to
                        // succeed.
                        RelativeLayout rl = (RelativeLayout) mAdViewToolbar;
                        rl.addView(mAdViewTop);
                        // Starts the periodic loading for this banner.
                        fetchAdd(mAdViewTop);
                    }

                    if (advert.showBottomBarAd) {
                        mAdViewFooter.setVisibility(View.VISIBLE);
                        mAdViewBottom = new AdView(this);
                        mAdViewBottom.setAdSize(adType);
                        mAdViewBottom.setAdUnitId(adUnit);
                        // The footer ad container must be a RelativeLayout as well.
                        RelativeLayout rl = (RelativeLayout) mAdViewFooter;
                        rl.addView(mAdViewBottom);
                        fetchAdd(mAdViewBottom);
                    }
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
    /**
     * Schedules repeated loads for one AdView. Each tick, starting immediately and then every 15
     * seconds, hands the work to PSThreadManager. A null view schedules nothing.
     */
    private void fetchAdd(AdView adView) {
        if(adView != null) {
            try {
                // A fresh scheduler is created when there is none or the previous one has been
                // shut down, for example after the count limit or a page change.
                if(scheduleTaskExecutor == null || scheduleTaskExecutor.isShutdown()){
                    scheduleTaskExecutor = Executors.newScheduledThreadPool(4);
                }
                // This schedule a runnable task every 15 seconds
                scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        PSThreadManager.getInstance().submit(new Runnable() {
                            public void run() {
                                try {
                                    // The count is shared. With a single banner, loads happen at
                                    // 0, 15, 30 and 45 seconds (counts 0 to 3), and the tick at 60
                                    // seconds sees 4 and shuts the scheduler down, which also
                                    // stops every other task on it.
                                    if (mAdCount < 4) {
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        adView.loadAd(adRequest);
                                        mAdCount++;
                                        Log.e("Kai","advert count " + mAdCount);
                                    }else{
                                        Log.e("Kai","advert count outside "  + mAdCount );
                                        scheduleTaskExecutor.shutdown();
                                    }
                                } catch (Exception e) {
                                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        });
                    }
                }, 0, 15, TimeUnit.SECONDS);

            } catch (Exception e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * Hides only the containers whose bar is enabled in the advert config. It is used when
     * pinch-to-zoom hides the nav bars.
     */
    private void hideAdView(){
        try {
            PSAdvert advert = getReaderAdvert();
            if (advert != null) {
                if (advert.showTopBarAd) {
                    if (mAdViewToolbar != null) {
                        mAdViewToolbar.setVisibility(View.GONE);
                    }
                }

                if (advert.showBottomBarAd) {
                    if (mAdViewFooter != null) {
                        mAdViewFooter.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Shows the enabled ad containers again. It is called on resume and when pinch-to-zoom brings
     * the bars back.
     */
    private void showAdView(){
        try {
            PSAdvert advert = getReaderAdvert();
            if (advert != null) {
                if (advert.showTopBarAd) {
                    if (mAdViewToolbar != null) {
                        mAdViewToolbar.setVisibility(View.VISIBLE);
                    }
                }

                if (advert.showBottomBarAd) {
                    if (mAdViewFooter != null) {
                        mAdViewFooter.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e) {
        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
    }
    }

    @Override
    public void loadContent() {
        try {
            // Uses the fields set by setupArguments; onNewIntent calls this after re-reading the
            // arguments.
            loadContent(mCurrentEdition, mInitialContentOptions, mLoadListener);
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * A null edition is reported to the mLoadListener field rather than to the listener argument.
     * Otherwise the renewal flag chooses between reattaching the existing fragment and a first
     * load.
     */
    public void loadContent(ReaderEdition edition, ContentOptions options, ReaderLoadListener listener) {
        try {
            if (edition != null) {
                if (options != null && options.isRenewal) {//Renewing after being destroyed
                    FragmentManager fm = getSupportFragmentManager();
                    // The fragment kept by the fragment manager under "arg_reader_fragment" is
                    // reused; if none is found, nothing is loaded.
                    Fragment readerFragment = fm.findFragmentByTag("arg_reader_fragment");

                    if (readerFragment instanceof IReader) {
                        IReader target = (IReader) readerFragment;
                        // The current options and page type are applied to the old fragment before
                        // setReader adopts it, so the reader keeps the new settings.
                        target.setContentOptions(options);
                        target.setPageType(options.pageType);
                        setReader(target);

                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        // The fragment is replaced into options.layoutId under the same tag, so a
                        // later renewal can find it again.
                        fragmentTransaction.replace(options.layoutId, (Fragment) target, "arg_reader_fragment");
                        fragmentTransaction.commit();
                    }
                } else {//Opening for the first time
                    // First load: ReaderManager builds the reader, and this activity is passed
                    // both as the context and as the container that receives it through setReader.
                    mReaderManager.loadReader(this, this, edition, options, listener);
                }
            } else {
                if (mLoadListener != null) {
                    mLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /*********************/
    /*** FUNCTIONALITY ***/
    /*********************/

    public int getReaderFragmentTarget() {
        return R.id.reader_fragment_target;
    }

    /**
     * Returns the page collection of the attached reader, not mCurrentEdition; it is null before a
     * reader is attached.
     */
    public PageCollection getCurrentEdition() {
        if (mReaderFragment != null) {
            return mReaderFragment.getPageCollection();
        }
        return null;
    }

    @Override
    public IReader<? extends PageCollection> getReader() {
        return mReaderFragment;
    }

    @Override
    public void setReader(IReader<? extends PageCollection> reader) {
        try {
            // The reader's target view is made visible before the reader is stored, in case the
            // layout starts with it hidden.
            View readerView = findViewById(getReaderFragmentTarget());
            if (readerView != null && readerView.getVisibility() != View.VISIBLE) {
                readerView.setVisibility(View.VISIBLE);
            }

            this.mReaderFragment = reader;
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Back closes the topmost layer first: an open drawer, then a visible floating menu, then the
     * tutorial, then a fragment back-stack entry. With a back-stack count of 2 it pops one entry;
     * at 1 or 0 the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        try {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

            if (mMenuDrawer != null && mMenuDrawer.isDrawerOpen()) {
                mMenuDrawer.closeDrawer();
            } else if (mMenuFabView != null && !mMenuFabView.isHidden()) {
                mMenuFabView.shouldHideMenu(true);
            } else if (mTutorialView != null && !mTutorialView.isHidden()) {
                mTutorialView.hideTutorial();
            } else if (backStackCount > 1) {
                getSupportFragmentManager().popBackStack();
            } else {//We have reached the specified limits
                super.onBackPressed();
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // The new intent must be stored first, because setupArguments reads getIntent.
            // mCurrentEdition is not cleared, so a new intent that yields no ReaderEdition reloads
            // the previous edition without the renewal flag.
            setIntent(intent);
            setupArguments();
            if (mReaderFragment != null) {
                // Resetting the reader's first-load state lets the reload behave like an initial
                // open.
                mReaderFragment.resetFirstLoad();
            }
            loadContent();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onPause() {

        try {
            // Actions are not handled while paused; onResume re-enables the observer.
            mReaderManager.getActionManager().disableObserver(this);

            if (mMenuFabView != null) {
                mMenuFabView.onPause();
            }

            //Saving the Edition
            ReaderManager.saveReaderConfig(mCurrentEdition, getRenewEditionFileName());
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        // The base class is paused after this class's own cleanup.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-enables action delivery and then re-runs the readiness check, so the download
            // state is refreshed after returning from another screen.
            mReaderManager.getActionManager().enableObserver(this);
            if (mMenuFabView != null) {
                mMenuFabView.onResume();
            }
            onMenuAndNavLoaded();
            showAdView();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Observer removal and ad teardown happen before super.onDestroy.
            mReaderManager.getActionManager().removeObserver(this);

            if (scheduleTaskExecutor != null) {
                // shutdownNow also cancels pending ad ticks, so no load runs against a destroyed
                // AdView.
                scheduleTaskExecutor.shutdownNow();
            }

            if (mAdViewTop != null) {
                mAdViewTop.destroy();
            }

            if (mAdViewBottom != null) {
                mAdViewBottom.destroy();
            }

            if (mMenuDrawer != null) {
                mMenuDrawer.onDestroy();
            }

            if (mMenuFabView != null) {
                mMenuFabView.onDestroy();
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }

    /**
     * Empty hook; subclasses can override it to react when content has loaded.
     */
    @Override
    public void onContentLoaded() {

    }

    /**
     * Empty hook for content updates.
     */
    @Override
    public void onContentUpdated() {

    }


    /******************/
    /*** INTERFACES ***/
    /******************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    mMenuDrawer.openDrawer();
                    return true;
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when a nav bar finishes building. It syncs the page label in both bars and passes the
     * header's removed repository to each menu.
     */
    @Override
    public void onNavBarLoaded(boolean activelyLoading) {
        try {
            if (mReaderFragment != null) {
                mNavigationBar.updatePageLabel(mReaderFragment.getPageNumberLabel(), false);
                if (mFooterNavBar != null) {
                    // The footer receives the same label as the header.
                    mFooterNavBar.updatePageLabel(mReaderFragment.getPageNumberLabel(), false);
                }
            }

            if (mMenuDrawer != null) {
                mMenuDrawer.updateMenuContent(getConfigMenu(), mNavigationBar.getRemovedRepository(), activelyLoading);
            }

            if (mMenuFabView != null) {
                mMenuFabView.updateMenuContent(getConfigFloatingMenu(), mNavigationBar.getRemovedRepository(), activelyLoading);
            }

            // Only an active load re-runs the readiness check, since this may be the last
            // component to finish.
            if (activelyLoading) {
                onMenuAndNavLoaded();
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onFirstLoad() {

    }

    /**
     * Builds one label per group index using the reader's page-number strings, so spinner
     * positions equal the reader's goToPage indexes.
     */
    protected void loadSpinnerAdapter(final Spinner target, PageGroups collection) {
        try {
            final List<String> pageLabels = new ArrayList<>(collection.size());
            int count = collection.size();
            for (int i = 0; i < count; i++) {
                String string = mReaderFragment.getPageNumberString(i);
                pageLabels.add(string);
            }
            // Each row is inflated from scratch on every call. getView and getDropDownView both
            // show the same label for a position.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.view_pagenumber, pageLabels) {

                @Override
                @SuppressLint("ViewHolder")
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = null;
                    try {
                        view = getLayoutInflater().inflate(R.layout.view_pagenumber, parent, false);
                        TextView text = (TextView) view.findViewById(R.id.text1);
                        text.setText(String.valueOf(pageLabels.get(position)));
                    } catch (Exception e) {
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = null;
                    try {
                        view = getLayoutInflater().inflate(R.layout.view_pagenumber, parent, false);
                        TextView text = (TextView) view.findViewById(R.id.text1);
                        text.setText(String.valueOf(pageLabels.get(position)));
                    } catch (Exception e) {
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                    return view;
                }
            };
            target.setAdapter(adapter);
            // Preselects the page the reader is currently on.
            target.setSelection(mReaderFragment.getCurrentPageIndex());
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The position is a group index and is passed straight to goToPage, unlike doPageJump, which
     * converts a printed page number first.
     */
    protected void handleSpinnerClick(int position) {
        try {
            if (mReaderFragment != null) {
                mReaderFragment.goToPage(position);
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Reads the header from the reader section of the config; if that fails, the base class's
     * header config is used instead.
     */
    @Override
    protected PSConfigNavigationBar getConfigNavBar() {
        try {
            return getConfig().getReader().getHeader();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return super.getConfigNavBar();
    }

    /**
     * Reads the footer in the same way, with the same fallback.
     */
    @Override
    protected PSConfigNavigationBar getConfigFooterNavBar() {
        try {
            return getConfig().getReader().getFooter();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return super.getConfigFooterNavBar();
    }

    /**
     * Drawer config from the reader section; null when it is absent or unreadable, and setupMenu
     * then locks the drawer.
     */
    protected PSConfigMenu getConfigMenu() {
        try {
            return getConfig().getReader().getMenu();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * The floating-menu config comes from the config manager, not from getConfig.
     */
    protected PSConfigFloatingMenu getConfigFloatingMenu() {
        try {
            return mReaderManager.getConfigManager().getReaderFloatingMenu();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Each link of the chain is checked, so a missing section gives null rather than an exception.
     */
    @Override
    protected PSConfigGenericReaderSettings getConfigSettings() {
        try {
            if (getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
                return getConfig().getReader().getSettings();
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Returns the advert block of the reader settings, or null when any link of the chain is
     * missing; null turns every ad path off.
     */
    protected PSAdvert getReaderAdvert() {
        try {
            if (getConfig() != null && getConfig().getReader() != null && getConfigSettings() != null) {
                if (getConfigSettings().advert != null) {
                    return getConfigSettings().advert;
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    @Override
    public boolean handleAction(Action action) {

        // A null action returns false and is not recorded. A handled case returns true; unknown
        // names fall to default and return false.
        if (action != null) {
            try {
                // The action is recorded before dispatch, so for PAGE_CHANGED the current action
                // is last in the history and the action that caused it is second to last.
                mActionStack.add(action);
                Action.ActionName targetState = action.getName();
                Log.d(TAG, "Action: " + targetState);
                boolean hasParams = false;
                HashMap<Action.ActionParam, Object> params = action.getParams();
                if (params != null) {
                    hasParams = true;
                    // Any action that carries BUTTON_CALL, whatever its value, cancels the pending
                    // auto-hide, so the bars stay up after a button press.
                    if (params.containsKey(Action.ActionParam.BUTTON_CALL)) {
                       cancelAutoHideNavBars();
                    }
                }

                // The default state is DEFAULT unless the action carries a STATE parameter of the
                // right enum type.
                PSConfigItemState.ITEM_STATE itemState = PSConfigItemState.ITEM_STATE.DEFAULT;

                if (hasParams) {
                    Object stateObj = params.get(Action.ActionParam.STATE);
                    if (stateObj instanceof PSConfigItemState.ITEM_STATE) {
                        itemState = (PSConfigItemState.ITEM_STATE) stateObj;
                    }
                }

                switch (targetState) {
                    case OPEN_ARCHIVE:
                        // Opens the archive screen given by the class manager and marks it as
                        // launched from the reader.
                        Class<?> archiveActivity = mReaderManager.getClassManager().getArchiveClass();

                        Bundle archiveArgs = new Bundle();
                        archiveArgs.putBoolean("arg_loadedFromReader", true);

                        mReaderManager.loadActivity(this, archiveActivity, 10008, archiveArgs);
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case OPEN_SEARCH:
                        Class<?> searchActivity = mReaderManager.getClassManager().getSearchClass();

                        Bundle searchArgs = new Bundle();
                        // Passes the open edition's GUID so the search is limited to it; this
                        // requires an attached reader with a page collection.
                        searchArgs.putString("arg_edition_id", mReaderFragment.getPageCollection().getEditionGuid());
                        searchArgs.putBoolean("arg_loadedFromReader", true);

                        mReaderManager.loadActivity(this, searchActivity, 10007, searchArgs);
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case SHOW_TUTORIAL:
                        // The tutorial is shown only when CUSTOM_VIEW is the string "tutorial",
                        // compared without regard to case; otherwise the action is still reported
                        // as handled.
                        if (params != null && params.size() > 0) {
                            Object object = params.get(Action.ActionParam.CUSTOM_VIEW);

                            if (object instanceof String) {
                                String stringValue = (String) object;

                                if ("tutorial".equalsIgnoreCase(stringValue)) {
                                    mTutorialView.showTutorial();
                                }
                            }
                        }
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case OPEN_DOWNLOADS:
                        Class<?> downloadsActivity = mReaderManager.getClassManager().getDownloadsClass();

                        Bundle downloadArgs = new Bundle();
                        downloadArgs.putBoolean("arg_loadedFromReader", true);

                        // The open edition is handed over through the courier manager, keyed by
                        // its GUID, only when the reader's collection is a ReaderEdition.
                        if (mReaderManager.getCourierManager() != null) {
                            PageCollection pageCollection = mReaderFragment.getPageCollection();

                            if (pageCollection instanceof ReaderEdition) {
                                ReaderEdition cE = (ReaderEdition) pageCollection;
                                String guid = cE.getEditionGuid();
                                mReaderManager.getCourierManager().passObjectViaBundle(downloadArgs, cE, guid);
                            }
                        }

                        mReaderManager.loadActivity(this, downloadsActivity, 10010, downloadArgs);
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case OPEN_BOOKMARKS:
                        Class<?> bookmarkActivity = mReaderManager.getClassManager().getBookmarksClass();

                        Bundle bookmarkArgs = new Bundle();
                        bookmarkArgs.putBoolean("arg_loadedFromReader", true);

                        if (mReaderManager.getCourierManager() != null) {
                            PageCollection pageCollection = mReaderFragment.getPageCollection();

                            if (pageCollection instanceof ReaderEdition) {
                                ReaderEdition cE = (ReaderEdition) pageCollection;
                                String guid = cE.getEditionGuid();
                                mReaderManager.getCourierManager().passObjectViaBundle(bookmarkArgs, cE, guid);
                            }
                        }

                        // The bookmarks screen is always opened with page type "normal".
                        bookmarkArgs.putString("arg_page_type", "normal");
                        mReaderManager.loadActivity(this, bookmarkActivity, 10009, bookmarkArgs);
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case SINGLE_ACTION_1:
                    case SINGLE_ACTION_2:
                    case SINGLE_ACTION_3:
                    case SINGLE_ACTION_4:
                    case SINGLE_ACTION_5:
                    case SINGLE_ACTION_6:
                    case SINGLE_ACTION_7:
                    case SINGLE_ACTION_8:
                    case SINGLE_ACTION_9:
                        // Numbered single actions are forwarded with the state taken from their
                        // STATE parameter.
                        handleSingleAction(action, itemState);

                        return true;
                    case TOGGLE_FIT_TO_WIDTH:
                        // A true FIT_TO_WIDTH parameter turns the state ACTIVE. Otherwise the
                        // STATE-derived state is kept, and an action with no parameters refreshes
                        // nothing.
                        if (hasParams) {
                            Object stateObj = params.get(Action.ActionParam.FIT_TO_WIDTH);

                            if (stateObj instanceof Boolean) {
                                boolean fitToWidth = (boolean) stateObj;

                                if (fitToWidth) {
                                    itemState = PSConfigItemState.ITEM_STATE.ACTIVE;
                                }
                            }

                            handleSingleAction(action, itemState);
                        }

                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case HIDE_FLOATING_MENU:
                        // Hides the floating menu only when it is currently showing.
                        if (mMenuFabView != null && !mMenuFabView.isHidden()) {
                            mMenuFabView.shouldHideMenu(true);
                        }
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case DOWNLOAD_EDITION:
                        // The progress listener reports failures and only logs delivery and
                        // progress in debug builds.
                        IContentManager.IContentProgressListener downloadListener = new IContentManager.IContentProgressListener() {
                            @Override
                            public void failed(ContentException e) {
                                onContentException(e);
                            }

                            @Override
                            public void deliverContent(IContent content) {
                                if (PSUtils.isDebug()) {
                                    Log.d(TAG, "Downloaded and unzipped: " + content.getUrl());
                                }
                            }

                            @Override
                            public void progressUpdate(String contentGuid, int percentage, PSEditionManager.PSDownloadState state) {
                                if (PSUtils.isDebug()) {
                                    Log.d(TAG, "Downloaded: " + percentage + "%");
                                }
                            }
                        };

                        IEditionManager editionManager = mReaderManager.getEditionManager();
                        // Starts downloading the reader's current collection.
                        editionManager.get(mReaderFragment.getPageCollection(), downloadListener);
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case DELETE_EDITION:
                        // Deletion shows a toast either way, and the success toast includes the
                        // collection's display name.
                        IContentManager.IContentListener<PageCollection> listener = new IContentManager.IContentListener<PageCollection>() {
                            @Override
                            public void failed(ContentException e) {
                                onContentException(e);
                                PSUtils.displayToast(ReaderContainerActivity.this, getString(R.string.toast_edition_deleted_failure));
                            }

                            @Override
                            public void deliverContent(PageCollection content) {
                                if (PSUtils.isDebug()) {
                                    Log.d(TAG, "Deleted: " + content.getUrl());
                                }

                                PSUtils.displayToast(ReaderContainerActivity.this, getString(R.string.toast_edition_deleted_success) + ": " + content.getDisplayName());
                            }
                        };

                        IEditionManager editionManager2 = mReaderManager.getEditionManager();
                        editionManager2.remove(mReaderFragment.getPageCollection(), listener);
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case PAGE_CHANGED:
                        // Page change refreshes the bookmark, download and first/last-page
                        // controls. In magazine mode with the bars visible, the bars stay up when
                        // the previous action was OPEN_NEXT_PAGE, OPEN_PREVIOUS_PAGE or OPEN_PAGE;
                        // otherwise they are hidden at once.
                        ActionStateHolder stateHolder = handlePageChanged(action, params);

                        if (stateHolder != null) {
                            onStateChanged(stateHolder.mActions, stateHolder.mStates);
                            if (getConfigSettings().magazineMode) {

                                boolean waitForAction = false;

                                if (mNavBarsAreVisible) {
                                    // Example: a history of [OPEN_PAGE, PAGE_CHANGED] has size 2,
                                    // so get(0) is OPEN_PAGE and waitForAction becomes true. A
                                    // single-entry history never looks back.
                                    int indexOfCaller = mActionStack.size();
                                    if (indexOfCaller > 1) {
                                        Action action1 = mActionStack.get(indexOfCaller -2);

                                        if (action1 != null) {
                                            switch (action1.getName()) {
                                                case OPEN_NEXT_PAGE:
                                                case OPEN_PREVIOUS_PAGE:
                                                case OPEN_PAGE:
                                                  waitForAction = true;
                                                  break;
                                            }
                                        }
                                    }

                                    if (!waitForAction) {
                                        // Any queued hide is cancelled and the bars are hidden
                                        // immediately rather than after the delay.
                                        cancelAutoHideNavBars();
                                        autoHideNavBars();
                                    }
                                }
                            }

                            if (params != null) {
                                Object stateObj = params.get(Action.ActionParam.PAGE_NUM);

                                if (stateObj instanceof Integer) {
                                    int page = (int) stateObj;
                                    Log.d(TAG, "Action: " + targetState + " to " + page);
                                }
                            }

                            // Each page change restarts the ad cycle with a zero count, so banners
                            // reload up to four more times; fetchAdd ignores banners that were
                            // never created.
                            if (mInitialContentOptions != null && mInitialContentOptions.pageType.equals("normal")) {
                                if (scheduleTaskExecutor != null) {
                                    scheduleTaskExecutor.shutdown();
                                }
                                mAdCount = 0;
                                fetchAdd(mAdViewTop);
                                fetchAdd(mAdViewBottom);
                            }
                        }
                        return true;
                    case EDITION_LOADED:
                        // Publishes page states plus fit-to-width, then, when both
                        // pageBrowserOnLaunch and displayNavBarOnLaunch are set, opens the page
                        // browser once per edition GUID.
                        ActionStateHolder stateHolder2 = handleEditionLoaded(action, params);
                        if (stateHolder2 != null) {
                            onStateChanged(stateHolder2.mActions, stateHolder2.mStates);

                            if (params != null) {
                                Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM);

                                if (pageNumObj instanceof Integer) {
                                    int page = (int) pageNumObj;
                                    Log.d(TAG, "Action: " + targetState + " to " + page);
                                }

                                Object stateObj = params.get(Action.ActionParam.EDITION_GUID);

                                if (stateObj instanceof String) {
                                    String editionId = (String) stateObj;
                                    SharedPreferences prefs = ReaderPreferences.getPrefs("edition_opened");
                                    if (getConfigSettings().pageBrowserOnLaunch && getConfigSettings().displayNavBarOnLaunch) {
                                        // The "edition_opened" preferences store one boolean per
                                        // edition GUID, so the browser opens on the first open of
                                        // each edition only.
                                        if (!prefs.getBoolean(editionId, false)) {
                                            Boolean bodalBoolean = true;
                                            ReaderPreferences.addPref(prefs, editionId, bodalBoolean);
                                            mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                                        }
                                    }
                                }
                            }

                            // When the bars are configured to start hidden, they are hidden once
                            // the edition has loaded.
                            if (!getConfigSettings().displayNavBarOnLaunch) {
                                autoHideNavBars();
                            }
                        }
                        return true;
                    case TOGGLE_PAGEBROWSER:
                        // An open browser is closed through onBackPressed, which pops it;
                        // otherwise the reader shows it in R.id.pageBrowser_container.
                        if (isPageBrowserVisible) {
                            onBackPressed();
                        } else {
                            mReaderFragment.showPageBrowser(R.id.pageBrowser_container);
                        }
                        return true;
                    case PAGEBROWSER_VISIBILITY:
                        // Visibility reports update the page-browser flag and the footer, and
                        // refresh the controls when the VISIBILITY parameter is an Integer.
                        ActionStateHolder stateHolder3 = handlePageBrowserVisibilityChange(action, params);
                        if (stateHolder3 != null) {
                            onStateChanged(stateHolder3.mActions, stateHolder3.mStates);
                        }
                        return true;
                    case TTS_DIALOG_VISIBILITY:
                        // TTS dialog visibility is mirrored onto the TOGGLE_TTS_DIALOG control.
                        ActionStateHolder stateHolder4 = handleTTSDialogVisibilityChange(action, params);
                        if (stateHolder4 != null) {
                            onStateChanged(stateHolder4.mActions, stateHolder4.mStates);
                        }
                        return true;
                    case FONT_ADJUSTER_VISIBILITY:
                        // Font adjuster visibility is mirrored onto the FONT_ADJUSTER control.
                        ActionStateHolder stateHolder5 = handleFontAdjusterDialogVisibilityChange(action, params);
                        if (stateHolder5 != null) {
                            onStateChanged(stateHolder5.mActions, stateHolder5.mStates);
                        }
                        return true;
                    case TOGGLE_NAV_BARS:
                        // Flipping to visible cancels the queued hide and shows both bars;
                        // flipping to hidden hides them at once.
                        mNavBarsAreVisible = !mNavBarsAreVisible;
                        Log.w("Remy", "Toggle: " + mNavBarsAreVisible);

                        if (mNavBarsAreVisible) {
                            cancelAutoHideNavBars();
                            showNavBar();
                            showFooterNavBar();
                        } else {
                            autoHideNavBars();
                        }
                        return true;
                    case VISIBILITY_NAV:
                        if (hasParams) {
                            Object stateObj = params.get(Action.ActionParam.VISIBILITY);

                            if (stateObj instanceof Integer) {
                                int visibility = (int) stateObj;
                                // A visibility value of 0 equals View.VISIBLE and shows the bars;
                                // any other value hides them.
                                boolean isMakingVisible = visibility == 0;

                                if (isMakingVisible) {
                                    cancelAutoHideNavBars();
                                    mNavBarsAreVisible = true;
                                    showNavBar();
                                    showFooterNavBar();
                                } else {
                                    autoHideNavBars();
                                }
                            }
                        }
                        return true;
                    case TOGGLE_MAGAZINE_MODE:
                        // Only acts in magazine mode; elsewhere the action is consumed without
                        // effect.
                        if (getConfigSettings().magazineMode) {
                            cancelAutoHideNavBars();

                            mNavBarsAreVisible = !mNavBarsAreVisible;

                            if (mNavBarsAreVisible) {
                                showNavBar();
                                showFooterNavBar();
                            } else {
                                autoHideNavBars();
                            }
                        }
                        return true;
                    case TOGGLE_MENU_DRAWER:
                        if (mMenuDrawer != null) {
                            // Opens or closes the drawer depending on its current state and logs
                            // which way it went.
                            String targetMsg = "";
                            if (mMenuDrawer.isDrawerOpen()) {
                                targetMsg = "closed";
                                mMenuDrawer.closeDrawer();
                            } else {
                                targetMsg = "opened";
                                mMenuDrawer.openDrawer();
                            }

                            Log.d(TAG, "Action: " + targetState + " - " + targetMsg);
                        }
                        return true;
                    case OPEN_PAGE_NUMBER_SPINNER:
                        openPageNumberSpinner();
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    // Only acts when hideNavbarOnPinchToZoom is set. The visibility flag is
                    // flipped, and the bars and ads come back only when the flag becomes true and
                    // the visibility is 0. Example: bars visible and visibility 8 flips the flag
                    // to false and hides them.
                    case PINCH_TO_ZOOM:
                        if (hasParams) {
                            Object visibilityObj = params.get(Action.ActionParam.VISIBILITY);

                            if (visibilityObj instanceof Integer) {
                                int visibility = (int) visibilityObj;

                                boolean isMakingVisible = visibility == 0;

                                if (getConfigSettings().hideNavbarOnPinchToZoom) {
                                    mNavBarsAreVisible = !mNavBarsAreVisible;

                                    if (mNavBarsAreVisible && isMakingVisible) {
                                        cancelAutoHideNavBars();
                                        showNavBar();
                                        showFooterNavBar();
                                        showAdView();
                                    } else {
                                        // Here the hide argument is the config flag itself, which
                                        // is true on this path.
                                        hideNavBar(getConfigSettings().hideNavbarOnPinchToZoom);
                                        hideFooterNavBar(getConfig().getReader().getSettings().hideNavbarOnPinchToZoom);
                                        hideAdView();
                                    }
                                }
                            }
                        }
                        return true;
                    case BACK:
                        onBackPressed();
                        Log.d(TAG, "Action: " + targetState);
                        return true;
                    case TOGGLE_DOUBLE_PAGE:
                        // Double page is delegated to the action manager's not-supported handling.
                        mReaderManager.getActionManager().handleNotSupported(this, action);
                        return true;
                    default:
                        break;
                }
            } catch (Exception e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
        return false;
    }

    /**
     * Wraps one action and its state in single-element lists so the shared refresh path can be
     * reused.
     */
    protected void handleSingleAction(Action action, PSConfigItemState.ITEM_STATE stateOverride) {
        try {
            ArrayList<Action> actions = new ArrayList<>();
            ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();
            actions.add(action);
            states.add(stateOverride);
            onStateChanged(actions, states);

            Log.d(TAG, "Action: " + action);
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Maps a configured size name to an AdSize. Names that match no case leave the BANNER default;
     * for example "BANNER_XL" yields BANNER.
     */
    protected AdSize getAdType(String adType){

        AdSize adSize = AdSize.BANNER;

        switch(adType) {
            case "BANNER":
                adSize = AdSize.BANNER;
                break;
            case "FULL_BANNER":
                adSize = AdSize.FULL_BANNER;
                break;
            case "LARGE_BANNER":
                adSize = AdSize.LARGE_BANNER;
                break;
            case "MEDIUM_RECTANGLE":
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case "LEADERBOARD":
                adSize = AdSize.LEADERBOARD;
                break;
            case "SMART_BANNER":
                adSize = AdSize.SMART_BANNER;
                break;
            case "SEARCH":
                adSize = AdSize.SEARCH;
                break;
            case "FLUID":
                adSize = AdSize.FLUID;
                break;
        }

        return adSize;
    }

    /**
     * Needs an Integer VISIBILITY parameter; without one it returns null and the caller skips the
     * refresh. VISIBLE maps to ACTIVE and sets the flag, anything else maps to DEFAULT and clears
     * it.
     */
    protected ActionStateHolder handleFontAdjusterDialogVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Object stateObj = params.get(Action.ActionParam.VISIBILITY);

                if (stateObj instanceof Integer) {
                    int visibility = (int) stateObj;

                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();

                    PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;

                    if (visibility == View.VISIBLE) {
                        isFontAdjusterDialogVisible = true;
                        state = PSConfigItemState.ITEM_STATE.ACTIVE;
                    } else {
                        isFontAdjusterDialogVisible = false;
                    }

                    // The state is reported under FONT_ADJUSTER, keeping the origin of the
                    // incoming action.
                    actions.add(new Action(Action.ActionName.FONT_ADJUSTER, action.getOrigin()));
                    states.add(state);

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = states;

                    return actionStateHolder;
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Same contract as the font adjuster handler, reported under TOGGLE_TTS_DIALOG.
     */
    protected ActionStateHolder handleTTSDialogVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Object stateObj = params.get(Action.ActionParam.VISIBILITY);

                if (stateObj instanceof Integer) {
                    int visibility = (int) stateObj;

                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();

                    PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;

                    if (visibility == View.VISIBLE) {
                        isTTSDialogVisible = true;
                        state = PSConfigItemState.ITEM_STATE.ACTIVE;
                    } else {
                        isTTSDialogVisible = false;
                    }

                    actions.add(new Action(Action.ActionName.TOGGLE_TTS_DIALOG, action.getOrigin()));
                    states.add(state);

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = states;

                    return actionStateHolder;
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Showing the browser hides the footer and marks its control ACTIVE. Hiding it restores the
     * footer when the bars are visible and rebuilds the page controls from the current page, with
     * TOGGLE_PAGEBROWSER appended last.
     */
    protected ActionStateHolder handlePageBrowserVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Object stateObj = params.get(Action.ActionParam.VISIBILITY);

                if (stateObj instanceof Integer) {
                    int visibility = (int) stateObj;

                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();

                    PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;

                    if (visibility == View.VISIBLE) {
                        isPageBrowserVisible = true;
                        // The footer is hidden with the argument false while the browser occupies
                        // its area.
                        hideFooterNavBar(false);
                        state = PSConfigItemState.ITEM_STATE.ACTIVE;
                    } else {
                        isPageBrowserVisible = false;

                        if (mNavBarsAreVisible) {
                            showFooterNavBar();
                        }

                        // Page-derived states are rebuilt only when the current page is a
                        // BaseReaderPage.
                        BaseContent baseContent = mReaderFragment.getCurrentPage();

                        if (baseContent instanceof BaseReaderPage) {
                            BaseReaderPage readerPage = (BaseReaderPage) baseContent;

                            // A synthetic PAGE_CHANGED is built from the incoming params,
                            // overriding the page number and the bookmark and download flags with
                            // the page's own values.
                            Action ITEM_STATE = new Action(Action.ActionName.PAGE_CHANGED, TAG);
                            ITEM_STATE.setParams(action.getParams());
                            ITEM_STATE.addParam(Action.ActionParam.PAGE_NUM, readerPage.getPageNum());

                            boolean isBookmarked = readerPage.isBookmarked();
                            ITEM_STATE.addParam(Action.ActionParam.IS_BOOKMARKED, isBookmarked);

                            PSConfigItemState.ITEM_STATE bookmarkedState = PSConfigItemState.ITEM_STATE.DEFAULT;

                            // A bookmarked page marks the bookmark control ACTIVE, otherwise
                            // DEFAULT; the download state below follows the same rule.
                            if (isBookmarked) {
                                bookmarkedState = PSConfigItemState.ITEM_STATE.ACTIVE;
                            }

                            ITEM_STATE.addParam(Action.ActionParam.IS_BOOKMARKED_STATE, bookmarkedState);

                            boolean isDownloaded = readerPage.isDownloaded();
                            ITEM_STATE.addParam(Action.ActionParam.IS_DOWNLOADED, isDownloaded);

                            PSConfigItemState.ITEM_STATE downloadedState = PSConfigItemState.ITEM_STATE.DEFAULT;

                            if (isDownloaded) {
                                downloadedState = PSConfigItemState.ITEM_STATE.ACTIVE;
                            }

                            ITEM_STATE.addParam(Action.ActionParam.IS_DOWNLOADED_STATE, downloadedState);

                            ActionStateHolder stateHolder = handlePageChanged(ITEM_STATE, ITEM_STATE.getParams());

                            if (stateHolder != null) {
                                // The page-change lists replace the empty ones, so the browser
                                // toggle is added after the page states.
                                actions = stateHolder.mActions;
                                states = stateHolder.mStates;
                            }
                        }
                    }

                    actions.add(new Action(Action.ActionName.TOGGLE_PAGEBROWSER, action.getOrigin()));
                    states.add(state);

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = states;

                    return actionStateHolder;
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }


    /**
     * Returns null unless PAGE_NUM is an Integer. Otherwise it always emits ADD_BOOKMARK and
     * DOWNLOAD_PAGE, whose states may be null when the state parameters are absent, plus
     * OPEN_PREVIOUS_PAGE and OPEN_NEXT_PAGE when their state parameters exist, so the lists hold
     * two to four aligned entries.
     */
    protected ActionStateHolder handlePageChanged(Action action, HashMap<Action.ActionParam, Object> params) {
        if (params != null) {
            try {
                Object stateObj = params.get(Action.ActionParam.PAGE_NUM);
                if (stateObj instanceof Integer) {
                    int page = (int) stateObj;

                    ArrayList<Action> actions = new ArrayList<>();
                    ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();

                    Action ITEM_STATE = new Action(Action.ActionName.ADD_BOOKMARK, action.getOrigin());
                    ITEM_STATE.setParams(action.getParams());

                    // The bookmark control takes IS_BOOKMARKED_STATE; a value of another type
                    // throws, which the catch reports before returning null.
                    PSConfigItemState.ITEM_STATE bookmarkState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_BOOKMARKED_STATE);
                    actions.add(ITEM_STATE);
                    states.add(bookmarkState);

                    Action ITEM_STATE2 = new Action(Action.ActionName.DOWNLOAD_PAGE, action.getOrigin());
                    ITEM_STATE2.setParams(action.getParams());
                    PSConfigItemState.ITEM_STATE downloadState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_DOWNLOADED_STATE);
                    actions.add(ITEM_STATE2);
                    states.add(downloadState);

                    // The first-page state is mapped onto the previous-page control.
                    if (action.getParam(Action.ActionParam.IS_FIRSTPAGE_STATE) != null) {
                        Action ITEM_STATE4 = new Action(Action.ActionName.OPEN_PREVIOUS_PAGE, action.getOrigin());
                        ITEM_STATE4.setParams(action.getParams());
                        PSConfigItemState.ITEM_STATE isFirstPageState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_FIRSTPAGE_STATE);
                        actions.add(ITEM_STATE4);
                        states.add(isFirstPageState);
                    }

                    // The last-page state is mapped onto the next-page control.
                    if (action.getParam(Action.ActionParam.IS_LASTPAGE_STATE) != null) {
                        Action ITEM_STATE5 = new Action(Action.ActionName.OPEN_NEXT_PAGE, action.getOrigin());
                        ITEM_STATE5.setParams(action.getParams());
                        PSConfigItemState.ITEM_STATE isLastPageState = (PSConfigItemState.ITEM_STATE) action.getParam(Action.ActionParam.IS_LASTPAGE_STATE);
                        actions.add(ITEM_STATE5);
                        states.add(isLastPageState);
                    }

                    ActionStateHolder actionStateHolder = new ActionStateHolder();
                    actionStateHolder.mActions = actions;
                    actionStateHolder.mStates = states;

                    return actionStateHolder;
                }
            } catch (Exception e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }

        return null;
    }

    /**
     * Needs non-empty params and an attached reader. It starts from the page-change lists, or from
     * empty lists when there is no PAGE_NUM, and appends a TOGGLE_FIT_TO_WIDTH entry when that
     * parameter is present.
     */
    protected ActionStateHolder handleEditionLoaded(Action action, HashMap<Action.ActionParam, Object> params) {
        try {
            if (params != null && params.size() > 0 && mReaderFragment != null) {
                ArrayList<Action> actions = new ArrayList<>();
                ArrayList<PSConfigItemState.ITEM_STATE> states = new ArrayList<>();

                ActionStateHolder subHolder = handlePageChanged(action, params);

                if (subHolder != null) {
                    actions = subHolder.mActions;
                    states = subHolder.mStates;
                }

                if (action.getParam(Action.ActionParam.FIT_TO_WIDTH) != null) {
                    // FIT_TO_WIDTH must be a Boolean here; true maps to ACTIVE and false to
                    // DEFAULT.
                    boolean fitToWidth = (boolean) action.getParam(Action.ActionParam.FIT_TO_WIDTH);
                    Action fitToWidthAction = new Action(Action.ActionName.TOGGLE_FIT_TO_WIDTH, TAG);
                    fitToWidthAction.addParam(Action.ActionParam.FIT_TO_WIDTH, fitToWidth);
                    actions.add(fitToWidthAction);
                    PSConfigItemState.ITEM_STATE fitToWidthState = PSConfigItemState.ITEM_STATE.DEFAULT;

                    if (fitToWidth) {
                        fitToWidthState = PSConfigItemState.ITEM_STATE.ACTIVE;
                    }

                    states.add(fitToWidthState);
                }

                ActionStateHolder actionStateHolder = new ActionStateHolder();
                actionStateHolder.mActions = actions;
                actionStateHolder.mStates = states;

                return actionStateHolder;
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return null;
    }

    public void onStateChanged(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states) {
        try {
            // Protected extension point that forwards all state changes to refreshControls.
            refreshControls(actions, states);
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Refreshes the header and footer first, then the menus. A drawer redraw suppresses the
     * nav-bar relayout, but the presence of a floating menu forces it back on; the relayout runs
     * on the UI thread and only for bars that actually redrew.
     */
    public void refreshControls(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states) {
        try {
            boolean isNavBarUpdated = refreshNavBar(actions, states, true);
            boolean isFooterNavBarUpdated = refreshNavBar(actions, states, false);
            boolean refreshLayout = true;

            if (mMenuDrawer != null && refreshTargetMenu(mMenuDrawer, actions, states, getConfigMenu())) {
                refreshLayout = false;
            }

            if (mMenuFabView != null) {
                refreshTargetMenu(mMenuFabView, actions, states, getConfigFloatingMenu());
                mMenuFabView.refreshToolbars(actions, states);
                refreshLayout = true;
            }

            if (refreshLayout) {

                if (isNavBarUpdated || isFooterNavBarUpdated) {
                    runOnUiThread(() -> {
                        try {
                            if (isNavBarUpdated && mNavigationBar != null) {
                                ViewGroup.LayoutParams params = mNavigationBar.getLayoutParams();
                                // Setting the same layout params again requests a new layout pass
                                // for the bar.
                                mNavigationBar.setLayoutParams(params);
                            }

                            if (isFooterNavBarUpdated && mFooterNavBar != null) {
                                ViewGroup.LayoutParams params = mFooterNavBar.getLayoutParams();
                                mFooterNavBar.setLayoutParams(params);
                            }
                        } catch (Exception e) {
                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    });
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Skips empty lists and bars that are absent, HIDDEN or not loaded, returning false. Each
     * action-state pair updates the edition state, and any non-empty area list asks for a redraw.
     */
    public boolean refreshNavBar(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states, boolean isHeader) {
        try {
            if (actions.size() > 0 && states.size() > 0) {
                PSNavigationBarView navigationBar = isHeader ? mNavigationBar : mFooterNavBar;

                if (navigationBar != null && navigationBar.getLifeCycleState() != PSNavigationBarView.NavBar_LifeCycle.HIDDEN && navigationBar.isLoaded()) {
                    IConfigManager configManager = mReaderManager.getConfigManager();
                    int count = actions.size();
                    boolean redrawNeeded = false;
                    PSConfigNavigationBar config = isHeader ? getConfigNavBar() : getConfigFooterNavBar();

                    PSConfigNavigationBarItems targetConfig = null;
                    if (config != null && config.items != null) {
                        targetConfig = config.items;
                    }

                    if (targetConfig != null) {

                        for (int i = 0; i < count; i++) {
                            Action action = actions.get(i);
                            PSConfigItemState.ITEM_STATE state = states.get(i);
                            EditionState editionState = configManager.getEditionState();

                            // Returns, per bar area, the item positions changed by this action; an
                            // empty or null map means nothing changed.
                            Map<PSNavigationBarView.NavBar_Area, List<Integer>> updatedMap = editionState.updateNavBarStates(action, state, targetConfig, isHeader);

                            if (updatedMap != null) {
                                Set<PSNavigationBarView.NavBar_Area> keys = updatedMap.keySet();

                                for (PSNavigationBarView.NavBar_Area newKey : keys) {
                                    List<Integer> targetList = updatedMap.get(newKey);

                                    if (targetList != null && targetList.size() > 0) {
                                        redrawNeeded = true;
                                    }
                                }
                            }
                        }


                        // With no reported change, a redraw is still forced if any left, middle or
                        // right item has exactly one state. For example, a middle item with one
                        // state triggers it even when the map is empty.
                        if (!redrawNeeded) {
                            List<PSConfigItem> items = targetConfig.left;

                            if (items != null) {
                                for (PSConfigItem item : items) {
                                    Map<PSConfigItemState.ITEM_STATE, PSConfigItemState> statesList = item.getStates();

                                    if (statesList != null && statesList.size() == 1) {
                                        redrawNeeded = true;
                                        break;
                                    }
                                }
                            }

                            if (!redrawNeeded) {
                                items = targetConfig.middle;

                                if (items != null) {
                                    for (PSConfigItem item : items) {
                                        Map<PSConfigItemState.ITEM_STATE, PSConfigItemState> statesList = item.getStates();

                                        if (statesList != null && statesList.size() == 1) {
                                            redrawNeeded = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!redrawNeeded) {
                                items = targetConfig.right;

                                if (items != null) {
                                    for (PSConfigItem item : items) {
                                        Map<PSConfigItemState.ITEM_STATE, PSConfigItemState> statesList = item.getStates();

                                        if (statesList != null && statesList.size() == 1) {
                                            redrawNeeded = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (redrawNeeded) {
                        if (isHeader) {
                            // The header is rebuilt from its config; the footer is rebuilt the
                            // same way.
                            setupNavBar(config, false, true);
                        } else {
                            setupFooterNavBar(config, false, true);
                        }
                    }

                    // The result tells refreshControls whether this bar needs a relayout.
                    return redrawNeeded;
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return false;
    }

    /**
     * Returns true only when the edition state reports changed menu positions and the menu is
     * loaded, so refreshMenu actually ran. A missing view, missing edition state, empty or null
     * lists, or an exception give false.
     */
    public boolean refreshTargetMenu(IMenuView targetView, ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states, PSConfigMenu config) {

        boolean shouldRefresh = true;
        if (targetView != null) {
            try {
                EditionState editionState = targetView.getEditionState();

                if (editionState == null || actions == null || states == null) {
                    shouldRefresh = false;
                } else {
                    int count = actions.size();

                    if (count <= 0 || states.size() <= 0) {
                        shouldRefresh = false;
                    } else {
                        PSConfigMenuItems targetConfig = null;

                        // A null config passes a null item config to updateMenuStates.
                        if (config != null && config.items != null) {
                            targetConfig = config.items;
                        }

                        boolean redrawNeeded = false;

                        for (int i = 0; i < count; i++) {
                            Action action = actions.get(i);
                            PSConfigItemState.ITEM_STATE state = states.get(i);

                            List<Integer> positions = editionState.updateMenuStates(action, state, targetConfig);

                            if (positions != null && positions.size() > 0) {
                                redrawNeeded = true;
                            }
                        }

                        // Changes recorded before the menu is loaded are kept in the edition state
                        // but not drawn, and the result is false.
                        if (redrawNeeded && targetView.isLoaded()) {
                            targetView.refreshMenu();
                        } else {
                            shouldRefresh = false;
                        }
                    }
                }
            } catch (Exception e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                return false;
            }
        } else {
            shouldRefresh = false;
        }

        return shouldRefresh;
    }

    /**
     * The dialog is shown before its views are looked up. The spinner is filled on the first
     * layout pass, and the button jumps to the chosen page and dismisses the dialog.
     */
    @SuppressLint("InflateParams")
    public void openPageNumberSpinner() {

        try {
            LayoutInflater li = LayoutInflater.from(this);
            final View promptsView = li.inflate(R.layout.view_reader_pagenumber, null);
            AlertDialog alertDialog = new AlertDialog.Builder(
                    this).
                    setView(promptsView).show();

            final Spinner spinnerView = (Spinner) promptsView.findViewById(R.id.spinnerView);
            Button spinnerButton = (Button) promptsView.findViewById(R.id.spinnerButton);

            if (spinnerView != null) {
                // The field keeps the previous spinner if this layout has none.
                mPageNumberSpinner = spinnerView;
            }

            promptsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        updateSpinnerContent(mPageNumberSpinner);
                        // The listener removes itself, so the spinner is filled only once per
                        // dialog.
                        promptsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (Exception e) {
                        onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            });

            spinnerButton.setOnClickListener((v) -> {
               try {
                   int position = mPageNumberSpinner.getSelectedItemPosition();

                   // A position of -1 means nothing is selected, and no jump is made.
                   if (position > -1) {
                       handleSpinnerClick(position);
                   }

                   alertDialog.dismiss();
               } catch (Exception e) {
                   onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
               }
            });
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * The spinner's tag holds the orientation its labels were built for, and they are rebuilt only
     * when the tag is absent or differs. A fresh dialog's spinner has no tag and always loads; a
     * tag of 1 (portrait) with a current orientation of 2 (landscape) reloads.
     */
    protected void updateSpinnerContent(Spinner spinner) {
        if (spinner != null) {
            try {
                Object tag = spinner.getTag();

                int orientation = getResources().getConfiguration().orientation;

                if (tag == null || tag instanceof Integer && (int) tag != orientation) {
                    spinner.setTag(orientation);
                    loadSpinnerAdapter(spinner, mReaderFragment.getPageGroups());
                }
            } catch (Exception e) {
                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
            }
        }
    }

    /**
     * Updates the header label only; the footer is not touched.
     */
    public void updatePageLabel(String label) {
        try {
            if (mNavigationBar != null) {
                mNavigationBar.updatePageLabel(label, false);
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // The menu is hidden at once, then repositioned after a short delay, and shown again
            // only if it was open before the change.
            if (mMenuFabView != null && mMenuFabBtn != null) {
                //Reset Position
                boolean isHidden = mMenuFabView.isHidden();
                mMenuFabView.shouldHideMenu(true);

                mMenuFabView.postDelayed(() -> {
                    mMenuFabView.updatePosition();
                    if (!isHidden) {//Was showing before
                        mMenuFabView.shouldHideMenu(false);
                    }
                }, 333);
            }

            // Lets the layout adjust to the new configuration after the menu handling.
            onConfigurationUpdated();
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Re-reads the page-browser height fraction from resources, which can differ per
     * configuration, and writes it into the container's constraint params in place.
     */
    protected void onConfigurationUpdated() {
        try {
            View subView = findViewById(R.id.pageBrowser_container);

            if (subView != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subView.getLayoutParams();

                TypedValue value = new TypedValue();
                getResources().getValue(R.dimen.page_browser_height_percentage, value, true);
                layoutParams.matchConstraintPercentHeight = value.getFloat();
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected void checkForAutoHideNavBars() {
        try {
            // The flag is cleared after scheduling, so later calls do not queue another hide. The
            // handler is non-null here because setupComponents sets both together.
            if (mHideNavBarsAfterDuration) {
                mAutoVisibilityHandler.postDelayed(this::autoHideNavBars, getConfigSettings().autoHideNavBars);
                mHideNavBarsAfterDuration = false;
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Hides the bars immediately; their argument is true when overlay mode or
     * consumeNavBarSpaceWhenHidden is set. Any open page browser is closed through onBackPressed,
     * and the flag is cleared last.
     */
    protected void autoHideNavBars() {
        try {
            if (mNavigationBar != null) {
                hideNavBar((getConfigSettings().navbarOverlayMode || getConfigSettings().consumeNavBarSpaceWhenHidden));
            }

            if (mFooterNavBar != null) {
                hideFooterNavBar((getConfigSettings().navbarOverlayMode || getConfigSettings().consumeNavBarSpaceWhenHidden));
            }

            if (isPageBrowserVisible) {
                onBackPressed();
            }

            mNavBarsAreVisible = false;
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void cancelAutoHideNavBars() {
        try {
            if (mAutoVisibilityHandler != null) {
                // A null token removes every pending runnable and message on this handler,
                // including a queued auto-hide.
                mAutoVisibilityHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Points the tutorial at the FAB's initial position, with y shifted up by the header height (0
     * without a header), then returns the FAB there and disables drag until hidden re-enables it.
     * Example: (900, 1600) with a 168 px header gives (900, 1432).
     */
    protected void resetFabPosition() {
        try {
            if (mTutorialView != null && mMenuFabBtn != null) {
                float[] position = mMenuFabBtn.getInitialPosition();
                mTutorialView.updatePosition(position[0], position[1] - (mNavigationBar == null ? 0 : mNavigationBar.getHeight()));
                mMenuFabBtn.resetPosition();
                mMenuFabBtn.disableDrag();
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * pageNum is a printed page number, converted to a group index before goToPage. Only 1 to
     * getPageCount() is accepted; with 20 pages, 1 to 20 jump and 0 or 21 do nothing.
     */
    protected void doPageJump(int pageNum) {
        try {
            if (mReaderFragment != null && pageNum > 0 && pageNum <= mReaderFragment.getPageCount()) {
                PageGroups group = mReaderFragment.getPageGroups();
                int fragmentIndex = group.getIndexForPnum(pageNum);
                mReaderFragment.goToPage(fragmentIndex);
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Hides the toggle when there are no settings, no toggle entry, or a disabled DEFAULT state.
     * Otherwise it binds the toggle to the header, loads and tints its image, wires its click
     * action, and sizes and centres it.
     */
    @Override
    public void setupNavBarToggle(PSConfigNavigationBar targetConfig) {

        try {
            if (mToolbarToggle == null) {
                mToolbarToggle = findViewById(R.id.toolbar_toggle);
            }

            if (mToolbarToggle != null) {
                if (targetConfig == null || targetConfig.settings == null) {
                    mToolbarToggle.setVisibility(View.GONE);
                } else if (targetConfig.settings.toolbarToggle == null) {
                    mToolbarToggle.setVisibility(View.GONE);
                } else {
                    mNavigationBar.setToggleNavBarBtn(mToolbarToggle);

                    // Only the DEFAULT state of the toggle config drives its image, tint, action
                    // and size.
                    final PSConfigItemState state = targetConfig.settings.toolbarToggle.getState(PSConfigItemState.ITEM_STATE.DEFAULT);

                    if (state == null || !state.isEnabled(mReaderManager.getApplicationContext())) {
                        mToolbarToggle.setVisibility(View.GONE);
                    } else {
                        IContentManager.IContentListener<ByteContent> listener = new IContentManager.IContentListener<ByteContent>() {
                            @Override
                            public void deliverContent(ByteContent content) {
                                try {
                                    // Marks the image as loaded, so a later call with the same URL
                                    // skips the reload.
                                    mToolbarToggle.setTag(R.id.tag_imageLoaded, Boolean.TRUE);
                                    mToolbarToggle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            try {
                                                // The toggle is revealed only after a layout pass
                                                // gives it a non-zero width, and the listener then
                                                // removes itself.
                                                if (mToolbarToggle.getMeasuredWidth() > 0) {
                                                    mToolbarToggle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                    if (mToolbarToggle.getVisibility() != View.VISIBLE) {
                                                        mToolbarToggle.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                            }
                                        }
                                    });

                                    mReaderManager.getStylingManager().setViewTint(mToolbarToggle, state.tintColor);
                                } catch (Exception e) {
                                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void failed(ContentException e) {
                                try {
                                    // Even when the image fails to load, the tint is still applied
                                    // and the error is reported.
                                    mReaderManager.getStylingManager().setViewTint(mToolbarToggle, state.tintColor);
                                    onContentException(e);
                                } catch (Exception ee) {
                                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, ee));
                                }
                            }
                        };

                        // The tags hold the last requested URL and a loaded marker. The image is
                        // loaded when no URL has been recorded, when it never finished loading, or
                        // when the URL changed ignoring case.
                        Object object = mToolbarToggle.getTag(R.id.tag_imageUrl);

                        if (object == null) {
                            mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                            mReaderManager.getImageManager().loadImage(mToolbarToggle, state.url, listener);
                        } else if (mToolbarToggle.getTag(R.id.tag_imageLoaded) == null) {
                            mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                            mReaderManager.getImageManager().loadImage(mToolbarToggle, state.url, listener);
                        } else if (object instanceof String) {
                            String currentUrl = (String) object;
                            if (!state.url.equalsIgnoreCase(currentUrl)) {
                                mToolbarToggle.setTag(R.id.tag_imageUrl, state.url);
                                mReaderManager.getImageManager().loadImage(mToolbarToggle, state.url, listener);
                            } else {
                                // The same URL is already loaded, so the listener runs directly
                                // with null to re-apply visibility and tint without reloading.
                                listener.deliverContent(null);
                            }
                        }

                        if (state.action != null) {
                            // Clicks are routed through the action manager as the configured
                            // action.
                            Action stateAction = new Action(state.action);
                            mToolbarToggle.setOnClickListener(mReaderManager.getActionManager().getOnActionClickedListener(stateAction));
                        }

                        ViewGroup.LayoutParams layoutParams = mToolbarToggle.getLayoutParams();

                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                            // Inside a RelativeLayout the toggle is centred in its parent.
                            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        }

                        // The size is in density-independent units and is converted to pixels by
                        // truncation; size 24 at a scale of 3.0 gives 72 px.
                        if (state.size > 0) {
                            float scaleFactor = DeviceUtils.getScreenDensityScale(this);
                            layoutParams.height = (int) ((float) state.size * scaleFactor);
                            layoutParams.width = (int) ((float) state.size * scaleFactor);
                        }

                        ViewGroup.LayoutParams finalLayoutParams = layoutParams;
                        // Params are applied on the handler's queue. When the bars start hidden,
                        // the toggle is rotated 180 degrees with an accelerating animation.
                        mHandler.post(() -> {
                            try {
                                if (mToolbarToggle != null) {
                                    mToolbarToggle.setLayoutParams(finalLayoutParams);
                                    if (!getConfigSettings().displayNavBarOnLaunch) {//Starting as hidden nav bar - quickly turn toggle
                                        ObjectAnimator anim = ObjectAnimator.ofFloat(mToolbarToggle, View.ROTATION, 180);
                                        anim.setInterpolator(new AccelerateInterpolator());
                                        anim.start();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
}
