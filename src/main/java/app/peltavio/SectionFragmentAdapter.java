/*
 * Pages over the inherited section list, building a new WatchListFragment for the section at each
 * position whenever the pager asks for one.
 */
package app.peltavio;

import androidx.fragment.app.Fragment;

import com.sylavel.handset.config.Section;

import java.util.List;

import app.ui2.WatchListFragment;

public class SectionFragmentAdapter extends SectionPagerAdapter {

    public SectionFragmentAdapter(androidx.fragment.app.FragmentManager fragmentManager,
                                  List<Section> sections) {
        super(fragmentManager, sections);
    }

    @Override
    public Fragment getItem(int position) {
        return WatchListFragment.newSectionInstance(sections.get(position));
    }
}
