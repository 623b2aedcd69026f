/*
 * A TabLayout serves as a bottom navigation bar. Each tab carries an inflated custom view whose
 * view id is the tab id, and a list of section groups runs parallel to the tabs, indexed by tab
 * position. Selecting a tab, or reselecting it after clearSelection, sends its id, title, position
 * and section list to the one registered listener. The nested Behavior lifts the bar above a
 * MessageBarLayout and hides or shows it on vertical scrolls. Positions in sectionGroups line up
 * with tabs only if every tab is added through addTab(int, int, int, List).
 */
package com.sylavel.handset.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.ArrayList;
import java.util.List;

import databinding.BottomNavTabBinding;

@CoordinatorLayout.DefaultBehavior(BottomNavigationBar.Behavior.class)
public class BottomNavigationBar extends TabLayout implements TabLayout.OnTabSelectedListener {


    /**
     * Receives the tab's custom-view id (-1 if the tab has none), its text as a String, its
     * position and the section list stored for that position.
     */
    public interface OnBottomNavigationItemSelectListener {
        void onBottomNavigationItemSelected(int id, String title, int position, List<Section> topSections);
    }

    /**
     * Applied to the bar automatically when it sits directly in a CoordinatorLayout, through the
     * DefaultBehavior annotation.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<BottomNavigationBar> {
        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
            return (dependency instanceof MessageBarLayout);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
            // Keeps the bar above the dependency's visible part. For a message bar 100 px tall
            // with translationY 40, the bar moves by min(0, 40 - 100) = -60. Once the message bar
            // is pushed down by its full height, the result is 0.
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
            // Returning true tells the CoordinatorLayout that the child's position changed.
            return true;
        }

        @Override
        public void onDependentViewRemoved(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
            child.setTranslationY(0);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationBar menu, View directTargetChild, View targetChild, int axes) {
            // only vertical scrolling
            return axes == 2;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationBar child, View target,
                                   int dxConsumed, int dyConsumed, int[] consumed) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, consumed);
            // A scroll step of more than 12 px in either direction flips visibility, so small
            // jitters leave the bar alone. Positive values mean content scrolling up, which hides
            // the bar.
            if (dyConsumed > 12) {
                child.hideBar();
            } else if (dyConsumed < -12) {
                child.showBar();
            }
        }
    }

    /**
     * One entry per tab, in tab order, appended by addTab.
     */
    private List<List<Section>> sectionGroups = new ArrayList<>();
    /**
     * Can differ from getSelectedTabPosition: clearSelection sets it to -1 while TabLayout still
     * keeps its own selected tab.
     */
    private int selectedPosition = -1;

    private OnBottomNavigationItemSelectListener itemSelectListener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        this.setBackgroundResource(R.drawable.bottom_nav_bg);
        this.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        addOnTabSelectedListener(this);
    }

    /**
     * Marks the custom view's icon and text children selected or not, so state-list drawables and
     * colours follow the tab. A missing tab, custom view or child is skipped.
     */
    private void updateTabSelected(Tab selectedTab, boolean isSelected) {
        if (selectedTab == null) {
            return;
        }

        View actionView = selectedTab.getCustomView();
        if (actionView == null) {
            return;
        }

        View iconView = actionView.findViewById(android.R.id.icon);
        View textView = actionView.findViewById(android.R.id.text1);
        if (iconView != null) {
            iconView.setSelected(isSelected);
        }

        if (textView != null) {
            textView.setSelected(isSelected);
        }
    }

    public void addTab(int tabId, int titleResId, int iconResId, List<Section> topSections) {
        // The section list goes in before the tab is added. Adding the first tab can make
        // TabLayout select it at once, and onTabSelected then reads this entry.
        sectionGroups.add(topSections);

        View tabContent = BottomNavTabBinding.inflate(LayoutInflater.from(getContext())).getRoot();
        tabContent.setId(tabId);
        addTab(newTab().setText(titleResId).setIcon(iconResId).setCustomView(tabContent));
    }

    public void animateVisibility(Animation animation, int visibility) {
        // Runs only when visibility actually changes, so repeated scroll events don't restart the
        // same animation.
        if (getVisibility() != visibility) {
            this.startAnimation(animation);
            this.setVisibility(visibility);
        }
    }

    public void clearSelection() {
        // The TabLayout selection itself is kept. Only the highlight and selectedPosition are
        // reset, which lets onTabReselected act on the next tap of the same tab.
        updateTabSelected(getTabAt(getSelectedTabPosition()), false);
        selectedPosition = -1;
    }

    public List<Section> getSectionsAt(int index) {
        // Returns null for any index outside the list, including -1 when no tab is selected.
        if (sectionGroups == null || index < 0 || sectionGroups.size() <= index) {
            return null;
        }
        return sectionGroups.get(index);
    }

    public int getTabIdAt(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            View actionView = tab.getCustomView();
            if (actionView != null) {
                return actionView.getId();
            }
        }
        return -1;
    }

    public int findPositionById(int tabId) {
        // Linear scan that returns the first tab whose custom-view id matches, or -1 if none does.
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabIdAt(i) == tabId) {
                return i;
            }
        }
        return -1;
    }

    public void hideBar() {
        Animation exit = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_bottom);
        // INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
        animateVisibility(exit, View.INVISIBLE);
    }

    @Override
    public void onTabReselected(Tab tab) {
        int tabPosition = tab.getPosition();
        // TabLayout calls this on every repeat tap. It only acts after clearSelection has reset
        // selectedPosition, and then it restores the highlight and notifies the listener as a
        // fresh selection would.
        if (selectedPosition != tabPosition) {
            updateTabSelected(tab, true);
            selectedPosition = tabPosition;
            if (itemSelectListener != null) {
                CharSequence tabText = tab.getText();
                View tabContent = tab.getCustomView();
                // Needs an entry in sectionGroups at this position.
                itemSelectListener.onBottomNavigationItemSelected(tabContent == null ? -1 : tabContent.getId(),
                        tabText == null ? null : tabText.toString(), selectedPosition, sectionGroups.get(selectedPosition));
            }
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Reads the position from TabLayout, so sectionGroups must already hold an entry for the
        // selected tab before the listener call below.
        selectedPosition = getSelectedTabPosition();
        if (itemSelectListener != null) {
            CharSequence tabText = tab.getText();
            View tabContent = tab.getCustomView();
            itemSelectListener.onBottomNavigationItemSelected(tabContent == null ? -1 : tabContent.getId(),
                    tabText == null ? null : tabText.toString(), selectedPosition, sectionGroups.get(selectedPosition));
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Nothing to do here
    }

    public void selectTabAt(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    public void setOnBottomNavigationItemSelectListener(OnBottomNavigationItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setSectionsAt(int index, List<Section> topSections) {
        // Only replaces an existing entry. An out-of-range index is ignored and never grows the
        // list.
        if (sectionGroups != null && index >= 0 && sectionGroups.size() > index) {
            sectionGroups.set(index, topSections);
        }
    }

    public void showBar() {
        Animation enter = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_bottom);
        animateVisibility(enter, View.VISIBLE);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<Section> getSelectedSections() {
        return getSectionsAt(getSelectedTabPosition());
    }

    public int getSelectedTabId() {
        return getTabIdAt(getSelectedTabPosition());
    }

    public void setSelectedSections(List<Section> topSections) {
        setSectionsAt(getSelectedTabPosition(), topSections);
    }
}
