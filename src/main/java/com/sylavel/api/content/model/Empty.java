package com.sylavel.api.content.model;

/** An empty slot in a section. */
public class Empty extends AbstractContent {
}
