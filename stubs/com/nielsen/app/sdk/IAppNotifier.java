/*
 * Stand-in for com.nielsen.app.sdk.IAppNotifier of the Nielsen App SDK (closed).
 */
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
