/*
 * Inflates the drawer_list_item_section layout through Android data binding and exposes its label
 * TextView, the section and the selection flag. Both inflate overloads go through DataBindingUtil,
 * which builds the concrete subclass. The getters only read the protected fields, so they return a
 * set value only if that subclass's setters assign those fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of drawer_list_item_section, a drawer row of a section.
 */
public abstract class DrawerSectionRow extends ViewDataBinding {
    public final android.widget.TextView label;
    protected com.sylavel.handset.config.Section mSection;
    protected boolean mIsSelected;

    protected DrawerSectionRow(Object bindingComponent, View root, int localFieldCount, android.widget.TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }

    /**
     * With a null parent, the root's layout_* attributes are not resolved against any container
     * and the view stays unattached.
     */
    public static DrawerSectionRow inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_list_item_section, null, false);
    }

    public static DrawerSectionRow inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.drawer_list_item_section, parent, attachToParent);
    }

    public abstract void setSection(com.sylavel.handset.config.Section section);

    public com.sylavel.handset.config.Section getSection() {
        return mSection;
    }

    /**
     * Abstract: applying the flag to the row is left to the concrete subclass.
     */
    public abstract void setIsSelected(boolean isSelected);

    public boolean isIsSelected() {
        return mIsSelected;
    }

}
