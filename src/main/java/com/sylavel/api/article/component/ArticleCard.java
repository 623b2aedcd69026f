/*
 * Base class for rows that render one news story as a card: it binds title, kicker, date, video
 * length, comment count and gallery count into an ArticleViewHolder, and colors them for a light
 * or DEFCON dark theme. Subclasses call the bind helpers from their own bindViewHolder and finish
 * with applyTheme. Each colour choice goes through resolveTextColor, where a read story turns grey
 * and a DEFCON story turns white. The comment count is fetched once per card through
 * CommentService and cached in commentsLoaded and commentCount, so later binds reuse it.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.ReferenceType;

import app.comments.CommentService;
import request.CommentsRequest;
import results.CommentsResult;
import app.article.rows.TextStyle;
import spans.CustomTypefaceSpan;
import app.ui.ArticleTextHelper;
import app.ui.DateUtils;
import app.ui.TypefaceCache;

/**
 * Article card capable of basic rendering.
 */
public abstract class ArticleCard extends BaseComponentRow {
    /**
     * The story this card renders; resolveTextColor reads it on every colour choice.
     */
    protected NewsStory story;
    /**
     * When true, bindKicker hides the kicker.
     */
    private boolean compact;

    /**
     * Set only after a non-null comments result arrives, so a failed fetch is retried on the next
     * bind.
     */
    private boolean commentsLoaded = false;
    private String commentsUrl;
    /**
     * -1 until a count is fetched; only a count above zero is ever shown, so zero and unknown both
     * leave just the icon.
     */
    private long commentCount = -1;

    /**
     * Copied from the story once in the constructor and drives both the theme and
     * resolveTextColor.
     */
    private boolean defCon = false;
    /**
     * Holds the views that every card layout shares; any of these ids missing from a layout leaves
     * that field null, and the theme methods dereference them.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView comments;
        public TextView timestamp;
        public TextView videoLength;
        public TextView galleryIndicator;
        public TextView updatedFlag;
        public LinearLayout infoBar;
        public ScaledTextSizeTextView titleView;
        public View divider;

        public ArticleViewHolder(final View itemView) {
            super(itemView);
            this.titleView = (ScaledTextSizeTextView) itemView.findViewById(R.id.card_title);
            this.infoBar = (LinearLayout) itemView.findViewById(R.id.section_level_info_bar);
            this.updatedFlag = (TextView) itemView
                .findViewById(R.id.section_level_updated_flag);
            this.timestamp = (TextView) itemView.findViewById(R.id.article_timestamp);
            this.videoLength = (TextView) itemView.findViewById(R.id.article_video_length);
            this.comments = (TextView) itemView.findViewById(R.id.article_comments);
            this.galleryIndicator = (TextView) itemView.findViewById(R.id.gallery_indicator);
            this.divider = itemView.findViewById(R.id.section_level_divider);
        }

    }

    /**
     * Callback for fetchCommentCount, returning kotlin.Unit to fit that callback; the error
     * argument is not read, and a null result leaves the card unchanged so the fetch can run
     * again.
     */
    private kotlin.Unit onCommentsLoaded(final TextView commentsTextView,
                                    final CommentsResult result, final Exception e) {
        if (result != null) {
            commentsLoaded = true;

            commentCount = result.getCount();

            // The tag holds the position this card had when it bound the view; if the view has
            // since been recycled for another row the positions differ and the count is not
            // written into the wrong card.
            if (commentCount > 0 && ((int) commentsTextView.getTag()) == getPosition()) {
                // Posting to the view runs the text update on the UI thread.
                commentsTextView.post(() -> updateCommentCount(commentsTextView));
            }
        }

        return null;
    }

    private void updateCommentCount(TextView commentsTextView) {
        commentsTextView.setText(ArticleTextHelper.buildTitleSpan(context, context.getString(R.string.font_roboto_regular),
                context.getString(R.string.icon_comments), String.valueOf(commentCount)));
    }


    /**
     * Static, so one width is shared by every card and is passed to DateUtils.timeAgo for each
     * bound date.
     */
    private static int dateWidth = 144;
    public static void setDateWidth(int text){
        dateWidth = text;
    }

    public ArticleCard(Context context, NewsStory story, SectionType sectionType, int layoutId, TextStyle textStyle) {
        super(context, sectionType, layoutId, textStyle);
        this.story = story;
        if(story != null && story.isDefCon()) {
            defCon = true;
        }
    }

    /**
     * Picks the image in priority order: substitute image, primary image, then the first related
     * Image whose reference type and container types are both PRIMARY; null when none matches or
     * related is null.
     */
    public static Image getHeroImage(NewsStory story){
        if(story.substituteImage != null) return story.substituteImage;
        if(story.primaryImage != null) return story.primaryImage;
        if(story.getRelated() != null) {
            for (Content item : story.getRelated()) {
                if(item instanceof Image) {
                    Image it = (Image) item;
                    if(it.getReferenceType() == ReferenceType.PRIMARY && it.getContainerTypes().contains(Image.ContainerType.PRIMARY)) return it;
                }
            }
        }

        return null;
    }

