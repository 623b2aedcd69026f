package com.sollario.reader_sdk.component.parser;

/**
 * Turns JSON (an object, an array or their text) or XML text into a model.
 */
public interface IParser<T> {
    T parse(Object value);

    /** Parses the item at a position of a list (-1: the whole value). */
    T parse(Object value, int position);

    void setDefault(T defaultValue);
}
