/*
 * Opens the back issue in the reader from the Edition tab and checks the reader's header, footer,
 * menu button and menu drawer. It waits for the page counter and search in the header and for
 * previous and next in the footer. It then taps next near its left edge, so the window's hit
 * testing picks the target, and waits for the counter to reach the second page. Last, it makes the
 * drawer's menu view visible to read its items, and checks that the SDK reported no errors from
 * the moment the observer was added.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.menu.PSMenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReaderMenuTest {

    @Test
    public void readerShowsItsNavigationBarsMenuButtonAndMenu() throws Exception {
        Replica.serve(Replica.GROUPS);
        View root = Replica.editionTab().requireView();
        assertTrue(Replica.await(() -> Replica.texts(root).contains("Wed 16 Dec")));
        // Added before the reader opens, so errors raised while it opens also count.
        List<Exception> errors = Replica.errors();
        PSReaderContainerActivity reader = Replica.openBackIssue(root);

        // header: menu button, page number, search; footer: previous, page browser, next
        View header = reader.findViewById(R.id.navigationBar);
        View footer = reader.findViewById(R.id.footerNavigationBar);
        // The counter reads the current page over the total, so 1 / 2 for the first of the back
        // issue's two pages.
        assertTrue(Replica.await(() -> Replica.texts(header).containsAll(List.of("1 / 2", "Search"))));
        assertTrue(Replica.await(() -> Replica.texts(footer).containsAll(List.of("Previous", "Next"))));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.menu_fab).getVisibility());
        // a finger on the footer's Next (its left edge, where the menu button stood) turns the page
        ArrayList<View> next = new ArrayList<>();
        footer.findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_TEXT);
        // 2 px in from the left edge; tap dispatches to the root view, so whichever view lies on
        // top at that point takes the touch.
        Replica.tap(next.get(0), 2);
        assertTrue(Replica.await(() -> Replica.texts(header).contains("2 / 2")));

        // the header's menu button, and the menu drawer with its items
        ArrayList<View> menuButton = new ArrayList<>();
        // The menu button is found by its content description, not by its text.
        header.findViewsWithText(menuButton, "Menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(View.VISIBLE, menuButton.get(0).getVisibility());
        PSMenuDrawer drawer = reader.findViewById(R.id.menu_drawerLayout);
        // Child 1 of the drawer is read as the menu; making it visible lets texts collect its
        // items, since texts skips any view that is not visible.
        View menu = drawer.getChildAt(1);
        menu.setVisibility(View.VISIBLE);
        assertTrue(Replica.texts(menu).containsAll(List.of("First page", "Page browser", "Download edition")));
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
