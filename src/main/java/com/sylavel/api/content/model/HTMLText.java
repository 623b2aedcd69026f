package com.sylavel.api.content.model;

/** A paragraph of a story's body, as HTML. */
public class HTMLText extends AbstractContent {

    private String html;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
