/*
 * Adds round selection and competition-specific trimming to the scorecard row. A Series supplies
 * the current round number. The spinner lists the season's rounds, and a selection made by touch
 * picks a round and calls requestData. requestData here hands the chosen round to roundListener
 * rather than to dataLoader, and this includes the base class's periodic refresh. For
 * competitionId "widget_scorecard_bbl", the fixtures are trimmed to recent ones and the spinner is
 * hidden. Each bind re-attaches the adapter, sets the pager height and scrolls to
 * findCurrentPosition.
 */
package app.sports2;

import functions.Consumer;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.peltavio.FixturePagerAdapter;
import app.prefs.RoundLabels;
import app.ui.TypefaceCache;

import com.sylavel.api.article.views.ScorecardViewPager;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.dorvinor.newspaper.cairnspost.R;

import functions.FlagGetter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import utils.ListUtils;

import com.annimon.stream.Stream;

public class ScorecardWidget extends BaseScorecardWidget {

    protected Series series;
    /**
     * One listener is reused across binds, so its touch flag is shared by every spinner this row
     * binds.
     */
    RoundSpinnerListener spinnerListener = new RoundSpinnerListener();
    /**
     * A round number, not a spinner index. The code maps round n to spinner position n - 1.
     */
    int selectedRound;
    /**
     * Must be set before any requestData call, because requestData calls it with no null check.
     */
    RoundSelectedListener roundListener;

    public ScorecardWidget(Context context, FragmentManager fragmentManager, SectionType sectionType, String sectionId, String sectionUrl, String title, List<Fixture> fixtures, Series series, Consumer<Consumer<List<Fixture>>> dataLoader, FlagGetter<String, String, Integer> titleFormatter) {
        super(context, fragmentManager, sectionType, R.layout.section_item_sports_widget, sectionId, sectionUrl, title, fixtures, dataLoader, titleFormatter);
        setSeries(series);
    }

    public ScorecardWidget(Context context, FragmentManager fragmentManager, SectionType sectionType, String sectionId, String sectionUrl, String title, String competitionId, List<Fixture> fixtures, Series series, Consumer<Consumer<List<Fixture>>> dataLoader, FlagGetter<String, String, Integer> titleFormatter) {
        // Passes null fixtures so the base constructor does not filter before competitionId is
        // known. setFixtures then runs here with the id set, so the BBL filter can apply.
        this(context, fragmentManager, sectionType, sectionId, sectionUrl, title, null, series, dataLoader, titleFormatter);
        setCompetitionId(competitionId);

        if(fixtures != null) {
            setFixtures(fixtures);
        }
    }

    /**
     * Keeps, in order, up to 5 fixtures that pass isFixtureEligible. If none pass but the input
     * has some, it keeps only the input's last fixture.
     */
    private List<Fixture> filterRecentFixtures(List<Fixture> fixtures) {
        SimpleDateFormat dateFormat   = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // The cutoff is 10 hours (36,000,000 ms) before now.
        long now = System.currentTimeMillis() - 10 * 60 * 60 * 1000;

        List<Fixture> result = Stream.of(fixtures).filter(fixture -> isFixtureEligible(now, dateFormat, fixture)).limit(5).toList();
        if(result.isEmpty() && !fixtures.isEmpty()) {
            result.add(fixtures.get(fixtures.size() - 1));
        }
        return result;
    }

    /**
     * A finished fixture passes only if its matchEndDate parses and is not earlier than the
     * cutoff. Every fixture also needs team codes for both sides.
     */
    private static boolean isFixtureEligible(long now, SimpleDateFormat dateFormat, Fixture fixture) {
        if (fixture.isPostMatch()) {
            try {
                if (now > dateFormat.parse(fixture.matchEndDate).getTime()) {
                    return false;
                }
            } catch (ParseException e) {
                return false;
            }
        }
        return fixture.getTeamA().getCode() != null && fixture.getTeamB().getCode() != null;
    }

    /**
     * Turns a spinner position into a round number. An out-of-range position keeps the previous
     * round, but data is still requested.
     */
    private void selectRound(int round) {
        if(series != null) {
            List<Round> rounds = series.getCurrentSeason().getRounds();
            if(rounds != null && rounds.size() > round) {
                selectedRound = rounds.get(round).getNumber();
            }
        }
        requestData();
    }

    private void onRefreshClick(View view) {
        // Converts the round number back to its position, so the click requests the same round
        // again.
        selectRound(selectedRound - 1);
    }

    @Override
    public void setFixtures(List<Fixture> fixtures) {
        // Filtering before the base call means the adapter, the initial page and the refresh
        // timing all see the trimmed list.
        if("widget_scorecard_bbl".equals(competitionId)) {
            fixtures = filterRecentFixtures(fixtures);
        }
        super.setFixtures(fixtures);
    }

    public void scrollToCurrent() {
        // Needs a pager bound by bindViewHolder.
        viewPager.setCurrentItem(findCurrentPosition(fixtures));
    }

