/*
 * Shows an image with a captioned icon and opens a gallery when tapped. The constructors keep the
 * image, its position and an event listener. setImages supplies the list handed to the gallery,
 * and it must be called before a click, or GalleryActivity.createIntent receives a null list.
 * bindViewHolder loads the image at its aspect ratio and builds the caption. onRowClick first
 * reports a tracking event and then starts the gallery at galleryPosition. ImageViewHolder is
 * shared with VideoComponent, so it tolerates layouts that lack the video views.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.fragment.ArticleEventListener;
import app.article.rows.TextStyle;
import app.article.rows.TextStylePair;
import spans.CustomTypefaceSpan;
import app.ui.ImageBinder;
import app.ui.TypefaceCache;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.GalleryActivity;
import com.sylavel.api.article.R;
import com.sylavel.api.content.model.Image;

import java.util.List;

public class ImageComponent extends BaseComponentRow {

    /**
     * Optional; when it is null, a click opens the gallery without reporting a tracking event.
     */
    private final ArticleEventListener eventListener;
    private Image image;
    private List<Image> images;

    /**
     * Index of this image within the list given to setImages, passed to
     * GalleryActivity.createIntent together with that list.
     */
    private int galleryPosition;

    public ImageComponent(Context context, int position, Image image, TextStyle titleStyle, ArticleEventListener listener){
        super(context, SectionType.IMAGE, R.layout.rowimage, titleStyle);
        this.image = image;
        this.galleryPosition = position;
        this.eventListener = listener;
        initData();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        ImageViewHolder vh = (ImageViewHolder) holder;
        ImageBinder.loadImageWithAspect(vh.imageView, image, true);
        // The first character comes from a string resource and is styled by the holder's icon
        // typeface span over range 0 to 1. Two spaces then separate it from the caption. A null
        // caption is concatenated as the text "null".
        SpannableString span = new SpannableString(context.getString(R.string.camera_icon_code) + "  " + image.getCaption());
        span.setSpan(vh.captionSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.captionView.setText(span);

        // The layout may lack the video views, hence the null checks; when they are present they
        // are hidden because this row shows a still image.
        if (vh.videoPlayButton != null) {
            vh.videoPlayButton.setVisibility(View.GONE);
        }

        if (vh.videoButtonLayout != null) {
            vh.videoButtonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new ImageViewHolder(view, titleStyle);
    }

    @Override
    public void onRowClick(BaseComponentRow row, View v) {
        if (eventListener != null) {
            eventListener.onTrackEvent(String.valueOf(image.getId().getValue()), "image");
        }
        if (row instanceof ImageComponent) {
            // createIntent may return null, and then the tap does nothing beyond the tracking
            // event.
            if(GalleryActivity.createIntent(context, images, getGalleryPosition()) == null){
                return;
            }
            context.startActivity(GalleryActivity.createIntent(context, images, getGalleryPosition()));
        }
    }

    public int getGalleryPosition() {
        return galleryPosition;
    }

    /**
     * Constructor for a caller-chosen layout; it passes no title style, so the holder applies no
     * styling.
     */
    public ImageComponent(Context context, int position, Image image, int layoutId, ArticleEventListener listener) {
        super(context, SectionType.IMAGE, layoutId, null);
        this.image = image;
        this.galleryPosition = position;
        this.eventListener = listener;
        initData();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView captionView;
        public SimpleDraweeView imageView;
        public TextView videoLengthView;
        public ImageView videoPlayButton;
        public View videoButtonLayout;
        public TypefaceSpan captionSpan;
        public View dividerView;


        public ImageViewHolder(View view, TextStyle titleStyle) {
            super(view);

            captionView = (TextView) view.findViewById(R.id.caption);
            imageView = (SimpleDraweeView) view.findViewById(R.id.imageview);
            videoPlayButton = (ImageView) view.findViewById(R.id.video_play_button_no_image);
            ImageView videoPlayButton2 = (ImageView) view.findViewById(R.id.videoPlayButton);
            videoButtonLayout = view.findViewById(R.id.video_button_layout);
            videoLengthView = (TextView) view.findViewById(R.id.videoLength);
            dividerView = view.findViewById(R.id.divider);

            if (videoLengthView != null) {
                videoLengthView.setTypeface(TypefaceCache.getTypefaceFromAsset(view.getContext(), "GuardianSansMedium.ttf"));
            }
            // Clearing the transformation method shows the caption text as given, for example not
            // upper-cased by an all-caps style.
            captionView.setTransformationMethod(null);
            captionSpan = new CustomTypefaceSpan("", TypefaceCache.getTypefaceFromAsset(view.getContext(), "icomoon.ttf"));

            // A TextStylePair styles the caption with its title part and the video length with its
            // body part, offset by a dimension resource; a plain style only styles the caption.
            if (titleStyle instanceof TextStylePair) {
                ((TextStylePair) titleStyle).getTitleStyle().applyTo(captionView, 0);
                ((TextStylePair) titleStyle).getBodyStyle().applyTo(videoLengthView, (int) view.getResources().getDimension(R.dimen.video_duration_textsize_offset));
            }else if (titleStyle != null) {
                titleStyle.applyTo(captionView, 0);
            }
        }
    }

    /**
     * Stores the list used only by onRowClick; without this call the gallery intent is built with
     * null.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    // No-op hooks for this row type
    public void initData() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

}
