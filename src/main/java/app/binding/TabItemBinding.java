/*
 * Abstract data-binding class for one section tab. Both inflate overloads hand the
 * section_tab_item layout to DataBindingUtil, which returns the concrete binding. The title field
 * exposes that layout's TextView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of section_tab_item, one tab of the section tabs; the tab layout puts its title into text1.
 */
public abstract class TabItemBinding extends ViewDataBinding {
    public final android.widget.TextView title;
    /**
     * Returned by isSelected. This class never writes it, so it stays false unless a subclass's
     * setSelected assigns it.
     */
    protected boolean mSelected;

    protected TabItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }

    public static TabItemBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false gives a root that is attached nowhere and whose
        // layout params are not resolved against any parent.
        return DataBindingUtil.inflate(inflater, R.layout.section_tab_item, null, false);
    }

    public static TabItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.section_tab_item, parent, attachToParent);
    }

    public abstract void setSelected(boolean selected);

    public boolean isSelected() {
        return mSelected;
    }

}
