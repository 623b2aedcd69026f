/*
 * Renders the headline issue as a cover with separate download and read buttons, keeping the card
 * in step with the issue's download state and routing taps to the shared download service. As an
 * Observer of an Issue, update() stores the issue, shows the cover from ImageCache or asks
 * ImageCache to fetch it, then calls applyState(). applyState() switches mask, badges, the three
 * button areas and progress by state on the UI thread, then calls refreshViews() for the date,
 * delete button and status text. onClick debounces taps; opening a readable edition first checks
 * that its PDF exists on disk. If it does not, a dialog is shown whose OK runs the same sequence
 * of calls as the delete button.
 */
package view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.AppBootstrap;
import common.DateFormatter;

import com.dorvinor.smedia_sdk.R;
import com.squareup.picasso.Picasso;

import app.fragment.EditionFragment;
import app.herald.CacheDirs;
import app.herald.DownloadPermissionTask;
import app.herald.ImageCache;
import app.herald.NetworkPolicy;
import app.herald.ClippingDatabase;
import session.ApiSession;
import service.DownloadService;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import model.Issue;

public class MainIssueView extends FrameLayout implements View.OnClickListener,
		Observer {

	/**
	 * Taken by casting the constructor's context, so the view needs an Activity context; dialogs,
	 * cache paths and UI-thread posts all go through it.
	 */
	private Activity activity;
	/**
	 * Set only by update(); applyState returns early while it is null, but onClick's delete branch
	 * and refreshViews dereference it directly.
	 */
	protected Issue issue;
	/**
	 * Last state pushed to the views; compared in applyState so the downloading layout is built
	 * only on entry to that state.
	 */
	private Issue.IssueState state = Issue.IssueState.available;

	private ImageView coverImage;
	private View mask;
	private ImageView downloadBadge;
	private ImageView readBadge;
	private ProgressBar progressBar;
	private ProgressBar circleProgress;
	private TextView dateText;
	private TextView statusText;
	private TextView readButton;
	private TextView downloadButton;
	private ImageView deleteButton;
	private FrameLayout downloadArea;
	private FrameLayout readArea;
	private LinearLayout statusArea;
	private LinearLayout progressButtonArea;
	/**
	 * Upper bound of the bar; with progressThreshold 2, a move from 40 to 41 is not redrawn but 40
	 * to 42 is.
	 */
	public static int maxProgress = 100;
	public static int progressThreshold = 2;

	/**
	 * Time of the previous tap from SystemClock.elapsedRealtime, used by the one-second debounce.
	 */
	private long lastClickTime = 0L;
	/**
	 * Inflates the single headline layout into this view and caches the children; cover, read,
	 * download and delete each use this view as click listener. The bar starts at 20 of
	 * maxProgress until real progress arrives.
	 */
	private void initViews(Context context) {

		activity = (Activity) context;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.todayspaper_view, this, true);

		coverImage = v.findViewById(R.id.issue_image);
		coverImage.setOnClickListener(this);

		circleProgress = v.findViewById(R.id.circle_progress);
		circleProgress.setIndeterminate(true);

		dateText = v.findViewById(R.id.issue_date);

		progressBar = v.findViewById(R.id.progressbar);
		progressBar.setMax(maxProgress);
		progressBar.setProgress(20);

		circleProgress = v.findViewById(R.id.circle_progress);
		circleProgress.setIndeterminate(true);

		statusText = v.findViewById(R.id.status_text);
		mask = v.findViewById(R.id.mask);

		downloadBadge = v.findViewById(R.id.dl_badge);
		readBadge = v.findViewById(R.id.read_badge);

		readButton = v.findViewById(R.id.read);
		readButton.setOnClickListener(this);

		downloadButton = v.findViewById(R.id.download);
		downloadButton.setOnClickListener(this);

		progressButtonArea = v.findViewById(R.id.btn_progress);
		statusArea = v.findViewById(R.id.status_area);
		deleteButton = v.findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);

		downloadArea = v.findViewById(R.id.download_area);
		readArea = v.findViewById(R.id.read_area);

	}

	public MainIssueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void refreshViews() {
		Issue.IssueState st = issue.getState();

		// The headline date format is used on every screen size.
		dateText.setText(DateFormatter.formatHeadline(issue.getDate()));

		// In editing mode only a readable issue shows the delete button, and its cover is disabled
		// so the tap goes to delete instead.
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

		// Only downloading and paused change the status text; other states keep the last text.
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
	 * Ignores updates when the bar is absent or not visible; values above maxProgress are clamped,
	 * so 150 becomes 100, and changes smaller than progressThreshold are dropped.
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
	 * OK handler of the re-download dialog: closes it, then removes the local copy.
	 */
	private void onRedownloadConfirmed(DialogInterface dialog, int which) {
		dialog.dismiss();
		deleteIssue();
	}

	/**
	 * Clears clippings for the issue id, sends the delete action, removes the archive folder and
	 * cover image, leaves editing mode, drops the issue from the session and sends a download
	 * broadcast with true, in that order.
	 */
	private void deleteIssue() {
		ClippingDatabase.getInstance(getContext()).deleteClippingsByNewsfeed(issue.getId());
		EditionFragment.getSharedService().handleItemAction(issue, DownloadService.Action2.delete);
		CacheDirs.deleteArchive(activity, issue.getFolderName());
		CacheDirs.deleteImage(activity, issue.getImageName());
		issue.setEditing(false);
		ApiSession.getInstance(getContext()).removeIssue(issue.getId());
		EditionFragment.getSharedService().sendDownloadBroadcast(true , issue.getId());
	}
	/**
	 * One-button alert built on the host activity; its OK button leads to onRedownloadConfirmed.
	 */
	private void showRedownloadDialog() {

		AlertDialog dialog = new AlertDialog.Builder(activity).create();

		dialog.setTitle("Re-download required");

		dialog.setMessage("Changes in Android storage permissions means you need to download your edition again.");
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
				(dialog_, which) -> MainIssueView.this.onRedownloadConfirmed(dialog_, which));

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Taps less than a second apart are ignored
		long curClickTime = SystemClock.elapsedRealtime();
		// Each tap, ignored or not, restarts the one-second window, so steady taps every half
		// second after the first are all dropped.
		if ((curClickTime - lastClickTime) < 1000) {
			lastClickTime = curClickTime;
			return;
		}
		lastClickTime = curClickTime;

		if (v == coverImage) {
            // Runs on each cover tap that passes the debounce, before the null check.
            AppBootstrap.ensureStarted();
			if (issue == null) {
				return;
			}

			if (issue.getState() == Issue.IssueState.goodToRead) {
				// For a folder named abc the PDF is looked for at the archive dir followed by
				// abc/abc.pdf.
				String archiveDir = CacheDirs.getArchiveDir(activity) + issue.getFolderName() + '/';
				String pdfLocation = archiveDir + issue.getFolderName() + ".pdf";

				// A missing PDF means the edition has to be downloaded again
				File c = new File(pdfLocation);
				if (!c.exists()) {
					showRedownloadDialog();
				} else {
					EditionFragment.getSharedService().handleAction(
							issue.getId(), DownloadService.Action2.click);
				}
			} else if (issue.getState() == Issue.IssueState.pauseDownload
					|| issue.getState() == Issue.IssueState.available) {

				// Available or paused issues send the click only when NetworkPolicy allows a
				// download, showing the spinner first; otherwise a refresh broadcast with false is
				// sent.
				if (NetworkPolicy.isDownloadAllowed(getContext())) {
					circleProgress.setVisibility(View.VISIBLE);
					EditionFragment.getSharedService().handleAction(
							issue.getId(), DownloadService.Action2.click);
				} else {
					EditionFragment.getSharedService().sendRefreshBroadcast(false);
				}
			} else {
				EditionFragment.getSharedService().handleAction(
						issue.getId(), DownloadService.Action2.click);
			}

		} else if (v == downloadButton) {
			if (issue == null) {
				return;
			}

			// The permission check runs as a DownloadPermissionTask with true, and the result is
			// handled in onPostExecute: allowed shows the spinner and sends the click, denied
			// sends a refresh broadcast with false.
			new DownloadPermissionTask(getContext()) {
				@Override
				protected void onPostExecute(Boolean allowed) {
					if (allowed) {
						circleProgress.setVisibility(View.VISIBLE);
						EditionFragment.getSharedService().handleAction(
								issue.getId(), DownloadService.Action2.click);
					} else {
						EditionFragment.getSharedService().sendRefreshBroadcast(false);
					}
				}
			}.execute(true);

		} else if (v == readButton) {
			if (issue == null) {
				return;
			}

			// The read button sends the click only for a readable issue and, unlike the cover,
			// does not check that the PDF exists.
			if (issue.getState() == Issue.IssueState.goodToRead) {
				EditionFragment.getSharedService().handleAction(
						issue.getId(), DownloadService.Action2.click);

			}

		} else if(v == deleteButton) {
			// Delete acts only on a readable issue and repeats deleteIssue's steps, with
			// getContext instead of the activity for the cache paths.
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
	 * The lock guards only reading the state and posting the runnable; the view changes happen
	 * later on the UI thread with the state read here.
	 */
	public synchronized void applyState() {
	    if(issue == null) return;
		final Issue.IssueState state = issue.getState();
		final Activity activity = this.activity;
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (state) {
					// Available shows only the download area of the three button areas and leaves
					// editing mode.
					case available:
						mask.setVisibility(View.INVISIBLE);
						downloadBadge.setVisibility(View.VISIBLE);
						readBadge.setVisibility(View.INVISIBLE);
						coverImage.setEnabled(true);
						statusArea.setVisibility(View.INVISIBLE);
						downloadArea.setVisibility(View.VISIBLE);
						readArea.setVisibility(View.INVISIBLE);
						progressButtonArea.setVisibility(View.INVISIBLE);
						issue.setEditing(false);
						break;
					// The model is moved back to available; no views change in this pass.
					case notAvailable:
						issue.setState(Issue.IssueState.available);
						break;
					case downloading:
						// View setup runs only on entry to downloading; later calls in that state
						// just pass the new progress on.
						if (MainIssueView.this.state != state) {
							mask.setVisibility(View.VISIBLE);
							downloadBadge.setVisibility(View.INVISIBLE);
							readBadge.setVisibility(View.INVISIBLE);
							statusArea.setVisibility(View.VISIBLE);
							circleProgress.setVisibility(View.INVISIBLE);
							downloadArea.setVisibility(View.INVISIBLE);
							readArea.setVisibility(View.INVISIBLE);
							progressButtonArea.setVisibility(View.VISIBLE);
						}
						updateProgress(issue.getDownloadProgress());
						break;
					case unzipping:
						mask.setVisibility(View.VISIBLE);
						circleProgress.setVisibility(View.VISIBLE);
						statusArea.setVisibility(View.INVISIBLE);
						downloadArea.setVisibility(View.INVISIBLE);
						readArea.setVisibility(View.INVISIBLE);
						progressButtonArea.setVisibility(View.VISIBLE);
						coverImage.setEnabled(false);
						break;
					case goodToRead:
						downloadBadge.setVisibility(View.INVISIBLE);
						readBadge.setVisibility(View.VISIBLE);
						circleProgress.setVisibility(View.INVISIBLE);
						mask.setVisibility(View.INVISIBLE);
						statusArea.setVisibility(View.INVISIBLE);
						coverImage.setEnabled(true);
						downloadArea.setVisibility(View.INVISIBLE);
						readArea.setVisibility(View.VISIBLE);
						progressButtonArea.setVisibility(View.INVISIBLE);
						break;
					// Paused shows the status area together with the download area and the
					// download badge.
					case pauseDownload:
						mask.setVisibility(View.VISIBLE);
						downloadBadge.setVisibility(View.VISIBLE);
						readBadge.setVisibility(View.INVISIBLE);
						statusArea.setVisibility(View.VISIBLE);
						downloadArea.setVisibility(View.VISIBLE);
						readArea.setVisibility(View.INVISIBLE);
						progressButtonArea.setVisibility(View.INVISIBLE);
						break;
				}
				// Recording the applied state lets the next downloading call tell entry from a
				// progress tick.
				if (MainIssueView.this.state != state) {
					MainIssueView.this.state = state;
				}

				refreshViews();
			}
		});
	}

	/**
	 * The observable has to be an Issue; it becomes this view's model. On each update outside
	 * downloading, a cached cover file is loaded into the view with Picasso; without one,
	 * ImageCache is asked to fetch the cover URL so a later update can find it cached. applyState
	 * runs outside the runnable, on the notifying thread.
	 */
	@Override
	public void update(Observable o, Object arg) {
		issue = ((Issue) o);
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (issue.state != Issue.IssueState.downloading) {
						if (ImageCache.hasCachedImage(activity, issue.getCoverUrl())) {
							Picasso.get()
									.load(ImageCache.findCachedImage(getContext(),
											issue.getCoverUrl()))
									.into(coverImage);

						} else {
							ImageCache.loadImage(getContext(),
									issue.getCoverUrl());
						}
					}
					// Each model update clears a spinner left visible by a tap.
					if (circleProgress.getVisibility() == View.VISIBLE) {
						circleProgress.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
		applyState();
	}
}
