/*
 * Mutable record of one clipping, with several setters and getters that are aliases over the same
 * fields, so different screens can fill it under their own names. Title and content never hold
 * null.
 */
package model;

import android.graphics.Rect;

/**
 * A clipping cut from a page: the cropped image (the crop screen answers with its file as the
 * result's action), title and text, page, rect on the page and the issue it belongs to. Stored in
 * app.herald.ClippingDatabase.
 */
public class ClippingItem {
    private int id;
    private String newsfeedId;
    private String uriPath;
    private String title = "";
    private String content = "";
    private String articleId;
    private String url;
    private int pageNum;
    private boolean landscape;
    private Rect clippedRect;
    private boolean fromArticle;
    private boolean image;
    /**
     * Defaults are id 0, page 0 and every flag false until set.
     */
    private boolean valid;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNewsfeedId() { return newsfeedId; }
    public void setNewsfeedId(String newsfeedId) { this.newsfeedId = newsfeedId; }

    public String getUriPath() { return uriPath; }
    public void setUriPath(String uriPath) { this.uriPath = uriPath; }
    public String getImagePath() { return uriPath; }
    /**
     * setAction writes the same field as setUriPath, so getImagePath and getUriPath return
     * whichever value was set last.
     */
    public void setAction(String imagePath) { this.uriPath = imagePath; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title == null ? "" : title; }
    /**
     * setHeadline goes through setTitle, so it gets the same null handling.
     */
    public void setHeadline(String headline) { setTitle(headline); }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content == null ? "" : content; }
    public String getDescription() { return content; }
    public String getText() { return content; }
    /**
     * setDate and setLabel both overwrite content: setDate("a") followed by setLabel("b") leaves
     * getContent, getText and getDescription all returning "b".
     */
    public void setDate(String date) { setContent(date); }
    public void setLabel(String label) { setContent(label); }

    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getPage() { return pageNum; }
    /**
     * setPageNumber is another name for setPageNum, and getPage reads the same field.
     */
    public void setPageNumber(int pageNumber) { this.pageNum = pageNumber; }

    public boolean isLandscape() { return landscape; }
    public void setLandscape(boolean landscape) { this.landscape = landscape; }
    /**
     * Stores the inverse: setSinglePage(true) makes isLandscape false, and setSinglePage(false)
     * makes it true.
     */
    public void setSinglePage(boolean singlePage) { this.landscape = !singlePage; }

    public Rect getClippedRect() { return clippedRect; }
    public void setClippedRect(Rect clippedRect) { this.clippedRect = clippedRect; }
    public Rect getRect() { return clippedRect; }
    /**
     * setRect and setClippedRect share one field and keep the Rect as given, without copying it.
     */
    public void setRect(Rect rect) { this.clippedRect = rect; }

    public boolean isFromArticle() { return fromArticle; }
    public void setFromArticle(boolean fromArticle) { this.fromArticle = fromArticle; }
    public boolean isImage() { return image; }
    public void setImage(boolean image) { this.image = image; }
    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }
}
