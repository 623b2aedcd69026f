/*
 * Full-width button row that shows a story's comment count and, when tapped, either opens the
 * comments or asks the user to log in. Construction starts the load: loadComments checks the story
 * through CommentService, and on any response fetchComments asks for the count. Its callback,
 * onCommentsLoaded, stores the count and flags, then posts listener calls and a rebind to a
 * main-looper Handler. bindViewHolder reads the shared fields loading, commentCount and
 * visibleToUser to choose between the spinner and the count text, and to hide the row.
 * onVisibilityChanged retries while no count is loaded, and onRefresh goes straight to the count
 * once needsRefresh is set.
 */
package com.sylavel.api.article.component;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.comments.CommentService;
import kotlin.Unit;
import app.user.CommentsLoginEvent;
import app.user.CommentsOpenEvent;
import app.user.UserSession;
import network.CommentsConverterFactory;
import network.CommentsResponse;
import request.CommentsRequest;
import results.CommentsResult;
import app.article.rows.TextStyle;
import app.article.rows.VisibilityListener;
import user.AccountInfo;

public class CommentsRow extends BaseComponentRow implements VisibilityListener {
    private String commentsLabel;
    private int commentCount;
    private boolean countLoaded;
    /**
     * Starts true and only onCommentsLoaded sets it false; nothing sets it true again, so a
     * refresh keeps showing the old count instead of the spinner.
     */
    private boolean loading;
    /**
     * The last holder passed to bindViewHolder, rebound once the count arrives.
     */
    private CommentsViewHolder boundHolder;
    private AccountInfo commentsTarget;
    private boolean hasMoreComments;
    private CommentsActionListener actionListener;
    /**
     * Set after the story check either succeeds or fails, so later refreshes skip the check and
     * fetch the count directly.
     */
    private boolean needsRefresh;
    private CommentService commentsService;
    /**
     * Defaults to false, so a bound row stays GONE until onVisibilityChanged(true) is called.
     */
    private boolean visibleToUser;
    private String storyId;
    /**
     * Static and tied to the main looper, so work posted from network callbacks runs on the UI
     * thread for every row.
     */
    private static android.os.Handler mainHandler = new android.os.Handler(android.os.Looper
            .getMainLooper());

    public CommentsRow(Activity activity, AccountInfo commentsTarget, TextStyle listener,
                       String baseUrl, String storyId, CommentsActionListener
                               commentsActionListener) {
        super(activity, SectionType.COMMENTS_BUTTON, R.layout.row_comments, listener);
        // The trailing space separates label and number; for example, "Comments " plus 12 shows
        // "Comments 12", and the label's length marks where the coloured span starts.
        commentsLabel = activity.getString(R.string.comments) + " ";
        this.commentsTarget = commentsTarget;
        actionListener = commentsActionListener;
        countLoaded = false;
        this.storyId = storyId;
        loading = true;
        // The load starts at construction, before any holder exists; onVisibilityChanged may start
        // it again while countLoaded is still false.
        loadInitial();
    }

