/*
 * Holds a set of public option fields (activity and fragment classes, page data, Boolean flags,
 * cache strategy, timeout, HTTP method and download mode) that can be sent through an Android
 * Parcel. init supplies the defaults used by the no-argument and ImageOptions constructors, while
 * clone and the copy constructor copy every field. writeToParcel and the Parcel constructor form
 * one positional format: each field is written and read in the same order, classes travel as
 * binary names, and nullable Booleans use a third byte value for null. equals and hashCode cover
 * the same full field set, so two instances are equal only when every field matches.
 */
package com.sollario.reader_sdk.component.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.reader.PSPopupsReader;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ContentOptions implements Parcelable {
    
    /**
     * Passed as the source label of every ContentException raised in this class.
     */
    private static final String TAG = ContentOptions.class.getSimpleName();

    /**
     * Written in place of a null class name; the reader sees it and leaves the field null.
     */
    private static final String NULL_CLASS = "[nullClass]";

    /**
     * Written to a parcel by binary name and restored with Class.forName.
     */
    public Class activityClass;
    public Class fragmentClass;
    public boolean addToBackStack;
    public int layoutId;
    public String uniqueId;
    public int pageNum;
    public String pageId;
    public String pageType;
    /**
     * Boolean rather than boolean so null can be kept; a null is parceled as byte 2.
     */
    public Boolean bookmarked;
    /**
     * Uses the same three-valued encoding as bookmarked.
     */
    public Boolean downloaded;
    public String additionalUrl;
    public String cacheStrategy;
    public boolean isGonnaBeBig;
    public boolean shouldSaveRecord;
    public boolean shouldWriteFile;
    public int timeout;
    public String requestedPath;
    public boolean forceMove;
    public boolean wasLoadedFromReader;
    public String date;
    /**
     * Starts at -1 here and again in init; the copy constructor given null relies on this
     * initializer, since it never calls init.
     */
    public int count = -1;
    public String downloadTitle;
    public String downloadDescription;
    public String apiKey;
    /**
     * Parceled by constant name, so null can be sent and restored.
     */
    public DownloadOption downloadOption;
    /**
     * Holds a Volley Request.Method constant; init sets GET.
     */
    public int httpRequestMethod;

    /**
     * requestedPath is set here because init leaves it alone.
     */
    public ContentOptions() {
        requestedPath = "";
        init();
    }

    /**
     * Resets every field except requestedPath to its default.
     */
    private void init()
    {
        this.activityClass = PSReaderContainerActivity.class;
        this.fragmentClass = PSPopupsReader.class;
        this.addToBackStack = true;
        this.layoutId = -1;
        this.uniqueId = "";
        this.pageNum = 0;
        this.pageId = "";
        this.pageType = "normal";
        this.bookmarked = null;
        this.downloaded = null;
        this.additionalUrl = "";
        this.cacheStrategy = "prefer_cache";
        this.isGonnaBeBig = false;
        this.shouldSaveRecord = true;
        this.shouldWriteFile = true;
        this.timeout = 3000;
        this.forceMove = false;
        this.wasLoadedFromReader = false;
        this.date = "";
        this.count = -1;
        this.downloadTitle = null;
        this.downloadDescription = null;
        this.apiKey = "";
        this.downloadOption = DownloadOption.FIRST_ONLY;
        this.httpRequestMethod = Request.Method.GET;
        this.isRenewal = false;
    }
    
    /**
     * Starts from a new instance's defaults and then overwrites every field, so the copy equals
     * this one under equals. Field values are shared, not copied.
     */
    @Override
    protected Object clone()
    {
        ContentOptions clone = new ContentOptions();
        clone.activityClass = this.activityClass;
        clone.fragmentClass = this.fragmentClass;
        clone.addToBackStack = this.addToBackStack;
        clone.layoutId = this.layoutId;
        clone.pageNum = this.pageNum;
        clone.uniqueId = this.uniqueId;
        clone.pageId = this.pageId;
        clone.pageType = this.pageType;
        clone.bookmarked = this.bookmarked;
        clone.downloaded = this.downloaded;
        clone.additionalUrl = this.additionalUrl;
        clone.cacheStrategy = this.cacheStrategy;
        clone.isGonnaBeBig = this.isGonnaBeBig;
        clone.shouldSaveRecord = this.shouldSaveRecord;
        clone.shouldWriteFile = this.shouldWriteFile;
        clone.timeout = this.timeout;
        clone.requestedPath = this.requestedPath;
        clone.forceMove = this.forceMove;
        clone.wasLoadedFromReader = this.wasLoadedFromReader;
        clone.date = this.date;
        clone.count = this.count;
        clone.downloadTitle = this.downloadTitle;
        clone.downloadDescription = this.downloadDescription;
        clone.apiKey = this.apiKey;
        clone.downloadOption = this.downloadOption;
        clone.httpRequestMethod = this.httpRequestMethod;
        clone.isRenewal = this.isRenewal;
        return clone;
    }

    /**
     * Parceled by name() and read back with valueOf, so renaming a constant breaks the reading of
     * parcels written with the old name, while reordering the constants does not.
     */
    public enum DownloadOption
    {
        FIRST_ONLY,
        FULL_DOWNLOAD,
        NEXT_DOWNLOAD,
        DATE_DOWNLOAD
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain ContentOptions.
     * EqualsBuilder compares the nullable Boolean and String fields null-safely and the Class
     * fields with equals.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ContentOptions that = (ContentOptions) o;

        return new EqualsBuilder().append(activityClass, that.activityClass).append(fragmentClass, that.fragmentClass).append(addToBackStack, that.addToBackStack).append(layoutId, that.layoutId).append(uniqueId, that.uniqueId).append(pageNum, that.pageNum).append(pageId, that.pageId).append(pageType, that.pageType).append(bookmarked, that.bookmarked).append(downloaded, that.downloaded).append(additionalUrl, that.additionalUrl).append(cacheStrategy, that.cacheStrategy).append(isGonnaBeBig, that.isGonnaBeBig).append(shouldSaveRecord, that.shouldSaveRecord).append(shouldWriteFile, that.shouldWriteFile).append(timeout, that.timeout).append(requestedPath, that.requestedPath).append(forceMove, that.forceMove).append(wasLoadedFromReader, that.wasLoadedFromReader).append(date, that.date).append(count, that.count).append(downloadTitle, that.downloadTitle).append(downloadDescription, that.downloadDescription).append(apiKey, that.apiKey).append(downloadOption, that.downloadOption).append(httpRequestMethod, that.httpRequestMethod).append(isRenewal, that.isRenewal).isEquals();
    }

    /**
     * Hashes the same fields as equals with seeds 17 and 37, so equal objects get equal hash
     * codes; a field added to one must be added to the other.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).append(activityClass).append(fragmentClass).append(addToBackStack).append(layoutId).append(uniqueId).append(pageNum).append(pageId).append(pageType).append(bookmarked).append(downloaded).append(additionalUrl).append(cacheStrategy).append(isGonnaBeBig).append(shouldSaveRecord).append(shouldWriteFile).append(timeout).append(requestedPath).append(forceMove).append(wasLoadedFromReader).append(date).append(count).append(downloadTitle).append(downloadDescription).append(apiKey).append(downloadOption).append(httpRequestMethod).append(isRenewal).toHashCode();
    }

    /**
     * Declared here but handled like the other fields in init, clone, the copy constructor,
     * equals, hashCode and both parcel methods; it is parceled last.
     */
    public boolean isRenewal;

    /**
     * Android looks up this public static field by name when unparceling; createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Creator<ContentOptions> CREATOR = new Creator<ContentOptions>()
    {

        @Override
        public ContentOptions createFromParcel(Parcel in)
        {
            return new ContentOptions(in);
        }

        @Override
        public ContentOptions[] newArray(int size)
        {
            return new ContentOptions[size];
        }
    };

    /**
     * Parcel data has no field names, so the write order here must match the read order in the
     * Parcel constructor exactly; adding a field on one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        try
        {
            if (activityClass != null)
            {
                // The binary name is written so the reading side can look the class up with
                // Class.forName.
                dest.writeString(activityClass.getName());
            }
            else
            {
                // The marker keeps a string in this slot so the reader stays aligned with the
                // fields that follow.
                dest.writeString(NULL_CLASS);
            }
            
            if (fragmentClass != null)
            {
                dest.writeString(fragmentClass.getName());
            }
            else
            {
                dest.writeString(NULL_CLASS);
            }

            // Plain booleans take one byte each, 1 for true and 0 for false.
            dest.writeByte((byte) (addToBackStack ? 1 : 0));
            dest.writeInt(layoutId);
            dest.writeString(uniqueId);
            dest.writeInt(pageNum);
            dest.writeString(pageId);
            dest.writeString(pageType);

            // Example: null writes 2, true writes 1 and false writes 0; the reader maps 2 back to
            // null.
            if (bookmarked == null)
            {
                dest.writeByte((byte) 2);
            }
            else
            {
                dest.writeByte((byte) (bookmarked ? 1 : 0));
            }

            if (downloaded == null)
            {
                dest.writeByte((byte) 2);
            }
            else
            {
                dest.writeByte((byte) (downloaded ? 1 : 0));
            }

            dest.writeString(additionalUrl);
            dest.writeString(cacheStrategy);
            dest.writeByte((byte) (isGonnaBeBig ? 1 : 0));
            dest.writeByte((byte) (shouldSaveRecord ? 1 : 0));
            dest.writeByte((byte) (shouldWriteFile ? 1 : 0));
            dest.writeInt(timeout);
            dest.writeString(requestedPath);
            dest.writeByte((byte) (forceMove ? 1 : 0));
            dest.writeByte((byte) (wasLoadedFromReader ? 1 : 0));
            dest.writeString(date);
            dest.writeInt(count);
            dest.writeString(downloadTitle);
            dest.writeString(downloadDescription);
            dest.writeString(apiKey);
            // Null is written as a null string so the reader can restore null without calling
            // valueOf.
            dest.writeString(downloadOption != null ? downloadOption.name() : null);
            dest.writeInt(httpRequestMethod);
            dest.writeByte((byte) (isRenewal ? 1 : 0));

        }
        catch (Exception e)
        {
            // Write errors are reported, not rethrown.
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }


    }

    /**
     * Copies every field straight across without running init. With a null argument nothing is
     * copied, so the fields keep Java defaults (null, false, 0), apart from count, which is -1
     * from its initializer.
     */
    public ContentOptions(ContentOptions options)
    {
        if (options != null)
        {
            try
            {
                this.activityClass = options.activityClass;
                this.fragmentClass = options.fragmentClass;
                this.addToBackStack = options.addToBackStack;
                this.layoutId = options.layoutId;
                this.pageNum = options.pageNum;
                this.uniqueId = options.uniqueId;
                this.pageId = options.pageId;
                this.pageType = options.pageType;
                this.bookmarked = options.bookmarked;
                this.downloaded = options.downloaded;
                this.additionalUrl = options.additionalUrl;
                this.cacheStrategy = options.cacheStrategy;
                this.isGonnaBeBig = options.isGonnaBeBig;
                this.shouldSaveRecord = options.shouldSaveRecord;
                this.shouldWriteFile = options.shouldWriteFile;
                this.timeout = options.timeout;
                this.requestedPath = options.requestedPath;
                this.forceMove = options.forceMove;
                this.wasLoadedFromReader = options.wasLoadedFromReader;
                this.date = options.date;
                this.count = options.count;
                this.downloadTitle = options.downloadTitle;
                this.downloadDescription = options.downloadDescription;
                this.apiKey = options.apiKey;
                this.downloadOption = options.downloadOption;
                this.httpRequestMethod = options.httpRequestMethod;
                this.isRenewal = options.isRenewal;
            }
            catch (Exception e)
            {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }
        }
    }

    /**
     * Takes only requestedPath from the image options; init runs afterwards and does not touch
     * that field, so it survives while everything else gets defaults. options must be non-null,
     * since it is read outside any try.
     */
    public ContentOptions(ImageOptions options)
    {
        this.requestedPath = options.requestedPath;
        init();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. init is not called, so a class
     * left unresolved stays null.
     */
    protected ContentOptions(Parcel in)
    {
        try
        {
            // Both class names are read before either is resolved, so a failed lookup still leaves
            // the parcel positioned at the next field.
            String myActivityClass = in.readString();
            String myFragmentClass = in.readString();
            // An empty name or the null marker, in any letter case, leaves the class null.
            if (!TextUtils.isEmpty(myActivityClass) && !myActivityClass.equalsIgnoreCase(NULL_CLASS))
            {
                activityClass = Class.forName(myActivityClass);
            }

            if (!TextUtils.isEmpty(myFragmentClass) && !myFragmentClass.equalsIgnoreCase(NULL_CLASS))
            {
                fragmentClass = Class.forName(myFragmentClass);
            }

        }
        catch (ClassNotFoundException e)
        {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
        // writeToParcel writes this flag as 1 or 0.
        byte byteData = in.readByte();

        addToBackStack = byteData == 2 ? null : byteData != 0;

        layoutId = in.readInt();
        uniqueId = in.readString();
        pageNum = in.readInt();
        pageId = in.readString();
        pageType = in.readString();

        // 2 decodes to null, 0 to false and any other value to true.
        byteData = in.readByte();

        if (byteData == 2)
        {
            bookmarked = null;
        }
        else
        {
            bookmarked = byteData != 0;
        }

        // Same three-valued decoding, here for downloaded.
        byteData = in.readByte();

        if (byteData == 2)
        {
            downloaded = null;
        }
        else
        {
            downloaded = byteData != 0;
        }

        additionalUrl = in.readString();

        cacheStrategy = in.readString();
        isGonnaBeBig = in.readByte() != 0;
        shouldSaveRecord = in.readByte() != 0;
        shouldWriteFile = in.readByte() != 0;
        timeout = in.readInt();
        requestedPath = in.readString();
        forceMove = in.readByte() != 0;
        wasLoadedFromReader = in.readByte() != 0;
        date = in.readString();
        count = in.readInt();
        downloadTitle = in.readString();
        downloadDescription = in.readString();
        apiKey = in.readString();
        // A null string gives a null option; an unknown name makes valueOf throw
        // IllegalArgumentException, which nothing in this constructor catches.
        String myDownloadOption = in.readString();
        downloadOption = myDownloadOption != null ? ContentOptions.DownloadOption.valueOf(myDownloadOption) : null;
        httpRequestMethod = in.readInt();

        // The last byte of the format, written by writeToParcel as 1 or 0.
        byteData = in.readByte();

        isRenewal = byteData == 2 ? null : byteData != 0;
    }

}
