/*
 * Supplies tabs to a view pager: getCount comes from TAB_TITLES, getItem builds the fragment for a
 * position, and getPageTitle resolves the matching title resource through the stored context.
 */
package app.ui.sections;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.trains.ui.TrainsBetweenStationsFragment;
import app.trains.ui.TrainsOnRunFragment;

import com.valdetro.hms.R;

/**
 * Pager adapter holding the context and the tab titles of the sections.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i gives the title of tab i; reordering this array changes titles but not the fragments
     * getItem picks.
     */
    public static final int[] TAB_TITLES = {R.string.tab_text_2, R.string.tab_text_3, R.string.tab_text_1};
    public final Context context;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // FragmentPagerAdapter keeps created fragments in the manager and calls getItem only when
        // none exists yet for a position.
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Tabs follow TAB_TITLES: trains between stations, trains on run, then section 1.
        if (position == 0) {
            return new TrainsBetweenStationsFragment();
        }
        if (position == 1) {
            return new TrainsOnRunFragment();
        }
        // Any other position, here 2, gets a PlaceholderFragment without arguments, so it shows
        // section 1.
        return new PlaceholderFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
