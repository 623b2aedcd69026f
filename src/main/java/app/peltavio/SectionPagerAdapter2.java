/*
 * Builds each page of the inherited section pager as a SectionFragment for the section at that
 * position. The fragment is passed through the inherited addFragment, and its result is returned.
 */
package app.peltavio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui2.SectionFragment;
import com.sylavel.handset.config.Section;

import java.util.List;

public class SectionPagerAdapter2 extends SectionPagerAdapter {

    public SectionPagerAdapter2(FragmentManager fm, List<Section> sections) {
        super(fm, sections);
    }

    @Override
    public Fragment getItem(int position) {
        return addFragment(SectionFragment.newInstance(getSection(position)));
    }
}
