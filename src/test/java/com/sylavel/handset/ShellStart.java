package com.sylavel.handset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.auth0.android.provider.WebAuthProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Start;
import standin.ContentRoutes;
import standin.StandInServer;

/**
 * The shell's sample config (test code only): the sample content plus a drawer with a section group, puzzles, a
 * web page and settings, one puzzle, the settings' and roadblock's pages; a browser on the device; the app's start.
 */
final class ShellStart {

    static final String PAGES = "https://" + ContentRoutes.TCOG + "/pages/";

    private ShellStart() {}

    static void store() throws Exception {
        Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        ContentRoutes.appConfig("4.1.0", "app_config", "{\"news_sdk\":{\"sections\":["
                + "{\"id\":\"nav_item_section\",\"slug\":\"news-group\",\"title\":\"News\",\"items\":["
                + "{\"id\":\"nav_item_section\",\"slug\":\"local\",\"title\":\"Local\"}]},"
                + "{\"id\":\"nav_item_games\",\"slug\":\"puzzles\",\"title\":\"Puzzles\"},"
                + "{\"id\":\"nav_item_webview\",\"slug\":\"tides\",\"title\":\"Tides\",\"url\":\"" + PAGES + "tides.html\"},"
                + "{\"id\":\"nav_item_settings\",\"slug\":\"settings\",\"title\":\"Settings\"}],"
                + "\"mynews_default\":[{\"slug\":\"news\",\"title\":\"News\",\"locked\":true},{\"slug\":\"local\",\"title\":\"Local\"}]},"
                + "\"games\":[{\"slug\":\"crossword\",\"title\":\"Crossword\",\"icon\":\"drawable/ic_podcast\",\"url\":\"" + PAGES + "crossword.html\"}],"
                + "\"settings\":{\"read_article_delay\":1500,\"terms_conditions\":\"" + PAGES + "terms.html\",\"privacy\":\"" + PAGES + "privacy.html\"},"
                + "\"roadblock\":{\"subscribe\":\"" + PAGES + "subscribe\",\"faq\":\"/faq\"},"
                + "\"contact_us_url\":\"" + PAGES + "contact\",\"comments_provider\":\"CORAL\"}");
        ContentRoutes.sectionConfig("/config/sections/section-config.json", "{\"main\":[],\"mynews\":[{\"slug\":\"topics\",\"title\":\"Topics\",\"items\":["
                + "{\"slug\":\"news\",\"title\":\"News\"},{\"slug\":\"local\",\"title\":\"Local\"},{\"slug\":\"sport\",\"title\":\"Sport\"},"
                + "{\"slug\":\"business\",\"title\":\"Business\"}]}]}");
        ContentRoutes.section("sport", "{\"results\":[]}");
        ContentRoutes.section("business", "{\"results\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.test.browser", "org.test.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** Starts the app from the splash and follows it to its next screen. */
    static Activity start() throws Exception {
        return Start.follow(Start.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
    }

    /**
     * Signs the stand-in's user in on the login screen that the app opened: the browser fetches the sign-in page,
     * which sends it back to the app with a code. Returns once the login screen has finished.
     */
    static void signIn(Activity login) throws Exception {
        ContentRoutes.signIn("Ann Lee", "T1");
        ContentRoutes.contactKey("T1", "CK1");
        Uri page = next().getParcelableExtra("com.auth0.android.EXTRA_AUTHORIZE_URI");
        String back;
        try (InputStream in = new URL(page.toString()).openStream()) {
            back = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebAuthProvider.resume(new Intent(Intent.ACTION_VIEW, Uri.parse(back)));
        long end = System.currentTimeMillis() + 15000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The activity that the app started last, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
