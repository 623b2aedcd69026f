/*
 * Keeps a sink and a set of event names, and registers a FilteredEventListener with the
 * measurement SDK so that events whose names are in the set reach the sink.
 */
package analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

public final class EventFilter {

  AnalyticsConnectorListener sink;
  private AppMeasurementSdk analytics;
  private FilteredEventListener listener;
  /**
   * Starts empty, so no event is forwarded until names are added.
   */
  Set<String> eventNames;

  public EventFilter(AppMeasurementSdk analytics, AnalyticsConnectorListener sink) {
    this.sink = sink;
    this.analytics = analytics;
    listener = new FilteredEventListener(this);
    analytics.registerOnMeasurementEventListener(listener);
    eventNames = new HashSet<>();
  }

}
