// Stand-in for Firebase's analytics connector (com.google.firebase:firebase-analytics-interop, not served): what the
// connector's listeners hand events on to. Called members only.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    /** Receives a message (2: filtered events, 3: a logged event) with its extras. */
    interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
