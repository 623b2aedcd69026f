package com.sylavel.api.content.model;

/** A collection as a section lists it. */
public class CollectionType extends AbstractContent {
}
