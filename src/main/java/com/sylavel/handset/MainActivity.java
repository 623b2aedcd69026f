/*
 * Hosts the app's main screen: a toolbar, a navigation drawer, a bottom navigation bar, an app bar
 * and one container into which content fragments are placed. A selection from the drawer, the
 * bottom bar or an external link either puts a fragment in the container or starts another
 * activity. Fragments are tracked by fragmentLayer: -1 before any home fragment, 0 when the tagged
 * home tabs fragment is shown, and 1 when a layer fragment sits over the hidden home fragment on
 * the back stack. Activities started for a result are routed by request code in onActivityResult.
 * Navigation state is saved to a Bundle, read back in onRestoreInstanceState and applied in
 * onPostCreate once the views exist. The class also shows or hides banner ads by login state, asks
 * for location permission for geofenced messages, shows an offline message bar, and sends
 * analytics for navigation and for digital edition broadcasts.
 */
package com.sylavel.handset;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;
import com.sylavel.handset.fragment.NavigationDrawerFragment;
import com.sylavel.handset.utils.links.AboutLink;
import com.sylavel.handset.view.BottomNavigationBar;
import com.sylavel.module.comics.activity.ComicsChooserActivity;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.readerui.fragment.TodaysPaperFragment;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.dorvinor.newspaper.cairnspost.R;

import app.prefs.AppPrefs;
import app.prefs.AppUtils;
import app.prefs.MyNewsSections;
import app.prefs.NielsenTracker;

import app.fragment.EditionFragment;
import app.fragment.NewsstandFragment;

import app.content.ContentRepository;

import ui.widgets.MessageBar;

import app.push.ConnectivityListener;
import app.push.SessionRegistry;
import app.push.StatusBarActivity;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsHelper.AnalyticsEvent;

import app.binding.MainActivityBinding;

import tracking.ComicsTracker;
import androidx.core.content.ContextCompat;

