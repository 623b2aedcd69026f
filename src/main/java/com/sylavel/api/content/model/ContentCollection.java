/*
 * Holds a collection's metadata (title, categories, domains, authors, keywords, status, origin)
 * alongside a lazily created list of related content. Of its fields, only the related-content list
 * has its own methods here.
 */
package com.sylavel.api.content.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents a container to hold Content objects.
 */
public class ContentCollection extends AbstractContent {

    private String id;
    private String title;
    private String primaryCategory;
    private List<String> categories;
    private List<DomainLink> domainLinks;
    private List<String> domains;
    private List<String> authors;
    private Date dateLive;
    private List<String> keywords;
    private ContentStatus status;
    private ContentType contentType;
    private String originId;
    private String origin;
    private String paidStatus;
    private List<Content> relatedContent;

    /**
     * Creates the list on the first call, so getRelatedContent returns null until something is
     * added; null and duplicate entries are appended as given.
     */
    public void addRelatedContent(Content content) {
        if (relatedContent == null) {
            relatedContent = new ArrayList<Content>();
        }
        relatedContent.add(content);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change this
     * collection.
     */
    public List<Content> getRelatedContent() {
        return relatedContent;
    }

    @Override
    public Id getId() {
        return null;
    }

    @Override
    public ContentType getContentType() {
        return null;
    }
}
