/*
 * Plain holder for one article. It is filled through setters, read through several getter names
 * that share the same fields, and passed between screens as a Parcelable that carries every field
 * except the edition.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of an issue's page database (ARTICLE_ARTICLE): headlines, byline, text, page and the
 * article it continues to. Search results carry the edition they were found in.
 */
public class Article implements Parcelable {
    private String articleId;
    private String headline1;
    private String headline2;
    private String byline;
    private String content;
    private String continuationTo;
    private int pageNo;
    /**
     * Not written to the parcel, so an article rebuilt from a parcel has no edition, and getDate
     * then returns null.
     */
    private transient Edition edition;

    public Article() {
    }

    public void setArticleId(String articleId) { this.articleId = articleId; }
    public void setHeadline1(String headline1) { this.headline1 = headline1; }
    public void setHeadline2(String headline2) { this.headline2 = headline2; }
    public void setByline(String byline) { this.byline = byline; }
    public void setContent(String content) { this.content = content; }
    public void setContinuationTo(String continuationTo) { this.continuationTo = continuationTo; }
    public void setPageNo(int pageNo) { this.pageNo = pageNo; }
    public void setEdition(Edition edition) { this.edition = edition; }

    public String getId() { return articleId; }
    public int getPage() { return pageNo; }
    /**
     * Several getters are aliases: getHeadline and getTitle both return headline1, getSubheadline
     * matches getPrefix, and getText matches getContent.
     */
    public String getHeadline() { return headline1; }
    public String getTitle() { return headline1; }
    /** The second headline, shown before the text in search results. */
    public String getPrefix() { return headline2; }
    public String getSubheadline() { return headline2; }
    public String getText() { return content; }
    public String getContent() { return content; }
    public String getByline() { return byline; }
    public String getContinuationTo() { return continuationTo; }
    public Edition getEdition() { return edition; }
    public String getDate() { return edition != null ? edition.getDate() : null; }

    /**
     * Zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Writes six strings and then the page number; createFromParcel must read them back in exactly
     * this order, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(articleId);
        out.writeString(headline1);
        out.writeString(headline2);
        out.writeString(byline);
        out.writeString(content);
        out.writeString(continuationTo);
        out.writeInt(pageNo);
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            // Sets the private fields directly instead of going through the setters, so edition
            // stays null.
            Article a = new Article();
            a.articleId = in.readString();
            a.headline1 = in.readString();
            a.headline2 = in.readString();
            a.byline = in.readString();
            a.content = in.readString();
            a.continuationTo = in.readString();
            a.pageNo = in.readInt();
            return a;
        }

        @Override
        public Article[] newArray(int size) { return new Article[size]; }
    };
}
