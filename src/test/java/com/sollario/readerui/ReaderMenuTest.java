package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.readerui.activity.PSContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReaderMenuTest {

    static void dump(View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void readerShowsItsNavigationBarsMenuButtonAndMenu() throws Exception {
        Replica.serve(Replica.GROUPS);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        PSContainerActivity newsstand = Replica.newsstand();
        Replica.await(() -> com.sollario.reader_sdk.ReaderManager.getInstance() != null && com.sollario.reader_sdk.ReaderManager.getInstance().getActionManager() != null);
        List<Exception> early = Replica.errors();
        View root = newsstand.findViewById(R.id.ps_container_fragmentTarget);
        boolean ok = Replica.await(() -> Replica.texts(root).contains("Wed 16 Dec"));
        early.forEach(Throwable::printStackTrace);
        assertTrue(Replica.texts(newsstand.getWindow().getDecorView()) + " " + com.sollario.reader_sdk.ReaderManager.getInstance() + " " + com.sollario.reader_sdk.ReaderManager.getInstance().getConfigManager().getConfig(), ok);
        List<Exception> errors = Replica.errors();
        PSReaderContainerActivity reader = Replica.openBackIssue(root);

        View header = reader.findViewById(R.id.navigationBar);
        View footer = reader.findViewById(R.id.footerNavigationBar);
        Replica.await(() -> false);
        dump(header, "");
        assertTrue(Replica.texts(header).toString(), Replica.await(() -> Replica.texts(header).containsAll(List.of("1 / 2", "Search"))));
        assertTrue(Replica.texts(footer).toString(), Replica.await(() -> Replica.texts(footer).containsAll(List.of("Previous", "Next"))));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.menu_fab).getVisibility());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        header.findViewsWithText(found, "Menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        System.out.println("FOUND " + found);
        ((View) found.get(0).getParent()).performClick();
        Replica.await(() -> false);
        dump(reader.findViewById(R.id.menu_drawerLayout), "");

        System.out.println("TEXTS " + Replica.texts(reader.findViewById(R.id.menu_drawerLayout)));
        errors.forEach(Throwable::printStackTrace);
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