    public void setRoundListener(RoundSelectedListener listener) {
        roundListener = listener;
    }

    /**
     * A null series keeps the previously selected round.
     */
    public void setSeries(Series series) {
        this.series = series;
        if(series != null) {
            selectedRound = series.getCurrentSeason().getCurrentRound().getNumber();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The holder comes from newViewHolder, so it is a ScorecardViewHolder.
        ScorecardViewHolder scorecardHolder = (ScorecardViewHolder) holder;
        int id = holder.getAdapterPosition() + 1;
        scorecardHolder.viewPager.setId(id);
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) scorecardHolder.indicatorContainer.getLayoutParams();
        indicatorParams.addRule(RelativeLayout.BELOW, id);

        RelativeLayout.LayoutParams errorParams = (RelativeLayout.LayoutParams) scorecardHolder.errorContainer.getLayoutParams();
        errorParams.addRule(RelativeLayout.ALIGN_TOP, id);

        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) scorecardHolder.divider.getLayoutParams();
        dividerParams.addRule(RelativeLayout.BELOW, scorecardHolder.indicatorContainer.getId());

        // The adapter is kept unless none exists or the holder's pager has none. It is set on the
        // pager and the indicator is re-attached on every bind.
        if(pagerAdapter == null || scorecardHolder.viewPager.getAdapter() == null) {
            pagerAdapter = new FixturePagerAdapter(fragmentManager, fixtures);
        }
        pagerAdapter.setTabLabels(titleFormatter::apply);
        scorecardHolder.viewPager.setAdapter(pagerAdapter);
        scorecardHolder.pageIndicator.attachToPager(scorecardHolder.viewPager);
        viewPager = scorecardHolder.viewPager;
        ((ScorecardViewPager) viewPager).setOnItemClickListener(this::onItemClicked);

        Resources res = scorecardHolder.itemView.getResources();
        viewPager.getLayoutParams().height = (int)res.getDimension(R.dimen.testmatchcard_height);

        // Runs on every bind, so the pager opens at the time-based current fixture rather than at
        // initialPosition.
        viewPager.setCurrentItem(findCurrentPosition(fixtures));

        if ("widget_scorecard_bbl".equals(competitionId)) {
            scorecardHolder.roundSpinner.setVisibility(View.GONE);
        } else {
            if (series != null) {
                ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.dropdown_menu,
                        RoundLabels.toLabels(series.getCurrentSeason().getRounds()));
                adapter.setDropDownViewResource(R.layout.item_dropdown);
                spinner = scorecardHolder.itemView.findViewById(R.id.spinner);
                spinner.setAdapter(adapter);

                spinner.setSelected(false);
                // With the animate flag false, the selection happens without animation. The
                // listener is attached afterwards and the touch flag is false, so this does not
                // call selectRound. The guard keeps position selectedRound - 1 inside the list
                // when round numbers are positive.
                if (selectedRound <= adapter.getCount()) {
                    spinner.setSelection(selectedRound - 1, false);
                }
                spinner.setOnTouchListener(spinnerListener);
                spinner.setOnItemSelectedListener(spinnerListener);


                scorecardHolder.roundSpinner.setVisibility(View.VISIBLE);
            }
        }

        scorecardHolder.refreshButton.setOnClickListener(this::onRefreshClick);
        scorecardHolder.title.setText(title);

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
        return new ScorecardViewHolder(v);
    }

    @Override
    protected void requestData() {
        // Forwards the selected round number to the listener.
        roundListener.onRoundSelected(selectedRound);
    }

    class RoundSpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        // only a selection that follows a touch counts as the user's choice
        boolean userSelecting = false;
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(userSelecting) {
                userSelecting = false;
                ScorecardWidget.this.selectRound(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // ignore
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelecting = true;
            // Returning false leaves the spinner to handle the touch as usual.
            return false;
        }
    }

    public interface RoundSelectedListener {
        void onRoundSelected(int i);
    }

    public static class ScorecardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ViewPager viewPager;
        ScrollingPagerIndicator pageIndicator;
        ViewGroup indicatorContainer;
        LinearLayout errorContainer;
        TextView refreshButton;
        Spinner roundSpinner;
        View divider;

        /**
         * Same lookups as the base holder, but this one also keeps the round spinner.
         */
        public ScorecardViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textview_title);
            title.setTypeface(TypefaceCache.getTypefaceForResource(itemView.getContext(), R.string.font_roboto_bold));
            viewPager = itemView.findViewById(R.id.viewpager_scorecard_container);
            pageIndicator = itemView.findViewById(R.id.pageIndicator_scorecard);
            indicatorContainer = itemView.findViewById(R.id.pageIndicator_scorecard_container);
            errorContainer = itemView.findViewById(R.id.layout_error_msg);
            refreshButton = itemView.findViewById(R.id.textview_button_refresh);
            roundSpinner = itemView.findViewById(R.id.spinner);
            divider = itemView.findViewById(R.id.section_level_widget_divider);
        }
    }
}
