/*
 * Keeps, per item position, the state of config items that have more than one state, for the
 * reader's menu and for the left, middle and right areas of a main and a footer navigation bar.
 * setupStates fills an area's SparseArray from the items' current states, and updateState later
 * finds every item whose default action matches a given action and writes the new state both into
 * the array and onto the item. Keys are indexes into the matching item list, so each array only
 * means something next to that same list. The forMain flag picks the main arrays or the footer
 * arrays throughout. Most failures are wrapped in a ContentException and reported through
 * ReaderManager instead of being thrown.
 */
package com.sollario.reader_sdk.component.config;

import android.util.SparseArray;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuItems;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditionState {

    /**
     * Passed as the source label of every ContentException raised in this class.
     */
    private static final String TAG = EditionState.class.getSimpleName();

    /**
     * Maps an item's index in the main bar's middle item list to its state; the left and right
     * arrays below work the same way for their own lists.
     */
    private SparseArray<PSConfigItemState.ITEM_STATE> mMiddleStates;
    private SparseArray<PSConfigItemState.ITEM_STATE> mLeftStates;
    private SparseArray<PSConfigItemState.ITEM_STATE> mRightStates;

    //Footer
    private SparseArray<PSConfigItemState.ITEM_STATE> mFooterMiddleStates;
    /**
     * The footer arrays mirror the three main ones and are picked whenever forMain is false.
     */
    private SparseArray<PSConfigItemState.ITEM_STATE> mFooterLeftStates;
    private SparseArray<PSConfigItemState.ITEM_STATE> mFooterRightStates;

    /**
     * Keyed by index into the menu's item list.
     */
    private SparseArray<PSConfigItemState.ITEM_STATE> mMenuStates;

    /**
     * Taken from ReaderManager.getInstance() at construction and shared with clones; used to reach
     * the action and config managers.
     */
    private ReaderManager mReaderManager;

    /**
     * If any step throws, the error is reported and every field assigned after the failing step
     * stays null.
     */
    public EditionState()
    {
        try
        {
            mReaderManager = ReaderManager.getInstance();
            mMiddleStates = new SparseArray<>();
            mLeftStates = new SparseArray<>();
            mRightStates = new SparseArray<>();

            mFooterMiddleStates = new SparseArray<>();
            mFooterLeftStates = new SparseArray<>();
            mFooterRightStates = new SparseArray<>();

            mMenuStates = new SparseArray<>();
        }
        catch (Exception e)
        {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    /**
     * Fills the menu array from the menu's items and returns that same array, not a copy. menu and
     * menu.items must be non-null, since they are read outside any try block and a null would
     * throw to the caller.
     */
    public SparseArray<PSConfigItemState.ITEM_STATE> setupMenuStates(PSConfigMenu menu) {
        return setupStates(mMenuStates, menu.items.items);
    }

    /**
     * Shortcut for the main bar, with forMain set to true.
     */
    public void setupNavBarStates(PSConfigNavigationBar items)
    {
        try
        {
            setupNavBarStates(items, true);
        }
        catch (Exception e)
        {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    /**
     * Applies item_state to every menu item whose default action matches menuAction, using the
     * menu the config manager holds now, and returns the changed indexes.
     */
    public List<Integer> updateMenuStates(Action menuAction, PSConfigItemState.ITEM_STATE item_state)
    {

        return updateMenuStates(menuAction,item_state, mReaderManager.getConfigManager().getMenu().items);
    }

    /**
     * Runs the four-argument form on the config manager's reader nav bar items; the map of changed
     * positions is dropped, so a caller that needs it must call that form directly.
     */
    public void updateNavBarStates(Action menuAction, PSConfigItemState.ITEM_STATE item_state, boolean isMain)
    {
        try
        {
            updateNavBarStates(menuAction, item_state, mReaderManager.getConfigManager().getReaderNavBarItems(), isMain);
        }
        catch (Exception e)
        {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }
    }

    /**
     * For each item with more than one state and a current state that carries an action, the
     * action is translated to a user action name, and the item's current state is written at every
     * index whose default action has that name. Example: if item 2's current action translates to
     * a name that items 2 and 5 both use as their default action, keys 2 and 5 get item 2's
     * current state. A later item matching the same index overwrites the earlier entry. A null
     * list leaves states untouched; the passed array is returned either way.
     */
    private SparseArray<PSConfigItemState.ITEM_STATE> setupStates(SparseArray<PSConfigItemState.ITEM_STATE> states, List<PSConfigItem> items)
    {
        if(items != null)
        {
            try
            {
                for (PSConfigItem item : items)
                {
                    if(item.getStates().size() > 1 && item.getCurrentConfigItemState() != null && item.getCurrentConfigItemState().action != null)
                    {
                        Action action = new Action(item.getCurrentConfigItemState().action);
                        PSConfigItemState.ITEM_STATE currentState = item.getCurrentState();
                        List<Integer> onLocs = getIndexesForActionName(items, mReaderManager.getActionManager().translateSystemActionToUserAction(action));

                        if(onLocs.size() > 0)
                        {
                            for (Integer i : onLocs)
                            {
                                states.put(i, currentState);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }
        }

        return states;
    }

    /**
     * Writes itemState at every index whose default action matches the translated action, both
     * into states and onto the item itself, so the array and the items stay in step. Returns those
     * indexes: null when states is null or when the lookup throws, and an empty list when items is
     * null. If a put or setCurrentState throws partway, the entries written before it stay
     * applied.
     */
    public List<Integer> updateState(SparseArray<PSConfigItemState.ITEM_STATE> states, Action action, PSConfigItemState.ITEM_STATE itemState, List<PSConfigItem> items)
    {
        List<Integer> changedLocations = null;
        if(states != null)
        {
            try
            {
                changedLocations = getIndexesForActionName(items, mReaderManager.getActionManager().translateSystemActionToUserAction(action));
                if(changedLocations != null)
                {
                    for(Integer loc : changedLocations)
                    {
                        states.put(loc, itemState);
                        items.get(loc).setCurrentState(itemState);
                    }
                }
            }
            catch (Exception e)
            {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }

        }

        return changedLocations;
    }

    /**
     * Matching uses each item's DEFAULT state action, not its current one, so an item is still
     * found after updateState has changed its current state. Returns an empty list for a null list
     * or no match; if the scan throws, the indexes found before the failure are returned.
     */
    public List<Integer> getIndexesForActionName(List<PSConfigItem> items, Action.ActionName name)
    {
        List<Integer> indexes = new ArrayList<>();
        if(items != null)
        {
            try
            {
                for(int i = 0, l = items.size(); i < l; i++)
                {
                    PSConfigItemState state = items.get(i).getState(PSConfigItemState.ITEM_STATE.DEFAULT);
                    if((state != null) && (state.action != null))
                    {
                        Action action = new Action(state.action);
                        if(action.getName().equals(name))
                        {
                            indexes.add(i);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }
        }
        return indexes;
    }

    // Public helpers

    public List<Integer> updateMenuStates(Action menuAction, PSConfigItemState.ITEM_STATE item_state, PSConfigMenuItems items)
    {
        // A null items wrapper becomes a null list, which updateState turns into an empty result
        // with no change.
        List<PSConfigItem> menuItems = null;

        if(items != null)
        {
            menuItems = items.items;
        }

        return updateState(mMenuStates, menuAction, item_state, menuItems);
    }

    /**
     * Fills the main or footer array for one area and returns it. Returns null when that area's
     * list is null or the area is none of MIDDLE, RIGHT or LEFT; a null items throws inside the
     * try, is reported, and also yields null.
     */
    public SparseArray<PSConfigItemState.ITEM_STATE> setupNavBarStates(PSNavigationBarView.NavBar_Area navbarArea, PSConfigNavigationBarItems items, boolean forMain)
    {
        SparseArray<PSConfigItemState.ITEM_STATE> states = null;

        try
        {
            if(navbarArea == PSNavigationBarView.NavBar_Area.MIDDLE)
            {
                if(items.middle != null)
                {
                    states = setupStates(getMiddleStates(forMain), items.middle);
                }
            }
            else if(navbarArea == PSNavigationBarView.NavBar_Area.RIGHT)
            {
                if(items.right != null)
                {
                    states = setupStates(getRightStates(forMain), items.right);
                }
            }
            else if(navbarArea == PSNavigationBarView.NavBar_Area.LEFT)
            {
                if(items.left != null)
                {
                    states = setupStates(getLeftStates(forMain), items.left);
                }
            }
        }
        catch (Exception e)
        {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }

        return states;
    }

    /**
     * Runs the per-area setup for middle, left and right in turn; a null bar or a null items
     * wrapper does nothing.
     */
    public void setupNavBarStates(PSConfigNavigationBar navArea, boolean forMain)
    {
        if(navArea != null)
        {
            try
            {
                PSConfigNavigationBarItems items = navArea.items;
                if(items != null)
                {
                    setupNavBarStates(PSNavigationBarView.NavBar_Area.MIDDLE, items, forMain);
                    setupNavBarStates(PSNavigationBarView.NavBar_Area.LEFT, items, forMain);
                    setupNavBarStates(PSNavigationBarView.NavBar_Area.RIGHT, items, forMain);
                }
            }
            catch (Exception e)
            {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }
        }
    }

    /**
     * The returned map has an entry only for each area whose item list and selected state array
     * are both non-null, and its value is whatever updateState returned, so it can be null. If a
     * step fails midway, the areas already updated stay changed and the map keeps their entries.
     */
    public Map<PSNavigationBarView.NavBar_Area, List<Integer>> updateNavBarStates(Action navBarAction, PSConfigItemState.ITEM_STATE item_state, PSConfigNavigationBarItems items, boolean forMain)
    {
        Map<PSNavigationBarView.NavBar_Area, List<Integer>> changedLocs = new HashMap<>();
        if(items != null)
        {
            try
            {
                if((items.middle != null) && (getMiddleStates(forMain) != null))
                {
                    changedLocs.put(PSNavigationBarView.NavBar_Area.MIDDLE, updateState(getMiddleStates(forMain), navBarAction, item_state, items.middle));
                }
                if((items.left != null) && (getLeftStates(forMain) != null))
                {
                    changedLocs.put(PSNavigationBarView.NavBar_Area.LEFT, updateState(getLeftStates(forMain), navBarAction, item_state, items.left));
                }
                if((items.right != null) && (getRightStates(forMain) != null))
                {
                    changedLocs.put(PSNavigationBarView.NavBar_Area.RIGHT, updateState(getRightStates(forMain), navBarAction, item_state, items.right));
                }
            }
            catch (Exception e)
            {
                ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                cE.setInternalException(e);
                ReaderManager.getInstance().reportError(cE);
            }
        }
        return changedLocs;
    }

    /**
     * Each SparseArray is duplicated with its own clone, so puts on the copy never reach this
     * instance's arrays; the state values and the ReaderManager reference are shared. The fresh
     * arrays made by the constructor are replaced. Returns null if copying throws, for example
     * when an array was set to null through a setter.
     */
    @Override
    public EditionState clone()
    {
        try
        {
            EditionState clone = new EditionState();

            clone.mReaderManager = mReaderManager;
            clone.mLeftStates = mLeftStates.clone();
            clone.mMiddleStates = mMiddleStates.clone();
            clone.mRightStates = mRightStates.clone();

            clone.mFooterLeftStates = mFooterLeftStates.clone();
            clone.mFooterMiddleStates = mFooterMiddleStates.clone();
            clone.mFooterRightStates = mFooterRightStates.clone();

            clone.mMenuStates = mMenuStates.clone();

            return clone;
        }
        catch (Exception e)
        {
            ContentException cE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            cE.setInternalException(e);
            ReaderManager.getInstance().reportError(cE);
        }

        return null;
    }

    /**
     * forMain true picks the main bar's array and false the footer's; the right and middle
     * accessors follow the same rule.
     */
    public SparseArray<PSConfigItemState.ITEM_STATE> getLeftStates(boolean forMain) {
        return forMain ? mLeftStates : mFooterLeftStates;
    }

    /**
     * Stores the given array itself, so later changes by the caller show up here; a null array
     * makes the update methods skip this area.
     */
    public void setLeftStates(SparseArray<PSConfigItemState.ITEM_STATE> states, boolean forMain) {
        if(forMain)
            this.mLeftStates = states;
        else
            this.mFooterLeftStates = states;
    }

    public SparseArray<PSConfigItemState.ITEM_STATE> getRightStates(boolean forMain) {
        return forMain ? mRightStates : mFooterRightStates;
    }

    public void setRightStates(SparseArray<PSConfigItemState.ITEM_STATE> states, boolean forMain) {
        if(forMain)
            this.mRightStates = states;
        else
            this.mFooterRightStates = states;
    }

    public SparseArray<PSConfigItemState.ITEM_STATE> getMiddleStates(boolean forMain) {
        return forMain ? mMiddleStates : mFooterMiddleStates;
    }

    public void setMiddleStates(SparseArray<PSConfigItemState.ITEM_STATE> states, boolean forMain) {
        if(forMain)
            this.mMiddleStates = states;
        else
            this.mFooterMiddleStates = states;
    }

    public SparseArray<PSConfigItemState.ITEM_STATE> getMenuStates() {
        return mMenuStates;
    }

    /**
     * Replaces the menu array; setupMenuStates and updateMenuStates then work on the new one.
     */
    public void setMenuStates(SparseArray<PSConfigItemState.ITEM_STATE> states) {
        mMenuStates = states;
    }

}
