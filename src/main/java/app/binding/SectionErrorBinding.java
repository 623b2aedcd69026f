/*
 * Holds the title, message and retry button of a section error view, and binds one variable, the
 * retry click listener. setRetryListener and invalidateAll mark the binding dirty and request a
 * rebind. executeBindings clears that mark and attaches the listener to the button. This class
 * never writes the title or message text; its public view fields leave that to whoever holds the
 * binding.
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
 * Binding of section_error: why a section could not load, and a retry button.
 */
public class SectionErrorBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textview_error_title, 1);
        sViewsWithIds.put(R.id.textview_error_message, 2);
        // Three ids fill slots 1 to 3 of a four-slot array, cast in the private constructor as two
        // TextViews and a Button.
        sViewsWithIds.put(R.id.button_error_retry, 3);
    }
    public final android.widget.TextView titleText;
    public final android.widget.TextView messageText;
    public final android.widget.Button retryButton;
    protected View.OnClickListener mRetryListener;
    /**
     * True from any change until executeBindings runs; returned by hasPendingBindings.
     */
    private boolean mDirty;

    public SectionErrorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private SectionErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (android.widget.TextView) bindings[1];
        this.messageText = (android.widget.TextView) bindings[2];
        this.retryButton = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static SectionErrorBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.section_error, null, false);
    }

    public static SectionErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.section_error, parent, attachToParent);
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.mRetryListener = retryListener;
        // A null listener is stored like any other; once bound, it detaches the button's earlier
        // handler.
        mDirty = true;
        requestRebind();
    }

    public View.OnClickListener getRetryListener() {
        return mRetryListener;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is handled, so the listener can only come through setRetryListener.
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
        // Cleared before the listener is applied, so hasPendingBindings reports false once this
        // pass is done.
        mDirty = false;
        retryButton.setOnClickListener(mRetryListener);
    }
}
