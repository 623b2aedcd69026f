package com.sylavel.api.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import app.credentials.CredentialPrefs;

import com.auth0.android.Auth0Exception;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;
import com.sylavel.api.auth.activity.AuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.ContentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthAPITest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.clear();
        ContentRoutes.register();
        // this app's account and credentials, production environment
        AuthAPI.getInstance().switchEnvironment(0);
        AuthAPI.getInstance().disable();
        // the device has a browser for the web login
        ComponentName browser = new ComponentName("org.test.browser", "org.test.browser.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @Test
    public void signsInKeepsTheCredentialsRefreshesAndSignsOut() throws Exception {
        // The assertions later expect T1 as the user's think id and CK1 as the id token, which is
        // what these two routes are set up with.
        ContentRoutes.signIn("Ann Lee", "T1");
        ContentRoutes.contactKey("T1", "CK1");

        Activity login = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Idling runs the posted work that makes AuthActivity start the browser intent read below.
        shadowOf(Looper.getMainLooper()).idle();
        // the browser shows the login page, which sends it back to the app
        Uri page = shadowOf(login).getNextStartedActivity().getParcelableExtra("com.auth0.android.EXTRA_AUTHORIZE_URI");
        // The fetched page body is parsed as a URI and delivered as a VIEW intent, which is how
        // WebAuthProvider receives the end of the login.
        WebAuthProvider.resume(new Intent(Intent.ACTION_VIEW, Uri.parse(browse(page.toString()))));
        // The activity finishes only once the login result arrives, and its result code must then
        // be RESULT_OK.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        AuthAPI auth = AuthAPI.getInstanceFor(context);
        assertTrue(auth.hasAccessToken());
        assertFalse(auth.isExpired());
        assertEquals("T1", auth.getUser().getThinkId());
        assertEquals("CK1", auth.getIdToken());
        // signed in, not subscribed
        assertFalse(auth.hasRefreshToken());

        // The access token is kept before the refresh, so a different token afterwards proves a
        // new one was issued. A refresh token must also be stored in CredentialPrefs by then.
        String token = auth.getAccessToken();
        assertNotNull(reAuthenticate(auth).join());
        assertNotEquals(token, auth.getAccessToken());
        assertNotNull(new CredentialPrefs(context).getRefreshToken());

        // Sign-out starts a browser intent for the logout URL. Fetching that URL stands in for the
        // browser, after which the access token and user must be gone.
        auth.logoutAndDiscard(login);
        browse(shadowOf(login).getNextStartedActivity().getData().toString());
        assertFalse(auth.hasAccessToken());
        assertNull(auth.getUser());
    }

    @Test
    public void aSubscriberIsReadFromTheCredentials() {
        // Setting the subscriber flag alone, without any sign-in, is enough for hasRefreshToken to
        // report true.
        new CredentialPrefs(context).setSubscriber(true);
        assertTrue(AuthAPI.getInstanceFor(context).hasRefreshToken());
    }

    @Test
    public void refreshFailsOnceTheServerSignedTheUserOut() throws Exception {
        ContentRoutes.signIn("Ann Lee", "T1");
        Activity login = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Uri page = shadowOf(login).getNextStartedActivity().getParcelableExtra("com.auth0.android.EXTRA_AUTHORIZE_URI");
        WebAuthProvider.resume(new Intent(Intent.ACTION_VIEW, Uri.parse(browse(page.toString()))));
        await(login::isFinishing);

        ContentRoutes.signOut();
        CompletableFuture<Credentials> renewed = reAuthenticate(AuthAPI.getInstanceFor(context));
        // isCompletedExceptionally is checked instead of join, because join would throw the
        // refresh error.
        assertTrue(renewed.isCompletedExceptionally());
    }

    /**
     * Adapts reAuthenticateAsync's Kotlin callback to a future: an error completes it
     * exceptionally, otherwise it completes with the credentials. The lambda returns Unit.INSTANCE
     * because the Kotlin function type expects Unit. The method waits until the future is done, so
     * callers can read it at once.
     */
    private CompletableFuture<Credentials> reAuthenticate(AuthAPI auth) {
        CompletableFuture<Credentials> result = new CompletableFuture<>();
        auth.reAuthenticateAsync(context, (credentials, error) -> {
            if (error != null) result.completeExceptionally(error);
            else result.complete(credentials);
            return Unit.INSTANCE;
        });
        await(result::isDone);
        return result;
    }

    /** What the browser does with a page of the sign-in server: fetches it (the login page answers the way back). */
    private static String browse(String url) throws Exception {
        // The body is read whole and decoded as UTF-8; try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Polls done until it holds, idling the main looper and sleeping 20 ms between tries so
     * callbacks posted to the main thread can run. It fails with an AssertionError after about 15
     * seconds, and an interrupt also becomes an AssertionError.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
