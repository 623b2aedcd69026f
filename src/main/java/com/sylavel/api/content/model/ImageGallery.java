package com.sylavel.api.content.model;

/** A photo gallery: a story whose related items are its images. */
public class ImageGallery extends NewsStory {
}
