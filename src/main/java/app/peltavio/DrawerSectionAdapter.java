/*
 * Feeds the navigation drawer's animated expandable list from a list of Section objects: each
 * section is a group and its subSections are its children. Group rows are data-binding layouts
 * chosen per section kind (title, app or plain section), while child rows are inflated views
 * cached in a DrawerSubsectionHolder. One selected group and child, set through setSelection,
 * decide which section row is highlighted and which child is drawn bold with a different underline
 * color. setSections swaps the list without redrawing, while updateSections and setSelection also
 * call notifyDataSetChanged.
 */
package app.peltavio;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.config.Section;
import com.sylavel.handset.view.AnimatedExpandableListView;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.List;

import binding.DrawerAppRow;
import binding.DrawerSectionRow;
import binding.DrawerTitleRow;

public class DrawerSectionAdapter extends AnimatedExpandableListView.AnimatedAdapter {
    private List<Section> sections;
    /**
     * Selected group and child positions; -1 matches no row, so nothing is highlighted until
     * setSelection is called.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    private LayoutInflater inflater;
    /**
     * Font asset names are read once here and reapplied on every child bind, because a recycled
     * child view may still carry the other font.
     */
    private String fontRegular;
    private String fontBold;

    public DrawerSectionAdapter(Context context, List<Section> sections) {
        this.inflater = LayoutInflater.from(context);
        setSections(sections);
        fontRegular = context.getString(R.string.font_roboto_regular);
        fontBold = context.getString(R.string.font_roboto_bold);
    }

    /**
     * Picks the binding from getGroupType, so the two must agree; SECTION and any unmatched value
     * fall through to DrawerSectionRow.
     */
    private ViewDataBinding createGroupBinding(int groupPosition, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        if (groupType == SectionType.TITLE.getValue()) {
            return DrawerTitleRow.inflate(inflater, parent, false);
        }
        if (groupType == SectionType.APP.getValue()) {
            return DrawerAppRow.inflate(inflater, parent, false);
        }
        return DrawerSectionRow.inflate(inflater, parent, false);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Section parentSection = null;
        // Only the upper bound is checked: a position past the end yields null, but a negative one
        // still throws from List.get.
        if (sections != null && sections.size() > groupPosition) {
            parentSection = sections.get(groupPosition);
            if (parentSection != null && parentSection.subSections != null
                    && parentSection.subSections.size() > childPosition) {
                return parentSection.subSections.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the raw positions, so an id names a slot rather than a particular section.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (sections != null && sections.size() > groupPosition) {
            return sections.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return sections != null ? sections.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Unlike getGroup, there is no null or range check here: sections must be set and hold a
        // non-null item at this position. Title wins over app when both flags are true.
        Section item = sections.get(groupPosition);
        if (item.isTitleItem()) {
            return SectionType.TITLE.getValue();
        } else if (item.isAppItem()) {
            return SectionType.APP.getValue();
        }
        return SectionType.SECTION.getValue();
    }

    @Override
    public int getGroupTypeCount() {
        // Reports all four enum values as types, so every value getGroupType returns (0, 2 or 3)
        // stays below the count the list requires.
        return SectionType.values().length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewDataBinding group;
        // A new view stores its binding as its tag; a recycled view comes from a group of the same
        // type, so the tag cast matches the row kind.
        if (convertView == null) {
            group = createGroupBinding(groupPosition, parent);
            convertView = group.getRoot();
            convertView.setTag(group);
        } else {
            group = (ViewDataBinding) convertView.getTag();
        }

        Section item = sections.get(groupPosition);
        if (group instanceof DrawerSectionRow) {
            DrawerSectionRow row = (DrawerSectionRow) group;
            row.setSection(item);
            // Only plain section rows show selection, and only by group index, so selecting a
            // child also highlights its parent row.
            row.setIsSelected(selectedGroup == groupPosition);
        } else if (group instanceof DrawerTitleRow) {
            ((DrawerTitleRow) group).setSection(item);
        } else if (group instanceof DrawerAppRow) {
            ((DrawerAppRow) group).setSection(item);
        }
        // Below Lollipop the bindings are applied immediately; on newer releases data binding
        // applies them before the next frame.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            group.executePendingBindings();
        }
        return convertView;
    }

    static class DrawerSubsectionHolder {
        TextView label;
        View underline;
    }

    @Override
    public View getActualChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DrawerSubsectionHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.drawer_list_item_subsection, null);
            holder = new DrawerSubsectionHolder();
            holder.label = convertView.findViewById(R.id.textview_subsection);
            holder.underline = convertView.findViewById(R.id.view_selection_underline);
            convertView.setTag(holder);
        } else {
            holder = (DrawerSubsectionHolder) convertView.getTag();
        }

        Section section = sections.get(groupPosition);

        // A missing subsection list gives an empty label, but childPosition itself is not
        // range-checked.
        if (section != null && section.subSections != null) {
            holder.label.setText(section.subSections.get(childPosition).title);
        } else {
            holder.label.setText("");
        }

        String font = fontRegular;
        int color = R.color.drawer_divider;
        // Both indices must match: after setSelection(2, 1), only child 1 of group 2 gets the bold
        // font and the subsection text color; every other child gets the regular font and the
        // divider color.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            color = R.color.drawer_subsection_text;
            font = fontBold;
        }
        ViewUtils.applyFont(holder.label, font);
        holder.underline.setBackgroundResource(color);

        return convertView;
    }

    @Override
    public int getActualChildrenCount(int groupPosition) {
        int count = 0;
        // Returns 0 for out-of-range groups and for sections without subsections.
        if (sections != null && sections.size() > groupPosition) {
            Section section = sections.get(groupPosition);
            if (section != null && section.subSections != null) {
                count = section.subSections.size();
            }
        }
        return count;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Does not notify the list; the constructor relies on that, and callers changing data later
     * use updateSections.
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * @param selectedGroup group  position
     * @param selectedChild child position of parent
     */
    public void setSelection(int selectedGroup, int selectedChild) {
        // Redraws all rows so the old highlight is cleared; pass -1 for either index to select
        // nothing at that level.
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        notifyDataSetChanged();
    }

    public void updateSections(List<Section> sections) {
        setSections(sections);
        notifyDataSetChanged();
    }

    private enum SectionType {
        /**
         * Each value is a view-type id and must stay below the number of constants that
         * getGroupTypeCount reports.
         */
        SECTION(0), WEBVIEW(1), TITLE(2), APP(3);
        private int value;

        SectionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
