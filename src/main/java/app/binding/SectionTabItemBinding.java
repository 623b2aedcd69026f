/*
 * Binds one section tab whose title view and selected flag come from TabItemBinding. setSelected
 * stores the flag and requests a rebind. executeBindings marks the title selected and bold, or
 * clears both.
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
 * Binding of section_tab_item (mapper class of TabItemBinding).
 */
public class SectionTabItemBinding extends TabItemBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The framework's text1 id fills slot 1; the layout's title view has to use it for the
        // cast in the private constructor to get a view.
        sViewsWithIds.put(android.R.id.text1, 1);
    }

    public SectionTabItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SectionTabItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        requestRebind();
    }

    /**
     * Refuses every variable id; selection is set only through setSelected.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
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
        title.setSelected(mSelected);
        // Selected tabs are bold and the rest normal, keeping the TextView's default typeface.
        title.setTypeface(null, mSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }
}
