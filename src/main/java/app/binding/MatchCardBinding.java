/*
 * Data binding for a match card layout with no binding variables: it locates 14 views once and
 * hands them to BindingBase, and its bind pass writes nothing into them. The single dirty flag
 * only marks the first pass as pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

public class MatchCardBinding extends BindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slots 0 and 1 are missing
     * here because those two views are found by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.team_stats_a, 2);
        sViewsWithIds.put(R.id.team_stats_b, 3);
        sViewsWithIds.put(R.id.team_flag_a, 4);
        sViewsWithIds.put(R.id.layout_match_info, 5);
        sViewsWithIds.put(R.id.match_date, 6);
        sViewsWithIds.put(R.id.match_time, 7);
        sViewsWithIds.put(R.id.match_venue, 8);
        sViewsWithIds.put(R.id.team_flag_b, 9);
        sViewsWithIds.put(R.id.team_name_a, 10);
        sViewsWithIds.put(R.id.match_status, 11);
        sViewsWithIds.put(R.id.call_to_action_button, 12);
        sViewsWithIds.put(R.id.team_name_b, 13);
    }
    // views
    private final LinearLayout mContainerA;
    private final LinearLayout mContainerB;
    // variables
    private long mDirtyFlags = -1L;

    public MatchCardBinding(DataBindingComponent bindingComponent, View root) {
        // 14 is the array length, covering slots 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MatchCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[3]
        );
        // Slots 0 and 1 are the tagged containers; their binding tags are cleared once the views
        // have been found.
        this.mContainerA = (android.widget.LinearLayout) bindings[0];
        this.mContainerA.setTag(null);
        this.mContainerB = (android.widget.LinearLayout) bindings[1];
        this.mContainerB.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings resets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and reports it as set without storing anything, since this
        // binding keeps no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
