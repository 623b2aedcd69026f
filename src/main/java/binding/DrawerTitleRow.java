/*
 * Inflates the drawer_list_item_title layout through data binding and exposes its label TextView
 * and the bound section. DataBindingUtil creates the concrete binding for both inflate overloads.
 * getSection only returns mSection, which is filled only if the subclass's setSection assigns it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of drawer_list_item_title, a title row of the drawer.
 */
public abstract class DrawerTitleRow extends ViewDataBinding {
    public final android.widget.TextView label;
    protected com.sylavel.handset.config.Section mSection;

    protected DrawerTitleRow(Object bindingComponent, View root, int localFieldCount, android.widget.TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }

    public static DrawerTitleRow inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_list_item_title, null, false);
    }

    /**
     * With attachToParent false, parent is used only to resolve the root's layout parameters, and
     * the caller adds the view itself.
     */
    public static DrawerTitleRow inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_list_item_title, parent, attachToParent);
    }

    public abstract void setSection(com.sylavel.handset.config.Section section);

    public com.sylavel.handset.config.Section getSection() {
        return mSection;
    }

}
