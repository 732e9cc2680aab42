/*
 * Builds one MonthFragment per page of the month pager, taking month and year from
 * MonthPagerFragment.months and consulting its reload and selection state.
 */
package info.selmevia.expenseManager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Calendar;

final class MonthPagerAdapter extends FragmentStatePagerAdapter {
    private MonthPagerFragment monthPagerFragment = null;

    public MonthPagerAdapter(MonthPagerFragment fragment,
                             FragmentManager fm) {
        super(fm);
        this.monthPagerFragment = fragment;
    }

    @Override
    public int getCount() {
        // Must match the 72 entries MonthPagerFragment builds in months, since getItem indexes
        // that list by position.
        return 72;
    }

    @Override
    public Fragment getItem(int position) {

        // During a reload away from pages 0 and 1, those two pages get a blank Fragment instead of
        // a month.
        if (monthPagerFragment.reloading) {
            if (monthPagerFragment.currentPage != 0 && monthPagerFragment.currentPage != 1) {
                if (position == 0 || position == 1) {
                    return new Fragment();
                }
            }
        }


        MonthFragment fragment;
        // Only the current page with cached month data keeps the selected cell and day. Every
        // other page opens on day 1 with no selection (-1).
        if (monthPagerFragment.currentPage == position &&
                monthPagerFragment.currentMonthData != null &&
                monthPagerFragment.currentMonthData.calendar != null) {

            CountPair val = monthPagerFragment.months.get(position);

            int selectedDay = monthPagerFragment.currentMonthData.calendar.get(Calendar.DATE);

            fragment = MonthFragment.newInstance(monthPagerFragment.selectedPosition,
                    selectedDay, val.month, val.year);
            fragment.setPageHost(monthPagerFragment);
        } else {
            CountPair val = monthPagerFragment.months.get(position);
            fragment = MonthFragment.newInstance(-1,
                    1, val.month, val.year);
            fragment.setPageHost(monthPagerFragment);
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page whenever the adapter is reset, as
        // refreshPager does.
        return POSITION_NONE;
    }
}
