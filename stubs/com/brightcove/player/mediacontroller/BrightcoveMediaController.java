/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.mediacontroller;

import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BaseVideoView;

public class BrightcoveMediaController {
    private final BaseVideoView videoView;
    private final BrightcoveSeekBar seekBar = new BrightcoveSeekBar();

    public BrightcoveMediaController(BaseVideoView videoView) { this.videoView = videoView; }

    public int addListener(String type, EventListener listener) {
        return videoView.getEventEmitter().on(type, listener);
    }

    public BrightcoveSeekBar getBrightcoveSeekBar() { return seekBar; }
}
