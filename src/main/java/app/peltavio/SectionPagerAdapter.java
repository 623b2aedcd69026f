/*
 * Base pager adapter showing one page per Section, titled by that section, with a fragment list
 * that subclasses fill through addFragment.
 */
package app.peltavio;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylavel.handset.config.Section;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionPagerAdapter extends FragmentStatePagerAdapter {

    protected List<Section> sections;

    protected List<Fragment> fragments = new ArrayList<Fragment>();

    public SectionPagerAdapter(FragmentManager fm,
                               List<Section> sections) {
        super(fm);
        this.sections = sections;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (fragments.size() > 0) {
            // Removal is by object identity, so only fragments registered through addFragment are
            // dropped.
            fragments.remove(object);
        }
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount and getSection, this assumes sections is non-null.
        return sections.get(position).title;
    }

    public Section getSection(int position) {
        // Returns null only for a null list; an out-of-range position still throws.
        return sections == null ? null : sections.get(position);
    }

    protected Fragment addFragment(Fragment fragment) {
        fragments.add(fragment);
        return fragment;
    }
}