    /**
     * Check the story in coral, then fetch the comment count
     */
    private void loadComments() {

        // Created lazily and shared with fetchComments, which builds the same request if it runs
        // first.
        if (commentsService == null) {

            CommentsRequest commentsRequest = new CommentsRequest(storyId).withConverterFactory
                    (new CommentsConverterFactory());
            commentsService = new CommentService(commentsRequest);

        }

        commentsService.checkStory(commentsTarget.value, new Callback<CommentsResponse>() {
            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                Log.v("RowComments", "story check failed in coral");
                needsRefresh = true;
            }

            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse>
                    response) {

                // The response status is not checked, so any response, including an HTTP error,
                // goes on to the count fetch.
                fetchComments();

                needsRefresh = true;


            }
        });
    }

    private void onShowCommentsClicked(View view) {
        onRowClick(this, view);
    }

    private void rebindHolder() {
        bindViewHolder(boundHolder);
    }

    private void notifyCommentsCount() {
        actionListener.onCommentsCountLoaded(commentsTarget, commentCount, hasMoreComments);
    }

    private void notifyCommentsTapped() {
        actionListener.onCommentsRequested(commentsTarget, commentCount);
    }

    /**
     * Called once the comment count has been fetched
     *
     * @param commentsResult the count fetched
     * @param throwable      any exception that happened
     * @return always null
     */
    private Unit onCommentsLoaded(CommentsResult commentsResult, Exception throwable) {
        loading = false;

        // A negative count leaves commentCount, hasMoreComments and countLoaded unchanged, yet
        // loading is already false, so the bind shows the previous count (0 at first).
        if (commentsResult.getCount() >= 0) {

            countLoaded = true;

            commentCount = commentsResult.getCount();
            hasMoreComments = commentsResult.hasMoreComments();

            if (actionListener != null) {

                mainHandler.post(() -> notifyCommentsCount());

            }

        }

        if (boundHolder != null) {
            // loading is done show comments count again
            mainHandler.post(() -> {
                rebindHolder();
            });

        }

        // Independent of the count check, so an error still tells the listener, passing the count
        // currently held.
        if (throwable != null) {
            mainHandler.post(() -> {
                notifyCommentsTapped();
            });
        }

        // Runs on the callback's thread; the base class fires the click listener only when one is
        // set and a holder was made through createViewHolder.
        dispatchClick();

        // Kotlin's Unit return is satisfied with null for the fetchCommentCount lambda.
        return null;
    }

    private void fetchComments() {
        if (commentsService == null) {
            CommentsRequest commentsRequest = new CommentsRequest(storyId)
                    .withConverterFactory(new CommentsConverterFactory());
            commentsService = new CommentService(commentsRequest);
        }

        //count the number of comments for this target
        commentsService.fetchCommentCount(commentsTarget.value, (commentsResult, error) -> {
            return onCommentsLoaded(commentsResult, error);
        });

    }

    public void loadInitial() {
        loadComments();
    }

    public void onLayoutChanged(boolean visibleToUser) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        visibleToUser = visible;

        // Nothing tracks a load already in flight, so repeated visible events before the count
        // arrives can start more checks.
        if (!countLoaded && visible) {
            loadInitial();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        CommentsViewHolder vh = (CommentsViewHolder) holder;

        // Stored before the null check, so a null holder clears boundHolder and onCommentsLoaded
        // then skips the rebind.
        boundHolder = vh;

        if (vh == null) {
            return;
        }

        // While loading, the label is shown without a number; the loaded branch replaces it with
        // the spanned text.
        vh.countView.setText(commentsLabel);

        if (loading) {
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.labelView.setVisibility(View.GONE);
        } else {

            // The click listener is attached only after loading, so taps on the bar do nothing
            // while the spinner shows.
            vh.showCommentsBar.setOnClickListener(view -> onShowCommentsClicked(view));

            vh.progressBar.setVisibility(View.GONE);
            vh.labelView.setVisibility(View.VISIBLE);

            ForegroundColorSpan myColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.comments_count_color));

            // With label "Comments " (length 9) and count 12, the text is "Comments 12" and the
            // span covers indices 9 to 11, colouring only "12".
            SpannableString spanText = new SpannableString(commentsLabel + commentCount);
            spanText.setSpan(myColorSpan, commentsLabel.length(), spanText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.countView.setText(spanText);

            // A zero count swaps in the first-comment prompt; any other count restores the label
            // text captured when the holder was created.
            if (commentCount == 0) {
                vh.labelView.setText(context.getString(R.string.be_the_first_to_comment));
            } else {
                vh.labelView.setText(vh.defaultLabelText);
            }
        }

        if (visibleToUser) {
            vh.itemView.setVisibility(View.VISIBLE);
        } else {
            vh.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        return new CommentsViewHolder(inflatedView, titleStyle);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public void onRowClick(BaseComponentRow row, View view) {

        // Only taps on the show-comments bar act; any other view id is ignored.
        if (view.getId() == R.id.showCommentsBar) {

            //if no comments and user not logged in display a prompt
            if (commentCount == 0 && EventBus.getDefault().getStickyEvent(UserSession.class) !=
                    null && !EventBus.getDefault().getStickyEvent(UserSession.class).isLoggedIn()) {
                EventBus.getDefault().post(new CommentsLoginEvent());
            } else {
                EventBus.getDefault().post(new CommentsOpenEvent(commentsTarget.value,
                        hasMoreComments));
            }


        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // needsRefresh is false until the first story check finishes, so refreshing before then
        // runs the full check again.
        if (needsRefresh) {
            fetchComments();
        } else {
            loadComments();
        }


    }

    public interface CommentsActionListener {
        void onCommentsRequested(AccountInfo commentsTarget, int commentsCount);

        void onCommentsCountLoaded(AccountInfo commentsTarget, int commentsCount, boolean
                hasMoreComments);
    }

    public static class CommentsViewHolder extends RecyclerView.ViewHolder {
        public ScaledTextSizeTextView countView;
        public ScaledTextSizeTextView labelView;
        public ViewGroup showCommentsBar;
        public ProgressBar progressBar;
        public CharSequence defaultLabelText;

        public CommentsViewHolder(View inflatedView, TextStyle listener) {
            super(inflatedView);

            countView = (ScaledTextSizeTextView) inflatedView.findViewById(R.id.comment_count_tv);
            labelView = (ScaledTextSizeTextView) inflatedView.findViewById(R.id.showCommentsBarTxt);
            showCommentsBar = (ViewGroup) inflatedView.findViewById(R.id.showCommentsBar);
            progressBar = (ProgressBar) inflatedView.findViewById(R.id.progressBar);
            // Captures the layout's own label text before any bind overwrites it, so
            // bindViewHolder can restore it later.
            defaultLabelText = labelView.getText();

            // Only an AdSlot TextStyle restyles the two text views; any other style keeps the
            // layout's defaults.
            if (listener instanceof ArticleComponentSet.AdSlot) {
                ArticleComponentSet.AdSlot adSlot = (ArticleComponentSet.AdSlot) listener;
                adSlot.getTopLine().applyTo(countView, 0);
                adSlot.getBottomLine().applyTo(labelView, 0);
            }
        }
    }
}
