/*
 * Tests CoralCommentsActivity through Robolectric with a paused main looper, so the screen shows a
 * server answer only after until() has idled the looper; every action is therefore followed by an
 * until() check on the adapter's comment ids. JSON answers built by comment() are stored on
 * StandInServer under CommentsRoutes.HOST. The activity is then either reached from a story's
 * comments bar or launched directly with createIntent. Tests that write comments sign a reader in
 * through CredentialPrefs and CommentsRoutes.signIn before the activity starts, and dialogs are
 * driven through ShadowDialog and answer().
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.article.fragment.ArticleFragment2;
import app.credentials.CredentialPrefs;
import comments.model.CommentItem;
import comments.ui.CommentAdapter;
import host.Start;
import standin.CommentsRoutes;
import standin.ContentRoutes;
import standin.StandInServer;

/** The comments of a story, opened from its comments row: read, page on, post, reply, edit, like and report. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoralCommentsActivityTest {

    /**
     * Builds one comment as JSON. A null parent leaves out the parent object, and null replies
     * leave out the replies field, whose value is otherwise inserted as raw JSON. editableUntil is
     * in epoch milliseconds, so a time in the past closes the edit window and a future time keeps
     * it open.
     */
    private static String comment(String id, String author, String body, String parent, String status, long editableUntil,
            String replies) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The pattern ends in a literal Z, so the formatter must run in UTC for the written time
        // to be correct.
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"id\":\"" + id + "\",\"author\":{\"id\":\"u-" + author + "\",\"name\":\"" + author + "\"},"
                + "\"createdAt\":\"2026-12-17T01:00:00.000Z\",\"body\":\"" + body + "\",\"status\":\"" + status + "\","
                + (parent == null ? "" : "\"parent\":{\"id\":\"" + parent + "\"},") + "\"actions\":[],"
                + "\"editing\":{\"edited\":false,\"editableUntil\":\"" + iso.format(new Date(editableUntil)) + "\"}"
                + (replies == null ? "" : ",\"replies\":" + replies) + "}";
    }

    @Test
    public void readsPagesOnPostsRepliesEditsLikesAndReports() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        host.SampleContent.store();
        CommentsRoutes.register();
        ContentRoutes.section("news", "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"k1\"},"
                + "\"title\":\"Esplanade vote\",\"subtitle\":\"Esplanade vote\",\"commentsAllowed\":true,"
                + "\"dateUpdated\":\"2026-12-16T22:00:00.000Z\",\"paidStatus\":\"NON_PREMIUM\",\"body\":\"<p>Council votes tonight.</p>\"}]}");
        long past = System.currentTimeMillis() - 60000;
        // past is 60 s ago and soon is 120 s ahead; only a3 gets soon, so only it can still be
        // edited.
        long soon = System.currentTimeMillis() + 120000;
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/k1/count", "{\"count\":3,\"hasMore\":false}");
        // The first page holds a1 with its reply a2, and then Kim's pending a3. hasMore with
        // cursor p2 tells the activity that another page exists.
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/k1/comments", "{\"comments\":["
                + comment("a1", "Ann", "Great news", null, "ACCEPTED", past, "{\"comments\":["
                + comment("a2", "Bob", "Agreed", "a1", "ACCEPTED", past, null) + "],\"hasMore\":false}")
                + "," + comment("a3", "Kim", "Needs a vote", null, "PREMOD", soon, null) + "],\"hasMore\":true,\"cursor\":\"p2\"}");
        // Stored under the full path and query the next-page fetch is expected to use: limit 10,
        // cursor p2, newest first.
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/k1/comments?limit=10&cursor=p2&sortOrder=DESC&sortBy=CREATED_AT",
                "{\"comments\":[" + comment("a4", "Lee", "Older one", null, "ACCEPTED", past, null) + "],\"hasMore\":false}");
        // a reader signed in to the app and the comments server (test code only)
        CredentialPrefs credentials = new CredentialPrefs(RuntimeEnvironment.getApplication());
        credentials.setIdToken("token-kim");
        // The token stays valid for one hour (3600000 ms). The comments server user u-Kim matches
        // the author id that comment() writes for Kim, which ties a3 to the signed-in reader.
        credentials.setTokenExpiresAt(System.currentTimeMillis() + 3600000);
        credentials.setContactKey("ck-kim");
        credentials.markAuthenticated();
        CommentsRoutes.signIn("u-Kim", "Kim");

        Activity pager = ArticlePagerActivityTest.openMyNewsStory(0);
        ViewPager pages = pager.findViewById(R.id.article_pager_container);
        ArticleFragment2 article = (ArticleFragment2) pages.getAdapter().instantiateItem(pages, 0);
        RecyclerView rows = article.getView().findViewById(R.id.articleRecyclerView);
        View bar = null;
        // Searches the story's rows for the one holding showCommentsBar; if none has it, bar stays
        // null and the click below throws.
        for (int i = 0; bar == null && i < rows.getAdapter().getItemCount(); i++) {
            bar = app.article.fragment.ArticleStoryTest.itemAt(rows, i).findViewById(R.id.showCommentsBar);
        }
        bar.performClick();
        Activity comments = Start.follow(pager);
        assertEquals(CoralCommentsActivity.class, comments.getClass());

        RecyclerView list = comments.findViewById(R.id.list);
        // the first page with its reply; its end is in view, so the scroll listener fetches the next page
        assertEquals(List.of("a1", "a2", "a3", "a4"), ids(list));

        // an empty comment can't be sent; a typed one is posted on top
        EditText field = comments.findViewById(R.id.editComment);
        assertFalse(comments.findViewById(R.id.submitButton).isEnabled());
        field.setText("See you there");
        assertTrue(comments.findViewById(R.id.submitButton).isEnabled());
        comments.findViewById(R.id.submitButton).performClick();
        // The four loaded comments plus the posted one make five, and the new comment sits at
        // position 0.
        until(() -> ids(list).size() == 5);
        assertEquals("See you there", text(row(list, 0), R.id.body));

        // a reply to Ann's comment goes under it
        row(list, 1).findViewById(R.id.reply).performClick();
        answer("Me too");
        until(() -> ids(list).size() == 6);
        assertEquals("a1", text(row(list, 2), R.id.parent_id));
        assertTrue(text(row(list, 2), R.id.body).endsWith("Me too"));

        // Kim's pending comment is still in its edit window
        int pending = ids(list).indexOf("a3");
        assertEquals(View.VISIBLE, row(list, pending).findViewById(R.id.edit).getVisibility());
        row(list, pending).findViewById(R.id.edit).performClick();
        // The edit dialog is expected to hold the current body, so appending " first" yields
        // "Needs a vote first".
        answer(" first");
        until(() -> text(row(list, pending), R.id.body).equals("Needs a vote first"));
        assertEquals(View.VISIBLE, row(list, pending).findViewById(R.id.editedLabel).getVisibility());

        // like Ann's comment, then report it as offensive
        int ann = ids(list).indexOf("a1");
        row(list, ann).findViewById(R.id.like).performClick();
        until(() -> text(row(list, ann), R.id.likeCount).equals("1"));
        assertEquals("Unlike", text(row(list, ann), R.id.like));
        // Reporting goes through the sheet in order: reason text, first option, submit. The
        // disabled flag and the logged POST to a1's flags show that the report was sent.
        row(list, ann).findViewById(R.id.flag).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.reportCommenttext).performClick();
        sheet.findViewById(R.id.option1).performClick();
        sheet.findViewById(R.id.flagCommentSubmit).performClick();
        until(() -> !row(list, ann).findViewById(R.id.flag).isEnabled());
        assertTrue(StandInServer.requests().contains("POST " + CommentsRoutes.HOST + "/api/v1/comments/a1/flags"));
    }

    @Test
    public void reportsACommentListedAfterAMoreRepliesRow() throws Exception {
        RecyclerView list = commentsWithMoreReplies().findViewById(R.id.list);
        List<Object> items = ((CommentAdapter) list.getAdapter()).getComments();
        // getComments also holds the more-replies row, so here the list is a1, a2, more row, a3.
        // The last index is both a3's position and its adapter position.
        int lee = items.size() - 1;
        assertEquals("a3", ((CommentItem) items.get(lee)).getId());

        row(list, lee).findViewById(R.id.flag).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.reportCommenttext).performClick();
        sheet.findViewById(R.id.option1).performClick();
        sheet.findViewById(R.id.flagCommentSubmit).performClick();
        until(() -> !row(list, lee).findViewById(R.id.flag).isEnabled());
    }

    @Test
    public void closedCommentsOfferNoReply() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        CommentsRoutes.register();
        long past = System.currentTimeMillis() - 60000;
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/k1/comments", "{\"comments\":["
                + comment("a1", "Ann", "Great news", null, "ACCEPTED", past, null) + "],\"hasMore\":false}");

        // This launch uses no sign-in and no count route, and the intent's last argument is true
        // where the other direct launches pass false. The reply control of the loaded comment must
        // then be invisible.
        Activity comments = Start.launch(CoralCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), "k1",
                "https://" + CommentsRoutes.HOST + CommentsRoutes.PREFIX, true));
        RecyclerView list = comments.findViewById(R.id.list);
        until(() -> ids(list).contains("a1"));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.reply).getVisibility());
    }

    @Test
    public void moreRepliesAfterAReplyKeepTheRepliesShown() throws Exception {
        Activity comments = commentsWithMoreReplies();
        RecyclerView list = comments.findViewById(R.id.list);
        row(list, 0).findViewById(R.id.reply).performClick();
        answer("Me too");
        // Four comment ids: a1, the new reply, a2 and a3. The more-replies row, which is not a
        // comment, sits at position 3 between a2 and a3.
        until(() -> ids(list).size() == 4);
        // the reply goes under Ann's comment, so the "more replies" row is now the fourth
        row(list, 3).findViewById(R.id.loadMoreText).performClick();
        until(() -> ids(list).contains("a4"));
        List<String> shown = ids(list);
        // The fetched a4 must follow a2 under a1, and the adapter then holds exactly five items,
        // so the more-replies row is gone rather than left behind.
        assertEquals(List.of("a1", shown.get(1), "a2", "a4", "a3"), shown);
        assertEquals(5, ((CommentAdapter) list.getAdapter()).getComments().size());
    }

    @Test
    public void moreRepliesOpenAfterACommentIsPostedOnTop() throws Exception {
        Activity comments = commentsWithMoreReplies();
        RecyclerView list = comments.findViewById(R.id.list);
        // the "more replies" row is on screen under Bob's reply, then a comment goes on top
        row(list, 2);
        ((EditText) comments.findViewById(R.id.editComment)).setText("See you there");
        comments.findViewById(R.id.submitButton).performClick();
        // After the post the items are the new comment, a1, a2, the more-replies row and a3, which
        // puts that row at position 3.
        until(() -> ids(list).size() == 4);
        row(list, 3).findViewById(R.id.loadMoreText).performClick();
        until(() -> ids(list).contains("a4"));
        List<String> shown = ids(list);
        assertEquals(List.of(shown.get(0), "a1", "a2", "a4", "a3"), shown);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTurnedScreenPagesOnAtTheEndOfItsList() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        CommentsRoutes.register();
        long past = System.currentTimeMillis() - 60000;
        StringBuilder page = new StringBuilder();
        // Ten comments fill the first page, whose hasMore and cursor p2 point to b1 on the next
        // page.
        for (int i = 1; i <= 10; i++) {
            page.append(i == 1 ? "" : ",").append(comment("a" + i, "Ann", "Comment " + i, null, "ACCEPTED", past, null));
        }
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/k1/comments",
                "{\"comments\":[" + page + "],\"hasMore\":true,\"cursor\":\"p2\"}");
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/k1/comments?limit=10&cursor=p2&sortOrder=DESC&sortBy=CREATED_AT",
                "{\"comments\":[" + comment("b1", "Lee", "Older one", null, "ACCEPTED", past, null) + "],\"hasMore\":false}");
        Activity comments = Start.launch(CoralCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), "k1",
                "https://" + CommentsRoutes.HOST + CommentsRoutes.PREFIX, false));
        until(() -> ids(comments.findViewById(R.id.list)).size() == 10);

        // the device is turned, then the reader scrolls to the end of the list kept across it
        comments.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Activity turned = ((ActivityController<Activity>) ReflectionHelpers.getField(shadowOf(comments), "controller")).get();
        RecyclerView list = turned.findViewById(R.id.list);
        assertEquals(10, ids(list).size());
        // Reaching position 9, the last row, is what must make the recreated list fetch the next
        // page and show b1.
        row(list, 9);
        until(() -> ids(list).contains("b1"));
    }

    /** Ann's comment with one reply and more to come, then Lee's; the rest of Ann's replies are stored. */
    private static Activity commentsWithMoreReplies() throws Exception {
        host.Start.newProcess();
        StandInServer.start();
        CommentsRoutes.register();
        long past = System.currentTimeMillis() - 60000;
        // a1's replies page has hasMore with cursor r2, and the remaining reply a4 is stored under
        // the query for all of a1's replies, oldest first. Lee's a3 is last, so waiting for it
        // means the whole first page is shown.
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/k1/comments", "{\"comments\":["
                + comment("a1", "Ann", "Great news", null, "ACCEPTED", past, "{\"comments\":["
                + comment("a2", "Bob", "Agreed", "a1", "ACCEPTED", past, null) + "],\"hasMore\":true,\"cursor\":\"r2\"}")
                + "," + comment("a3", "Lee", "Needs a vote", null, "ACCEPTED", past, null) + "],\"hasMore\":false}");
        StandInServer.storeJson(CommentsRoutes.HOST,
                "/api/v1/assets/k1/comments?limit=999999&cursor=r2&parent=a1&sortOrder=ASC&sortBy=CREATED_AT",
                "{\"comments\":[" + comment("a4", "Sam", "Me as well", "a1", "ACCEPTED", past, null) + "],\"hasMore\":false}");
        CredentialPrefs credentials = new CredentialPrefs(RuntimeEnvironment.getApplication());
        credentials.setIdToken("token-kim");
        credentials.setTokenExpiresAt(System.currentTimeMillis() + 3600000);
        credentials.markAuthenticated();
        CommentsRoutes.signIn("u-Kim", "Kim");
        Activity comments = Start.launch(CoralCommentsActivity.createIntent(RuntimeEnvironment.getApplication(), "k1",
                "https://" + CommentsRoutes.HOST + CommentsRoutes.PREFIX, false));
        until(() -> ids(comments.findViewById(R.id.list)).contains("a3"));
        return comments;
    }

    /** Lets the main looper run until the screen shows the server's answer. */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of idling the looper and sleeping 20 ms, about 10 s of real time.
        // It then asserts, so a missing answer fails the test instead of hanging it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Types into the open dialog's field and presses its post button. */
    private static void answer(String typed) {
        // The latest dialog must be an androidx AlertDialog; its first EditText, found
        // depth-first, receives the text after what it already holds.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(field.getText() + typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the view itself when it matches, otherwise the first
        // match among its descendants, or null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        return app.article.fragment.ArticleStoryTest.itemAt(list, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Skips items that are not CommentItem, such as the more-replies row, so the ids and
        // counts in the tests cover comments only.
        for (Object item : ((CommentAdapter) list.getAdapter()).getComments()) {
            if (item instanceof CommentItem) ids.add(((CommentItem) item).getId());
        }
        return ids;
    }
}
