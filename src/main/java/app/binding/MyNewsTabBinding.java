/*
 * Tracks one flag, whether the tab is selected, and shows it on the tab's text view. setSelected
 * and invalidateAll mark the binding dirty and request a rebind. executeBindings clears that mark
 * before applying the selected state and bold style, so hasPendingBindings is true only between a
 * change and the next bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of mynews_tab_item, one tab of the My News editor (EditMyNewsActivity); the tab layout
 * puts the page title into text1, and the selected state is shown on it.
 */
public class MyNewsTabBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // text1 is the framework's id, not this app's, so the layout's title view must carry that
        // id for slot 1 to be filled.
        sViewsWithIds.put(android.R.id.text1, 1);
    }

    public final TextView title;
    protected boolean mSelected;
    /**
     * Set by every change and cleared at the start of executeBindings; hasPendingBindings returns
     * it.
     */
    private boolean mDirty;

    public MyNewsTabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private MyNewsTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.title = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static MyNewsTabBinding inflate(LayoutInflater inflater) {
        // Inflates without DataBindingUtil and wraps the root in a new binding with the default
        // component; the null parent means no container layout params are applied.
        View root = inflater.inflate(R.layout.mynews_tab_item, null, false);
        return new MyNewsTabBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
        mDirty = true;
        requestRebind();
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the views are written, so a change recorded after this point leaves the
        // binding dirty for another pass.
        mDirty = false;
        title.setSelected(mSelected);
        // Selected tabs are bold, others normal, with the TextView's default typeface.
        title.setTypeface(null, mSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
    }
}
