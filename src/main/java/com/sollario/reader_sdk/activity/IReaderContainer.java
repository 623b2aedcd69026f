package com.sollario.reader_sdk.activity;

import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.reader.IReader;

/**
 * An activity that hosts a reader fragment; ReaderLoader reuses its reader or hands it a new one.
 */
public interface IReaderContainer {
    IReader<? extends PageCollection> getReader();

    void setReader(IReader<? extends PageCollection> reader);
}
