package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.popups.PSPopupContainerActivity;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.action.Action;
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
    public void pageTapOpensTheArticleWithItsText() throws Exception {
        Replica.serve(Replica.GROUPS);
        ReplicaRoutes.storeArticles("ed-1", "{\"popovers\":[{\"id\":\"art-1\",\"headline\":\"Lagoon pool reopens\",\"parentpage\":1,"
                + "\"url\":\"https://pages.sollario.com/articles/art-1.json\"}]}");
        ReplicaRoutes.storeFile("/articles/art-1.json", ("{\"id\":\"art-1\",\"headline\":\"Lagoon pool reopens\",\"author\":\"Jo Reed\","
                + "\"body\":\"<p>The Esplanade lagoon opens again on Saturday.</p>\"}").getBytes(StandardCharsets.UTF_8));
        PSContainerActivity newsstand = Replica.newsstand();
        View root = newsstand.findViewById(R.id.ps_container_fragmentTarget);
        assertTrue(Replica.await(() -> Replica.texts(root).contains("Wed 16 Dec")));
        List<Exception> errors = Replica.errors();
        PSReaderContainerActivity reader = Replica.openBackIssue(root);
        org.robolectric.shadows.ShadowLog.stream = System.out;

        Intent[] started = {null};
        assertTrue(Replica.await(() -> {
            ReaderManager.getInstance().getActionManager().notify(new Action(Action.ActionName.OPEN_POPUP, "test", Action.ActionParam.POPUP_ID, "art-1"));
            return (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        }));
        PSPopupContainerActivity popup = Robolectric.buildActivity(PSPopupContainerActivity.class, started[0]).setup().get();
        WebView[] web = {null};
        Replica.await(() -> { List<View> all = new ArrayList<>(); collect(popup.getWindow().getDecorView(), all);
            for (View v : all) if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) { web[0] = (WebView) v; return true; }
            return false; });
        { List<View> all = new ArrayList<>(); collect(popup.getWindow().getDecorView(), all);
          for (View v : all) System.out.println("VIEW " + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof WebView ? " url=" + shadowOf((WebView) v).getLastLoadedUrl() + " data=" + shadowOf((WebView) v).getLastLoadData() : "")); }
        System.out.println("WEB " + (web[0] == null ? null : shadowOf(web[0]).getLastLoadDataWithBaseURL().data));
        System.out.println("TEXTS " + Replica.texts(popup.getWindow().getDecorView()));
        errors.forEach(Throwable::printStackTrace);
    }

    static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
