package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

import java.util.List;

/**
 * The records of the download cache (table CachedObject), keyed by their cache key.
 */
public abstract class CacheDao implements BaseDao<CachedObject> {

    public abstract void deleteByKey(String key);

    public abstract void deleteByPathAndFilename(String dirPath, String filename);

    public abstract CachedObject getCachedObjectByHashedUrl(String hashedUrl);

    public abstract CachedObject getCachedObjectByUrl(String url);

    public abstract CachedObject getCachedObjectByEtag(String etag);

    public abstract CachedObject getCachedObjectByFilename(String filename);

    public abstract CachedObject getCachedObjectByKey(String key);

    public abstract List<CachedObject> getAllCachedObjects();

    public abstract int getCachedObjectCount(List<String> keys);

    /** Inserts the record, or updates it when one with its key exists. */
    public void upsert(CachedObject cachedObject) {
        long id = insert(cachedObject);
        if (id == -1) {
            update(cachedObject);
        }
    }
}
