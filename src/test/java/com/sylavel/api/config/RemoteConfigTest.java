package com.sylavel.api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.content.ContentRepository;
import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.SectionConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.ContentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * One sport section, a locked news entry as the My News default, update version code 170 and a
     * read delay of 1500; the tests read these values back.
     */
    private static final String APP_CONFIG = "{\"news_sdk\":{\"sections\":[{\"slug\":\"sport\",\"title\":\"Sport\"}],"
            + "\"mynews_default\":[{\"slug\":\"news\",\"locked\":true}],\"update\":{\"version_code\":170}},"
            + "\"settings\":{\"read_article_delay\":1500},\"comments_provider\":\"CORAL\"}";
    /**
     * A main list with news and a My News list of news then local, neither carrying a lock of its
     * own.
     */
    private static final String SECTION_CONFIG = "{\"main\":[{\"slug\":\"news\",\"title\":\"News\"}],"
            + "\"mynews\":[{\"slug\":\"news\"},{\"slug\":\"local\"}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.clear();
        ContentRoutes.register();
        // a new app run: no RemoteConfig yet
        Field instance = RemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Passing null as the target sets the static field itself, so getInstance cannot hand back
        // an object built by an earlier test in the same process.
        instance.set(null, null);
    }

    @Test
    public void loadsTheAppConfigAndMergesTheSectionConfig() throws Exception {
        ContentRoutes.appConfig("4.1.0", "app_config", APP_CONFIG);
        ContentRoutes.sectionConfig("/config/sections/section-config.json", SECTION_CONFIG);

        RemoteConfig remoteConfig = RemoteConfig.getInstance(context);
        // The version string matches the one the app config route was stored under, so the fetch
        // asks for that stored document.
        remoteConfig.init(context, false, "4.1.0");
        AppConfig config = fetch(remoteConfig);
        // After a fetch served by the server, isLoaded is false; the fallback tests below see it
        // true after reading the cache.
        assertFalse(remoteConfig.isLoaded());
        assertEquals(1500, config.getReadArticleDelay());
        // 169 is below the configured version code of 170, so an update is reported as needed.
        assertTrue(config.needUpdate(169));

        CompletableFuture<String> json = new CompletableFuture<>();
        // The section config is fetched as raw text through ContentRepository, parsed with Gson,
        // and set on the config before setConfig stores it in RemoteConfig.
        ContentRepository.loadStringContent(context, "https://" + ContentRoutes.TCOG
                + "/config/sections/section-config.json", new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                json.complete(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                json.completeExceptionally(t);
            }
        });
        SectionConfig sectionConfig = new Gson().fromJson(host.Start.await(json), SectionConfig.class);
        config.setSectionConfig(sectionConfig);
        remoteConfig.setConfig(config);

        // The singleton now returns the merged config. The section config's news comes first and
        // the app config's sport follows it.
        AppConfig merged = RemoteConfig.getInstance(context).get(AppConfig.class);
        assertEquals("news", merged.getSections().get(0).slug);
        assertEquals("sport", merged.getSections().get(1).slug);
        // the default My News lock carries over to the section config's My News
        assertTrue(merged.getMyNews().get(0).locked);
        // local has no default lock to inherit, so it stays unlocked.
        assertFalse(merged.getMyNews().get(1).locked);
    }

    @Test
    public void fallsBackToTheCachedConfigWhenTheServerFails() throws Exception {
        // The cache is filled before init, so RemoteConfig has a saved config to return when the
        // fetch fails.
        new ConfigCache<AppConfig>(context).save(new Gson().fromJson(APP_CONFIG, AppConfig.class));

        RemoteConfig remoteConfig = RemoteConfig.getInstance(context);
        remoteConfig.init(context, false, "4.1.0");
        AppConfig config = fetch(remoteConfig);  // nothing stored: the server answers 404

        assertTrue(remoteConfig.isLoaded());
        assertEquals("sport", config.getSections().get(0).slug);
        // The request log shows the versioned app_config.json path was tried before the cached
        // config was used.
        assertTrue(StandInServer.requests().contains("GET " + ContentRoutes.CONFIG + "/4.1.0/app_config.json"));
    }

    @Test
    public void fallsBackToTheCachedConfigWhenTheServerSendsACutOffConfig() throws Exception {
        new ConfigCache<AppConfig>(context).save(new Gson().fromJson(APP_CONFIG, AppConfig.class));
        // Only the first 40 characters are served, so the document is cut off partway and cannot
        // be parsed as a whole config.
        ContentRoutes.appConfig("4.1.0", "app_config", APP_CONFIG.substring(0, 40));

        RemoteConfig remoteConfig = RemoteConfig.getInstance(context);
        remoteConfig.init(context, false, "4.1.0");
        AppConfig config = fetch(remoteConfig);

        assertTrue(remoteConfig.isLoaded());
        assertEquals("sport", config.getSections().get(0).slug);
    }

    /**
     * Wraps remoteConfig.fetch in a future. onSuccess completes it with the config and onError
     * completes it exceptionally, so an error surfaces from host.Start.await. The result is cast
     * to AppConfig.
     */
    private static AppConfig fetch(RemoteConfig remoteConfig) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        remoteConfig.fetch(AppConfig.class, new ConfigCallback<Object>() {
            @Override
            public void onSuccess(Object config) {
                result.complete(config);
            }

            @Override
            public void onError(Exception e) {
                result.completeExceptionally(e);
            }
        });
        return (AppConfig) host.Start.await(result);
    }
}
