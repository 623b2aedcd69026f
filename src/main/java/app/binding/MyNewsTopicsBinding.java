/*
 * Abstract binding for the topics screen that exposes only the button and leaves the
 * click-listener setter to a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class MyNewsTopicsBinding extends ViewDataBinding {
  public final Button button;

  protected View.OnClickListener mClickListener;

  /**
   * The tab layout, toolbar and view pager arguments arrive in slot order, but only the button is
   * stored.
   */
  protected MyNewsTopicsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TabLayout tablayoutMynewsTopics, Toolbar toolbarEditMynews,
      ViewPager viewpagerMynewsTopics) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
