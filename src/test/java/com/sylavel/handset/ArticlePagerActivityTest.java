package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import app.article.fragment.ArticleFragment2;
import app.prefs.AppPrefs;
import app.ui2.SectionFragment;
import app.ui2.SectionTabsFragment;
import host.Start;
import standin.StandInServer;

/** A reader taps a story in My News, swipes to the next one, and the stories seen long enough are marked read. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticlePagerActivityTest {

    /** From the splash to My News (MainActivity), a tap on the story at the given row of its first section. */
    static Activity openMyNewsStory(int row) throws Exception {
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        FragmentActivity main = (FragmentActivity) Start.follow(Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
        Fragment tabs = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SectionTabsFragment).findFirst().get();
        Fragment news = tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SectionFragment).findFirst().get();
        RecyclerView list = news.getView().findViewById(R.id.section_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Start.follow(main);
    }

    static String shownStory(ViewPager pager) {
        return ((ArticleFragment2) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).articleId;
    }

    @Test
    public void aTappedStoryOpensSwipesToTheNextAndIsMarkedRead() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        Activity activity = openMyNewsStory(0);
        assertEquals(ArticlePagerActivity.class, activity.getClass());
        ViewPager pager = activity.findViewById(R.id.article_pager_container);
        assertEquals("n1", shownStory(pager));
        assertEquals(2, pager.getAdapter().getCount());

        pager.setCurrentItem(1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("n2", shownStory(pager));
        // the first story was marked at once; the second waits out read_article_delay (1500 ms); a pause stores them
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertTrue(AppPrefs.getReadArticleIds(activity).contains("n1"));
        assertFalse(AppPrefs.getReadArticleIds(activity).contains("n2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertTrue(AppPrefs.getReadArticleIds(activity).contains("n2"));
    }
}
