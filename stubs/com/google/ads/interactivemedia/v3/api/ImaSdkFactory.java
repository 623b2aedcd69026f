/* Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3.api): called members only; no ads. */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * A single shared factory whose containers and requests only keep what is set on them; nothing is
 * loaded or checked.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() { return INSTANCE; }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer() {
            private VideoAdPlayer player;
            private ViewGroup container;
            public void setPlayer(VideoAdPlayer p) { player = p; }
            public VideoAdPlayer getPlayer() { return player; }
            public void setAdContainer(ViewGroup c) { container = c; }
            public ViewGroup getAdContainer() { return container; }
        };
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest() {
            private String url;
            private AdDisplayContainer container;
            public void setAdTagUrl(String u) { url = u; }
            public String getAdTagUrl() { return url; }
            public void setAdDisplayContainer(AdDisplayContainer c) { container = c; }
            public AdDisplayContainer getAdDisplayContainer() { return container; }
        };
    }
}
