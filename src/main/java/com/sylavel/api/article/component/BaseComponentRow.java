package com.sylavel.api.article.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.PageSelectListener;
import app.article.rows.TextStyle;

/**
 * Base for one row in an article or section list. A subclass supplies its layout, view holder and
 * binding. The defaults here make a row that is not sticky, not clickable and spans one column.
 */
public abstract class BaseComponentRow {
    public Context context;

    protected int layoutId;

    private int spanSize = 1;
    public TextStyle titleStyle;

    private final SectionType sectionType;

    private int position;

    private PageSelectListener clickListener;

    private RecyclerView.ViewHolder viewHolder;


    public BaseComponentRow(Context context, SectionType sectionType, @LayoutRes int layoutId, TextStyle listener) {
        this.sectionType = sectionType;
        this.context = context;
        this.layoutId = layoutId;
        this.titleStyle = listener;
    }

    /**
     * Keeps the created holder so dispatchClick can read its adapter position later. Subclasses
     * that override this without calling super leave the stored holder null, and dispatchClick
     * then does nothing.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        viewHolder = newViewHolder(LayoutInflater.from(this.context).inflate(this.layoutId, parent, false));

        return viewHolder;
    }

    protected abstract RecyclerView.ViewHolder newViewHolder(View inflatedView);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder);

    public abstract boolean isFullWidth();

    /**
     * Most components will not be pinned in place
     */
    public boolean isSticky() {
        return false;
    }


    /**
     * Most components will not do anything on click
     */
    public boolean isClickable() {
        return false;
    }

    public int getPosition() {
        return position;
    }

    public SectionType getSectionType() {
        return sectionType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    /**
     * Reports the holder's current adapter position, not the value given to setPosition. Does
     * nothing until a click listener is set and a holder has been created by createViewHolder
     * above.
     */
    public void dispatchClick() {
        if (clickListener != null && viewHolder != null) {
            clickListener.onPageSelected(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Sets the position within the Section that the component is located
     *
     * @param position the position in the Section
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setClickListener(PageSelectListener pageSelectListener) {
        clickListener = pageSelectListener;
    }

    /**
     * Can be used to override the span size for any type of presentation style
     *
     * @param spans the number of spans to use instead of the span size of any presentation style
     */
    public void setSpanSize(int spans) {
        spanSize = spans;
    }

    /**
     * If the Component does something the click event should be handled here
     *
     * @param row  the row that opened the click event and did something
     * @param view the view that was clicked
     */
    public void onRowClick(BaseComponentRow row, View view) {
    }

    public void onPause() {
    }

    /**
     * Retries loading for this row
     */
    public void onRefresh() {

    }

    public void onAttachedToWindow() {

    }

    public void onHide() {

    }

    /**
     * Kinds of row. Each subclass passes one to the constructor, and it is final for that row.
     */
    public enum SectionType {
        TITLE,
        SUBTITLE,
        KICKER,
        IMAGE,
        DESCRIPTION,
        TIME_POSTED,
        RELATED_CONTENT,
        CATEGORY,
        COMMENT,
        COMMENTS_BUTTON,
        MEDIA_BUCKET,
        BYLINE,
        SEPARATOR,
        EMPTY,
        EMPTY_TOOLBAR,
        PROMO,
        FOOTER,
        WEBVIEW,
        VIDEO,
        IFRAME,
        ROLCOVBANNER,
        ROLCOVROW,
        HERO, LOGO_BYLINE_TIME_POSTED, STANDFIRST, ADVERTISEMENT,
        BULLET_LIST,

        SECTION_HERO,
        SECTION_DEFCON,
        SECTION_STANDFIRST,
        SECTION_CROSSWORD,
        SECTION_WEATHER,
        SECTION_THUMBNAIL,
        ROLLING_COV_EXPAND,
        ROLLING_COV_KEYEVENTS_HEADER,
        ROLLING_COV_KEYEVENTS,
        EXPAND_BUTTON, QUOTES,
        ROLLING_COV_LIVEFEED,
        ROW_NATIVE_TWITTER,
        YOUTUBE_NATIVE,
        SECTION_MYNEWS, SECTION_CONTAINER, SECTION_DEEPLINK, SECTION_SCORECARD, SECTION_THUMBNAIL_STANDFIRST,
        SECTION_DEFCON_V2, SECTION_FULLWIDTH_STANDFIRST, SECTION_DEEPLINK_SC,
        IMAGE_GALLERY_IMAGES_LIST, NEXT_ARTICLE, SECTION_SC_LOCKOUT, SECTION_SOO_WIDGET, SECTION_FIFA_WIDGET,
        SECTION_CRICKET_WIDGET, SECTION_TEST_MATCH_WIDGET, SECTION_T20I_WIDGET, SECTION_ODI_WIDGET, SECTION_CRICKET_LIVE_WIDGET, SECTION_IMAGE_BANNER
    }
}
