/*
 * Shows a row whose ViewPager pages through fixtures, with a page indicator, a title, a refresh
 * button and an error area for an empty state. Fixtures arrive through the constructor or
 * setFixtures, or through dataLoader, which requestData calls with onFixturesLoaded as the
 * callback. Between onAttachedToWindow and onHide the row is "started". While started and while
 * any fixture is live, a Handler posts requestData so that polls come about 30 s after the last
 * fixture update. bindViewHolder connects the recycled holder's pager to a FixturePagerAdapter,
 * and viewPager and pagerAdapter hold whatever was bound last. The first page shown is the first
 * in-progress fixture, or else the last finished one before any upcoming fixture.
 */
package app.sports2;

import functions.Consumer;
import functions.FixtureListener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.article.rows.TextStyle;
import app.peltavio.FixturePagerAdapter;
import app.ui.TypefaceCache;

import com.sylavel.api.article.component.BaseComponentRow;
import com.sylavel.api.article.views.ScorecardViewPager;
import com.sylavel.api.sports.model.Fixture;
import com.dorvinor.newspaper.cairnspost.R;

import functions.FlagGetter;

import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import utils.ListUtils;

public class BaseScorecardWidget extends BaseComponentRow {
    protected FragmentManager fragmentManager;
    FixturePagerAdapter pagerAdapter;
    protected ViewPager viewPager;
    protected List<Fixture> fixtures;
    protected String title;
    protected boolean empty;
    protected Spinner spinner;
    /**
     * -1 means not yet computed. Once it is set, updateInitialPosition leaves it unchanged.
     */
    protected int initialPosition = -1;
    protected String competitionId;
    protected FixtureListener<Fixture, String> itemClickListener;
    protected boolean started;
    /**
     * Time of construction or of the last setFixtures. isLive measures the refresh delay from this
     * time.
     */
    protected long lastRefreshTime;
    /**
     * Written as a side effect of isLive and read right after it in scheduleRefresh.
     */
    protected long refreshDelay;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the widget.
     */
    protected Handler refreshHandler = new Handler();
    /**
     * Kept as one instance so that removeCallbacks can find and drop a pending post. The method
     * reference dispatches virtually, so a subclass override of requestData runs here too.
     */
    protected Runnable refreshRunnable = this::requestData;
    /**
     * Called with a callback that receives the loaded fixture list.
     */
    protected Consumer<Consumer<List<Fixture>>> dataLoader;
    protected FlagGetter<String, String, Integer> titleFormatter;

    /**
     * setFixtures runs last, after the fields it uses are assigned. started is still false at that
     * point, so no refresh is scheduled from the constructor.
     */
    public BaseScorecardWidget(Context context, FragmentManager fragmentManager, TextStyle textStyle, String sectionId, String sectionUrl, String title, List<Fixture> fixtures, Consumer<Consumer<List<Fixture>>> dataLoader, FlagGetter<String, String, Integer> titleFormatter) {
        super(context, SectionType.SECTION_SCORECARD, R.layout.section_item_sports_widget, textStyle);
        this.fragmentManager = fragmentManager;
        this.title = title;
        this.dataLoader = dataLoader;
        this.titleFormatter = titleFormatter;
        lastRefreshTime = System.currentTimeMillis();

        if (fixtures != null) {
            setFixtures(fixtures);
        }
    }

