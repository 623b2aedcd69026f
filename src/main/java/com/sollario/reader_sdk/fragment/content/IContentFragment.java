package com.sollario.reader_sdk.fragment.content;

import com.sollario.reader_sdk.component.object.content.IContent;

/**
 * A fragment that shows one piece of content.
 */
public interface IContentFragment<T extends IContent> {
    IContent getContent();

    String getContentId();

    String getPageType();

    boolean decrypt();

    void loadContent();
}
