/*
 * Declares the data-binding contract for the main activity layout. It exposes the drawer layout
 * and the included toolbar binding as final fields, and keeps six protected values: position,
 * title, navigation click listener, and the bottom-navigation, drawer-lock and authentication
 * flags. Every setter is abstract, so a subclass decides how a change reaches the views, while the
 * two getters read the fields directly.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Holds the main activity's bound values and the included toolbar content binding. Getters return the
 * last value set: 0 and null before any setter runs.
 */
public abstract class MainActivityBinding extends ViewDataBinding {
  public final DrawerLayout drawerLayout;

  public final AppBarMainBinding toolbarContent;

  protected int mPosition;

  protected boolean mBottomNavigationEnabled;

  protected boolean mDrawerLocked;

  protected View.OnClickListener mNavigationClickListener;

  protected String mTitle;

  protected boolean mAuthenticated;

  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, AppBarMainBinding toolbarContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.toolbarContent = toolbarContent;
  }

  /**
   * Reads the field as it stands; no pending bindings are run first.
   */
  public int getPosition() {
    return mPosition;
  }

  public String getTitle() {
    return mTitle;
  }

  /**
   * The getters read mPosition and mTitle, so an implementation of these setters must store into
   * those fields for the getters to reflect a new value.
   */
  public abstract void setPosition(int position);

  public abstract void setNavigationClickListener(View.OnClickListener navigationClickListener);

  public abstract void setBottomNavigationEnabled(boolean bottomNavigationEnabled);

  public abstract void setDrawerLocked(boolean drawerLocked);

  public abstract void setTitle(String title);

  public abstract void setAuthenticated(boolean authenticated);
}
