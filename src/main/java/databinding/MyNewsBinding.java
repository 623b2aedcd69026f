/*
 * Typed binding for the My News prompt: four text views found by id, plus a click listener that
 * the concrete binding stores and applies.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.R;

/** The binding of section_item_mynews, the My News prompt on a section front. */
public abstract class MyNewsBinding extends ViewDataBinding {
    public final TextView label;
    public final TextView regularText;
    public final TextView boldText;
    public final TextView guardianText;

    /**
     * Written by the subclass's setClickListener and read back by getClickListener; it stays null
     * until a listener is set.
     */
    protected View.OnClickListener mClickListener;

    protected MyNewsBinding(Object bindingComponent, View root, int localFieldCount, TextView label,
                            TextView regularText, TextView boldText, TextView guardianText) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
        this.regularText = regularText;
        this.boldText = boldText;
        this.guardianText = guardianText;
    }

    /**
     * SectionItemMynewsBindingImpl stores the listener and schedules a rebind that applies it to
     * the whole row.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * The parent supplies layout parameters, and with attachToRoot true the row is also added to
     * it.
     */
    public static MyNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.section_item_mynews, root, attachToRoot);
    }
}