    /**
     * The caller picks the section type and layout, and no text style is passed to the base row.
     */
    public BaseScorecardWidget(Context context, FragmentManager fragmentManager, SectionType sectionType, int layoutId, String sectionId, String sectionUrl, String title, List<Fixture> fixtures, Consumer<Consumer<List<Fixture>>> dataLoader, FlagGetter<String, String, Integer> titleFormatter) {
        super(context, sectionType, layoutId, null);
        this.fragmentManager = fragmentManager;
        this.dataLoader = dataLoader;
        this.titleFormatter = titleFormatter;
        lastRefreshTime = System.currentTimeMillis();
        this.title = title;

        if (fixtures != null) {
            setFixtures(fixtures);
        }
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    /**
     * Replaces the list and computes the first page only if it has not been computed yet. If an
     * adapter is already bound, it refreshes that adapter too.
     */
    public void setFixtures(List<Fixture> fixtures) {
        this.fixtures = fixtures;
        updateInitialPosition();

        if (pagerAdapter != null) {
            pagerAdapter.setFixtures(fixtures);
            pagerAdapter.notifyDataSetChanged();
        }

        // Resetting the time before scheduling makes the next poll wait a full 30 s: diff is 0, so
        // refreshDelay is 30000.
        lastRefreshTime = System.currentTimeMillis();
        if(started) {
            scheduleRefresh();
        }
    }

    public void setItemClickListener(FixtureListener<Fixture, String> listener) {
        itemClickListener = listener;
    }

    protected void onItemClicked(int position) {
        // Clicks with no listener, no fixtures or a position out of range are dropped.
        if(itemClickListener != null && fixtures != null && position >= 0 && position < fixtures.size()) {
            itemClickListener.onFixtureSelected(fixtures.get(position), competitionId);
        }
    }

    /**
     * With statuses [post, post, live, pre] the result is 2. With [post, post, pre] the loop stops
     * at the pre-match fixture and falls back to lastIndex 1. A list that starts with a pre-match
     * fixture, and an empty list, both give 0.
     */
    protected void updateInitialPosition() {
        if(initialPosition == -1 && fixtures != null) {
            int lastIndex = 0;
            for (int i = 0; i < fixtures.size(); i++) {
                Fixture fixture = fixtures.get(i);
                if(fixture.isPreMatch()) {
                    break;
                }
                else if(!fixture.isPostMatch()) {
                    initialPosition = i;
                    break;
                } else {
                    lastIndex = i;
                }
            }

            if(initialPosition == -1) {
                initialPosition = lastIndex;
            }

            if(viewPager != null) {
                // Moves the pager only while it is still on the first page, so a page the user
                // chose is kept.
                if(viewPager.getCurrentItem() == 0 && initialPosition > 0) {
                    viewPager.setCurrentItem(initialPosition);
                }
            }
        }
    }

    protected void scheduleRefresh() {
        // isLive must run before postDelayed because it sets refreshDelay. Removing pending posts
        // first keeps at most one queued.
        if(refreshHandler != null && isLive()) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.postDelayed(refreshRunnable, refreshDelay);
        }
    }

    protected void cancelRefresh() {
        if(refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        BaseCardViewHolder scorecardHolder = (BaseCardViewHolder) holder;
        // Position + 1 gives each row's pager an id of its own, which the RelativeLayout rules
        // below use to place the indicator and error area.
        int id = holder.getAdapterPosition() + 1;
        scorecardHolder.viewPager.setId(id);
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) scorecardHolder.indicatorContainer.getLayoutParams();
        indicatorParams.addRule(RelativeLayout.BELOW, id);

        RelativeLayout.LayoutParams errorParams = (RelativeLayout.LayoutParams) scorecardHolder.errorContainer.getLayoutParams();
        errorParams.addRule(RelativeLayout.ALIGN_TOP, id);

        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) scorecardHolder.divider.getLayoutParams();
        dividerParams.addRule(RelativeLayout.BELOW, scorecardHolder.indicatorContainer.getId());

        // A new adapter is made when none exists, when the holder's pager has none, or when its
        // page count differs from the fixture count.
        if(fixtures != null && (pagerAdapter == null || scorecardHolder.viewPager.getAdapter() == null ||
                scorecardHolder.viewPager.getAdapter().getCount() != fixtures.size())) {
            pagerAdapter = new FixturePagerAdapter(fragmentManager, fixtures);
            pagerAdapter.setTabLabels(titleFormatter::apply);
            scorecardHolder.viewPager.setAdapter(pagerAdapter);
            scorecardHolder.pageIndicator.attachToPager(scorecardHolder.viewPager);
            viewPager = scorecardHolder.viewPager;
            ((ScorecardViewPager) viewPager).setOnItemClickListener(this::onItemClicked);

            if(initialPosition != -1) {
                viewPager.setCurrentItem(initialPosition);
            }
        }

        scorecardHolder.refreshButton.setOnClickListener(this::onRefreshClick);
        scorecardHolder.title.setText(title);

        // This reads the empty flag itself. Once the flag is set, the error area stays shown until
        // onFixturesLoaded clears it, even if fixtures are present.
        if(isEmpty() || ListUtils.isNullOrEmpty(fixtures)) {
            scorecardHolder.viewPager.setVisibility(View.INVISIBLE);
            scorecardHolder.pageIndicator.setVisibility(View.INVISIBLE);
            scorecardHolder.errorContainer.setVisibility(View.VISIBLE);
            setEmpty(true);
        }
        else {
            scorecardHolder.viewPager.setVisibility(View.VISIBLE);
            scorecardHolder.pageIndicator.setVisibility(View.VISIBLE);
            scorecardHolder.errorContainer.setVisibility(View.GONE);
            setEmpty(false);
        }

