/*
 * Holds one item placed on a reader page: its kind, position, size, file, styling and advert
 * details. It converts to and from other forms in two ways. fromString and toString carry it as a
 * JSON object with short keys. writeToParcel and the Parcel constructor carry it through Android
 * parcels. The IContent overrides present it as leaf content identified by its url. The JSON form
 * and the parcel form each hold a different subset of the fields, so a new field has to be added
 * to every form it should survive.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Mutable and unsynchronised. Every field starts at its Java default (null, 0 or false) until a
 * setter, a constructor, fromString or the parcel constructor fills it.
 */
public class MediaObject implements IContent, Parcelable, Serializable {

    /**
     * Passed as the source of every ContentException this class reports, from both fromString and
     * toString.
     */
    private static final String TAG = MediaObject.class.getSimpleName();

    /**
     * Written to JSON under the key pnum but not written to the parcel, so an object rebuilt
     * through CREATOR has page 0.
     */
    private int mPageNumber;

    /**
     * Expected to hold one of the MediaTypes values, but nothing here checks it. getContentType
     * returns it unchanged, and JSON stores it under the key type.
     */
    private String mMediaType;

    /**
     * Position and size travel in JSON under xpos, ypos, width and height. Each reads as 0 when
     * its key is absent.
     */
    private double x;
    private double y;

    /**
     * Carried only by the parcel form. JSON ignores it, so an object from fromString always has a
     * null action.
     */
    private Action mAction;

    private double width;
    private double height;

    private String file;
    private String fileExt;

    private String source;
    private String target;

    private String  editionGuid;
    private String editionName;
    private String pageId;
    private String  pubName;

    private String  advertiserName;
    private String  advertiserID;
    private String  advertType;
    private String  description;
    private boolean isAdvert;
    private String  tracking;
    private String  bgColour;
    private String  bgAlpha;
    private String  borderColour;
    private String  borderAlpha;
    private boolean border;
    private boolean downloadedAsync;
    /**
     * Travels in both JSON and the parcel.
     */
    private String  bitmapFile;
    /**
     * Carried in JSON only, so the parcel constructor leaves it false.
     */
    private boolean readyToRender;

    /**
     * Serves as id, key and display name. Neither toString nor writeToParcel writes it, so objects
     * from fromString or CREATOR have a null url.
     */
    private String url;


    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(final String fileExt) {
        this.fileExt = fileExt;
    }

    /**
     * Text values written as-is into mMediaType and the JSON type key. The constants are static,
     * so they are reached as MediaObject.MediaTypes.TYPE_IMAGE without any instance.
     */
    public class MediaTypes {
        public static final String TYPE_OLINK = "OLINK";
        public static final String TYPE_LINK = "LINK";
        public static final String TYPE_IMAGE = "IMAGE";
        public static final String TYPE_ARTICLE = "ARTICLE";
        public static final String TYPE_GALLERY = "OGALLERY";
        public static final String TYPE_VIMEO = "VIMEO";
        public static final String TYPE_VIDEO = "VIDEO";
        public static final String TYPE_AUDIO = "AUDIO";
        public static final String TYPE_0VIDEO = "OVIDEO";
        public static final String TYPE_VIDEO_CLOSE = "VIDEOCLOSE";
    }

    /* Getter / Setters */

