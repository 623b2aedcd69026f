/*
 * Opens ArticleFragment as a dialog over a bare FragmentActivity and checks that it shows the
 * article's headline and body at their default sizes. It then raises the font once and closes the
 * dialog, to confirm that the new headline size is written to SettingsStore.
 */
package article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorvinor.smedia_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import model.Article;
import prefs.SettingsStore;

/**
 * In paused looper mode, posted work runs only when the main looper is idled, so the test idles
 * after showing the dialog and again after closing it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticleFragmentTest {

    @Test
    public void showsTheArticleTextAndKeepsTheChosenFontSize() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Article article = new Article();
        article.setHeadline1("Harbour bridge reopens");
        article.setByline("By A. Writer");
        article.setContent("The harbour bridge reopened on Monday.");
        ArticleFragment text = ArticleFragment.getInstance(null);
        text.setArticle(article);
        text.show(activity.getSupportFragmentManager(), "article");
        // Runs the queued fragment transaction, so the dialog's view exists before getView is
        // called.
        shadowOf(Looper.getMainLooper()).idle();

        TextView headline = text.getView().findViewById(R.id.headline1);
        TextView body = text.getView().findViewById(R.id.content);
        assertEquals("Harbour bridge reopens", headline.getText().toString());
        assertEquals(true, body.getText().toString().startsWith("The harbour bridge reopened on Monday."));
        // Default sizes: the headline is 16 and the body is 0.7 of that, 11.2.
        assertEquals(16f, headline.getTextSize(), 0.01f);
        assertEquals(0.7f * 16f, body.getTextSize(), 0.01f);

        // One press of the increase button moves the headline from 16 to 18.
        text.getView().findViewById(R.id.fontincrease).performClick();
        assertEquals(18f, headline.getTextSize(), 0.01f);
        text.getView().findViewById(R.id.closecontent).performClick();
        // Lets the dismissal finish before the stored size is read; the value kept must be the 18
        // just set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, SettingsStore.getInstance(activity).getArticleSize());
    }
}
