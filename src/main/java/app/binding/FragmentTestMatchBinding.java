/*
 * Binding for the test-match score card that keeps no view fields and no variables. Its id map is
 * empty, the constructor only tags the root, and executeBindings writes nothing. The two static
 * inflate methods go through DataBindingUtil with fragment_test_match, either detached or under a
 * given parent.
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
 * Binding of fragment_test_match, the Test-match score card (its views are looked up by id).
 */
public class FragmentTestMatchBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        // Left empty, so mapBindings finds no ids and the array has just its single slot.
        sViewsWithIds = new SparseIntArray();
    }

    public FragmentTestMatchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private FragmentTestMatchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentTestMatchBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false means no container's layout params are applied to the
        // root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_test_match, null, false);
    }

    public static FragmentTestMatchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to parent at once; with false the parent only
        // supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_test_match, parent, attachToParent);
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

    /**
     * This binding has nothing to copy into its views, so the bind step is empty.
     */
    @Override
    protected void executeBindings() {
    }
}
