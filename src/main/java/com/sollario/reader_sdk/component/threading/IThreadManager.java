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

public interface IThreadManager {
    void addToQueue(ITask task);
    void getActiveThreads();
    void removeFromQueue(ITask task);
    void addToQueue(ITask task, boolean isTaskSingleOperation);
}
