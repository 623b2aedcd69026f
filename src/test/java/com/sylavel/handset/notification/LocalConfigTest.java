/*
 * Reads the push topics that LocalConfig supplies and checks their count, order and hidden flag,
 * and which stored topic versions need migrating.
 */
package com.sylavel.handset.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalConfigTest {

    /** The push topics ship in group order, and a newer topic version asks for the migration. */
    @Test
    public void topicsAndTheMigrationRule() {
        Context context = RuntimeEnvironment.getApplication();
        List<NotificationItem> items = LocalConfig.getNotificationItems(context);

        // Four topics are expected; the first sits in group 0 and the third is hidden.
        assertEquals(4, items.size());
        assertEquals("h3o_briefing", items.get(0).getKey());
        assertEquals(0, items.get(0).getGroup());
        assertTrue(items.get(2).getHide());
        // A stored version of 1 needs migration, while 2 does not.
        assertTrue(LocalConfig.notificationNeedsMigration(context, 1));
        assertFalse(LocalConfig.notificationNeedsMigration(context, 2));
    }
}
