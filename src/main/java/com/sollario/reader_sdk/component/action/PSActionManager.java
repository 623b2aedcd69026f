/*
 * Keeps observers in an insertion-ordered map from listener to enabled flag and fans each action
 * out to them on the main thread. Registration calls synchronize on the manager. notify takes a
 * snapshot of the chosen observers under the same lock and calls them after releasing it. Click
 * listeners built here send a fresh clone of their action on every click, and system actions are
 * mapped back to the user action that a configured button shows.
 */
package com.sollario.reader_sdk.component.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes each action to the observers, on the main thread, in the order they were added.
 * A disabled observer hears only actions that force notification.
 */
public class PSActionManager implements IActionManager {
    private static final String TAG = "PS_" + PSActionManager.class.getSimpleName();

    /**
     * Value is the enabled flag; LinkedHashMap keeps the add order that notify follows.
     */
    private final Map<IActionListener, Boolean> mObservers = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public synchronized void addObserver(IActionListener observer) {
        if (observer != null) {
            // Adding an observer that is already present re-enables it and keeps its place in the
            // order; null is ignored.
            mObservers.put(observer, true);
        }
    }

    @Override
    public synchronized void removeObserver(IActionListener observer) {
        mObservers.remove(observer);
    }

    @Override
    public synchronized void enableObserver(IActionListener observer) {
        // Unknown observers are ignored, so enabling or disabling never registers one.
        if (mObservers.containsKey(observer)) {
            mObservers.put(observer, true);
        }
    }

    @Override
    public synchronized void disableObserver(IActionListener observer) {
        if (mObservers.containsKey(observer)) {
            mObservers.put(observer, false);
        }
    }

    @Override
    public void notify(final Action action) {
        if (action == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Calls from other threads are re-posted to the main looper and return at once, so the
            // action is delivered later, after the caller has moved on.
            mMainHandler.post(() -> notify(action));
            return;
        }
        List<IActionListener> observers;
        // The snapshot lets observers add, remove or toggle observers, themselves included, while
        // handling, without breaking the loop; such changes take effect from the next action.
        synchronized (this) {
            observers = new ArrayList<>();
            for (Map.Entry<IActionListener, Boolean> entry : mObservers.entrySet()) {
                if (entry.getValue() || action.isForceNotify()) {
                    observers.add(entry.getKey());
                }
            }
        }
        for (IActionListener observer : observers) {
            // Readers add their parameters to the same action object before handling it, so
            // observers later in the order see what earlier readers added. Every chosen observer
            // is called whatever handleAction returns.
            if (observer instanceof ReaderActionListener) {
                ((ReaderActionListener) observer).addParams(action);
            }
            observer.handleAction(action);
        }
    }

    @Override
    public Action.ActionName translateSystemActionToUserAction(Action action) {
        Action.ActionName name = action == null ? null : action.getName();
        if (name == null) {
            return Action.ActionName.NOT_SUPPORTED;
        }
        // Example: BOOKMARK_REMOVED maps to ADD_BOOKMARK, the action a bookmark button carries;
        // names without a case come back unchanged.
        switch (name) {
            case BOOKMARK_ADDED:
            case BOOKMARK_REMOVED:
            case REMOVE_BOOKMARK:
                return Action.ActionName.ADD_BOOKMARK;
            case PAGE_SAVED:
            case PAGE_DELETED:
            case DELETE_PAGE:
                return Action.ActionName.DOWNLOAD_PAGE;
            case PAGEBROWSER_VISIBILITY:
                return Action.ActionName.TOGGLE_PAGEBROWSER;
            case FONT_ADJUSTER_VISIBILITY:
            case FONT_ADJUSTER_VISIBILITY_CHANGED:
                return Action.ActionName.FONT_ADJUSTER;
            case TTS_DIALOG_VISIBILITY:
            case TTS_DIALOG_VISIBILITY_CHANGED:
                return Action.ActionName.TOGGLE_TTS_DIALOG;
            case UPDATED_FIT_TO_WIDTH:
                return Action.ActionName.TOGGLE_FIT_TO_WIDTH;
            default:
                return name;
        }
    }

    @Override
    public View.OnClickListener getOnActionClickedListener(final Action action) {
        // A clone per click keeps parameters that readers add off the stored action, so repeated
        // clicks do not pile them up; a null action makes the click do nothing.
        return v -> PSActionManager.this.notify(action == null ? null : action.clone());
    }

    @Override
    public void handleNotSupported(Context context, Action action) {
        Log.w(TAG, "Action not supported: " + action);
    }
}
