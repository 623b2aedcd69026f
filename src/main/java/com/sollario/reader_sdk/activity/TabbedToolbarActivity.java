package com.sollario.reader_sdk.activity;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Adds a TabLayout to the custom toolbar and forwards tab selection events to abstract hooks.
 */
public abstract class TabbedToolbarActivity extends CustomToolbarActivity
{
    /** Tag for log messages. */
    private static final String TAG = "PS_" + TabbedToolbarActivity.class.getSimpleName();

    /** This view is used with the TabbedFragmentsActivity class to display a tab bar. */
    protected TabLayout mTabLayout;


    // Overridden methods //////////////////////////////////////////////////////////////////////////

    @Override
    protected void setupHeader()
    {
        // Unlike the parent version, this does not call mNavigationBar.onCreate(). When config is
        // missing, it hides the whole bar rather than just its contents.
        try
        {
            //Retrieve the nav bar
            if (mNavigationBar == null)
            {
                mNavigationBar = (PSNavigationBarView) findViewById(R.id.navigationBar);
            }
            //Check for config
            PSConfigNavigationBar navigationBar = getConfigNavBar();
            if (navigationBar != null)
            {
                // hideWhileUpdating false, usesTabs true and waitForLayout true, so the bar's
                // contents are set up after its first layout.
                setupNavBar(navigationBar, false, true, true);
            }
            else
            {
                //Identify as loaded so that visibility can be set.
                mNavigationBar.setLoaded(true);
                // The bar is hidden without animation, whatever navbarOverlayMode is.
                hideNavBar(false);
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
     * @param barConfig the nav bar's configuration object.
     * @param waitForLayout determines whether or not the nav bar should be set up immediately, or if it should wait until laid out.
     */
    @Override
    public void setupNavBar(final PSConfigNavigationBar barConfig, final boolean waitForLayout)
    {
        // Only this two-argument entry point copies the colour to the tabs. setupHeader goes
        // straight to the four-argument overload.
        super.setupNavBar(barConfig, waitForLayout);

        //Give the tab layout the same background colour as the nav bar
        try
        {
            if (barConfig != null && mTabLayout != null)
            {
                //Setup the nav bar surface color
                if (barConfig.settings != null)
                {
                    // The colour is applied even when it is 0, unlike the zero check in
                    // updateTheme.
                    mTabLayout.setBackgroundColor(barConfig.settings.backgroundColor);
                }
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    /**
     * Called from the tab listener. Any exception is caught there and reported.
     */
    public abstract void onTabSelected(TabLayout.Tab tab);

    /**
     * Called from the tab listener. Any exception is caught there and reported.
     */
    public abstract void onTabUnselected(TabLayout.Tab tab);

    @Override
    public void setupViews()
    {
        // The tab layout is looked up before super.setupViews(), so it is already set when
        // subclasses link it to a pager.
        try
        {
            //Retrieve the tab layout
            this.mTabLayout = findViewById(R.id.tabLayout);

            //Listen for selection events
            if (mTabLayout != null)
            {
                // Each call adds another listener, so running setupViews twice delivers every
                // event twice.
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
                {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab)
                    {
                        try
                        {
                            TabbedToolbarActivity.this.onTabSelected(tab);
                        }
                        catch (Exception e)
                        {
                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }


                    @Override
                    public void onTabUnselected(TabLayout.Tab tab)
                    {
                        try
                        {
                            TabbedToolbarActivity.this.onTabUnselected(tab);
                        }
                        catch (Exception e)
                        {
                            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }


                    // Reselecting the current tab is ignored.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab)
                    {
                        //Nothing to do for now;
                    }
                });
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        super.setupViews();
    }


    /**
     * Left empty so that tabbed activities never set up a navigation bar toggle.
     */
    @Override
    public void setupNavBarToggle(PSConfigNavigationBar barConfig)
    {
    }
}
