/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final List<Object[]> listeners = new ArrayList<>();
    private final List<Event> responses = new ArrayList<>();

    public int on(String type, EventListener listener) {
        listeners.add(new Object[] {type, listener});
        return listeners.size() - 1;
    }

    public void emit(String type) { emit(type, null); }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type);
        if (properties != null) event.properties.putAll(properties);
        for (Object[] l : new ArrayList<>(listeners)) {
            if (l[0].equals(type)) ((EventListener) l[1]).processEvent(event);
        }
    }

    public void respond(Event event) { responses.add(event); }

    /** The events that listeners answered with respond(), oldest first. */
    public List<Event> getResponses() { return new ArrayList<>(responses); }
}
