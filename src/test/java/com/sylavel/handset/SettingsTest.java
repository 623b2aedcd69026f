package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvinor.newspaper.cairnspost.R;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.fragment.NavigationDrawerFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import app.prefs.AppPrefs;
import app.push.PushManager;
import app.ui2.AboutFragment;
import app.ui2.AutoDownloadSettingsFragment;
import app.ui2.FaqFragment;
import app.ui2.FontSizeFragment;
import app.ui2.NotificationSettingsFragment;
import app.ui2.SettingsFragment2;
import app.ui2.WebViewFragment2;
import app.ui.RendererSettings;
import host.Start;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    @Test
    public void settingsSignInAndOutAndOpenTheirPages() throws Exception {
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) ShellStart.start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        // Group position 3 is the settings entry in ShellStart's drawer config.
        drawer.onGroupClick((ExpandableListView) drawer.getView(), null, 3, 3);
        SettingsActivity settings = (SettingsActivity) Start.launch(ShellStart.next());
        // The settings list fragment is found by its tag; the same instance is checked after
        // sign-in and again after sign-out.
        SettingsFragment2 page = (SettingsFragment2) settings.getSupportFragmentManager().findFragmentByTag("SETTING");

        settings.findViewById(R.id.sign_in).performClick();
        // The login intent is kept because the result is delivered against it below, as if the
        // login screen returned to settings.
        Intent loginIntent = ShellStart.next();
        Activity login = Start.launch(loginIntent);
        // Blocks until the login screen finishes or fifteen seconds pass, so its result code is
        // set when read on the next line.
        ShellStart.signIn(login);
        shadowOf(settings).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        // Expected true once the signed-in result has reached the settings page.
        assertTrue(page.binding.isEnabled());
        TextView header = drawer.getView().findViewById(R.id.textview_header_title);
        assertEquals("Ann Lee", header.getText().toString());
        // signed in, not a subscriber
        assertFalse(AuthAPI.getInstance().hasRefreshToken());

        assertOpens(settings, R.id.notification, NotificationSettingsFragment.class);
        assertOpens(settings, R.id.text_size, FontSizeFragment.class);
        assertOpens(settings, R.id.faq, FaqFragment.class);
        // assertOpens returns the page's view after popping it, so the auto-delete days label is
        // read from that detached view.
        TextView days = assertOpens(settings, R.id.paper_download, AutoDownloadSettingsFragment.class).findViewById(R.id.auto_delete_days);
        assertEquals("14 days", days.getText().toString());
        assertOpens(settings, R.id.terms_condition, WebViewFragment2.class);
        // About is opened by hand rather than through assertOpens because its privacy link is
        // followed before leaving it.
        settings.findViewById(R.id.about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AboutFragment.class, shown(settings).getClass());
        // The version shown is the one that ShellStart's app config was stored for.
        assertEquals("Cairns Post v4.1.0", ((TextView) shown(settings).getView().findViewById(R.id.brand_version)).getText().toString());
        shown(settings).getView().findViewById(R.id.privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebViewFragment2.class, shown(settings).getClass());
        // Two pops are needed: the first leaves the privacy page and the second leaves About, back
        // to the settings list.
        settings.getSupportFragmentManager().popBackStackImmediate();
        settings.getSupportFragmentManager().popBackStackImmediate();

        // Clicking the same row while signed in signs out; no activity start is involved, so only
        // the looper is idled.
        settings.findViewById(R.id.sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.binding.isEnabled());
        assertFalse(AuthAPI.getInstance().hasAccessToken());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // the drawer's header shows no name once signed out
        assertEquals(main.getString(R.string.drawer_header_sign_in), header.getText().toString());
    }

    @Test
    public void aTouchThatLeavesTheTextSizeSliderWhereItIsKeepsTheChosenSize() throws Exception {
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        // Stored before the app starts so the font page reads 1.3 when it opens; the test expects
        // this value at slider position 2.
        RendererSettings.setTextSizeMultiplier(RuntimeEnvironment.getApplication(), 1.3f);
        MainActivity main = (MainActivity) ShellStart.start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawer.onGroupClick((ExpandableListView) drawer.getView(), null, 3, 3);
        SettingsActivity settings = (SettingsActivity) Start.launch(ShellStart.next());

        settings.findViewById(R.id.text_size).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar slider = shown(settings).getView().findViewById(R.id.text_size_seek_bar);
        assertEquals(2, slider.getProgress());
        // A start and a stop of tracking with no progress change in between, as a tap that leaves
        // the thumb where it is.
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // The comparison is exact: the stored multiplier must still be 1.3 after the touch ends.
        assertEquals(1.3f, RendererSettings.getTextSizeMultiplier(settings), 0f);
    }

    @Test
    public void leavingTheNotificationPageBeforeThePushSdkIsReadyKeepsTheAppRunning() throws Exception {
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) ShellStart.start();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawer.onGroupClick((ExpandableListView) drawer.getView(), null, 3, 3);
        Intent toSettings = ShellStart.next();
        // Built with a controller rather than Start.launch so the activity can be paused, stopped
        // and destroyed below.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup();
        // the push SDK is not ready yet, as while it starts on a device
        Field sdk = MarketingCloudSdk.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        // Clearing the SDK's static instance field by reflection makes the notifications page open
        // without it.
        sdk.set(null, null);

        settings.get().findViewById(R.id.notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationSettingsFragment.class, shown(settings.get()).getClass());
        // Leaving the page tears it down while the SDK is still absent; the test passes only if
        // that teardown throws nothing.
        settings.pause().stop().destroy();
        // Starting the SDK and idling lets its start-up work run before the page is opened again.
        PushManager.INSTANCE.startSdk();
        shadowOf(Looper.getMainLooper()).idle();

        SettingsActivity again = (SettingsActivity) Start.launch(toSettings);
        View page = assertOpens(again, R.id.notification, NotificationSettingsFragment.class);
        // With the SDK started, the notification settings container must be visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.notification_fragment_container).getVisibility());
    }

    /**
     * Clicks a row and idles the looper so the page's transaction commits, then checks the page
     * type. It takes the page's view before popping back to the list and returns that view.
     */
    private static View assertOpens(SettingsActivity settings, int row, Class<?> pageType) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pageType, shown(settings).getClass());
        View page = shown(settings).getView();
        // Popping at once restores the settings list, so the next row click finds its view.
        settings.getSupportFragmentManager().popBackStackImmediate();
        return page;
    }

    /**
     * The fragment currently in the settings activity's container, either the list or a page
     * opened from it.
     */
    private static Fragment shown(SettingsActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
