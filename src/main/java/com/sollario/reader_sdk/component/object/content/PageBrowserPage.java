/*
 * Plain data record for one page entry, with public fields and Android parcel support.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

public class PageBrowserPage implements Parcelable {
    public String  id;
    public int     number;
    public String  name;
    public String  url;
    public boolean isEncrypted;
    public String displayName;

    public PageBrowserPage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.number);
        dest.writeString(this.name);
        dest.writeString(this.url);
        // The flag is one byte and is read back as true when non-zero. This write order and the
        // Parcel constructor's read order must stay identical.
        dest.writeByte(this.isEncrypted ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayName);
    }

    public PageBrowserPage(String id,
                           int number,
                           String name,
                           String url,
                           boolean isEncrypted,
                           String displayName) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.url = url;
        this.isEncrypted = isEncrypted;
        this.displayName = displayName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is called only through
     * CREATOR.
     */
    protected PageBrowserPage(Parcel in) {
        this.id = in.readString();
        this.number = in.readInt();
        this.name = in.readString();
        this.url = in.readString();
        this.isEncrypted = in.readByte() != 0;
        this.displayName = in.readString();
    }

    public static final Creator<PageBrowserPage> CREATOR = new Creator<PageBrowserPage>() {
        @Override
        public PageBrowserPage createFromParcel(Parcel source) {
            return new PageBrowserPage(source);
        }

        @Override
        public PageBrowserPage[] newArray(int size) {
            return new PageBrowserPage[size];
        }
    };
}
