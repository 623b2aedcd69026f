/*
 * Maps each ITEM_STATE to a PSConfigItemState that holds that state's look and action.
 * currentState names the active key, and currentConfigItemState caches the object the key maps to.
 * setCurrentState refreshes that cache, while getCurrentConfigItemState fills it only while it is
 * empty. getCachableImages gathers the url of every state, and equals and hashCode cover all five
 * fields, including the cache.
 */
package com.sollario.reader_sdk.component.object.config;

import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Default Object for reuseable smaller components//elements like buttons
 * For use in menus or Navigation bars etc..
 */
public class PSConfigItem implements Serializable {

    private static final String TAG = PSConfigItem.class.getSimpleName();

    /**
     * Cached result of states.get(currentState). It stays null until resolved and is refreshed
     * only by setCurrentState, not when the map changes.
     */
    private PSConfigItemState currentConfigItemState;
    private PSConfigItemState.ITEM_STATE currentState;
    private HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> states;
    public String type;
    public String mGuid;

    /**
     * Returns null, not an empty list, when the map is null or empty. HashMap iteration order is
     * unspecified, so the URL order can vary. States with a null or empty url are skipped, so
     * three states where only one has a url give a one-element list.
     */
    public ArrayList<String> getCachableImages() {
        try {
            HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> map = getStates();
            if (map != null && map.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (Map.Entry<PSConfigItemState.ITEM_STATE, PSConfigItemState> entry : map.entrySet()) {
                    PSConfigItemState item = entry.getValue();
                    if (item != null) {
                        String itemUrl = item.getCachableImage();
                        if (!TextUtils.isEmpty(itemUrl)) {
                            list.add(itemUrl);
                        }
                    }
                }
                list.trimToSize();
                return list;
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }
    public PSConfigItemState getCurrentConfigItemState() {
        try {
            // Resolves only while the cache is null. A missing key leaves the cache null, so the
            // lookup is retried on each call until a state exists for that key.
            if (currentConfigItemState == null && states != null && currentState != null) {
                currentConfigItemState = states.get(currentState);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return currentConfigItemState;
    }

    public PSConfigItemState.ITEM_STATE getCurrentState() {
        return currentState;
    }

    public PSConfigItemState getState(PSConfigItemState.ITEM_STATE state) {
        try {
            if (states != null && state != null) {
                return states.get(state);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    public HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> getStates() {
        return states;
    }

    /**
     * The key is stored even when no state exists for it, and the cache then becomes null. With a
     * null map, the cache keeps its previous value.
     */
    public void setCurrentState(PSConfigItemState.ITEM_STATE state) {
        try {
            currentState = state;
            if (states != null) {
                currentConfigItemState = states.get(state);
            }
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    //region Constructors
    public PSConfigItem(){
        // New items start in DEFAULT with an empty map, so states is non-null after this
        // constructor.
        currentState = PSConfigItemState.ITEM_STATE.DEFAULT;
        states = new HashMap<>();
    }
    /**
     * The states map is shared with the source rather than copied, so adding or removing states
     * affects both items. The copy always starts in DEFAULT, whatever the source's current state.
     * A null source is reported and leaves every field null.
     */
    public PSConfigItem(PSConfigItem item) {
        try {
            type = item.type;
            states = item.states;
            mGuid = item.mGuid;

            currentState = PSConfigItemState.ITEM_STATE.DEFAULT;

            if (states == null) {
                states = new HashMap<>();
            }
            currentConfigItemState = states.get(currentState);
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

    }

    //endregion

    @Override
    public int hashCode() {
        // HashCodeBuilder requires a non-zero odd seed and multiplier, and 17 and 37 meet that
        // rule.
        int hash = 17;
        int multiplier = 37;
        HashCodeBuilder customHash = new HashCodeBuilder(hash, multiplier);

        // Because the cached state is included, a getCurrentConfigItemState call that fills the
        // cache can change this item's hash and its equality with other items.
        customHash.append(mGuid)
                .append(states)
                .append(type)
                .append(currentConfigItemState)
                .append(currentState);

        return customHash.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        PSConfigItem config = (PSConfigItem) obj;

        // The class must match exactly, and deepEquals acts like equals here because no field is
        // an array. The states maps are compared entry by entry through PSConfigItemState.equals.
        return Objects.equals(this.type, config.type)
                && Objects.equals(this.mGuid, config.mGuid)
                && Objects.deepEquals(this.states, config.states)
                && Objects.equals(this.currentConfigItemState, config.currentConfigItemState)
                && Objects.equals(this.currentState, config.currentState);
    }
}
