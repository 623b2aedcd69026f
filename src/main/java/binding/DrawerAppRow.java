/*
 * Declares the drawer row's label view and the config Section it shows. The static inflate methods
 * create the row through DataBindingUtil, which returns the binding registered for
 * drawer_list_item_app.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of drawer_list_item_app, a drawer row that opens another app.
 */
public abstract class DrawerAppRow extends ViewDataBinding {
    public final android.widget.TextView label;
    /**
     * Set by the subclass's setSection and read back by getSection.
     */
    protected com.sylavel.handset.config.Section mSection;

    protected DrawerAppRow(Object bindingComponent, View root, int localFieldCount, android.widget.TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }

    /**
     * Without a parent, the row is not attached, and its root takes no layout params from a
     * parent.
     */
    public static DrawerAppRow inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_list_item_app, null, false);
    }

    /**
     * Giving a parent lets the root's layout params come from it even when attachToParent is
     * false.
     */
    public static DrawerAppRow inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_list_item_app, parent, attachToParent);
    }

    public abstract void setSection(com.sylavel.handset.config.Section section);

    public com.sylavel.handset.config.Section getSection() {
        return mSection;
    }

}
