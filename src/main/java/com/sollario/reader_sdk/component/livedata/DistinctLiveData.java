package com.sollario.reader_sdk.component.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Wraps the LiveData returned by load() and re-emits a value only when it differs from the last
 * one sent, as judged by equals(); the first value always passes.
 */
public abstract class DistinctLiveData<ResultType> {
    private static final String TAG = DistinctLiveData.class.getSimpleName();

    private final MediatorLiveData<ResultType> result = new MediatorLiveData<>();

    public DistinctLiveData() {
        // load() runs inside this constructor, before subclass field initializers, so it must not
        // rely on subclass fields.
        result.addSource(load(), new Observer<ResultType>() {

            ResultType lastObj;

            boolean initialized = false;

            @Override
            public void onChanged(ResultType newObj) {
                try {
                    // The first value is forwarded even when it is null, so observers always get
                    // an initial emission.
                    if (!initialized) {
                        initialized = true;
                        lastObj = newObj;
                        result.setValue(lastObj);
                    } else if (newObj == null && lastObj != null) {
                        lastObj = null;
                        result.setValue(null);
                    } else if (!DistinctLiveData.this.equals(newObj, lastObj)) {
                        lastObj = newObj;
                        result.setValue(lastObj);
                    }
                } catch (Exception e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.getInstance().reportError(contentException);
                }
            }
        });
    }

    /**
     * Checks whether a new LiveData value is the same as the last one emitted.
     *
     * @param left  Left object being compared
     * @param right Right object being compared
     * @return true if the values are equal
     */
    protected boolean equals(ResultType left, ResultType right) {
        // Reference comparison by default, so an equal but new instance is still emitted; override
        // for value equality.
        return left == right;
    }

    /**
     * Method to load your new LiveData object.
     *
     * @return the new LiveData object
     */
    protected abstract LiveData<ResultType> load();

    public LiveData<ResultType> asLiveData() {
        return result;
    }

}
