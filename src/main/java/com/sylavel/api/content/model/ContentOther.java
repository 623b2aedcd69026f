package com.sylavel.api.content.model;

/** Content of a type that the app does not show. */
public class ContentOther extends AbstractContent {
}
