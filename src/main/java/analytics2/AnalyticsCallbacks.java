/*
 * Abstract adapter with empty bodies for the RecordListener and AnalyticsObserver callbacks, plus
 * timer and listener hooks that no interface declares. Subclasses override only the events they
 * need. No method keeps state.
 */
package analytics2;

import network.Request;
import push.message.Media;
import events.Event;

public abstract class AnalyticsCallbacks implements LogTags, RecordListener, AnalyticsObserver {
    @Override
    public void onRecord(Media analytic) {
    }

    @Override
    public void onStart(Request request) {

    }

    @Override
    public void onComplete(Request request, final boolean success) {

    }

    @Override
    public void onError (Request request) {

    }

    public void onTick(long millisUntilFinished) {

    }

    public void onDelay(long millisUntilFinished) {

    }

    public void onTimeout(long millisUntilFinished) {

    }

    public void addListener(Event listener) {

    }

    public void removeListener(Event listener) {

    }
}
