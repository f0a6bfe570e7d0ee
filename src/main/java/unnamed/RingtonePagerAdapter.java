/*
 * Gives the pager one page per title, each a new RingtoneListFragment. instantiateItem records, by
 * position, the tag of the fragment it returns, so code holding fragmentManager can look that page
 * up later.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * One ringtone list page per title.
 */
public class RingtonePagerAdapter extends FragmentPagerAdapter {

    public final FragmentManager fragmentManager;
    // Tag of each created page's fragment, by position.
    public final Map<Integer, String> fragmentTags = new HashMap<>();
    private final CharSequence[] titles;

    public RingtonePagerAdapter(FragmentManager fragmentManager, CharSequence[] titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        return new RingtoneListFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Runs for both new and reused fragments, so the map holds the tag of the fragment now at
        // that position.
        fragmentTags.put(position, fragment.getTag());
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
