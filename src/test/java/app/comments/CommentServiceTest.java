/*
 * Runs CommentService against the comments routes of StandInServer, turning each callback into a
 * CompletableFuture and waiting for it. setUp stores a first page of two top-level comments, the
 * first with one reply and more replies behind a cursor, and a second page reached with cursor p2.
 * The tests check how a page is flattened into adapter rows and how a reply row binds, then
 * paging, writes made as a signed-in user, the answers to a repeated like or report, and a
 * signed-out post and a count for an unknown story.
 */
package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.push.ItemFlattener;
import comments.model.CommentItem;
import comments.model.CommentsPage;
import comments.model.LikeResponse;
import comments.ui.CommentAdapter;
import comments.ui.MoreRepliesItem;
import enums.CommentSort;
import enums.FlagReason;
import enums.FlagTarget;
import enums.SortOrder;
import graphql.FlagResponse;
import kotlin.Unit;
import request.CommentsRequest;
import standin.CommentsRoutes;
import standin.StandInServer;

/** Comments of a story on the comments server: the list with replies, paging, post, reply, edit, like, report. */
@RunWith(RobolectricTestRunner.class)
public class CommentServiceTest {
    private static final String ENDPOINT = "https://" + CommentsRoutes.HOST + "/api/v1/";

    /**
     * Builds one comment as JSON. A null parent leaves out the parent field and a null replies
     * leaves out replies, which is otherwise a nested page with its own hasMore and cursor.
     */
    private static String comment(String id, String body, String parent, String replies) {
        return "{\"id\":\"" + id + "\",\"author\":{\"id\":\"u-" + id + "\",\"name\":\"Reader " + id + "\"},"
                + "\"createdAt\":\"2026-12-17T01:00:00.000Z\",\"body\":\"" + body + "\",\"status\":\"ACCEPTED\","
                + (parent == null ? "" : "\"parent\":{\"id\":\"" + parent + "\"},") + "\"actions\":[],"
                + "\"editing\":{\"edited\":false,\"editableUntil\":\"2026-12-17T01:05:00.000Z\"}"
                + (replies == null ? "" : ",\"replies\":" + replies) + "}";
    }

    /**
     * A new service for each test, bound to ENDPOINT.
     */
    private CommentService service;

    @Before
    public void setUp() {
        // Answers stored by earlier tests are dropped before the server starts and the routes are
        // registered.
        StandInServer.clear();
        StandInServer.start();
        CommentsRoutes.register();
        service = new CommentService(new CommentsRequest(ENDPOINT));
        // First page: c1 with reply c2 and reply cursor r2, then c3, with hasMore and cursor p2.
        StandInServer.storeJson(CommentsRoutes.HOST, "/api/v1/assets/s1/comments", "{\"comments\":["
                + comment("c1", "Great news", null, "{\"comments\":[" + comment("c2", "Agreed", "c1", null)
                + "],\"hasMore\":true,\"cursor\":\"r2\"}") + "," + comment("c3", "When?", null, null)
                + "],\"hasMore\":true,\"cursor\":\"p2\"}");
        // Stored under the full query, so the paged call must build exactly limit=10, cursor=p2,
        // sortOrder=DESC and sortBy=CREATED_AT for this answer to be found.
        StandInServer.storeJson(CommentsRoutes.HOST,
                "/api/v1/assets/s1/comments?limit=10&cursor=p2&sortOrder=DESC&sortBy=CREATED_AT",
                "{\"comments\":[" + comment("c4", "Older one", null, null) + "],\"hasMore\":false,\"cursor\":null}");
    }

    @Test
    public void listsCommentsWithTheirRepliesAndPagesOn() throws Exception {
        CompletableFuture<CommentsPage> first = new CompletableFuture<>();
        service.fetchComments("s1", 10, (page, error) -> complete(first, page, error));
        CommentsPage page = host.Start.await(first);
        // Flattening gives c1, its reply c2, a more-replies row for c1's reply page, and c3: four
        // rows.
        List<Object> rows = new ArrayList<>(ItemFlattener.INSTANCE.flatten(new ArrayList<>(page.getComments())));
        // comment, its reply, "more replies" after the reply, next comment
        assertEquals(4, rows.size());
        assertEquals("c2", ((CommentItem) rows.get(1)).getId());
        assertEquals(1, ((CommentItem) rows.get(1)).getLevel());
        // The more-replies row carries c1's reply cursor r2.
        assertEquals("r2", ((MoreRepliesItem) rows.get(2)).getCursor());
        assertTrue(page.hasMore());

        // Every callback is a no-op that returns Unit, since only binding is checked here.
        CommentAdapter adapter = new CommentAdapter(c -> Unit.INSTANCE, (a, b) -> Unit.INSTANCE, (a, b) -> Unit.INSTANCE,
                (a, b) -> Unit.INSTANCE, m -> Unit.INSTANCE, c -> Unit.INSTANCE, false);
        adapter.setComments(rows);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Row 1's view type selects the reply layout, so that its indent can be checked.
        RecyclerView.ViewHolder reply = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(reply, 1);
        assertEquals("Reader c2", ((TextView) reply.itemView.findViewById(R.id.author)).getText().toString());
        assertEquals(View.VISIBLE, reply.itemView.findViewById(R.id.left_margin).getVisibility());

        CompletableFuture<CommentsPage> second = new CompletableFuture<>();
        // page.getCursor() is p2, and with a limit of 10, DESC and CREATED_AT this builds the
        // query stored in setUp.
        service.fetchSortedComments("s1", null, 10, page.getCursor(), SortOrder.DESC, CommentSort.CREATED_AT,
                (next, error) -> complete(second, next, error));
        CommentsPage next = host.Start.await(second);
        assertEquals("c4", next.getComments().get(0).getId());
        assertFalse(next.hasMore());
    }

