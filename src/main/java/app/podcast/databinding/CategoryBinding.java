/*
 * Abstract binding for a podcast category heading. It holds the categoryTitle TextView and the
 * current Category, which a subclass stores through setCategory and renders.
 */
package app.podcast.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;

import com.sylavel.handset.podcast.api.model.Category;

/**
 * Binding of view_index_category_item: one category heading of the podcast index.
 */
public abstract class CategoryBinding extends ViewDataBinding {
    public final TextView categoryTitle;

    /**
     * Returned by getCategory. It is null until a subclass's setCategory assigns it.
     */
    protected Category mCategory;

    protected CategoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView categoryTitle) {
        super(bindingComponent, root, localFieldCount);
        this.categoryTitle = categoryTitle;
    }

    public abstract void setCategory(Category category);

    public Category getCategory() {
        return mCategory;
    }
}
