package com.sylavel.handset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsHelper;
import app.binding.MyNewsTabBinding;
import app.binding.MyNewsTopicsBinding;
import app.peltavio.MyNewsPagerAdapter;
import app.peltavio.ViewUtils;
import app.prefs.AppPrefs;
import app.prefs.MyNewsSections;
import app.push.StatusBarActivity;
import app.ui2.SectionAddListener;
import app.ui2.SectionMoveListener;
import app.ui2.SectionRemoveListener;

/**
 * Screen for picking and ordering My News topics. Add, remove and move events from any pager page
 * are sent on to every page that listens, and Done saves the selection.
 */
public class EditMyNewsActivity extends StatusBarActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, SectionAddListener, SectionRemoveListener, SectionMoveListener {

    private ViewPager viewPager;

    private List<Section> availableSections;
    private List<Section> selectedSections;
    private MyNewsPagerAdapter pagerAdapter;

    private MyNewsTopicsBinding binding;

    /**
     * Jumps to page 1 with animation. The empty-selection snackbar uses this as its click action.
     */
    private void selectTopicsPage(View view) {
        viewPager.setCurrentItem(1, true);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * A null listener is allowed; the snackbar call after it still runs.
     */
    private static void onSnackbarActionClick(View.OnClickListener clickListener,
                                              Snackbar snackbar, View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        snackbar.dismiss();
    }

    /**
     * Both lists must be loaded before setupViewPager, which hands them to the adapter.
     */
    private void loadSections() {
        availableSections = MyNewsSections.loadMyNewsConfig(getApplicationContext());
        selectedSections = MyNewsSections.getMyNewsSections(getApplicationContext());
    }

    /**
     * Must run after the adapter is attached, because the tab count comes from the pager. Each tab
     * gets its own binding, and only the tab of the current page starts marked selected.
     */
    private void setupTabs() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout_mynews_topics);
        // With false, the tabs are not rebuilt when the adapter changes, so the custom views set
        // below stay in place.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.addOnTabSelectedListener(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MyNewsTabBinding tabBinding = MyNewsTabBinding.inflate(layoutInflater);
            tabBinding.setSelected(i == viewPager.getCurrentItem());

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabBinding.getRoot()).setTag(tabBinding);
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit_mynews);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(view -> EditMyNewsActivity.this.onNavigationClick(view));
        }
    }

    /**
     * The listeners are set before the adapter reaches the pager. onPostCreate may call this a
     * second time, which creates a new adapter from the current lists.
     */
    private void setupViewPager() {
        pagerAdapter = new MyNewsPagerAdapter(getSupportFragmentManager(), getApplicationContext(), availableSections, selectedSections);
        pagerAdapter.setTopicListener(this);
        pagerAdapter.setSectionListener(this);
        pagerAdapter.setOrderListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager_mynews_topics);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Long warning snackbar. The click listener is on the whole snackbar view, and clickListener
     * may be null.
     */
    public static void showSnackbar(View parentView, @StringRes int messageResId,
                                    View.OnClickListener clickListener) {

        final Snackbar snackbar = Snackbar.make(parentView, messageResId, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();

        snackbarView.setBackgroundResource(R.color.messagebar_bg_warning);
        snackbarView.setOnClickListener(
                view -> EditMyNewsActivity.onSnackbarActionClick(clickListener, snackbar, view));

        final TextView snackbarTextView = (TextView) snackbarView.findViewById(
                com.sollario.pdftools.R.id.snackbar_text);
        snackbarTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_large_white, 0);

        ViewUtils.applyFont(snackbarTextView, parentView.getResources().getString(R.string.font_roboto_regular));
        snackbar.show();
    }

    private void trackScreenView() {
        Map<String, Object> map = new HashMap<>();
        map.put("feature.name", "mynews_start_now");
        map.put("feature.click", 1);

        // For a short name "Abc", the state is "abc|news|index|editmynews".
        String shortname = getString(R.string.short_app_name).toLowerCase();
        Analytics.getInstance().trackState(
                getApplicationContext(),
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                shortname + "|news|index|editmynews", map);
    }

    // Thru interface SectionMoveListener
    @Override
    public void onSectionMoved(int fromPosition, int toPosition) {
        // Every page that implements the listener gets the move. Null entries fail instanceof and
        // are skipped.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);
            if (fragment instanceof SectionMoveListener) {
                ((SectionMoveListener) fragment).onSectionMoved(fromPosition, toPosition);
            }
        }
    }

    // Thru interface SectionAddListener
    @Override
    public void addSection(Section section) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);
            if (fragment instanceof SectionAddListener) {
                ((SectionAddListener) fragment).addSection(section);
            }
        }
    }

    // Through interface SectionRemoveListener
    @Override
    public void removeSection(int id) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);
            if (fragment instanceof SectionRemoveListener) {
                ((SectionRemoveListener) fragment).removeSection(id);
            }
        }
    }

    // clicks of views
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_edit_done) {
            // A null or empty selection is never saved. The user is sent to page 1 instead.
            if (selectedSections == null || selectedSections.size() == 0) {
                showSnackbar(binding.getRoot(), R.string.mynews_edit_msg_empty_topic, view1 ->
                        EditMyNewsActivity.this.selectTopicsPage(view1));
                return;
            }

            AppPrefs.saveMyTopics(getApplicationContext(), selectedSections);

            // Fire UpdatedMyNews analytics event
            Map<String, Object> map = new HashMap<>();
            // For the sections "Sport" and "Local", desc is "2|sport|local". The count comes first
            // and there is no trailing separator.
            String desc = selectedSections.size() + "|";
            for (int i = 0; i < selectedSections.size(); i++) {
                desc += selectedSections.get(i).title.toLowerCase();
                if (i < selectedSections.size() - 1) {
                    desc += "|";
                }
            }
            map.put(AnalyticsHelper.AnalyticsEvent.MY_NEWS_ITEMS.getValue(), desc);

            Analytics.getInstance().trackEvent(getApplicationContext(),
                    getApplicationContext().getString(R.string.analytics_brand_name),
                    getApplicationContext().getString(R.string.analytics_site_name),
                    AnalyticsHelper.AnalyticsEvent.UPDATED_MY_NEWS.getValue(),
                    null, null, map);

            // RESULT_OK is set only after the topics have been saved.
            setResult(RESULT_OK);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before onPostCreate, which reads its root for the snackbar.
        // setClickListener sends Done taps to onClick.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_mynews);
        binding.setClickListener(this);

        trackScreenView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
        loadSections();
        setupViewPager();

        // A fresh start opens page 1. On restore, the adapter's list is used if it has one;
        // otherwise the pager is rebuilt from the lists just loaded.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(1);
        } else {
            List<Section> mySections = pagerAdapter.getMySections();
            if (mySections == null) {
                setupViewPager();
            } else {
                selectedSections = mySections;
            }
        }
        // Tabs are built last so they attach to the final adapter.
        setupTabs();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a MyNewsTabBinding are ignored.
        MyNewsTabBinding tabBinding = (MyNewsTabBinding) tab.getTag();
        if (tabBinding != null) {
            tabBinding.setSelected(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        MyNewsTabBinding tabBinding = (MyNewsTabBinding) tab.getTag();
        if (tabBinding != null) {
            tabBinding.setSelected(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // nothing
    }

}
