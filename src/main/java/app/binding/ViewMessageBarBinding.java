/*
 * Concrete binding for view_message_bar that supplies the text and action TextViews to
 * MessageBarBinding. The constructor maps the layout's views into an array through the id table,
 * passes slots 1 and 2 to the superclass and requests a first rebind. setActionListener stores the
 * listener and requests another rebind, and executeBindings applies it to the action view.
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
 * Binding of view_message_bar (mapper class of MessageBarBinding).
 */
public class ViewMessageBarBinding extends MessageBarBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These are slot indexes in the array from mapBindings. The constructor casts slots 1 and
        // 2, and the size passed below is 3.
        sViewsWithIds.put(R.id.messagebar_text, 1);
        sViewsWithIds.put(R.id.messagebar_action, 2);
    }

    public ViewMessageBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ViewMessageBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setActionListener(View.OnClickListener actionListener) {
        this.mActionListener = actionListener;
        requestRebind();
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
        action.setOnClickListener(mActionListener);
        // A null listener hides the action as GONE, so it takes no space. Setting a listener shows
        // it again on the next rebind.
        action.setVisibility(mActionListener == null ? View.GONE : View.VISIBLE);
    }
}
