/*
 * Typed binding for one bottom-navigation tab that holds its icon and label views; the two inflate
 * methods build it through DataBindingUtil.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of bottom_nav_item, one tab of the bottom navigation bar (icon and title, android.R ids).
 */
public abstract class BottomNavTabBinding extends ViewDataBinding {
    public final android.widget.ImageView icon;
    public final android.widget.TextView text;

    /**
     * Takes the icon and text views that the concrete binding has already found and keeps them as
     * final fields.
     */
    protected BottomNavTabBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView icon, android.widget.TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.text = text;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * container itself.
     */
    public static BottomNavTabBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.bottom_nav_item, null, false);
    }

    public static BottomNavTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.bottom_nav_item, parent, attachToParent);
    }

}
