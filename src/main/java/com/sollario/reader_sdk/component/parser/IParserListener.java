package com.sollario.reader_sdk.component.parser;

/**
 * Hears whether a parse gave a result.
 */
public interface IParserListener {
    void successful();

    void failed();
}
