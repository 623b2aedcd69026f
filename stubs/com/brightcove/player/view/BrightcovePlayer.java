/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.view;

import android.app.Activity;
import android.os.Bundle;

/** An activity that holds one Brightcove video view, set by the subclass before onCreate. */
public class BrightcovePlayer extends Activity {
    protected BaseVideoView brightcoveVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (brightcoveVideoView != null) brightcoveVideoView.pause();
    }

    public BaseVideoView getBrightcoveVideoView() { return brightcoveVideoView; }
}
