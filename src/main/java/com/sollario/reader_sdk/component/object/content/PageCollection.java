/*
 * Describes a collection of pages for a publication, layered on the base content. It adds a name,
 * page count, publication id, zip url, last-modified stamp, date text and a PageGroups of pages.
 * addContent merges fields from another PageCollection into this one, then hands off to the base
 * class. compareTo orders collections by their parsed date. equals and hashCode both use the base
 * class plus the same six scalars. Parcels carry only the scalars, while the copy constructor also
 * carries the page groups, which the copy shares.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PageCollection extends BaseContent implements Comparable<PageCollection> {

    public static final String DATE_PATTERN = "dd/MM/yyyy";
    private static final String TAG = "PS_" + PageCollection.class.getSimpleName();

    /**
     * One formatter per instance, using the device default locale. SimpleDateFormat keeps parse
     * state, so one instance should not parse from two threads at once. Being transient, it is
     * skipped by Java serialisation.
     */
    private final transient SimpleDateFormat mDateFormatter = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());

    private String mName;
    private int mPageCount;
    private String mPublicationId;
    private String mZipUrl;
    /**
     * addContent treats -1 here as "no value" and then keeps the current stamp.
     */
    private long mLastModified;
    /**
     * Not parcelled and not part of equals or hashCode. Two collections with different pages but
     * equal scalars therefore compare equal.
     */
    private PageGroups mPages;
    /**
     * Date text in DATE_PATTERN form. compareTo needs it to parse.
     */
    private String mDate;

    /* Getter / Setters */

    public String getName() {
        return mName;
    }

    @Override
    public String getParentId() {
        return getPublicationId();
    }

    public void setName(final String name) {
        this.mName = name;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(final int pageCount) {
        this.mPageCount = pageCount;
    }

    public String getPublicationId() {
        return mPublicationId;
    }

    public void setPublicationId(final String publicationId) {
        this.mPublicationId = publicationId;
    }

    public String getZipUrl() {
        return mZipUrl;
    }

    public void setZipUrl(final String zipUrl) {
        this.mZipUrl = zipUrl;
    }

    /**
     * The edition guid has no field of its own; it reads and writes the base content id.
     */
    public String getEditionGuid() {
        return getId();
    }
    
    public void setEditionGuid(final String editionGuid) {
        setId(editionGuid);
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(final String date) {
        this.mDate = date;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(final long lastModified) {
        this.mLastModified = lastModified;
    }

    public PageGroups getPageGroups() {
        return mPages;
    }


    public void setPageGroups(final PageGroups pages) {
        this.mPages = pages;
    }

    /**
     * Never returns null. With no page groups it returns a new empty list; otherwise it returns
     * whatever PageGroups supplies.
     */
    public List<BaseReaderPage> getPages() {
        if (mPages == null) {
            return new ArrayList<BaseReaderPage>(0);
        }

        return mPages.getPageList();
    }

    /**
     * Builds the PageGroups on the first call and updates the existing one afterwards. The raw
     * List cast drops the element type. Any exception is reported and swallowed, and if
     * construction failed the earlier groups stay in place.
     */
    public void setPages(List<? extends BaseReaderPage> pages) {
        try {
            if (mPages == null) {
                mPages = new PageGroups((List) pages);
            } else {
                mPages.update((List) pages);
            }
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
    }

    @Override
    public boolean addContent(final IContent content) {
        try {
            // Content of any other type skips the merge and goes straight to the base class.
            if (content instanceof PageCollection) {
                PageCollection col = (PageCollection)content;

                //Update page groups
                PageGroups pages = col.getPageGroups();
                if (pages != null) {
                    // Takes the other collection's groups by reference, so both objects then share
                    // one PageGroups.
                    mPages = pages;
                }

                // Copies only positive counts. The second count check below also copies any value
                // other than -1, so an incoming 0 still replaces a count of 12.
                if (col.getPageCount() > 0) {
                    //Update page count
                    mPageCount = col.getPageCount();
                }

                //Update date
                String date = col.getDate();
                // Strings are merged only when non-empty and different. An incoming null or empty
                // date, name, publication id or zip url therefore never clears a value already
                // set.
                if (!TextUtils.isEmpty(date) && !date.equals(getDate())) {
                    setDate(date);
                }

                //Update last modified
                long mod = col.getLastModified();
                // -1 marks an unknown stamp and is skipped. 0, or any other value that differs, is
                // copied.
                if (mod != -1 && mod != getLastModified()) {
                    setLastModified(mod);
                }

                //Update name
                String name = col.getName();
                if (!TextUtils.isEmpty(name) && !name.equals(getName())) {
                    setName(name);
                }

                //Update page count
                int count = col.getPageCount();
                if (count != -1 && count != getPageCount()) {
                    setPageCount(count);
                }

                //Update pub id
                String pubid = col.getPublicationId();
                if (!TextUtils.isEmpty(pubid) && !pubid.equals(getPublicationId())) {
                    setPublicationId(pubid);
                }

                //Update zip url
                String zipUrl = col.getZipUrl();
                if (!TextUtils.isEmpty(zipUrl) && !zipUrl.equals(getZipUrl())) {
                    setZipUrl(zipUrl);
                }

            }
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }
        // Runs even when the merge above threw, and its result is what the caller receives.
        return super.addContent(content);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PageCollection that = (PageCollection) o;
        // Compares the base fields plus the six scalars, leaving out page groups and the
        // formatter. This matches the field set in hashCode, so equal objects hash alike.
        return new EqualsBuilder().appendSuper(super.equals(o)).append(mLastModified, that.mLastModified).append(mPageCount, that.mPageCount).append(mDate, that.mDate).append(mName, that.mName).append(mPublicationId, that.mPublicationId).append(mZipUrl, that.mZipUrl).build();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both of these numbers to be odd.
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(mDate).append(mLastModified).append(mName).append(mPageCount).append(mPublicationId).append(mZipUrl).toHashCode();
    }

    /* Constructors and parcelable implementation */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the base fields first, then this class's scalars; the Parcel constructor reads in
        // exactly this order. Page groups are not written, so a parcelled copy returns an empty
        // page list.
        super.writeToParcel(dest, flags);
        dest.writeString(mName);
        dest.writeInt(mPageCount);
        dest.writeString(mPublicationId);
        dest.writeString(mZipUrl);
        dest.writeLong(mLastModified);
        dest.writeString(mDate);
    }

    public PageCollection() {
    }

    @Override
    public int compareTo(final PageCollection pageCollection) {
        // A null or unparsable date becomes -1 through parseDateTime. Such collections compare
        // equal to each other and sort before any date parsed at or after the epoch.
        long d1 = parseDateTime(mDate);
        long d2 = parseDateTime(pageCollection.mDate);
        if (d1 > d2) {
            return 1;
        } else if (d1 < d2) {
            return -1;
        } else {
            return 0;
        }
    }

    private long parseDateTime(final String date) {
        try {
            // parse reads a date from the start of the text and throws ParseException when none is
            // found, or NullPointerException for null text. Both land in the catch.
            return mDateFormatter.parse(date).getTime();
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
            return -1;
        }
    }

    /**
     * Shallow copy: the new object shares the same PageGroups instance but gets its own formatter.
     */
    public PageCollection(PageCollection in) {
        super(in);
        mName = in.getName();
        mPageCount = in.getPageCount();
        mPublicationId = in.getPublicationId();
        mZipUrl = in.getZipUrl();
        mLastModified = in.getLastModified();
        mDate = in.mDate;
        mPages = in.getPageGroups();
    }

    /**
     * Reads in writeToParcel's order after the base class. An exception is reported and leaves the
     * remaining fields at their defaults. The page groups stay null.
     */
    public PageCollection(final Parcel in) {
        super(in);
        try {
            this.mName = in.readString();
            this.mPageCount = in.readInt();
            this.mPublicationId = in.readString();
            this.mZipUrl = in.readString();
            this.mLastModified = in.readLong();
            this.mDate = in.readString();
        } catch (Exception e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }

    }

    /**
     * The hook Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<PageCollection> CREATOR = new Parcelable.Creator<PageCollection>() {
        @Override
        public PageCollection createFromParcel(final Parcel source) {
            return new PageCollection(source);
        }

        @Override
        public PageCollection[] newArray(final int size) {
            return new PageCollection[size];
        }
    };

}
