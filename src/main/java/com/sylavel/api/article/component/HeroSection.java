/*
 * Binds the lead story card, choosing title size, kicker layout, image, standfirst, metadata and
 * outer margins per story, with a separate branch for DefCon stories. The title colour, title size
 * and aspect ratio are configured before binding, and -1 marks the size and ratio as unset. The
 * view holder keeps the layout parameters that a DefCon bind replaces, so a recycled holder can
 * restore them for a normal story.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;

import java.util.ArrayList;

import app.article.rows.TextStyle;
import app.ui.ImageBinder;
import app.ui.TypefaceCache;

public class HeroSection extends ArticleCard {

	private int sideMargin;
	private float titleTextSize = -1;
	private float aspectRatioOverride = -1;
	/**
	 * Used for the kicker spans on the standfirst; stays black when the constructor's colour
	 * string is empty or Color.parseColor rejects it.
	 */
	private int titleColor = Color.BLACK;

	public HeroSection(Context context, NewsStory story, TextStyle textStyle, String titleTextColor) {

		super(context, story, SectionType.SECTION_HERO, R.layout.section_row_hero, textStyle);

		try {
			if (!TextUtils.isEmpty(titleTextColor)) {
				titleColor = Color.parseColor(titleTextColor);
			}
		} catch (Exception ignore) {
		}

		sideMargin = context.getResources().getDimensionPixelSize(R.dimen.cards_side_margin);
	}

	public static class HeroViewHolder extends ArticleViewHolder {
		public SimpleDraweeView imageView;
		public ScaledTextSizeTextView standfirstView;
		public ScaledTextSizeTextView kickerView;
		public ImageView videoIconView;
		/**
		 * The kicker's original layout params from the inflated layout, kept so a non-DefCon bind
		 * can undo the wrap-content params that a DefCon bind installs.
		 */
		final ViewGroup.LayoutParams kickerLayoutParams;

		public HeroViewHolder(View view) {
			super(view);
			imageView = view.findViewById(R.id.hero_card_image);
			videoIconView = view.findViewById(R.id.hero_card_video_icon);
			kickerView = view.findViewById(R.id.hero_card_kicker);
			kickerLayoutParams = kickerView.getLayoutParams();
			standfirstView = view.findViewById(R.id.hero_card_standfirst);
			Context context = view.getContext();
			kickerView.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R.string.font_roboto_condensed_bold)));
			updatedFlag.setTypeface(TypefaceCache.getTypefaceFromAsset(context, context.getString(R.string.font_roboto_regular)));
			standfirstView.setTypeface(TypefaceCache.getTypefaceForResource(context, R.string.section_level_standfirst_font));
		}
	}

	public void setAspectRatioOverride(float aspectRatioOverride) {
		this.aspectRatioOverride = aspectRatioOverride;
	}

	public void setTitleTextSize(float titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder) {

		HeroViewHolder viewHolder = (HeroViewHolder) holder;

		if (story.isDefCon()) {
			// DefCon stories always use the DefCon title dimension and ignore any titleTextSize
			// override; the kicker gets wrap-content params with zero margins.
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_defcon_title_text_size));
			bindUpdatedFlag(viewHolder.updatedFlag, story);
			bindTitle(story, viewHolder.titleView);

			RelativeLayout.LayoutParams kickerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int margin = 0;
			kickerLP.setMargins(margin, margin, margin, margin);
			viewHolder.kickerView.setLayoutParams(kickerLP);

			viewHolder.videoIconView.setVisibility(View.GONE);
		} else {
			viewHolder.kickerView.setLayoutParams(viewHolder.kickerLayoutParams);
			if (titleTextSize != -1) {
				viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			} else {
				viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_title_size));
			}
			bindTitle(story, viewHolder.titleView);

			bindUpdatedFlag(viewHolder.updatedFlag, story);
		}

		// The image is picked in priority order: gallery hero image, substitute image, primary
		// image, then the primary video's images. If none of these exist, the image view is
		// hidden.
		Image image = null;

		if (story instanceof ImageGallery) {
			image = getHeroImage(story);
		} else if (story.substituteImage != null) {
			image = story.substituteImage;
		} else if (story.getPrimaryImage() != null) {
			image = story.getPrimaryImage();
		} else if ((story.primaryVideo != null) && (story.primaryVideo.getImages() != null)) {
			ArrayList<Image> images = (ArrayList<Image>) story.primaryVideo.getImages();
			if (images.size() > 0) {
				image = images.get(0);
				// Starts with the first video image and then takes any image of type HERO, so the
				// last HERO image in the list wins; with no HERO image the first image is used.
				for (Image i : images) {
					if (i.getImageType() == ImageType.HERO) {
						image = i;
					}
				}
			}
		} else {
			viewHolder.imageView.setVisibility(View.GONE);

			// A card with no image and no title size override switches to the no-image title
			// dimension.
			if (isCardStyle() && (titleTextSize == -1)) {
				viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hero_card_title_size_no_image));
			}
		}

		bindVideoIcon(story, viewHolder.videoIconView);

		if (image != null) {
			// An override wins. Otherwise portrait images get 0.65 and all others get 1.77; for
			// example 800 wide by 1200 high gives 0.65, and a square image gives 1.77.
			if (aspectRatioOverride != -1) {
				viewHolder.imageView.setAspectRatio(aspectRatioOverride);
			} else if (image.getHeight() > image.getWidth()) {
				viewHolder.imageView.setAspectRatio((float) .65);
			} else {
				viewHolder.imageView.setAspectRatio((float) 1.77);
			}

			// Only an image with a link is loaded, and this is the only place the method makes the
			// image view visible.
			if (image.getLink() != null) {
				ImageBinder.loadImageWithAspect(viewHolder.imageView, image, true);
				viewHolder.imageView.setVisibility(View.VISIBLE);
			}
		}

		if (viewHolder.standfirstView != null) {
			if (story instanceof ImageGallery) {
				viewHolder.standfirstView.setText(story.getDescription());
				applyDefaultTextColor(viewHolder.standfirstView);
			} else {
				bindKickerSpans(context, story, viewHolder.standfirstView, titleColor);
			}
		}

		bindMetadata(viewHolder, story, false, 0);

		applyTheme(viewHolder);

		// Margins are changed only when the item view carries RecyclerView params, and only
		// outside card style.
		final RecyclerView.LayoutParams lp = (viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) ? (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams() : null;

		if (!isCardStyle() && (lp != null)) {
			// DefCon moves the side spacing into padding with zero margins and hides the divider.
			// Other stories use margins instead and show the divider, so each bind resets whatever
			// the other case set.
			if (story.isDefCon()) {
				viewHolder.itemView.setPadding(sideMargin, 0, sideMargin, 0);
				((RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams()).leftMargin = 0;
				((RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams()).rightMargin = 0;
				viewHolder.itemView.findViewById(R.id.section_level_divider).setVisibility(View.GONE);
			} else {
				viewHolder.itemView.setPadding(0, 0, 0, 0);
				((RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams()).leftMargin = sideMargin;
				((RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams()).rightMargin = sideMargin;
				viewHolder.itemView.findViewById(R.id.section_level_divider).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected RecyclerView.ViewHolder newViewHolder(View view) {
		return new HeroViewHolder(view);
	}

}
