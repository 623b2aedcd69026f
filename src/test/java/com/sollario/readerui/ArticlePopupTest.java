package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.pdftron.pdf.PDFViewCtrl;
import com.pdftron.pdf.tools.ToolManager;
import com.sollario.reader_sdk.activity.popups.PSPopupContainerActivity;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.adapter.FragmentPagerAdapter;
import com.sollario.reader_sdk.component.fontadjuster.FontAdjusterView;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.text_to_speech.PSTextToSpeechView;
import com.sollario.reader_sdk.component.menu.PSFloatingMenu;
import com.sollario.reader_sdk.widget.CustomTTSTalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.ReplicaRoutes;

/** From the splash and the Edition tab: a tap on a page's article opens its popup, whose menu sizes and shares it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticlePopupTest {

    /** Destroys what a test leaves open, so its readers no longer observe the content store that the next test fills. */
    @After
    public void closeActivities() {
        for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STOPPED, Stage.CREATED, Stage.STARTED}) {
            for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(open), "controller")).destroy();
            }
        }
    }

    @Test
    public void aTapOnAPagesArticleOpensItsPopupWhoseMenuSizesAndSharesIt() throws Exception {
        // an edition of its own, so no article list that an earlier test read is reused
        Intent started = tapPagesArticle("ed-2");
        assertEquals(PSPopupContainerActivity.class.getName(), started.getComponent().getClassName());
        PSPopupContainerActivity popup = Robolectric.buildActivity(PSPopupContainerActivity.class, started).setup().get();
        List<Exception> errors = Replica.errors();
        WebView[] web = {null};
        assertTrue(Replica.await(() -> (web[0] = loaded(popup.getWindow().getDecorView())) != null));
        assertTrue(shadowOf(web[0]).getLastLoadDataWithBaseURL().data.contains("The Esplanade lagoon opens again on Saturday."));

        // the menu button opens the menu; its text size opens the size bar, whose button sets the article's next size
        View fab = popup.findViewById(R.id.menu_fab);
        PSFloatingMenu menu = popup.findViewById(R.id.menu_fab_floatingMenu);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertTrue(Replica.await(() -> Replica.texts(menu).containsAll(List.of("Text size", "Listen", "Share", "Print"))));
        click(menu, "Text size");
        FontAdjusterView sizeBar = popup.findViewById(R.id.fontadjusterView);
        assertTrue(Replica.await(() -> !sizeBar.isHidden() && menu.isHidden()));
        click(sizeBar, "A A");
        assertTrue(Replica.await(() -> web[0].getSettings().getTextZoom() == 120));
        // with the size bar shown, a finger on the footer's Pages opens the page browser; its X closes it
        openAndCloseThePageBrowser(popup);

        // listen opens text to speech over the article
        fab.performClick();
        assertTrue(Replica.await(() -> Replica.texts(menu).contains("Listen")));
        click(menu, "Listen");
        PSTextToSpeechView listenBar = popup.findViewById(R.id.textToSpeechView);
        assertTrue(Replica.await(() -> !listenBar.isHidden()));
        // it sits above the footer, hiding none of its labels, and a finger on Play and Save reaches them
        for (String label : List.of("Previous", "Next")) {
            assertFalse(label, Rect.intersects(onScreen(listenBar), onScreen(withText(popup.findViewById(R.id.footerNavigationBar), label))));
        }
        Button play = (Button) withText(listenBar, "Play");
        Replica.tap(play, play.getWidth() / 2f);
        assertTrue(Replica.await(() -> play.getText().toString().equals("Stop")));
        Button save = (Button) withText(listenBar, "Save");
        Replica.tap(save, save.getWidth() / 2f);
        assertTrue(Replica.await(() -> save.getText().toString().equals("Saved")));
        // a finger on its Close closes it (the menu button is not over it)
        ArrayList<View> close = new ArrayList<>();
        listenBar.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        Replica.tap(close.get(0), close.get(0).getWidth() / 2f);
        assertTrue(Replica.await(listenBar::isHidden));

        // share hands the article's headline on
        fab.performClick();
        assertTrue(Replica.await(() -> Replica.texts(menu).contains("Share")));
        click(menu, "Share");
        List<String> shared = new ArrayList<>();
        assertTrue(Replica.await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
                if (share != null) shared.add(share.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + share.getStringExtra(Intent.EXTRA_HTML_TEXT));
            }
            return shared.stream().anyMatch(text -> text.contains("Lagoon pool reopens"));
        }));
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /** Drawn as the start draws (its menu closes with a reveal that only a drawn frame runs). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClosedMenuLeavesNothingOverTheListenBar() throws Exception {
        PSPopupContainerActivity popup = Robolectric.buildActivity(PSPopupContainerActivity.class, tapPagesArticle("ed-3")).setup().get();
        assertTrue(Replica.await(() -> loaded(popup.getWindow().getDecorView()) != null));
        View fab = popup.findViewById(R.id.menu_fab);
        PSFloatingMenu menu = popup.findViewById(R.id.menu_fab_floatingMenu);
        fab.performClick();
        assertTrue(Replica.await(() -> Replica.texts(menu).contains("Listen")));
        long closing = System.currentTimeMillis();
        click(menu, "Listen");
        PSTextToSpeechView listenBar = popup.findViewById(R.id.textToSpeechView);
        assertTrue(Replica.await(() -> !listenBar.isHidden() && menu.isHidden()));
        // the menu, drawn over the whole popup, is gone once its closing animation ends (500 ms, as on a device), and
        // a finger on Play then reaches Play
        assertTrue(Replica.await(() -> !menu.isShown()));
        assertTrue(System.currentTimeMillis() - closing < 5000);
        assertTrue(listenBar.isShown());
        Button play = (Button) withText(listenBar, "Play");
        Replica.tap(play, play.getWidth() / 2f);
        assertTrue(Replica.await(() -> play.getText().toString().equals("Stop")));
    }

    /** A popup that the reader leaves shuts down the engine that reads its articles aloud. */
    @Test
    public void aClosedPopupShutsDownItsSpeechEngine() throws Exception {
        ActivityController<PSPopupContainerActivity> popup = Robolectric.buildActivity(PSPopupContainerActivity.class, tapPagesArticle("ed-5")).setup();
        assertTrue(Replica.await(() -> loaded(popup.get().getWindow().getDecorView()) != null));
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(engine).getOnInitListener() instanceof CustomTTSTalker);
        popup.pause().stop().destroy();
        assertTrue(shadowOf(engine).isShutdown());
    }

    /** The page browser of an edition whose articles outnumber its pages leaves the edition's own sections as they were. */
    @Test
    public void thePageBrowserLeavesTheEditionsSectionsAsTheyWere() throws Exception {
        // articles 1 and 2 stand on page 1 (News), article 3 on page 2 (Sport)
        PSPopupContainerActivity popup = Robolectric.buildActivity(PSPopupContainerActivity.class, tapPagesArticle("ed-4",
                ",{\"sectionName\":\"Sport\",\"target\":\"2\"}",
                ",{\"id\":\"art-2\",\"headline\":\"Markets open\",\"parentpage\":1,\"url\":\"https://pages.sollario.com/articles/art-1.json\"}"
                + ",{\"id\":\"art-3\",\"headline\":\"Taipans win\",\"parentpage\":2,\"url\":\"https://pages.sollario.com/articles/art-1.json\"}")).setup().get();
        assertTrue(Replica.await(() -> loaded(popup.getWindow().getDecorView()) != null));
        openAndCloseThePageBrowser(popup);
        // Sport still starts on page 2, so article 3 (on page 2) is Sport's and not News'
        ReaderSection sport = ((ReaderEdition) popup.getReader().getPageCollection()).getSections().get(1);
        assertEquals("Sport 2 2", sport.name + " " + sport.target + " " + sport.startPage);
    }

    /** A finger on the footer's Pages opens the page browser; its X closes it. */
    private static void openAndCloseThePageBrowser(PSPopupContainerActivity popup) throws InterruptedException {
        ArrayList<View> pages = new ArrayList<>();
        popup.findViewById(R.id.footerNavigationBar).findViewsWithText(pages, "Pages", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Replica.tap(pages.get(0), pages.get(0).getWidth() / 2f);
        assertTrue(Replica.await(() -> popup.findViewById(R.id.pageBrowser_imageCarousel) != null));
        popup.findViewById(R.id.pageBrowser_close).performClick();
        assertTrue(Replica.await(() -> popup.findViewById(R.id.pageBrowser_imageCarousel) == null));
    }

    /** From the splash and the Edition tab, a tap on page 1's article of a back issue of its own; returns what it starts. */
    private static Intent tapPagesArticle(String edition) throws Exception {
        return tapPagesArticle(edition, "", "");
    }

    /** As above, with more sections and articles (JSON objects, each led by a comma) after page 1's News and article. */
    private static Intent tapPagesArticle(String edition, String moreSections, String moreArticles) throws Exception {
        Replica.serve(Replica.GROUPS.replace("ed-1", edition));
        ReplicaRoutes.storeEdition("CP", edition, Replica.EDITION.replace("ed-1", edition).replace("\"target\":\"1\"}", "\"target\":\"1\"}" + moreSections));
        ReplicaRoutes.storeArticles(edition, "{\"popovers\":[{\"id\":\"art-1\",\"headline\":\"Lagoon pool reopens\",\"parentpage\":1,"
                + "\"url\":\"https://pages.sollario.com/articles/art-1.json\"}" + moreArticles + "]}");
        ReplicaRoutes.storeFile("/articles/art-1.json", ("{\"id\":\"art-1\",\"headline\":\"Lagoon pool reopens\",\"author\":\"Jo Reed\","
                + "\"body\":\"<p>The Esplanade lagoon opens again on Saturday.</p>\"}").getBytes(StandardCharsets.UTF_8));
        ReplicaRoutes.storeFile("/zip/" + edition + "/pages/p-1.pdf", "%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 600 800] >> endobj\n%%EOF"
                .getBytes(StandardCharsets.ISO_8859_1));
        // the article covers the middle of page 1 (percent from the top left)
        ReplicaRoutes.storeOverlays(edition, 1, "[{\"type\":\"ARTICLE\",\"xpos\":\"10\",\"ypos\":\"30\",\"width\":\"80\",\"height\":\"40\","
                + "\"target\":\"art-1\",\"tracking\":\"art-1\"}]");
        PSReaderContainerActivity reader = Replica.openBackIssue(Replica.editionTab().requireView());

        // the reader taps the middle of page 1 once its links are on it
        View page = ((FragmentPagerAdapter) reader.getReader().getPagesAdapter()).getExistingFragment(0).requireView();
        PDFViewCtrl pdf = page.findViewById(R.id.pdfviewctrl);
        assertTrue(Replica.await(() -> pdf.getToolManager() != null && ((ToolManager) pdf.getToolManager()).isReadOnly()));
        long now = SystemClock.uptimeMillis();
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pdf.getWidth() / 2f, pdf.getHeight() / 2f, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pdf.getWidth() / 2f, pdf.getHeight() / 2f, 0));
        Intent[] started = {null};
        assertTrue(Replica.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // the popup starts over the reader, which pauses as on a device, so the popup's actions reach the popup alone
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);
        return started[0];
    }

    /** Taps the clickable view that shows the text, as a reader would. */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static WebView loaded(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = loaded(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
