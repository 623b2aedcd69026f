/*
 * Concrete binding for the paper-download settings layout. The constructor maps the root and five
 * views found by ID into a six-slot array. The layout binds no variables, so executeBindings only
 * clears mDirtyFlags. invalidateAll sets bit 0x1 and requests a rebind, and hasPendingBindings
 * stays true until that rebind runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

public class PaperDownloadSettingsBindingImpl extends PaperDownloadSettingsBinding {
  private static final IncludedLayouts sIncludes = null;

  private final LinearLayout rootLayout;

  /**
   * All five exposed views are found by ID in slots 1 to 5; slot 0 is the root linear layout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.enable_auto_download, 1);
    sViewsWithIds.put(R.id.enable_wifi_only, 2);
    sViewsWithIds.put(R.id.auto_delete, 3);
    sViewsWithIds.put(R.id.auto_delete_msg, 4);
    sViewsWithIds.put(R.id.auto_delete_days, 5);
  }

  private long mDirtyFlags = -1L;

  public PaperDownloadSettingsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PaperDownloadSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from argument order: the container is slot 3, the days text 5, the
    // message 4, and the two switches 1 and 2.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.Switch) bindings[1]
        , (android.widget.Switch) bindings[2]
        );
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every variable ID without storing anything, since this binding has no
    // setters.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Nothing is written to the views here; clearing the flags is what ends the pending state.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * The local field count is 0, so there are no observed fields to react to.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
