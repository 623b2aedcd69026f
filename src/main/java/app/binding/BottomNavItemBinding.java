/*
 * Binds bottom_nav_item by mapping the platform icon and text1 views and handing them to the
 * BottomNavTabBinding constructor as an image view and a text view. No variables are bound, so
 * nothing is ever pending and executeBindings does nothing.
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
import databinding.BottomNavTabBinding;

/**
 * Binding of bottom_nav_item (mapper class of BottomNavTabBinding).
 */
public class BottomNavItemBinding extends databinding.BottomNavTabBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Uses framework ids, so the layout must give its icon and label the platform ids icon and
        // text1; slot 0 is the root, hence the count of 3.
        sViewsWithIds.put(android.R.id.icon, 1);
        sViewsWithIds.put(android.R.id.text1, 2);
    }

    public BottomNavItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BottomNavItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts fail at construction if the views under those ids are not an ImageView and a
        // TextView.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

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
    }
}
