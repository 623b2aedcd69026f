/*
 * Describes one edition: its sections, publication name, popup list location and last-modified
 * text, plus the article pages as a PageGroups, on top of the PageCollection content. It can be
 * copied, parcelled, and merged with a newer copy of itself through addContent, which takes the
 * newer non-empty details before the collection's own add runs. Parcelling writes the sections
 * behind a one-byte presence flag followed by four strings; the articles and the date formatter
 * are not parcelled. Equality and hashing use the same fields and leave out the articles.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds the sections and articles of an edition
 */
public class ReaderEdition extends PageCollection {
    private final static String TAG = "PS_"+ReaderEdition.class.getSimpleName();

    /**
     * Two-digit day, two-digit month and four-digit year, separated by slashes.
     */
    public static final String DATE_PATTERN = "dd/MM/yyyy";
    /**
     * Built once per instance with the device's default locale; transient, so Java serialization
     * skips it.
     */
    private final transient SimpleDateFormat mDateFormatter = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());

    private List<ReaderSection> mSections;
    private String              mPublicationName;
    private String              mPopupListUrl;
    private String              mPopupListFileName;
    private String              mLastModifiedString;

    /**
     * Article pages; the copy constructor and addContent share this object rather than copying it.
     */
    private PageGroups mArticles;

    public static final Parcelable.Creator<ReaderEdition> CREATOR = new Parcelable.Creator<ReaderEdition>() {
        @Override
        public ReaderEdition createFromParcel(Parcel in) {
            return new ReaderEdition(in);
        }

        @Override
        public ReaderEdition[] newArray(int size) {
            return new ReaderEdition[size];
        }
    };

    public ReaderEdition(){
        super();
    }
    public ReaderEdition(Parcel in){
        super(in);
        try{
            // A flag byte of 0x01 means a section list follows; any other value means the sections
            // were null.
            byte sectionsFlag = in.readByte();

            if(sectionsFlag == 0x01){
                mSections = new ArrayList<>();
                in.readList(mSections, ReaderSection.class.getClassLoader());
            }else{
                mSections = null;
            }

            // The strings are read in the exact order writeToParcel writes them.
            mPublicationName = in.readString();
            mPopupListUrl = in.readString();
            mPopupListFileName = in.readString();
            mLastModifiedString = in.readString();
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Sections are copied one by one, but the articles are shared with the original. If the
     * original has null sections, the copy has null sections too.
     */
    public ReaderEdition(ReaderEdition original){
        super(original);
        try{
            List<ReaderSection> originalSections = original.getSections();

            if(originalSections != null){
                mSections = new ArrayList<>();
                for(ReaderSection section : originalSections){
                    mSections.add(new ReaderSection(section));
                }
            }
            mPublicationName = original.getPublicationName();
            mPopupListUrl = original.getPopupListUrl();
            mPopupListFileName = original.getPopupListFileName();
            mLastModifiedString = original.getLastModifiedString();
            mArticles = original.getArticles();
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Copies the articles, sections and details of another edition onto this one before adding it.
     */
    @Override
    public boolean addContent(IContent iContent) {

        try{
            if(iContent instanceof ReaderEdition){
                ReaderEdition resyncEdition = (ReaderEdition)iContent;

                PageGroups articles = resyncEdition.getArticles();
                // Articles and sections from the incoming edition are taken as the same objects,
                // and only when non-null, so a partial update keeps what this edition already has.
                if(articles!=null){
                    mArticles = articles;
                }

                List<ReaderSection> newSectionList = resyncEdition.getSections();

                if(newSectionList!=null)
                    mSections = newSectionList;

                //Grab all the following details
                String newLastModifiedDate = resyncEdition.getLastModifiedString();
                // Each detail below is taken only when it is non-empty and differs from the
                // current value; an empty incoming value never clears an existing one.
                if(!TextUtils.isEmpty(newLastModifiedDate) && !newLastModifiedDate.equals(this.getLastModifiedString()))
                    this.setLastModifiedString(newLastModifiedDate);
                String newPopupListFile = resyncEdition.getPopupListFileName();
                if(!TextUtils.isEmpty(newPopupListFile) && !newPopupListFile.equals(this.getPopupListFileName()))
                    this.setPopupListFileName(newPopupListFile);
                String newPopupListUrl = resyncEdition.getPopupListUrl();
                if(!TextUtils.isEmpty(newPopupListUrl) && !newPopupListUrl.equals(this.getPopupListUrl()))
                    this.setPopupListUrl(newPopupListUrl);
                String newPublicationName = resyncEdition.getPublicationName();
                if(!TextUtils.isEmpty(newPublicationName) && !newPublicationName.equals(this.getPublicationName()))
                    this.setPublicationName(newPublicationName);
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        // Reached even after a caught failure, so the collection-level add still runs.
        return super.addContent(iContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Null sections are written as a lone 0x00 byte so the reader restores null rather than an
        // empty list.
        if (mSections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mSections);
        }

        dest.writeString(mPublicationName);
        dest.writeString(mPopupListUrl);
        dest.writeString(mPopupListFileName);
        dest.writeString(mLastModifiedString);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a ReaderEdition.
        if (o == null || getClass() != o.getClass()) return false;

        ReaderEdition that = (ReaderEdition) o;

        // Articles are left out, so editions with different article pages can still be equal.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(mLastModifiedString, that.mLastModifiedString)
                .append(mPopupListFileName, that.mPopupListFileName)
                .append(mPopupListUrl, that.mPopupListUrl)
                .append(mPublicationName, that.mPublicationName)
                .append(mSections, that.mSections)
                .build();
    }

    @Override
    public int hashCode() {

        // Covers the same fields as equals, so equal editions hash alike; 17 and 37 are the
        // builder's seed and multiplier.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(mLastModifiedString)
                .append(mPopupListFileName)
                .append(mPopupListUrl)
                .append(mPublicationName)
                .append(mSections)
                .build();
    }

    @Override
    public String getEditionGuid() {
        return getId();
    }

    public PageGroups getArticles() {
        return mArticles;
    }

    public String getLastModifiedString(){
        return mLastModifiedString;
    }

    public String getPopupListFileName(){
        return mPopupListFileName;
    }

    public String getPopupListUrl() {
        return mPopupListUrl;
    }
    public String getPublicationName(){
        return mPublicationName;
    }

    /**
     * Converts a zero-based page index to a page number by adding one and returns the last section
     * whose numeric target is at most that number. Example with targets "1", "5", "9" and index 5:
     * page 6 passes "1" and "5", stops at "9", and yields the section at "5". A page before the
     * first target returns null. The scan stops at the first larger target, so it expects
     * ascending targets; a non-numeric target is reported and the section found before it is
     * returned.
     */
    public ReaderSection getSectionForIndex(int index){
        ReaderSection section = null;

        try{
            ReaderSection temp;
            for(int i=0;i<mSections.size();i++){
                temp = mSections.get(i);
                if(Integer.parseInt(temp.target)>(index+1)){
                    break;
                }
                section = temp;
            }
        }catch(NumberFormatException e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }

        return section;
    }

    public List<ReaderSection> getSections(){ return mSections; }

    @Override
    public void setEditionGuid(String editionGuid) {
        setId(editionGuid);
    }

    public void setArticles(PageGroups articles) { this.mArticles = articles; }

    public void setLastModifiedString(String lastModifiedDate){
        mLastModifiedString = lastModifiedDate;
    }

    public void setPopupListFileName(String popupListFileName){
        this.mPopupListFileName = popupListFileName;
    }

    public void setPopupListUrl(String popupListUrl) {
        this.mPopupListUrl = popupListUrl;
    }

    public void setPublicationName(String publicationName) {
        mPublicationName = publicationName;
    }

    public void setSections(List<ReaderSection> sections) {
        this.mSections = sections;
    }
}
