/*
 * Records one edition download: the edition guid, its download state, the zip location, the
 * content options and a timestamp. Entries compare and hash on all five fields, timestamp
 * included. clone produces a field-by-field copy that shares the same state and options objects.
 */
package com.sollario.reader_sdk.component.object.content;

import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DownloadEntry
{
    private long mTimestamp;
    private String mEditionGuid;
    private PSEditionManager.PSDownloadState mState;
    private String mZipLocation;
    private ContentOptions mContentOptions;

    //region getters
    public ContentOptions getContentOptions()
    {
        return mContentOptions;
    }
    public String getEditionGuid()
    {
        return mEditionGuid;
    }
    public PSEditionManager.PSDownloadState getState()
    {
        return mState;
    }
    public long getTimestamp()
    {
        return mTimestamp;
    }
    public String getZipLocation()
    {
        return mZipLocation;
    }
    //endregion

    //region setters
    public void setContentOptions(ContentOptions contentOptions)
    {
        mContentOptions = contentOptions;
    }
    public void setEditionGuid(String editionGuid)
    {
        mEditionGuid = editionGuid;
    }
    public void setState(PSEditionManager.PSDownloadState state)
    {
        mState = state;
    }
    public void setTimestamp(long timestamp)
    {
        mTimestamp = timestamp;
    }
    public void setZipLocation(String zipLocation)
    {
        mZipLocation = zipLocation;
    }
    //endregion

    public DownloadEntry()
    {
        // Only this constructor stamps the current time in milliseconds. The four-argument
        // constructor leaves the timestamp at 0 until setTimestamp is called.
        mTimestamp = System.currentTimeMillis();
    }
    public DownloadEntry(String edition, PSEditionManager.PSDownloadState state, String zipLocation, ContentOptions co)
    {
        mEditionGuid = edition;
        mState = state;
        mZipLocation = zipLocation;
        mContentOptions = co;
    }
    public DownloadEntry(DownloadEntry clone)
    {
        // The timestamp is copied too, so a copy equals its source.
        mTimestamp = clone.mTimestamp;
        mEditionGuid = clone.mEditionGuid;
        mState = clone.mState;
        mZipLocation = clone.mZipLocation;
        mContentOptions = clone.mContentOptions;
    }

    @Override
    public int hashCode()
    {
        // The timestamp is part of both hash and equality. Two entries for the same edition and
        // state created in different milliseconds are therefore not equal.
        return new HashCodeBuilder(17, 37)
                .append(mEditionGuid)
                .append(mState)
                .append(mTimestamp)
                .append(mZipLocation)
                .append(mContentOptions)
                .toHashCode();
    }
    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if((obj == null) || (getClass() != obj.getClass()))
        {
            return false;
        }
        else
        {
            DownloadEntry other = (DownloadEntry)obj;
            return new EqualsBuilder()
                    .append(mTimestamp, other.mTimestamp)
                    .append(mEditionGuid, other.mEditionGuid)
                    .append(mState, other.mState)
                    .append(mZipLocation, other.mZipLocation)
                    .append(mContentOptions, other.mContentOptions)
                    .isEquals();
        }
    }
    @Override
    public Object clone()
    {
        // Builds the copy through the copy constructor instead of super.clone, so it works even
        // though the class does not implement Cloneable.
        return new DownloadEntry(this);
    }
}
