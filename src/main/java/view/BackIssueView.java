/*
 * Renders one issue as a tappable cover card that follows the issue's download state and turns
 * taps into actions on the shared download service. The view is an Observer of an Issue: update()
 * takes the observed Issue as its model, loads the thumbnail on the UI thread when the issue is
 * not downloading, then calls applyState(). applyState() switches mask, badge, status and progress
 * visibility by state on the UI thread, then calls refreshViews() to set the date, title, delete
 * button and status text. The isLibrary styled attribute is read before inflation, picks one of
 * two layouts and hides both badges. onClick debounces taps and routes cover and delete taps by
 * the issue's current state.
 */
package view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import common.DateFormatter;
import common.DeviceInfo;

import com.dorvinor.smedia_sdk.R;
import com.squareup.picasso.Picasso;
import com.view.RobotoTextView;

import app.fragment.EditionFragment;
import app.herald.CacheDirs;
import app.herald.ImageCache;
import app.herald.NetworkPolicy;
import app.herald.ClippingDatabase;
import session.ApiSession;
import service.DownloadService;

import java.util.Observable;
import java.util.Observer;

import model.Issue;

public class BackIssueView extends FrameLayout implements View.OnClickListener,
        Observer {

    /**
     * Taken by casting the constructor's context, so the view has to be inflated with an Activity
     * context or the cast throws; applyState and update post their UI work to it.
     */
    protected Activity activity;
    /**
     * Set only by update(); applyState and refreshViews dereference it directly, so they rely on
     * update() having run first.
     */
    protected Issue issue;
    /**
     * Last state pushed to the views; applyState compares against it so the downloading layout is
     * set up on entering that state rather than on each progress report.
     */
    private Issue.IssueState state = Issue.IssueState.available;

    private ImageView coverImage;
    private View mask;
    private ImageView downloadBadge;
    private ImageView readBadge;
    private ImageView deleteButton;
    private RobotoTextView titleText;
    private ProgressBar progressBar;
    private ProgressBar circleProgress;
    private RobotoTextView dateText;
    private RobotoTextView statusText;
    private LinearLayout statusArea;
    /**
     * Read from the styled attributes before initViews runs, because it decides which layout is
     * inflated.
     */
    private boolean isLibrary = false;

    /**
     * Upper bound of the bar; updateProgress clamps incoming values to it.
     */
    public static int maxProgress = 100;
    /**
     * Smallest change that is drawn: with 2, a move from 40 to 41 is skipped but 40 to 42 is
     * applied.
     */
    public static int progressThreshold = 2;

    /**
     * Time of the previous tap, from SystemClock.elapsedRealtime, used by the one-second debounce
     * in onClick.
     */
    private long lastClickTime = 0L;
    /**
     * Inflates the layout chosen by isLibrary, attaches it to this view and caches the children;
     * the cover and delete button both use this view as click listener. The bar starts at 20 of
     * maxProgress until a progress value arrives.
     */
    private void initViews(Context context) {

        activity = (Activity) context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        if (isLibrary) {
            v = li.inflate(R.layout.smedia_libpaper_view, this, true);
        } else {
            v = li.inflate(R.layout.smedia_magpaper_view, this, true);
        }

        coverImage = (ImageView) v.findViewById(R.id.issue_image);
        coverImage.setOnClickListener(this);

        circleProgress = (ProgressBar) v.findViewById(R.id.circle_progress);
        circleProgress.setIndeterminate(true);

        dateText = (RobotoTextView)v.findViewById(R.id.issue_date);

        progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(20);

        circleProgress = (ProgressBar) v.findViewById(R.id.circle_progress);
        circleProgress.setIndeterminate(true);

        statusText = (RobotoTextView) v.findViewById(R.id.status_text);
        mask = v.findViewById(R.id.mask);

        downloadBadge = (ImageView) v.findViewById(R.id.dl_badge);
        readBadge = (ImageView) v.findViewById(R.id.read_badge);

        statusArea = (LinearLayout) v.findViewById(R.id.status_area);
        deleteButton = (ImageView) v.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        titleText = (RobotoTextView) v.findViewById(R.id.title);

        CardView cardview = (CardView) v.findViewById(R.id.card_view);

    }

    public BackIssueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled before initViews, and the flag has to be read first since it
        // selects the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BackIssueView);
        isLibrary = a.getBoolean(R.styleable.BackIssueView_isLibrary, false);
        a.recycle();
        initViews(context);
    }

    /**
     * Runs at the end of applyState's UI runnable, so anything set here overrides applyState, such
     * as hiding the badges in library mode.
     */
    private void refreshViews() {
        Issue.IssueState st = issue.getState();

        int screenSize = DeviceInfo.getScreenSize(getContext());
        // Large and extra large screens get the wide date format; other sizes get the compact one.
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            dateText.setText(DateFormatter.formatWide(issue.getDate()));
        } else {
            dateText.setText(DateFormatter.formatCompact(issue.getDate()));
        }

        // With no title, the text already in the view is kept.
        if (issue.getTitle() != null) {
          titleText.setText(issue.getTitle());
        }


        // In editing mode only a readable issue shows the delete button, and its cover is disabled
        // so the tap goes to delete rather than to the issue.
        if(issue.isEditing()) {
            if(issue.getState() == Issue.IssueState.goodToRead) {
                deleteButton.setVisibility(View.VISIBLE);
                coverImage.setEnabled(false);
            } else {
                deleteButton.setVisibility(INVISIBLE);
                coverImage.setEnabled(true);
            }
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        // Library cards hide both badges whatever state applyState just set.
        if(isLibrary) {
            downloadBadge.setVisibility(View.GONE);
            readBadge.setVisibility(View.GONE);
        }
        // Only downloading and paused change the status text; other states leave the last text in
        // place.
        if (st != Issue.IssueState.available ) {
            if (st == Issue.IssueState.downloading) {
                statusText.setText("Downloading");
            } else if (st == Issue.IssueState.pauseDownload) {
                statusText.setText("Paused");
            } else if (st == Issue.IssueState.goodToRead) {
            }
        }
    }

    /**
     * Ignores updates when the bar is absent or not visible. Values above maxProgress are clamped,
     * and the bar is redrawn only when the change reaches progressThreshold: from 50, a report of
     * 51 is dropped, 52 is applied and 150 becomes 100.
     */
    public void updateProgress(final int progress) {
        if (progressBar == null
                || progressBar.getVisibility() != View.VISIBLE) {
            return;
        }

        final int oldProgress = progressBar.getProgress();
        final int newProgress = progress < maxProgress ? progress : maxProgress;

        if (Math.abs(newProgress - oldProgress) >= progressThreshold) {
            progressBar.setProgress(newProgress);
            progressBar.invalidate();
        }
    }

    /**
     * Reads the state on the calling thread and applies it later on the UI thread, so the runnable
     * uses that snapshot even if the issue changes in between. Returns without effect when there
     * is no activity.
     */
    public void applyState() {
        final Issue.IssueState state = issue.getState();
        final Activity activity = this.activity;
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case available:
                        mask.setVisibility(View.INVISIBLE);
                        downloadBadge.setVisibility(View.VISIBLE);
                        readBadge.setVisibility(View.INVISIBLE);
                        coverImage.setEnabled(true);
                        statusArea.setVisibility(View.INVISIBLE);
                        issue.setEditing(false);
                        break;
                    // The model is moved back to available; no views change in this pass.
                    case notAvailable:
                        issue.setState(Issue.IssueState.available);
                        break;
                    case downloading:
                        // View setup runs only on entry to downloading; repeat calls in the same
                        // state just pass the new progress on.
                        if (BackIssueView.this.state != state) {
                            mask.setVisibility(View.VISIBLE);
                            downloadBadge.setVisibility(View.INVISIBLE);
                            readBadge.setVisibility(View.INVISIBLE);
                            statusArea.setVisibility(View.VISIBLE);
                            circleProgress.setVisibility(View.INVISIBLE);
                        }
                        updateProgress(issue.getDownloadProgress());
                        break;
                    case unzipping:
                        mask.setVisibility(View.VISIBLE);
                        circleProgress.setVisibility(View.VISIBLE);
                        statusArea.setVisibility(View.INVISIBLE);
                        coverImage.setEnabled(false);
                        break;
                    case goodToRead:
                        downloadBadge.setVisibility(View.INVISIBLE);
                        readBadge.setVisibility(View.VISIBLE);
                        circleProgress.setVisibility(View.INVISIBLE);
                        mask.setVisibility(View.INVISIBLE);
                        statusArea.setVisibility(View.INVISIBLE);
                        coverImage.setEnabled(true);
                        break;
                    case pauseDownload:
                        mask.setVisibility(View.VISIBLE);
                        downloadBadge.setVisibility(View.VISIBLE);
                        readBadge.setVisibility(View.INVISIBLE);
                        statusArea.setVisibility(View.VISIBLE);
                        break;
                }
                // Recording the applied state is what lets the next downloading call tell entry
                // from a progress tick.
                if (BackIssueView.this.state != state)
                    BackIssueView.this.state = state;

                refreshViews();
            }
        });
    }

    /**
     * Each tap, ignored or not, restarts the one-second window, so taps every half second after
     * the first are all dropped.
     */
    @Override
    public void onClick(View v) {
        // Taps less than a second apart are ignored
        long curClickTime = SystemClock.elapsedRealtime();
        if ((curClickTime - lastClickTime) < 1000) {
            lastClickTime = curClickTime;
            return;
        }
        lastClickTime = curClickTime;

        if (v == coverImage) {
            if (issue == null) {
                return;
            }

            // A readable issue sends a click action to the shared service straight away.
            if (issue.getState() == Issue.IssueState.goodToRead) {
                EditionFragment.getSharedService().handleAction(
                        issue.getId(), DownloadService.Action2.click);
            } else if (issue.getState() == Issue.IssueState.pauseDownload
                    || issue.getState() == Issue.IssueState.available) {

                // Available or paused issues send the click only when NetworkPolicy allows a
                // download; the spinner shown first is cleared by the next update(). Otherwise a
                // refresh broadcast with false is sent instead.
                if (NetworkPolicy.isDownloadAllowed(getContext())) {
                    circleProgress.setVisibility(View.VISIBLE);
                    EditionFragment.getSharedService().handleAction(
                            issue.getId(), DownloadService.Action2.click);
                } else {
                    EditionFragment.getSharedService().sendRefreshBroadcast(false);
                }
            } else {
                // Any other state, such as downloading or unzipping, forwards the click unchanged.
                EditionFragment.getSharedService().handleAction(
                        issue.getId(), DownloadService.Action2.click);
            }
        } else if(v == deleteButton) {
            // Delete acts only on a readable issue: it clears clippings for the issue id, sends
            // the delete action, removes the archive folder and cover image, leaves editing mode,
            // drops the issue from the session and sends a download broadcast with true.
            if(issue.getState() == Issue.IssueState.goodToRead) {
                ClippingDatabase.getInstance(getContext()).deleteClippingsByNewsfeed(issue.getId());
                EditionFragment.getSharedService().handleItemAction(issue, DownloadService.Action2.delete);
                CacheDirs.deleteArchive(getContext(), issue.getFolderName());
                CacheDirs.deleteImage(getContext(), issue.getImageName());
                issue.setEditing(false);
                ApiSession.getInstance(getContext()).removeIssue(issue.getId());
                EditionFragment.getSharedService().sendDownloadBroadcast(true , issue.getId());
            }
        }
    }

    /**
     * The observable has to be an Issue; it becomes this view's model. The cover is fetched only
     * while the view has no drawable and the issue is not downloading, both into the view through
     * Picasso and through ImageCache. applyState is called outside the runnable, so it takes the
     * state on the notifying thread.
     */
    @Override
    public void update(Observable o, Object arg) {
        issue = ((Issue) o);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (issue.state != Issue.IssueState.downloading) {
                        if (coverImage.getDrawable() == null) {
                            Log.d("Cache", "run: ");
                            Picasso.get()
                                    .load(issue.getThumbnailUrl())
                                    .into(coverImage);
                            ImageCache.loadImage(BackIssueView.this.getContext(),
                                    issue.getThumbnailUrl());
                        }
                    }
                    // Each model update clears a spinner left visible by a cover tap.
                    if (circleProgress.getVisibility() == View.VISIBLE) {
                        circleProgress.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        applyState();
    }
}
