package com.sollario.reader_sdk.component.parser;

/**
 * Runs parsers and tells a listener how it went.
 */
public interface IParserManager {
    <T> T parse(IParser<T> parser, Object value, IParserListener listener);

    <T> T parse(IParser<T> parser, Object value, int position, IParserListener listener);
}
