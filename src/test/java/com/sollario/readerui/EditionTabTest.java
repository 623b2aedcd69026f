/*
 * Runs a returning subscriber through the app's start into the Edition tab and checks that the
 * newsstand shows both the main edition and the back issue. It then taps the back issue and
 * follows the activity that the tap starts. The reader that opens must be the SDK's reader
 * container and must settle with two pages, matching the page list that Replica serves.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;


import host.Start;

/** MainActivity's Edition tab with the reader library (the app config sets newsSdk.useSollaRio). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditionTabTest {

    @Test
    public void aSubscriberSeesTodaysPaperOnTheEditionTabAndOpensABackIssueInTheReader() throws Exception {
        Replica.serve(Replica.GROUPS);
        // The application's shadow is where the tap below records the activity it starts.
        Application app = RuntimeEnvironment.getApplication();
        Fragment paper = Replica.editionTab();
        View root = paper.requireView();
        Activity main = paper.requireActivity();
        // The message is the list of visible texts, so a timeout reports what the screen held
        // instead.
        assertTrue(Replica.texts(root).toString(), Replica.await(() -> Replica.texts(root).contains("Wed 16 Dec")));
        // The main edition shows its full name, while the back-issue row shows a short date.
        assertTrue(Replica.texts(root).contains("Thursday 17 December 2026"));

        RecyclerView backIssues = root.findViewById(R.id.ps_newsstand_archiveContainer).findViewById(R.id.ps_widget_contentRecyclerView_recyclerView);
        backIssues.getChildAt(0).performClick();
        // Only peeks, so the intent stays queued for Start.follow below.
        assertTrue(Replica.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity reader = Start.follow(main);
        assertEquals(PSReaderContainerActivity.class, reader.getClass());
        // Two pages matches the two page entries in Replica.EDITION.
        assertTrue(Replica.await(() -> ((PSReaderContainerActivity) reader).getReader() != null
                && ((PSReaderContainerActivity) reader).getReader().getPageCount() == 2));
    }
}
