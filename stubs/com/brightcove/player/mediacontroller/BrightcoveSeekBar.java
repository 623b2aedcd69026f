/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.mediacontroller;

import java.util.ArrayList;
import java.util.List;

public class BrightcoveSeekBar {
    private final List<Integer> markers = new ArrayList<>();

    public void addMarker(int millis) { markers.add(millis); }

    public List<Integer> getMarkers() { return new ArrayList<>(markers); }
}
