/*
 * Abstract binding for a topic row of the add-topics list. It holds a title view, a checkbox, and
 * three values: the section, whether it is selected and whether it is expanded. Subclasses
 * implement the three setters; the getters here only return the stored fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of mynews_addtopics_list_item, a topic to add to My News; checked while picked.
 */
public abstract class SectionRow extends ViewDataBinding {
    public final android.widget.TextView title;
    public final android.widget.CheckBox check;
    protected com.sylavel.handset.config.Section mSection;
    /**
     * Defaults to false, so a row starts unpicked until setIsSelected is called.
     */
    protected boolean mIsSelected;
    protected boolean mIsExpanded;

    protected SectionRow(Object bindingComponent, View root, int localFieldCount, android.widget.TextView title, android.widget.CheckBox check) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.check = check;
    }

    public static SectionRow inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.mynews_addtopics_list_item, null, false);
    }

    public static SectionRow inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.mynews_addtopics_list_item, parent, attachToParent);
    }

    public abstract void setSection(com.sylavel.handset.config.Section section);

    public com.sylavel.handset.config.Section getSection() {
        return mSection;
    }

    public abstract void setIsSelected(boolean isSelected);

    public boolean isIsSelected() {
        return mIsSelected;
    }

    public abstract void setIsExpanded(boolean isExpanded);

    public boolean isIsExpanded() {
        return mIsExpanded;
    }

    /** Whether the row's topic is picked. */
    public boolean isChecked() {
        // Returns the flag last given to setIsSelected, the same value as isIsSelected, not the
        // CheckBox's own current state.
        return mIsSelected;
    }
}
