/*
 * Serves as a base fragment that ties broadcast receivers, assigned by subclasses, to its
 * lifecycle. onResume registers the refresh, download, error and notification receivers with
 * action names from string resources, and onPause unregisters them. The alarm receiver is
 * registered once, guarded by alarmRegistered, and unregistered only in onDestroy. onCreate also
 * lifts StrictMode thread checks and can lock the host to portrait, and showAlert gives subclasses
 * a simple dialog.
 */
package smedia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;

import com.dorvinor.smedia_sdk.R;

public abstract class SmediaFragment extends Fragment {
    /**
     * Lookup from keys 0 to 3 to fixed values, e.g. key 2 gives 270.
     */
    private static final SparseIntArray ROTATION_MAP = new SparseIntArray();
    static {
        ROTATION_MAP.append(0, 90);
        ROTATION_MAP.append(1, 0);
        ROTATION_MAP.append(2, 270);
        ROTATION_MAP.append(3, 180);
    }
    // Receivers
    public BroadcastReceiver refreshReceiver;
    public BroadcastReceiver downloadReceiver;
    public BroadcastReceiver errorReceiver;
    public BroadcastReceiver notificationReceiver;
    public BroadcastReceiver alarmReceiver;
    private boolean alarmRegistered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll turns off StrictMode checks on the thread running onCreate, so disk or network
        // work there is not flagged or rejected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        boolean portraitOnly =
                getResources().getBoolean(R.bool.smedia_portrait_only);
        if(portraitOnly) {
            // Assumes the fragment's host context is an Activity; any other context makes this
            // cast throw.
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        // The alarm receiver survives pause and resume, so only this method unregisters it.
        if(alarmReceiver != null) {
            getContext().unregisterReceiver(alarmReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Null checks match onResume, where a null receiver is registered as nothing.
        if(refreshReceiver != null) {
            getContext().unregisterReceiver(refreshReceiver);
        }
        if(downloadReceiver != null) {
            getContext().unregisterReceiver(downloadReceiver);
        }
        if(errorReceiver != null) {
            getContext().unregisterReceiver(errorReceiver);
        }
        if(notificationReceiver != null) {
            getContext().unregisterReceiver(notificationReceiver);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null receiver is passed on as is; registerReceiver then registers nothing and only
        // returns a matching sticky intent.
        register(refreshReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_refresh)));
        register(downloadReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_download)));
        register(errorReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_error)));
        register(notificationReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_notification)));
        // Unlike the receivers above, this one is registered on the first resume after it is
        // assigned and skipped on later resumes.
        if(alarmReceiver != null && !alarmRegistered) {
            register(alarmReceiver, new IntentFilter("ALARM_FROM_AUTO_UPDATE"));
            alarmRegistered = true;
        }
    }

    /** The broadcasts come from the app itself; Android 13+ asks receivers to say so. */
    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED, from API 33 on, keeps broadcasts sent by other apps from reaching
        // the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            this.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Needs an attached fragment for getContext(); the empty OK listener relies on the dialog
     * closing itself when the button is pressed.
     */
    public void showAlert(final String title, final String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Ok", (dialog, which) -> {
                })
                .create().show();
    }
}
