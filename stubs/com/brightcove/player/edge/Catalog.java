/* Stand-in for the Brightcove Player SDK for Android (com.brightcove.player): called members only. A video
 * found through the Catalog is played by a view that keeps it and reports its state through the emitter;
 * there is no decoder and no Brightcove server here. */
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

/** Finds a video of an account: here every id with an account and a policy key is found, on the main looper. */
public class Catalog {
    private final EventEmitter emitter;
    private final String account;
    private final String policyKey;

    public Catalog(EventEmitter emitter, String account, String policyKey) {
        this.emitter = emitter;
        this.account = account;
        this.policyKey = policyKey;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        answer(new Video(videoId, null), listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        answer(new Video(null, referenceId), listener);
    }

    private void answer(Video video, VideoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(policyKey)) {
                listener.onError("account and policy key are required");
            } else {
                listener.onVideo(video);
            }
        });
    }
}
