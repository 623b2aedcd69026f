/*
 * Feed keeps text content as a String built from a cached object's bytes. Across a Parcel it
 * carries that text after the base fields.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

/**
 * Text content (JSON or HTML) fetched from a url.
 */
public class Feed extends SimpleContent<String> {

    public Feed() {
    }

    public Feed(CachedObject cachedObject) {
        super(cachedObject);
        // A null cached object, or one with no data, leaves the content null.
        if (cachedObject != null && cachedObject.data != null) {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            mContent = new String(cachedObject.data);
        }
    }

    protected Feed(Parcel in) {
        super(in);
        // The text is read right after the base fields, the same order in which writeToParcel
        // writes them.
        mContent = in.readString();
    }

    @Override
    public String getParentId() {
        // A feed has no parent content.
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(mContent);
    }

    public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}
