/*
 * The three states a content item can be in: LIVE, DRAFT or KILLED.
 */
package com.sylavel.api.content.model;

public enum ContentStatus {
    LIVE,
    DRAFT,
    KILLED
}
