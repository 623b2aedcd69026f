/*
 * Shows a side navigation drawer whose body is an animated expandable list of sections, with a
 * data-bound user header placed above the groups. A host calls setUp with the DrawerLayout,
 * toolbar and section list, and calls setNavigationListener to receive taps. Group, child and
 * header taps go to that listener first; only when it declines does the fragment record the tapped
 * position and push it to the adapter. The selectedGroup and selectedChild pair is the one
 * selection state, shared by the click handlers and the public setters, with -1 meaning none. Taps
 * end by closing the drawer, except a tap that opens or closes a group with sub-sections.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.binding.NavigationDrawerBinding;
import app.peltavio.DrawerSectionAdapter;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.config.Section;
import com.sylavel.handset.view.AnimatedExpandableListView;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.List;

public class NavigationDrawerFragment extends Fragment implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

    public interface NavigationItemListener {
        /**
         * Returning true means the host handled the tap, and the fragment then leaves its own
         * selection unchanged.
         */
        boolean onItemSelected(int itemId, String itemTitle, int groupPosition, int childPosition,
                Section section, boolean isChild);
    }

    private DrawerLayout drawerLayout;
    /**
     * -1 means no group is selected; with selectedChild at -1 the group itself is the selection
     * rather than one of its children.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    /**
     * Created once by initBinding and reused; its root becomes the list's header view.
     */
    private NavigationDrawerBinding binding;
    private NavigationItemListener listener;
    private DrawerSectionAdapter adapter;
    private AnimatedExpandableListView expandableListView;
    /**
     * Held by reference and shared with the adapter; getSection and getSubSection bounds-check
     * against it.
     */
    private List<Section> sections;

    /**
     * Runs from onViewCreated, so sections given to setUp before the view exists reach the adapter
     * here. The header is added before setAdapter, the order older ListView versions require.
     */
    private void setupViews(View view) {
        initBinding();
        adapter = new DrawerSectionAdapter(getContext(), sections);
        expandableListView = view.findViewById(R.id.expandable_listview_sections);
        expandableListView.addHeaderView(binding.getRoot());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupExpandListener(this);
    }

    /**
     * The boolean tells handleBackPress whether a close was started.
     */
    private boolean closeDrawerIfOpen() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }
        return false;
    }

    public Section getSection(int groupIndex) {
        // A null list or an index outside 0..size-1, such as -1, yields null, so callers may pass
        // unchecked positions.
        if (sections != null && groupIndex >= 0 && groupIndex < sections.size()) {
            return sections.get(groupIndex);
        }
        return null;
    }

    public Section getSubSection(int groupIndex, int childIndex) {
        Section section = getSection(groupIndex);
        // Null when the group is missing, has no sub-section list, or childIndex is out of range.
        if (section == null || section.subSections == null || childIndex < 0 || childIndex >= section.subSections.size()) {
            return null;
        }
        return section.subSections.get(childIndex);
    }

    public void setUp(DrawerLayout drawerLayout, Toolbar toolbar, List<Section> sections) {
        this.drawerLayout = drawerLayout;
        // The toggle follows drawer slides, and syncState sets its icon to the drawer's current
        // open or closed state. Until this runs, drawerLayout is null, so isDrawerOpen stays
        // false.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout,
                toolbar, R.string.drawer_desc_open, R.string.drawer_desc_close);
        this.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        setSections(sections);
    }

    public boolean isDrawerOpen() {
        // Checks only the drawer on the start edge.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    public boolean handleBackPress() {
        // True means the press closed the drawer and should go no further.
        return closeDrawerIfOpen();
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
            int childPosition, long l) {
        // Tapping the child that is already selected skips the listener and the selection update,
        // and only closes the drawer.
        if (groupPosition != selectedGroup || childPosition != selectedChild) {
            boolean isItemHandled = false;
            if (listener != null) {
                Section subSection = getSubSection(groupPosition, childPosition);
                if (subSection != null) {
                    // A non-null section id is looked up by name among this package's "id"
                    // resources; getIdentifier gives 0 when no such name exists. A section with no
                    // id falls back to nav_item_section.
                    isItemHandled = listener.onItemSelected((subSection.id != null
                            ? getResources().getIdentifier(subSection.id, "id", "com.dorvinor.newspaper.cairnspost")
                            : R.id.nav_item_section), subSection.title, groupPosition, childPosition, subSection, true);
                }
            }
            // With no listener, or no sub-section at that position, the fragment still records the
            // tapped position as selected.
            if (!isItemHandled) {
                setSelectedItem(groupPosition, childPosition);
            }
        }
        closeDrawerIfOpen();
        // False leaves the click to the list's default handling.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_drawer, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header binding and the list are wired only here, because setupViews looks the list
        // up in the inflated layout.
        setupViews(view);
    }

    public void onHeaderClick(View view) {
        // Reports the header as nav_item_header with -1 positions and no section; the listener's
        // answer is ignored and the selection is not changed.
        if (listener != null) {
            listener.onItemSelected(R.id.nav_item_header, null, -1, -1, null, false);
        }
        closeDrawerIfOpen();
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
        boolean handled = false;
        // The sound goes through the listener's view parameter, while expanding and collapsing
        // below use the fragment's own list field.
        if (expandableListView != null) {
            expandableListView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
        }
        if (sections != null) {
            Section section = getSection(groupPosition);
            if (section != null) {
                // The listener is skipped only when this group is already selected as a whole.
                // Example: selectedGroup 2 with selectedChild 1, then a tap on group 2 still
                // notifies it, because a child was selected.
                if (listener != null && (selectedGroup != groupPosition || selectedChild != -1)) {
                    handled = listener.onItemSelected((section.id != null
                            ? getResources().getIdentifier(section.id, "id", "com.dorvinor.newspaper.cairnspost")
                            : R.id.nav_item_section), section.title, groupPosition, -1, section, false);
                }
                if (!handled) {
                    // A group with sub-sections toggles with animation and returns before the
                    // close, so the drawer stays open for a child pick and the selection is not
                    // changed.
                    if (section.subSections != null) {
                        if (this.expandableListView.isGroupExpanded(groupPosition)) {
                            this.expandableListView.collapseGroupWithAnimation(groupPosition);
                        } else {
                            this.expandableListView.expandGroupWithAnimation(groupPosition);
                        }
                        return true;
                    }
                    // A group without sub-sections collapses the open groups and becomes the
                    // selection, with child -1.
                    collapseAllGroups();
                    setSelectedItem(groupPosition, -1);
                }
            }
        }
        closeDrawerIfOpen();
        // Always true, so the list's own expand and collapse never runs; toggling is done above
        // with animation.
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {}

    public void clearSelection() {
        // Goes through setSelectedPosition, so open groups are also collapsed and the list scrolls
        // to the top.
        setSelectedPosition(-1, -1);
    }

    public void setSelectedPosition(int groupPosition, int childPosition) {
        // Before the view or the sections exist, only the selection fields change.
        if (expandableListView != null && sections != null) {
            collapseAllGroups();
            expandableListView.smoothScrollToPosition(0);
        }
        setSelectedItem(groupPosition, childPosition);
    }

    /**
     * Unlike setSelectedPosition, other groups stay open, and selectGroup expands without
     * animation.
     */
    public void selectAndExpandGroup(int selectGroup, int selectChild) {
        setSelectedItem(selectGroup, selectChild);
        if (expandableListView != null) {
            expandableListView.expandGroup(selectGroup);
        }
    }

    public void setNavigationListener(NavigationItemListener listener) {
        this.listener = listener;
    }

    public void setSections(List<Section> navigationItems) {
        // When the adapter does not exist yet, setupViews picks up the stored list later.
        this.sections = navigationItems;
        if (adapter != null) {
            adapter.updateSections(navigationItems);
        }
    }

    /**
     * Every selection change in this class goes through here; the adapter hears of it only once
     * the view is built.
     */
    public void setSelectedItem(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        if (adapter != null) {
            adapter.setSelection(selectedGroup, selectedChild);
        }
    }

    /**
     * The binding is inflated only once, but the user is read again on each call, so calling it
     * again refreshes the header. Without a context it falls back to the plain AuthAPI instance.
     */
    public void initBinding() {
        if (binding == null) {
            binding = NavigationDrawerBinding.inflate(LayoutInflater.from(getContext()));
            binding.setFragment(this);
        }
        AuthAPI api = getContext() == null ? AuthAPI.getInstance() : AuthAPI.getInstanceFor(getContext());
        binding.setUser(api.getUser());
    }

    public void collapseAllGroups() {
        // Index i in sections is taken as group position i. Only expanded groups whose section
        // reports isSectionItem() are collapsed, without animation.
        if (expandableListView != null && sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                Section section = sections.get(i);
                if (section.isSectionItem() && expandableListView.isGroupExpanded(i)) {
                    expandableListView.collapseGroup(i);
                }
            }
        }
    }

    public int getSelectedChild() {
        return selectedChild;
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }
}
