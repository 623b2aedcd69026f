/*
 * Opens the back issue in the reader, opens search from the reader's header, searches for words
 * served as the text of one page and waits for that page to be listed. Texts for pages 3 and 5 are
 * stored before anything opens. Only page 3's text holds both query words, so only its result is
 * awaited. The search activity is built from the intent that the header click starts, and the test
 * ends by checking that the SDK reported no errors after the reader opened.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.readerui.activity.PSSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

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
        PSReaderContainerActivity reader = Replica.openBackIssue(Replica.editionTab().requireView());
        // Added after the reader opens, so only errors from the search onward are collected.
        List<Exception> errors = Replica.errors();

        // the reader's header opens the search for its edition
        View header = reader.findViewById(R.id.navigationBar);
        assertTrue(Replica.await(() -> Replica.texts(header).contains("Search")));
        ArrayList<View> search = new ArrayList<>();
        header.findViewsWithText(search, "Search", View.FIND_VIEWS_WITH_TEXT);
        ((View) search.get(0).getParent()).performClick();
        Intent[] started = {null};
        assertTrue(Replica.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        // Class names are compared because the intent only names its component.
        assertEquals(PSSearchActivity.class.getName(), started[0].getComponent().getClassName());
        PSSearchActivity activity = Robolectric.buildActivity(PSSearchActivity.class, started[0]).setup().get();
        View root = activity.findViewById(android.R.id.content);
        assertTrue(Replica.await(() -> root.findViewById(R.id.ps_search_queryText) != null));
        ((EditText) root.findViewById(R.id.ps_search_queryText)).setText("reef reopens");
        root.findViewById(R.id.ps_search_icon).performClick();

        // Results are labelled by page, e.g. Page 3 for the text stored under number 3.
        assertTrue(Replica.await(() -> Replica.texts(root).contains("Page 3")));
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
