/*
 * Binds a heading row of the add-topics list to a section's title. setSection, also reached
 * through setVariable with id 18, stores the section, marks the binding dirty and requests a
 * rebind. executeBindings clears the mark and writes the title, so hasPendingBindings is true only
 * while a change waits to be bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import binding.SectionTitleRow;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of mynews_addtopics_list_title (mapper class of binding.SectionTitleRow).
 */
public class MynewsAddtopicsListTitleBinding extends binding.SectionTitleRow {
    private static final SparseIntArray sViewsWithIds;
    /**
     * Has no initializer; the constructor's invalidateAll sets it to true before the binding is
     * handed out.
     */
    private boolean mDirty;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textview_title, 1);
    }

    public MynewsAddtopicsListTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private MynewsAddtopicsListTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSection(com.sylavel.handset.config.Section section) {
        this.mSection = section;
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Id 18 goes to setSection after a cast to Section, so null is accepted and other types
        // throw; any other id is refused.
        if (variableId == 18) {
            setSection((com.sylavel.handset.config.Section) value);
            return true;
        }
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
        mDirty = false;
        // A null section gives null text, emptying the heading.
        title.setText(mSection == null ? null : mSection.title);
    }
}
