/*
 * Tests that AppPrefs keeps saved and read article ids, and that MyNewsSections builds the My News
 * topic list from the saved slugs and the remote config.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsSavedAndReadArticleIds() {
        AppPrefs.saveSavedArticleIds(context, Arrays.asList("s1", "s2"));
        AppPrefs.addReadArticleId(context, "s2");

        assertEquals(Arrays.asList("s1", "s2"), AppPrefs.getSavedArticleIds(context));
        assertTrue(AppPrefs.getReadArticleIds(context).contains("s2"));
    }

    @Test
    public void myNewsTopicsAreTheSavedSlugsWithTheLockedDefaultsFirst() {
        // The config lists sport, locked news and local in that order, and its default topics
        // contain only the locked news.
        RemoteConfig.getInstance(context).setConfig(new Gson().fromJson("{\"mynews\":[{\"slug\":\"sport\"},"
                + "{\"slug\":\"news\",\"locked\":true},{\"slug\":\"local\"}],\"news_sdk\":{\"mynews_default\":["
                + "{\"slug\":\"news\",\"locked\":true}]}}", AppConfig.class));
        Section sport = new Section();
        sport.slug = "sport";
        Section local = new Section();
        local.slug = "local";
        // Before any save, the saved sections are null, not an empty list.
        assertNull(MyNewsSections.getSavedSections(context));

        // The topics are saved as local then sport. The result is news, local, sport: the locked
        // default comes first, then the saved order, even though the config lists sport before
        // local.
        AppPrefs.saveMyTopics(context, Arrays.asList(local, sport));

        List<Section> sections = MyNewsSections.getMyNewsSections(context);
        assertEquals("news", sections.get(0).slug);
        assertEquals("local", sections.get(1).slug);
        assertEquals("sport", sections.get(2).slug);
    }
}
