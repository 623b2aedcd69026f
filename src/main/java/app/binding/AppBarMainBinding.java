/*
 * Binds app_bar_main and holds its seven mapped views plus three variables: title, position and
 * navigation click listener. Each setter stores its value and marks the binding dirty.
 * executeBindings then derives visibility from these values. It switches the toolbar between a
 * home state showing the masthead logo and a titled state, and shows the edit button for only one
 * position value. The getters return the stored values, not what the views currently show.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of app_bar_main: the toolbar (masthead, title, edit button), the main container and the bottom bar.
 */
public class AppBarMainBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and the seven ids fill slots 1 to 7 in the order the private
        // constructor reads them. An added view therefore needs both a new entry here and a larger
        // slot count in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_main, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.button_toolbar_edit, 5);
        sViewsWithIds.put(R.id.layout_main_container, 6);
        sViewsWithIds.put(R.id.bottom_navbar, 7);
    }
    public final com.google.android.material.appbar.AppBarLayout appbarMain;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ImageView mastheadLogo;
    public final android.widget.TextView toolbarTitle;
    public final android.widget.TextView editButton;
    public final android.widget.FrameLayout layoutMainContainer;
    public final com.sylavel.handset.view.BottomNavigationBar bottomNavbar;
    protected String mTitle;
    protected int mPosition;
    protected View.OnClickListener mNavigationClickListener;
    /**
     * Volatile, so a dirty flag set by a setter on one thread is visible to the thread that later
     * runs executeBindings.
     */
    private volatile boolean mDirty;

    public AppBarMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private AppBarMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.appbarMain = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[2];
        this.mastheadLogo = (android.widget.ImageView) bindings[3];
        this.toolbarTitle = (android.widget.TextView) bindings[4];
        this.editButton = (android.widget.TextView) bindings[5];
        this.layoutMainContainer = (android.widget.FrameLayout) bindings[6];
        this.bottomNavbar = (com.sylavel.handset.view.BottomNavigationBar) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public static AppBarMainBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.app_bar_main, null, false);
    }

    public static AppBarMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.app_bar_main, parent, attachToParent);
    }

    public void setTitle(String title) {
        this.mTitle = title;
        invalidateAll();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setPosition(int position) {
        this.mPosition = position;
        invalidateAll();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setNavigationClickListener(View.OnClickListener navigationClickListener) {
        this.mNavigationClickListener = navigationClickListener;
        invalidateAll();
    }

    public View.OnClickListener getNavigationClickListener() {
        return mNavigationClickListener;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        // The home layer has no title: it shows the masthead and the button named by position.
        boolean home = mTitle == null;
        // An empty string still counts as a title; only null gives the home state.
        toolbarTitle.setText(mTitle);
        toolbarTitle.setVisibility(home ? View.GONE : View.VISIBLE);
        mastheadLogo.setVisibility(home ? View.VISIBLE : View.GONE);
        // Position is compared with a view id, not an index: setPosition(R.id.button_toolbar_edit)
        // shows the edit button, and any other value hides it. For example, a null title with that
        // position shows the masthead and the edit button and hides the title.
        editButton.setVisibility(mPosition == R.id.button_toolbar_edit ? View.VISIBLE : View.GONE);
        // The listener is reattached on every pass, so setting it to null removes the edit
        // button's click handler.
        editButton.setOnClickListener(mNavigationClickListener);
    }
}
