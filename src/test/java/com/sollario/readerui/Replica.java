package com.sollario.readerui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the newsstand tests store in the replica stand-in, and small helpers to drive the screens. */
final class Replica {
    static final String GROUPS = "{"
            + "\"main\":{\"editionGUID\":\"ed-0\",\"publicationGUID\":\"CP\",\"editionName\":\"Thursday 17 December 2026\","
            + "\"publicationName\":\"Cairns Post\",\"editionReleaseDateTime\":\"2026-12-17T00:00:00\"},"
            + "\"backIssues\":[{\"editionGUID\":\"ed-1\",\"publicationGUID\":\"CP\",\"editionName\":\"Wednesday 16 December 2026\","
            + "\"publicationName\":\"Cairns Post\",\"editionReleaseDateTime\":\"2026-12-16T00:00:00\"}],"
            + "\"liftouts\":[{\"editionGUID\":\"mag-1\",\"publicationGUID\":\"WEEKEND\",\"editionName\":\"Weekend\","
            + "\"publicationName\":\"Weekend Magazine\",\"editionReleaseDateTime\":\"2026-12-12T00:00:00\"}]}";

    private Replica() {}

    /** Starts the stand-in with the SDK's init answer and the newsstand's publication groups. */
    static void serve(String groups) {
        StandInServer.start();
        StandInServer.storeJson("api.sollario.com", "/v1/init", "{}");
        StandInServer.storeJson("api.replica.sollario.com", "/v1/publicationgroups/cairnspost", groups);
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Lets the main looper and the SDK's threads run until the condition holds (10 s at most). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
