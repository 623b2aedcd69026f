/*
 * Maps an inflated layout resource id to the generated binding class for that layout, for the data
 * binding runtime. A static SparseIntArray turns each known R.layout id into a private code from 1
 * to 25. The single-view getDataBinder switches on that code, checks that the view's tag equals
 * the expected "layout/<name>_0" string and constructs the matching binding, throwing if the tag
 * is missing or different. collectDependencies supplies three further mappers: the library's base
 * adapters mapper and the mappers of the article and podcast packages. Adding a layout needs a put
 * in the static block plus a case with the same code in the switch.
 */
package com.sylavel.handset;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

import app.binding.ActivityMainBinding;
import app.binding.ActivitySplashBinding;
import app.binding.ActivityWebviewBinding;
import app.binding.AppBarMainBinding;
import app.binding.BottomNavItemBinding;
import app.binding.DrawerHeaderBinding;
import app.binding.DrawerListItemAppBinding;
import app.binding.DrawerListItemSectionBinding;
import app.binding.DrawerListItemTitleBinding;
import app.binding.FragmentTestMatchBinding;
import app.binding.MatchCardBinding;
import app.binding.MyNewsLoginBindingImpl;
import app.binding.MyNewsTopicsBindingImpl;
import app.binding.MynewsAddtopicsListItemBinding;
import app.binding.MynewsAddtopicsListTitleBinding;
import app.binding.MynewsMytopicsListItemBinding;
import app.binding.PaperDownloadSettingsBindingImpl;
import app.binding.RoadblockFragmentBindingImpl;
import app.binding.RowSettingsBinding;
import app.binding.SectionErrorBinding;
import app.binding.SectionTabItemBinding;
import app.binding.SettingsFragmentBindingImpl;
import app.binding.SplashBinding;
import app.binding.ViewFaqItemBinding;
import app.binding.ViewMessageBarBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains a static mapping from layout IDs in R to their corresponding
 * bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the codes switched on in getDataBinder.
     * SparseIntArray keeps the int keys unboxed.
     */
    private static final SparseIntArray layoutCodes;

    static {
        // Initial capacity 25 matches the 25 entries below; further entries still fit because the
        // array grows.
        layoutCodes = new SparseIntArray(25);
        // Codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder treats anything not above 0 as an unknown layout.
        layoutCodes.put(R.layout.activity_edit_mynews, 1);
        layoutCodes.put(R.layout.activity_edit_mynews_intro, 2);
        layoutCodes.put(R.layout.activity_main, 3);
        layoutCodes.put(R.layout.activity_splash, 4);
        layoutCodes.put(R.layout.activity_webview, 5);
        layoutCodes.put(R.layout.app_bar_main, 6);
        layoutCodes.put(R.layout.bottom_nav_item, 7);
        layoutCodes.put(R.layout.drawer_header, 8);
        layoutCodes.put(R.layout.drawer_list_item_app, 9);
        layoutCodes.put(R.layout.drawer_list_item_section, 10);
        layoutCodes.put(R.layout.drawer_list_item_title, 11);
        layoutCodes.put(R.layout.fragment_common_scorecard, 12);
        layoutCodes.put(R.layout.fragment_mynews_splash, 13);
        layoutCodes.put(R.layout.fragment_roadblock, 14);
        layoutCodes.put(R.layout.fragment_settings, 15);
        layoutCodes.put(R.layout.fragment_settings_paper_download, 16);
        layoutCodes.put(R.layout.fragment_test_match, 17);
        layoutCodes.put(R.layout.mynews_addtopics_list_item, 18);
        layoutCodes.put(R.layout.mynews_addtopics_list_title, 19);
        layoutCodes.put(R.layout.mynews_mytopics_list_item, 20);
        layoutCodes.put(R.layout.row_settings, 21);
        layoutCodes.put(R.layout.section_error, 22);
        layoutCodes.put(R.layout.section_tab_item, 23);
        layoutCodes.put(R.layout.view_faq_item, 24);
        layoutCodes.put(R.layout.view_message_bar, 25);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added, so the list is not resized.
        List<DataBinderMapper> mappers = new ArrayList<>(3);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.sylavel.api.article.DataBinderMapperImpl());
        mappers.add(new com.sylavel.handset.podcast.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View view, int layoutId) {
        // Example: R.layout.activity_splash yields 4 and reaches case 4. A layout id absent from
        // the table yields 0, so the tag is never read and the method returns null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view has no tag is rejected here, before the switch, with
            // a RuntimeException rather than the per-layout IllegalArgumentException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                // Binding class names do not always follow the layout name: activity_edit_mynews
                // builds MyNewsTopicsBindingImpl and activity_edit_mynews_intro builds
                // MyNewsLoginBindingImpl.
                case  1:
                    if ("layout/activity_edit_mynews_0".equals(tag)) {
                        return new MyNewsTopicsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_mynews is invalid. Received: " + tag);
                case  2:
                    if ("layout/activity_edit_mynews_intro_0".equals(tag)) {
                        return new MyNewsLoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_mynews_intro is invalid. Received: " + tag);
                case  3:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                // Each case accepts only the exact tag string. With code 4, the tag
                // "layout/activity_splash_0" gives an ActivitySplashBinding, while any other
                // value, such as one ending in "_1", falls to the throw, which reports the
                // received tag.
                case  4:
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                case  5:
                    if ("layout/activity_webview_0".equals(tag)) {
                        return new ActivityWebviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
                case  6:
                    if ("layout/app_bar_main_0".equals(tag)) {
                        return new AppBarMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
                case  7:
                    if ("layout/bottom_nav_item_0".equals(tag)) {
                        return new BottomNavItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_nav_item is invalid. Received: " + tag);
                case  8:
                    if ("layout/drawer_header_0".equals(tag)) {
                        return new DrawerHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_header is invalid. Received: " + tag);
                case  9:
                    if ("layout/drawer_list_item_app_0".equals(tag)) {
                        return new DrawerListItemAppBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_list_item_app is invalid. Received: " + tag);
                case  10:
                    if ("layout/drawer_list_item_section_0".equals(tag)) {
                        return new DrawerListItemSectionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_list_item_section is invalid. Received: " + tag);
                case  11:
                    if ("layout/drawer_list_item_title_0".equals(tag)) {
                        return new DrawerListItemTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_list_item_title is invalid. Received: " + tag);
                // fragment_common_scorecard builds MatchCardBinding, while case 17 builds
                // FragmentTestMatchBinding, so the two match layouts get different binding types.
                case  12:
                    if ("layout/fragment_common_scorecard_0".equals(tag)) {
                        return new MatchCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_common_scorecard is invalid. Received: " + tag);
                case  13:
                    // fragment_mynews_splash builds SplashBinding, a different class from the
                    // ActivitySplashBinding in case 4.
                    if ("layout/fragment_mynews_splash_0".equals(tag)) {
                        return new SplashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mynews_splash is invalid. Received: " + tag);
                case  14:
                    // Cases 14 to 16 construct classes whose names end in Impl, unlike most other
                    // cases.
                    if ("layout/fragment_roadblock_0".equals(tag)) {
                        return new RoadblockFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_roadblock is invalid. Received: " + tag);
                case  15:
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                case  16:
                    if ("layout/fragment_settings_paper_download_0".equals(tag)) {
                        return new PaperDownloadSettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_paper_download is invalid. Received: " + tag);
                case  17:
                    if ("layout/fragment_test_match_0".equals(tag)) {
                        return new FragmentTestMatchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_test_match is invalid. Received: " + tag);
                case  18:
                    if ("layout/mynews_addtopics_list_item_0".equals(tag)) {
                        return new MynewsAddtopicsListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mynews_addtopics_list_item is invalid. Received: " + tag);
                case  19:
                    if ("layout/mynews_addtopics_list_title_0".equals(tag)) {
                        return new MynewsAddtopicsListTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mynews_addtopics_list_title is invalid. Received: " + tag);
                case  20:
                    if ("layout/mynews_mytopics_list_item_0".equals(tag)) {
                        return new MynewsMytopicsListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mynews_mytopics_list_item is invalid. Received: " + tag);
                // Cases 21 to 25 follow the same pattern: one expected tag, one binding class,
                // otherwise an exception naming the layout.
                case  21:
                    if ("layout/row_settings_0".equals(tag)) {
                        return new RowSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_settings is invalid. Received: " + tag);
                case  22:
                    if ("layout/section_error_0".equals(tag)) {
                        return new SectionErrorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for section_error is invalid. Received: " + tag);
                case  23:
                    if ("layout/section_tab_item_0".equals(tag)) {
                        return new SectionTabItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for section_tab_item is invalid. Received: " + tag);
                case  24:
                    if ("layout/view_faq_item_0".equals(tag)) {
                        return new ViewFaqItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_faq_item is invalid. Received: " + tag);
                case  25:
                    if ("layout/view_message_bar_0".equals(tag)) {
                        return new ViewMessageBarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_message_bar is invalid. Received: " + tag);
            }
        }
        // Reached only for layout ids missing from layoutCodes, because codes 1 to 25 each have a
        // case that either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always in
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; the other views in the array are not
            // inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Once the tag check passes, this returns null for known and unknown layouts alike; no
        // binding spanning several root views is built here.
        return null;
    }
}
