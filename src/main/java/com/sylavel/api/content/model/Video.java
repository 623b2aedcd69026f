/*
 * Holds a video item's caption, link, player id, duration and images, plus a cached display time.
 * addImage creates the image list on first use, and getImage returns its first entry or null.
 */
package com.sylavel.api.content.model;

import java.util.ArrayList;
import java.util.List;

public class Video extends AbstractContent {

    private String caption;
    private String link;
    private String ooyalaId;
    /** Milliseconds. */
    private int duration;
    /**
     * Null until the first addImage or until deserialization fills it, so getImages may return
     * null.
     */
    private ArrayList<Image> images;
    /** The relative time shown for this video, kept once made. */
    private transient String dateUpdatedFormatted;

    /**
     * The first of the video's images, or null.
     */
    public Image getImage() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    public List<Image> getImages() {
        return images;
    }

    public void addImage(Image image) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(image);
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOoyalaId() {
        return ooyalaId;
    }

    public void setOoyalaId(String ooyalaId) {
        this.ooyalaId = ooyalaId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDateUpdatedFormatted() {
        return dateUpdatedFormatted;
    }

    public void setDateUpdatedFormatted(String dateUpdatedFormatted) {
        this.dateUpdatedFormatted = dateUpdatedFormatted;
    }
}
