/*
 * Binds the topics layout through a six-slot view array: slot 0 is the root, 1 the title text, 2
 * the button, and 3 to 5 the toolbar, tab layout and view pager found by ID. In mDirtyFlags, bit
 * 0x1 marks a new click listener and 0x2 a full refresh; setters set bits under the object lock
 * and request a rebind, and executeBindings takes and clears them. A full refresh applies the
 * button and title fonts, and either bit re-sets the button's click listener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

import app.peltavio.ViewUtils;

public class MyNewsTopicsBindingImpl extends MyNewsTopicsBinding {
  private static final IncludedLayouts sIncludes = null;

  private final LinearLayout rootLayout;

  private final TextView titleView;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar_edit_mynews, 3);
    sViewsWithIds.put(R.id.tablayout_mynews_topics, 4);
    sViewsWithIds.put(R.id.viewpager_mynews_topics, 5);
  }

  private long mDirtyFlags = -1L;

  public MyNewsTopicsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings fills the six slots from the inflated root, using the ID table for slots 3 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MyNewsTopicsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (com.google.android.material.tabs.TabLayout) bindings[4]
        , (androidx.appcompat.widget.Toolbar) bindings[3]
        , (androidx.viewpager.widget.ViewPager) bindings[5]
        );
      this.button.setTag(null);
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.titleView = (TextView) bindings[1];
      this.titleView.setTag(null);

    setRootTag(root);
    // Sets 0x2 so the first executeBindings applies both fonts and sets the button listener.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Accepts only variable ID 5, casting the value to a click listener; other IDs return false.
    if (5 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // notifyPropertyChanged tells any registered property callbacks that ID 5 changed before the
    // rebind is requested.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.mClickListener;
    ClickListenerDelegate clickListenerDelegate = null;

    // With no listener clickListenerDelegate stays null, and the button's listener is cleared
    // below.
    if ((dirtyFlags & 0x3L) != 0) {

      if (clickListener != null) {
        // The delegate is created once and reused for later listeners.
        if (this.clickDelegate == null) {
          this.clickDelegate = new ClickListenerDelegate();
        }
        clickListenerDelegate = this.clickDelegate.setDelegate(clickListener);
      }
    }
      // Full refresh only: the button gets the regular font and the title the condensed bold font.
      if ((dirtyFlags & 0x2L) != 0) {

          ViewUtils.applyFont(this.button, this.button.getResources().getString(R.string.font_roboto_regular));
          ViewUtils.applyFont(this.titleView, this.titleView.getResources().getString(R.string.font_roboto_condensed_bold));
      }
      // Example: the constructor leaves 0x2, and 0x2 & 0x3 is nonzero, so the button gets a null
      // listener until setClickListener sets bit 0x1.
      if ((dirtyFlags & 0x3L) != 0) {
          this.button.setOnClickListener(clickListenerDelegate);
      }
  }
  private ClickListenerDelegate clickDelegate;
  // Forwards clicks to the bound listener.
  public static class ClickListenerDelegate implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener delegate;

    public ClickListenerDelegate setDelegate(android.view.View.OnClickListener delegate) {
      this.delegate = delegate;
      // A null listener yields null, so the button is given no listener instead of a wrapper
      // around null.
      return this.delegate == null? null : this;
    }

        @Override
        public void onClick(android.view.View arg0) { this.delegate.onClick(arg0); }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any bit is set, including the initial all-ones value.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags rather than OR-ing, so a pending 0x1 is dropped; the listener branch
        // still runs because 0x2 lies inside mask 0x3.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * With a local field count of 0 there are no observed fields, so this always reports no change.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
