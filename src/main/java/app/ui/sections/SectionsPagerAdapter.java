package app.ui.sections;

import android.content.Context;

import c.m.c.c0;
import c.m.c.h0;

import com.valdetro.hms.R;

/**
 * Pager adapter holding the context and the tab titles of the sections.
 */
public class SectionsPagerAdapter extends h0 {

    /**
     * Array order is not name order: tab_text_2 comes first and tab_text_1 last.
     */
    public static final int[] TAB_TITLES = {R.string.tab_text_2, R.string.tab_text_3, R.string.tab_text_1};
    public final Context context;

    public SectionsPagerAdapter(Context context, c0 fm) {
        super(fm);
        this.context = context;
    }

}
