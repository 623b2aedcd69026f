package com.sollario.reader_sdk.component.object.misc;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

import java.util.ArrayList;

/**
 * The item states that an action changes, each beside the action it belongs to.
 */
public class ActionStateHolder {
    public ArrayList<Action> mActions;
    public ArrayList<PSConfigItemState.ITEM_STATE> mStates;
}
