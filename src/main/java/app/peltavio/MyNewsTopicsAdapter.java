/*
 * Drives the topic picker list by flattening sections into groups: each top-level section is a
 * group, followed immediately by one group per subsection. getGroup, getGroupCount and
 * isTopLevelGroup all walk in the same order, so a position maps to the same section in every
 * method. Selection is a separate list of slugs, filled by resetSelection or addSlug and edited by
 * moveItem and removeItem, that marks rows as selected and picks the add or remove icon for child
 * rows. setSections and moveItem do not redraw; the other slug-changing methods do.
 */
package app.peltavio;

import com.annimon.stream.Stream;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.config.Section;
import com.sylavel.handset.view.AnimatedExpandableListView;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import binding.SectionTitleRow;
import app.binding.SectionRow;

public class MyNewsTopicsAdapter extends AnimatedExpandableListView.AnimatedAdapter {

    private List<Section> sections;
    /**
     * Slugs in the user's chosen order; while null, nothing reads as selected and positionOfSlug
     * returns -1.
     */
    private List<String> selectedSlugs;
    private LayoutInflater inflater;

    public MyNewsTopicsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    private ViewDataBinding createGroupBinding(int groupPosition, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        if (groupType == 1) {
            return SectionTitleRow.inflate(inflater, parent, false);
        } else {
            return SectionRow.inflate(inflater, parent, false);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are the subsections of whatever section sits at the flattened group position.
        Section parentSection = (Section) getGroup(groupPosition);
        if (parentSection == null || parentSection.subSections == null || parentSection.subSections.size() <= childPosition) {
            return null;
        }

        return parentSection.subSections.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int position) {
        // Walk example with sections A (subsections a1, a2) and B: position 2 passes A leaving pos
        // 1, which is below 2, so a2 is returned; position 3 leaves pos 0 after A's two
        // subsections, so B is returned. Positions past the end, or a null list, yield null.
        int pos = position;
        if (sections != null)
            for (Section section : sections) {

                if (pos-- == 0) {
                    return section;
                }

                if (section.subSections != null) {
                    int subSectionSize = section.subSections.size();

                    if (pos < subSectionSize) {
                        return section.subSections.get(pos);
                    }
                    pos -= subSectionSize;
                }

            }

        return null;
    }

    @Override
    public int getGroupCount() {
        // Top-level sections plus all their subsections: A with two subsections and B with none
        // count as 4.
        int count = 0;
        if (sections != null) {
            count = sections.size();
            for (Section section : sections) {
                List<Section> subSections = section.subSections;
                if (subSections != null) {
                    count += subSections.size();
                }
            }
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Top-level groups use the SectionTitleRow and subsections use the SectionRow.
        // createGroupBinding depends on these two values.
        return isTopLevelGroup(groupPosition) ? 1 : 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewDataBinding group;
        // A placeholder view from the animated list has no binding tag set here, so it is replaced
        // with a fresh row rather than reused.
        if (convertView == null || convertView instanceof AnimatedExpandableListView.PlaceholderView) {
            group = createGroupBinding(groupPosition, parent);
            convertView = group.getRoot();
            convertView.setTag(group);
        } else {
            group = (ViewDataBinding) convertView.getTag();
        }

        Section item = (Section) getGroup(groupPosition);
        group.setVariable(18, item);

        if (group instanceof SectionRow) {
            ((SectionRow) group).setIsSelected(isSelected(item));
            ((SectionRow) group).setIsExpanded(isExpanded);
        }
        // Bindings are flushed at once so a recycled row never shows the previous section's data.
        group.executePendingBindings();

        return convertView;
    }

    private boolean isSelected(Section section) {
        // Matching is by slug, not by Section identity.
        return selectedSlugs != null && selectedSlugs.contains(section.slug);
    }

    public static class TopicChildHolder {
        TextView label;
        ImageView icon;
        /**
         * Written on every bind, so code holding a row's tag can read whether its section was
         * selected when it was drawn.
         */
        public boolean checked;
    }

    @Override
    public View getActualChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TopicChildHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.mynews_addtopics_list_item_child, null);
            holder = new TopicChildHolder();
            holder.label = convertView.findViewById(R.id.textview_subsection);
            holder.icon = convertView.findViewById(R.id.imageview_add_remove);
            ViewUtils.applyFont(holder.label, convertView.getResources().getString(R.string.font_roboto_regular));
            convertView.setTag(holder);
        } else {
            holder = (TopicChildHolder) convertView.getTag();
        }

