/*
 * Holds an image item's link, format, caption, pixel size, image and reference types, and the
 * containers it may appear in, each with plain accessors.
 */
package com.sylavel.api.content.model;

import java.util.Collection;

public class Image extends AbstractContent {

    /** Where an image may be shown; other values in the JSON read as null. */
    public enum ContainerType {
        PRIMARY
    }

    private String link;
    private String format;
    private String caption;
    /**
     * Ints default to 0 when never set, so a width or height of 0 can mean the value was absent.
     */
    private int width;
    private int height;
    private ImageType imageType;
    private ReferenceType referenceType;
    /**
     * Null when unset, and its entries may themselves be null by ContainerType's rule, so check
     * both before use.
     */
    private Collection<ContainerType> containerTypes;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(ReferenceType referenceType) {
        this.referenceType = referenceType;
    }

    /**
     * Returns the stored collection itself, so a caller's changes reach this image.
     */
    public Collection<ContainerType> getContainerTypes() {
        return containerTypes;
    }

    public void setContainerTypes(Collection<ContainerType> containerTypes) {
        this.containerTypes = containerTypes;
    }
}
