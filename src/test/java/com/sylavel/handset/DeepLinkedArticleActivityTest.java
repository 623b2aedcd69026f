package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import app.article.fragment.ArticleFragment2;
import app.ui2.RoadblockFragment;
import host.Start;
import standin.ContentRoutes;
import standin.StandInServer;

/** A link to a story (from outside, as the device resolves it) or a story id, through the splash: the story from the
 * content server, or what shows when it has none. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeepLinkedArticleActivityTest {

    @Before
    public void setUp() throws Exception {
        // The process is reset first, then the server starts, and only then is content stored, so
        // every test begins from the same sample stories.
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
    }

    /**
     * A non-null uri replaces the whole intent, so any articleId is dropped. With both arguments
     * null, the splash starts with no extra. The cast throws if the activity reached is not a
     * FragmentActivity.
     */
    static FragmentActivity openLink(String articleId, String uri) throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        if (articleId != null) link.putExtra("capi_article_id", articleId);
        // The replacement intent names no component, so it reaches the app only through intent
        // resolution of the VIEW action, the browsable category and the URI.
        if (uri != null) link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        return (FragmentActivity) Start.follow(Start.launch(link));
    }

    /**
     * Returns null when the container holds no fragment; callers cast or dereference the result
     * directly.
     */
    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
    }

    @Test
    public void aLinkOpensTheStoryAndAnUnknownStoryShowsAnError() throws Exception {
        // a first start: the link opens the story, not onboarding
        FragmentActivity activity = openLink(null, "cairnspost://article/n1");
        assertEquals(DeepLinkedArticleActivity.class, activity.getClass());
        ArticleFragment2 article = (ArticleFragment2) shown(activity);
        // The fragment's article id equals the last path segment of the link, "n1".
        assertEquals("n1", article.articleId);
        TextView title = article.getView().findViewById(R.id.title);
        assertEquals("Reef reopens after storm season", title.getText().toString());
        // A null latest toast means no toast has been shown yet in this test.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A second link in the same test, to an id the content server has no story for.
        activity = openLink(null, "cairnspost://article/zz9");
        assertEquals(DeepLinkedArticleActivity.class, activity.getClass());
        RecyclerView rows = shown(activity).getView().findViewById(R.id.articleRecyclerView);
        // A null adapter shows the story list was never filled.
        assertNull(rows.getAdapter());
        assertEquals("An unexpected error occurred.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPremiumStoryShowsTheRoadblockToAReaderWhoIsNotSubscribed() throws Exception {
        // Registers premium story p1, whose subtitle equals its title, before anything opens it.
        ContentRoutes.story("{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"p1\"},\"title\":\"Inside the reef deal\","
                + "\"subtitle\":\"Inside the reef deal\",\"paidStatus\":\"PREMIUM\",\"body\":\"<p>Secret terms.</p>\"}");
        // Opened by article id with no URI, so the explicit splash intent carries the extra.
        FragmentActivity activity = openLink("p1", null);
        Fragment roadblock = shown(activity);
        assertEquals(RoadblockFragment.class, roadblock.getClass());
        assertEquals("Inside the reef deal", ((TextView) roadblock.getView().findViewById(R.id.article_title)).getText().toString());
        // The persistent bottom bar is hidden while the roadblock shows.
        assertEquals(View.GONE, activity.findViewById(R.id.persistent_bottom_bar).getVisibility());
    }
}
