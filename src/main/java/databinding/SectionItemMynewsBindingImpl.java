/*
 * Concrete binding for the My News row: it finds the four text views and, on each rebind, gives
 * the stored click listener to the row's root. Setters mark a dirty-flag word, and executeBindings
 * reads and clears that word under the object's lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.R;

/** section_item_mynews: the whole row takes the click listener (variable clickListener, BR id 5). */
public class SectionItemMynewsBindingImpl extends MyNewsBinding {
    /**
     * Maps each text view id to its slot in the array that mapBindings returns; slot 0 holds the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.regular_text, 2);
        sViewsWithIds.put(R.id.bold_text, 3);
        sViewsWithIds.put(R.id.guardian_text, 4);
    }

    private final View rootView;
    /**
     * Bit 0 means the listener changed and bit 1 means everything is invalid; starting at -1 marks
     * every bit dirty.
     */
    private long mDirtyFlags = -1L;

    public SectionItemMynewsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SectionItemMynewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4]);
        rootView = (View) bindings[0];
        rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 5 is the clickListener variable; any other id returns false, and a value that is not
        // a listener fails the cast.
        if (variableId == 5) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        // Either bit triggers the update: right after construction the flags are 0x2, so the first
        // pass sets the listener, which is null if none was given.
        if ((dirtyFlags & 0x3L) != 0) {
            rootView.setOnClickListener(mClickListener);
        }
    }
}
