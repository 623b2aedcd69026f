package com.sollario.reader_sdk.component.threading;

/**
 * A job (a Runnable) handed to PSThreadManager.
 */
public class PSTask extends ITask {
    private Runnable mJob;

    public Runnable getJob() {
        return mJob;
    }

    public void setJob(Runnable job) {
        mJob = job;
    }
}
