package com.sollario.reader_sdk.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Base for reader activities with a header and a footer navigation bar. Each step catches its own
 * exceptions and reports them through onContentException, so setup and lifecycle calls never throw
 * out of this class.
 */
public abstract class CustomToolbarActivity extends BaseToolbarActivity
{
    /** Tag for log messages. */
    private static final String TAG = "PS_" + CustomToolbarActivity.class.getSimpleName();

    /** Are the navigation bars currently visible? */
    protected boolean mNavBarsAreVisible = true;
    /** The top navigation bar */
    public PSNavigationBarView mNavigationBar;
    /** The bottom navigation bar */
    protected PSNavigationBarView mFooterNavBar;
    /** Length of time of a long Android animation. */
    protected int mDuration;
    /** Listener for events relating to loading content. */
    public ReaderLoadListener mLoadListener;
    /** Handler for the footer navigation bar. */
    protected Handler mFooterHandler;
    /** Handler to manage showing/hiding navigation bars. */
    protected Handler mAutoVisibilityHandler;


    // Overridden methods //////////////////////////////////////////////////////////////////////////

    @Override
    protected void onDestroy()
    {
        // The bars are torn down before super.onDestroy(). Because the catch block does not
        // rethrow, super is still reached when a bar's teardown fails.
        try
        {
            if (mNavigationBar != null)
            {
                mNavigationBar.onDestroy();
            }
            if (mFooterNavBar != null)
            {
                mFooterNavBar.onDestroy();
            }
            if (mAutoVisibilityHandler != null)
            {
                // A null token removes every pending message and runnable, so no queued show or
                // hide can run on a destroyed activity.
                mAutoVisibilityHandler.removeCallbacksAndMessages(null);
            }
            // Cleared so that any bar-loading failure that arrives after destroy is dropped
            // instead of delivered.
            mLoadListener = null;
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onDestroy();
    }


    @Override
    protected void onPause()
    {
        // Both bars are paused before super.onPause(). A failure in either is reported and does
        // not stop the super call.
        try
        {
            if (mNavigationBar != null)
            {
                mNavigationBar.onPause();
            }

            if (mFooterNavBar != null)
            {
                mFooterNavBar.onPause();
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onPause();
    }


    @Override
    protected void onResume()
    {
        // Both bars are resumed before super.onResume(). A failure in either is reported and does
        // not stop the super call.
        try
        {
            if (mNavigationBar != null)
            {
                mNavigationBar.onResume();
            }

            if (mFooterNavBar != null)
            {
                mFooterNavBar.onResume();
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        super.onResume();
    }


    @Override
    public void setupComponents()
    {
        // Created before super.setupComponents() so the handler already exists while the parent
        // runs.
        this.mFooterHandler = new Handler();
        super.setupComponents();

        // Copies the static listener once. Reassigning ReaderManager.sReaderLoadListener later has
        // no effect on this activity.
        try
        {
            //Register load listener
            this.mLoadListener = ReaderManager.sReaderLoadListener;

            //Retrieve time for a preset Android animation
            this.mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Sets up footer components.
     */
    protected void setupFooter()
    {
        try
        {
            //Retrieve the nav bar
            if (mFooterNavBar == null)
            {
                // Looked up only when not yet set, so a bar assigned earlier is kept.
                mFooterNavBar = (PSNavigationBarView) findViewById(R.id.footerNavigationBar);
            }
            if (mFooterNavBar != null)
            {
                //Handle lifecycle
                mFooterNavBar.onCreate();

                //Check for config
                PSConfigNavigationBar navigationBar = getConfigFooterNavBar();
                if (navigationBar != null)
                {
                    // Resolves to hideWhileUpdating true, usesTabs false and waitForLayout false.
                    setupFooterNavBar(navigationBar, false);
                }
                else
                {
                    //Identify as loaded so that visibility can be set.
                    mFooterNavBar.setLoaded(true);
                    // navbarOverlayMode is used as the animate flag. A null config here throws,
                    // and the exception is reported.
                    hideFooterNavBar(getConfig().getReader().getSettings().navbarOverlayMode);
                }
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Sets up the footer navigation bar.
     *
     * @param navigationBarConfig the configuration object to use.
     * @param waitForLayout determines whether or not the nav bar should be set up immediately, or if it should wait until laid out.
     */
    public void setupFooterNavBar(PSConfigNavigationBar navigationBarConfig, boolean waitForLayout)
    {
        //Hide the nav bar contents to prevent UI glitches while updating
        setupFooterNavBar(navigationBarConfig, true, waitForLayout);
    }


    /**
     * Sets up headers.
     */
    protected void setupHeader()
    {
        try
        {
            //Retrieve the nav bar
            if (mNavigationBar == null)
            {
                // Looked up only when not yet set, so a bar assigned earlier is kept.
                this.mNavigationBar = (PSNavigationBarView) findViewById(R.id.navigationBar);
            }
            if (mNavigationBar != null)
            {
                //Handle lifecycle
                mNavigationBar.onCreate();

                //Check for config
                PSConfigNavigationBar navigationBar = getConfigNavBar();
                if (navigationBar != null)
                {
                    // This is the three-argument overload: hideWhileUpdating false and
                    // waitForLayout false. The footer path, by contrast, hides contents while
                    // updating.
                    setupNavBar(navigationBar, false, false);
                }
                else
                {
                    //Identify as loaded so that visibility can be set.
                    mNavigationBar.setLoaded(true);
                    // Only the items container is hidden; the bar view itself stays in the layout.
                    hideNavBarContent();
                }
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Sets up the navigation bar.
     *
     * @param navigationBarConfig the configuration object to use.
     * @param waitForLayout determines whether or not the nav bar should be set up immediately, or if it should wait until laid out.
     */
    public void setupNavBar(PSConfigNavigationBar navigationBarConfig, boolean waitForLayout)
    {
        //Hide the nav bar contents to prevent UI glitches while updating
        setupNavBar(navigationBarConfig, true, waitForLayout);
    }


    @Override
    public void setupToolbar()
    {
        try
        {
            // The header is set up before the footer. A null config still lets both run first,
            // then falls back to the parent toolbar.
            setupHeader();
            setupFooter();

            //Fall back to the parent's toolbar when there is no config.
            if (getConfig() == null)
            {
                super.setupToolbar();
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    @Override
    public void setupViews()
    {
        // Runs first so the parent's views exist before updateTheme reads mContentView.
        super.setupViews();

        try
        {
            //Update the theme
            updateTheme();
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    // Internal methods ////////////////////////////////////////////////////////////////////////////

    /**
     * Hides the footer navigation bar.
     *
     * @param isAnimated indicates whether the hide operation should be animated.
     */
    protected void hideFooterNavBar(boolean isAnimated)
    {
        try
        {
            if (mFooterNavBar != null)
            {
                mFooterNavBar.hideToolbar(isAnimated);
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Hides the navigation bar.
     *
     * @param isAnimated indicates whether the hide operation should be animated.
     */
    protected void hideNavBar(boolean isAnimated)
    {
        try
        {
            if (mNavigationBar != null)
            {
                mNavigationBar.hideToolbar(isAnimated);
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Hides the content of the navigation bar.
     */
    protected void hideNavBarContent()
    {
        try
        {
            if (mNavigationBar != null)
            {
                // If the container is missing, the lifecycle state is left unchanged.
                View container = mNavigationBar.findViewById(R.id.toolbar_itemsContainer);
                if (container != null)
                {
                    container.setVisibility(View.GONE);
                    //Mark the nav bar as hidden
                    mNavigationBar.setLifeCycleState(PSNavigationBarView.NavBar_LifeCycle.HIDDEN);
                }
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Sets up the navigation bar toggle.
     *
     * @param barConfig the nav bar's configuration object.
     */
    public void setupNavBarToggle(PSConfigNavigationBar barConfig)
    {
        //Override in subclasses to provide functionality.
    }


    /**
     * Checks for auto-hiding navigation bars.
     */
    protected void checkForAutoHideNavBars()
    {
        //Override in subclasses to provide functionality.
    }


    /**
     * Gets the configuration manager's config object.
     *
     * @return the config object.
     */
    public PSConfig getConfig()
    {
        // May return null. setupToolbar checks for that before falling back to the parent toolbar.
        return mReaderManager.getConfigManager().getConfig();
    }


    /**
     * Gets the footer navigation bar config.
     *
     * @return the config object
     */
    protected PSConfigNavigationBar getConfigFooterNavBar()
    {
        return mReaderManager.getConfigManager().getReaderFooter();
    }


    /**
     * Gets the navigation bar config.
     *
     * @return the config object
     */
    protected PSConfigNavigationBar getConfigNavBar()
    {
        return mReaderManager.getConfigManager().getReaderNavBarConfig();
    }


    /**
     * Gets the generic settings config.
     *
     * @return the config object
     */
    protected PSConfigGenericViewSettings getConfigSettings()
    {
        return mReaderManager.getConfigManager().getReaderSettings();
    }


    /**
     * Called when the nav bar is loaded.
     *
     * @param success indicates whether loading completed successfully.
     */
    public void onNavBarLoaded(boolean success)
    {
        //Override in subclasses to add functionality
    }


    /**
     * Shows the footer navigation bar.
     */
    protected void showFooterNavBar()
    {
        try
        {
            if (mFooterNavBar != null)
            {
                mFooterNavBar.showToolbar();
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Shows the navigation bar.
     */
    protected void showNavBar()
    {
        try
        {
            if (mNavigationBar != null)
            {
                mNavigationBar.showToolbar();
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Updates the activity's theme with the settings in the configuration object.
     */
    protected void updateTheme()
    {
        try
        {
            //Set background colour
            if (getConfigSettings() != null && mContentView != null && getConfigSettings().backgroundColor != 0)
            {
                mContentView.setBackgroundColor(getConfigSettings().backgroundColor);
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    protected boolean canBroadcastKillActivity() {
        // This class always returns true; subclasses may override it.
        return true;
    }


    // Public methods //////////////////////////////////////////////////////////////////////////////

    /**
     * Sets up the footer navigation bar.
     *
     * @param config the configuration object to use.
     * @param hideWhileUpdating determines whether the nav bar contents are hidden while updating.
     * @param waitForLayout determines whether or not the nav bar should be set up immediately, or if it should wait until laid out.
     */
    public void setupFooterNavBar(final PSConfigNavigationBar config, final boolean hideWhileUpdating, final boolean waitForLayout)
    {
        // usesTabs is always false on this path.
        setupFooterNavBar(config, hideWhileUpdating, false, waitForLayout);
    }


    /**
     * Sets up the navigation bar.
     *
     * @param config the configuration object to use.
     * @param hideWhileUpdating determines whether the nav bar contents are hidden while updating.
     * @param waitForLayout determines whether or not the nav bar should be set up immediately, or if it should wait until laid out.
     */
    public void setupNavBar(final PSConfigNavigationBar config, final boolean hideWhileUpdating, final boolean waitForLayout)
    {
        // usesTabs is always false on this path.
        setupNavBar(config, hideWhileUpdating, false, waitForLayout);
    }

    /**
     * This will allow us to setup the appropriate core navbar functionality
     *
     * @param config the configuration object for this navigation bar.
     * @param hideWhileUpdating determines whether the nav bar contents are hidden while updating.
     * @param usesTabs indicates whether or not this nav bar uses tabs.
     * @param waitForLayout determines whether or not the nav bar should be set up immediately, or if it should wait until laid out.
     */
    public void setupFooterNavBar(final PSConfigNavigationBar config, final boolean hideWhileUpdating, final boolean usesTabs, final boolean waitForLayout)
    {
        try
        {
            //Retrieve the nav bar
            if (mFooterNavBar == null)
            {
                mFooterNavBar = (PSNavigationBarView) findViewById(R.id.footerNavigationBar);
            }
            if (mFooterNavBar != null)
            {
                //We only proceed if there are some items in this navigation bar
                if (config != null && config.items != null && ((config.items.left != null && config.items.left.size() > 0) || (config.items.middle != null && config.items.middle.size() > 0) || (config.items.right != null && config.items.right.size() > 0)))
                {
                    //Ensure that all states are set up before setting up the nav bar
                    mReaderManager.getConfigManager().getEditionState().setupNavBarStates(config, false);

                    // The bar's contents are only scheduled for setup when waitForLayout is true.
                    // Otherwise only the edition states above are prepared.
                    if (waitForLayout)
                    {
                        //Setup the toolbar after it's laid out to avoid issues getting its height
                        final ViewTreeObserver.OnGlobalLayoutListener _listener = new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                try
                                {
                                    // Global layout fires on every pass. The listener waits for a
                                    // non-zero measured height and a completed layout, then
                                    // removes itself, so each registration runs setup at most
                                    // once.
                                    if (mFooterNavBar.getMeasuredHeight() > 0 && mFooterNavBar.isLaidOut())
                                    {
                                        //Turn off listener
                                        mFooterNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        //Ensure we're not already scheduled for successful loading previously as we're about to schedule it again
                                        final Runnable _setupRunnable = () ->
                                        {
                                            try {
                                                //Refresh all 3 nav bar states to refresh any current/changed states on navigation bar buttons
                                                EditionState editionState = mReaderManager.getConfigManager().getEditionState();
                                                // Order of refresh: middle, left, right. Each uses
                                                // the footer (false) state set.
                                                mFooterNavBar.updateMiddleStates(editionState.getMiddleStates(false));
                                                mFooterNavBar.updateLeftStates(editionState.getLeftStates(false));
                                                mFooterNavBar.updateRightStates(editionState.getRightStates(false));

                                                //Setup the state and request the nav bar to handle further setup
                                                mFooterNavBar.setup(CustomToolbarActivity.this, config, "navBarAssets", hideWhileUpdating, usesTabs, new LoadingCallback() {
                                                    @Override
                                                    public void failed(ContentException ex) {
                                                        try {
                                                            //Notify inner loading listener
                                                            if (mLoadListener != null) {
                                                                // A failure reaches mLoadListener only while it is
                                                                // set; it is null after onDestroy.
                                                                mLoadListener.failed(ex);
                                                            }
                                                        } catch (Exception e) {
                                                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                        }
                                                    }

                                                    @Override
                                                    public void loaded(boolean sentModalFetchList) {
                                                        try {
                                                            //Inform subclasses that nav bar loading has completed
                                                            onNavBarLoaded(sentModalFetchList);
                                                            //Only show the navigation bar if it should be visible
                                                            if (mNavBarsAreVisible) {
                                                                // This shows only the footer. The header's loaded
                                                                // callback shows both bars.
                                                                showFooterNavBar();
                                                                checkForAutoHideNavBars();
                                                            }
                                                        } catch (Exception e) {
                                                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                            }
                                        };

                                        mHandler.removeCallbacks(_setupRunnable);
                                        // Posting defers setup until after the current layout
                                        // callback returns.
                                        mHandler.post(_setupRunnable);

                                    }
                                }
                                catch (Exception e)
                                {
                                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        };
                        // Registered on the footer's own observer, which is the one the listener
                        // removes itself from.
                        mFooterNavBar.getViewTreeObserver().addOnGlobalLayoutListener(_listener);
                    }
                }
                else
                {
                    hideFooterNavBar(getConfig().getReader().getSettings().navbarOverlayMode);
                }
            }
            else
            {
                // With no footer view in the layout, the parent's toolbar is used instead.
                super.setupToolbar();
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Sets up the navigation bar.
     *
     * @param config the configuration object.
     * @param hideWhileUpdating determines whether the nav bar contents are hidden while updating.
     * @param usesTabs indicates whether or not this nav bar uses tabs.
     * @param waitForLayout determines whether or not the nav bar should be set up immediately, or if it should wait until laid out.
     */
    public void setupNavBar(final PSConfigNavigationBar config, final boolean hideWhileUpdating, final boolean usesTabs, final boolean waitForLayout)
    {
        try
        {
            //Retrieve the nav bar
            if (mNavigationBar == null)
            {
                mNavigationBar = (PSNavigationBarView) findViewById(R.id.navigationBar);
            }
            if (mNavigationBar != null)
            {
                //We only proceed if there are some items in this navigation bar
                if (config != null && config.items != null && ((config.items.left != null && config.items.left.size() > 0) || (config.items.middle != null && config.items.middle.size() > 0) || (config.items.right != null && config.items.right.size() > 0)))
                {
                    //Ensure that all states are set up before setting up the nav bar
                    mReaderManager.getConfigManager().getEditionState().setupNavBarStates(config);

                    // The bar's contents are only scheduled for setup when waitForLayout is true.
                    // Otherwise only the edition states are prepared and the toggle is set up.
                    if (waitForLayout)
                    {
                        //Setup the toolbar after it's laid out to avoid issues getting its height
                        final ViewTreeObserver.OnGlobalLayoutListener _listener = new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                try
                                {
                                    // Global layout fires on every pass. The listener waits for a
                                    // non-zero measured height and a completed layout, then
                                    // removes itself, so each registration runs setup at most
                                    // once.
                                    if (mNavigationBar != null && mNavigationBar.getMeasuredHeight() > 0 && mNavigationBar.isLaidOut())
                                    {
                                        //Turn off listener
                                        mNavigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        //Ensure we're not already scheduled for successful loading previously as we're about to schedule it again
                                        final Runnable _setupRunnable = () ->
                                        {
                                            try {
                                                //Refresh all 3 nav bar states to refresh any current/changed states on navigation bar buttons
                                                EditionState editionState = mReaderManager.getConfigManager().getEditionState();
                                                // Order of refresh: middle, left, right. Each uses
                                                // the header (true) state set.
                                                mNavigationBar.updateMiddleStates(editionState.getMiddleStates(true));
                                                mNavigationBar.updateLeftStates(editionState.getLeftStates(true));
                                                mNavigationBar.updateRightStates(editionState.getRightStates(true));

                                                //Setup the state and request the nav bar to handle further setup
                                                mNavigationBar.setup(CustomToolbarActivity.this, config, "navBarAssets", hideWhileUpdating, usesTabs, new LoadingCallback() {
                                                    @Override
                                                    public void failed(ContentException ex) {
                                                        try {
                                                            //Notify inner loading listener
                                                            if (mLoadListener != null) {
                                                                // A failure reaches mLoadListener only while it is
                                                                // set; it is null after onDestroy.
                                                                mLoadListener.failed(ex);
                                                            }
                                                        } catch (Exception e) {
                                                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                        }
                                                    }

                                                    @Override
                                                    public void loaded(boolean sentModalFetchList) {
                                                        try {
                                                            //Inform subclasses that nav bar loading has completed
                                                            onNavBarLoaded(sentModalFetchList);
                                                            //Only show the navigation bar if it should be visible
                                                            if (mNavBarsAreVisible) {
                                                                showNavBar();
                                                                // When the header finishes loading, the footer is
                                                                // shown as well.
                                                                showFooterNavBar();
                                                                checkForAutoHideNavBars();
                                                            }
                                                        } catch (Exception e) {
                                                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                            }
                                        };

                                        mHandler.removeCallbacks(_setupRunnable);
                                        // Posting defers setup until after the current layout
                                        // callback returns.
                                        mHandler.post(_setupRunnable);
                                    }
                                }
                                catch (Exception e)
                                {
                                    onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        };
                        mNavigationBar.getViewTreeObserver().addOnGlobalLayoutListener(_listener);
                    }

                    //Setup toggle button for nav bar (if there is one)
                    setupNavBarToggle(config);
                }
                else
                {
                    // This hides the whole bar. setupHeader's missing-config path only hides the
                    // items container.
                    hideNavBar(getConfig().getReader().getSettings().navbarOverlayMode);
                }
            }
            else
            {
                // With no header view in the layout, the parent's toolbar is used instead.
                super.setupToolbar();
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
}
