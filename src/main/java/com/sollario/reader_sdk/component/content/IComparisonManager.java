/*
 * Declares one asynchronous comparison over a list of editions; the result comes through an
 * IContentListListener used as a raw type, so its element type goes unchecked.
 */
package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface IComparisonManager {
    void compareEditions(List<ReaderEdition> list, IContentManager.IContentListListener callback);
}
