/*
 * Hand-written binding for view_faq_item, whose one bound view is an ExpandableTextView. The
 * public constructor has mapBindings collect the layout's views into an array. The private one
 * then takes element 0, tags the root and requests a first rebind. The binding has no variables,
 * so setVariable rejects every id, nothing is ever pending and executeBindings does no work.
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
 * Binding of view_faq_item, one question of the FAQ.
 */
public class ViewFaqItemBinding extends ViewDataBinding {
    /**
     * Left empty because no view is looked up by id, so the array holds only what mapBindings
     * finds on its own, and index 0 becomes itemExpandable.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
    }
    public final com.sylavel.handset.view.ExpandableTextView itemExpandable;

    public ViewFaqItemBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the size of the array mapBindings allocates, and only slot 0 is read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ViewFaqItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.itemExpandable = (com.sylavel.handset.view.ExpandableTextView) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    public static ViewFaqItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.view_faq_item, null, false);
    }

    public static ViewFaqItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_faq_item, parent, attachToParent);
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
