/*
 * Abstract binding for a message bar made of a message text and an action text. Subclasses
 * implement setActionListener and decide how the stored listener reaches the views. The static
 * inflate methods return whatever binding DataBindingUtil maps to view_message_bar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of view_message_bar: a message and its action.
 */
public abstract class MessageBarBinding extends ViewDataBinding {
    public final android.widget.TextView message;
    public final android.widget.TextView action;
    /**
     * Holds the listener last stored by a subclass's setActionListener; getActionListener returns
     * it as is, null until set.
     */
    protected View.OnClickListener mActionListener;

    protected MessageBarBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView message, android.widget.TextView action) {
        super(bindingComponent, root, localFieldCount);
        this.message = message;
        this.action = action;
    }

    public static MessageBarBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.view_message_bar, null, false);
    }

    public static MessageBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_message_bar, parent, attachToParent);
    }

    /**
     * A subclass stores the listener in mActionListener and requests a rebind that applies it.
     */
    public abstract void setActionListener(View.OnClickListener actionListener);

    public View.OnClickListener getActionListener() {
        return mActionListener;
    }

}
