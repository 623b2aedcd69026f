/*
 * Holds one cache record: the Volley entry fields from a response plus the directory, file name,
 * lookup keys and flags that PSCacheManager saves in CacheDatabase and uses to find the file on
 * disk. The copy constructor lifts a Volley entry into a new record. getFullPath joins the
 * directory and file name into a URI string, which callers decode before they read or delete the
 * file.
 */
package com.sollario.reader_sdk.component.downloads2.cache;

import android.net.Uri;

import com.android.volley.Cache;
import com.sollario.reader_sdk.component.content.ContentOptions;

/**
 * Volley cache entry with extra fields describing where the cached file lives
 * and how it was obtained.
 */
public class CachedObject extends Cache.Entry {

    //
    //  Static members
    //
    private static final String SLASH = "/";

    //
    //  Member variables
    //
    private ContentOptions mContentOptions;
    private String mDirPath;
    /**
     * Starts at -1 and keeps that value until setDownloadId is called.
     */
    private long mDownloadId = -1;
    private String mFilename;
    private boolean mIsFromCache;
    private boolean mIsFromZip;
    private String mKey;
    private String mType;
    private String mUrl;
    private String mHashedUrl;


    public CachedObject() {
    }

    /**
     * Copies the Volley entry's fields by reference, so data and both header collections are
     * shared with cacheEntry, not duplicated. The extra fields keep their defaults, including a
     * download id of -1.
     */
    public CachedObject(Cache.Entry cacheEntry) {
        this.data = cacheEntry.data;
        this.serverDate = cacheEntry.serverDate;
        this.lastModified = cacheEntry.lastModified;
        this.softTtl = cacheEntry.softTtl;
        this.ttl = cacheEntry.ttl;
        this.etag = cacheEntry.etag;
        this.responseHeaders = cacheEntry.responseHeaders;
        this.allResponseHeaders = cacheEntry.allResponseHeaders;
    }

    public ContentOptions getContentOptions() { return mContentOptions; }
    public String getDirPath() {
        return mDirPath;
    }
    public long getDownloadId() {
        return mDownloadId;
    }
    public String getFilename() {
        return mFilename;
    }
    /**
     * appendPath percent-encodes the filename, so callers run Uri.decode before turning the result
     * back into a File. For example, directory /cache and filename "a b" give /cache/a%20b.
     */
    public String getFullPath() {
        return Uri.parse(mDirPath).buildUpon().appendPath(mFilename).toString();
    }
    public String getHashedUrl() {
        return mHashedUrl;
    }
    public String getKey() {
        return mKey;
    }
    /**
     * Exposes the inherited Volley ttl field, which setTtl writes directly.
     */
    public long getTtl() { return ttl; }
    public String getType() {
        return mType;
    }
    public String getUrl() {
        return mUrl;
    }
    public boolean isFromCache() {
        return mIsFromCache;
    }
    public boolean isFromZip() {return mIsFromZip; }

    public void setContentOptions(ContentOptions contentOptions) {
        mContentOptions = contentOptions;
    }
    public void setDirPath(String dirPath) {
        mDirPath = dirPath;
    }
    public void setDownloadId(long downloadId) {
        mDownloadId = downloadId;
    }
    public void setFilename(String filename) {
        mFilename = filename;
    }
    public void setHashedUrl(String hashedUrl) {
        mHashedUrl = hashedUrl;
    }
    public void setIsFromCache(boolean isFromCache) {
        mIsFromCache = isFromCache;
    }
    public void setIsFromZip(boolean isFromZip) {
        mIsFromZip = isFromZip;
    }
    public void setKey(String key) {
        mKey = key;
    }
    public void setTtl(long ttl){ this.ttl = ttl; }
    public void setType(String type) {
        mType = type;
    }
    public void setUrl(String url) {
        mUrl = url;
    }
}
