/*
 * Builds the large header row of an article. It shows either a cover image or video still with a
 * caption, kicker and title, or a gallery's primary image and title. The constructor captures the
 * content, newViewHolder creates a holder and bindViewHolder fills it. Cover clicks come back
 * through onRowClick, which starts video playback, opens the image gallery or shows an offline
 * snackbar. The latest holder is kept so applyParallax can shift its views while the list scrolls.
 * Values from setOffset and setGalleryImages are read only when the cover is clicked.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.fragment.ArticleEventListener;
import app.article.rows.TextStyle;
import app.article.rows.TextStyleSet;
import app.ui.DateUtils;
import app.ui.ImageBinder;
import app.ui.TypefaceCache;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.Video;

import network.NetworkChecker;
import spans.CustomTypefaceSpan;

import java.util.List;

public class HeroRow extends BaseComponentRow {

    private final ArticleEventListener eventListener;
    private final String analyticsId;
    /**
     * Holds the holder made most recently by newViewHolder. Parallax acts only on this holder and
     * does nothing until one exists.
     */
    private HeroViewHolder heroHolder;
    private Image primaryImage;
    /**
     * True when the content is a Video. In that case content is cast to Video wherever video data
     * is read; otherwise it is treated as an Image.
     */
    private boolean isVideo;
    private Content content;
    private String title;
    private String sectionId;
    private String kicker;

    private List<Image> galleryImages;

    private ImageGallery gallery;
    /**
     * Set once a bound caption contains "Live Stream" and never reset. After that, video launches
     * pass no section id.
     */
    private boolean liveStreamShown = false;

    /**
     * Passed unchanged to the video screen on launch; it is 0 until setOffset is called.
     */
    private int offset;

    public HeroRow(Context context, String title, String kicker, String sectionId,
            Content content,
            TextStyle textStyle, String analyticsId, ArticleEventListener listener) {
        super(context, SectionType.HERO, R.layout.title_hero, textStyle);
        this.title = title;
        this.kicker = kicker;
        // Content must be a Video or an Image, or the cast on the next line fails. A null content
        // leaves isVideo false and primaryImage null.
        this.isVideo = content instanceof Video;
        this.content = content;
        this.primaryImage = isVideo ? ((Video) content).getImage() : (Image) content;
        this.analyticsId = analyticsId;
        this.eventListener = listener;
        this.sectionId = sectionId;
        setupViews();
    }

    /**
     * Gallery-only form with no listener, analytics id or text style. isVideo stays false, so
     * cover clicks take the gallery branch, and click tracking is skipped because primaryImage
     * stays null.
     */
    public HeroRow(Context context, ImageGallery gallery) {
        super(context, SectionType.HERO, R.layout.title_hero, null);
        this.analyticsId = null;
        this.eventListener = null;
        this.gallery = gallery;
    }

    public void setupViews() {
    }

    private void showErrorSnackbar(View view, String errorMessage) {
        Snackbar snackbar = Snackbar.make(view, errorMessage,
                Snackbar.LENGTH_LONG);

        // Snackbar takes the full width
        View snackbarView = snackbar.getView();
        // Stretches the snackbar to the parent width before it is shown.
        snackbarView.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbarView.setBackgroundResource(R.color.error_red);
        // Snackbar text centered
        TextView textView =
                (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            // setTextAlignment exists only from API 17, so older devices centre the text through
            // gravity instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            // Typeface
            textView.setTypeface(TypefaceCache.getTypefaceFromAsset(
                    this.context, this.context.getString(R.string.font_roboto_regular)));
        }
        snackbar.show();
    }

    private String formatDuration(int durationSeconds) {
        // Zero seconds is treated as a live stream and shown with the live label instead of a
        // time.
        if (durationSeconds == 0) {
            return context.getString(R.string.live_video_stream);
        }
        return DateUtils.formatDuration(durationSeconds);
    }

    private void onHeroClick(View v) {
        onRowClick(this, v);
    }

    private void onVideoClick(View v) {
        onRowClick(this, v);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Call on scroll. The translation is minus the row's top divided by 2.5. With the row scrolled
     * up 100 px (top −100), the image, caption, caption bar and video button move down 40 px, so
     * they appear to scroll at 60% of list speed.
     */
    public void applyParallax() {
        if (heroHolder != null) {
            float scrollPercentHeight = (float) -heroHolder.itemView.getTop() / 2.5f;
            heroHolder.coverImage.setTranslationY(scrollPercentHeight);
            heroHolder.captionView.setTranslationY(scrollPercentHeight);
            heroHolder.captionBar.setTranslationY(scrollPercentHeight);
            heroHolder.videoButtonLayout.setTranslationY(scrollPercentHeight);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        HeroViewHolder h = (HeroViewHolder) holder;
        // A set title wins. Otherwise the gallery's title is used, or null when there is no
        // gallery either.
        h.titleView.setText(title != null ? title : (gallery == null ? null :
                gallery.getTitle()));

        // Gallery branch: only the image and title are shown, and the title gets the fixed hero
        // margin and no background. The method returns before the article path below runs.
        if (gallery != null) {
            final Image primaryImage = gallery.primaryImage;
            if (primaryImage != null) {
                ImageBinder.loadImageWithAspect(h.coverImage, primaryImage, true);
            }
            h.kickerView.setVisibility(View.GONE);
            h.videoButtonLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) h.titleLayout.getLayoutParams();
            lp.topMargin = context.getResources().getDimensionPixelSize(
                    R.dimen.row_hero_title_margin);
            h.titleLayout.setBackgroundResource(0);
            h.coverFrame.setOnClickListener((v) -> onHeroClick(v));
            return;
        }

        if (kicker != null && !TextUtils.isEmpty(kicker)) {
            h.kickerView.setText(kicker.toUpperCase());
        } else {
            h.kickerView.setVisibility(View.GONE);
        }

        // Text-only hero, with no image and no video. The cover is hidden, and the title gets a
        // white background and a 30 px top margin.
        if (primaryImage == null && !isVideo) {
            h.coverFrame.setVisibility(View.GONE);
            h.titleLayout.setBackgroundColor(Color.WHITE);

            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) h.titleLayout.getLayoutParams();
            lp.setMargins(lp.leftMargin, 30, lp.rightMargin, lp.bottomMargin);
        } else {
            // The icon code string goes first, and the span below applies the icon font to the
            // first character only. For example, a video caption "Goal" becomes the icon, two
            // spaces, then "Goal".
            String cameraIcon = isVideo ? context.getString(R.string.video_icon_code) :
                    context.getString(R.string.camera_icon_code);
            String caption = cameraIcon + "  " + (isVideo ? ((Video)content).getCaption() : primaryImage.getCaption());
            SpannableString spannableString = new SpannableString(caption);
            spannableString.setSpan(h.iconFont, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            h.captionView.setText(spannableString);
            // Once any caption contains "Live Stream", later video launches from this row pass no
            // section id (see onRowClick).
            if(!liveStreamShown && spannableString.toString().contains("Live Stream")) {
                liveStreamShown = true;
            }
            // For a video, the cover is the video's own image, taken in the constructor.
            ImageBinder.loadImageWithAspect(h.coverImage, primaryImage, true);
            if (isVideo) {
                h.videoLengthView.setText(formatDuration(((Video)content).getDuration()));
                h.videoButtonLayout.setVisibility(View.VISIBLE);
            } else {
                h.videoButtonLayout.setVisibility(View.GONE);
            }

            h.coverFrame.setOnClickListener((v) -> onVideoClick(v));
        }
    }

    public void setGalleryImages(List<Image> galleryImages) {
        this.galleryImages = galleryImages;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        heroHolder = new HeroViewHolder(view, titleStyle);
        return heroHolder;
    }

    @Override
    public void onRowClick(BaseComponentRow row, View v) {
        // Image clicks are tracked by image id whenever a listener and an image exist. This
        // happens before the clicked view is checked.
        if (eventListener != null && !isVideo && primaryImage != null)
            eventListener.onTrackEvent(String.valueOf(primaryImage.getId()), "image");

        // Only clicks on the cover frame start anything; clicks on other views end here.
        if (v.getId() == R.id.cover) {
            if (isVideo) {
                // When offline, a video tap shows a red snackbar and starts nothing.
                if (!NetworkChecker.isNetworkAvailable(context)) {
                    showErrorSnackbar(v, context.getString(R.string.video_playback_error));
                } else {
                    if (eventListener != null) {
                        eventListener.onVideoEvent(sectionId, ((Video) content).getTitle(),
                                ((Video) content).getOoyalaId(), ((Video) content).getOriginalSource());
                    }
                    // The section id is sent only when all of these hold: duration is at least
                    // 2000, no live-stream caption has been seen, and an analytics id exists. For
                    // example, a duration of 1500 always sends null.
                    int duration = ((Video) content).getDuration();
                    context.startActivity(PrerollAdsVideoActivity.createIntent(context,
                            ((Video) content).getOoyalaId(),
                            (duration < 2000) ? null : (liveStreamShown || analyticsId == null) ?
                                    null : sectionId, offset));
                }
            } else {
                // The gallery opens at index 0, and only when there are images and createIntent
                // returns an intent. Otherwise the click does nothing.
                if (galleryImages == null || galleryImages.isEmpty()
                        || GalleryActivity.createIntent(context, galleryImages, 0) == null) {
                    return;
                }
                context.startActivity(GalleryActivity.createIntent(context, galleryImages, 0));
            }
        }
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    /**
     * Looks up each child view once at creation and applies the style set, if given, so that
     * binding only has to set content.
     */
    public static class HeroViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView coverImage;
        public ScaledTextSizeTextView titleView;
        public ScaledTextSizeTextView kickerView;
        public TextView captionView;
        public FrameLayout coverFrame;
        public LinearLayout titleLayout;
        public View captionBar;
        public ScaledTextSizeTextView videoLengthView;
        private View videoButtonLayout;

        private final CustomTypefaceSpan iconFont;

        public HeroViewHolder(View itemView, TextStyle textStyle) {
            super(itemView);
            captionView = (TextView) this.itemView.findViewById(R.id.captionText);
            coverImage = (SimpleDraweeView) this.itemView.findViewById(R.id.cover_image);
            kickerView = (ScaledTextSizeTextView) this.itemView.findViewById(R.id.kicker);
            titleView = (ScaledTextSizeTextView) this.itemView.findViewById(R.id.title);
            coverFrame = (FrameLayout) this.itemView.findViewById(R.id.cover);
            titleLayout = (LinearLayout) this.itemView.findViewById(R.id.title_layout);
            captionBar = (View) this.itemView.findViewById(R.id.captionBarOpaque);
            videoButtonLayout = (View) this.itemView.findViewById(R.id.video_button_layout);
            videoLengthView = (ScaledTextSizeTextView) this.itemView.findViewById(R.id.videoLength);
            videoLengthView.setTypeface(TypefaceCache.getTypefaceFromAsset(this.itemView.getContext(),
                    this.itemView.getContext().getString(R.string.font_roboto_condensed_bold)));
            // Clears any transformation on the caption, so its text is shown exactly as bound.
            captionView.setTransformationMethod(null);
            // One icon-font span is made per holder and reused by every bind for the caption's
            // leading glyph.
            iconFont = new CustomTypefaceSpan("", TypefaceCache.getTypefaceFromAsset(this.itemView.getContext(), "icomoon.ttf"));

            // Only a TextStyleSet is applied; any other or null style leaves the layout's own text
            // appearance. The title gets 8 as the second argument, and the kicker and caption get
            // 0.
            if (textStyle instanceof TextStyleSet) {
                final TextStyleSet textStyleSet = (TextStyleSet) textStyle;
                textStyleSet.getTitleStyle().applyTo(titleView, 8);
                textStyleSet.getBodyStyle().applyTo(kickerView, 0);
                textStyleSet.getCaptionStyle().applyTo(captionView, 0);
            }
        }
    }

}
