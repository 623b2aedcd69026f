/*
 * Holds an embedded iframe item's body, type, caption, description, source URL and size, each with
 * a plain getter and setter.
 */
package com.sylavel.api.content.model;

import com.google.gson.annotations.SerializedName;

public class IFrame extends AbstractContent {

    private String body;
    /**
     * Gson fills this field from the JSON key "type", which is separate from the inherited
     * contentType.
     */
    @SerializedName("type")
    private String iframeType;
    private String caption;
    private String description;
    private String iframeUrl;
    /**
     * Width and height are strings, so callers must parse them; nothing here checks that they are
     * numeric.
     */
    private String width;
    private String height;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIframeType() {
        return iframeType;
    }

    public void setIframeType(String iframeType) {
        this.iframeType = iframeType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIframeUrl() {
        return iframeUrl;
    }

    public void setIframeUrl(String iframeUrl) {
        this.iframeUrl = iframeUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
