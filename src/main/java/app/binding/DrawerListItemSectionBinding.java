/*
 * Binds a section row of the drawer list that can be marked selected. setSection and setIsSelected
 * store their values and request a rebind. executeBindings writes the title, the view's selected
 * state and its weight to the one mapped label.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import binding.DrawerSectionRow;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of drawer_list_item_section (mapper class of binding.DrawerSectionRow).
 */
public class DrawerListItemSectionBinding extends binding.DrawerSectionRow {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The label is the only mapped view: slot 1 of a two-slot array, cast to TextView in the
        // private constructor.
        sViewsWithIds.put(R.id.textview_title, 1);
    }

    public DrawerListItemSectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DrawerListItemSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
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
    public boolean setVariable(int variableId, Object value) {
        // No variable id is handled here; section and selection go through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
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
        // A null section passes null text and so empties the label.
        label.setText(mSection == null ? null : mSection.title);
        // Sets the view's selected state, which drawables and colour lists with a selected state
        // react to.
        label.setSelected(mIsSelected);
        // Selected rows are bold and all others normal; the null family makes the TextView keep
        // its default typeface in that style.
        label.setTypeface(null, mIsSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }
}
