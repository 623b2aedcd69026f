package com.sollario.reader_sdk.component.action;

/**
 * Hears the actions that the action manager passes on; returns true when it handled one.
 */
public interface IActionListener {
    boolean handleAction(Action action);
}
