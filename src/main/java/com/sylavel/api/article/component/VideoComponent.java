/*
 * Shows a video's hero image with a caption and play controls, and starts playback in a separate
 * activity when tapped. The constructor picks the hero image once. bindViewHolder fills
 * ImageComponent's holder, turns on the video views that ImageComponent hides, and records whether
 * the caption mentions a live stream. onRowClick combines that flag, the ad key and the start
 * offset to build the player intent, and shows an error_red snackbar when playback cannot start.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.fragment.ArticleEventListener;
import network.NetworkChecker;
import app.article.rows.TextStyle;
import app.ui.DateUtils;
import app.ui.ImageBinder;
import app.ui.TypefaceCache;

import com.google.android.material.snackbar.Snackbar;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.Video;

public class VideoComponent extends BaseComponentRow {

    private final String adKey;
    private final ArticleEventListener eventListener;
    /**
     * Set by bindViewHolder and never cleared, so once a bind sees a live-stream caption, later
     * taps on this row get no ad key.
     */
    private boolean liveStreamSeen = false;
    private Video video;
    private Image heroImage;
    /**
     * Starts at 0 unless setStartOffset is called, and is passed unchanged to the player intent.
     */
    private int startOffset;
    private final String sectionId;

    public VideoComponent(Context context, Video video, String sectionId, TextStyle titleStyle, String adKey, ArticleEventListener listener) {
        super(context, SectionType.VIDEO, R.layout.rowimage, titleStyle);
        this.video = video;
        this.adKey = adKey;
        this.sectionId = sectionId;
        this.eventListener = listener;
        findHeroImage();
    }

    private Video getVideo() {
        return video;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    private void showErrorSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundResource(R.color.error_red);
        TextView snackbarTextView = (TextView) snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbarTextView != null) {
            // setTextAlignment needs API 17, so older versions center the text through gravity
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                snackbarTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                snackbarTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            snackbarTextView.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R.string.font_roboto_regular)));
        }
        snackbar.show();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        ImageComponent.ImageViewHolder vh = (ImageComponent.ImageViewHolder) holder;

        vh.imageView.setAspectRatio(1.78f); // Aspect ratio is 16:9
        if (heroImage != null) {
            ImageBinder.loadImage(vh.imageView, heroImage);
        } else {
            // Without a hero image the drawee is given an empty URI and the play button is shown
            // on its own.
            vh.imageView.setImageURI("");
            vh.videoPlayButton.setVisibility(View.VISIBLE);
        }

        // The caption begins with an icon glyph from a string resource, styled over range 0 to 1
        // by the holder's icon span, followed by two spaces and the video caption.
        SpannableString span = new SpannableString(context.getString(R.string.video_icon_code) + "  " + video.getCaption());
        span.setSpan(vh.captionSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.captionView.setText(span);

        if (!liveStreamSeen && span.toString().contains("Live Stream")) {
            liveStreamSeen = true;
        }

        vh.videoButtonLayout.setVisibility(View.VISIBLE);
        if (video != null) {
            // A duration of zero or less leaves the length text as it was.
            if (video.getDuration() > 0) {
                vh.videoLengthView.setText(DateUtils.formatDuration(video.getDuration()));
            }
            vh.itemView.setTag(video);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new ImageComponent.ImageViewHolder(view, titleStyle);
    }

    @Override
    public void onRowClick(BaseComponentRow row, View v) {
        if (eventListener != null) {
            eventListener.onVideoEvent(sectionId, video.getTitle(), video.getOoyalaId(), video.getOriginalSource());
        }

        if (row instanceof VideoComponent && context != null) {
            final VideoComponent vr = (VideoComponent) row;

            // Playback needs both a video and a network connection; if either is missing, the
            // error snackbar appears on the tapped view.
            if (vr.getVideo() != null && NetworkChecker.isConnected(context)) {
                int duration = vr.getVideo().getDuration();
                // Pre-roll ads only for longer, non-live videos
                String adsKey = (duration >= 2000 && !liveStreamSeen && adKey != null) ? sectionId : null;

                int offset = this.startOffset;

                context.startActivity(PrerollAdsVideoActivity.createIntent(context, vr.getVideo().getOoyalaId(), adsKey, offset));

            } else {
                showErrorSnackbar(v, context.getString(R.string.video_playback_error));
            }
        }
    }

    public void findHeroImage() {
        if (video == null) {
            return;
        }
        if (video.getImages() != null) {
            // Takes the first non-null image typed HERO; if none matches, heroImage stays null and
            // the bind falls back to the play button.
            for (Image image : video.getImages()) {
                if (image != null && image.getImageType() == ImageType.HERO) {
                    heroImage = image;
                    break;
                }
            }
        }
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
}
