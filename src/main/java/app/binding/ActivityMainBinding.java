/*
 * Binds activity_main, whose drawer root wraps an included app_bar_main, and forwards the title,
 * position and navigation listener into that child binding. The typed setters store values and
 * schedule a rebind. executeBindings then pushes those three values into toolbarContent and runs
 * the child's bindings at once. Pending state is this binding's dirty flag or the child's.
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
 * Binding of activity_main: the drawer layout around the included app_bar_main (toolbarContent).
 */
public class ActivityMainBinding extends MainActivityBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private volatile boolean mDirty;
    static {
        // Three binding slots: the root at 0 and the included app_bar_main binding at 2,
        // registered as an include inside layout slot 0.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"app_bar_main"}, new int[] {2}, new int[] {R.layout.app_bar_main});
        sViewsWithIds = new SparseIntArray();
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.drawerlayout.widget.DrawerLayout) bindings[0], (AppBarMainBinding) bindings[2]);
        // Links the included toolbar binding to this one as its containing binding.
        setContainedBinding(this.toolbarContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
        invalidateAll();
    }

    @Override
    public void setNavigationClickListener(View.OnClickListener navigationClickListener) {
        this.mNavigationClickListener = navigationClickListener;
        invalidateAll();
    }

    @Override
    public void setBottomNavigationEnabled(boolean bottomNavigationEnabled) {
        this.mBottomNavigationEnabled = bottomNavigationEnabled;
        requestRebind();
    }

    @Override
    public void setDrawerLocked(boolean drawerLocked) {
        this.mDrawerLocked = drawerLocked;
        requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        invalidateAll();
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.mAuthenticated = authenticated;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable is settable by id, so every id is rejected and callers must use the typed
        // setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty || toolbarContent.hasPendingBindings();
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
        // Cleared before the pushes so that a setter called during this pass marks the binding
        // dirty again and is not lost.
        mDirty = false;
        toolbarContent.setTitle(mTitle);
        toolbarContent.setPosition(mPosition);
        toolbarContent.setNavigationClickListener(mNavigationClickListener);
        // Runs the child's bindings now rather than waiting for its own scheduled rebind, so the
        // title, masthead and edit button reflect these values in this same pass.
        executeBindingsOn(toolbarContent);
    }
}
