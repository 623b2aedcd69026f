/*
 * Binds one topic row of the add-topics list, holding a title and a checkbox. The three setters
 * store the section, selected and expanded values and request a rebind, and setVariable routes
 * variable id 18 to setSection. executeBindings fills the title, ticks the box from the selected
 * flag, and hides the box for sections that carry sub-sections.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of mynews_addtopics_list_item (mapper class of SectionRow).
 */
public class MynewsAddtopicsListItemBinding extends SectionRow {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textview_title, 1);
        // Two ids give a three-slot array: title in 1, checkbox in 2, cast in that order in the
        // private constructor.
        sViewsWithIds.put(R.id.checkbox_section, 2);
    }

    public MynewsAddtopicsListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MynewsAddtopicsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.CheckBox) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSection(com.sylavel.handset.config.Section section) {
        this.mSection = section;
        requestRebind();
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
        requestRebind();
    }

    @Override
    public void setIsExpanded(boolean isExpanded) {
        this.mIsExpanded = isExpanded;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only id 18 is accepted. Its value is cast to Section, so null passes and any other type
        // throws ClassCastException. Every other id returns false with nothing changed.
        if (variableId == 18) {
            setSection((com.sylavel.handset.config.Section) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return true;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        title.setText(mSection == null ? null : mSection.title);
        // The box takes the stored flag, overwriting any state left from an earlier bind or tap.
        check.setChecked(mIsSelected);
        // Any non-null subSections, even an empty one, hides the box with GONE so it takes no
        // space; a null section, or one whose subSections is null, shows it.
        check.setVisibility(mSection != null && mSection.subSections != null ? View.GONE : View.VISIBLE);
    }
}
