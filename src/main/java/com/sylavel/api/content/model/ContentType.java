package com.sylavel.api.content.model;

/**
 * The content API's contentType values; the names match the JSON exactly.
 */
public enum ContentType {
    NEWS_STORY,
    IMAGE_GALLERY,
    IMAGE,
    VIDEO,
    IFRAME,
    HTML,
    AD,
    EMPTY,
    BLOB,
    PROMO,
    COLLECTION,
    OTHER
}
