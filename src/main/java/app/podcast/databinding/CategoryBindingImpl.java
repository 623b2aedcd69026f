/*
 * Concrete CategoryBinding. The constructor maps the layout's views into a two-slot array using
 * the id table, passes slot 1 as categoryTitle and requests a first rebind. setCategory stores the
 * category and requests another rebind, and executeBindings copies the category's title into
 * categoryTitle.
 */
package app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.api.model.Category;

public class CategoryBindingImpl extends CategoryBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // This is slot 1 of the array mapBindings returns, which the constructor casts to
        // TextView.
        sViewsWithIds.put(R.id.categoryTitle, 1);
    }

    public CategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private CategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCategory(Category category) {
        this.mCategory = category;
        requestRebind();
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
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // A null category sets null text, which clears any title shown before.
        categoryTitle.setText(mCategory != null ? mCategory.getTitle() : null);
    }
}
