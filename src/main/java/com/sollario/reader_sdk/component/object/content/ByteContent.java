/*
 * Content item whose payload is a byte array, optionally tied to a location inside a zip. It can
 * be built from a cached download, taking the data, the download id and the requested path from
 * it. When parceled, it writes its bytes and zip location after the fields its superclass writes.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

public class ByteContent extends SimpleContent<byte[]>
{
    private static final String TAG = ByteContent.class.getSimpleName();

    private String mZipLocation;

    public ByteContent()
    {
    }

    public String getZipLocation()
    {
        return mZipLocation;
    }

    public void setZipLocation(String zipLocation)
    {
        mZipLocation = zipLocation;
    }


    /**
     * Byte content reports no parent id.
     */
    public String getParentId()
    {
        return null;
    }

    //region parcelable
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        // Written after the superclass fields; the Parcel constructor reads them back in this same
        // order.
        out.writeByteArray(mContent);
        out.writeString(mZipLocation);
    }
    public ByteContent(Parcel in)
    {
        super(in);
        mContent = in.createByteArray();
        mZipLocation = in.readString();
    }

    public static final Parcelable.Creator<ByteContent> CREATOR
            = new Parcelable.Creator<ByteContent>() {
        public ByteContent createFromParcel(Parcel in)
        {
            return new ByteContent(in);
        }
        public ByteContent[] newArray(int size) {
            return new ByteContent[size];
        }
    };
    //endregion

    public ByteContent(CachedObject cachedObject)
    {
        super(cachedObject);
        try
        {
            mContent =  cachedObject.data;
            // A download id of -1 or lower keeps whatever id the superclass set; an id of 42
            // becomes "42".
            if(cachedObject.getDownloadId() > -1)
            {
                mId = String.valueOf(cachedObject.getDownloadId());
            }
            ContentOptions co = cachedObject.getContentOptions();
            if(co != null)
            {
                mZipLocation = co.requestedPath;
            }
        }
        catch(Exception e)
        {
            // Errors are reported rather than thrown, which can leave the object partly filled.
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
    }
}
