/*
 * Gives a view pager one scorecard page per fixture in the list it holds. Each page is built from
 * its fixture and the tab-label function, so setTabLabels must be called before pages are created.
 * getItemPosition makes the pager rebuild cricket pages and unfinished games on every data change,
 * and keeps the pages of finished non-cricket games.
 */
package app.peltavio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui2.ScorecardFragment;
import com.sylavel.api.sports.model.Fixture;

import kotlin.jvm.functions.Function2;

import java.util.List;

public class FixturePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<Fixture> fixtures;

    private Function2<String, String, Integer> tabLabels;

    public FixturePagerAdapter(FragmentManager fm, List<Fixture> fixtures) {
        super(fm);
        setFixtures(fixtures);
    }

    @Override
    public Fragment getItem(int position) {
        // Reads tabLabels when the page is created, so a later setTabLabels call does not reach
        // pages that already exist.
        return ScorecardFragment.newInstance(fixtures.get(position), tabLabels, true);
    }

    @Override
    public int getCount() {
        return fixtures == null ? 0 : fixtures.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof ScorecardFragment) {

            ScorecardFragment scorecardFragment = (ScorecardFragment) object;
            String sport = (scorecardFragment).getSport();
            // Returning POSITION_NONE makes the pager drop and recreate the page after
            // notifyDataSetChanged, so cricket and live scorecards pick up fresh data. Every other
            // page gets the superclass result and stays as it is.
            if (sport != null && (sport.equals("cricket") || !scorecardFragment.isFinished())) {
                return POSITION_NONE;
            }
        }

        return super.getItemPosition(object);
    }

    public void setTabLabels(Function2<String, String, Integer> tabLabels) {
        this.tabLabels = tabLabels;
    }

    /**
     * Only replaces the list. Callers must notify the pager themselves to refresh pages.
     */
    public void setFixtures(List<Fixture> fixtures) {
        this.fixtures = fixtures;
    }
}
