/*
 * Runnable that has an IntentHandler process an intent and then calls completeIntent with the
 * separate wake intent, in that order, on whatever thread runs it.
 */
package messaging;

import android.content.Intent;

final class IntentDispatcher implements Runnable {
  private final Intent intent;
  private final Intent wakeIntent;
  private final IntentHandler service;

  IntentDispatcher(IntentHandler service, Intent intent, Intent wakeIntent) {
    this.service = service;
    this.intent = intent;
    this.wakeIntent = wakeIntent;
  }

  @Override
  public final void run() {
      service.processIntent(intent);
      // Runs only after processIntent returns normally; if processIntent throws, this call is
      // skipped.
      service.completeIntent(wakeIntent);
  }
}
