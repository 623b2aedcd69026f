/*
 * Abstract binding for the splash layout: it holds the three views the subclass writes to and the
 * two bound inputs, and inflates R.layout.fragment_mynews_splash into a binding of this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

import app.ui2.AccountButtonsFragment;

public abstract class SplashBindingBase extends ViewDataBinding {

    // fields
    public final Button mButtonAction;
    public final LinearLayout mContainer;
    public final TextView mMessageText;
    /**
     * Written by the subclass setters and read on each bind pass.
     */
    protected boolean mLoggedIn;
    protected AccountButtonsFragment mViewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding; SplashBinding passes 0, because it
     * observes no fields.
     */
    protected SplashBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  Button buttonAction, ImageView imageviewMynewsLogo,
                                  LinearLayout container, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.mButtonAction = buttonAction;
        this.mContainer = container;
        this.mMessageText = messageText;
    }
    public boolean getLoggedIn() {
        return mLoggedIn;
    }
    public abstract void setLoggedIn(boolean loggedIn);
    public abstract void setViewModel(AccountButtonsFragment viewModel);

    public static SplashBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SplashBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if the binding created for this layout extends SplashBindingBase, as
        // SplashBinding does.
        return (SplashBindingBase)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.fragment_mynews_splash, root, attachToRoot, bindingComponent);
    }
}
