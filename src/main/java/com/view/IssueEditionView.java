/*
 * A LinearLayout card for one edition: it shows the cover thumbnail, the download hint, page and
 * date labels, two progress bars and a delete button, inflated from one of four layouts picked by
 * the isMain styled attribute. It observes an Edition, and each update() stores the observed
 * object. It then posts a thumbnail load and applyState to the UI thread; applyState toggles views
 * for the edition's state, records that state and rewrites the labels. Thumbnail clicks are routed
 * by state to the download service with analytics records, and the delete button removes
 * clippings, files and settings for the edition. setAnalytics must be called before thumbnail
 * clicks outside the goodToRead state, because analytics is used there without a null check.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.service.DownloadService;
import com.dorvinor.smedia_sdk.R;
import com.squareup.picasso.Picasso;

import ic.Edition;

import java.io.File;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import k3.ActionType;

import smedia.sdk.EventLogger;

import wb.SettingsStore;

import v5.ServiceLocator;

import app.herald.CacheDirs;
import app.herald.ClippingDatabase;
import app.herald.DateFormatter;
import app.herald.ImageCache;
import app.herald.NetworkPolicy;
import app.herald.ScreenLayout;

public class IssueEditionView extends LinearLayout implements View.OnClickListener, Observer {

    /**
     * Static, so all instances share it; every onClick stamps it before the debounce check and
     * then passes it to secondsSince, so the logged duration is normally 0.
     */
    public static Date lastClickDate = null;
    private Activity activity;
    private Edition edition;

    private ImageView thumbnail;
    private ImageView deleteButton;
    private View mask;
    private ImageView downloadHintIcon;

    private RobotoTextView downloadHintText;
    private RobotoTextView pageInfoText;
    private RobotoTextView dateInfoText;
    private String pagesLabel;

    private ProgressBar downloadProgress;
    private ProgressBar refreshProgress;

    /**
     * State last applied to the views; applyState compares against it to detect a transition into
     * downloading.
     */
    private Edition.State state = Edition.State.available;

    /**
     * Max value of progress bar. Default 100
     */
    private int maxProgress = 100;

    /**
     * Progress needs to change by at least this amount to be redrawn.
     */
    private int progressThreshold = 2;

    /**
     * When true, initViews inflates the libpaper layout before any mainMode check.
     */
    private boolean isLibPaper = false;

    /**
     * Elapsed-realtime millis of the last click, ignored clicks included, used by the one-second
     * debounce in onClick.
     */
    private long lastClickTime = 0;
    private EventLogger analytics;
    /**
     * From the isMain attribute, default 0: 0 picks the newsstand layout, -1 the back-issue
     * layout, any other value the library layout; 1 also stops applyState from toggling the
     * thumbnail's enabled flag.
     */
    private int mainMode;

    public IssueEditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mainMode has to be read before initViews, because the layout choice depends on it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IssueEditionView);
        mainMode = typedArray.getInteger(R.styleable.IssueEditionView_isMain,0);
        typedArray.recycle();

        initViews(context);
    }
    /**
     * Returns whole seconds from the given date to now by integer division, e.g. a date 2500 ms
     * ago gives 2; null is treated as now and gives 0, and a future date gives a negative value.
     */
    private long secondsSince(Date now) {
        if(now == null) {
            now = new Date();
        }
        Date then = new Date();

        long differenceInMillis = then.getTime()-now.getTime();

        return (differenceInMillis)/1000;
    }
    /**
     * Runs in this order: clippings for the edition id, the service's delete action, the archive
     * and image files, the downloaded flag, the settings entry, then a download broadcast with
     * true. It needs edition and activity to be set.
     */
    private void deleteEdition() {
        ClippingDatabase.getInstance(getContext()).deleteClippingsByNewsfeed(edition.getId());

        ServiceLocator.getDownloadService().handleFeedAction(activity, edition, DownloadService.FeedAction.delete);

        CacheDirs.deleteArchive(activity, edition.getArchiveName());
        CacheDirs.deleteImage(activity, edition.getImageName());

        edition.setDownloaded(false);
        SettingsStore.getInstance(getContext()).removeFromSettings(edition.getId());

        ServiceLocator.getDownloadService().sendDownloadBroadcast(true, edition.getId());
    }

    private void initViews(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = null;

        if(isLibPaper){
            rootView = inflater.inflate(R.layout.smedia_libpaper_view, this, true);
        } else if(mainMode == (0)) {
            rootView = inflater.inflate(R.layout.fa_newsstand_item, this, true);
        } else if(mainMode == -1) {
            rootView = inflater.inflate(R.layout.fa_newstand_backissue_item, this, true);
        } else {
            rootView = inflater.inflate(R.layout.fa_library_view, this, true);

        }


        // Appended to the page count, so 24 pages shows as "24 Pages".
        pagesLabel = " Pages";
        // Each of the four layouts must contain all of these ids; thumbnail, deleteButton and
        // downloadProgress are dereferenced at once.
        thumbnail = rootView.findViewById(R.id.img_newsfeed_thumb);
        thumbnail.setOnClickListener(this);
        mask = rootView.findViewById(R.id.img_newsfeed_mask);
        deleteButton = rootView.findViewById(R.id.imgDelete);
        deleteButton.setOnClickListener(this);
        downloadHintIcon = rootView.findViewById(R.id.img_hint_download);
        downloadHintText = rootView.findViewById(R.id.tv_hint_download);
        pageInfoText = rootView.findViewById(R.id.tv_info_page);
        dateInfoText = rootView.findViewById(R.id.tv_newsfeed_date_info);
        downloadProgress = rootView.findViewById(R.id.progbar_download);
        refreshProgress = rootView.findViewById(R.id.progbar_refresh_thumbnail);
        // Fixed at 100, which matches the maxProgress cap that setProgressValue applies.
        downloadProgress.setMax(100);
    }

    /**
     * Sets view visibility for the given state, then records the state and rewrites the labels.
     * Only the downloading case looks at the previous state, so every other case reapplies its
     * visibilities on each notification.
     */
    private void applyState(Edition.State value) {
        switch (value)
        {
            case available:
            {
                thumbnail.setVisibility(View.VISIBLE);
                downloadHintIcon.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                downloadHintText.setVisibility(View.VISIBLE);
                pageInfoText.setVisibility(View.VISIBLE);
                dateInfoText.setVisibility(View.VISIBLE);
                downloadProgress.setProgress(0);
                downloadHintText.setText(R.string.tap_to_download);
                if(mainMode != 1) {
                    thumbnail.setEnabled(true);
                }
                break;
            }
            case authenticating:
            {
                downloadHintIcon.setVisibility(View.INVISIBLE);
                downloadProgress.setVisibility(View.INVISIBLE);
                pageInfoText.setVisibility(View.INVISIBLE);
                downloadHintText.setVisibility(View.INVISIBLE);
                refreshProgress.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                dateInfoText.setVisibility(View.VISIBLE);
                break;
            }
            case downloading:
            {
                // On entry from another state the bar is made visible first, because
                // setProgressValue does nothing while the bar is hidden.
                if (state != value)
                {
                    downloadHintIcon.setVisibility(View.INVISIBLE);
                    pageInfoText.setVisibility(View.VISIBLE);
                    refreshProgress.setVisibility(View.INVISIBLE);
                    dateInfoText.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                    thumbnail.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadHintText.setVisibility(View.VISIBLE);
                    setProgressValue(edition.getProgress());
                }
                // Runs on every downloading notification, so the bar keeps following
                // edition.getProgress() after the transition.
                setProgressValue(edition.getProgress());
                break;
            }
            case queuedDownload:
            {
                downloadHintIcon.setVisibility(View.INVISIBLE);
                downloadProgress.setVisibility(View.INVISIBLE);
                refreshProgress.setVisibility(View.INVISIBLE);
                mask.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                pageInfoText.setVisibility(View.VISIBLE);
                downloadHintText.setVisibility(View.VISIBLE);
                dateInfoText.setVisibility(View.VISIBLE);
                break;
            }
            case pauseDownload:
            {
                refreshProgress.setVisibility(View.INVISIBLE);
                downloadProgress.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                downloadHintIcon.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                downloadHintText.setVisibility(View.VISIBLE);
                pageInfoText.setVisibility(View.VISIBLE);
                dateInfoText.setVisibility(View.VISIBLE);
                break;
            }
            case unzipping:
            {
                downloadHintIcon.setVisibility(View.INVISIBLE);
                downloadProgress.setVisibility(View.INVISIBLE);
                pageInfoText.setVisibility(View.INVISIBLE);
                downloadHintText.setVisibility(View.INVISIBLE);
                refreshProgress.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                dateInfoText.setVisibility(View.VISIBLE);

                if(mainMode != 1) {
                    thumbnail.setEnabled(false);
                }

                break;
            }
            case goodToRead:
            {
                downloadProgress.setVisibility(View.INVISIBLE);
                refreshProgress.setVisibility(View.INVISIBLE);
                mask.setVisibility(View.INVISIBLE);
                downloadHintIcon.setVisibility(View.INVISIBLE);
                downloadHintText.setVisibility(View.INVISIBLE);
                pageInfoText.setVisibility(View.INVISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                dateInfoText.setVisibility(View.VISIBLE);
                if(mainMode != 1) {
                    thumbnail.setEnabled(true);
                }
                break;
            }
            case notAvailable:{
                // Puts the edition back to available without touching any view on this pass; the
                // state field still records notAvailable below.
                edition.setState(Edition.State.available);
                break;
            }
        }

        // Recorded after the switch so the downloading case can compare against the previous
        // state.
        if (state != value)
        {
            state = value;
        }

        // Must follow the visibility changes, since updateLabels only rewrites the page text while
        // pageInfoText is visible; goodToRead, for example, hides it and so leaves its text
        // unchanged.
        updateLabels();
    }

    /**
     * Callback for the unavailable dialog's OK button; acknowledging the dialog removes the
     * edition's local records.
     */
    private void onDialogOk(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        deleteEdition();
    }

    /**
     * Loads the cover only when the edition is not downloading and the ImageView has no drawable
     * yet. A cached file is used if one exists; otherwise the image loads by its thumbnail name
     * and ImageCache is asked to cache it.
     */
    private void updateThumbnail() {

        if(edition.state!= Edition.State.downloading){
            if (thumbnail.getDrawable() == null) {
                if (ImageCache.hasCachedImage(activity, edition.getThumbnailName())) {
                    Picasso.with(getContext())
                            .load(ImageCache.findCachedImage(getContext(), edition.getThumbnailName()))
                            .into(thumbnail);
                } else {
                    Picasso.with(getContext()).load(edition.getThumbnailName()).into(thumbnail);
                    ImageCache.loadImage(getContext(), edition.getThumbnailName());
                }
            }
        }
        // The spinner is hidden before the auto-open check, whether or not a thumbnail load was
        // requested.
        if (refreshProgress.getVisibility() == View.VISIBLE) refreshProgress.setVisibility(View.INVISIBLE);
        autoOpenIfNeeded(edition);
    }

    /**
     * Reads the state on the calling thread, so the posted applyState applies the state as it was
     * when the notification arrived.
     */
    private void refreshState() {
        Edition.State value = edition.getState();
        activity.runOnUiThread(() -> applyState(value));
    }

    /**
     * Both screen-size branches produce the same date text: the long date is formatted with true
     * only in mainMode 0. The delete button appears only for deletable editions in goodToRead, and
     * it overrides the thumbnail enabled flag set in applyState. The hint text becomes
     * "Downloading" or "Paused", and other states keep their current text.
     */
    private void updateLabels() {
        Edition.State value = edition.getState();
        DateFormatter dateFormatter = new DateFormatter();
        int screenSize = ScreenLayout.getScreenLayoutSize(getContext());
        if(screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE
                && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (mainMode == 0) {
                dateInfoText.setText(dateFormatter.formatLongDate(edition.getDate(), true));
            } else {
                dateInfoText.setText(dateFormatter.formatLongDate(edition.getDate(), false));
            }
        } else {
            if(mainMode == 0) {
                dateInfoText.setText(dateFormatter.formatLongDate(edition.getDate(), true));
            } else {
                dateInfoText.setText(dateFormatter.formatLongDate(edition.getDate(),false));
            }
        }
        if (pageInfoText.getVisibility() == VISIBLE)
        {
            // e.g. 24 pages with subtitle " Sports " gives "24 Pages\nSports".
            String pageText = edition.getPages() + pagesLabel;
            if (edition.getSubtitle() != null)
            {
                pageText += "\n" + edition.getSubtitle().trim();
            }
            pageInfoText.setText(pageText);
        }
        if(edition.isDeletable()){
            if(edition.getState()== Edition.State.goodToRead){
                deleteButton.setVisibility(View.VISIBLE);
                thumbnail.setEnabled(false);
            }else{
                deleteButton.setVisibility(View.INVISIBLE);
                thumbnail.setEnabled(true);
            }
        }else{
            deleteButton.setVisibility(View.INVISIBLE);
        }
        if (value != Edition.State.available)
        {
            if (value == Edition.State.downloading) {
                downloadHintText.setText("Downloading");
            } else if (value == Edition.State.pauseDownload) {
                downloadHintText.setText("Paused");
            }
        }
    }

    /**
     * Shows one neutral OK button wired to onDialogOk; dismissing the dialog with back skips that
     * callback and deletes nothing.
     */
    private void showUnavailableDialog() {

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("Edition unavailable");
        dialog.setMessage("Unable to find edition in the directory.");

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", this::onDialogOk);
        dialog.show();
    }

    /**
     * Opens a goodToRead edition by a simulated click only while the isSAF flag is false, and
     * performClick sets that flag to true. The auto-open therefore happens once for the whole
     * preferences file, not once per edition.
     */
    private void autoOpenIfNeeded(Edition newsfeedItem) {
        SharedPreferences globalPref = activity.getSharedPreferences("com.dorvinor.smedia_sdk", Activity.MODE_PRIVATE);
        if (newsfeedItem.state == Edition.State.goodToRead && !globalPref.getBoolean("isSAF", false)) {
            performClick();
        }
    }

    /**
     * Set a new value to progress bar.
     * @param value - new progress, capped at maxProgress.
     */
    public void setProgressValue(int value) {
        // Does nothing while the bar is hidden or not yet inflated.
        if (downloadProgress != null && downloadProgress.getVisibility() == VISIBLE) {
            int previousProgress = downloadProgress.getProgress();
            // With previous progress 40, a value of 41 differs by 1 and is skipped, while 42 is
            // drawn; 150 is capped to 100. Because abs is taken, a drop such as 50 to 0 also
            // redraws.
            value = Math.min(value, maxProgress);

            int difference = value - previousProgress;
            difference = Math.abs(difference);

            // Invalidate only if it passes the threshold value
            if (difference >= progressThreshold) {
                downloadProgress.setProgress(value);
                downloadProgress.invalidate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stamped before the debounce check, so even ignored clicks update it.
        lastClickDate =  new Date();

        long now = SystemClock.elapsedRealtime();

        // Ignore clicks within 1000ms of the previous one.
        if ((now - lastClickTime) < 1000) {
            // Updating the time here means clicks that keep coming less than a second apart are
            // all ignored.
            lastClickTime = now;
            return;
        }

        lastClickTime = now;

        if (v == thumbnail) {

            if (edition == null) return;

            if (edition.getState() == Edition.State.goodToRead) {
                // Check if PDF exists
                String fileName = CacheDirs.getArchiveDir(activity) + edition.getArchiveName() + "/" +
                        edition.getArchiveName() + ".pdf";
                // The path is the archive dir followed by name/name.pdf, e.g. "ed1" gives
                // <archiveDir>ed1/ed1.pdf, so the archive dir string must end with a separator.
                File file = new File(fileName);
                if (file.exists()) {

                    ServiceLocator.getDownloadService().handleFeedActionById(activity, edition.getId(),
                            DownloadService.FeedAction.click);
                } else {
                    showUnavailableDialog();
                }
                return;
            }

            // If the network policy allows a download, logs START, shows the spinner and forwards
            // the click to the service. Otherwise it logs PAUSE with "Connection Error" and tells
            // the service there is no connection.
            if(edition.getState() == Edition.State.available) {

                if(NetworkPolicy.isDownloadAllowed(getContext())) {
                    analytics.logRecord(edition.getId(), ActionType.START, lastClickDate, secondsSince(lastClickDate), "Nil");
                    analytics.logMessage(edition.getId());
                    refreshProgress.setVisibility(View.VISIBLE);

                    ServiceLocator.getDownloadService().handleFeedActionById(activity, edition.getId(), DownloadService.FeedAction.click);
                } else {
                    analytics.logRecord(edition.getId(), ActionType.PAUSE, lastClickDate, secondsSince(lastClickDate), "Connection Error");
                    ServiceLocator.getDownloadService().notifyConnectionAvailable(false);
                }
                return;
            }

            if(edition.getState() == Edition.State.pauseDownload) {
                if(NetworkPolicy.isDownloadAllowed(getContext())) {
                    analytics.logRecord(edition.getId(),ActionType.RESUME, lastClickDate, secondsSince(lastClickDate),"Nil");
                    refreshProgress.setVisibility(View.VISIBLE);
                    ServiceLocator.getDownloadService().handleFeedActionById(activity, edition.getId(),
                            DownloadService.FeedAction.click);
                } else {
                    analytics.logRecord(edition.getId(),ActionType.PAUSE, lastClickDate, secondsSince(lastClickDate),"Connection Error");
                    ServiceLocator.getDownloadService().notifyConnectionAvailable(false);
                }
                return;
            }

            // Every other state, such as downloading, queued, authenticating or unzipping, is
            // logged as PAUSE, and the click is forwarded for the service to interpret.
            analytics.logRecord(edition.getId(),ActionType.PAUSE, lastClickDate, secondsSince(lastClickDate),"Nil");
            ServiceLocator.getDownloadService().handleFeedActionById(activity, edition.getId(), DownloadService.FeedAction.click);

        } else if (v == deleteButton) {
            // Deletion is only possible in goodToRead; the logged value is seconds since the
            // download date, or 0 when that date is null.
            if (edition.getState() == Edition.State.goodToRead) {
                // If the PDF is already gone, the dialog's OK still runs the full deleteEdition
                // cleanup.
                analytics.logEventWithValue(edition.getId(),secondsSince(edition.getDownloadDate()));
                String deleteFileName = CacheDirs.getArchiveDir(activity) + edition.getArchiveName() + "/" +
                        edition.getArchiveName() + ".pdf";

                File file = new File(deleteFileName);
                if(!file.exists()){
                    showUnavailableDialog();
                }else{
                    deleteEdition();
                }
            }
        }
    }

    @Override
    public boolean performClick() {
        onClick(thumbnail);
        SharedPreferences globalPref = activity.getSharedPreferences("com.dorvinor.smedia_sdk", Activity.MODE_PRIVATE);
        SharedPreferences.Editor globalEditor = globalPref.edit();
        globalEditor.putBoolean("isSAF", true);
        globalEditor.apply();

        return super.performClick();
    }

    /**
     * Must be set before the thumbnail is clicked in any state other than goodToRead.
     */
    public void setAnalytics(EventLogger analytics) {
        this.analytics = analytics;
    }

    @Override
    public void update(Observable o, Object arg) {
        edition = (Edition) o;
        if (activity != null) {
            activity.runOnUiThread(this::updateThumbnail);
        }
        refreshState();
    }
}