import app.user.UserSession;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.ui2.RoadblockFragment;
import app.ui2.SavedArticlesFragment;
import app.ui2.SectionFragment;
import app.ui2.SectionTabsFragment;
import app.ui2.SportsScoresFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends StatusBarActivity implements View.OnClickListener,
                                                               NavigationDrawerFragment.NavigationItemListener,
														       BottomNavigationBar.OnBottomNavigationItemSelectListener,
														       ConnectivityListener, SectionTabsFragment.SectionSelectionListener
{
	/**
	 * Loaded in onCreate. Its sections feed the drawer and the external link lookup, and
	 * newsSdk.useSollaRio decides the home fragment type and whether analyticsReceiver is
	 * registered.
	 */
	private AppConfig appConfig;
	/**
	 * Set by handleExternalIntent from the "from_external" extra and cleared in onResume after the
	 * linked section has been opened.
	 */
	private boolean fromExternal;
	/**
	 * The link with its scheme and host stripped, used as the key for appConfig.getSection.
	 */
	private String externalUrl;

	private NavigationDrawerFragment navigationDrawerFragment;
	private BottomNavigationBar      bottomNavigationBar;
	private MainActivityBinding      binding;
	private MessageBar               snackbar;
	private AppBarLayout             appBarLayout;

	/**
	 * The real target activity, held while the premium roadblock (request 8) is shown.
	 * showPendingPremiumContent starts it on RESULT_OK and clears it on any result.
	 */
	private Intent   pendingIntent;
	/**
	 * Section opened from the app bar. It is tracked first on non-OK login results and cleared
	 * when the My News tab is selected.
	 */
	private Section  pendingSection;
	/**
	 * Section reported by the tabs fragment, or the first My News section. Saved across recreation
	 * as appbar_active_slug and appbar_active_title.
	 */
	private Section  currentSection;
	private String   publicationName;

	/**
	 * 1000 means no restored bottom bar position is waiting, and -1 means a drawer item was
	 * selected rather than a tab. While the value is not 1000, handleBottomNavSections refills the
	 * existing tabs fragment instead of building a new one.
	 */
	private int pendingBottomNavPosition = 1000;
	/**
	 * Set to true on create and pause. onConnectivityChanged passes its negation to setAnimated
	 * and then sets it to false, so the first message bar change after create or resume uses
	 * setAnimated(false) and later changes use setAnimated(true).
	 */
	private boolean shouldAnimateSnackbar;

	/**
	 * Restored toolbar state. A null title makes setupToolbar show the edit button instead of a
	 * title.
	 */
	private String  toolbarTitle;
	private boolean appbarShadow;
	private String  appbarActiveSlug;
	private String  appbarActiveTitle;
	private int toolbarButtonId;
	private int homeTabPosition;
	/**
	 * Drawer group and child restored when the saved bottom bar position was -1; restoreBottomNav
	 * reselects them only if both differ from -1.
	 */
	private int navGroupPosition = 0;
	private int navChildPosition = -1;
	private int fragmentLayer    = -1;
	/**
	 * Day of the week, as a Calendar constant, at the last masthead check. updateMastheadLogo
	 * changes the logo only when the current day differs from it.
	 */
	private int dayOfWeek;

	//region : Lifecycle Methods

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Inflate layout and bind views
		binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		binding.setNavigationClickListener(this);
		// The signed-in flag is true when a refresh token is stored. refreshLoginState sets it
		// again on each UserSession event.
		binding.setAuthenticated(AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken());

        // Must be loaded before onResume and setupToolbar read it, and both run after onCreate.
        appConfig = RemoteConfig.getInstance(getApplicationContext()).get(AppConfig.class);
		this.shouldAnimateSnackbar = true;
		// Seeded with today, so the first onResume on the same day leaves the masthead logo as the
		// layout sets it.
		this.dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

		// The environment mode selects one entry of the tcog_urls array, so the mode must be a
		// valid index into that array.
		ContentRepository.setBaseUrl(getResources().getStringArray(R.array.tcog_urls)[AppPrefs.getEnvMode(this)]);

		// Registration lets onEvent(UserSession) receive login changes on the main thread;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Reads the launch intent now; the linked section is opened later in onResume, after
		// onPostCreate has set up the navigation views.
		handleExternalIntent(getIntent());

		PublisherAdView bottomAdView = findViewById(R.id.bottom_ad_view);
		// Ads are requested only without a refresh token; otherwise the whole banner container is
		// hidden. onEvent changes this later as the session changes.
		if (!AuthAPI.getInstanceFor(this).hasRefreshToken())
		{
			bottomAdView.loadAd(new PublisherAdRequest.Builder().build());
		}
		else
		{
			View bottomBannerParent = findViewById(R.id.bottom_ads_container);
			bottomBannerParent.setVisibility(View.GONE);
		}
		if (getResources().getBoolean(R.bool.enable_geofenced_push_notifications))
		{
			// The SDK is delivered through a callback, and the location check runs only once the
			// SDK is available.
			MarketingCloudSdk.requestSdk((sdk) -> checkLocationPermission(sdk));
		}
		if (appConfig.newsSdk.useSollaRio)
		{
			// Paired with the call in onDestroy under the same useSollaRio check; the two
			// conditions must match.
			LocalBroadcastManager.getInstance(this).registerReceiver(analyticsReceiver, new IntentFilter("newsstandManagerNotification"));

		}
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent is parsed like the launch intent, but it is not passed to setIntent, so
		// getIntent() still returns the launching intent.
		handleExternalIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, so a day change while the app was in the background updates the
		// masthead.
		updateMastheadLogo();

		// Open the section requested by an external link
		if (fromExternal && this.externalUrl != null)
		{
			Section section = appConfig.getSection(this.externalUrl);
			if (section != null)
			{
				// A section id string is turned into a resource id in the app's package. If no
				// such id exists, getIdentifier returns 0, which onItemSelected treats as an
				// unknown item and ignores.
				int id = (section.id == null) ? R.id.nav_item_section
				                              : getResources().getIdentifier(section.id, "id", "com.dorvinor.newspaper.cairnspost");
				// fromAppbar is true, so a plain section becomes a SectionFragment layer instead
				// of being returned as unhandled.
				onItemSelected(id, section.title, -1, -1, section, true);
			}
			this.fromExternal = false;
			this.getIntent().putExtra("from_external", false);
		}

		// Update Analytics
		NielsenTracker.getInstance(this.getApplicationContext())
		              .initialize(this.getString(R.string.appid), this.getString(com.sollario.readerui.R.string.app_name),
		                          AppUtils.getAppVersionName(this));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The next connectivity change after a resume then uses setAnimated(false).
		shouldAnimateSnackbar = true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Session keys are cleared and the EventBus registration removed here, matching the
		// register call in onCreate.
		SessionRegistry.clearSessionKeys();
		EventBus.getDefault().unregister(this);
		if (appConfig.newsSdk.useSollaRio)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(analyticsReceiver);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		// Android calls onRestoreInstanceState before onPostCreate, so the restored toolbar title,
		// shadow and positions are in place when these setup methods read them.
		super.onPostCreate(savedInstanceState);

		// setupToolbar creates navigationDrawerFragment and setupBottomNav creates
		// bottomNavigationBar, and restoreBottomNav needs both, so the order matters.
		setupToolbar();
		setupBottomNav();
		setupAppBar();

		restoreBottomNav(savedInstanceState);
		// Shown after setup so the dialog appears over a built screen.
		showNotificationDialog();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// Each default equals the field's initial value, so a missing key leaves the same state as
		// a fresh start.
		pendingBottomNavPosition = savedInstanceState.getInt("bottom_nav_position", 1000);
		navGroupPosition = savedInstanceState.getInt("nav_group_position", 0);
		navChildPosition = savedInstanceState.getInt("nav_child_position", -1);
		homeTabPosition = savedInstanceState.getInt("home_tab_position", 0);
		fragmentLayer = savedInstanceState.getInt("fragment_layer", -1);
		toolbarTitle = savedInstanceState.getString("toolbar_title", null);
		toolbarButtonId = savedInstanceState.getInt("toolbar_button_id", 0);
		appbarShadow = savedInstanceState.getBoolean("appbar_shadow", false);
		appbarActiveSlug = savedInstanceState.getString("appbar_active_slug", null);
		appbarActiveTitle = savedInstanceState.getString("appbar_active_title", null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves the selected tab. Position -1 means no tab is selected, so the drawer group and
		// child are saved instead.
		if (bottomNavigationBar != null)
		{
			int position = bottomNavigationBar.getSelectedPosition();
			outState.putInt("bottom_nav_position", position);
			if (position == -1 && navigationDrawerFragment != null)
			{
				outState.putInt("nav_group_position", navigationDrawerFragment.getSelectedGroup());
				outState.putInt("nav_child_position", navigationDrawerFragment.getSelectedChild());
			}
		}

		// The toolbar title is not saved at the home layer, so after recreation at home
		// toolbarTitle stays null and setupToolbar shows the edit button.
		if (binding != null && fragmentLayer != 0)
		{
			outState.putString("toolbar_title", binding.getTitle());
			outState.putInt("toolbar_button_id", binding.getPosition());
		}

		// The shadow is stored as the app bar's selected state, which drives the elevation
		// animator from setupAppBar.
		if (appBarLayout != null)
			outState.putBoolean("appbar_shadow", appBarLayout.isSelected());

		outState.putInt("home_tab_position", homeTabPosition);
		outState.putInt("fragment_layer", fragmentLayer);

		// Lets updateAnalyticsAfterLogin track the last section even after the activity is
		// recreated.
		if (this.currentSection != null)
		{
			outState.putString("appbar_active_slug", this.currentSection.slug);
			outState.putString("appbar_active_title", this.currentSection.title);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	@SuppressLint("MissingPermission")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Request code 1 is the location request from requestLocationPermission. Only one
		// permission is requested, so exactly one result is expected.
		if (requestCode == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			MarketingCloudSdk.requestSdk((sdk) -> requestPushRegistration(sdk));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UserSession event)
	{
		// Rebinds the drawer and the signed-in flag before the ad container is changed.
		refreshLoginState();
		if (event.isLoggedIn())
		{
			// Signed-in users who are not full subscribers keep the current banner state.
			if (event.isFullSubscriber())
			{
				findViewById(R.id.bottom_ads_container).setVisibility(View.GONE);
			}
		}
		else
		{
			// Signing out shows the container again and loads a new ad, because it may have been
			// hidden since onCreate.
			findViewById(R.id.bottom_ads_container).setVisibility(View.VISIBLE);
			((PublisherAdView) findViewById(R.id.bottom_ad_view)).loadAd(new PublisherAdRequest.Builder().build());
		}
	}

	//endregion

	//region : Initialization Methods

	private void setupToolbar()
	{
		// The toolbar view id comes from the reader UI library's resources, not the app's R class.
		Toolbar toolbar = (Toolbar) findViewById(com.sollario.readerui.R.id.toolbar);
		// With no restored title, the toolbar shows the edit button with drawerLocked set to true,
		// as on the home layer.
		if (this.toolbarTitle == null)
		{
			showEditButton();
		}
		else
		{
			setToolbarTitle(this.toolbarTitle, this.toolbarButtonId);
		}

		setSupportActionBar(toolbar);
		// The default action bar title is cleared because the title is shown through the binding.
		getSupportActionBar().setTitle(null);

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setScrimColor(ResourcesCompat.getColor(getResources(), R.color.drawer_scrim, null));

		// The drawer fragment is declared in the layout and is cast without a check, so the layout
		// must contain it.
		navigationDrawerFragment =
				(NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

		// The drawer is built from the remote config sections and reports selections to
		// onItemSelected.
		navigationDrawerFragment.setUp(drawerLayout, toolbar, appConfig.getSections());
		navigationDrawerFragment.setNavigationListener(this);
	}

	private void setupBottomNav()
	{
		bottomNavigationBar = findViewById(R.id.bottom_navbar);
		bottomNavigationBar.setOnBottomNavigationItemSelectListener(this);
		// Tabs are added in order, so My News is position 0; resetBottomNav and onBackPressed rely
		// on this when they call selectTabAt(0). Only My News carries sections, from
		// MyNewsSections.
		bottomNavigationBar.addTab(R.id.bottom_nav_item_mynews,
				R.string.bottom_nav_my_news, R.drawable.ic_tab_mynews,
				MyNewsSections.getMyNewsSections(getApplicationContext()));
		bottomNavigationBar.addTab(R.id.bottom_nav_item_edition,
				R.string.bottom_nav_edition, R.drawable.ic_tab_edition, null);
		bottomNavigationBar.addTab(R.id.bottom_nav_item_saved_articles,
				R.string.bottom_nav_saved_articles, R.drawable.ic_tab_article_save, null);
		bottomNavigationBar.addTab(R.id.bottom_nav_item_podcasts,
				R.string.bottom_nav_podcasts, R.drawable.ic_podcast, null);
	}

	private void setupAppBar()
	{
		// Appbar shadow animation for Android 5.0+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			appBarLayout = findViewById(R.id.appbar_main);

			final StateListAnimator stateListAnimator = new StateListAnimator();
			// Duration 0 makes the elevation change at once, with no visible animation.
			ObjectAnimator enabledAnimator = ObjectAnimator.ofFloat(appBarLayout, "elevation",
					getResources().getDimension(R.dimen.appbar_elevation)).setDuration(0);

			stateListAnimator.addState(new int[]{android.R.attr.state_selected}, enabledAnimator);
			ObjectAnimator disabledAnimator =
					ObjectAnimator.ofFloat(appBarLayout, "elevation", 0).setDuration(0);

			// The empty state set matches any state, and a StateListAnimator uses the first
			// matching entry, so it must come after the selected entry.
			stateListAnimator.addState(new int[]{}, disabledAnimator);
			appBarLayout.setStateListAnimator(stateListAnimator);
			// Applies the restored shadow; it defaults to false on a fresh start.
			appBarLayout.setSelected(appbarShadow);
		}
	}

	//endregion

	//region : Public API Methods

	public void clickEditButton()
	{
		// Clicking only a visible edit button sends the tap to onClick, as a user tap would.
		if (binding != null && binding.toolbarContent.editButton.getVisibility() == View.VISIBLE)
		{
			binding.toolbarContent.editButton.performClick();
		}
	}

	@Override
	public void onSectionSelected(int position, Section section)
	{
		// Updated by the tabs fragment as the user changes tabs; used later for Nielsen tracking
		// and saved state.
		this.currentSection = section;
	}

	//endregion

	//region : Utility Methods
	private void restoreBottomNav(Bundle savedInstanceState)
	{
		// Works only after recreation with a saved position. -1 clears the tab and reselects the
		// saved drawer item when both its positions are valid.
		if (savedInstanceState != null && pendingBottomNavPosition != 1000)
		{
			if (pendingBottomNavPosition == -1)
			{
				bottomNavigationBar.clearSelection();

				if (navigationDrawerFragment != null &&
					navGroupPosition != -1 && navChildPosition != -1)
				{
					navigationDrawerFragment.selectAndExpandGroup(navGroupPosition, navChildPosition);
				}
			}
			else
			{
				// Any selection callback made during selectTabAt still sees the pending value,
				// because the value is reset to 1000 only afterwards.
				bottomNavigationBar.selectTabAt(pendingBottomNavPosition);
			}

			pendingBottomNavPosition = 1000;
		}
	}

	/**
	 * Turning on the selected state raises the app bar through its animator. The bar is then
	 * expanded with animation and the bottom bar shown, so new content starts with both bars
	 * visible.
	 */
	private void setAppbarShadow(final boolean active)
	{
		if (appBarLayout != null)
		{
			appBarLayout.setSelected(active);
			appBarLayout.setExpanded(true, true);
		}
		if (bottomNavigationBar != null)
		{
			bottomNavigationBar.showBar();
		}
	}

	private void refreshLoginState()
	{
		// Rebinds the drawer so its signed-in contents match the session before the toolbar flag
		// is updated.
		navigationDrawerFragment.initBinding();
		binding.setAuthenticated(AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken());
	}

	//endregion

	//region : Permission request methods

	private void checkLocationPermission(MarketingCloudSdk sdk)
	{
		// Without fine location permission the user is asked for it; with it, geofence messaging
		// is enabled at once. After a grant, onRequestPermissionsResult enables it.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			requestLocationPermission();
		}
		else
		{
			sdk.getRegionMessageManager().enableGeofenceMessaging();
		}
	}

	/**
	 * Adapts the dialog button callback; the dialog and button index are ignored.
	 */
	private void onPermissionDialogConfirm(String permission, int requestCode, DialogInterface dialog, int which)
	{
		requestPermissions(permission, requestCode);
	}

	private void requestPermissions(String permission, int requestCode)
	{
		ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
	}

	private void requestLocationPermission()
	{
		// The explanation dialog is shown when the system reports that the user denied the
		// permission before. Both paths use request code 1, which onRequestPermissionsResult
		// checks.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
		{
			showPermissionRationale(getString(R.string.location_permission_rationale_title),
					getString(R.string.location_permission_rationale), Manifest.permission.ACCESS_FINE_LOCATION,
					1);
		}
		else
		{
			requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION, 1);
		}
	}

	/**
	 * The dialog has only a positive button, so closing it any other way makes no permission
	 * request.
	 */
	private void showPermissionRationale(String title, String message, String permission, int requestCode)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
		       .setMessage(message)
		       .setPositiveButton(android.R.string.ok,
		                          (dialog, which) -> onPermissionDialogConfirm(permission, requestCode, dialog, which));
		builder.create().show();
	}

	//endregion

	//region : Notification dialog click listeners

	private void showNotificationDialog()
	{
		// Shown while the preference says the notification migration dialog is needed, and never
		// while the activity is finishing.
		boolean shouldShowDialog = AppPrefs.isNotificationMigrationDialogNeeded(this);
		if (!this.isFinishing() && shouldShowDialog)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.notification_dialog_title);
			builder.setMessage(R.string.notification_dialog_message);

			// Each of the three exits clears the preference, so the dialog is shown at most until
			// the user first responds to or dismisses it.
			builder.setPositiveButton(R.string.dialog_button_start_now, (dialog, which) -> onNotificationDialogStart(dialog, which));
			builder.setNegativeButton(R.string.dialog_button_cancel, (dialog, which) -> onNotificationDialogCancel(dialog, which));
			builder.setOnDismissListener(dialogInterface -> onNotificationDialogDismiss(dialogInterface));

			Dialog dialog = builder.create();
			// Taps outside are ignored, but the back key still cancels the dialog; that dismisses
			// it and reaches the dismiss listener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	private void onNotificationDialogStart(DialogInterface dialogInterface, int position)
	{
		AppPrefs.setNotificationMigrationDialogNeeded(this, false);
		// Opens settings at the notification link after the flag has been cleared.
		startActivity(SettingsActivity.createIntent(this, AboutLink.NOTIFICATION));
	}

	private static void requestPushRegistration(MarketingCloudSdk sdk)
	{
		// Called with the SDK after location permission is granted, to turn on geofence messaging.
		sdk.getRegionMessageManager().enableGeofenceMessaging();
	}

	private void onNotificationDialogCancel(DialogInterface dialogInterface, int position)
	{
		AppPrefs.setNotificationMigrationDialogNeeded(this, false);
		// The explicit dismiss also triggers the dismiss listener, which writes the same false
		// value again.
		dialogInterface.dismiss();
	}

	private void onNotificationDialogDismiss(DialogInterface dialogInterface)
	{
		AppPrefs.setNotificationMigrationDialogNeeded(this, false);
	}

	//endregion

	//region : Fragment transaction util methods

	private void showFragment(Fragment currentFragment, Fragment newFragment)
	{
		// Passing 0 for every animation resource means the transaction plays no custom animation.
		replaceFragment(currentFragment, newFragment, 0, 0, 0, 0);
	}

	private void replaceFragment(Fragment currentFragment, Fragment newFragment, int enter, int exit, int popEnter, int popExit)
	{
		// With no fragment given, the home fragment found by its tag is the one hidden.
		currentFragment = (currentFragment != null) ? currentFragment
		                                            : getSupportFragmentManager().findFragmentByTag("tag_home");
		if (newFragment != null)
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(enter, exit, popEnter, popExit);
			// The current fragment is hidden rather than removed, so the home fragment keeps its
			// state. The back stack entry lets back navigation remove the layer and show home
			// again.
			transaction.hide(currentFragment);
			transaction.add(R.id.layout_main_container, newFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	private void showTaggedFragment(Fragment newFragment, String tag)
	{
		if (newFragment != null)
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Replaces whatever is in the container and is not added to the back stack, so this
			// fragment is the base that back navigation returns to.
			transaction.replace(R.id.layout_main_container, newFragment, tag);
			transaction.commit();
		}
	}

	private Fragment findMainFragment()
	{
		return getSupportFragmentManager().findFragmentById(R.id.layout_main_container);
	}

	private Fragment findHomeFragment()
	{
		return getSupportFragmentManager().findFragmentByTag("tag_home");
	}

	private void handleExternalIntent(Intent intent)
	{
		// Parsed only when the "from_external" extra is true and the intent carries data;
		// otherwise externalUrl keeps its previous value.
		Uri url = intent.getData();
		this.fromExternal = intent.getBooleanExtra("from_external", false);
		if (this.fromExternal && url != null)
		{
			this.externalUrl = url.toString().replaceAll("([a-z0-9-]*):\\/\\/[a-z]*\\/", "");
		}
	}

	// While a restored tab position is pending, refill the existing tabs fragment instead of recreating it
	private boolean handleBottomNavSections(int pos, List<Section> sections)
	{
		// Only a restored, pending position takes this path; normal tab taps go through the full
		// handling in onBottomNavigationItemSelected.
		if (pendingBottomNavPosition != 1000)
		{
			Fragment fragment;
			SectionTabsFragment.PagerAdapterFactory adapterFactory;
			// My News and top stories reuse the tagged home fragment with the alternate pager
			// factory, watch uses the container fragment with the default factory, and any other
			// tab returns false for normal handling.
			switch (pos)
			{
				case R.id.bottom_nav_item_mynews:
					fragment = findHomeFragment();
					adapterFactory = new SectionTabsFragment.AlternatePagerAdapterFactory();
					break;

				case R.id.bottom_nav_item_topstories:
					fragment = findHomeFragment();
					adapterFactory = new SectionTabsFragment.AlternatePagerAdapterFactory();
					break;

				case R.id.bottom_nav_item_watch:
					fragment = findMainFragment();
					adapterFactory = new SectionTabsFragment.DefaultPagerAdapterFactory();
					break;

				default:
					return false;
			}

			if ((fragment != null) && (fragment instanceof SectionTabsFragment))
			{
				SectionTabsFragment homeFragment = ((SectionTabsFragment) fragment);
				// Sections are filled in only if the fragment has none, so restored pages are
				// kept. It returns true even then, so the caller skips tracking and the
				// pendingSection reset.
				if (!homeFragment.hasSections())
				{
					homeFragment.updateContent(sections, adapterFactory);
				}
				return true;
			}
		}
		return false;
	}

	private boolean showLayerFragment(Fragment fragment, String title, int buttonId, boolean drawerLocked)
	{
		if (fragment != null)
		{
			// popBackStack is queued before the commit below, so the previous layer is removed
			// before the new one is added. This keeps at most one layer over the home fragment.
			getSupportFragmentManager().popBackStack();
			showFragment(null, fragment);
			setToolbarState(title, buttonId, drawerLocked);
			// Marks a layer as showing, so the back button and resetBottomNav return to the home
			// tab.
			fragmentLayer = 1;
			return true;
		}
		return false;
	}

	//endregion

	//region : Fragment & factory methods

	private void showHomeFragment(List<Section> sections)
	{
		// Builds the home tabs with the alternate pager factory and installs it under the
		// "tag_home" tag that findHomeFragment and replaceFragment look up.
		Fragment fragment = SectionTabsFragment.newInstance(sections,
				new SectionTabsFragment.AlternatePagerAdapterFactory());
		showTaggedFragment(fragment, "tag_home");
		fragmentLayer = 0;

	}

	private Fragment createHomeFragment()
	{
		// With the reader SDK enabled, the home content is today's paper. Otherwise the newsstand
		// is used, and its static edition id and status text are set before the fragment is
		// created.
		if (appConfig.newsSdk.useSollaRio)
		{
			return new TodaysPaperFragment();
		}
		else
		{
			EditionFragment.editionId = getResources().getInteger(R.integer.smedia_masthead_reference_number);
			EditionFragment.statusText = getResources().getString(com.sollario.readerui.R.string.app_name);
			return NewsstandFragment.newInstance();
		}
	}

	//endregion

	//region : Toolbar support methods

	private void setToolbarTitle(String title, int position)
	{
		setToolbarState(title, position, false);
	}

	/**
	 * All three binding values are set together; with no binding yet, the call does nothing.
	 */
	private void setToolbarState(String title, int position, boolean drawerLock)
	{
		if (binding != null)
		{
			binding.setTitle(title);
			binding.setPosition(position);
			binding.setDrawerLocked(drawerLock);
		}
	}

	private void showEditButton()
	{
		// The home toolbar state: no title, the edit button as the active button, and the drawer
		// locked.
		setToolbarState(null, R.id.button_toolbar_edit, true);
	}

	//endregion

	//region : Override methods

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes used in this class: 1 login, 2 settings, 3 My News editor, 4 games, 7 My
		// News intro, 8 premium roadblock, 9 sport and podcast screens.
		switch (requestCode)
		{
			case 6:
				if (resultCode == 2)
				{
					// Result 2 from request 6 starts a login or the intent returned in data.
					leaveBookmark(data);
					break;
				}
				// any other result is handled like a login result
			case 1:
			case 2:
			case 4:
			case 5:
				updateAnalyticsAfterLogin(resultCode);
				break;
			case 3:
				updateMyNewsAfterEdit(resultCode);
				break;
			case 7:
				showMyNewsInput(resultCode);
				break;

			case 8:
				showPendingPremiumContent(resultCode);
				break;

			case 9:
				resetBottomNav(resultCode);
				break;

			default:
				break;
		}
	}

	private void updateAnalyticsAfterLogin(int resultCode)
	{
		// After a successful login on the edition tab, the tab is rebuilt so a user who now has a
		// refresh token sees the paper instead of the roadblock.
		if (resultCode == Activity.RESULT_OK)
		{
			if (bottomNavigationBar.getSelectedTabId() == R.id.bottom_nav_item_edition)
			{
				Fragment followupFragment = AuthAPI.getInstance().hasRefreshToken() ? createHomeFragment() :
						RoadblockFragment.newInstanceForType(0);
				showLayerFragment(followupFragment, "", 0, true);
			}
		}
		else
		{
			NielsenTracker tracker = NielsenTracker.getInstance(getApplicationContext());
			// Initialises Nielsen if needed, then tracks the pending section, else the current
			// section, else the slug and title restored from saved state.
			if (!tracker.isInitialized())
			{
				tracker.initialize(getString(R.string.appid), getString(com.sollario.readerui.R.string.app_name),
						AppUtils.getAppVersionName(this));
			}
			Section section = pendingSection;
			if (section == null)
			{
				section = currentSection;
			}
			if (section == null)
			{
				tracker.trackAsset(this.appbarActiveSlug, getString(com.sollario.readerui.R.string.app_name),
						this.appbarActiveTitle);
			}
			else
			{
				tracker.trackAsset(section.slug, getString(com.sollario.readerui.R.string.app_name), section.title);
			}
		}
	}

	private void showMyNewsInput(int resultCode)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// The editor is started with request 3, so its result reaches updateMyNewsAfterEdit.
			startActivityForResult(new Intent(getApplicationContext(), EditMyNewsActivity.class), 3);
		}
	}

	private void showPendingPremiumContent(int resultCode)
	{
		// The held intent is started only on RESULT_OK and is cleared on every result, so a
		// cancelled roadblock drops it.
		if (resultCode == Activity.RESULT_OK && pendingIntent != null)
		{
			startActivity(pendingIntent);
		}
		pendingIntent = null;
	}

	private void resetBottomNav(int resultCode)
	{
		// Runs when an activity started with request 9 returns. It clears the drawer item, and
		// from a layer it pops at once and returns to the My News tab without the shadow.
		if (navigationDrawerFragment != null)
		{
			navigationDrawerFragment.clearSelection();
		}

		if (fragmentLayer == 1)
		{
			getSupportFragmentManager().popBackStackImmediate();
			fragmentLayer = 0;
			showEditButton();

			if (bottomNavigationBar != null)
			{
				bottomNavigationBar.selectTabAt(0);
			}
			setAppbarShadow(false);
		}
	}

	private void updateMyNewsAfterEdit(int resultCode)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// If My News is showing, a home layer is reset from 0 to -1, so the reselect below
			// rebuilds the home fragment with the new sections. If another tab is showing, the
			// sections are only stored on the My News tab.
			if (bottomNavigationBar.getSelectedTabId() == R.id.bottom_nav_item_mynews)
			{
				if (fragmentLayer == 0)
				{
					fragmentLayer = -1;
				}
				bottomNavigationBar.setSelectedSections(MyNewsSections.getSavedSections(getApplicationContext()));
				onBottomNavigationItemSelected(R.id.bottom_nav_item_mynews, getString(R.string.bottom_nav_my_news),
						bottomNavigationBar.getSelectedTabPosition(), bottomNavigationBar.getSelectedSections());
			}
			else
			{
				bottomNavigationBar.setSectionsAt(bottomNavigationBar.findPositionById(R.id.bottom_nav_item_mynews),
						MyNewsSections.getSavedSections(getApplicationContext()));
			}
		}
	}

	private void leaveBookmark(Intent data)
	{
		// An intent returned by the caller is used as is; otherwise the login screen is opened.
		// Request 1 sends its result to updateAnalyticsAfterLogin.
		Intent intent = (data == null) ? new Intent(getApplicationContext(), LoginActivity.class)
		                               : data;
		startActivityForResult(intent, 1);
	}

	@Override
	public void onBackPressed()
	{
		// An open drawer takes the back press first.
		if (navigationDrawerFragment != null && navigationDrawerFragment.handleBackPress())
			return;

		// From a layer, the home toolbar, tab and shadow are restored before super pops the
		// layer's back stack entry. At layer 0 or -1, super runs directly.
		if (fragmentLayer == 1)
		{
			fragmentLayer = 0;
			showEditButton();
			navigationDrawerFragment.clearSelection();

			if (bottomNavigationBar != null)
			{
				bottomNavigationBar.selectTabAt(0);
			}
			setAppbarShadow(false);
		}
		super.onBackPressed();
	}

	//endregion

	//region : Click listener for edit button

	@Override
	public void onClick(View view)
	{
		// Users without an access token see the intro first (request 7), and a successful intro
		// then opens the editor. Other users go straight to the editor (request 3).
		if (view.getId() == R.id.button_toolbar_edit)
		{
			if (!AuthAPI.getInstanceFor(getApplicationContext()).hasAccessToken())
			{
				startActivityForResult(new Intent(getApplicationContext(), EditMyNewsIntroActivity.class),
						7);
			}
			else
			{
				startActivityForResult(new Intent(getApplicationContext(), EditMyNewsActivity.class),
						3);
			}
		}
	}

	//endregion

	//region : Navigation drawer item selected listener

	@Override
	public boolean onItemSelected(int id, String title, int groupPosition, int childPosition,
	                              Section section, boolean fromAppbar)
	{
		// Each case sets a fragment to show or an intent to start. The return value is
		// selectedTabItem: true for handled or activity items, false for fragment items and drawer
		// section items.
		Intent intent = null;
		Fragment fragment = null;
		boolean selectedTabItem = false;
		boolean trackSelection = true;
		int requestCode = -1;

		switch (id)
		{
			case R.id.nav_item_app:
				openDeepLinkApp(section);
				// Launches another app or its store page; no tracking or bottom bar change
				// follows.
				return true;

			case R.id.nav_item_browser:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(section.url));
				selectedTabItem = true;
				break;

			case R.id.nav_item_comics:
				intent = getComicsIntent(title);
				selectedTabItem = true;
				break;

			case R.id.nav_item_commgames:
				intent = OlympicActivity.createIntentWithLayouts(getApplicationContext(), section.title, section.slug,
						section.url, R.layout.row_medal_header_commonwealth, R.layout.row_medal_tally,
						R.layout.dropdown_menu_commonwealth, R.layout.content_event_schedule_commonwealth, R.layout.row_event_scheduler_commonwealth);
				selectedTabItem = true;
				requestCode = 9;
				break;

			case R.id.nav_item_fifa:
				intent = OlympicActivity.createFifaIntent(getApplicationContext(), section.title, section.slug,
						section.url, R.layout.row_medal_header_fifa, R.layout.row_medal_tally_fifa,
						R.layout.dropdown_menu_commonwealth, R.layout.content_event_schedule_commonwealth,
						R.layout.row_event_scheduler_commonwealth, true);
				selectedTabItem = true;
				requestCode = 9;
				break;

			case R.id.nav_item_games:
				intent = new Intent(getApplicationContext(), GamesActivity.class);
				intent.putExtra("com.sylavel.GAMES_PAGE_TITLE", title);
				selectedTabItem = true;
				requestCode = 4;
				break;

			case R.id.nav_item_header:
				// Login opens only without an access token; either way the header is not tracked,
				// and the section may be absent.
				if (!AuthAPI.getInstanceFor(getApplicationContext()).hasAccessToken())
				{
					intent = new Intent(getApplicationContext(), LoginActivity.class);
					requestCode = 1;
				}
				selectedTabItem = true;
				trackSelection = false;
				break;

			case R.id.nav_item_olympic:
				intent = OlympicActivity.createIntent(getApplicationContext(), section.title, section.slug, section.url);
				selectedTabItem = true;
				// Request 9 makes resetBottomNav return to the My News tab when this screen
				// closes.
				requestCode = 9;
				break;

			case R.id.nav_item_podcasts: // start Podcast activity on tap
				intent = new Intent(this, PodcastActivity.class);
				selectedTabItem = true;
				trackSelection = false;
				requestCode = 9;
				break;

			case R.id.nav_item_rewards:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(section.url));
				selectedTabItem = true;
				break;

			case R.id.nav_item_scores:
				fragment = SportsScoresFragment.newInstance(section.endpoint, section.path);
				break;

			// A section item with no section does nothing. A drawer tap returns false before any
			// tracking, so the drawer handles it. An app bar or external link request opens a
			// SectionFragment and becomes pendingSection.
			case R.id.nav_item_section:
				if (section == null)
					return true;

				if (fromAppbar)
				{
					fragment = SectionFragment.newInstance(section);
					pendingSection = section;
				}
				else
				{
					return false;
				}
				break;

			case R.id.nav_item_settings:
				intent = new Intent(getApplicationContext(), SettingsActivity.class);
				selectedTabItem = true;
				requestCode = 2;
				break;

			case R.id.nav_item_webview:
				intent = new Intent(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("extra_title", title);
				intent.putExtra("extra_url", section.url);
				intent.putExtra("extra_section", section);
				selectedTabItem = true;
				break;

			default:
				// Unknown ids, including the 0 from a failed getIdentifier lookup, are ignored and
				// reported as handled.
				return true;
		}

		// A fragment takes priority over an intent; drawer layers use drawerLocked false and
		// always turn the shadow on.
		if (showLayerFragment(fragment, title, 0, false))
		{
			setAppbarShadow(true);
		}
		else if (intent != null)
		{

			// Premium sections need a refresh token. Without one, the real intent is held in
			// pendingIntent and the roadblock opens with request 8, and showPendingPremiumContent
			// then starts the held intent on success.
			if (section != null && section.isPremium &&
					!AuthAPI.getInstanceFor(getApplicationContext()).hasRefreshToken())
			{
				pendingIntent = intent;

				intent = new Intent(getApplicationContext(), RoadblockActivity.class);
				intent.putExtra("extra_roadblock_type", Integer.valueOf(4));
				intent.putExtra("extra_actionbar_title", section.title);
				requestCode = 8;
			}

			// -1 means no result is needed, so the activity is started without a request code.
			if (requestCode != -1)
				startActivityForResult(intent, requestCode);
			else
				startActivity(intent);
		}

		// Fragment items replace tab content, so the bottom bar loses its selection.
		if (!selectedTabItem && bottomNavigationBar != null)
			bottomNavigationBar.clearSelection();

		if (trackSelection)
		{
			// fromAppbar goes into trackNavigationItem's fromBottom parameter, so only app bar or
			// external link selections also send a page view. The section must be non-null here.
			trackNavigationItem(section, fromAppbar);
			NielsenTracker.getInstance(this.getApplicationContext())
			              .trackAsset(section.slug, getString(com.sollario.readerui.R.string.app_name), section.title);
		}
		return selectedTabItem;
	}

	//endregion

	//region : Helper methods to use ComicsActivity class

	private Intent getComicsIntent(String title)
	{
		// The comics screen gets the app theme and toolbar title style. Its tracker lambda
		// captures only the application context and reports lowercased screen names.
		Intent intent = ComicsChooserActivity.createIntent(this.getApplicationContext(), title,
				R.style.AppTheme_NoActionBar, R.style.Toolbar_TitleTextAppearance);
		final Context appContext = this.getApplicationContext();
		ComicsTracker.setPageTracker((scr) -> trackPageView(appContext, scr.toLowerCase()));
		return intent;
	}

	//endregion

	//region : Bottom navigation listener

	@Override
	public void onBottomNavigationItemSelected(int id, String title, int position, List<Section> sections)
	{
		// A restored tab refilled by handleBottomNavSections needs no other handling.
		if (handleBottomNavSections(id, sections))
		{
			return;
		}

		// The drawer selection is cleared only when the drawer is closed, so an open drawer keeps
		// showing its item.
		if (navigationDrawerFragment != null && !(navigationDrawerFragment.isDrawerOpen()))
		{
			navigationDrawerFragment.clearSelection();
		}

		Fragment fragment = null;
		boolean appbarShadowActive = false;
		switch (id)
		{
			case R.id.bottom_nav_item_mynews:
				// With no home fragment yet, one is built with the tab's sections. From a layer,
				// onBackPressed returns to home. At home nothing is rebuilt.
				if (fragmentLayer == -1)
				{
					showHomeFragment(sections);
					showEditButton();
				}
				else if (fragmentLayer != 0)
				{
					onBackPressed();
				}

				Analytics.getInstance().trackAction(this.getApplicationContext(), this.getApplicationContext().getString(R.string.analytics_brand_name), this.getApplicationContext().getString(R.string.analytics_site_name), AnalyticsEvent.LAUNCHED_MY_NEWS.getValue(), null, null, null);
				// Nielsen tracks the current section. With none yet, the first My News section
				// becomes current without being tracked.
				if (this.currentSection != null)
				{
					NielsenTracker tracker = NielsenTracker.getInstance(getApplicationContext());
					tracker.trackAsset(this.currentSection.slug, getString(com.sollario.readerui.R.string.app_name), this.currentSection.title);
				}
				else if(sections!=null && sections.size()>0)
				{
					currentSection = sections.get(0);
				}

				pendingSection = null;
				// My News returns here, so it never becomes a layer and leaves the shadow
				// unchanged.
				return;

			case R.id.bottom_nav_item_edition:
				// Users with a refresh token get the paper or newsstand; others get roadblock type
				// 0.
				fragment = AuthAPI.getInstanceFor(this.getApplicationContext()).hasRefreshToken() ?
						this.createHomeFragment() : RoadblockFragment.newInstanceForType(0);
				appbarShadowActive = true;
				Analytics.getInstance().trackAction(this.getApplicationContext(),this.getApplicationContext().getString(R.string.analytics_brand_name),this.getApplicationContext().getString(R.string.analytics_site_name),AnalyticsEvent.LAUNCHED_TODAYS_PAPER.getValue(),null,null,null);
				break;

			case R.id.bottom_nav_item_saved_articles:
				fragment = SavedArticlesFragment.newInstance();
				appbarShadowActive = true;
				Analytics.getInstance().trackAction(this.getApplicationContext(),this.getApplicationContext().getString(R.string.analytics_brand_name),this.getApplicationContext().getString(R.string.analytics_site_name),AnalyticsEvent.SAVED_ARTICLES_BOTTOM_NAVIGATION_CLICKED.getValue(),null,null,null);
				break;

			case R.id.bottom_nav_item_podcasts: //On selecting the podcast tab, open up the PodcastActivity
				// Podcasts open as an activity with request 9. Setting the layer to 1 makes
				// resetBottomNav return to the My News tab when it closes. No fragment is set, so
				// showLayerFragment below returns false and the shadow stays as it was.
				startActivityForResult(new Intent(this, PodcastActivity.class), 9);
				fragmentLayer = 1;
				Analytics.getInstance().trackAction(this.getApplicationContext(),this.getApplicationContext().getString(R.string.analytics_brand_name),this.getApplicationContext().getString(R.string.analytics_site_name),AnalyticsEvent.LAUNCHED_PODCAST.getValue(),null,null,null);
				break;

			default:
				return;
		}

		// Tab layers lock the drawer, unlike drawer layers.
		if (showLayerFragment(fragment, title, 0, true))
		{
			setAppbarShadow(appbarShadowActive);
		}
	}

	//endregion

	//region : Analytics
	private void trackPageView(String name)
	{
		// Uses the application context, as the static overload expects.
		trackPageView(this.getApplicationContext(), name);
	}

	// Static, so the comics tracker, which outlives this activity, holds only the application context.
	private static void trackPageView(Context appContext, String name)
	{
		Analytics.getInstance().trackPage(appContext,
				appContext.getString(R.string.analytics_brand_name),
				appContext.getString(R.string.analytics_site_name),
				name, null);
	}

	/**
	 * Sends an opened-navigation-item action with the lowercased section title, then a page view
	 * when fromBottom is true. section.title must be non-null.
	 */
	private void trackNavigationItem(Section section, boolean fromBottom)
	{
		Map<String, Object> attributes = new HashMap<>();
		attributes.put(AnalyticsEvent.NAME.getValue(), section.title.toLowerCase());
		Analytics.getInstance().trackAction(this.getApplicationContext(),
				this.getApplicationContext().getString(R.string.analytics_brand_name),
				this.getApplicationContext().getString(R.string.analytics_site_name),
				AnalyticsEvent.OPENED_NAVIGATION_ITEM.getValue(),
				AnalyticsHelper.toSectionInfo(section), null, attributes);

		if (fromBottom)
		{
			Analytics.getInstance().trackView(this.getApplicationContext(),
					this.getApplicationContext().getString(R.string.analytics_brand_name),
					this.getApplicationContext().getString(R.string.analytics_site_name),
					this.getApplicationContext().getString(R.string.analytics_page_name_prefix),
					AnalyticsHelper.toSectionInfo(section), null);
		}

	}

	private void openDeepLinkApp(Section section)
	{

		Map<String, Object> attributes = new HashMap<>();
		AnalyticsEvent event;
		// Edition app links and recommended app links are reported as different events with
		// different name attributes.
		if (section.isEditionAppDeepLink)
		{
			event = AnalyticsEvent.USER_CLICKED_EDITION_APP_DEEP_LINK;
			attributes.put(AnalyticsEvent.EDITION_APP_NAME.getValue(), section.title.toLowerCase());
		}
		else
		{
			event = AnalyticsEvent.USER_CLICKED_RECOMMENDED_APP_DEEP_LINK;
			attributes.put(AnalyticsEvent.RECOMMENDED_APP_NAME.getValue(), section.title.toLowerCase());
		}

		Analytics.getInstance().trackAction(this.getApplicationContext(),
				this.getApplicationContext().getString(R.string.analytics_brand_name),
				this.getApplicationContext().getString(R.string.analytics_site_name),
				event.getValue(), null,
				null, attributes);

		try
		{
			PackageManager pm = this.getPackageManager();
			// getLaunchIntentForPackage returns null when the package is not installed, and
			// addCategory on null throws. That exception, like any failure to start the app, leads
			// to the catch block.
			Intent launchIntent = pm.getLaunchIntentForPackage(section.packageName);
			launchIntent.addCategory("android.intent.category.LAUNCHER");
			startActivity(launchIntent);
		}
		catch (Exception e)
		{
			// Falls back to the store page for the package, but only when a package name is
			// configured.
			if (section.packageName != null)
			{
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse(
						"market://details?id=" + section.packageName)));
			}
		}
	}

	/**
	 * Receives local broadcasts named newsstandManagerNotification, registered only when the
	 * reader SDK is enabled, and turns reader actions into analytics. publicationName is kept
	 * between broadcasts, so later actions reuse the last known name.
	 */
	private final BroadcastReceiver analyticsReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The instanceof test also rejects a missing or foreign "action" extra before the
			// cast.
			if (intent.getParcelableExtra("action") instanceof Action)
			{
				Action action = intent.getParcelableExtra("action");
				// An opened or loaded edition sends a page view when no article title is present.
				// With a title, it sends an article.view action whose parameters include the
				// article.
				if (action.getName() == Action.ActionName.EDITION_OPENED || action.getName() == Action
						.ActionName.EDITION_LOADED)
				{
					updatePublicationName(action);
					String sectionLabel = (String) action.getParam(Action.ActionParam.SECTION_NAME);
					String articleLabel = (String) action.getParam(Action.ActionParam.TITLE);
					String editionLabel = getEditionName();

					Map<String, Object> pageParams = new HashMap<>();
					if (articleLabel == null)
					{
						pageParams.put("pageinfo.contenttype", "digitaleditions");
						// Example: publication "Daily - Weekend" and section "Sport" give
						// "digitaledition/Daily - Weekend/Weekend/Sport".
						String page = "digitaledition/" + publicationName + "/" + editionLabel + "/" + sectionLabel;
						appendPageInfo(page, pageParams);
						Analytics.getInstance().trackPage(getApplicationContext(),
								getString(R.string.analytics_brand_name),
								getString(R.string.analytics_site_name),
								page, pageParams);

					}
					else
					{
						pageParams.put("pageinfo.contenttype", "digitaleditions+story");
						pageParams.put("article.name", articleLabel);
						pageParams.put("article.view", "article.view");
						String page = "digitaledition/" + publicationName + "/" + editionLabel + "/" + sectionLabel;
						appendPageInfo(page, pageParams);
						Analytics.getInstance().trackAction(getApplicationContext(),
								getString(R.string.analytics_brand_name),
								getString(R.string.analytics_site_name),
								"article.view", null, null,
								pageParams);
					}
				}
				else if (action.getName() == Action.ActionName.PAGE_CHANGED)
				{
					// The article name is added after appendPageInfo, so pageName keeps the full
					// section path while the params still carry the article.
					updatePublicationName(action);
					String sectionLabel = (String) action.getParam(Action.ActionParam.SECTION_NAME);
					String articleLabel = (String) action.getParam(Action.ActionParam.TITLE);
					String editionLabel = getEditionName();

					Map<String, Object> pageParams = new HashMap<>();
					pageParams.put("pageinfo.contenttype", "digitaleditions");
					String page = "digitaledition/" + publicationName + "/" + editionLabel + "/" + sectionLabel;
					appendPageInfo(page, pageParams);
					if (articleLabel != null)
					{
						pageParams.put("article.name", articleLabel);
					}
					Analytics.getInstance().trackPage(getApplicationContext(),
							getString(R.string.analytics_brand_name),
							getString(R.string.analytics_site_name),
							page, pageParams);
				}
				else if (action.getName() == Action.ActionName.SECTION_SELECTED)
				{
					// Section selection does not update publicationName; it uses the name from the
					// last opened, loaded or changed page.
					String sectionLabel = (String) action.getParam(Action.ActionParam.SECTION_NAME);
					String editionLabel = getEditionName();

					Map<String, Object> pageParams = new HashMap<>();
					pageParams.put("pageinfo.contenttype", "digitaleditions");
					String page = "digitaledition/" + publicationName + "/" + editionLabel + "/" + sectionLabel;
					appendPageInfo(page, pageParams);
					Analytics.getInstance().trackPage(getApplicationContext(),
							getString(R.string.analytics_brand_name),
							getString(R.string.analytics_site_name),
							page, pageParams);
				}
			}
		}

		// Builds pageName and numbered section keys from the path. For prefix "p" and the path
		// "digitaledition/Daily/Weekend/Sport", pageName is
		// "p|digitaledition|Daily|Weekend|Sport", with keys pageinfo.section, section2, section3
		// and section4. With article "T", only the first segment is kept:
		// "p|digitaledition|story|T".
		private void appendPageInfo(String page, Map<String, Object> params)
		{
			StringBuilder nameBuilder = new StringBuilder(getString(R.string.analytics_page_name_prefix));
			String article = (String) params.get("article.name");
			String[] sections = page.split("/");

			for (int i = 0; i < sections.length; i++)
			{
				final String s = sections[i];
				// skip page details if there is an article loaded
				if (article == null || i<1 )
				{
					nameBuilder.append("|");
					nameBuilder.append(s);
				}
				// Segments "index" and "story" get no section key, but their position still counts
				// in the key number.
				if (!(s.equals("index") || s.equals("story")))
				{
					params.put("pageinfo.section"
							+ ((i == 0) ? "" : i + 1), s);
				}
			}
			if (article != null)
			{
				nameBuilder.append("|story|");
				nameBuilder.append(article);
			}

			// Collapses the double bar left by an empty segment. For example, an empty edition
			// label gives "p|digitaledition|Daily||Sport", which becomes
			// "p|digitaledition|Daily|Sport".
			params.put("pageName", nameBuilder.toString().replace("||", "|"));
		}

		private String getEditionName()
		{
			if (publicationName == null)
			{
				return "";
			}
			// Returns the part after the first " - ", so "Daily - Weekend" gives "Weekend". A name
			// without that separator gives an empty label.
			String[] split = publicationName.split(" - ");
			return (split.length > 1) ? split[1] : "";
		}

		private void updatePublicationName(Action action)
		{
			String articleName = (String) action.getParam(Action.ActionParam.PUBLICATION_NAME);
			// Null or empty names are ignored, so the last non-empty publication name is kept.
			if (articleName != null && !articleName.isEmpty())
			{
				publicationName = articleName;
			}
		}
	};

	//endregion

	//region : Connectivity listener methods

	@Override
	public void onConnectivityChanged(boolean connected)
	{
		if (!connected)
		{
			// The bar is created once and anchored to the bottom bar's parent with duration -1L.
			// It is not shown again while it is already visible or after the user has pressed
			// close.
			if (snackbar == null)
			{
				snackbar = MessageBar.make((View) bottomNavigationBar.getParent(), R.string.dialog_msg_no_connection, -1L)
				                     .setActionResource(R.string.dialog_button_close, (view) -> onSnackbarClose(view));
			}
			if (!snackbar.isShown() && !snackbar.isActionTaken())
			{
				snackbar.setAnimated(!this.shouldAnimateSnackbar).show();
			}
		}
		else if (snackbar != null)
		{
			// The bar is dropped when connectivity returns, so the next loss builds a new one with
			// no close press recorded.
			snackbar.setAnimated(!this.shouldAnimateSnackbar).dismiss();
			snackbar = null;
		}
		this.shouldAnimateSnackbar = false;
	}

	private void onSnackbarClose(View view)
	{
		// Close only dismisses the bar, which stays in place until connectivity returns.
		snackbar.dismiss();
	}

	public void dismissSnackbar()
	{
		// A hidden bar has its close press cleared, and the offline path then runs again, so the
		// bar is created or shown again.
		if (snackbar != null && !snackbar.isShown())
		{
			snackbar.clearActionTaken();
		}
		onConnectivityChanged(false);
	}

	//endregion

	//region : Masthead logo according to day of week
	private void updateMastheadLogo()
	{
		// Runs on every resume, but changes the logo only when the day differs from the last
		// check.
		Calendar calendar = Calendar.getInstance();
		int date = calendar.get(Calendar.DAY_OF_WEEK);
		if (date != dayOfWeek)
		{
			if (binding != null)
			{
				boolean hasWeekendEdition = getResources().getBoolean(R.bool.has_weekend_edition);
				// Sunday, or Saturday when the paper has a weekend edition, shows the Sunday
				// masthead. The main logo comes back only when the previous check was on Sunday;
				// for example, Sunday followed by Monday restores it.
				if (date == Calendar.SUNDAY || (hasWeekendEdition && date == Calendar.SATURDAY))
				{
					binding.toolbarContent.mastheadLogo.setImageResource(R.drawable.logo_masthead_main_sunday);
				}
				else if (dayOfWeek == Calendar.SUNDAY)
				{
					binding.toolbarContent.mastheadLogo.setImageResource(R.drawable.logo_masthead_main);
				}
			}
			// Updated even when there is no binding, so a missed logo change is not tried again
			// for the same day.
			dayOfWeek = date;
		}

	}
	//endregion
}
