/*
 * Renders a large hero card: the headline over an image with a dark gradient behind it, the
 * kicker, a video icon, white metadata and a standfirst or gallery description. The image is
 * chosen from the gallery hero, the substitute image, the primary image or a frame of the primary
 * video, in that order. Colours are set step by step, with applyTheme last, so the theme has the
 * final word on the views it touches.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Article card capable of basic rendering.
 */
public class DefconCard extends ArticleCard {

    /**
     * Adds the hero image, video icon, kicker, standfirst and title container to the shared views;
     * the kicker and standfirst may be missing from the layout and are null-checked here and when
     * bound.
     */
    public static class DefconViewHolder extends ArticleViewHolder {
        public SimpleDraweeView image;
        public ImageView videoIcon;
        public TextView kicker;
        public TextView standFirst;
        // container for article text - used for shading
        public ViewGroup titleContainer;

        public DefconViewHolder(final View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.defcon_card_image);
            this.videoIcon = (ImageView) itemView.findViewById(R.id.defcon_card_video_icon);
            this.kicker = (TextView) itemView.findViewById(R.id.defcon_card_kicker);
            this.standFirst = (TextView) itemView.findViewById(R.id.standfirst_card_standfirst);
            this.titleContainer = (ViewGroup) itemView.findViewById(R.id.defcon_card_title_container);

            Context context = itemView.getContext();
            if (this.kicker != null) {
                this.kicker.setTypeface(
                    TypefaceCache.getTypefaceFromAsset(
                        context,
                        context.getString(R.string.font_roboto_condensed_bold)
                    )
                );
            }
            // Unlike the kicker and standfirst, updatedFlag is set without a null check, so the
            // layout must contain it.
            this.updatedFlag.setTypeface(
                TypefaceCache.getTypefaceFromAsset(
                    context,
                    context.getString(R.string.font_roboto_regular)
                )
            );
            if (this.standFirst != null) {
                this.standFirst.setTypeface(
                    TypefaceCache.getTypefaceForResource(
                        context,
                        R.string.section_level_standfirst_font
                    )
                );
            }
        }
    }

    /**
     * Uses the default DEFCON layout; the other constructor lets a caller supply its own layout.
     */
    public DefconCard(Context context, NewsStory story, TextStyle textStyle) {
        super(context, story, SectionType.SECTION_DEFCON,
            R.layout.section_item_defcon,textStyle);
        init();
    }

    public DefconCard(Context context, NewsStory story, int layoutId, TextStyle textStyle) {
        super(context, story, SectionType.SECTION_DEFCON, layoutId,textStyle);
        init();
    }

    public void init() {

    }

    /**
     * Prefers an image of type HERO among the primary video's images, falling back to the first
     * image; an empty list gives null.
     */
    private Image findVideoImage() {
        // A null story.primaryVideo gives null. The cast assumes getImages returns an
        // ArrayList.
        if (story.primaryVideo == null) {
            return null;
        }
        ArrayList<Image> images = (ArrayList<Image>) story.primaryVideo.getImages();

        if (images.size() > 0) {
            for (Image image : images) {
                if (image.getImageType() == ImageType.HERO) {
                    return image;
                }
            }

            return images.get(0);
        }

        return null;

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        DefconViewHolder holder = (DefconViewHolder) viewHolder;
        // The title is bound first so later steps only recolour it.
        bindTitle(story, holder.titleView);

        // if DEFCON, then set hero graphic image shading gradient
        if (story.isDefCon() && holder.titleContainer != null) {
            // Runs from opaque black at the bottom to colour 0, fully transparent, at the top,
            // shading the image behind the title text.
            GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.BLACK, 0});
            holder.titleContainer.setBackground(drawable);
        }

        bindUpdatedFlag(holder.updatedFlag, story);

        // A gallery goes through getHeroImage; other stories use the substitute image, then the
        // primary image, then a video frame, which may be null.
        if (story instanceof ImageGallery) {
            ImageBinder.loadImageWithAspect(holder.image, getHeroImage(story), true);
        } else {
            if (story.substituteImage != null) {
                ImageBinder.loadImageWithAspect(holder.image, story.substituteImage, true);
            } else if (story.getPrimaryImage() != null) {
                ImageBinder.loadImageWithAspect(holder.image, story.getPrimaryImage(), true);
            } else {
                ImageBinder.loadImageWithAspect(holder.image, findVideoImage(), true);
            }
        }

        bindKicker(story, holder.kicker);
        bindVideoIcon(story, holder.videoIcon);
        // Passing true and white forces white metadata text whatever this card's own DEFCON flag
        // says.
        bindMetadata(holder, story, true, Color.WHITE);

        // set hero graphic image caption text if there is one
        if (holder.standFirst != null) {
            // A gallery shows its description here; other stories show their standfirst.
            if (story instanceof ImageGallery) {
                holder.standFirst.setText(story.getDescription());
            } else {
                holder.standFirst.setText(story.getStandFirst());
            }
        }

        // Both colour calls pass through resolveTextColor, and applyTheme then recolours the title
        // again, so the theme sets the final title colour.
        setTextColorSafe(holder.titleView, Color.WHITE);
        applyDefaultTextColor(holder.standFirst);
        applyTheme(holder);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new DefconViewHolder(view);
    }
}
