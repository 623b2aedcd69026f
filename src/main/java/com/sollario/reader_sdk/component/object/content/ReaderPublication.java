/*
 * ReaderPublication holds a publication's data: its name, its dates as text, live and processed
 * flags, the guid of its latest edition, and its editions with their count. Each field has a plain
 * getter and setter, and none of them checks its value. None of the fields is written to a Parcel
 * here.
 */
package com.sollario.reader_sdk.component.object.content;

import java.util.List;

/**
 * A publication and its editions, as the publication edition list gives them.
 */
public class ReaderPublication extends BaseContent {
    private String mName;
    /**
     * The dates are kept as text and never parsed, so their format is whatever the caller stores.
     */
    private String mPublishDate;
    private String mProcessedDate;
    private String mLastModified;
    private boolean mIsLive;
    private boolean mHasProcessed;
    private String mLatestEditionGuid;
    private List<ReaderEdition> mEditions;
    /**
     * This count is set on its own and is not derived from the editions list, so the two can
     * differ.
     */
    private int mEditionCount;

    public ReaderPublication() {
    }

    @Override
    public String getParentId() {
        // A publication has no parent content.
        return null;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPublishDate() {
        return mPublishDate;
    }

    public void setPublishDate(String publishDate) {
        mPublishDate = publishDate;
    }

    public String getProcessedDate() {
        return mProcessedDate;
    }

    public void setProcessedDate(String processedDate) {
        mProcessedDate = processedDate;
    }

    public String getLastModified() {
        return mLastModified;
    }

    public void setLastModified(String lastModified) {
        mLastModified = lastModified;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public void setIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    public boolean hasProcessed() {
        return mHasProcessed;
    }

    public void setHasProcessed(boolean hasProcessed) {
        mHasProcessed = hasProcessed;
    }

    public String getLatestEditionGuid() {
        return mLatestEditionGuid;
    }

    public void setLatestEditionGuid(String latestEditionGuid) {
        mLatestEditionGuid = latestEditionGuid;
    }

    public List<ReaderEdition> getEditions() {
        return mEditions;
    }

    public void setEditions(List<ReaderEdition> editions) {
        // The list is stored by reference, so later changes the caller makes to it show up here.
        mEditions = editions;
    }

    public int getEditionCount() {
        return mEditionCount;
    }

    public void setEditionCount(int editionCount) {
        mEditionCount = editionCount;
    }
}
