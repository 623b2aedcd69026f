/*
 * Binds activity_splash and exposes its two logo image views as final fields. Its layout declares
 * no variables, so setVariable rejects every id, nothing is ever pending and executeBindings has
 * no work; the binding only maps views.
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
 * Binding of activity_splash: the splash logo and the masthead logo it zooms into.
 */
public class ActivitySplashBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the three-slot array is the root; the two logo ids map to slots 1 and 2, which
        // the private constructor reads.
        sViewsWithIds.put(R.id.splashscreen_image_logo, 1);
        sViewsWithIds.put(R.id.logo, 2);
    }
    public final android.widget.ImageView splashscreenImageLogo;
    public final android.widget.ImageView logo;

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivitySplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.splashscreenImageLogo = (android.widget.ImageView) bindings[1];
        this.logo = (android.widget.ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        return DataBindingUtil.inflate(inflater, R.layout.activity_splash, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_splash, parent, attachToParent);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind; with no dirty state, that rebind runs the empty
        // executeBindings.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
