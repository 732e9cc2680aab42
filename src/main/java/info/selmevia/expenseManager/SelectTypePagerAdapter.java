/*
 * Pages between the expense and income category fragments that SelectTypeActivity holds, using
 * titles from selectTypeTitleArray. There are always two pages: position 0 shows the expense
 * fragment and any other position shows the income fragment.
 */
package info.selmevia.expenseManager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import info.selmevia.expenseManagercn.R;

final class SelectTypePagerAdapter extends FragmentStatePagerAdapter {
    private SelectTypeActivity activity;
    private String[] titles;

    public SelectTypePagerAdapter(final SelectTypeActivity activity, final FragmentManager fm) {
        super(fm);

        this.activity = activity;
        this.titles = activity.context.getResources().getStringArray(
                R.array.selectTypeTitleArray);
    }

    @Override
    public final int getItemPosition(Object item) {
        // POSITION_NONE makes the pager drop and recreate its pages on each notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int i) {
        if (i == 0) {
            return this.activity.expenseFragment;
        } else {
            return this.activity.incomeFragment;
        }
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The title array needs at least two entries, one per page.
        return this.titles[position];
    }
}
