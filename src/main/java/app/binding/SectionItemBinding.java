/*
 * Abstract binding for a My News topic row. It owns the title view and the section field, and
 * leaves setSection to a subclass, which decides how the section reaches the views. The static
 * inflate methods go through DataBindingUtil with mynews_mytopics_list_item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of mynews_mytopics_list_item, one of the topics in My News.
 */
public abstract class SectionItemBinding extends ViewDataBinding {
    public final android.widget.TextView title;
    /**
     * Null until setSection is called; getSection returns it unchanged.
     */
    protected com.sylavel.handset.config.Section mSection;

    protected SectionItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }

    public static SectionItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.mynews_mytopics_list_item, null, false);
    }

    public static SectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.mynews_mytopics_list_item, parent, attachToParent);
    }

    public abstract void setSection(com.sylavel.handset.config.Section section);

    public com.sylavel.handset.config.Section getSection() {
        return mSection;
    }

}
