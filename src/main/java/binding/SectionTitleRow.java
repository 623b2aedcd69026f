/*
 * Inflates the mynews_addtopics_list_title layout through data binding, giving access to its title
 * TextView and the section it shows. Both inflate overloads delegate to DataBindingUtil with that
 * layout. The section getter returns whatever the concrete subclass stored in mSection, and stays
 * null until then.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of mynews_addtopics_list_title, a group title of the topics to add.
 */
public abstract class SectionTitleRow extends ViewDataBinding {
    public final android.widget.TextView title;
    protected com.sylavel.handset.config.Section mSection;

    protected SectionTitleRow(Object bindingComponent, View root, int localFieldCount, android.widget.TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }

    /**
     * Passing no parent leaves the inflated root detached, with its layout_* attributes
     * unresolved.
     */
    public static SectionTitleRow inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.mynews_addtopics_list_title, null, false);
    }

    public static SectionTitleRow inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.mynews_addtopics_list_title, parent, attachToParent);
    }

    /**
     * Abstract: the concrete binding decides how the section reaches the title view.
     */
    public abstract void setSection(com.sylavel.handset.config.Section section);

    public com.sylavel.handset.config.Section getSection() {
        return mSection;
    }

}
