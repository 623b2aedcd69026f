/*
 * Inflates the activity_webview layout through data binding, exposing its Toolbar and a bound
 * title string. The inflate overloads differ only in whether a parent is given for layout
 * parameters and attachment. getTitle returns mTitle, which is set only by the concrete subclass's
 * setTitle.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorvinor.newspaper.cairnspost.R;

/**
 * Binding of activity_webview: the toolbar over the page.
 */
public abstract class WebViewBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.Toolbar toolbar;
    protected String mTitle;

    protected WebViewBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_webview, null, false);
    }

    /**
     * With attachToParent true the root is added to parent immediately.
     */
    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_webview, parent, attachToParent);
    }

    /**
     * Abstract: how the title reaches the toolbar is up to the concrete subclass.
     */
    public abstract void setTitle(String title);

    public String getTitle() {
        return mTitle;
    }

}