    /**
     * Title colour still goes through resolveTextColor, so a read story shows light grey instead
     * of white.
     */
    protected void applyDarkTheme(ArticleViewHolder holder) {
        holder.itemView.setBackgroundColor(Color.BLACK);
        holder.titleView.setTextColor(resolveTextColor(Color.WHITE));
        holder.comments.setTextColor(Color.WHITE);
        holder.timestamp.setTextColor(Color.WHITE);
        holder.galleryIndicator.setTextColor(Color.WHITE);
        holder.videoLength.setTextColor(Color.WHITE);
    }

    public boolean isDefCon() {
        return defCon;
    }

    public boolean isCompact() {
        return compact;
    }

    /**
     * Tags the view with this card's position for the check in onCommentsLoaded, shows the bare
     * comment icon, then fetches or shows the cached count; with no comments URL the icon alone
     * stays.
     */
    protected void bindCommentsIndicator(final TextView textView) {
        textView.setTag(getPosition());
        // set the initial value

        textView.setText(ArticleTextHelper.buildTitleSpan(context, context.getString(R.string.font_roboto_regular),
            context.getString(R.string.icon_comments), ""));
        if (commentsUrl == null) {
            return;
        }

        if (!commentsLoaded) {

            CommentService commentService = new CommentService(new CommentsRequest(commentsUrl)
                .withHttpClient(new okhttp3.OkHttpClient()));
            // The fetch is keyed by the story id; its result comes back in onCommentsLoaded.
            commentService.fetchCommentCount(story.getId().getValue(),
                (result, e) -> onCommentsLoaded(textView, result, e));
        } else if (commentCount > 0) {
            textView.setText(ArticleTextHelper.buildTitleSpan(context, context.getString(R.string.font_roboto_regular),
                context.getString(R.string.icon_comments), String.valueOf(commentCount)));
        }
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    /**
     * When defCon is true, defColor overrides the colour of each metadata view that is shown;
     * gallery stories then replace the comment and video indicators with a count of related items.
     */
    protected void bindMetadata(ArticleViewHolder holder, NewsStory story, boolean defCon,
                                int defColor) {
        // bind publish date string
        String dateString = DateUtils.timeAgo(story.getDateUpdated(), dateWidth, true);
        // A null date string hides the timestamp.
        if (dateString == null) {
            holder.timestamp.setVisibility(View.GONE);
        } else {
            if (defCon) {
                holder.timestamp.setTextColor(defColor);
            }
            bindDate(holder.timestamp, DateUtils.timeAgo(story.getDateUpdated(), dateWidth, true));
            holder.timestamp.setVisibility(View.VISIBLE);
        }

        if (story.containsVideo()) {
            if (defCon) {
                holder.videoLength.setTextColor(defColor);
            }
            bindVideoLength(holder.videoLength, story.getVideoLengthMilliseconds());
            holder.videoLength.setVisibility(View.VISIBLE);
        } else {
            holder.videoLength.setVisibility(View.GONE);
        }

        // bind comments indicator
        if (story.isCommentsAllowed()) {
            if (defCon) {
                holder.comments.setTextColor(defColor);
            }
            bindCommentsIndicator(holder.comments);
            holder.comments.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space in the info bar, unlike GONE.
            holder.comments.setVisibility(View.INVISIBLE);
        }

        // Runs after the comment and video steps, so for a gallery it hides both even if they were
        // just made visible.
        if (story instanceof ImageGallery) {
            holder.comments.setVisibility(View.GONE);
            holder.videoLength.setVisibility(View.GONE);
            holder.galleryIndicator.setVisibility(View.VISIBLE);
            // The gallery text is set only when related items exist; for example three related
            // items show the gallery icon followed by 3.
            if (story.getRelated() != null) {
                holder.galleryIndicator.setText(ArticleTextHelper.buildTitleSpan(context,
                    context.getString(R.string.font_roboto_regular),
                    context.getString(R.string.icon_gallery_indicator),
                    String.valueOf(story.getRelated().size())));
            }
        } else {
            holder.galleryIndicator.setVisibility(View.GONE);
        }
    }

    protected void bindKicker(NewsStory story, TextView kickerView) {
        // Hidden when the kicker is null, empty, or the card is compact; otherwise shown in upper
        // case.
        if (story.getKicker() == null || story.getKicker().equals("") || isCompact()) {
            kickerView.setVisibility(View.GONE);
        } else {
            kickerView.setText(story.getKicker().toUpperCase());
            kickerView.setVisibility(View.VISIBLE);
        }
    }

    protected void applyTheme(ArticleViewHolder holder) {
        if (isDefCon()) {
            applyDarkTheme(holder);
        } else {
            applyLightTheme(context, holder);
        }
    }

    /**
     * Builds one text of the upper-cased kicker plus a space, in the given colour and condensed
     * bold font, followed by the standfirst in the default text colour. For kicker world and
     * standfirst Text the result is WORLD Text, with kicker spans over 0 to 6 and the standfirst
     * span over 6 to 10.
     */
    protected void bindKickerSpans(Context context, NewsStory story, TextView view, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (story == null || context == null) {
            return;
        }

        if (story.getKicker() != null) {
            builder.append(story.getKicker().toUpperCase()).append(" ");
            builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Typeface font = TypefaceCache.getTypefaceFromAsset(context,
                context.getString(R.string.font_roboto_condensed_bold));
            builder.setSpan(new CustomTypefaceSpan("", font), 0,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (story.getStandFirst() != null) {
            // The standfirst span starts at the builder's current length, right after any kicker.
            int position = builder.length();
            builder.append(story.getStandFirst());
            builder.setSpan(new ForegroundColorSpan(getDefaultTextColor()), position,
                    builder.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(builder);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Whether the section shows its stories as cards rather than as a list; nothing sets card
     * style, so rows are laid out as a list.
     */
    protected boolean isCardStyle() {
        return false;
    }

    /**
     * Black unless resolveTextColor overrides it for a read or DEFCON story.
     */
    protected void applyDefaultTextColor(TextView textView) {
        setTextColorSafe(textView, Color.BLACK);
    }

    /**
     * Null views are skipped, so layouts that lack a view can still use this.
     */
    protected void setTextColorSafe(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(resolveTextColor(color));
        }
    }

    protected void bindDate(TextView dateView, String text) {

        dateView.setText(ArticleTextHelper.buildTitleSpan(context, context.getString(R.string.font_roboto_regular),
            context.getString(R.string.icon_clock), text));
    }

    /**
     * The headline builder gets the live and premium flags and the title's line height, then the
     * colour is applied through applyDefaultTextColor.
     */
    protected void bindTitle(NewsStory story, TextView titleView) {
        titleView.setText(ArticleTextHelper.buildHeadline(context,
            titleView,
            context.getString(R.string.font_roboto_condensed_bold),
            story.getTitle(),
            story.isLiveArticle(),
            story.getPaidStatus() == PaidStatus.PREMIUM,
            titleView.getLineHeight()));

        applyDefaultTextColor(titleView);
    }

    protected void bindUpdatedFlag(TextView updatedFlag, NewsStory story) {
        // Hides the flag whatever the story.
        updatedFlag.setVisibility(View.GONE);
    }

    protected void bindVideoIcon(NewsStory story, ImageView videoIcon) {
        if (story.containsVideo()) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A length of zero is shown as the live stream label; any other value goes through
     * DateUtils.formatDuration.
     */
    protected void bindVideoLength(TextView videoLengthView, int secondLength) {
        String durationText;
        if (secondLength == 0) {
            durationText = context.getString(R.string.live_video_stream);
        } else {
            durationText = DateUtils.formatDuration(secondLength);
        }

        videoLengthView.setText(ArticleTextHelper.buildTitleSpan(context, context.getString(R.string.font_roboto_regular),
            context.getString(R.string.icon_video), durationText));
    }

    /**
     * Only the title goes through resolveTextColor; the other views are set straight to
     * article_text_black.
     */
    protected void applyLightTheme(Context context, ArticleViewHolder holder) {
        holder.itemView.setBackgroundColor(Color.WHITE);
        holder.titleView.setTextColor(resolveTextColor(context.getResources().getColor(R.color.article_text_black)));
        holder.comments.setTextColor(context.getResources().getColor(R.color.article_text_black));
        holder.timestamp.setTextColor(context.getResources().getColor(R.color.article_text_black));
        holder.galleryIndicator.setTextColor(context.getResources().getColor(R.color.article_text_black));
        holder.videoLength.setTextColor(context.getResources().getColor(R.color.article_text_black));
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public boolean isSticky() {
        return true;
    }

    public NewsStory getStory() {
        return story;
    }

    protected int getDefaultTextColor() {
        return resolveTextColor(Color.BLACK);
    }

    /**
     * A read story is light grey whatever the theme; an unread DEFCON story is white; otherwise
     * the given default is kept. For example an unread story with defCon false and default black
     * stays black.
     */
    protected int resolveTextColor(int defaultColor) {
        int textColor = defaultColor;
        if (story.hasStoryBeenRead()) {
            textColor = Color.LTGRAY;
        } else {
            if (defCon) {
                textColor = Color.WHITE;
            }
        }
        return textColor;
    }

}
