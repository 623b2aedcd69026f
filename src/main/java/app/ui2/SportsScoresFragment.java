/*
 * Shows sports fixtures as one pager page per round. Creating the view starts a chain of two
 * requests. fetchSeries asks for series 1, its callback stores the series and calls fetchRounds
 * with the current season's ids, and the rounds callback builds the RoundPagerAdapter and tab
 * strip. endPoint and path come from the arguments and are shared by both queries and every page,
 * and currentRound carries the selected page across recreation. Each page selection logs a page
 * view named after its round.
 */
package app.ui2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.peltavio.RoundPagerAdapter;
import app.sports.FixtureQuery;
import app.sports.RoundsCallback;
import app.sports.SeriesCallback;
import app.sports.api.SportsApi;

import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.view.PagerSlidingTabStrip;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Pages through the rounds of a series. The series is loaded first, then its rounds, and only then
 * is the pager built. An answer that arrives after the screen was left is dropped.
 */
public class SportsScoresFragment extends Fragment {


    /**
     * -1 means no page was chosen yet, so the series' current round is used; any other value is a
     * page restored in onCreate.
     */
    private int currentRound = -1;

    private String endPoint;
    private String path;
    private Series series;

    ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    SeriesCallback seriesCallback = new SeriesCallback() {
        @Override
        public void onSuccess(Series series, Response response) {
            // isAdded drops answers that arrive after the fragment has left its activity.
            if (series != null && isAdded()) {
                SportsScoresFragment.this.series = series;
                fetchRounds(endPoint, path, SportsScoresFragment.this.series);
            }
        }

        @Override
        public void onError(SportsError error, String message) {
            if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    RoundsCallback roundsCallback = new RoundsCallback() {
        @Override
        public void onSuccess(List<Round> rounds, Response response) {

            if (rounds != null && isAdded()) {
                ArrayList<Round> arrayList = (ArrayList<Round>) rounds;
                viewPager.setAdapter(createPagerAdapter(endPoint, path, series, arrayList));
                // Registered before setCurrentItem, so jumping to a starting page other than 0 is
                // tracked too.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        trackRoundAnalytics(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                if (currentRound == -1) {
                    // Turns the one-based round number into a zero-based page index; current round
                    // 4 opens page 3.
                    currentRound = series.getCurrentSeason().getCurrentRoundNumber() - 1;
                }

                // The pager already sits on page 0, so selecting it again fires no onPageSelected,
                // and that page is tracked here.
                if (currentRound == 0) {
                    trackRoundAnalytics(0);
                }

                viewPager.setCurrentItem(currentRound);

                // The tab strip is bound only after the adapter is set, so it has pages to show.
                tabStrip.setViewPager(viewPager);
                tabStrip.setBackgroundColor(Color.WHITE);
                tabStrip.setTextColor(Color.BLACK);
                tabStrip.setSelectedTextColor(Color.BLACK);
            }
        }

        @Override
        public void onError(SportsError error, String message) {
            if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
            }
        }
    };


    private PagerAdapter createPagerAdapter(String endPoint, String path, Series series, List<Round> rounds) {
        return new RoundPagerAdapter(getChildFragmentManager(), endPoint, path, series, rounds);
    }

    private void fetchRounds(String endPoint, String path, Series series) {
        SportsApi sportsApi = SportsApi.Companion.getInstance();

        FixtureQuery query = new FixtureQuery();
        query.setBaseUrl(endPoint);
        query.setApiKey(getString(R.string.scores_apikey));
        query.setSport(path);
        query.setSeriesId(series.getId());
        // Needs the series from the first request; the round list is limited to its current
        // season.
        query.setSeasonId(series.getCurrentSeason().getId());

        sportsApi.getRounds(query, roundsCallback);
    }

    private void fetchSeries(String endPoint, String path) {
        SportsApi sportsApi = SportsApi.Companion.getInstance();

        FixtureQuery query = new FixtureQuery();
        query.setBaseUrl(endPoint);
        query.setApiKey(getString(R.string.scores_apikey));
        query.setSport(path);
        query.setSeriesId(1);

        sportsApi.getSeries(query, seriesCallback);
    }

    public static SportsScoresFragment newInstance(String endPoint, String path) {
        SportsScoresFragment fragment = new SportsScoresFragment();
        Bundle args = new Bundle();
        args.putString("end_point", endPoint);
        args.putString("path", path);

        fragment.setArguments(args);

        return fragment;
    }

    private void trackRoundAnalytics(int position) {
        // Looks the round up by position in the series' own round list, not the fetched list, so
        // both must be in the same order. "Round 1" becomes "round_1", and with path "rugby" the
        // name is "scores|live_scores_rugby_round_1".
        String roundName = ((series.getCurrentSeason().getRounds().get(position))).getName().replaceAll(" ", "_").toLowerCase();
        roundName = "scores|live_scores_" + path + "_" + roundName;
        Analytics.getInstance().trackPageView(getContext(), getContext().getString(R.string.analytics_brand_name), getContext().getString(R.string.analytics_site_name), roundName, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A page saved by onSaveInstanceState wins over the default taken from the series.
        if (savedInstanceState != null) {
            currentRound = savedInstanceState.getInt("current_round");
        }

        if (getArguments() != null) {
            endPoint = getArguments().getString("end_point");
            path = getArguments().getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.pager_sports_type, container, false);


        viewPager = (ViewPager) root.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);

        // Every view creation starts a new series request, so coming back from the back stack
        // reloads all data.
        fetchSeries(endPoint, path);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the visible page so onCreate can restore it as currentRound.
        outState.putInt("current_round", viewPager.getCurrentItem());
    }
}
