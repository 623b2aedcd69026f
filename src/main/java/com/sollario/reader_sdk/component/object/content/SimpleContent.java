/*
 * SimpleContent is the base for content that holds its loaded data in memory as a value of type T.
 * The CachedObject constructor copies the cached record's key, url, file name, directory, type and
 * cache and zip flags into the BaseContent fields.
 */
package com.sollario.reader_sdk.component.object.content;

import android.os.Parcel;

import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;

/**
 * Content that carries its data (bytes, text) in memory, besides where it was loaded from.
 */
public abstract class SimpleContent<T> extends BaseContent {

    /**
     * The Parcel constructor reads only the base fields, so each subclass must write and read this
     * value itself, as Feed does.
     */
    protected T mContent;

    public SimpleContent() {
    }

    public SimpleContent(Parcel in) {
        super(in);
    }

    public SimpleContent(CachedObject cachedObject) {
        // A null cached object leaves every field at its default.
        if (cachedObject != null) {
            setKey(cachedObject.getKey());
            setUrl(cachedObject.getUrl());
            setFileName(cachedObject.getFilename());
            setContentDir(cachedObject.getDirPath());
            setContentType(cachedObject.getType());
            setIsFromCache(cachedObject.isFromCache());
            setIsFromZip(cachedObject.isFromZip());
        }
    }

    public T getContent() {
        return mContent;
    }

    public void setContent(T content) {
        mContent = content;
    }
}
