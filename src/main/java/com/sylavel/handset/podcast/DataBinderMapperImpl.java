/*
 * Maps a layout resource id and the root view's tag to the data-binding class for four podcast
 * layouts. It names the base-adapters mapper as a further mapper to use alongside it. The static
 * table turns layout ids into small local codes, and the switch picks a binding by code. The tag
 * check makes sure the view came from the expected layout before its binding is built.
 */
package com.sylavel.handset.podcast;

import app.podcast.databinding.CategoryBindingImpl;
import app.podcast.databinding.ChannelCardBindingImpl;
import app.podcast.databinding.ChannelRowBindingImpl;
import app.podcast.databinding.ListFragmentBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTPODCASTBROWSE = 1;

  private static final int LAYOUT_VIEWINDEXCATEGORYITEM = 2;

  private static final int LAYOUT_VIEWINDEXCHANNELITEM = 3;

  private static final int LAYOUT_VIEWINDEXHEROITEM = 4;

  /**
   * SparseIntArray.get returns 0 for an unmapped id, which getDataBinder treats as a layout it
   * does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_podcast_browse, LAYOUT_FRAGMENTPODCASTBROWSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_category_item, LAYOUT_VIEWINDEXCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_channel_item, LAYOUT_VIEWINDEXCHANNELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_hero_item, LAYOUT_VIEWINDEXHEROITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: fragment_podcast_browse maps to 1 and reaches the first case; any other layout maps
    // to 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view from one of these layouts with no tag throws rather than being bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPODCASTBROWSE: {
          // The tag must match exactly; the right layout id with any other tag throws
          // IllegalArgumentException.
          if("layout/fragment_podcast_browse_0".equals(tag)) {
            return new ListFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_browse is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINDEXCATEGORYITEM: {
          if("layout/view_index_category_item_0".equals(tag)) {
            return new CategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_index_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINDEXCHANNELITEM: {
          if("layout/view_index_channel_item_0".equals(tag)) {
            return new ChannelCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_index_channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINDEXHEROITEM: {
          if("layout/view_index_hero_item_0".equals(tag)) {
            return new ChannelRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_index_hero_item is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for layout ids that are not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null for a missing or empty array. For a known layout, a first view with no tag throws; in
    // every other case the result is null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