    @Test
    public void postsRepliesEditsLikesAndReports() throws Exception {
        // Writes from here on are made as user u9.
        CommentsRoutes.signIn("u9", "Kim");
        CommentItem posted = (CommentItem) call(cb -> service.postComment("s1", null, "First!", cb));
        assertEquals("Kim", posted.getAuthor().getName());
        assertEquals("First!", posted.getBody());

        // Replying with the posted comment's id as parent gives a comment whose parent is that id.
        CommentItem reply = (CommentItem) call(cb -> service.postComment("s1", posted.getId(), "Me too", cb));
        assertEquals(posted.getId(), reply.getParent().getId());
        // editComment takes the comment id before the story id.
        CommentItem edited = (CommentItem) call(cb -> service.editComment(posted.getId(), "s1", "First, edited", cb));
        assertEquals("First, edited", edited.getBody());
        assertTrue(edited.getEditing().getEdited());

        LikeResponse like = (LikeResponse) call(cb -> service.likeComment("c3", cb));
        assertEquals("Kim", like.getUserInfo().getUserName());
        // Liking c3 a second time does not throw; the callback receives the code ALREADY_EXISTS as
        // a plain string.
        assertEquals("ALREADY_EXISTS", call(cb -> service.likeComment("c3", cb)));
        // Deleting the like hands back that like's id.
        assertEquals(like.getId(), call(cb -> service.deleteLike(like.getId(), cb)));
        Object report = call(cb -> service.reportComment("c3", "rude", FlagReason.COMMENT_OFFENSIVE, FlagTarget.COMMENTS, cb));
        // A first report answers with FlagResponse.Success, which names the reporting user u9; a
        // repeat gets ALREADY_EXISTS.
        assertEquals("u9", ((FlagResponse.Success) report).user().id());
        assertEquals("ALREADY_EXISTS",
                call(cb -> service.reportComment("c3", "rude", FlagReason.COMMENT_OFFENSIVE, FlagTarget.COMMENTS, cb)));
    }

    @Test
    public void aSignedOutWriteIsRefusedAndAnUnknownStoryHasNoCount() throws Exception {
        // setUp signs no one in, so the post is refused with NOT_AUTHORIZED.
        assertEquals("NOT_AUTHORIZED", call(cb -> service.postComment("s1", null, "Hello", cb)));

        CompletableFuture<Object[]> count = new CompletableFuture<>();
        // A story with no stored count answers with a result whose count is -1 together with an
        // Exception, and both are kept in an array so each can be checked.
        service.fetchCommentCount("nothing-stored", (result, error) -> {
            count.complete(new Object[] {result, error});
            return Unit.INSTANCE;
        });
        Object[] answer = host.Start.await(count);
        assertEquals(-1, ((results.CommentsResult) answer[0]).getCount());
        assertTrue(answer[1] instanceof Exception);
    }

    /**
     * Any service call that takes a one-argument Kotlin callback, so one helper can wait for
     * posts, edits, likes and reports.
     */
    interface Call {
        void run(kotlin.jvm.functions.Function1<Object, Unit> callback);
    }

    /**
     * Completes the future with whatever the callback receives, a model object or a code string,
     * and waits for it; callers cast the result or compare it with the code.
     */
    private static Object call(Call call) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.run(value -> {
            result.complete(value);
            return Unit.INSTANCE;
        });
        return host.Start.await(result);
    }

    /**
     * A non-null error becomes an AssertionError, so the wait on this future fails instead of
     * returning an empty page.
     */
    private static Unit complete(CompletableFuture<CommentsPage> future, CommentsPage page, Object error) {
        if (error != null) future.completeExceptionally(new AssertionError(String.valueOf(error)));
        else future.complete(page);
        return Unit.INSTANCE;
    }
}
