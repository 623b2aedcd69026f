/*
 * Checks ReadArticleHandler's timing under a paused main looper. A handler given only 500 ms of
 * looper time before recordArticleRead leaves the read ids in AppPrefs empty. One given 2500 ms
 * gets its story id saved, so the delay lies between those two durations.
 */
package com.sylavel.handset.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Collections;

import app.prefs.AppPrefs;
import host.Start;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadArticleHandlerTest {

    @Test
    public void aStoryShownPastTheDelayIsMarkedReadByItsIdAndOneLeftSoonerIsNot() throws Exception {
        // Both handlers run in this fresh process, so the first assertion sees only what the quick
        // handler stored.
        Start.newProcess();
        ReadArticleHandler quick = new ReadArticleHandler("predefined_reading_list", "s1");
        quick.initialize();
        // idleFor moves the paused looper's clock ahead and runs tasks that fall due, which is how
        // the time spent reading is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        quick.recordArticleRead();
        assertEquals(Collections.emptyList(), AppPrefs.getReadArticleIds(RuntimeEnvironment.getApplication()));

        ReadArticleHandler read = new ReadArticleHandler("predefined_reading_list", "s2");
        read.initialize();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        read.recordArticleRead();
        // Only s2 appears, so the early call for s1 stored nothing even after the later idle ran.
        assertEquals(Collections.singletonList("s2"), AppPrefs.getReadArticleIds(RuntimeEnvironment.getApplication()));
    }
}
