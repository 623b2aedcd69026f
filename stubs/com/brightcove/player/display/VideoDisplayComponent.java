/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.display;

import com.brightcove.player.event.EventEmitter;

public class VideoDisplayComponent {
    protected final EventEmitter eventEmitter;

    public VideoDisplayComponent(EventEmitter eventEmitter) { this.eventEmitter = eventEmitter; }
}
