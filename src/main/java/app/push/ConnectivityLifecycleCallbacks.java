/*
 * Tracks activity lifecycle events for the whole app through counters. One shared
 * BroadcastReceiver is registered on each ConnectivityListener activity while it is resumed and
 * unregistered when it pauses, and registeredCount follows how many registrations are open.
 * visibleActivities counts activities that have started but not stopped: the first start reports
 * the foreground to AppLaunchMeasurementManager, and the last stop reports the background. When
 * every start has a matching stop, BaseSectionFragment.needsRefresh is set.
 */
package app.push;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.nielsen.app.sdk.AppLaunchMeasurementManager;

import app.ui2.BaseSectionFragment;

/**
 * Registers a connectivity receiver for resumed activities that implement
 * {@code ConnectivityListener}, and reports when the app moves to the
 * foreground or background.
 */

public class ConnectivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int registeredCount;
    private BroadcastReceiver connectivityReceiver;
    private int visibleActivities = 0;
    int startedCount;
    int stoppedCount;

    private void ensureReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context instanceof ConnectivityListener) {
                        // EXTRA_NO_CONNECTIVITY is true only when no network is available. Its
                        // negation, which defaults to connected when the extra is absent, is the
                        // flag passed on.
                        boolean connected = !intent
                            .getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                        ((ConnectivityListener) context).onConnectivityChanged(connected);
                    }
                }
            };
            registeredCount = 0;
        }
    }

    private void registerOn(Activity activity) {
        if (activity instanceof ConnectivityListener) {
            ensureReceiver();
            activity.registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registeredCount++;
        }
    }

    private void unregisterFrom(Activity activity) {
        if ((activity instanceof ConnectivityListener) && connectivityReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered on this activity; the exception is swallowed and the count is still
                // decremented.
                activity.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException ignored) {}
            registeredCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // startedCount and stoppedCount only grow, so when they are equal in onActivityStopped,
        // every start so far has a matching stop.
        startedCount++;
        if (visibleActivities == 0) {
            AppLaunchMeasurementManager.appInForeground(activity.getApplicationContext());
            visibleActivities++;

        } else if (visibleActivities > 0) {
            visibleActivities++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        registerOn(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        unregisterFrom(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stoppedCount;
        if (stoppedCount == startedCount) {
            BaseSectionFragment.needsRefresh = true;
        }
        visibleActivities--;
        if (visibleActivities == 0) {
            AppLaunchMeasurementManager.appInBackground(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The receiver is dropped only when no registration remains open, and the next resume of a
        // listener builds a new one.
        if (registeredCount <= 0) {
            connectivityReceiver = null;
        }
    }

}
