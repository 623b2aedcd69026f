/*
 * Hosts a ViewPager of sections with a TabLayout whose tabs use custom bound views, and reports
 * the settled page to the attached activity. The pager adapter comes from a PagerAdapterFactory
 * supplied through newInstance or updateContent. setupTabs must run after setupViewPager because
 * the tabs are created from the pager's adapter. onPageSelected only records the position, and
 * onPageScrollStateChanged passes it to the SectionSelectionListener once scrolling stops. Tab
 * selection toggles each tab's binding and sends a top-navigation analytics event for the matching
 * section.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.List;

import app.analytics.AnalyticsHelper;
import app.analytics.AnalyticsHelper.AnalyticsEvent;
import app.binding.TabItemBinding;
import app.peltavio.SectionFragmentAdapter;
import app.peltavio.SectionPagerAdapter;
import app.peltavio.SectionPagerAdapter2;

public class SectionTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Indexed by tab and page position, so it must match the adapter's page order.
     */
    private List<Section> sections;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set only when the attaching context implements the listener; otherwise selections are not
     * reported.
     */
    private SectionSelectionListener selectionListener;

    private PagerAdapterFactory adapterFactory;
    /**
     * The position from the last onPageSelected, or -1 when no selection is waiting to be
     * reported.
     */
    private int selectedPosition = -1;

    public SectionTabsFragment() {
        // Required empty public constructor
    }

    public static SectionTabsFragment newInstance(List<Section> sections, PagerAdapterFactory factory) {
        SectionTabsFragment fragment = new SectionTabsFragment();
        fragment.setSections(sections);
        fragment.setAdapterFactory(factory);
        return fragment;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SectionSelectionListener) {
            selectionListener = (SectionSelectionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the sections and adapter factory, which are set by method
        // calls rather than arguments and would otherwise be lost on a configuration change.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is made, and onViewCreated is then not called.
        if (container == null) {
            return null;
        }

        return inflater.inflate(R.layout.fragment_section_holder, container, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Reporting waits for the idle state, so a swipe across pages reports only where it
        // settles. For example, selecting page 2 during a fling reports section 2 once the pager
        // stops, and then the position is cleared.
        if (state == ViewPager.SCROLL_STATE_IDLE && selectedPosition != -1) {
            if (selectionListener != null) {
                selectionListener.onSectionSelected(selectedPosition, sections.get(selectedPosition));
            }

            selectedPosition = -1;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabItemBinding binding = (TabItemBinding) tab.getTag();
        if (binding != null) {
            binding.setSelected(true);
        }

        // tab.getPosition() is used as an index into sections, so the tabs must be in the same order and
        // count as the list given to the adapter.
        Analytics.getInstance().trackEvent(
                getContext(), getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                AnalyticsEvent.TOP_NAV_ITEM.getValue(),
                AnalyticsHelper.toSectionInfo(sections.get(tab.getPosition())),
                null, null);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabItemBinding binding = (TabItemBinding) tab.getTag();
        if (binding != null) {
            binding.setSelected(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewPager(view);
        setupTabs(view);
    }

    private void setupTabs(View view) {
        tabLayout = view.findViewById(R.id.tablayout_sections);
        // With autoRefresh false the tabs are not rebuilt when the adapter's data changes, which
        // is why updateContent calls setupTabs again.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.addOnTabSelectedListener(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The first tab starts marked selected, matching the pager's first page. The binding is
        // stored as the tab's tag so the select and unselect callbacks can restyle it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabItemBinding tabItem = TabItemBinding.inflate(inflater);
            tabItem.setSelected(i == 0);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabItem.getRoot()).setTag(tabItem);
            }
        }
    }

    private void setupViewPager(View view) {
        // Without a factory the pager gets no adapter and only a stack trace is printed.
        if (adapterFactory != null) {
            viewPager = view.findViewById(R.id.viewpager_sections);
            SectionPagerAdapter adapter = adapterFactory
                    .createAdapter(getChildFragmentManager(), sections);

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
        } else {
            try {
                throw new NullPointerException("You must set the PagerAdapterFactory.");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasSections() {
        // True once any list is set, even an empty one.
        return sections != null;
    }

    /**
     * Replaces the sections and factory and, when the view exists, builds a new adapter and new
     * tab views. Without a view, the new values are used at the next onViewCreated.
     */
    public void updateContent(List<Section> sections, PagerAdapterFactory adapterFactory) {
        setSections(sections);
        setAdapterFactory(adapterFactory);

        View view = getView();
        if (view != null) {
            setupViewPager(view);
            setupTabs(view);
        }
    }

    public void setAdapterFactory(PagerAdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    public interface SectionSelectionListener {
        void onSectionSelected(int position, Section section);
    }

    public interface PagerAdapterFactory {
        SectionPagerAdapter createAdapter(FragmentManager fragmentManager,
                                          List<Section> sections);
    }

    public static class DefaultPagerAdapterFactory implements PagerAdapterFactory {
        @Override
        public SectionPagerAdapter createAdapter(FragmentManager fragmentManager, List<Section> sections) {
            return new SectionFragmentAdapter(fragmentManager, sections);
        }
    }

    public static class AlternatePagerAdapterFactory implements PagerAdapterFactory {
        @Override
        public SectionPagerAdapter createAdapter(FragmentManager fragmentManager, List<Section> sections) {
            return new SectionPagerAdapter2(fragmentManager, sections);
        }
    }
}
