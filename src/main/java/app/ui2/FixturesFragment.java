/*
 * Fetches the fixtures for one round of a series from the sports API and lists them by start date,
 * with pull-to-refresh. newInstance stores the endpoint, sport path, series and round in the
 * arguments, and onCreate reads them back. onViewCreated binds the views and then starts the first
 * fetch, because the shared callback shows results and ends the loading state on those views.
 * Refresh stays disabled until the first response arrives.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;
import com.dorvinor.newspaper.cairnspost.R;

import app.sports.api.SportsApi;
import app.peltavio.FixtureListAdapter;
import app.sports.FixtureQuery;
import app.sports.FixturesCallback;
import app.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class FixturesFragment extends Fragment {

    private String endPoint;
    private String path;
    private Series series;
    private Round round;
    private List<Fixture> fixtures;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The same callback serves the first fetch and every refresh; a null list shows nothing new
     * but still ends loading.
     */
    FixturesCallback fixturesCallback = new FixturesCallback() {
        @Override
        public void onSuccess(List<Fixture> fixtures, Response response) {
            if (fixtures != null) {
                //filter all games without a match ID
                List<Fixture> filteredFixtures = new ArrayList<>();
                for (Fixture fixture : fixtures) {
                    if (fixture.getMatchId() != null) {
                        filteredFixtures.add(fixture);
                    }
                }

                // Results that arrive after the fragment is detached are dropped.
                if (isAdded()) {
                    applyFixtures(FixturesFragment.this, filteredFixtures);
                }
            }
            applyLoading(FixturesFragment.this, false);
        }

        @Override
        public void onError(SportsError error) {
            if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
            }
            applyLoading(FixturesFragment.this, false);
        }
    };

    private void showFixtures(List<Fixture> fixtures) {
        // Sorts in place the filtered copy built in the callback, not the list the API returned.
        Collections.sort(fixtures, (fixture, fixture2) -> compareByStartDate(fixture, fixture2));

        this.fixtures = fixtures;
        // A new adapter is created on every load instead of updating the old one.
        FixtureListAdapter adapter = new FixtureListAdapter(fixtures);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Earlier start dates sort first. For example, left at 1000 ms and right at 2000 ms gives
     * delta −1000 and a result of −1. Returning the sign instead of the long difference keeps the
     * int result free of overflow. Equal times, or two missing dates, give 0.
     */
    private static int compareByStartDate(Fixture left, Fixture right) {
        Date leftStart = left.getOriginalMatchStartDate();
        Date rightStart = right.getOriginalMatchStartDate();
        if (leftStart != null && rightStart != null) {
            long delta = leftStart.getTime() - rightStart.getTime();
            if (delta < 0) {
                return -1;
            } else if (delta > 0) {
                return 1;
            }
        }
        // A fixture without a start date sorts after one that has it.
        if (leftStart == null && rightStart != null) {
            return 1;
        } else if (leftStart != null && rightStart == null) {
            return -1;
        }
        return 0;
    }

    /**
     * While loading, the progress bar shows on top and pull-to-refresh is disabled. The first
     * completed load turns refresh on, since onViewCreated starts with it off.
     */
    private void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            progressBar.bringToFront();
        }
        refreshLayout.setEnabled(!isLoading);
        // reloadFixtures never calls setLoading(true), so during a pull the swipe spinner stays up
        // until the response clears it here.
        if (refreshLayout.isRefreshing()) { //trick to hide spinner.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hit the endpoint again to refresh the fixtures.
     */
    private void reloadFixtures() {
        // A refresh is skipped when the series or round argument was missing.
        if (series != null && round != null) {
            fetchFixtures(endPoint, path, series, round);
        }
    }

    /**
     * Needs a series with a current season and a round; the query takes the series id, the season
     * id and the round number, and the API key comes from string resources.
     */
    private void fetchFixtures(String endPoint, String path, Series series, Round round) {
        SportsApi api = SportsApi.Companion.getInstance();
        FixtureQuery query = new FixtureQuery();
        query.setBaseUrl(endPoint);
        query.setApiKey(getString(R.string.scores_apikey));
        query.setSport(path);
        query.setSeriesId(series.getId());
        query.setSeasonId(series.getCurrentSeason().getId());
        query.setRoundOrInnings(round.getNumber());
        api.getFixtures(query, fixturesCallback);
    }

    public static FixturesFragment newInstance(final String endPoint, final String path, final Series series, final Round round) {
        FixturesFragment frag = new FixturesFragment();
        Bundle b = new Bundle();
        b.putSerializable("end_point", endPoint);
        b.putSerializable("path", path);
        b.putSerializable("series", series);
        b.putSerializable("round", round);
        frag.setArguments(b);
        return frag;
    }

    public FixturesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null.
        if (getArguments() != null) {
            endPoint = getArguments().getString("end_point");
            path = getArguments().getString("path");
            series = (Series) getArguments().getSerializable("series");
            round = (Round) getArguments().getSerializable("round");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sports_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.loading);
        refreshLayout = view.findViewById(R.id.refresh_pulldown);
        // Kept off until the first load finishes.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> reloadFixtures());
        recyclerView = view.findViewById(com.sollario.readerui.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // Started only after every view is bound, because the callback touches the progress bar,
        // refresh layout and list.
        fetchFixtures(endPoint, path, series, round);
    }

    /**
     * The callback enters the fragment through these two forwarders.
     */
    static void applyFixtures(FixturesFragment fragment, List list) {
        fragment.showFixtures(list);
    }

    static void applyLoading(FixturesFragment fragment, boolean isLoading) {
        fragment.setLoading(isLoading);
    }
}
