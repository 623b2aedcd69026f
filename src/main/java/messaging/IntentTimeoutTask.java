/*
 * The timeout action scheduled by IntentTimeoutGuard: it logs a warning naming the intent's
 * action, then calls the guard's finish(), which ends the pending result if it is still open.
 */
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
    // String.valueOf turns a null action into "null", so the length sum below always works.
    String action = String.valueOf(intent.getAction());
    // 61 is the combined length of the two fixed strings, so the builder is sized exactly for the
    // message.
    Log.w("EnhancedIntentService",
        new StringBuilder(
            action.length() + 61)
            .append("Service took too long to process intent: ")
            .append(action)
            .append(" App may get closed.")
            .toString());
    guard.finish();
  }
}