        Section section = (Section) getChild(groupPosition, childPosition);
        boolean checked = false;

        if (section != null) {
            checked = isSelected(section);
            holder.label.setText(section.title);
            // Locked sections get resource 0, which leaves the icon empty; other sections show
            // remove when selected and add otherwise.
            holder.icon.setImageResource(section.locked ?
                    0 : (checked ? R.drawable.ic_mynews_remove : R.drawable.ic_mynews_add));
        } else {
            holder.label.setText("");
        }
        // Stays false for a missing child, so the previous bind's value is always overwritten.
        holder.checked = checked;

        return convertView;
    }

    @Override
    public int getActualChildrenCount(int groupPosition) {
        Section parentSection = (Section) getGroup(groupPosition);
        int subcount = 0;
        if (parentSection != null && parentSection.subSections != null) {
            subcount = parentSection.subSections.size();
        }

        return subcount;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private boolean isTopLevelGroup(int groupPosition) {
        // Same walk as getGroup: pos-- hits zero exactly on a top-level position, and a negative
        // pos after the decrement means the position fell inside the previous section's
        // subsections. With A (a1, a2) and B, position 1 leaves pos -2 after A and -3 at B, so it
        // is not top-level; position 3 reaches 0 at B and is.
        int pos = groupPosition;
        if (sections != null)
            for (int ii = 0; ii < sections.size(); ii++) {

                if (pos-- == 0) {
                    return true;
                }

                if (pos < 0) {
                    return false;
                }

                List<Section> subSections = sections.get(ii).subSections;
                if (subSections != null) {
                    pos -= subSections.size();
                }
            }


        return false;
    }

    public void addSlug(String sectionSlug) {
        if (selectedSlugs == null) {
            selectedSlugs = new ArrayList<>();
        }
        // Duplicates are allowed; the slug goes to the end of the order.
        selectedSlugs.add(sectionSlug);
        notifyDataSetChanged();
    }

    public int positionOfSlug(String slug) {
        // 1-based: with slugs [x, y], positionOfSlug(y) is 2; an unknown slug gives 0 and a null
        // list gives -1.
        return selectedSlugs == null ? -1 :
                (selectedSlugs.indexOf(slug) + 1);
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (selectedSlugs != null) {
            // Both positions go through SectionEditAdapter.toSectionPosition first;
            // Collections.swap throws if either lands outside the list, and no redraw is
            // requested.
            Collections.swap(selectedSlugs,
                    SectionEditAdapter.toSectionPosition(fromPosition),
                    SectionEditAdapter.toSectionPosition(toPosition));
        }
    }

    public void removeItem(int position) {
        int pos = SectionEditAdapter.toSectionPosition(position);

        // Out-of-range positions are ignored and nothing is redrawn.
        if (selectedSlugs != null && pos >= 0 && pos < selectedSlugs.size()) {
            selectedSlugs.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void resetSelection(List<Section> sections) {
        // Replaces rather than clears the selection and keeps the given sections' order; null
        // leaves an empty, non-null list.
        selectedSlugs = new ArrayList<>();
        if (sections != null) {
            Stream.of(sections).forEach(this::addSectionSlug);
        }
        notifyDataSetChanged();
    }

    private void addSectionSlug(Section section) {
        selectedSlugs.add(section.slug);
    }
}
