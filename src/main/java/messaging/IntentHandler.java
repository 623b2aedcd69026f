package messaging;

import android.content.Intent;

/**
 * Handles one delivered intent, then completes its wake-up intent.
 */
interface IntentHandler {
  void processIntent(Intent intent);

  void completeIntent(Intent wakeIntent);
}
