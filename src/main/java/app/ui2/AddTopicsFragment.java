/*
 * Shows the suggested sections as an expandable list in which the user ticks or unticks topics, up
 * to 15 of them. A tap never changes the adapter directly: it goes out through the add or remove
 * listener. The changes come back through this fragment's own addSection, removeSection and
 * onSectionMoved, which then update the adapter. The section lists can be set before the view
 * exists; the setters and callbacks only touch the adapter once onViewCreated has built it in
 * initList.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.EditMyNewsActivity;
import com.sylavel.handset.config.Section;
import com.sylavel.handset.view.AnimatedExpandableListView;
import com.dorvinor.newspaper.cairnspost.R;

import app.binding.SectionRow;
import app.peltavio.MyNewsTopicsAdapter;

import java.util.List;

public class AddTopicsFragment extends Fragment implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener, SectionAddListener, SectionRemoveListener, SectionMoveListener {

    /**
     * Stays null until initList runs from onViewCreated, so every setter and callback checks it
     * and skips adapter work until then.
     */
    private MyNewsTopicsAdapter adapter;
    private AnimatedExpandableListView listView;
    private List<Section> suggestedSections;
    /**
     * Held by reference, so hasRoom sees any later change that other code makes to the same list.
     */
    private List<Section> selectedSections;
    private SectionAddListener addListener;
    private SectionRemoveListener removeListener;

    /**
     * Seeds the new adapter from whatever lists were stored earlier, so lists passed to
     * newInstance take effect here.
     */
    private void initList(View view) {
        adapter = new MyNewsTopicsAdapter(getContext());
        adapter.setSections(suggestedSections);
        adapter.resetSelection(selectedSections);
        listView = (AnimatedExpandableListView) view.findViewById(R.id.expandable_listview_add_topics);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnChildClickListener(this);
        listView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.mynews_header_item, null));
    }

    /**
     * When the limit is reached this shows a snackbar, but only if a view is attached, and adds
     * nothing; without an add listener a tap has no effect.
     */
    private void selectSection(Section section) {
        if (!hasRoom()) {
            View view = getView();
            if (view != null) {
                EditMyNewsActivity.showSnackbar(view, R.string.mynews_edit_msg_max_num, null);
            }
            return;
        }

        if (addListener != null)
            addListener.addSection(section);
    }

    // At most 15 sections can be selected
    private boolean hasRoom() {
        // A null list counts as empty; with 14 selected there is room, with 15 there is none.
        return selectedSections == null || selectedSections.size() < 15;
    }

    /**
     * The remove listener works by position, so the section's slug is turned into its adapter
     * position first; nothing happens without a remove listener.
     */
    private void deselectSection(Section section) {
        if (removeListener != null)
            removeListener.removeSection(adapter.positionOfSlug(section.slug));
    }

    public AddTopicsFragment() {

    }

    /**
     * The lists are kept in fields rather than arguments; setRetainInstance in onCreate keeps them
     * across configuration changes.
     */
    public static AddTopicsFragment newInstance(List<Section> inSuggestedSections, List<Section> inSelectedSections) {

        AddTopicsFragment frag = new AddTopicsFragment();
        frag.setSuggestedSections(inSuggestedSections);
        frag.setSelectedSections(inSelectedSections);
        return frag;
    }

    public void setSuggestedSections(List<Section> inSuggestedSections) {
        suggestedSections = inSuggestedSections;
        if (adapter != null)
            adapter.setSections(suggestedSections);
    }

    public void setAddListener(SectionAddListener inAddListener) {
        addListener = inAddListener;
    }

    public void setRemoveListener(SectionRemoveListener inRemoveListener) {
        removeListener = inRemoveListener;
    }

    public void setSelectedSections(List<Section> inSelectedSections) {
        selectedSections = inSelectedSections;
        if (adapter != null)
            adapter.resetSelection(selectedSections);
    }

    /**
     * Moves, adds and removes arriving from outside are mirrored into the adapter, and are ignored
     * before the view is created.
     */
    @Override
    public void onSectionMoved(int fromPosition, int toPosition) {
        if (adapter != null)
            adapter.moveItem(fromPosition, toPosition);
    }

    @Override
    public void addSection(Section section) {
        if (adapter != null)
            adapter.addSlug(section.slug);
    }

    @Override
    public void removeSection(int position) {
        if (adapter != null)
            adapter.removeItem(position);
    }

    /**
     * Only rows tagged with a TopicChildHolder react, and locked sections ignore taps; the
     * holder's checked flag picks deselect or select. Returning false leaves the list's default
     * child-click handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long id) {
        Object tag = view.getTag();

        if (tag != null && tag instanceof MyNewsTopicsAdapter.TopicChildHolder) {
            Section section = (Section) adapter.getChild(groupPos, childPos);
            if (!section.locked) {
                boolean checked = ((MyNewsTopicsAdapter.TopicChildHolder) tag).checked;
                if (checked)
                    deselectSection(section);
                else
                    selectSection(section);
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container no view is returned, so onViewCreated and initList never run and the
        // adapter stays null.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_mynews_add_topics, container, false);

        return v;
    }

    /**
     * A section with no subsections toggles its selection and never expands. Any other group
     * expands or collapses with animation. Returning true consumes the click, so the list does not
     * also run its own unanimated expand.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
        Object tag = view.getTag();

        if (tag != null && tag instanceof SectionRow) {
            SectionRow sectionRow = (SectionRow) tag;
            Section section = sectionRow.getSection();

            if (section != null && section.subSections == null) {
                if (sectionRow.isChecked())
                    deselectSection(section);
                else
                    selectSection(section);
                return true;
            }
        }

        if (listView.isGroupExpanded(position)) {
            listView.collapseGroupWithAnimation(position);
        } else {
            listView.expandGroupWithAnimation(position);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initList(view);
    }

    /**
     * Expanding a group needs no extra work here.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

    }
}
