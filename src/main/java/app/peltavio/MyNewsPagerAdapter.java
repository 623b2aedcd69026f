/*
 * Supplies the two pages of the My News editor: page 0 lists the user's chosen sections and page 1
 * offers all sections to add. Each fragment is built once per position, given the section lists
 * and the listeners, and kept in a SparseArray cache that destroyItem clears. After a
 * configuration change, restoreState finds the fragments the pager brought back, re-attaches the
 * current listeners, caches them again, and takes the chosen-section list from the restored
 * my-topics page. The listener setters therefore have to run before the pager creates or restores
 * its pages.
 */
package app.peltavio;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.List;

import app.ui2.AddTopicsFragment;
import app.ui2.MyTopicsFragment;
import app.ui2.SectionAddListener;
import app.ui2.SectionMoveListener;
import app.ui2.SectionRemoveListener;

public class MyNewsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Cache keyed by page position; getOrCreateFragment fills it, while destroyItem and
     * restoreState keep it in step with the pager.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private List<Section> allSections;
    private List<Section> mySections;
    private FragmentManager fragmentManager;
    private SectionAddListener topicListener;
    private SectionRemoveListener sectionListener;
    private SectionMoveListener orderListener;
    /**
     * Page titles; their length fixes getCount at two.
     */
    private String[] titles;

    public MyNewsPagerAdapter(FragmentManager fm, Context context,
                              List<Section> allSections,
                              List<Section> mySections) {
        super(fm);
        fragmentManager = fm;
        this.allSections = allSections;
        this.mySections = mySections;
        titles = new String[]{context.getString(R.string.mynews_edit_my_topics),
                context.getString(R.string.mynews_edit_add_topics)
        };
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Drops the cached entry, so the next getItem for this page builds a fresh fragment with
        // the current listeners.
        fragments.delete(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the titles yield an empty title instead of an exception.
        if (position < titles.length) {
            return titles[position];
        }
        return "";
    }

    public Fragment getOrCreateFragment(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            if (position == 0) {
                // Listeners are passed only at creation or restore. Setting them later does not reach
                // fragments already cached.
                fragment = MyTopicsFragment.newInstance(mySections);
                ((MyTopicsFragment) fragment).setTopicChangeListener(sectionListener);
                ((MyTopicsFragment) fragment).setMoveListener(orderListener);
            } else {
                // The remove listener is the same object that page 0 gets as its change listener,
                // so removals from either page reach one handler.
                fragment = AddTopicsFragment.newInstance(allSections, mySections);
                ((AddTopicsFragment) fragment).setAddListener(topicListener);
                ((AddTopicsFragment) fragment).setRemoveListener(sectionListener);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public Fragment getFragmentAt(int position) {
        // valueAt takes an index among the cached entries in ascending key order, not a page key:
        // with only page 1 cached, getFragmentAt(0) returns the add-topics fragment.
        return fragments.valueAt(position);
    }

    public List<Section> getMySections() {
        return mySections;
    }

    public void setTopicListener(SectionAddListener listener) {
        this.topicListener = listener;
    }

    public void setOrderListener(SectionMoveListener listener) {
        this.orderListener = listener;
    }

    public void setSectionListener(SectionRemoveListener sectionRemoveListener) {
        sectionListener = sectionRemoveListener;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith("f")) {
                    // FragmentStatePagerAdapter saves each fragment under f plus its position, so
                    // a key such as f1 is restored into cache index 1.
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        if (f instanceof MyTopicsFragment) {
                            // The restored my-topics page supplies the chosen sections, replacing
                            // the list passed to the constructor.
                            mySections = ((MyTopicsFragment) f).getSections();
                            ((MyTopicsFragment) f).setTopicChangeListener(sectionListener);
                            ((MyTopicsFragment) f).setMoveListener(orderListener);
                        } else if (f instanceof AddTopicsFragment) {
                            ((AddTopicsFragment) f).setAddListener(topicListener);
                            ((AddTopicsFragment) f).setRemoveListener(sectionListener);
                        }
                        fragments.put(index, f);
                    }
                }
            }
        }
    }
}
