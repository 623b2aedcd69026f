package analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Forwards analytics events that are not from the "crash" origin and pass the event name check
 * to an event sink.
 */
public final class EventLogger {

  AnalyticsConnectorListener sink;
  private AppMeasurementSdk analytics;
  private LoggingEventListener listener;

  /**
   * Constructing a logger registers its listener at once, so events start reaching the sink from
   * this point.
   */
  public EventLogger(AppMeasurementSdk analytics, AnalyticsConnectorListener sink) {
    this.sink = sink;
    this.analytics = analytics;
    listener = new LoggingEventListener(this);
    analytics.registerOnMeasurementEventListener(listener);
  }
}
