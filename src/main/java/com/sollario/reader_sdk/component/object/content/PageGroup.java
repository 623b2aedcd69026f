package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages shown together on one screen: one page, or a left and a right page in dual-page mode.
 */
public class PageGroup extends BaseContent {
    private BaseReaderPage mLeft;
    private BaseReaderPage mRight;
    private boolean mIsDualPage;

    public PageGroup(BaseReaderPage page) {
        mLeft = page;
    }

    /**
     * A single page standing in a dual-page layout; isRight puts it on the right-hand side.
     */
    public PageGroup(BaseReaderPage page, boolean isRight) {
        if (isRight) {
            mRight = page;
        } else {
            mLeft = page;
        }
        mIsDualPage = true;
    }

    public PageGroup(BaseReaderPage left, BaseReaderPage right) {
        mLeft = left;
        mRight = right;
        mIsDualPage = true;
    }

    protected PageGroup(Parcel in) {
        super(in);
        mLeft = in.readParcelable(BaseReaderPage.class.getClassLoader());
        mRight = in.readParcelable(BaseReaderPage.class.getClassLoader());
        mIsDualPage = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(mLeft, flags);
        out.writeParcelable(mRight, flags);
        out.writeInt(mIsDualPage ? 1 : 0);
    }

    public static final Parcelable.Creator<PageGroup> CREATOR = new Parcelable.Creator<PageGroup>() {
        public PageGroup createFromParcel(Parcel in) {
            return new PageGroup(in);
        }

        public PageGroup[] newArray(int size) {
            return new PageGroup[size];
        }
    };

    @Override
    public String getId() {
        BaseReaderPage page = getPage();
        return page == null ? null : page.getId();
    }

    /** The page's address, which the group's content (an article's web view, a share) is read from. */
    @Override
    public String getUrl() {
        BaseReaderPage page = getPage();
        return page == null ? null : page.getUrl();
    }

    @Override
    public String getContentDir() {
        BaseReaderPage page = getPage();
        return page == null ? null : page.getContentDir();
    }

    @Override
    public String getDisplayName() {
        BaseReaderPage page = getPage();
        return page == null ? null : page.getDisplayName();
    }

    @Override
    public String getParentId() {
        BaseReaderPage page = getPage();
        return page == null ? null : page.getParentId();
    }

    /** The first page of the group (the left one, or the right one when it stands alone). */
    public BaseReaderPage getPage() {
        return mLeft != null ? mLeft : mRight;
    }

    /** The page at an index of the group (0 left, 1 right). */
    public BaseReaderPage getPage(int index) {
        return index == 0 ? mLeft : index == 1 ? mRight : null;
    }

    public BaseReaderPage getLeft() {
        return mLeft;
    }

    public BaseReaderPage getRight() {
        return mRight;
    }

    public void setLeft(BaseReaderPage left) {
        mLeft = left;
    }

    public void setRight(BaseReaderPage right) {
        mRight = right;
    }

    public boolean hasLeft() {
        return mLeft != null;
    }

    public boolean hasRight() {
        return mRight != null;
    }

    public boolean hasBoth() {
        return mLeft != null && mRight != null;
    }

    public boolean isDualPage() {
        return mIsDualPage;
    }

    public int getPageCount() {
        return getPages().size();
    }

    public List<BaseReaderPage> getPages() {
        List<BaseReaderPage> pages = new ArrayList<>(2);
        if (mLeft != null) {
            pages.add(mLeft);
        }
        if (mRight != null) {
            pages.add(mRight);
        }
        return pages;
    }

    public BaseReaderPage getPageById(String id) {
        for (BaseReaderPage page : getPages()) {
            if (id != null && id.equals(page.getId())) {
                return page;
            }
        }
        return null;
    }

    public BaseReaderPage getPageByPnum(int pageNum) {
        for (BaseReaderPage page : getPages()) {
            if (page.getPageNum() == pageNum) {
                return page;
            }
        }
        return null;
    }

    /**
     * Content loaded for the group goes to its page with the same url (or, when none matches, to
     * its first page); returns whether that page changed.
     */
    @Override
    public boolean addContent(IContent content) {
        if (content == null) {
            return false;
        }
        for (BaseReaderPage page : getPages()) {
            if (page.getUrl() != null && page.getUrl().equals(content.getUrl())) {
                return page.addContent(content);
            }
        }
        BaseReaderPage page = getPage();
        return page != null && page.addContent(content);
    }

    /** Replaces the page of the group that has the same id. */
    public void setPageById(BaseReaderPage page) {
        if (page == null || page.getId() == null) {
            return;
        }
        if (mLeft != null && page.getId().equals(mLeft.getId())) {
            mLeft = page;
        } else if (mRight != null && page.getId().equals(mRight.getId())) {
            mRight = page;
        }
    }
}
