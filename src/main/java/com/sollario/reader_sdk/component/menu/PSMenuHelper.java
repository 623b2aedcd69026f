/*
 * Builds side-drawer menus: it attaches inflated drawer views to a parent at start or end gravity,
 * sizes them by device type and orientation, and fills their RecyclerViews with MenuAdapter
 * instances. Each item list is the menu config's items followed by overflow-flagged navigation bar
 * items, chosen by direction and skipped when their label and action name already appear. The
 * helper keeps the config, the item-state array shared with every adapter it makes, the navigation
 * bar items and the adapter from the last setupAdapter. Navigation bar items are only merged once
 * updateNavBarExtras has been called. Methods that do work catch exceptions and report them
 * through ReaderManager instead of throwing.
 */
package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.adapter.MenuAdapter;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState.ITEM_STATE;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigMenuSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PSMenuHelper {
    private final static String TAG = PSMenuHelper.class.getSimpleName();

    /**
     * Read by setupAdapter and updateAdapter for the item list and by addViewWithGravity and
     * getAdapter for settings; updateConfig swaps it without refreshing adapters already built.
     */
    private PSConfigMenu mConfig;
    /**
     * Handed to every adapter getAdapter builds, so all menus share one state map; the
     * one-argument constructor starts it empty, the other uses the caller's array.
     */
    private SparseArray<ITEM_STATE> mStates;

    /**
     * Set once per side by addViewWithGravity; while non-null, a second add for that side is
     * ignored.
     */
    public View leftDrawer, rightDrawer;
    public RecyclerView leftRecycler, rightRecycler;
    /**
     * Only the adapter from the latest setupAdapter; updateStates reaches this one and no other.
     */
    public MenuAdapter mAdapter;
    /**
     * Null until updateNavBarExtras; while null, sortItems returns null and getMenuItems adds no
     * overflow items.
     */
    private PSConfigNavigationBarItems mNavBarItems;

    public PSMenuHelper(final PSConfigMenu config) {
        mConfig = config;

        this.mStates = new SparseArray<>();
    }

    public PSMenuHelper(final PSConfigMenu config,
                        SparseArray<ITEM_STATE> states) {
        mConfig = config;

        this.mStates = states;
    }

    /**
     * Picks the navigation bar groups sortItems reads: Left, Right and Middle one group each,
     * MainRight right plus middle, All every group.
     */
    public enum TargetViewDirection {
        Left,
        Right,
        MainRight,
        Middle,
        All
    }

    /**
     * The view must contain R.id.recyclerview_menu; if it doesn't, the lookup yields null, the
     * exception is reported and the view is not added. A gravity other than START or END sets
     * neither drawer field, but the view is still added.
     */
    public void addViewWithGravity(final ViewGroup parent, final View view, final int targetGravity) {
        try {
            if ((targetGravity == (GravityCompat.START) && leftDrawer != null)
            ||  (targetGravity == (GravityCompat.END) && rightDrawer != null)) {
                return;
            }

            RecyclerView recyclerView = view.findViewById(R.id.recyclerview_menu);
            // Each side gets its own id so two drawers in one parent don't share an id; afterwards
            // R.id.recyclerview_menu no longer finds this recycler.
            recyclerView.setId(targetGravity == (GravityCompat.START) ? R.id.menu_recyclerview_left : R.id.menu_recyclerview_right);

            recyclerView.setBackgroundColor(mConfig.settings.backgroundColor);

            recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));

            // Only a DrawerLayout parent gets computed width and gravity; any other parent keeps
            // the view's existing layout params.
            if (parent instanceof DrawerLayout) {
                int width = setDrawerLayoutWidth(parent.getContext());
                DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(width, DrawerLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = targetGravity;
                view.setLayoutParams(layoutParams);
            }

            if (targetGravity == GravityCompat.START) {
                leftDrawer = view;
                leftRecycler = recyclerView;
            } else if (targetGravity == GravityCompat.END) {
                rightDrawer = view;
                rightRecycler = recyclerView;
            }

            // When the view is itself the parent, it is only configured and recorded, not added to
            // itself.
            if (parent != view) {
                parent.addView(view);
            }
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);
        }
    }

    /**
     * Returns null on failure, which setupAdapter then sets on the RecyclerView as its adapter.
     */
    public MenuAdapter getAdapter(PSConfigMenuSettings settings,
                                       View.OnClickListener onClickListener,
                                       ArrayList<PSConfigItem> items) {
        try {
            MenuAdapter menuAdapter = new MenuAdapter(settings, mStates, onClickListener);
            menuAdapter.setItems(items);

            return menuAdapter;
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);

            return null;
        }
    }

    public PSConfigMenu getConfig() {
        return mConfig;
    }

    /**
     * Works on a copy, so initialSrcList is not changed. The duplicate test runs against the
     * growing result, header and earlier nav items included, so of two nav items with the same
     * label and action name only the first is kept. For example, config item "Search" with action
     * search and a nav item "SEARCH" with action Search count as one; a nav item whose action is
     * null never matches and is always added. Any failure returns null, not a partial list.
     */
    public ArrayList<PSConfigItem> getMenuItems(final List<PSConfigItem> initialSrcList,
                                                PSMenuHelper.TargetViewDirection targetViewDirection) {
        try {
            ArrayList<PSConfigItem> sizedList = new ArrayList<>(initialSrcList);
            ArrayList<PSConfigItem> srcList = sortItems(mNavBarItems, targetViewDirection);

            // The overflow header is added only when at least one overflow item exists.
            if (srcList != null && srcList.size() > 0) {
                PSConfigItem headerItem = null;
                if ((headerItem = mConfig.settings.overflowHeader) != null) {
                    sizedList.add(headerItem);
                }
                for (PSConfigItem item : srcList) {
                    boolean duplicate = false;

                    PSConfigItemState arrState = item.getState(ITEM_STATE.DEFAULT);
                    if (arrState != null && arrState.overflow) {
                        for (PSConfigItem menuItem : sizedList) {
                            PSConfigItemState menuState = menuItem.getState(ITEM_STATE.DEFAULT);

                            // an existing item without a default state never counts as a match
                            if (menuState != null
                            &&  (arrState.label.equalsIgnoreCase(menuState.label)
                            &&  arrState.action != null && menuState.action != null
                            &&  arrState.action.name.equalsIgnoreCase(menuState.action.name))) {
                                duplicate = true;
                            }
                        }

                        if(!duplicate) {
                            sizedList.add(item);
                        }
                    }
                }
            }

            return sizedList;
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);

            return null;
        }
    }

    public SparseArray<ITEM_STATE> getStates() {
        return mStates;
    }

    /**
     * Null recycler or an adapter that doesn't extend BaseRecyclerViewAdapter is a no-op.
     */
    public void onDestroy(RecyclerView recyclerView) {
        try {
            if (recyclerView != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
                ((BaseRecyclerViewAdapter) recyclerView.getAdapter()).onAdapterDestroyed();
            }
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);
        }
    }

    /**
     * Computes and returns a pixel width; it sets nothing. Phones not in landscape get
     * MATCH_PARENT, phones in landscape and ordinary tablets 300dp, extra-large tablets 320dp. For
     * example density 2.625 gives 787.5, truncated to 787 px; an extra-large tablet at 1.5 gets
     * 480 px. Failure falls back to MATCH_PARENT.
     */
    protected int setDrawerLayoutWidth(Context context) {
        try {
            final float scalingFactor = 300;
            final float scalingFactor_XLARGE_TABLET = 320;
            float size;

            ///////////////////////////////////////////////////////////////////////////
            // First, grab density of the screen. For calculation in next step
            ///////////////////////////////////////////////////////////////////////////
            float androidDensity = context.getResources().getDisplayMetrics().density;

            ///////////////////////////////////////////////////////////////////////////
            // Quick check of device type, to set its size proportionate to density
            ///////////////////////////////////////////////////////////////////////////
            if (DeviceUtils.isPhone(context)) {
                // Any orientation other than landscape, including undefined, counts as portrait
                // here.
                if (context.getResources().getConfiguration().orientation
                        != Configuration.ORIENTATION_LANDSCAPE) {
                    return DrawerLayout.LayoutParams.MATCH_PARENT;
                } else {
                    size = (androidDensity * scalingFactor);
                }
            } else if (DeviceUtils.isXLargeTablet(context)) {
                size = (androidDensity * scalingFactor_XLARGE_TABLET);
            }
            else {
                size = (androidDensity * scalingFactor);
            }

            return (int) size;
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);

            return DrawerLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * With no config or an empty item list nothing happens: no adapter is set and the callback is
     * not called. The callback fires only after the adapter is in place.
     */
    public void setupAdapter(final RecyclerView recyclerView,
                             final View.OnClickListener onClickListener,
                             final int tabIndex,
                             final PSMenuHelper.TargetViewDirection targetViewDirection,
                             final LoadingCallback loadingCallback) {
        try {
            if (mConfig != null && mConfig.items != null && mConfig.items.items != null && mConfig.items.items.size() > 0) {
                ArrayList<PSConfigItem> menuInterfaceNavItems = getMenuItems(new ArrayList<>(mConfig.items.items), targetViewDirection);
                recyclerView.setAdapter(mAdapter = getAdapter(mConfig.settings,
                        onClickListener, menuInterfaceNavItems));

                if (loadingCallback != null) {
                    loadingCallback.loaded(false);
                }
            }
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);
        }
    }

    /**
     * Does not reorder: it keeps overflow-flagged items from the selected groups, concatenated
     * left, then right, then middle, each group in its own order. For example MainRight with right
     * [A overflow, B] and middle [C overflow] yields [A, C]. Returns null for a null source or on
     * failure, an empty list when nothing qualifies.
     */
    protected ArrayList<PSConfigItem> sortItems(PSConfigNavigationBarItems src, TargetViewDirection targetViewDirection) {
        if(src != null) {
            try {
                ArrayList<PSConfigItem> newList = new ArrayList<>();

                boolean includeLeft, includeRight, includeMiddle;
                // A null direction throws here; it is reported and null is returned.
                switch(targetViewDirection) {
                    case Left:
                        includeLeft = true;
                        includeRight = false;
                        includeMiddle = false;
                        break;
                    case Right:
                        includeLeft = false;
                        includeRight = true;
                        includeMiddle = false;
                        break;
                    case Middle:
                        includeLeft = false;
                        includeRight = false;
                        includeMiddle = true;
                        break;
                    case MainRight:
                        includeLeft = false;
                        includeRight = true;
                        includeMiddle = true;
                        break;
                    case All:
                        includeLeft = true;
                        includeRight = true;
                        includeMiddle = true;
                        break;
                    default:
                        includeLeft = false;
                        includeRight = false;
                        includeMiddle = false;
                        break;
                }

                if (includeLeft && src.left != null && src.left.size() > 0) {
                    for (PSConfigItem item : src.left) {
                        PSConfigItemState arrState = item.getState(ITEM_STATE.DEFAULT);
                        if (arrState != null && arrState.overflow) {
                            newList.add(item);
                        }
                    }
                }
                if (includeRight && src.right != null && src.right.size() > 0) {
                    for (PSConfigItem item : src.right) {
                        PSConfigItemState arrState = item.getState(ITEM_STATE.DEFAULT);
                        if (arrState != null && arrState.overflow) {
                            newList.add(item);
                        }
                    }
                }
                if (includeMiddle && src.middle != null && src.middle.size() > 0) {
                    for (PSConfigItem item : src.middle) {
                        PSConfigItemState arrState = item.getState(ITEM_STATE.DEFAULT);
                        if (arrState != null && arrState.overflow) {
                            newList.add(item);
                        }
                    }
                }

                return newList;
            } catch (final Exception e) {
                ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                e2.setInternalException(e);
                ReaderManager.getInstance().reportError(e2);
            }
        }

        return null;
    }

    /**
     * Rebuilds the list and swaps it into the recycler's existing MenuAdapter; with any other
     * adapter or none, nothing changes. Without a previous list the whole data set is refreshed;
     * otherwise the tail is removed or inserted to match the new size, and items with more than
     * one state are marked changed.
     */
    public void updateAdapter(final RecyclerView recyclerView,
                              final int viewTabIndex,
                              final PSMenuHelper.TargetViewDirection targetViewDirection) {
        try {
            if (mConfig != null && mConfig.items != null
            && mConfig.items.items != null && mConfig.items.items.size() > 0) {
                ArrayList<PSConfigItem> menuInterfaceNavItems = getMenuItems(mConfig.items.items, targetViewDirection);

                if(recyclerView.getAdapter() instanceof MenuAdapter) {
                    MenuAdapter adapter = (MenuAdapter) recyclerView.getAdapter();

                    List<PSConfigItem> oldList = adapter.getList();
                    adapter.setItems(menuInterfaceNavItems);

                    if(oldList == null) {
                        recyclerView.post(() -> adapter.notifyDataSetChanged());
                    } else {
                        int newItemCount = menuInterfaceNavItems.size();
                        int oldItemCount = oldList.size();
                        List<Integer> changes = new ArrayList<>();

                        for (int a = 0; a < newItemCount; a++) {
                            PSConfigItem item = menuInterfaceNavItems.get(a);
                            // Only multi-state items are refreshed in place; other items at
                            // unchanged positions keep their bound views.
                            if (item.getStates() != null
                                    && item.getStates().size() > 1) {
                                changes.add(a);
                            }
                        }

                        List<Integer> inserts = new ArrayList<>();
                        // Growth is signalled as insertions at the tail; for example, 5 old
                        // and 7 new items insert positions 5 and 6. Shrinking removes the tail.
                        if (newItemCount > oldItemCount) {
                            for (int a = oldItemCount; a < newItemCount; a++) {
                                inserts.add(a);
                            }
                        }

                        // Posted so the notifications run later on the UI thread instead of while
                        // RecyclerView may be laying out or scrolling, when notify calls are
                        // refused.
                        recyclerView.post(() -> {
                            // Removal runs first; changed positions are all below newItemCount, so
                            // they stay valid after the tail is removed.
                            if (newItemCount < oldItemCount) {
                                adapter.notifyItemRangeRemoved(newItemCount, oldItemCount - newItemCount);
                            }

                            for (Integer i : changes) {
                                adapter.notifyItemChanged(i);
                            }

                            for (Integer i : inserts) {
                                adapter.notifyItemInserted(i);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);
        }
    }

    /**
     * Adapters already built keep their items and settings until setupAdapter or updateAdapter
     * runs again.
     */
    public void updateConfig(PSConfigMenu config) {
        mConfig = config;
    }

    /**
     * Recomputes the drawer width for the current device and orientation, such as after rotation.
     * The view must already have layout params; the width is changed at once but reapplied on a
     * post so the view lays out again.
     */
    public void updateMenuViews(View view) {
        try {
            Context context = view.getContext();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = setDrawerLayoutWidth(context);

            view.post(() -> view.setLayoutParams(lp));
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);
        }
    }

    /**
     * Takes effect at the next getMenuItems, through setupAdapter or updateAdapter.
     */
    public void updateNavBarExtras(PSConfigNavigationBarItems items) {
        mNavBarItems = items;
    }

    /**
     * Only mAdapter is updated; the mStates field is left as is, and adapters set up another way
     * are untouched.
     */
    public void updateStates(SparseArray<ITEM_STATE> states) {
        try {
            if(mAdapter != null) {
                mAdapter.updateStates(states);
            }
        } catch (Exception e) {
            ContentException e2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            e2.setInternalException(e);
            ReaderManager.getInstance().reportError(e2);
        }
    }
}
