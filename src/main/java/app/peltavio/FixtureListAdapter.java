/*
 * Shows a list of sports fixtures, one row per fixture, with team codes, flags, scores, a status
 * line and a date and venue line. onBindViewHolder fills each row: it works out whether any second
 * innings has started, then calls bindScore for each team, which picks the right innings text
 * through setInningScore and bolds the leader found by isLeading. The adapter holds one date
 * parser for start times, and it remembers the first future fixture it binds so that only that row
 * shows the section label. Tapping a row logs an analytics event and opens the fixture screen.
 */
package app.peltavio;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsHelper;
import app.ui.TypefaceCache;
import com.sylavel.android_analytics.Analytics;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Inning;
import com.sylavel.api.sports.model.Team;
import com.sylavel.handset.PeltaVioActivity;
import com.dorvinor.newspaper.cairnspost.R;
import app.flags.FlagResolver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FixtureListAdapter extends RecyclerView.Adapter<FixtureListAdapter.FixtureViewHolder> {
    /**
     * Parses fixture start times. The pattern needs a zone designator after the seconds, and GMT
     * is used when the zone can't be read from the text.
     */
    private SimpleDateFormat dateFormat;

    private List<Fixture> fixtures;

    /**
     * Adapter position of the row that shows the section label. It starts at -1 (none) and is set
     * once, by the first future fixture that gets bound.
     */
    private int selectedPosition = -1;

    public FixtureListAdapter(List<Fixture> fixtures) {
        this.fixtures = fixtures;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Return whether the specified team is currently the one leading the game.
     * In the case of a cricket match, this is if the short score summary
     * mentions the team's code or name.
     *
     * @param team - the team to check
     * @return whether the specified team is the one leading
     */
    private boolean isLeading(Fixture fixture, Team team) {
        if (team == null || team.getCode() == null) {
            return false;
        }

        if (fixture.getSport() != null && fixture.getSport().equals("cricket")) {
            String summary = fixture.shortScoreSummary;
            return summary != null && (summary.contains(team.getCode()) || summary.contains(team.getName()));
        }

        // Finds the opponent: if the team's code matches team A's code, team B is the opponent,
        // otherwise team A is. A tied score is not leading, because the check is strictly greater.
        Team other = fixture.getTeamA() != null && team.getCode().equals(fixture.getTeamA().getCode())
                ? fixture.getTeamB() : fixture.getTeamA();

        return other != null && team.getScore() > other.getScore();
    }

    private static void setInningScore(Inning inning, TextView view) {
        // Runs appear only once the inning has overs. Otherwise the view's text is cleared.
        String score = inning.getOvers() > 0 ? String.valueOf(inning.getRuns()) : "";
        if (score.length() > 0) {
            int wickets = inning.getWickets();
            // A score that isn't all out gets a wickets prefix and a "d" if declared. For example,
            // 5 wickets, 180 runs and declared gives "5/180d", while all out for 180 gives just
            // "180".
            score = !inning.isAllOut() ? wickets + "/" + score + (inning.isDeclared() ? "d" : "")
                    : score;
        }
        view.setText(score);
    }

    /**
     * Picks the score text in order. A future game shows "--". A team with no second innings that
     * has overs shows its total score when it has no first innings, or its first-innings score
     * while neither side has batted a second time. Otherwise it shows "--". Once its own second
     * innings has overs, that innings is shown. For example, if team B has begun its second
     * innings and team A has not, team A shows "--".
     */
    public static void bindScore(Team team, TextView view, boolean isFuture, boolean anyInningsPlayed, boolean isLeading) {
        if (isFuture || (team.getSecondInning() == null || team.getSecondInning().getOvers() <= 0)) {
            if (isFuture || team.getFirstInning() == null) {
                view.setText(isFuture ? "--" : String.valueOf(team.getScore()));
            } else if (!anyInningsPlayed) {
                setInningScore(team.getFirstInning(), view);
            } else {
                view.setText("--");
            }
        } else {
            setInningScore(team.getSecondInning(), view);
        }

        // highlight leading team score with bold font
        view.setTypeface(TypefaceCache.getTypefaceForResource(view.getContext(),
                isLeading && !isFuture ? R.string.font_roboto_condensed_bold : R.string.font_roboto_regular));
    }

    @Override
    public int getItemCount() {
        return fixtures.size();
    }

    @Override
    public void onBindViewHolder(final FixtureViewHolder holder, int position) {
        if (fixtures == null) {
            return;
        }

        Fixture fixture = fixtures.get(position);

        // True when either team's second innings has at least one over, meaning a second innings
        // has started somewhere in the match. bindScore uses this to hide first-innings scores.
        boolean anyInningsPlayed = (fixture.getTeamA() != null && fixture.getTeamA().getSecondInning() != null
                && fixture.getTeamA().getSecondInning().getOvers() > 0)
                || (fixture.getTeamB() != null && fixture.getTeamB().getSecondInning() != null
                && fixture.getTeamB().getSecondInning().getOvers() > 0);

        if (fixture.getTeamA() != null) {
            holder.teamAName.setText(fixture.getTeamA().getCode() != null ? fixture.getTeamA().getCode()
                    : fixture.getTeamA().getName());
            bindScore(fixture.getTeamA(), holder.teamAScore, fixture.isFutureGame(), anyInningsPlayed,
                    isLeading(fixture, fixture.getTeamA()));
        }

        if (fixture.getTeamB() != null) {
            holder.teamBName.setText(fixture.getTeamB().getCode() != null ? fixture.getTeamB().getCode()
                    : fixture.getTeamB().getName());
            bindScore(fixture.getTeamB(), holder.teamBScore, fixture.isFutureGame(), anyInningsPlayed,
                    isLeading(fixture, fixture.getTeamB()));
        }

        // The label goes on whichever future fixture is bound first, which is not always the
        // lowest position. After it is set it stays put until selectedPosition changes again.
        if (selectedPosition == -1 && fixture.isFutureGame()) {
            selectedPosition = position;
        }

        if (position == selectedPosition) {
            holder.sectionLabel.setVisibility(View.VISIBLE);
        } else {
            holder.sectionLabel.setVisibility(View.GONE);
        }

        Date date = null;
        // If parsing fails, date stays null. The status then falls back to the match status text,
        // and the date/venue line is cleared.
        try {
            date = dateFormat.parse(fixture.getMatchStartDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Future games show their start time. The new formatter uses the device's default time
        // zone, unlike the GMT parser.
        if (fixture.isFutureGame() && date != null) {
            DateFormat dateFormat = new SimpleDateFormat("h:mm aa");
            String formattedDate = dateFormat.format(date);

            holder.matchStatus.setText(formattedDate);
        } else {
            // Underscores in the status become spaces, so A_B is shown as "A B".
            holder.matchStatus.setText(fixture.getMatchStatus().replaceAll("_", " "));
        }

        if (date != null) {
            DateFormat dateFormat = new SimpleDateFormat("EEE dd MMM yyyy");
            String formattedDate = dateFormat.format(date);

            holder.dateVenue.setText(formattedDate + " | " + fixture.getVenue().getName());
        } else {
            holder.dateVenue.setText("");
        }

        // Flags are looked up from the text just set as the team name (the code, or the name when
        // there is no code). This must run after the names are bound, and a row whose team is
        // missing keeps its old text.
        holder.teamAFlag.setImageResource(
                FlagResolver.getFlagResId(fixture.getSport(), (String) holder.teamAName.getText()));
        holder.teamBFlag.setImageResource(
                FlagResolver.getFlagResId(fixture.getSport(), (String) holder.teamBName.getText()));
    }

    @Override
    public FixtureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_sports_item, parent, false);
        // The holder keeps the same list reference as the adapter. onClick reads the fixture from
        // it by adapter position.
        return new FixtureViewHolder(view, fixtures);
    }

    public class FixtureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private List<Fixture> fixtures;

        public final View row;

        public final TextView teamAName;

        public final TextView teamBName;

        public final ImageView teamAFlag;

        public final ImageView teamBFlag;

        public final View sectionLabel;

        public final TextView teamAScore;

        public final TextView teamBScore;

        public final TextView matchStatus;

        public final TextView dateVenue;

        public FixtureViewHolder(View view, List<Fixture> fixtures) {
            super(view);
            this.row = view;
            this.fixtures = fixtures;

            view.setOnClickListener(this);

            teamAName = view.findViewById(R.id.teamA);
            teamBName = view.findViewById(R.id.teamB);
            teamAFlag = view.findViewById(R.id.flag_teamA);
            teamBFlag = view.findViewById(R.id.flag_teamB);
            sectionLabel = view.findViewById(R.id.sectionLabel);

            teamAScore = view.findViewById(R.id.teamAScore);
            teamBScore = view.findViewById(R.id.teamBScore);

            matchStatus = view.findViewById(R.id.match_status);
            dateVenue = view.findViewById(R.id.date_venue);
        }

        @Override
        public void onClick(View v) {

            // Gets the fixture from the current adapter position, so it follows any moves made
            // after the row was bound.
            Fixture fixture = this.fixtures.get(this.getAdapterPosition());

            // Only AFL and league fixtures get a named event. For any other sport, trackEvent is
            // still called, with a null event.
            String event = null;
            if ("afl".equals(fixture.getSport())) {
                event = AnalyticsHelper.AnalyticsEvent.TAPPED_LIVESCORE_AFL_MATCH.getValue();
            } else if ("league".equals(fixture.getSport())) {
                event = AnalyticsHelper.AnalyticsEvent.TAPPED_LIVESCORE_NRL_MATCH.getValue();
            }

            Analytics.getInstance().trackEvent(v.getContext(), v.getContext().getString(R.string.analytics_brand_name), v.getContext().getString(R.string.analytics_site_name), event, null, null, null);

            // The fixture screen gets the fixture id as a string and the sport through intent
            // extras.
            Intent intent = new Intent(v.getContext(), PeltaVioActivity.class);
            intent.putExtra("extra_fixture_id", String.valueOf(fixture.getId()));
            intent.putExtra("extra_sport", fixture.getSport());
            v.getContext().startActivity(intent);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + teamBName.getText() + "'";
        }
    }
}
