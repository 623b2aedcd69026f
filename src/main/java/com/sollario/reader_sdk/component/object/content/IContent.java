package com.sollario.reader_sdk.component.object.content;

/**
 * A piece of reader content: where it comes from (url, key, cache or zip), where it is kept
 * (directory and file name) and its flags.
 */
public interface IContent {
    String getId();

    String getParentId();

    String getUrl();

    String getKey();

    String getContentDir();

    String getContentType();

    String getDisplayName();

    String getFileName();

    String getFullPath();

    String getPageType();

    boolean isFromCache();

    boolean isFromZip();

    boolean isEncrypted();

    boolean isBookmarked();

    boolean isDownloaded();

    boolean hasContent();

    boolean addContent(IContent content);
}
