/*
 * Stand-in for com.nielsen.app.sdk.AppSdk of the Nielsen App SDK (closed): keeps the metadata it is given.
 */
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

public class AppSdk {
    private final JSONObject config;
    private JSONObject metadata;
    private String id3;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.config = config;
    }

    public String getMeterVersion() {
        return "stand-in";
    }

    public void loadMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public void sendID3(String payload) {
        id3 = payload;
    }
}
