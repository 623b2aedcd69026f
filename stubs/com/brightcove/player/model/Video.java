/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.model;

public class Video {
    private final String id;
    private final String referenceId;

    public Video(String id, String referenceId) {
        this.id = id;
        this.referenceId = referenceId;
    }

    public String getId() { return id; }
    public String getReferenceId() { return referenceId; }
}
