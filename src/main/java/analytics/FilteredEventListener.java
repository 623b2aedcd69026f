package analytics;

import android.os.Bundle;

import measurement.Analytics;

final class FilteredEventListener implements Analytics.EventListener2 {
  private final EventFilter filter;

  public FilteredEventListener(EventFilter filter) {
    this.filter = filter;
  }

  @Override
  public final void onEvent(String origin, String name, Bundle extras, long timestamp) {
    // Names outside the filter's set are dropped; the set starts empty, so nothing is forwarded
    // until names are added.
    if (!filter.eventNames.contains(name)) {
      return;
    }
    Bundle eventBundle = new Bundle();
    eventBundle.putString("events", BaseDownloadService.toEventsParam(name));
    filter.sink.dispatch(2, eventBundle);
  }
}
