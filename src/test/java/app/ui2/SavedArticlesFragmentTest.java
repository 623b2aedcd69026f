/*
 * Starts the app in a new process through the splash screen with onboarding marked shown. It saves
 * the second story of the News section from its long-press menu and opens the Saved tab from the
 * bottom navigation, expecting exactly that story with a thumbnail-shaped picture. Opening it
 * shows the article's save button selected, and a tap clears it. After the article closes, the
 * Saved list is empty and shows its empty message. The looper is paused, so each step settles
 * before it is checked.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;
import com.sylavel.handset.DeepLinkedArticleActivity;
import com.sylavel.handset.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import app.article.fragment.ArticleStoryTest;
import app.peltavio.ArticleSectionAdapter;
import app.prefs.AppPrefs;
import host.Start;
import standin.ContentRoutes;
import standin.StandInServer;

/** A story saved from its article screen is listed on the Saved tab; unsaved, it leaves the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SavedArticlesFragmentTest {

    @Test
    public void aSavedStoryIsListedAndUnsavingRemovesIt() throws Exception {
        // The process is reset before the server and sample content are set up.
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        // the story, as served by id, has a picture
        ContentRoutes.story("{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"n2\"},\"title\":\"Council backs new esplanade plan\","
                + "\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\",\"primaryImage\":{\"contentType\":\"IMAGE\","
                + "\"id\":{\"value\":\"i2\"},\"link\":\"https://" + ContentRoutes.SITE + "/images/esplanade.png\"}}");
        // With onboarding marked shown, the launch goes straight past it to the main screen.
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        FragmentActivity main = (FragmentActivity) Start.follow(Start.launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
        // The News section is the first child fragment of the section tabs; get() fails the test
        // if no tabs fragment is attached.
        SectionFragment news = (SectionFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SectionTabsFragment).findFirst().get()
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView stories = news.getView().findViewById(R.id.section_recycler);
        // saved from its menu (a long press on its row)
        ArticleStoryTest.itemAt(stories, 1).performLongClick();
        // The latest dialog is the menu that the long press opened.
        ListView menu = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Save", menu.getAdapter().getItem(1).toString());
        // Position 1 is the Save entry checked just above.
        menu.performItemClick(null, 1, 1);

        ((View) main.findViewById(R.id.bottom_nav_item_saved_articles).getParent()).performClick();
        // Settling lets the fragment change from the bottom navigation tap run.
        Start.settle();
        SavedArticlesFragment saved = (SavedArticlesFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SavedArticlesFragment).findFirst().get();
        RecyclerView list = saved.getView().findViewById(R.id.savedArticlesRecyclerView);
        ArticleSectionAdapter adapter = (ArticleSectionAdapter) list.getAdapter();
        // Only the one saved story is listed.
        assertEquals(1, adapter.getRows().size());
        View row = ArticleStoryTest.itemAt(list, 0);
        assertTrue(texts(row).contains("Council backs new esplanade plan"));
        // its picture has the row's thumbnail shape (96 by 72 dp), not a tall strip
        View picture = row.findViewById(R.id.thumbnail_card_image);
        // Height equals width times 3/4 in integer pixels: a 288 px wide picture must be 216 px
        // tall, the 96 by 72 dp ratio.
        assertEquals(picture.getWidth() * 3 / 4, picture.getHeight());

        // opened from the list, the story's save button shows it saved; a tap unsaves it
        row.performClick();
        Activity opened = Start.follow(main);
        assertEquals(DeepLinkedArticleActivity.class, opened.getClass());
        View button = opened.findViewById(R.id.save_article_button);
        // The article screen shows the story as saved through the button's selected state.
        assertTrue(button.isSelected());
        button.performClick();
        assertFalse(button.isSelected());
        // Closing the article and settling returns to the main screen, where the Saved list is
        // checked again.
        opened.finish();
        Start.settle();
        assertEquals(0, adapter.getRows().size());
        assertEquals(View.VISIBLE, saved.getView().findViewById(R.id.savedArticlesEmptyMessage).getVisibility());
    }

    /**
     * Joins the text of every text view under the view, depth first and one per line, whatever its
     * visibility and even when empty; callers check it with a substring test.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof android.widget.TextView) all.append(((android.widget.TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
