/*
 * Batches release calls onto the main thread. register adds a Releasable to a pending set, and
 * adding to an empty set posts one task that releases every pending item and empties the set.
 * Every method asserts it runs on the main thread, so the set is never touched concurrently.
 */
package pool;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import checks.Assertions;

public class ReleaseManager {
  private static ReleaseManager instance;

  private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

  private final Set<Releasable> pending = new HashSet<>();

  private final Runnable releaseTask =
          new Runnable() {
            @Override
            public void run() {
              assertMainThread();
              for (Releasable releasable : pending) {
                releasable.release();
              }
              pending.clear();
            }
          };

  public static synchronized ReleaseManager getInstance() {
    if (instance == null) {
      instance = new ReleaseManager();
    }

    return instance;
  }

  public void unregister(Releasable releasable) {
    assertMainThread();
    pending.remove(releasable);
  }

  public void register(Releasable releasable) {
    assertMainThread();
    if (!pending.add(releasable)) {
      return;
    }
    // Only the change from empty to one entry posts, so items registered before the task runs
    // share a single post.
    if (pending.size() == 1) {
      mainThreadHandler.post(releaseTask);
    }
  }

  private static void assertMainThread() {
    Assertions.checkState(Looper.getMainLooper().getThread() == Thread.currentThread());
  }

  public interface Releasable {
    void release();
  }
}
