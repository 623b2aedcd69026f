/*
 * Runs work off the main thread. submit wraps a Runnable in a PSTask whose job reports
 * RuntimeExceptions and removes itself from mJobs when it ends. addToQueue then sends it to a
 * three-thread pool, or to one serial thread for single operations, and records its Future in
 * mJobs so removeFromQueue can cancel it. Calls made off the main thread run the Runnable inline
 * and return null unless isQueueTask is set. submitOnUiThread posts work to the main thread.
 */
package com.sollario.reader_sdk.component.threading;

import android.os.Looper;

import com.google.android.gms.tasks.TaskExecutors;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PSThreadManager implements IThreadManager {

    private static final String TAG = "PSThreadManager";

    /**
     * Created lazily in getInstance, without locking.
     */
    private static PSThreadManager mInstance;

    /**
     * Maps each queued task to its Future. It is guarded by locking the map itself, and entries
     * leave through the job's finally block or removeFromQueue.
     */
    private final HashMap<ITask, Future> mJobs = new HashMap<>();

    private ExecutorService mDefaultExecutorService = Executors.newFixedThreadPool(3);

    /**
     * Tasks sent here as single operations run one at a time, in submission order.
     */
    private final ExecutorService mSingleExecutorService = Executors.newSingleThreadExecutor();

    // Main-thread executor from the Play Services tasks library
    private final Executor mUiExecutorService = TaskExecutors.MAIN_THREAD;

    private PSThreadManager() {
    }

    public static PSThreadManager getInstance() {
        if (mInstance == null) {
            mInstance = new PSThreadManager();
        }

        return mInstance;
    }

    public static boolean isOnUiThread() {
        return isOnUiThread(null);
    }

    @Override
    public void addToQueue(ITask task) {
        try {
            addToQueue(task, false);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    @Override
    public void getActiveThreads() {

    }

    @Override
    public void removeFromQueue(ITask task) {
        try {
            Future future;
            synchronized (mJobs) {
                future = mJobs.get(task);
            }
            if (future != null) {
                // Passing true interrupts the job if it is already running. Tasks that have
                // finished or were never queued have no entry, so nothing happens.
                future.cancel(true);
                synchronized (mJobs) {
                    mJobs.remove(task);
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    public ITask submit(final Runnable runnable, boolean isTaskSingleOperation) {
        return submit(runnable, isTaskSingleOperation, false);
    }

    public ITask submit(final Runnable runnable) {
        return submit(runnable, false);
    }

    /**
     * From the main thread, submit(r) queues a PSTask on the pool and returns it. From a worker
     * thread with isQueueTask false, r runs right away on the calling thread and null is returned.
     */
    public ITask submit(final Runnable runnable, boolean isTaskSingleOperation,
            boolean isQueueTask) {
        try {
            if (isOnUiThread() || isQueueTask) {
                final PSTask psTask = new PSTask();
                psTask.setJob(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } catch (RuntimeException e) {
                            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            exception.setInternalException(e);
                            ReaderManager.getInstance().reportError(exception);
                        } finally {
                            // Removal happens in finally, so jobs that finish or fail do not stay
                            // in mJobs.
                            synchronized (mJobs) {
                                mJobs.remove(psTask);
                            }
                        }
                    }
                });

                addToQueue(psTask, isTaskSingleOperation);
                return psTask;
            } else {
                // Exceptions from this inline run are reported by the outer catch, and the method
                // returns null.
                runnable.run();
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return null;
    }

    public void submitOnUiThread(Runnable runnable) {
        // Nothing is recorded in mJobs, so removeFromQueue cannot cancel this work.
        mUiExecutorService.execute(runnable);
    }

    public static boolean isOnUiThread(Thread thread) {
        // A null argument means the calling thread; the result is true only for the main looper's
        // thread.
        Thread uiThread = thread == null ? Thread.currentThread() : thread;
        return Looper.getMainLooper().getThread() == uiThread;
    }


    @Override
    public void addToQueue(ITask task, boolean isTaskSingleOperation) {
        try {
            // Any other ITask is ignored, since only PSTask carries a job to run.
            if (task instanceof PSTask) {
                PSTask psTask = (PSTask) task;
                ExecutorService executorService = isTaskSingleOperation
                        ? mSingleExecutorService : mDefaultExecutorService;
                // The job is submitted while holding the lock so its finally removal, which takes
                // the same lock, cannot run before the put. A fast job would otherwise leave a
                // stale entry.
                synchronized (mJobs) {
                    Future future = executorService.submit(psTask.getJob());
                    mJobs.put(psTask, future);
                }
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }
}
