/*
 * Popup content item tied to a parent page, carrying author, body, headline, share link and image
 * URL on top of the Feed fields, and able to travel in an Android Parcel. The parcel constructor
 * reads its fields in the same order writeToParcel writes them, after the Feed part, so both must
 * change together. Equality and hashing key on id and body when those are set, and otherwise defer
 * to Feed.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;

import java.util.Objects;

public class PopupContentObject extends Feed {
    private static final String TAG = PopupContentObject.class.getSimpleName();

    private String mAuthor;
    private String mBody;
    private String mHeadline;
    private String mShareLink;
    private String mImageUrl;
    /**
     * Page number of the parent page; getParentId reports it as text, so 12 becomes "12".
     */
    private int mParentPage;

    public PopupContentObject() {
    }

    protected PopupContentObject(Parcel in) {
        super(in);
        mAuthor = in.readString();
        mBody = in.readString();
        mHeadline = in.readString();
        mParentPage = in.readInt();
        mShareLink = in.readString();
        mImageUrl = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances through the protected parcel constructor.
     */
    public static final Parcelable.Creator<PopupContentObject> CREATOR = new Parcelable.Creator<PopupContentObject>() {
        @Override
        public PopupContentObject createFromParcel(Parcel in) {
            return new PopupContentObject(in);
        }

        @Override
        public PopupContentObject[] newArray(int size) {
            return new PopupContentObject[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        try{
            if(obj instanceof PopupContentObject){
                final PopupContentObject objPopup = (PopupContentObject)obj;

                final String comparisonBody = objPopup.getBody();
                final String comparisonId = objPopup.getId();

                // This matches when both the bodies and the ids are equal and the other object's
                // body and id are non-empty.
                // Otherwise the result falls back to super.equals.
                if(!TextUtils.isEmpty(comparisonBody) && !TextUtils.isEmpty(comparisonId)){
                    // mId comes from Feed; calling equals on the other object's non-empty values
                    // means a null body or id on this side gives false instead of throwing.
                    if(comparisonBody.equals(mBody) && comparisonId.equals(mId))
                        return true;
                }
            }
        } catch (Exception e) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        try{
            // Hashing id and body whenever both are non-null gives equal hashes to objects matched
            // by the body-and-id branch of equals, since that branch needs both set on both sides.
            if(mId!=null && mBody!=null)
                return Objects.hash(mId, mBody);
        } catch (Exception e) {
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAuthor);
        dest.writeString(mBody);
        dest.writeString(mHeadline);
        dest.writeInt(mParentPage);
        dest.writeString(mShareLink);
        dest.writeString(mImageUrl);
    }

    public String getAuthor(){
        return mAuthor;
    }

    @Override
    public String getContent() {
        return getBody();
    }

    public String getBody(){
        return mBody;
    }

    public String getHeadline(){
        return mHeadline;
    }

    public String getImageUrl() { return mImageUrl; }

    @Override
    public String getParentId() {
        return String.valueOf(getParentPage());
    }

    public int getParentPage(){
        return mParentPage;
    }

    public String getShareLink(){
        return mShareLink;
    }

    public void setAuthor(String author){
        this.mAuthor = author;
    }

    public void setBody(String body){
        this.mBody = body;
    }

    public void setHeadline(String headline){
        this.mHeadline = headline;
    }

    public void setImageUrl(String imageUrl) { this.mImageUrl = imageUrl; }

    public void setParentPage(int parentPage){
        mParentPage = parentPage;
    }

    public void setShareLink(String link){
        this.mShareLink = link;
    }
}
