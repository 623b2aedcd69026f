/*
 * Binds a settings row's title and subtitle strings and keeps a bit set of what changed: 0x1 for
 * the title, 0x2 for the subtitle, 0x4 for everything. Each setter sets its bit under the object's
 * lock and requests a rebind. executeBindings takes and zeroes the bits under that same lock, then
 * writes only the views whose own bit or the all bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

/** The binding of row_settings, one settings row: a title and a subtitle. */
public class RowSettingsBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.row_settings_title, 1);
        sViewsWithIds.put(R.id.row_settings_subtitle, 2);
    }

    public final TextView title;
    public final TextView subtitle;
    private String mTitle;
    private String mSubtitle;
    /**
     * Starts at -1 with every bit set, but the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public RowSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private RowSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        subtitle = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTitle(String title) {
        mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; the 0x4 bit alone makes both views rewrite, so pending bits
            // it replaces are not lost.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setTitle only, flags are 0x1. 0x1 & 0x5 is nonzero, so the title is
        // written; 0x1 & 0x6 is 0, so the subtitle is left as is. After invalidateAll, 0x4 meets
        // both masks.
        if ((dirtyFlags & 0x5L) != 0) title.setText(mTitle);
        if ((dirtyFlags & 0x6L) != 0) subtitle.setText(mSubtitle);
    }
}
