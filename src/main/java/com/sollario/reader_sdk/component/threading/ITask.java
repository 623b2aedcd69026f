/*
 * Base type for queued jobs, holding a name and a LOW, MEDIUM or HIGH priority; both stay null
 * until their setters are called.
 */
package com.sollario.reader_sdk.component.threading;

public abstract class ITask {

    public enum PRIORITY {
        LOW,
        MEDIUM,
        HIGH
    }

    private String mName;

    private PRIORITY mPriority;

    public String getName() {
        return mName;
    }

    public PRIORITY getPriority() {
        return mPriority;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPriority(PRIORITY priority) {
        mPriority = priority;
    }

}