        // Reached only when the adapter above was not replaced. It adopts the holder's pager and
        // its existing adapter, then refills that adapter with the current fixtures.
        if(!scorecardHolder.viewPager.equals(viewPager)) {
            viewPager = scorecardHolder.viewPager;
            pagerAdapter = (FixturePagerAdapter) viewPager.getAdapter();

            if(pagerAdapter != null) {
                pagerAdapter.setFixtures(fixtures);
                pagerAdapter.notifyDataSetChanged();

                // if no initial position has been calculated for this viewpager
                if(initialPosition == -1) {
                    updateInitialPosition();
                } else if(viewPager.getCurrentItem() == 0) {
                    // reset to the initial position while the first page is shown
                    viewPager.setCurrentItem(initialPosition);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View v) {
        return new BaseCardViewHolder(v);
    }

    @Override
    public void onPause() {
        // started is left true, so a later onRefresh can schedule again.
        if(started) {
            cancelRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if(started) {
            scheduleRefresh();
        }
    }

    @Override
    public void onAttachedToWindow() {
        started = true;
        // Marks the row active. A poll is posted only if a fixture is live at this moment.
        scheduleRefresh();
    }

    @Override
    public void onHide() {
        // Clearing started keeps setFixtures and onRefresh from scheduling until the next attach.
        started = false;
        cancelRefresh();
    }

    private void onRefreshClick(View view) {
        requestData();
    }

    protected void requestData() {
        // This is a no-op without a loader. The periodic runnable calls this method too.
        if(dataLoader != null) {
            dataLoader.accept(this::onFixturesLoaded);
        }
    }

    public void onFixturesLoaded(List<Fixture> loaded) {
        // An empty result keeps any fixtures already held and does not reschedule, so polling
        // pauses. It switches to the empty state only when nothing is held. dispatchClick runs
        // only when the empty state flips.
        if(ListUtils.isNullOrEmpty(loaded)) {
            if(!isEmpty() && ListUtils.isNullOrEmpty(fixtures)) {
                setEmpty(true);
                dispatchClick();
            }
        } else {
            setFixtures(loaded);

            if(isEmpty()) {
                setEmpty(false);
                dispatchClick();
            }
        }
    }

    public void reset() {
    }

    /**
     * Like updateInitialPosition, but an upcoming fixture that starts within the next two days
     * does not stop the scan. Because it is not post-match, its index is returned. With [post, pre
     * in 1 day] the result is 1, and with [post, pre in 5 days] it is 0. initialPosition is not
     * changed.
     */
    protected int findCurrentPosition(List<Fixture> fixtures) {
        int index = 0;
        int last = 0;
        long now = System.currentTimeMillis();
        while (fixtures != null && index < fixtures.size()) {
            Fixture fixture = fixtures.get(index);
            if(fixture.isPreMatch() && !isWithinDays(now, fixture.getMatchStartDateMillis(), 2)) {
                break;
            }
            if(!fixture.isPostMatch()) {
                return index;
            } else {
                last = index;
            }
            index++;
        }
        return last;
    }

    /**
     * For 2 days the limit is 172,800,000 ms. Timestamps in the past give false.
     */
    protected static boolean isWithinDays(long now, long timestamp, int days) {
        long diff = timestamp - now;
        return diff >= 0 && diff <= days * 24 * 60 * 60 * 1000L;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * A fixture counts as live if it started before now and is not post-match. For a live list it
     * also sets refreshDelay: 12 s after the last refresh gives 18000, and 45 s or more gives 0.
     */
    protected boolean isLive() {
        if(fixtures != null) {
            long now = System.currentTimeMillis();
            for (Fixture fixture : fixtures) {
                if(fixture.getMatchStartDateMillis() < now && !fixture.isPostMatch()) {
                    long diff = now - lastRefreshTime;
                    refreshDelay = diff > 30000 ? 0 : 30000 - diff;
                    return true;
                }
            }
        }
        return false;
    }


    public static class BaseCardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ViewPager viewPager;
        ViewGroup indicatorContainer;
        ScrollingPagerIndicator pageIndicator;
        LinearLayout errorContainer;
        TextView refreshButton;
        View divider;

        /**
         * Looks up the row's views by id once per holder and sets the title typeface.
         */
        public BaseCardViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textview_title);
            title.setTypeface(TypefaceCache.getTypefaceForResource(itemView.getContext(), R.string.font_roboto_bold));
            viewPager = itemView.findViewById(R.id.viewpager_scorecard_container);
            indicatorContainer = itemView.findViewById(R.id.pageIndicator_scorecard_container);
            pageIndicator = itemView.findViewById(R.id.pageIndicator_scorecard);
            errorContainer = itemView.findViewById(R.id.layout_error_msg);
            refreshButton = itemView.findViewById(R.id.textview_button_refresh);
            Spinner roundSpinner = itemView.findViewById(R.id.spinner);
            divider = itemView.findViewById(R.id.section_level_widget_divider);
        }
    }
}
