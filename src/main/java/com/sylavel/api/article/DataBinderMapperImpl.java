/*
 * Resolves data-binding classes for three layouts. A layout resource id is mapped to a small key,
 * the root view's tag is checked against the expected "layout/<name>_0" string, and the matching
 * binding is built with the given component. Layouts it does not know yield null, and
 * collectDependencies adds the base adapters mapper so that it can be consulted for other
 * bindings.
 */
package com.sylavel.api.article;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.SectionItemMynewsBindingImpl;
import databinding.ViewWeatherBindingImpl;
import databinding.ViewWeatherDayBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys start at 1 because SparseIntArray.get returns 0 for an absent id, which both lookups
   * treat as unknown.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_item_mynews, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_weather, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_weather_day, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.view_weather gives 2, while any other id gives 0 and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view carries no tag is an error rather than a null result, and a tag
      // that does not match its layout throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/section_item_mynews_0".equals(tag)) {
            return new SectionItemMynewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_item_mynews is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/view_weather_0".equals(tag)) {
            return new ViewWeatherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_weather is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/view_weather_day_0".equals(tag)) {
            return new ViewWeatherDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_weather_day is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check this overload returns null for every
      // layout.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}
