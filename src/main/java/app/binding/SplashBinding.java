/*
 * Binds the splash layout to two inputs, an AccountButtonsFragment view model and a logged-in
 * flag, both held in SplashBindingBase. Each setter sets a dirty bit and requests a rebind;
 * executeBindings then takes and clears the bits and updates only the views that depend on the
 * dirty inputs. The click listeners follow the view model, and the texts and container visibility
 * follow the flag. Fonts are set only on the full pass that invalidateAll requests. Bit 0x1 marks
 * the view model, 0x2 the flag and 0x4 the full pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.peltavio.ViewUtils;
import app.ui2.AccountButtonsFragment;
import com.dorvinor.newspaper.cairnspost.R;

public class SplashBinding extends SplashBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the logo is found by id, in slot 5; the other views are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageview_mynews_logo, 5);
    }
    // views
    private final LinearLayout mBoundView0;
    private final TextView mBoundView4;
    // variables
    private ClickHandler mClickHandler;
    /**
     * Starts with all bits set and is reset to 0x4 by the invalidateAll call in the constructor.
     */
    private long mDirtyFlags = -1L;

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are: 0 the root LinearLayout, 1 the message text, 2 the action button, 3 the
     * container, 4 a TextView that only gets a font, and 5 the logo.
     */
    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.mButtonAction.setTag(null);
        this.mContainer.setTag(null);
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView4 = (android.widget.TextView) bindings[4];
        this.mBoundView4.setTag(null);
        this.mMessageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, but the 0x5 and 0x6 masks both include it, so the next pass
                // rebinds the listeners, texts, visibility and fonts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 8 is the view model and 13 the flag, matching the ids the setters pass to
        // notifyPropertyChanged. A wrong type throws ClassCastException, null for id 13 throws
        // NullPointerException on unboxing, and any other id returns false.
        if (8 == variableId) {
            setViewModel((AccountButtonsFragment) variable);
        }
        else if (13 == variableId) {
            setLoggedIn((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(AccountButtonsFragment ViewModel) {
        this.mViewModel = ViewModel;
        // The field is written before the bit is set, so a pass that sees the bit reads the new
        // view model.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setLoggedIn(boolean LoggedIn) {
        this.mLoggedIn = LoggedIn;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter called during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountButtonsFragment viewModel = mViewModel;
        boolean loggedIn = mLoggedIn;
        java.lang.String viewModelButtonActionJavaLangStringViewModelRegisterButtonActionJavaLangStringViewModelStartButtonActionJavaLangString = null;
        SplashBinding.ClickHandler androidDatabindingEvtOptplistenersClickButtonActionProcessFragmentViewModelOnClickButtonActionProcess = null;
        java.lang.String viewModelMessageJavaLangStringViewModelMessageLoggedInJavaLangStringViewModelMessageNotLoggedInJavaLangString = null;
        int viewModelContainerAndroidViewViewGONEViewModelContainerAndroidViewViewVISIBLE = 0;

        // With a null view model the listener local stays null, so the setOnClickListener calls
        // below remove both listeners.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                if (mClickHandler == null) {
                    mClickHandler = new SplashBinding.ClickHandler();
                }
                androidDatabindingEvtOptplistenersClickButtonActionProcessFragmentViewModelOnClickButtonActionProcess = mClickHandler.setValue(viewModel);
            }
        }
        // Example: setLoggedIn(true) alone sets 0x2, so the 0x6 mask matches and the 0x5 mask does
        // not. The button then shows the start text, the message shows the logged-in text and the
        // container is GONE, while the listeners and fonts are left unchanged.
        if ((dirtyFlags & 0x6L) != 0) {

                if (loggedIn) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (loggedIn) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                viewModelButtonActionJavaLangStringViewModelRegisterButtonActionJavaLangStringViewModelStartButtonActionJavaLangString = loggedIn ? mButtonAction.getResources().getString(R.string.mynews_splash_button_start) : mButtonAction.getResources().getString(R.string.mynews_splash_button_register);
                viewModelMessageJavaLangStringViewModelMessageLoggedInJavaLangStringViewModelMessageNotLoggedInJavaLangString = loggedIn ? mMessageText.getResources().getString(R.string.mynews_splash_msg_logged_in) : mMessageText.getResources().getString(R.string.mynews_splash_msg_not_logged_in);

            viewModelContainerAndroidViewViewGONEViewModelContainerAndroidViewViewVISIBLE = loggedIn ? View.GONE : View.VISIBLE;
        }
        // The fonts depend on neither input, so they are applied only on the full pass.
        if ((dirtyFlags & 0x4L) != 0) {

                ViewUtils.applyFont(this.mButtonAction, mButtonAction.getResources().getString(R.string.font_roboto_regular));
                ViewUtils.applyFont(this.mBoundView4, mBoundView4.getResources().getString(R.string.font_roboto_regular));
                ViewUtils.applyFont(this.mMessageText, mMessageText.getResources().getString(R.string.font_roboto_regular));

        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mButtonAction.setOnClickListener(androidDatabindingEvtOptplistenersClickButtonActionProcessFragmentViewModelOnClickButtonActionProcess);
            this.mContainer.setOnClickListener(androidDatabindingEvtOptplistenersClickButtonActionProcessFragmentViewModelOnClickButtonActionProcess);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mButtonAction, viewModelButtonActionJavaLangStringViewModelRegisterButtonActionJavaLangStringViewModelStartButtonActionJavaLangString);
            this.mContainer.setVisibility(viewModelContainerAndroidViewViewGONEViewModelContainerAndroidViewViewVISIBLE);
            TextViewBindingAdapter.setText(this.mMessageText, viewModelMessageJavaLangStringViewModelMessageLoggedInJavaLangStringViewModelMessageNotLoggedInJavaLangString);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Forwards each click to the view model's onClick with the clicked view, so one listener
     * serves both the button and the container.
     */
    public static class ClickHandler implements android.view.View.OnClickListener{
        private AccountButtonsFragment value;
        public ClickHandler setValue(AccountButtonsFragment value) {
            this.value = value;
            // Returning null for a null value lets the caller remove the listener rather than
            // install one that would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
