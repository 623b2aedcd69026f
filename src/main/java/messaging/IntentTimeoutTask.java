package messaging;

import android.content.Intent;
import android.util.Log;

final class IntentTimeoutTask implements Runnable {
  private final Intent intent;
  private final IntentTimeoutGuard guard;

  IntentTimeoutTask(IntentTimeoutGuard guard,
    Intent intent) {
    this.guard = guard;
    this.intent = intent;
  }

  @Override
  public final void run() {
    IntentTimeoutGuard intentTimeoutGuard = guard;
    // String.valueOf turns a null action into "null", so logging never fails on a missing action.
    String valueOf = String.valueOf(intent.getAction());
    // Capacity 61 is the fixed text: 41 characters before the action plus 20 after.
    Log.w("EnhancedIntentService",
        new StringBuilder(
            valueOf.length() + 61)
            .append("Service took too long to process intent: ")
            .append(valueOf)
            .append(" App may get closed.")
            .toString());
    intentTimeoutGuard.finish();
  }
}
