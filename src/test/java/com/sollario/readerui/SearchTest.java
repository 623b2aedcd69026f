package com.sollario.readerui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.readerui.activity.PSSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.ReplicaRoutes;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {

    @Test
    public void searchingAnEditionListsThePagesThatHoldTheWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Replica.serve(Replica.GROUPS);
        ReplicaRoutes.storePageText("ed-1", 3, "3", "Reef reopens to visitors");
        ReplicaRoutes.storePageText("ed-1", 5, "5", "Council budget");
        boolean[] started = {false};
        ReaderManager.init(app, app.getString(R.string.ps_api_key), ok -> started[0] = ok);
        assertTrue(Replica.await(() -> started[0]));

        PSSearchActivity activity = Robolectric.buildActivity(PSSearchActivity.class,
                new Intent(app, PSSearchActivity.class).putExtra("arg_edition_id", "ed-1")).setup().get();
        View root = activity.findViewById(android.R.id.content);
        assertTrue(Replica.await(() -> root.findViewById(R.id.ps_search_queryText) != null));
        ((EditText) root.findViewById(R.id.ps_search_queryText)).setText("reef reopens");
        root.findViewById(R.id.ps_search_icon).performClick();

        assertTrue(Replica.await(() -> Replica.texts(root).contains("Page 3")));
    }
}
