package com.sollario.reader_sdk.component.reader;

/**
 * The SDK's reader loader: ReaderLoader as it is.
 */
public class PSReaderLoader extends ReaderLoader {
    public PSReaderLoader() {
        super();
    }
}
