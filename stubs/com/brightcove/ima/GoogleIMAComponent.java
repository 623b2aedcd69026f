/* Stand-in for the Brightcove IMA plugin (com.brightcove.ima.GoogleIMAComponent): called members only. It
 * asks for the ads of each video set on the view ("adsRequestForVideo"), as the plugin does; no ad is played. */
package com.brightcove.ima;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class GoogleIMAComponent {
    private final VideoAdPlayer videoAdPlayer = new VideoAdPlayer() {};

    public GoogleIMAComponent(BaseVideoView videoView, EventEmitter emitter, boolean useAdRules) {
        emitter.on("didSetVideo", event -> emitter.emit("adsRequestForVideo"));
    }

    public VideoAdPlayer getVideoAdPlayer() { return videoAdPlayer; }
}
