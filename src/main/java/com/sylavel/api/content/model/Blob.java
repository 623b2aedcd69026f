package com.sylavel.api.content.model;

/** A block of content that the app does not show. */
public class Blob extends AbstractContent {
}
