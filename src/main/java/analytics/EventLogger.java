package analytics;

import connector.Connector.EventSink;
import measurement.Analytics;

/**
 * Forwards analytics events that are not from the "crash" origin and pass the event name check
 * to an event sink.
 */
public final class EventLogger {

  EventSink sink;
  private Analytics analytics;
  private LoggingEventListener listener;

  /**
   * Constructing a logger registers its listener at once, so events start reaching the sink from
   * this point.
   */
  public EventLogger(Analytics analytics, EventSink sink) {
    this.sink = sink;
    this.analytics = analytics;
    listener = new LoggingEventListener(this);
    analytics.registerListener(listener);
  }
}
