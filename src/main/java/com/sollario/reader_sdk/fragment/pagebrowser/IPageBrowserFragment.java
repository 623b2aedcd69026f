package com.sollario.reader_sdk.fragment.pagebrowser;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;

import java.util.List;

/**
 * The page browser shown over a reader: the pages it offers.
 */
public interface IPageBrowserFragment {
    List<BaseReaderPage> getPages();
}
