/*
 * A reader page has no fields of its own, so copying and parcelling go entirely to BaseReaderPage.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Page of an edition as the content database keeps it (table ReaderPage).
 */
public class ReaderPage extends BaseReaderPage {

    public ReaderPage() {
    }

    public ReaderPage(ReaderPage other) {
        super(other);
    }

    protected ReaderPage(Parcel in) {
        super(in);
    }

    /**
     * Parcelable looks up this CREATOR to rebuild a ReaderPage, so the field must keep its name
     * and stay public and static.
     */
    public static final Parcelable.Creator<ReaderPage> CREATOR = new Parcelable.Creator<ReaderPage>() {
        public ReaderPage createFromParcel(Parcel in) {
            return new ReaderPage(in);
        }

        public ReaderPage[] newArray(int size) {
            return new ReaderPage[size];
        }
    };
}
