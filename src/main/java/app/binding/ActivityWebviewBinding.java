/*
 * Binds activity_webview by mapping its toolbar into the inherited toolbar field and pushing the
 * inherited mTitle into it. setTitle stores the text and flags a rebind; executeBindings clears
 * the flag and sets the toolbar title.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import binding.WebViewBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of activity_webview (mapper class of binding.WebViewBinding).
 */
public class ActivityWebviewBinding extends binding.WebViewBinding {
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first binding pass sets the toolbar title even before any setTitle call.
     */
    private boolean mDirtyFlags = true;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_webview, 1);
    }

    public ActivityWebviewBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and the toolbar_webview toolbar at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.appcompat.widget.Toolbar) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        mDirtyFlags = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags;
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = true;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared first so that a setTitle during this pass flags another rebind.
        mDirtyFlags = false;
        toolbar.setTitle(mTitle);
    }
}
