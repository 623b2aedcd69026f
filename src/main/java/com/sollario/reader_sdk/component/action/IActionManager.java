package com.sollario.reader_sdk.component.action;

import android.content.Context;
import android.view.View;

/**
 * Passes actions to the observers that are enabled.
 */
public interface IActionManager {
    void addObserver(IActionListener observer);

    void removeObserver(IActionListener observer);

    void enableObserver(IActionListener observer);

    void disableObserver(IActionListener observer);

    void notify(Action action);

    /** The action that a configured item shows for a system action (its DEFAULT state's action). */
    Action.ActionName translateSystemActionToUserAction(Action action);

    View.OnClickListener getOnActionClickedListener(Action action);

    void handleNotSupported(Context context, Action action);
}
