/*
 * Holds the common description of one downloadable content item: identifiers, local and remote
 * locations, and status flags. An item counts as having content only when key, file name and
 * directory are all non-empty, and only then does getFullPath build a location from directory and
 * file name. addContent and mergeWith fold another item's values into this one. They overwrite
 * only with non-empty strings and report whether anything changed. State moves between components
 * through a Parcel, where writeToParcel and the Parcel constructor keep one fixed field order, and
 * through a copy constructor. Failures while merging or copying are reported to ReaderManager
 * instead of being thrown.
 */
package com.sollario.reader_sdk.component.object.content;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class BaseContent implements IContent, Parcelable, Serializable
{
    /**
     * Used as the source of each ContentException this class reports.
     */
    private static final String TAG = BaseContent.class.getSimpleName();

    private String mKey;
    private String mUrl;
    private String mContentDir;
    private String mFileName;
    private String mContentType;
    private String mPageType;

    /**
     * Protected so subclasses can write it directly, as BaseReaderPage.setPageId and the
     * ByteContent cache constructor do.
     */
    protected String mId;
    private String mDisplayName;

    /**
     * The cache and zip origin flags take no part in equals or hashCode, so two items that differ
     * only in where they were loaded from compare equal.
     */
    private boolean mIsFromCache;
    private boolean mIsFromZip;
    private boolean mIsDownloaded;
    private boolean mIsBookmarked;
    private boolean mIsEncrypted;

    //region getters

    public String getId()
    {
        return mId;
    }
    public String getUrl()
    {
        return mUrl;
    }
    public String getContentDir()
    {
        return mContentDir;
    }
    public String getContentType()
    {
        return mContentType;
    }
    public String getDisplayName()
    {
        return mDisplayName;
    }
    public String getFileName()
    {
        return mFileName;
    }
    public String getKey()
    {
        return mKey;
    }
    public String getPageType()
    {
       return mPageType;
    }
    public boolean isDownloaded()
    {
        return mIsDownloaded;
    }
    public boolean isBookmarked()
    {
        return mIsBookmarked;
    }
    public boolean isEncrypted()
    {
        return mIsEncrypted;
    }
    //endregion

    public String getFullPath()
    {
        String fullPath = null;
        if(hasContent())
        {
            Uri.Builder pathBuilder = Uri.parse(mContentDir).buildUpon();
            pathBuilder.appendPath(mFileName);
            fullPath = pathBuilder.toString();
        }
        return fullPath;
    }
    public boolean hasContent()
    {
        // TextUtils.isEmpty treats null and "" alike, so any of the three fields being null or
        // empty means no content; id and url are not consulted.
        return !TextUtils.isEmpty(getKey()) && !TextUtils.isEmpty(getFileName()) && !TextUtils.isEmpty(getContentDir());
    }
    @Override
    public int hashCode()
    {
        // Hashes the same eleven fields that equals compares, so equal objects get equal hashes.
        // Every hashed field has a public setter, so changing one after the object is stored in a
        // hash-based collection changes its hash.
        return new HashCodeBuilder(17, 37)
                .append(mId)
                .append(mContentDir)
                .append(mContentType)
                .append(mFileName)
                .append(mIsBookmarked)
                .append(mIsDownloaded)
                .append(mPageType)
                .append(mUrl)
                .append(mKey)
                .append(mDisplayName)
                .append(mIsEncrypted)
                .toHashCode();
    }
    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        // Comparing exact classes means instances of two different subclasses are never equal,
        // even with identical fields.
        if((obj == null) || (getClass() != obj.getClass()))
        {
            return false;
        }
        else
        {
            BaseContent otherContent = (BaseContent)obj;
            return new EqualsBuilder()
                    .append(mIsBookmarked, otherContent.mIsBookmarked)
                    .append(mIsDownloaded, otherContent.mIsDownloaded)
                    .append(mId, otherContent.mId)
                    .append(mContentDir, otherContent.mContentDir)
                    .append(mContentType, otherContent.mContentType)
                    .append(mFileName, otherContent.mFileName)
                    .append(mPageType, otherContent.mPageType)
                    .append(mUrl, otherContent.mUrl)
                    .append(mKey, otherContent.mKey)
                    .append(mDisplayName, otherContent.mDisplayName)
                    .append(mIsEncrypted, otherContent.isEncrypted())
                    .isEquals();
        }
    }
    public boolean isFromCache()
    {
        return mIsFromCache;
    }
    public boolean isFromZip()
    {
        return mIsFromZip;
    }
    public boolean addContent(IContent content)
    {
        boolean isDifferent = false;
        try
        {
            // Each string field follows the same rule: a null or empty incoming value never clears
            // the existing one, and only a differing non-empty value overwrites it and marks the
            // result as changed. For example, with this key "a", incoming key "b" and incoming
            // file name "", the key becomes "b", the file name is kept, and the method returns
            // true. The id and the bookmark, download and encryption flags are not touched here.
            String value = content.getKey();
            if(!TextUtils.isEmpty(value)) {
                if(!value.equals(this.getKey())) {
                    setKey(value);
                    isDifferent = true;
                }
            }

            value = content.getFileName();
            if(!TextUtils.isEmpty(value)) {
                if(!value.equals(this.getFileName())) {
                    setFileName(value);
                    isDifferent = true;
                }
            }

            value = content.getContentDir();
            if(!TextUtils.isEmpty(value)) {
                if(!value.equals(this.getContentDir())) {
                    setContentDir(value);
                    isDifferent = true;
                }
            }

            value = content.getDisplayName();
            if(!TextUtils.isEmpty(value)) {
                if(!value.equals(this.getDisplayName())) {
                    setDisplayName(value);
                    isDifferent = true;
                }
            }

            value = content.getContentType();
            if(!TextUtils.isEmpty(value)) {
                if(!value.equals(this.getContentType())) {
                    setContentType(value);
                    isDifferent = true;
                }
            }

            value = content.getPageType();
            if(!TextUtils.isEmpty(value)) {
                if(!value.equals(this.getPageType())) {
                    setPageType(value);
                    isDifferent = true;
                }
            }

            value = content.getUrl();
            if(!TextUtils.isEmpty(value)) {
                if(!value.equals(this.getUrl())) {
                    setUrl(value);
                    isDifferent = true;
                }
            }

            // The origin flags are copied when any string field changed, or when the incoming item
            // reports that origin. If no string field changed, the flag can be raised to true here
            // but is never lowered to false.
            if(isDifferent || content.isFromCache())
            {
                this.setIsFromCache(content.isFromCache());
            }
            if(isDifferent || content.isFromZip())
            {
                this.setIsFromZip(content.isFromZip());
            }
        }
        catch(Exception e)
        {
            // Any exception, such as one from a null argument, is reported and swallowed; the
            // return value then reflects only the fields updated before the failure.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return isDifferent;
    }
    public void mergeWith(BaseContent content)
    {
        try
        {
            // A null argument makes the merge a no-op.
            if(content != null)
            {
                // Encryption, bookmark and download flags are taken from the other item only when
                // addContent reports a changed string field. If all strings already match, these
                // flags keep their current values even when they differ.
                if(addContent(content))
                {
                    mIsEncrypted = content.isEncrypted();
                    mIsBookmarked = content.isBookmarked();
                    mIsDownloaded = content.isDownloaded();
                }
            }
        }
        catch(Exception e)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }


    //region download setters
    public void setContentDir(String contentDir)
    {
        mContentDir = contentDir;
    }
    public void setContentType(String contentType) 
    {
        mContentType = contentType;
    }
    public void setDisplayName(String displayName) 
    {
        mDisplayName = displayName;
    }
    public void setFileName(String fileName)
    {
        mFileName = fileName;
    }
    public void setId(String id)
    {
        mId = id;
    }
    public void setIsBookmarked(boolean isBookmarked)
    {
        mIsBookmarked = isBookmarked;
    }
    public void setIsDownloaded(boolean isDownloaded)
    {
        mIsDownloaded = isDownloaded;
    }
    public void setIsEncrypted(boolean isEncrypted)
    {
        mIsEncrypted = isEncrypted;
    }
    public void setIsFromCache(boolean isFromCache)
    {
        mIsFromCache = isFromCache;
    }
    public void setIsFromZip(boolean isFromZip)
    {
        mIsFromZip = isFromZip;
    }
    public void setKey(String key)
    {
        mKey = key;
    }
    public void setPageType(String val)
    {
        mPageType = val;
    }
    public void setUrl(String url){mUrl = url;}
    //endregion

    //region parcelable
    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The write order must match the read order in the Parcel constructor field by field;
        // subclasses append their own fields after calling this. Booleans travel as one byte, 1
        // for true and 0 for false.
        out.writeString(mId);
        out.writeString(mDisplayName);
        out.writeString(mUrl);
        out.writeString(mFileName);
        out.writeString(mContentDir);
        out.writeString(mContentType);
        out.writeByte((byte) (mIsBookmarked ? 1 : 0));
        out.writeByte((byte) (mIsDownloaded ? 1 : 0));
        out.writeString(mPageType);
        out.writeString(mKey);
        out.writeByte((byte) (mIsFromCache ? 1 : 0));
        out.writeByte((byte) (mIsFromZip ? 1 : 0));
        out.writeByte((byte) (mIsEncrypted ? 1 : 0));
    }
    public BaseContent(Parcel in)
    {
        try
        {
            // A null id is read back as null, and the remaining fields are read as usual.
            mId = in.readString();
            mDisplayName = in.readString();
            mUrl = in.readString();
            mFileName = in.readString();
            mContentDir = in.readString();
            mContentType = in.readString();
            // Any non-zero byte reads back as true.
            mIsBookmarked = in.readByte() != 0;
            mIsDownloaded = in.readByte() != 0;
            mPageType = in.readString();
            mKey = in.readString();
            mIsFromCache = in.readByte() != 0;
            mIsFromZip = in.readByte() != 0;
            mIsEncrypted = in.readByte() != 0;
        }
        catch(Exception e)
        {
            // On failure, the fields read so far stay set and the rest keep their defaults; the
            // exception is reported and not rethrown.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }
    //endregion

    public BaseContent(BaseContent baseContent)
    {
        try
        {
            // Copies every field from the source; a null source fails here and is reported,
            // leaving all fields at their defaults.
            this.mId = baseContent.getId();
            this.mUrl = baseContent.getUrl();
            this.mContentDir = baseContent.getContentDir();
            this.mContentType = baseContent.getContentType();
            this.mDisplayName = baseContent.getDisplayName();
            this.mIsFromCache = baseContent.isFromCache();
            this.mIsFromZip = baseContent.isFromZip();
            this.mIsEncrypted = baseContent.isEncrypted();
            this.mPageType = baseContent.getPageType();
            this.mKey = baseContent.getKey();
            this.mFileName = baseContent.getFileName();
            this.mIsBookmarked = baseContent.isBookmarked();
            this.mIsDownloaded = baseContent.isDownloaded();
        }
        catch(Exception e)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }
    public BaseContent()
    {

    }
}
