/*
 * Opens the settings screen in the container activity and checks two rows: the switch for
 * downloads on mobile data and the auto-delete dialog. Before each test the replica is served,
 * ReaderManager.init runs with the app's key and is awaited, and the container starts with the
 * settings target. The test then waits until the settings list has at least three rows. row finds
 * a row by a visible title, so each check goes through what the screen shows. The switch is
 * checked against the shared preferences file and a NewsstandManager, and the dialog choice
 * against the SDK's auto cleaner and the row's label.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.readerui.activity.PSContainerActivity;
import com.sollario.readerui.component.NewsstandManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {
    private Application app;
    private PSContainerActivity activity;
    /**
     * Set inside the await in openSettings and read by row.
     */
    private RecyclerView rows;

    @Before
    public void openSettings() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Replica.serve(Replica.GROUPS);
        // A one-slot array lets the init listener report success to the wait; a failed init leaves
        // it false, and the wait times out.
        boolean[] started = {false};
        ReaderManager.init(app, app.getString(R.string.ps_api_key), ok -> started[0] = ok);
        assertTrue(Replica.await(() -> started[0]));

        Intent intent = new Intent(app, PSContainerActivity.class)
                .putExtra(PSContainerActivity.ARGS_TITLE, "Settings")
                .putExtra(PSContainerActivity.ARGS_TARGET, "settings");
        activity = Robolectric.buildActivity(PSContainerActivity.class, intent).setup().get();
        // At least three rows, so the rows the tests look up are laid out before the tests run.
        assertTrue(Replica.await(() -> (rows = activity.findViewById(R.id.ps_settings_recyclerView)) != null
                && rows.getChildCount() >= 3));
    }

    /**
     * Returns the first row whose visible texts include the title; the failure message lists every
     * text in the list.
     */
    private View row(String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Replica.texts(rows.getChildAt(i)).contains(title)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + Replica.texts(rows));
    }

    private static void onMobileData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void cellularDownloadsFollowTheSwitch() throws Exception {
        // Connected mobile data is made the active network before the setting is read.
        onMobileData();
        NewsstandManager manager = new NewsstandManager(app);
        // The manager reads the saved setting each time it is asked, so this same instance
        // reflects the toggle later without being told.
        assertFalse("downloads on mobile data are off by default", manager.getDownloadsAllowedOnCellularStatus());

        CompoundButton toggle = row("Download on mobile data").findViewById(R.id.ps_setting_toggle);
        toggle.performClick();
        // The click writes the allow-cellular flag to the settings file; false is the default when
        // the key is absent.
        assertTrue(app.getSharedPreferences(NewsstandManager.SETTINGS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(NewsstandManager.SETTINGS_ALLOW_CELLULAR, false));
        assertTrue(manager.getDownloadsAllowedOnCellularStatus());

        // A second click turns the setting back off, and the same manager sees it.
        toggle.performClick();
        assertFalse(manager.getDownloadsAllowedOnCellularStatus());
    }

    @Test
    public void autoDeleteDaysAreChosenInADialog() throws Exception {
        // The row opens an AlertDialog, and ShadowDialog tracks the latest dialog shown.
        row("Delete downloads after").performClick();
        Replica.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup options = findRadioGroup(dialog.getWindow().getDecorView());
        ((RadioButton) options.getChildAt(1)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The chosen interval reaches the SDK's auto cleaner, so it is polled until it reads 7.
        assertTrue(Replica.await(() -> ReaderManager.getInstance().getAutoCleaner().getSelectedInterval() == 7));
        assertTrue(Replica.await(() -> Replica.texts(row("Delete downloads after")).contains("7 days")));
    }

    /**
     * Searches depth-first for the first RadioGroup and returns null when the tree holds none.
     */
    private static RadioGroup findRadioGroup(View view) {
        if (view instanceof RadioGroup) return (RadioGroup) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioGroup found = findRadioGroup(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
