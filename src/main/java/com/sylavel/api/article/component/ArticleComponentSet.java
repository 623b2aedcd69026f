/*
 * Builds, once in the constructor, every text style an article screen uses from a long list of
 * font names, sizes, colours and spacings, then hands them out through getters. Several styles are
 * shared objects rather than copies: the title and subtitle styles are also the title and body of
 * the meta style set, and the kicker style is also the footer pair's title, so changing one
 * changes the other. The meta set, footer pair and ad slot are created with zero and null base
 * values and then given their child styles.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

import app.article.rows.TextStyle;
import app.article.rows.TextStylePair;
import app.article.rows.TextStyleSet;

public class ArticleComponentSet implements Serializable {

	private TextStyleSet metaComponent;
	private TextStyle imageItem;
	private TextStyle standfirstItem;
	private TextStyle kickerItem;
	private TextStyle titleItem;
	private TextStyle subtitleItem;
	private TextStyle thumbnailItem;
	private TextStyle captionItem;
	private TextStylePair footerBlock;
	private AdSlot adSlot;

	public ArticleComponentSet(Context context, String
			fontNameTitle, String
			fontNameSubtitle,
							   String fontNameStandfirst, String
			fontNameKicker, String fontNameImage,
							   String
			fontNameByline,
							   String
			fontNameDate, int typefaceBold, int
			textSizeTitle,
							   int textSizeSubtitle, int
			textSizeStandfirst, int textSizeKicker, int
			textSizeImage, int textSizeByline, int
			textSizeDate, int textColorTitle, int textColorStandfirst,
							   int textColorStandfirst2, int
			textColorKicker, int textColorImage, int textColorByline, int
			                           textColorDate, int
			lineSpacingStandfirst, int lineSpacingKickerDate, Drawable
			mediaIconVideo, float standfirstScale, int textSizeThumbnailCaption, String captionThumbnailFontName, int captionThumbnailColor, int textSizeCaption, String captionFont, int captionColor, int textSizeThumbnailCredit, String creditThumbnailFontName, int creditThumbnailColor, int textSizeCredit, String creditFont, int creditColor, int topLineSizeAd, String topLineFontAd, int bottomLineSizeAd, String bottomLineFontAd, int lineSpacingCaption) {

        // imageItem and thumbnailItem are built from the same arguments, including the video media
        // icon, but they are separate objects, so changing one does not affect the other.
        imageItem = new TextStyle(context, typefaceBold,
				fontNameImage, textSizeImage, textColorImage, 0, mediaIconVideo, null);
		// The meta set gets zero and null base values; its look comes from the caption, body and
		// title styles attached below.
		metaComponent = new TextStyleSet(context, 0, null, 0, 0,
				0, null,null);
		titleItem = new TextStyle(context, typefaceBold,
				fontNameTitle, textSizeTitle, textColorTitle, 0, null, null);
		// Subtitle takes textColorStandfirst and the standfirst line spacing, while the standfirst
		// style itself uses textColorStandfirst2.
		subtitleItem = new TextStyle(context, typefaceBold,
				fontNameSubtitle, textSizeSubtitle, textColorStandfirst, lineSpacingStandfirst, null, null);
		TextStyle metaTextBylineItem = new TextStyle(context, typefaceBold,
				fontNameKicker, textSizeKicker, textColorKicker, 0, null, null);
		// The meta set's caption uses the thumbnail caption font, size and colour.
		metaComponent.setCaptionStyle(new TextStyle(context, typefaceBold,
				captionThumbnailFontName, textSizeThumbnailCaption, captionThumbnailColor, 0, null, null));
		// The meta set's body and title are the same subtitleItem and titleItem instances, not
		// copies.
		metaComponent.setBodyStyle(subtitleItem);
		metaComponent.setTitleStyle(titleItem);
		kickerItem = metaTextBylineItem;
		// The longer TextStyle constructor adds a line spacing argument and a scale factor;
		// captionItem below reuses the same standfirstScale.
		standfirstItem = new TextStyle(context, typefaceBold,
				fontNameStandfirst, textSizeStandfirst, textColorStandfirst2, lineSpacingStandfirst, 0, null, null, standfirstScale);
		thumbnailItem = new TextStyle(context, typefaceBold,
				fontNameImage, textSizeImage, textColorImage, 0, mediaIconVideo, null);
		captionItem = new TextStyle(context, typefaceBold, captionFont, textSizeCaption, captionColor, lineSpacingCaption, 0, null, null, standfirstScale);
		new TextStyle(context, creditThumbnailFontName, typefaceBold, textSizeThumbnailCredit, creditThumbnailColor, 0, null, null, standfirstScale);
        TextStyle bodyItem = new TextStyle(context, typefaceBold,
                                               creditFont, textSizeCredit, creditColor, 0, null, null);
		// Footer pair: its title is the kicker style object and its body is the credit style built
		// just above.
		footerBlock = new TextStylePair(context, 0, null, 0, 0,
											0, null, null);
		footerBlock.setTitleStyle(metaTextBylineItem);
        footerBlock.setBodyStyle(bodyItem);
		adSlot = new AdSlot(context, 0, null, 0, 0,
				0, null, null);
		// Both ad lines pass 0 as text colour rather than a colour supplied by the caller.
		TextStyle topLineTextItemAd = new TextStyle(context, typefaceBold, topLineFontAd, topLineSizeAd, 0, 0, null, null);
		TextStyle bottomLineTextItemAd = new TextStyle(context, typefaceBold, bottomLineFontAd, bottomLineSizeAd, 0, 0, null, null);
		adSlot.setTopLine(topLineTextItemAd);
		adSlot.setBottomLine(bottomLineTextItemAd);
	}

	public TextStyle getStandfirstItem() {
		return standfirstItem;
	}

	public TextStyle getImageItem() {
		return imageItem;
	}

	public AdSlot getAdSlot() {
		return adSlot;
	}

	/**
	 * Returns the meta TextStyleSet typed as TextStyle, so a caller needs a cast to use it as a
	 * set.
	 */
	public TextStyle getMetaComponent() {
		return metaComponent;
	}

	public TextStyle getThumbnailItem() {
		return thumbnailItem;
	}

	public TextStyle getKickerItem() {
		return kickerItem;
	}

	public TextStyle getCaptionItem() {
		return captionItem;
	}

	public TextStyle getTitleItem() {
		return titleItem;
	}

	public TextStylePair getFooterBlock() {
		return footerBlock;
	}

	/**
	 * Ad style that holds separate top and bottom line styles; both are null until their setters
	 * run, which the enclosing constructor does right after creating it.
	 */
	public static class AdSlot extends TextStyle {

		private TextStyle topLine;
		private TextStyle bottomLine;

		public AdSlot(Context context, int typefaceBold, String fontName, int textSize, int textColor, int backgroundColor, Drawable iconDrawable, Drawable backgroundDrawable) {
			super(context, typefaceBold, fontName, textSize, textColor, backgroundColor, iconDrawable, backgroundDrawable);
		}

		public TextStyle getBottomLine() {
			return bottomLine;
		}

		public TextStyle getTopLine() {
			return topLine;
		}

		public void setBottomLine(TextStyle bottomLine) {
			this.bottomLine = bottomLine;
		}

		public void setTopLine(TextStyle topLine) {
			this.topLine = topLine;
		}
	}
}
