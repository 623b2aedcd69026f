/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    public final Map<String, Object> properties = new HashMap<>();
    private final String type;

    public Event(String type) { this.type = type; }

    public String getType() { return type; }
}
