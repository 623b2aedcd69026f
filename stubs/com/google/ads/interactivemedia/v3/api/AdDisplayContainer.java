/* Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api): called members only; no ads. */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainer {
    void setPlayer(VideoAdPlayer player);
    VideoAdPlayer getPlayer();
    void setAdContainer(ViewGroup container);
    ViewGroup getAdContainer();
}
