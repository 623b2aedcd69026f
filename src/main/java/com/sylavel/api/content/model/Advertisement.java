package com.sylavel.api.content.model;

/** An ad slot in a section. */
public class Advertisement extends AbstractContent {
}
