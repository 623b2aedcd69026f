/*
 * Section card row with a thumbnail image, title, updated flag, metadata, video icon and an
 * optional standfirst, using ArticleCard's bind helpers. The image is chosen in a fixed order.
 * Galleries use their hero image. Other stories try the substitute image, then the primary image,
 * then an image from the primary video. In compact mode the thumbnail is hidden when none of these
 * exist. The second constructor reuses this binding with another section type and layout, which
 * must provide the view ids the holder looks up.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;

import java.util.ArrayList;

import app.article.rows.TextStyle;
import app.ui.ImageBinder;
import app.ui.TypefaceCache;

public class ThumbnailRow extends ArticleCard {

    public ThumbnailRow(Context context, NewsStory story, TextStyle listener) {
        super(context, story, SectionType.SECTION_THUMBNAIL, R.layout.section_item_thumbnail, listener);
    }

    /**
     * The layout must contain the thumbnail view, which bind uses without a null check; the
     * standfirst view may be absent.
     */
    public ThumbnailRow(Context context, NewsStory story, SectionType type, @LayoutRes int layoutResource, TextStyle listener) {
        super(context, story, type, layoutResource, listener);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;

        bindTitle(story, thumbnailHolder.titleView);

        bindUpdatedFlag(thumbnailHolder.updatedFlag, story);

        bindMetadata(thumbnailHolder, story, false, 0);

        // Reset on every bind because a recycled holder may have been hidden by the compact branch
        // for an earlier story.
        thumbnailHolder.thumbnail.setVisibility(View.VISIBLE);
        // Galleries use getHeroImage. A null result leaves the thumbnail image as it was.
        if (story instanceof ImageGallery) {
            Image image = getHeroImage(story);
            if (image != null) {
                ImageBinder.loadImageWithAspect(thumbnailHolder.thumbnail, image, true);
            }
        } else {

            // check the substitute image first, then the primary image
            if (story.substituteImage != null) {
                ImageBinder.loadImageWithAspect(thumbnailHolder.thumbnail, story.substituteImage, true);
            } else if (story.getPrimaryImage() != null) {
                ImageBinder.loadImageWithAspect(thumbnailHolder.thumbnail, story.getPrimaryImage(), true);
            } else if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
                // try to get an image from the video
                ArrayList<Image> images = (ArrayList<Image>) story.primaryVideo.getImages();
                Image image = null;
                // Starts from the first image and ends on the last HERO one; for example, types
                // [X, HERO, Y, HERO] pick index 3, and with no HERO, index 0 stays.
                if (images.size() > 0) {
                    image = images.get(0);
                    for (Image imageOption : images) {
                        if (imageOption.getImageType() == ImageType.HERO) {
                            image = imageOption;
                        }
                    }
                }

                // image stays null only for an empty list, and then the thumbnail keeps whatever
                // it showed before.
                if (image != null) {
                    ImageBinder.loadImageWithAspect(thumbnailHolder.thumbnail, image, true);
                }

            } else if (isCompact()) {
                thumbnailHolder.thumbnail.setVisibility(View.GONE);
            }

        }

        bindVideoIcon(story, thumbnailHolder.videoIcon);

        // Null for layouts without the standfirst view, so those skip this step.
        if (thumbnailHolder.standfirst != null) {
            if (story instanceof ImageGallery) {
                // Galleries use their description here with newlines kept, unlike StandfirstRow,
                // which strips them.
                thumbnailHolder.standfirst.setText(story.getDescription());
            } else {
                thumbnailHolder.standfirst.setText(story.getStandFirst());
            }
            applyDefaultTextColor(thumbnailHolder.standfirst);
        }

        applyTheme(thumbnailHolder);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        return new ThumbnailViewHolder(inflatedView);
    }

    public static class ThumbnailViewHolder extends ArticleCard.ArticleViewHolder {

        public SimpleDraweeView thumbnail;
        public ImageView videoIcon;
        public TextView standfirst;

        public ThumbnailViewHolder(View inflatedView) {
            super(inflatedView);
            thumbnail = inflatedView.findViewById(R.id.thumbnail_card_image);
            videoIcon = inflatedView.findViewById(R.id.thumbnail_card_video_icon);
            standfirst = inflatedView.findViewById(R.id.card_standfirst);
            // Only layouts that include card_standfirst get the typeface, which matches the null
            // check in bindViewHolder.
            if (standfirst != null) { // the standfirst view is not in every layout
                standfirst.setTypeface(TypefaceCache.getTypefaceFromAsset
                        (inflatedView.getContext(), inflatedView.getContext().getString(R.string
                                .font_roboto_regular)));
            }

        }
    }
}
