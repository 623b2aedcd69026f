package analytics;

import connector.Connector.EventSink;
import measurement.Analytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers its own listener on construction; events whose names are in eventNames reach the sink
 * as event strings.
 */
public final class EventFilter {

  EventSink sink;
  private Analytics analytics;
  private FilteredEventListener listener;
  Set<String> eventNames;

  public EventFilter(Analytics analytics, EventSink sink) {
    this.sink = sink;
    this.analytics = analytics;
    listener = new FilteredEventListener(this);
    analytics.registerListener(listener);
    eventNames = new HashSet<>();
  }

}
