/*
 * Pairs a broadcast PendingResult with a timeout: the constructor schedules an IntentTimeoutTask
 * for 9000 ms later, and finish() ends the pending result and cancels that task. An explicit
 * finish() or the timeout, whichever comes first, ends the result; because finish() is
 * synchronized and checks the flag, every later call does nothing.
 */
package messaging;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class IntentTimeoutGuard {

  final Intent intent;
  private final ScheduledFuture<?> timeoutFuture;
  private final BroadcastReceiver.PendingResult pendingResult;
  private boolean finished;

  IntentTimeoutGuard(Intent intent, BroadcastReceiver.PendingResult pendingResult,
    ScheduledExecutorService executorService) {
    this.intent = intent;
    this.pendingResult = pendingResult;
    this.finished = false;

    this.timeoutFuture = executorService.schedule(
        new IntentTimeoutTask(this, intent), 9000L, TimeUnit.MILLISECONDS);
  }

  synchronized final void finish() {
    if (!finished) { // finishes the pending result and cancels the timeout only once
      pendingResult.finish();
      // cancel(false) does not interrupt a timeout task that is already running; that task's own
      // finish() call then finds finished set.
      timeoutFuture.cancel(false);
      finished = true;
    }
  }
}
