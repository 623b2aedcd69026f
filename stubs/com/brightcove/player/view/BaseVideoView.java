/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoView extends FrameLayout {
    protected final EventEmitter eventEmitter = new EventEmitter();
    protected VideoDisplayComponent videoDisplay;
    private final List<Video> playlist = new ArrayList<>();
    private BrightcoveMediaController mediaController;
    private boolean playing;

    public BaseVideoView(Context context) { super(context); }
    public BaseVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public EventEmitter getEventEmitter() { return eventEmitter; }
    public VideoDisplayComponent getVideoDisplay() { return videoDisplay; }
    public void setMediaController(BrightcoveMediaController controller) { this.mediaController = controller; }
    public BrightcoveMediaController getBrightcoveMediaController() { return mediaController; }

    public void add(Video video) {
        playlist.add(video);
        eventEmitter.emit("didSetVideo");
    }

    public List<Video> getList() { return new ArrayList<>(playlist); }

    public void start() {
        if (playlist.isEmpty()) return;
        playing = true;
        eventEmitter.emit("play");
    }

    public void pause() {
        playing = false;
        eventEmitter.emit("pause");
    }

    public boolean isPlaying() { return playing; }
}
