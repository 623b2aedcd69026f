/*
 * Receives measurement events for an EventFilter and passes on only names found in the filter's
 * eventNames set, sending them to the sink as message type 2 with the name converted by
 * EventNameRules into an "events" string.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

final class FilteredEventListener implements AppMeasurementSdk.OnEventListener {
  private final EventFilter filter;

  public FilteredEventListener(EventFilter filter) {
    this.filter = filter;
  }

  @Override
  public final void onEvent(String origin, String name, Bundle extras, long timestamp) {
    if (!filter.eventNames.contains(name)) {
      return;
    }
    Bundle eventBundle = new Bundle();
    eventBundle.putString("events", EventNameRules.toEventsParam(name));
    filter.sink.onMessageTriggered(2, eventBundle);
  }
}
