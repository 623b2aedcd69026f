/*
 * Holds the id, content type, title, source and two date strings that content items share, with
 * plain getters and setters and no checks. getId and getContentType fulfil the Content interface,
 * and ContentFactory sets the content type right after it creates a subclass.
 */
package com.sylavel.api.content.model;

/**
 * The fields that every content item shares. Dates are kept as the API's ISO strings.
 */
public abstract class AbstractContent implements Content {

    /**
     * Every field stays null until set; nothing here assigns a default.
     */
    private Id id;
    private ContentType contentType;
    private String title;
    private String originalSource;
    private String dateUpdated;
    private String dateLive;

    @Override
    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalSource() {
        return originalSource;
    }

    public void setOriginalSource(String originalSource) {
        this.originalSource = originalSource;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getDateLive() {
        return dateLive;
    }

    public void setDateLive(String dateLive) {
        this.dateLive = dateLive;
    }
}
