package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of an edition as the content database keeps it (table ReaderPage): its files, thumbnail and media objects.
 */
public class ReaderPage extends BaseReaderPage {

    private boolean mLoadedSafely;
    private List<MediaObject> mMediaObjects;
    private String mMediaObjectsFileName;
    private String mMediaObjectsUrl;
    private String mPageFileName;
    private boolean mPreview;
    private boolean mSuggestDoublePageMode;
    private String mThumbnailFileName;
    private String mThumbnailUrl;
    private String mThumbsPageId;
    private String mViewId;

    public ReaderPage() {
    }

    public ReaderPage(ReaderPage other) {
        super(other);
        mLoadedSafely = other.mLoadedSafely;
        mMediaObjects = other.mMediaObjects;
        mMediaObjectsFileName = other.mMediaObjectsFileName;
        mMediaObjectsUrl = other.mMediaObjectsUrl;
        mPageFileName = other.mPageFileName;
        mPreview = other.mPreview;
        mSuggestDoublePageMode = other.mSuggestDoublePageMode;
        mThumbnailFileName = other.mThumbnailFileName;
        mThumbnailUrl = other.mThumbnailUrl;
        mThumbsPageId = other.mThumbsPageId;
        mViewId = other.mViewId;
    }

    @Override
    public String getId() {
        return mId;
    }

    public boolean isLoadedSafely() {
        return mLoadedSafely;
    }

    public void setLoadedSafely(boolean value) {
        mLoadedSafely = value;
    }

    public List<MediaObject> getMediaObjects() {
        return mMediaObjects;
    }

    public void setMediaObjects(List<MediaObject> value) {
        mMediaObjects = value;
    }

    public String getMediaObjectsFileName() {
        return mMediaObjectsFileName;
    }

    public void setMediaObjectsFileName(String value) {
        mMediaObjectsFileName = value;
    }

    public String getMediaObjectsUrl() {
        return mMediaObjectsUrl;
    }

    public void setMediaObjectsUrl(String value) {
        mMediaObjectsUrl = value;
    }

    public String getPageFileName() {
        return mPageFileName;
    }

    public void setPageFileName(String value) {
        mPageFileName = value;
    }

    public boolean isPreview() {
        return mPreview;
    }

    public void setPreview(boolean value) {
        mPreview = value;
    }

    public boolean isSuggestDoublePageMode() {
        return mSuggestDoublePageMode;
    }

    public void setSuggestDoublePageMode(boolean value) {
        mSuggestDoublePageMode = value;
    }

    public String getThumbnailFileName() {
        return mThumbnailFileName;
    }

    public void setThumbnailFileName(String value) {
        mThumbnailFileName = value;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String value) {
        mThumbnailUrl = value;
    }

    public String getThumbsPageId() {
        return mThumbsPageId;
    }

    public void setThumbsPageId(String value) {
        mThumbsPageId = value;
    }

    public String getViewId() {
        return mViewId;
    }

    public void setViewId(String value) {
        mViewId = value;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(mLoadedSafely ? 1 : 0);
        out.writeList(mMediaObjects);
        out.writeString(mMediaObjectsFileName);
        out.writeString(mMediaObjectsUrl);
        out.writeString(mPageFileName);
        out.writeInt(mPreview ? 1 : 0);
        out.writeInt(mSuggestDoublePageMode ? 1 : 0);
        out.writeString(mThumbnailFileName);
        out.writeString(mThumbnailUrl);
        out.writeString(mThumbsPageId);
        out.writeString(mViewId);
    }

    protected ReaderPage(Parcel in) {
        super(in);
        mLoadedSafely = in.readInt() == 1;
        mMediaObjects = new ArrayList<>();
        in.readList(mMediaObjects, MediaObject.class.getClassLoader());
        mMediaObjectsFileName = in.readString();
        mMediaObjectsUrl = in.readString();
        mPageFileName = in.readString();
        mPreview = in.readInt() == 1;
        mSuggestDoublePageMode = in.readInt() == 1;
        mThumbnailFileName = in.readString();
        mThumbnailUrl = in.readString();
        mThumbsPageId = in.readString();
        mViewId = in.readString();
    }

    public static final Parcelable.Creator<ReaderPage> CREATOR = new Parcelable.Creator<ReaderPage>() {
        public ReaderPage createFromParcel(Parcel in) {
            return new ReaderPage(in);
        }

        public ReaderPage[] newArray(int size) {
            return new ReaderPage[size];
        }
    };
}
