/*
 * Binds the roadblock layout. The constructor maps seventeen slots, keeps the root and two extra
 * text views privately, and marks a full refresh. In mDirtyFlags, bit 0x1 records a call-us
 * visibility change and bit 0x2 a full refresh. Setters and invalidateAll set these bits under the
 * object lock and request a rebind, and executeBindings snapshots and clears them. A full refresh
 * applies fonts to seven text views, and either bit re-applies the call-us view's visibility.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

import app.peltavio.ViewUtils;

public class RoadblockFragmentBindingImpl extends RoadblockFragmentBinding {
  private static final IncludedLayouts sIncludes = null;

  private final FrameLayout rootLayout;

  private final TextView headlineExtra;

  private final TextView bodyExtra;

  /**
   * Slots 8 to 16 are views found by ID; slots 0 to 7 are the root and the seven text views this
   * binding updates.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.imageview_background, 8);
    sViewsWithIds.put(R.id.article_card, 9);
    sViewsWithIds.put(R.id.plus_icon, 10);
    sViewsWithIds.put(R.id.article_thumbnail, 11);
    sViewsWithIds.put(R.id.root_card_view, 12);
    sViewsWithIds.put(R.id.buttons_layout, 13);
    sViewsWithIds.put(R.id.scroll_view, 14);
    sViewsWithIds.put(R.id.plus_icon_big, 15);
    sViewsWithIds.put(R.id.call_us_layout, 16);
  }

  private long mDirtyFlags = -1L;

  public RoadblockFragmentBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Seventeen slots, 0 to 16, matching the highest index in the ID table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private RoadblockFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 1 to 5 become the headline, subheadline, call-us view, secondary headline and
    // secondary body, following the order of the constructor arguments.
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[9]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[11]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (androidx.cardview.widget.CardView) bindings[12]
        , (android.widget.ScrollView) bindings[14]
        );
      this.headline.setTag(null);
      this.subheadline.setTag(null);
      this.callUsView.setTag(null);
      this.rootLayout = (FrameLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.headlineExtra = (TextView) bindings[6];
      this.headlineExtra.setTag(null);
      this.bodyExtra = (TextView) bindings[7];
      this.bodyExtra.setTag(null);
      this.secondaryHeadline.setTag(null);
      this.secondaryBody.setTag(null);

    setRootTag(root);
    // Starts with 0x2, so the first rebind applies every font and sets the call-us view to GONE,
    // since mCallUsVisible defaults to false.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Accepts only variable ID 11; the cast unboxes the value, so it must be a non-null Boolean.
    if (11 == variableId) {
      setCallUsVisible((boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setCallUsVisible(boolean CallUsVisible) {
    this.mCallUsVisible = CallUsVisible;
    // Set under the lock executeBindings reads with, so a change made during a rebind stays
    // pending.
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Defaults to false, so the view is GONE unless the branch below copies a true flag in.
    boolean dynamicSelectCallUsViewInVISIBLEGONE = false;
    boolean callUsVisible = this.mCallUsVisible;
    int selectCallUsViewInVISIBLEGONE = 0;

      if ((0 != (dirtyFlags & 0x3L))) {


          // Bits 0x4 and 0x8 record which value was seen, only in the local copy; they are never
          // written back to mDirtyFlags.
          if (((dirtyFlags & 0x3L) != 0)) {
              if(callUsVisible) {
                      dirtyFlags |= 0x8L;
              }
              else {
                      dirtyFlags |= 0x4L;
              }
          }
          dynamicSelectCallUsViewInVISIBLEGONE = callUsVisible;
      }


      // The call-us view shows while the flag is set.
      if (dynamicSelectCallUsViewInVISIBLEGONE) {
          selectCallUsViewInVISIBLEGONE = View.VISIBLE;
      } else {
          selectCallUsViewInVISIBLEGONE = View.GONE;
      }
      // Fonts depend on no variable, so they run only on a full refresh and not after
      // setCallUsVisible alone.
      if ((0 != (dirtyFlags & 0x2L))) {

          ViewUtils.applyFont(this.headline, this.headline.getResources().getString(R.string.font_roboto_condensed_bold));
          ViewUtils.applyFont(this.subheadline, this.subheadline.getResources().getString(R.string.font_roboto_medium));
          ViewUtils.applyFont(this.callUsView, this.callUsView.getResources().getString(R.string.font_roboto_regular));
          ViewUtils.applyFont(this.headlineExtra, this.headlineExtra.getResources().getString(R.string.font_roboto_condensed_bold));
          ViewUtils.applyFont(this.bodyExtra, this.bodyExtra.getResources().getString(R.string.font_roboto_regular));
          ViewUtils.applyFont(this.secondaryHeadline, this.secondaryHeadline.getResources().getString(R.string.font_roboto_condensed_bold));
          ViewUtils.applyFont(this.secondaryBody, this.secondaryBody.getResources().getString(R.string.font_roboto_regular));
      }
      // Example: setCallUsVisible(true) leaves 0x1, so fonts are skipped and 0x1 & 0x3 applies
      // VISIBLE; a later invalidateAll leaves 0x2, which also matches 0x3 and re-applies the
      // current flag.
      if ((dirtyFlags & 0x3L) != 0) {
          this.callUsView.setVisibility(selectCallUsViewInVISIBLEGONE);
      }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a rebind is still owed, and the initial -1 counts too.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A pending 0x1 is overwritten, but 0x2 also falls inside the visibility mask 0x3, so the
        // flag is still applied.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 there are no observed fields, so field changes are never
    // reported.
    return false;
  }
}
