package app.ui2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.handset.SplashScreenActivity;
import com.sylavel.handset.fragment.NavigationDrawerFragment;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPrefs;
import host.Start;
import standin.ContentRoutes;
import standin.SportsRoutes;
import standin.StandInServer;

/**
 * Test support: the sports feed, and the app started from its launcher with a section config whose drawer leads
 * to the sports screens (AFL and cricket scores, Olympics, World Cup, and a Sport section with an AFL scorecard widget).
 */
public final class SportsScreens {

    private SportsScreens() {}

    /** An empty sports feed; the test stores what it needs before the start. */
    public static void feed() {
        StandInServer.start();
        StandInServer.clear();
        SportsRoutes.register();
    }

    /** The launcher, then MainActivity as a returning reader sees it. */
    public static Activity start() throws Exception {
        host.Start.newProcess();
        host.SampleContent.store();
        ContentRoutes.appConfig("4.1.0", "app_config", "{\"news_sdk\":{\"sections\":[],\"mynews_default\":[{\"slug\":\"news\","
                + "\"title\":\"News\",\"locked\":true}],\"widgets\":[{\"slugs\":[\"sport\"],\"items\":[{\"type\":\"widget_scorecard_afl\","
                + "\"title\":\"AFL scores\",\"endpoint\":\"" + FEED + "\",\"path\":\"afl\",\"position\":0}]}]},"
                + "\"supercoach_endpoints\":{\"bbl_endpoint\":\"http://api.stats.example/supercoach/bbl/round/\"},"
                + "\"settings\":{\"read_article_delay\":1500},\"comments_provider\":\"CORAL\"}");
        ContentRoutes.sectionConfig("/config/sections/section-config.json", "{\"main\":["
                + "{\"id\":\"nav_item_scores\",\"slug\":\"scores/afl\",\"title\":\"AFL Scores\",\"endpoint\":\"" + FEED + "\",\"path\":\"afl\"},"
                + "{\"id\":\"nav_item_scores\",\"slug\":\"scores/cricket\",\"title\":\"Cricket Scores\",\"endpoint\":\"" + FEED + "\",\"path\":\"cricket\"},"
                + "{\"id\":\"nav_item_olympic\",\"slug\":\"olympics/schedule\",\"title\":\"Olympics\",\"url\":\"http://api.stats.example/olympics/schedule.json\"},"
                + "{\"id\":\"nav_item_fifa\",\"slug\":\"russia/standings\",\"title\":\"World Cup\",\"url\":\"http://api.stats.example/fifa/standings.json\"},"
                + "{\"title\":\"Sports\",\"items\":[{\"slug\":\"sport\",\"title\":\"Sport\"}]}],"
                + "\"mynews\":[{\"slug\":\"news\",\"title\":\"News\"},{\"slug\":\"local\",\"title\":\"Local\"}]}");
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        return Start.follow(Start.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
    }

    /** Taps the drawer's entry titled title (a group, or the first item of a group) and follows what it starts. */
    public static Activity drawer(Activity main, String title) throws Exception {
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        for (int group = 0; drawer.getSection(group) != null; group++) {
            if (title.equals(drawer.getSection(group).title)) {
                drawer.onGroupClick(null, null, group, 0);
            } else if (drawer.getSubSection(group, 0) != null && title.equals(drawer.getSubSection(group, 0).title)) {
                drawer.onChildClick(null, null, group, 0, 0);
            } else {
                continue;
            }
            Start.settle();
            return Start.follow(main);
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** Taps a view and follows the activity that the tap starts. */
    public static Activity tap(Activity activity, View view) throws Exception {
        view.performClick();
        Start.settle();
        return Start.follow(activity);
    }

    /** Lets the app's clock run on by the given time (the main looper's delayed work runs), then settle. */
    public static void later(Duration time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        Start.settle();
    }

    /** The texts that the view shows, depth first. */
    public static List<String> texts(View view) {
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

    /** The team names that a score card shows whole: each name view is wide enough for its text. */
    public static List<String> teamNames(View card) {
        List<String> out = new ArrayList<>();
        for (int id : new int[] {R.id.team_name_a, R.id.team_name_b}) {
            TextView name = card.findViewById(id);
            String text = name.getText().toString();
            if (name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() >= name.getPaint().measureText(text)) out.add(text);
        }
        return out;
    }

    /** The colour that the view's background shows at its centre, drawn (the test runs with native graphics). */
    public static int backgroundColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getBackground().draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The clickable view (a row) that holds the shown text view with this id and text. */
    public static View row(View view, int id, String text) {
        View found = find(view, id, text);
        while (found != null && !found.isClickable()) found = (View) found.getParent();
        return found;
    }

    private static View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The feed's base that the config's sports entries name. */
    public static final String FEED = "http://api.stats.example/3.0/api/";

    /** A season of the sport (series 10, season 2026) whose current round is 2 of 3, with these matches. */
    public static void season(String sport, String... fixtures) {
        SportsRoutes.storeSeries(sport, 1, "{\"id\":10,\"currentSeason\":{\"id\":2026,\"currentRound\":{\"number\":2},"
                + "\"rounds\":" + ROUNDS + "}}");
        SportsRoutes.storeRounds(sport, 10, 2026, ROUNDS);
        SportsRoutes.storeFixtures(sport, 10, 2026, "[" + String.join(",", fixtures) + "]");
    }

    /** From the launcher through the drawer's scores entry to the match centre of the match of team code. */
    public static Activity matchCentre(String scores, String code) throws Exception {
        Activity main = drawer(start(), scores);
        return tap(main, row(main.findViewById(R.id.pager), R.id.teamA, code));
    }

    private static final String ROUNDS = "[{\"number\":1,\"name\":\"Round 1\"},{\"number\":2,\"name\":\"Round 2\"},{\"number\":3,\"name\":\"Round 3\"}]";

    /** An AFL fixture of round 2 in the given state, Adelaide against Brisbane at the Oval. */
    public static String aflFixture(String status, int scoreA, int scoreB) {
        return "{\"id\":7,\"matchId\":\"M7\",\"sport\":\"afl\",\"matchStatus\":\"" + status + "\",\"period\":2,\"matchTime\":\"12:30\","
                + "\"series\":{\"id\":10},\"season\":{\"id\":2026},\"round\":{\"number\":2,\"name\":\"Round 2\"},"
                + "\"matchStartDate\":\"2026-04-02T09:30:00+1000\",\"matchStartTimestamp\":1775086200000,\"originalMatchStartDate\":\"2026-04-01T23:30:00Z\",\"venue\":{\"id\":3,\"name\":\"Oval\"},"
                + "\"teamA\":{\"id\":1,\"code\":\"ADL\",\"name\":\"Adelaide\",\"score\":" + scoreA + "},"
                + "\"teamB\":{\"id\":2,\"code\":\"BRI\",\"name\":\"Brisbane\",\"score\":" + scoreB + "}}";
    }
}
