package com.sollario.reader_sdk.component.action;

/**
 * A reader that hears actions and adds its own parameters (such as the current page) to them.
 */
public interface ReaderActionListener extends IActionListener {
    void addParams(Action action);
}
