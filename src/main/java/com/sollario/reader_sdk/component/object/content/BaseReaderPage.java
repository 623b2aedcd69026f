/*
 * Extends the base content with page-level data: numbering, edition and publication identifiers,
 * an attached SimpleContent payload, and media, thumbnail and view fields. A page counts as having
 * content only once a payload is attached, either through setPageContent or by passing a
 * SimpleContent to addContent. Parceling appends the page fields after the base fields, but the
 * payload is not written. An unparceled page therefore has no payload until one is attached again.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Page of an edition. It adds numbering, edition and publication ids, an optional
 * SimpleContent that holds the page data, and the files, thumbnail and media objects that the
 * ReaderPage and PopupPage tables keep.
 */
public abstract class BaseReaderPage extends BaseContent
{
    private String mName;
    private int mPageCount;
    private int mPageNum;
    private int mParentPage;
    private String mEditionGuid;
    private String mPubGuid;
    private String mIosPid;
    private SimpleContent<?> mPageContent;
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

    //region getters

    public String getEditionGuid(){return mEditionGuid;}
    public String getIosPid(){return mIosPid;}
    public String getName()
    {
        return mName;
    }
    public int getPageCount()
    {
        return mPageCount;
    }
    public int getPageNum()
    {
        return mPageNum;
    }
    public int getParentPage()
    {
        return mParentPage;
    }
    public String getPubGuid()
    {
        return mPubGuid;
    }
    public SimpleContent<?> getPageContent()
    {
        return mPageContent;
    }
    /**
     * A page's parent is its edition, so this returns the edition guid.
     */
    public String getParentId()
    {
        return getEditionGuid();
    }
    public String getPageId()
    {
        // Same field as getId; setPageId and setId both write it.
        return mId;
    }
    //endregion

    @Override
    public int hashCode()
    {
        // Extends the base hash with numbering, name and the guid fields. The payload, media,
        // thumbnail, preview and view fields are left out, matching equals.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mEditionGuid)
                .append(mName)
                .append(mPageCount)
                .append(mPageNum)
                .append(mParentPage)
                .append(mPubGuid)
                .append(mIosPid)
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
            // The class check above guarantees this cast succeeds.
            BaseReaderPage otherPage = (BaseReaderPage)obj;
            return new EqualsBuilder()
                    .appendSuper(super.equals(obj))
                    .append(mPageCount, otherPage.mPageCount)
                    .append(mPageNum, otherPage.mPageNum)
                    .append(mParentPage, otherPage.mParentPage)
                    .append(mEditionGuid, otherPage.mEditionGuid)
                    .append(mName, otherPage.mName)
                    .append(mPubGuid, otherPage.mPubGuid)
                    .append(mIosPid, otherPage.mIosPid)
                    .isEquals();
        }
    }
    @Override
    public boolean hasContent()
    {
        // The payload is checked first. Without a payload the base checks are skipped, and
        // getFullPath, which calls this method, also returns null.
        return (mPageContent != null && super.hasContent());
    }
    @Override
    public boolean addContent(IContent content)
    {
        // A SimpleContent argument replaces the stored payload even when none of its strings
        // differ, while the return value still reports only string changes from the base merge.
        // Any other IContent leaves the payload unchanged.
        if(content instanceof SimpleContent)
        {
            setPageContent((SimpleContent)content);
        }
        return super.addContent(content);
    }
    public void setPageContent(SimpleContent<?> content)
    {
        mPageContent = content;
    }

    //region download setters
    public void setEditionGuid(String value){mEditionGuid = value;}
    public void setIosPid(String value){mIosPid = value;}
    public void setName(String name)
    {
        mName = name;
    }
    public void setPageCount(int count)
    {
        mPageCount = count;
    }
   public void setPageId(String pageId)
    {
        mId = pageId;
    }
    public void setPageNum(int pageNum)
    {
        mPageNum = pageNum;
    }
    public void setParentPage(int parentPage)
    {
        mParentPage = parentPage;
    }
    public void setPubGuid(String pubGuid)
    {
        mPubGuid = pubGuid;
    }
    //endregion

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

    //region parcelable
    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Base fields come first, so the Parcel constructor calls super(in) before reading these
        // in the same order. Booleans here travel as ints, unlike the single bytes the base class
        // writes.
        super.writeToParcel(out, flags);
        out.writeString(mEditionGuid);
        out.writeString(mName);
        out.writeInt(mPageCount);
        out.writeInt(mPageNum);
        out.writeInt(mParentPage);
        out.writeString(mPubGuid);
        out.writeString(mIosPid);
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
    public BaseReaderPage(Parcel in)
    {
        super(in);
        mEditionGuid = in.readString();
        mName = in.readString();
        mPageCount = in.readInt();
        mPageNum = in.readInt();
        mParentPage = in.readInt();
        mPubGuid = in.readString();
        mIosPid = in.readString();
        // Only exactly 1 reads back as true, matching the 1 or 0 written in writeToParcel.
        mLoadedSafely = in.readInt() == 1;
        // A fresh list is filled in place, so mMediaObjects is never null after unparceling.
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
    //endregion

    public BaseReaderPage(BaseReaderPage basePage)
    {
        // The payload and the media list are shared with the source page, not copied, so changes
        // to the list through either page are seen by both.
        super(basePage);
        mName = basePage.getName();
        mPageNum = basePage.getPageNum();
        mPageCount = basePage.getPageCount();
        mParentPage = basePage.getParentPage();
        mPubGuid = basePage.getPubGuid();
        mPageContent = basePage.getPageContent();
        mEditionGuid = basePage.getEditionGuid();
        mIosPid = basePage.getIosPid();
        mLoadedSafely = basePage.mLoadedSafely;
        mMediaObjects = basePage.mMediaObjects;
        mMediaObjectsFileName = basePage.mMediaObjectsFileName;
        mMediaObjectsUrl = basePage.mMediaObjectsUrl;
        mPageFileName = basePage.mPageFileName;
        mPreview = basePage.mPreview;
        mSuggestDoublePageMode = basePage.mSuggestDoublePageMode;
        mThumbnailFileName = basePage.mThumbnailFileName;
        mThumbnailUrl = basePage.mThumbnailUrl;
        mThumbsPageId = basePage.mThumbsPageId;
        mViewId = basePage.mViewId;
    }
    public BaseReaderPage()
    {

    }
}
