/*
 * Stand-in for com.adobe.mobile.Config of Adobe's Mobile Library 4.x (closed).
 */
package com.adobe.mobile;

import android.content.Context;

public final class Config {
    private static Context context;

    private Config() {}

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
