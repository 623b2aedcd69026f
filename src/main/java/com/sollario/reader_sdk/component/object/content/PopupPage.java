/*
 * A popup page has no fields of its own, so copying and parcelling go entirely to BaseReaderPage.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Article (popup) of an edition as the content database keeps it (table PopupPage).
 */
public class PopupPage extends BaseReaderPage {

    public PopupPage() {
    }

    public PopupPage(PopupPage other) {
        super(other);
    }

    protected PopupPage(Parcel in) {
        super(in);
    }

    /**
     * Parcelable looks up this CREATOR to rebuild a PopupPage, so the field must keep its name and
     * stay public and static.
     */
    public static final Parcelable.Creator<PopupPage> CREATOR = new Parcelable.Creator<PopupPage>() {
        public PopupPage createFromParcel(Parcel in) {
            return new PopupPage(in);
        }

        public PopupPage[] newArray(int size) {
            return new PopupPage[size];
        }
    };
}
