package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.popups.PSPopupContainerActivity;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.fontadjuster.FontAdjusterView;
import com.sollario.reader_sdk.component.text_to_speech.PSTextToSpeechView;
import com.sollario.readerui.activity.PSContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.ReplicaRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticlePopupTest {

    @Test
    public void articlePopupShowsItsTextAndActsOnIt() throws Exception {
        // an edition of its own, so no article list that an earlier test read is reused
        Replica.serve(Replica.GROUPS.replace("ed-1", "ed-2"));
        Replica.onWifi();
        ReplicaRoutes.storeEdition("CP", "ed-2", Replica.EDITION.replace("ed-1", "ed-2"));
        ReplicaRoutes.storeArticles("ed-2", "{\"popovers\":[{\"id\":\"art-1\",\"headline\":\"Lagoon pool reopens\",\"parentpage\":1,"
                + "\"url\":\"https://pages.sollario.com/articles/art-1.json\"}]}");
        ReplicaRoutes.storeFile("/articles/art-1.json", ("{\"id\":\"art-1\",\"headline\":\"Lagoon pool reopens\",\"author\":\"Jo Reed\","
                + "\"body\":\"<p>The Esplanade lagoon opens again on Saturday.</p>\"}").getBytes(StandardCharsets.UTF_8));
        PSContainerActivity newsstand = Replica.newsstand();
        View root = newsstand.findViewById(R.id.ps_container_fragmentTarget);
        assertTrue(Replica.await(() -> Replica.texts(root).contains("Wed 16 Dec")));
        Replica.openBackIssue(root);

        // a tap on the page's article asks the reader to open it
        Intent[] started = {null};
        assertTrue(Replica.await(() -> {
            ReaderManager.getInstance().getActionManager().notify(new Action(Action.ActionName.OPEN_POPUP, "test", Action.ActionParam.POPUP_ID, "art-1"));
            return (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        }));
        assertEquals(PSPopupContainerActivity.class.getName(), started[0].getComponent().getClassName());
        PSPopupContainerActivity popup = Robolectric.buildActivity(PSPopupContainerActivity.class, started[0]).setup().get();
        List<Exception> errors = Replica.errors();
        WebView[] web = {null};
        assertTrue(Replica.await(() -> (web[0] = loaded(popup.getWindow().getDecorView())) != null));
        assertTrue(shadowOf(web[0]).getLastLoadDataWithBaseURL().data.contains("The Esplanade lagoon opens again on Saturday."));

        // font adjuster and text to speech open over the article
        notify(Action.ActionName.FONT_ADJUSTER);
        assertTrue(Replica.await(() -> !((FontAdjusterView) find(popup.getWindow().getDecorView(), FontAdjusterView.class)).isHidden()));
        notify(Action.ActionName.TOGGLE_TTS_DIALOG);
        assertTrue(Replica.await(() -> !((PSTextToSpeechView) find(popup.getWindow().getDecorView(), PSTextToSpeechView.class)).isHidden()));

        // share hands the article's headline on
        notify(Action.ActionName.SHARE_PAGE);
        List<String> shared = new ArrayList<>();
        assertTrue(Replica.await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
                if (share != null) shared.add(share.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + share.getStringExtra(Intent.EXTRA_HTML_TEXT));
            }
            return shared.stream().anyMatch(text -> text.contains("Lagoon pool reopens"));
        }));

        // print lays the article out for the printer
        notify(Action.ActionName.PRINT_PAGE);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(errors.toString(), errors.isEmpty());
    }

    private static void notify(Action.ActionName name) {
        ReaderManager.getInstance().getActionManager().notify(new Action(name, "test"));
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

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
