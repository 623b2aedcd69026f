/*
 * Binds the settings layout, including the row_settings layout nested in it as a contained
 * binding. The constructor maps seventeen slots, links the included binding as observed local
 * field 0, and marks a full refresh. The dirtyFlags bits are 0x1 for a row-settings change, 0x2
 * for hidden, 0x4 for logged in and 0x8 for a full refresh. executeBindings snapshots and clears
 * them under the lock, then sets the hidden section's visibility, the login label text and the row
 * titles as their bits require. It always finishes by running the included binding's pending
 * bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dorvinor.newspaper.cairnspost.R;

public class SettingsFragmentBindingImpl extends SettingsFragmentBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new IncludedLayouts(17);
    // Slot 1, the root linear layout, includes row_settings, whose binding goes into slot 5 of the
    // array.
    sIncludes.setIncludes(1, new String[] {"row_settings"}, new int[] {5}, new int[] {R.layout.row_settings});
    sViewsWithIds = new SparseIntArray();
    // Views found by ID fill slots 4 and 6 to 16; slots 0 to 3 and 5 hold the root views, the
    // tagged texts and the included binding.
    sViewsWithIds.put(R.id.debug, 4);
    sViewsWithIds.put(R.id.paper_setting_title, 6);
    sViewsWithIds.put(R.id.paper_download, 7);
    sViewsWithIds.put(R.id.notification, 8);
    sViewsWithIds.put(R.id.text_size, 9);
    sViewsWithIds.put(R.id.faq, 10);
    sViewsWithIds.put(R.id.my_account, 11);
    sViewsWithIds.put(R.id.feedback, 12);
    sViewsWithIds.put(R.id.rate_us, 13);
    sViewsWithIds.put(R.id.view_tutorial, 14);
    sViewsWithIds.put(R.id.terms_condition, 15);
    sViewsWithIds.put(R.id.about, 16);
  }

  private final ScrollView scrollView;

  private final LinearLayout rootLayout;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
   */
  private long dirtyFlags = -1L;

  public SettingsFragmentBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private SettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves one observed field for the included row binding, which
    // onFieldChange handles as field 0.
    super(bindingComponent, root, 1
        , (TextView) bindings[16], (View) bindings[4], (RowSettingsBinding) bindings[5],
        (TextView) bindings[10], (TextView) bindings[12], (TextView) bindings[11],
        (LinearLayout) bindings[8], (TextView) bindings[7], (TextView) bindings[6],
        (TextView) bindings[13], (LinearLayout) bindings[2], (TextView) bindings[3],
        (TextView) bindings[15], (TextView) bindings[9], (TextView) bindings[14]
    );

    // Links the included row binding to this one as its container.
    setContainedBinding(this.rowSettings);

    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);

    this.rootLayout = (LinearLayout) bindings[1];
    this.rootLayout.setTag(null);

    this.hiddenSection.setTag(null);

    this.loginLabel.setTag(null);

    setRootTag(root);
    // Sets 0x8 and invalidates the row binding too, so the first rebind sets its title and
    // subtitle, the hidden section and the login label.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable ID 20 is hidden and 13 is logged in; both values are unboxed, so they must be
    // non-null Booleans, and any other ID returns false.
    if (20 == variableId) {
      setHidden((boolean) variable);
    }
    else if (13 == variableId) {
      setLoggedIn((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHidden(boolean Hidden) {
    this.mHidden = Hidden;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public void setLoggedIn(boolean LoggedIn) {
    this.mLoggedIn = LoggedIn;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The local dirtyFlags shadows the field: only this.dirtyFlags is cleared, and the later
      // OR-ing of 0x10 to 0x80 touches just the copy.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    boolean Hidden = mHidden;
    int selectHiddenLayoutHiddenVISIBLEGONE = 0;
    boolean LoggedIn = mLoggedIn;
    String dynamicLoginLabelGetResourcesGetStringLoggedInlabelLogoutLabelLoginRegister = null;

    // Mask 0xa is hidden (0x2) or full refresh (0x8). Example: setHidden(true) leaves 0x2, so the
    // section becomes GONE, while 0x2 & 0xc is 0 and the login label is left alone.
    if ((dirtyFlags & 0xaL) != 0) {
      if (Hidden) {
        dirtyFlags |= 0x20L;
      } else {
        dirtyFlags |= 0x10L;
      }
      selectHiddenLayoutHiddenVISIBLEGONE = (Hidden) ? View.GONE : View.VISIBLE;
    }
    // Mask 0xc is logged in (0x4) or full refresh (0x8); true picks the logout label and false the
    // login-or-register label.
    if ((dirtyFlags & 0xcL) != 0) {
      if (LoggedIn) {
        dirtyFlags |= 0x80L;
      } else {
        dirtyFlags |= 0x40L;
      }

      dynamicLoginLabelGetResourcesGetStringLoggedInlabelLogoutLabelLoginRegister = (LoggedIn) ? this.loginLabel.getResources().getString(R.string.label_logout) : this.loginLabel.getResources().getString(R.string.label_login_register);
    }

    // The title and subtitle are fixed resources, so they are set only on a full refresh.
    if ((dirtyFlags & 0x8L) != 0) {
      rowSettings.setSubtitle(getRoot().getResources().getString(R.string.subtitle_enable_highlight));
      rowSettings.setTitle(getRoot().getResources().getString(R.string.title_enable_highlight));

    }

    if ((dirtyFlags & 0xaL) != 0) {

      this.hiddenSection.setVisibility(selectHiddenLayoutHiddenVISIBLEGONE);
    }

    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.loginLabel, dynamicLoginLabelGetResourcesGetStringLoggedInlabelLogoutLabelLoginRegister);
    }
    // Runs on every pass, whatever bits were set, so a change inside the row binding (bit 0x1) is
    // carried out here even though no branch above checks that bit.
    ViewDataBinding.executeBindingsOn(this.rowSettings);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding also counts, because executeBindings runs it.
    if (rowSettings.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x8L;
    }
    // The included binding keeps its own flags, so it is invalidated separately.
    rowSettings.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    // Only local field 0, the included row binding, is observed.
    if (localFieldId != 0) {
      return false;
    }
    return onRowSettingsChanged((RowSettingsBinding) object, fieldId);
  }

  private boolean onRowSettingsChanged(RowSettingsBinding binding, int fieldId) {
    // Field ID 0 from the row binding sets bit 0x1 and reports a change; other field IDs are
    // ignored.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

}
