/*
 * Turns article text and story data into display strings and styled spans. Small helpers split
 * quoted blocks out of a body and normalize newlines. buildHeadline assembles an optional animated
 * LIVE marker, an optional premium icon and the title, with fonts fetched through TypefaceCache.
 * setHeadlineFormatted feeds a story's title and flags into it and sets the result on a TextView.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import spans.CustomTypefaceSpan;

public class ArticleTextHelper {

    // Captures the inner text of <span class="blockquote"> elements
	private static final Pattern blockquotePattern = Pattern.compile("<span[^>]*?class=\"blockquote\"[^>]*?>(.+?)</span>");

    /**
	 * Returns a list with the first item containing the non-quoted body
     *   and remaining items containing quoted portions of the body.
     *
	 * @return Ordered list of strings, with non-quoted portions at the front.
	 */
	public static List<String> extractBlockquotes(String body) {
		
		// The matcher keeps scanning the original string, so reassigning body below does not
		// change which spans are found.
		Matcher m = blockquotePattern.matcher(body);
		List<String> list = new ArrayList<String>();
		while (m.find()) {

            list.add(m.group(1));

            // Remove the quoted text from our main body
			body = body.replace(m.group(1), "");

        }

		// Add the main body to the front of the collection
		list.add(0, body);
		return list;
	}

	/**
	 * Example: a, two newlines, b becomes a, newline, tab, b when addTabStart is set. Pairs are
	 * collapsed, so three newlines leave two, and a null body returns null.
	 */
	public static String formatBody(String body, boolean addTabStart) {
		/*
		 * Collapse double newlines, optionally start each line with a tab,
		 * then trim the result.
		 */
		return body != null ? body.replaceAll("\\n\\n", "\n").replaceAll("\n", "\n" + (addTabStart ? "\t" : "")).trim() : null;
	}

    public static SpannableStringBuilder buildTitleSpan(Context context, String fontTypeface, String aliveEmoji, String title) {
        Typeface headerTypeface = TypefaceCache.getTypefaceFromAsset(context, fontTypeface);
        SpannableStringBuilder sb;

        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        if (TextUtils.isEmpty(aliveEmoji)) {
            sb = new SpannableStringBuilder(title);
            sb.setSpan(new CustomTypefaceSpan("", headerTypeface), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            sb = new SpannableStringBuilder(aliveEmoji + " " + title);
            Typeface typeface = TypefaceCache.getTypefaceFromAsset(context, "icomoon.ttf");
            // Only the first char of aliveEmoji gets the icon font, and any further chars, the
            // space and the title get the header typeface.
            sb.setSpan(new CustomTypefaceSpan("", typeface), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(new CustomTypefaceSpan("", headerTypeface), 1, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return sb;
    }

    public static SpannableStringBuilder buildHeadline(Context context, TextView headlineText, String typeface, String headlineExpandedText,
                                                       boolean isLive, boolean isPremium, int lineHeight) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        if (isLive) {

            final int halfSpace = R.string.half_space;

            // Two half spaces lead the marker, and the first is the slot for the animated icon,
            // since the drawable span below covers index 0 to 1.
            sb.append(context.getString(halfSpace) + context.getString(halfSpace));

            sb.append(" LIVE ");

            AnimationDrawable background = (AnimationDrawable) context.getResources().getDrawable(R.drawable.live_icon_animation);
            // The icon is 60 percent of line height, so 50 pixels gives 30. The span advances a
            // frame every 50 ms, and each frame invalidates the headline view.
            int drawableHeight = (int) (lineHeight * 0.6);
            AnimatedDrawableSpan.FrameListener frameListener = () -> invalidateView(headlineText);
            AnimatedDrawableSpan drawableSpan = new AnimatedDrawableSpan(background, DynamicDrawableSpan.ALIGN_BASELINE, drawableHeight, 50, frameListener);
            sb.setSpan(drawableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            // Red covers the whole marker, and the typeface span starts at 1 to skip the icon
            // slot. Both end at the current length, before the title is appended.
            sb.setSpan(span, 0, sb.length(), 0);
            Typeface headerTypeface = TypefaceCache.getTypefaceFromAsset(context, typeface);
            sb.setSpan(new CustomTypefaceSpan("", headerTypeface), 1, sb.length(), 0);
            headlineText.setContentDescription("live");
        }

        if (isPremium) {
            Drawable mDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_plus_rewards);
            int drawableHeight = (int) (lineHeight * 0.7);
            mDrawable.setBounds(0, 0, drawableHeight, drawableHeight);
            // Two spaces are appended and the image span covers the first of them, leaving a gap
            // after an icon that is 70 percent of line height.
            sb.append("  ");
            ImageSpan imgSpan = new ImageSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            sb.setSpan(imgSpan, sb.length() - 2, sb.length() - 1, 0);
            headlineText.setContentDescription("premium");
        }

        // The content description ends as live, premium or premium_live, because each branch
        // overwrites the previous value.
        if (isPremium && isLive) {
            headlineText.setContentDescription("premium_live");
        }

        // The title is appended with no emoji, so it gets only the header typeface.
        sb.append(buildTitleSpan(context, typeface, null, headlineExpandedText));
        return sb;
    }

    private static void invalidateView(TextView view) {
        view.postInvalidate();
    }

	public static void setHeadline(Context context, TextView headlineText, String typeface, NewsStory story) {
		setHeadlineFormatted(context, headlineText, typeface, story, false);
	}

    public static void setHeadlineFormatted(Context context, TextView headlineText, String typeface, NewsStory story, boolean isAllCapsHeadline) {
        // Uppercasing uses the default locale, and the TextView's current line height sizes the
        // icons.
        SpannableStringBuilder sb = buildHeadline(context, headlineText, typeface, isAllCapsHeadline ? story.getTitle().toUpperCase() : story.getTitle(),
                story.isLiveArticle(), story.getPaidStatus() == PaidStatus.PREMIUM, headlineText.getLineHeight());
        headlineText.setText(sb);
    }

	public static String stripNewlines(String body) {
		return !TextUtils.isEmpty(body) ? body.replaceAll("\\n","") : "";
	}

}