    @Override
    public String getParentId() {
        // Page number as text. For example page 7 gives "7", and an object with no page set gives
        // "0".
        return String.valueOf(getPageNumber());
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(final int page) {
        this.mPageNumber = page;
    }

    public double getX() {
        return x;
    }

    public void setX(final double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(final double y) {
        this.y = y;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(final Action action) {
        this.mAction = action;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(final double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(final double height) {
        this.height = height;
    }

    public String getFile() {
        return file;
    }

    public void setFile(final String file) {
        this.file = file;
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public void setMediaType(final String mediaType) {
        this.mMediaType = mediaType;
    }

    @Override
    public String getContentType() {
        return mMediaType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public String getId() {
        // Id, key and display name all resolve to the same url field. Two objects with equal urls
        // therefore report the same id and key.
        return getUrl();
    }

    @Override
    public String getDisplayName() {
        return url;
    }

    /**
     * Fixed answers whatever the fields hold: never cached, zipped, encrypted, bookmarked or
     * downloaded. Content directory and page type are both null.
     */
    @Override
    public boolean isFromCache() {
        return false;
    }

    @Override
    public String getFileName() {
        return getFile();
    }

    @Override
    public String getKey() {
        return getUrl();
    }

    @Override
    public String getContentDir() {
        return null;
    }


    @Override
    public boolean isFromZip() {
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    public String getTracking() {
        return tracking;
    }

    public void setTracking(final String tracking) {
        this.tracking = tracking;
    }

    public String getBgColour() {
        return bgColour;
    }

    public void setBgColour(final String bgColour) {
        this.bgColour = bgColour;
    }

    public String getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(final String bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public String getBorderColour() {
        return borderColour;
    }

    public void setBorderColour(final String borderColour) {
        this.borderColour = borderColour;
    }

    public String getBorderAlpha() {
        return borderAlpha;
    }

    public void setBorderAlpha(final String borderAlpha) {
        this.borderAlpha = borderAlpha;
    }

    public boolean hasBorder() {
        return border;
    }

    public void setBorder(final boolean border) {
        this.border = border;
    }

    public boolean isDownloadedAsync() {
        return downloadedAsync;
    }

    public void setDownloadedAsync(final boolean downloadedAsync) {
        this.downloadedAsync = downloadedAsync;
    }

    @Override
    public String getFullPath() {
        // Joins name and extension with a dot, so file p3 and fileExt png give p3.png. A null part
        // is rendered as the text null by string concatenation.
        return file + "." + fileExt;
    }

    public String getBitmapFile() {
        return bitmapFile;
    }

    public void setBitmapFile(final String bitmapFile) {
        this.bitmapFile = bitmapFile;
    }

    public boolean isReadyToRender() {
        return readyToRender;
    }

    public void setReadyToRender(final boolean readyToRender) {
        this.readyToRender = readyToRender;
    }

    @Override
    public String getPageType() {
        return null;
    }

    @Override
    public boolean isBookmarked() {
        return false;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    /**
     * Leaf content: it rejects every child and reports none.
     */
    @Override
    public boolean addContent(final IContent content) {
        return false;
    }

    @Override
    public boolean hasContent() {
        return false;
    }


    //FROM STRING METHOD
    public static MediaObject fromString(String text) {
        // Filled field by field. It is returned only if the whole read succeeds; otherwise this
        // half-filled object is dropped.
        MediaObject mediaObj = new MediaObject();

        try {
            // Throws JSONException for text that is not a JSON object, which lands in the catch
            // below.
            JSONObject json = new JSONObject(text);

            // The opt readers never throw for absent keys. A missing boolean reads false, a
            // missing string reads as an empty string rather than null, and a missing pnum reads
            // 0.
            mediaObj.setReadyToRender(json.optBoolean("readyToRender"));
            mediaObj.setBitmapFile(json.optString("bitmapFile"));
            mediaObj.setPageNumber(json.optInt("pnum"));
            mediaObj.setMediaType(json.optString("type"));
            mediaObj.setX(json.optDouble("xpos", 0));
            mediaObj.setY(json.optDouble("ypos", 0));
            mediaObj.setWidth(json.optDouble("width", 0));
            mediaObj.setHeight(json.optDouble("height", 0));
            mediaObj.setFile(json.optString("file"));
            mediaObj.setFileExt(json.optString("fileExt"));
            mediaObj.setSource(json.optString("source"));
            mediaObj.setTarget(json.optString("target"));
            // Fields without setters are assigned directly. The keys desc, eid, eName and pid must
            // match the ones toString writes.
            mediaObj.description = json.optString("desc");
            mediaObj.editionGuid = json.optString("eid");
            mediaObj.editionName = json.optString("eName");
            mediaObj.pageId = json.optString("pid");
            mediaObj.pubName = json.optString("pubName");
            mediaObj.advertiserName = json.optString("advertiserName");
            mediaObj.advertiserID = json.optString("advertiserID");
            mediaObj.advertType = json.optString("advertType");
            mediaObj.isAdvert = json.optBoolean("isAdvert");

            mediaObj.setTracking(json.optString("tracking"));
            mediaObj.setBgAlpha(json.optString("bgAlpha"));
            // The keys are spelled bgColor and borderColor while the fields use Colour. toString
            // writes the same key spellings.
            mediaObj.setBgColour(json.optString("bgColor"));
            mediaObj.setBorderAlpha(json.optString("borderAlpha"));
            mediaObj.setBorderColour(json.optString("borderColor"));
            mediaObj.setBorder(json.optBoolean("border"));
            mediaObj.setDownloadedAsync(json.optBoolean("downloadedAsync"));

        } catch (Exception e) {
            // The failure is reported through ReaderManager rather than thrown, and the caller
            // receives null.
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
            return null;
        }

        return mediaObj;
    }


    @Override
    public String toString() {
        JSONObject json = new JSONObject();

        try {
            // JSON conversion
            json.put("readyToRender", readyToRender);
            // org.json removes a key instead of storing a null value. Null string fields therefore
            // end up absent, and fromString reads them back as empty strings.
            json.put("bitmapFile", bitmapFile);
            json.put("pnum", mPageNumber);
            json.put("type", mMediaType);
            // put(double) rejects NaN and infinite values with JSONException. When that happens,
            // every key after the failing one is skipped.
            json.put("xpos", x);
            json.put("ypos", y);
            json.put("width", width);
            json.put("height", height);
            json.put("file", file);
            json.put("fileExt", fileExt);
            json.put("source", source);
            json.put("target", target);
            json.put("desc", description);
            json.put("eid", editionGuid);
            json.put("eName", editionName);
            json.put("pid", pageId);
            json.put("pubName", pubName);
            json.put("advertiserName", advertiserName);
            json.put("advertiserID", advertiserID);
            json.put("advertType", advertType);
            json.put("isAdvert", isAdvert);

            if (tracking != null) {
                json.put("tracking", tracking);
            }

            if (bgColour != null) {
                json.put("bgColor", bgColour);
            }

            if (bgAlpha != null) {
                json.put("bgAlpha", bgAlpha);
            }

            if (borderColour != null) {
                json.put("borderColor", borderColour);
            }

            if (borderAlpha != null) {
                json.put("borderAlpha", borderAlpha);
            }

            json.put("border", border);
            json.put("downloadedAsync", downloadedAsync);

        } catch (Exception e) {
            // The error is reported but not rethrown. The text returned below holds only the keys
            // written before the failure.
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.getInstance().reportError(ex);
        }

        return json.toString();
    }

    //PARCELABLE IMPLEMENTATION
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is the wire format. The Parcel constructor must read the same types in
        // the same sequence, so any added field needs a matching read at the same position.
        dest.writeString(this.mMediaType);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        // The action is written as a nested Parcelable tagged with its class name and is read back
        // using Action's class loader. A null action round-trips as null.
        dest.writeParcelable(this.mAction, flags);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeString(this.file);
        dest.writeString(this.fileExt);
        dest.writeString(this.source);
        dest.writeString(this.target);
        dest.writeString(this.editionGuid);
        dest.writeString(this.editionName);
        dest.writeString(this.pageId);
        dest.writeString(this.pubName);
        dest.writeString(this.advertiserName);
        dest.writeString(this.advertiserID);
        dest.writeString(this.advertType);
        dest.writeString(this.description);
        // Booleans go out as a single byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.isAdvert ? (byte) 1 : (byte) 0);
        dest.writeString(this.tracking);
        dest.writeString(this.bgColour);
        dest.writeString(this.bgAlpha);
        dest.writeString(this.borderColour);
        dest.writeString(this.borderAlpha);
        dest.writeByte(this.border ? (byte) 1 : (byte) 0);
        dest.writeByte(this.downloadedAsync ? (byte) 1 : (byte) 0);
        dest.writeString(this.bitmapFile);
    }

    /* Constructors */

    public MediaObject() {
    }

    /**
     * Sets every field except page number, action, url, bitmapFile and readyToRender, which keep
     * their defaults until their setters are called.
     */
    public MediaObject(final String mediaType,
                       final double x,
                       final double y,
                       final double width,
                       final double height,
                       final String file,
                       final String fileExt,
                       final String source,
                       final String target,
                       final String eId,
                       final String eName,
                       final String pid,
                       final String pubName,
                       final String advertiserName,
                       final String advertiserID,
                       final String advertType,
                       final String description,
                       final boolean isAdvert,
                       final String tracking,
                       final String bgColour,
                       final String bgAlpha,
                       final String borderColour,
                       final String borderAlpha,
                       final boolean border,
                       final boolean downloadedAsync) {
        this.mMediaType = mediaType;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.file = file;
        this.fileExt = fileExt;
        this.source = source;
        this.target = target;
        this.editionGuid = eId;
        this.editionName = eName;
        this.pageId = pid;
        this.pubName = pubName;
        this.advertiserName = advertiserName;
        this.advertiserID = advertiserID;
        this.advertType = advertType;
        this.description = description;
        this.isAdvert = isAdvert;
        this.tracking = tracking;
        this.bgColour = bgColour;
        this.bgAlpha = bgAlpha;
        this.borderColour = borderColour;
        this.borderAlpha = borderAlpha;
        this.border = border;
        this.downloadedAsync = downloadedAsync;
    }

    /**
     * Used through CREATOR. Page number, url and readyToRender are not in the parcel, so they stay
     * 0, null and false.
     */
    protected MediaObject(final Parcel in) {
        this.mMediaType = in.readString();
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.mAction = in.readParcelable(Action.class.getClassLoader());
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.file = in.readString();
        this.fileExt = in.readString();
        this.source = in.readString();
        this.target = in.readString();
        this.editionGuid = in.readString();
        this.editionName = in.readString();
        this.pageId = in.readString();
        this.pubName = in.readString();
        this.advertiserName = in.readString();
        this.advertiserID = in.readString();
        this.advertType = in.readString();
        this.description = in.readString();
        this.isAdvert = in.readByte() != 0;
        this.tracking = in.readString();
        this.bgColour = in.readString();
        this.bgAlpha = in.readString();
        this.borderColour = in.readString();
        this.borderAlpha = in.readString();
        this.border = in.readByte() != 0;
        this.downloadedAsync = in.readByte() != 0;
        this.bitmapFile = in.readString();
    }

    /**
     * The hook Android uses to rebuild single instances and typed arrays from a parcel.
     */
    public static final Parcelable.Creator<MediaObject> CREATOR = new Parcelable.Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(final Parcel source) {
            return new MediaObject(source);
        }

        @Override
        public MediaObject[] newArray(final int size) {
            return new MediaObject[size];
        }
    };
}
