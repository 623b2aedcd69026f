/*
 * Takes a signed-out reader from MainActivity's edit button through the intro and login screens
 * into EditMyNewsActivity. Results are handed back by hand through Robolectric shadows. Each
 * activity is launched from the intent ShellStart.next returns, so the steps must follow the order
 * in which the app records intents. In the editor, the test adds two topics through
 * AddTopicsFragment and removes one. It checks that the locked News entry can't be removed, swiped
 * or dropped on, then reorders two topics. Once done is pressed, MainActivity's tabs must follow
 * the new order.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.prefs.AppPrefs;
import app.ui2.AddTopicsFragment;
import app.ui2.MyTopicsFragment;
import host.Start;
import ui.widgets.SwipeToDeleteCallback;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditMyNewsTest {

    @Test
    public void aReaderSignsInAddsRemovesAndReordersTopicsAndMyNewsFollows() throws Exception {
        ShellStart.store();
        AppPrefs.setOnboardingShown(RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) ShellStart.start();

        // signed out, the edit button asks the reader to sign in first
        main.findViewById(R.id.button_toolbar_edit).performClick();
        // The intro is started by the test itself from the recorded intent, since nothing in
        // PAUSED mode launches it.
        Intent introIntent = ShellStart.next();
        Activity intro = Start.launch(introIntent);
        intro.findViewById(R.id.layout_button_login).performClick();
        Intent loginIntent = ShellStart.next();
        Activity login = Start.launch(loginIntent);
        // ShellStart.signIn completes the login screen, whose result code is then passed on.
        ShellStart.signIn(login);
        // Results go innermost first: the login result goes to the intro, then the intro result
        // goes to main; only after both does main record the edit intent.
        shadowOf(intro).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        shadowOf(main).receiveResult(introIntent, shadowOf(intro).getResultCode(), null);
        EditMyNewsActivity edit = (EditMyNewsActivity) Start.launch(ShellStart.next());

        MyTopicsFragment mine = null;
        AddTopicsFragment add = null;
        // Finds both fragments among those the editor holds; if either is missing its variable
        // stays null and the next use throws.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTopicsFragment) mine = (MyTopicsFragment) f;
            if (f instanceof AddTopicsFragment) add = (AddTopicsFragment) f;
        }
        // the topics to add, under their heading: Local (chosen), Sport, Business; News is locked and not among them
        ExpandableListView list = add.getView().findViewById(R.id.expandable_listview_add_topics);
        // Each click passes a header view built for that group. The two added topics land after
        // News and Local, as the asserted order shows.
        for (int group = 2; group <= 3; group++) {
            add.onGroupClick(list, list.getExpandableListAdapter().getGroupView(group, false, null, list), group, group);
        }
        assertEquals("[News, Local, Sport, Business]", titles(mine));
        // the heading opened shows its topics beneath it; closed again, its rows are laid out anew as topic rows
        list.expandGroup(0);
        // Robolectric does no layout on its own, so the list is measured and laid out after
        // expanding and again after collapsing.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.collapseGroup(0);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Once collapsed, the list holds one row more than the adapter's group count; with n
        // groups, n + 1 child views.
        assertEquals(1 + list.getExpandableListAdapter().getGroupCount(), list.getChildCount());

        RecyclerView topics = mine.getView().findViewById(R.id.recyclerview_my_topics);
        // Layout is needed before findViewHolderForAdapterPosition can return holders.
        topics.measure(1000, 2000);
        topics.layout(0, 0, 1000, 2000);
        // Adapter positions run one ahead of the section index: position 2 is Local (index 1 in
        // [News, Local, Sport, Business]), so its remove button takes Local out.
        topics.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageview_button_remove).performClick();
        assertEquals("[News, Sport, Business]", titles(mine));

        // the locked News can be neither removed, swiped away nor dropped on
        topics.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, topics.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.imageview_button_remove).getVisibility());
        // Zero movement flags means the News row accepts neither swipe nor drag.
        assertEquals(0, new SwipeToDeleteCallback(mine).getMovementFlags(topics, topics.findViewHolderForAdapterPosition(1)));
        // Position 1 is News, so moving Sport onto it is refused.
        assertFalse(mine.canMoveItem(2, 1));
        // The return value is ignored; the call itself swaps Sport (position 2) and Business
        // (position 3).
        mine.canMoveItem(3, 2);
        assertEquals("[News, Business, Sport]", titles(mine));

        edit.findViewById(R.id.button_edit_done).performClick();
        // Hands main the editor's result code as if the editor had returned.
        shadowOf(main).receiveResult(new Intent(main, EditMyNewsActivity.class), shadowOf(edit).getResultCode(), null);
        Start.settle();
        TabLayout tabs = main.findViewById(R.id.tablayout_sections);
        StringBuilder shown = new StringBuilder();
        // Each tab title gets a trailing space, so the expected string ends with one.
        for (int i = 0; i < tabs.getTabCount(); i++) shown.append(tabs.getTabAt(i).getText()).append(' ');
        assertEquals("News Business Sport ", shown.toString());
    }

    /**
     * Builds a string shaped like a List's: the comma goes in only once the builder holds more
     * than "[". Sections "A" and "B" give "[A, B]"; none gives "[]".
     */
    private static String titles(MyTopicsFragment mine) {
        StringBuilder titles = new StringBuilder("[");
        for (com.sylavel.handset.config.Section s : mine.getSections()) titles.append(titles.length() > 1 ? ", " : "").append(s.title);
        return titles.append("]").toString();
    }
}
