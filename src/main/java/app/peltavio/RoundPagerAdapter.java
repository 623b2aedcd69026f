/*
 * Gives a view pager one fixtures page per round. Every page gets the same sport, season and
 * series plus its own round, and each tab title is that round's name.
 */
package app.peltavio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui2.FixturesFragment;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;

import java.util.List;

public class RoundPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    String sport;

    String season;

    Series series;

    List<Round> rounds;

    public RoundPagerAdapter(FragmentManager fm, String sport, String season, Series series, List<Round> rounds) {
        super(fm);
        this.sport   = sport;
        this.season = season;
        this.series = series;
        this.rounds = rounds;
    }

    @Override
    public Fragment getItem(int position) {
        return FixturesFragment.newInstance(sport, season, series, rounds.get(position));
    }

    @Override
    public String getPageTitle(int position) {
        return rounds.get(position).getName();
    }

    @Override
    public int getCount() {
        return rounds.size();
    }
}
