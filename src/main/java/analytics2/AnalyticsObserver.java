/*
 * Callbacks for a Request that starts, completes with a boolean flag, or fails.
 */
package analytics2;

import network.Request;

public interface AnalyticsObserver {
    void onStart(Request request);
    void onComplete(Request request, boolean error);
    void onError(Request request);
}
