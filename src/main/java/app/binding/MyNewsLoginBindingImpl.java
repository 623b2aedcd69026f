/*
 * Binds the login layout. The constructor maps the inflated views into a nine-slot array, clears
 * their tags and calls invalidateAll, and each rebind then runs executeBindings. Changes are
 * tracked in mDirtyFlags, where bit 0x1 marks a new click listener and bit 0x2 marks a full
 * refresh. Setters and invalidateAll set bits under the object lock and request a rebind, and
 * executeBindings takes and clears them under the same lock. Fonts and the intro HTML text are
 * applied only on a full refresh, while the button and container listeners are re-set whenever
 * either bit is present.
 */
package app.binding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dorvinor.newspaper.cairnspost.R;

import app.peltavio.ViewUtils;

public class MyNewsLoginBindingImpl extends MyNewsLoginBinding {
  private static final IncludedLayouts sIncludes = null;

  private final RelativeLayout rootLayout;

  private final TextView descriptionText;

  /**
   * Maps layout view IDs to slots 5 to 8 of the nine-slot bindings array; slots 0 to 4 are filled
   * by mapBindings from the other views and read in the constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.imageview_background, 5);
    sViewsWithIds.put(R.id.toolbar_edit_mynews_intro, 6);
    sViewsWithIds.put(R.id.imageview_mynews_logo, 7);
    sViewsWithIds.put(R.id.have_account, 8);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2 before
   * the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public MyNewsLoginBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private MyNewsLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot numbers must match sViewsWithIds and the layout: slot 4 is the button, 2 the login
    // container, 1 the intro text and 6 the toolbar.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (com.sylavel.api.article.views.CustomFontTextView) bindings[8]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (com.sylavel.api.article.views.CustomFontTextView) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        );
      // Tags are cleared on the views this binding updates, after mapBindings has used them to
      // fill the slots.
      this.button.setTag(null);
      this.loginContainer.setTag(null);
      this.rootLayout = (RelativeLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.descriptionText = (TextView) bindings[3];
      this.descriptionText.setTag(null);
      this.introText.setTag(null);

    setRootTag(root);
    // Marks a full refresh so fonts, intro text and listeners are all applied on the first
    // executeBindings.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only variable ID 5 is accepted; any other ID returns false so the caller can tell the layout
    // has no such variable.
    boolean variableSet = true;
    if (5 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    // The bit is set under the lock that executeBindings uses to read and clear the flags, so a
    // listener set during a rebind stays pending.
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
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
    ClickListenerDelegate clickListenerDelegate = null;
    android.view.View.OnClickListener clickListener = this.mClickListener;

    // Mask 0x3 covers both a new listener (0x1) and a full refresh (0x2); with a null listener
    // clickListenerDelegate stays null, so the views below get a null click listener.
    if ((dirtyFlags & 0x3L) != 0) {

        if (clickListener != null) {
            // The delegate is created once and reused for later listeners.
            if (this.clickDelegate == null) {
                this.clickDelegate = new ClickListenerDelegate();
            }
            // For a non-null listener setDelegate returns the delegate itself, so the same
            // instance is handed to both views.
            clickListenerDelegate = this.clickDelegate.setDelegate(clickListener);
        }
    }

      // Runs only on a full refresh, after the constructor or invalidateAll, and not after
      // setClickListener alone, which sets just 0x1.
      if ((dirtyFlags & 0x2L) != 0) {

          ViewUtils.applyFont(this.button, this.button.getResources().getString(R.string.font_roboto_regular));
          ViewUtils.applyFont(this.descriptionText, this.descriptionText.getResources().getString(R.string.font_roboto_regular));
          // The string resource is parsed as HTML before being set, so markup in it shows as
          // styled text.
          TextViewBindingAdapter.setText(this.introText, Html.fromHtml(this.introText.getResources().getString(R.string.mynews_edit_intro_title)));
      }
      // Example: after setClickListener(l) the snapshot is 0x1, so 0x1 & 0x2 is 0 and fonts are
      // skipped, while 0x1 & 0x3 is 0x1 and both views get the delegate wrapping l.
      if ((dirtyFlags & 0x3L) != 0) {
          this.button.setOnClickListener(clickListenerDelegate);

          this.loginContainer.setOnClickListener(clickListenerDelegate);
      }
  }
  private ClickListenerDelegate clickDelegate;
  // Forwards clicks to the bound listener.
  public static class ClickListenerDelegate implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener delegate;

    public ClickListenerDelegate setDelegate(android.view.View.OnClickListener delegate) {
      this.delegate = delegate;
      // Returns null rather than a wrapper when the listener is null, so callers pass null
      // straight to setOnClickListener.
      return this.delegate == null? null : this;
    }

        /**
         * Calls through to whichever listener was last given to setDelegate.
         */
        @Override
        public void onClick(android.view.View arg0) { this.delegate.onClick(arg0); }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including the initial -1, means executeBindings still has work to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * The local field count passed to the parent is 0, so no observed field exists and no field
   * change triggers a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
