/*
 * Receives measurement events for an EventLogger and passes on those with a non-null origin other
 * than "crash" and a name that EventNameRules accepts, sending them to the sink as message type 3.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

final class LoggingEventListener implements AppMeasurementSdk.OnEventListener {
  private final EventLogger logger;

  public LoggingEventListener(EventLogger logger) {
    this.logger = logger;
  }

  @Override
  public final void onEvent(String origin, String name, Bundle extras, long timestamp) {
    if (origin == null || origin.equals("crash")) {
      return;
    }
    if (!EventNameRules.isAllowedEvent(name)) {
      return;
    }
    // The message carries the name and timestamp, with the original extras nested under "params".
    Bundle eventBundle = new Bundle();
    eventBundle.putString("name", name);
    eventBundle.putLong("timestampInMillis", timestamp);
    eventBundle.putBundle("params", extras);
    logger.sink.onMessageTriggered(3, eventBundle);
  }
}
