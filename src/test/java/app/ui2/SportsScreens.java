package app.ui2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.sports.viewmodel.FixtureByIdViewModel;
import app.sports.viewmodel.FixtureByIdViewModelFactory;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import setup.ArticleSetup;
import standin.SportsRoutes;
import standin.StandInServer;

/** Test support: the sports feed, a host activity with the match centre's fixture model, waiting. */
final class SportsScreens {

    private SportsScreens() {}

    static void feed() {
        StandInServer.start();
        StandInServer.clear();
        SportsRoutes.register();
    }

    /** An activity that holds the fixture model as the match centre activity does, showing fragment. */
    static FragmentActivity host(String fixtureId, String sport, Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleSetup.Companion.init(activity);
        if (fixtureId != null) {
            ViewModelProviders.of(activity, new FixtureByIdViewModelFactory(fixtureId, sport, "key")).get(FixtureByIdViewModel.class);
        }
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** The texts that the view shows, depth first. */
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

    static final String FIXTURE = "{\"id\":7,\"matchId\":\"M7\",\"sport\":\"afl\",\"teamA\":{\"id\":1,\"code\":\"ADL\",\"name\":\"Adelaide\"},"
            + "\"teamB\":{\"id\":2,\"code\":\"BRI\",\"name\":\"Brisbane\"},\"series\":{\"id\":10},\"season\":{\"id\":2026},"
            + "\"round\":{\"number\":5},\"matchStatus\":\"Pre Match\",\"venue\":{\"id\":3,\"name\":\"Oval\"}}";
}
