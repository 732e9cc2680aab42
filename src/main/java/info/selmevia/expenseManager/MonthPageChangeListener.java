/*
 * Records the page the month pager lands on. Unless the pager is being reloaded, it also drops the
 * cached month data, so a newly shown month does not start with the previous month's selection.
 */
package info.selmevia.expenseManager;

import android.support.v4.view.ViewPager;

final class MonthPageChangeListener implements ViewPager.OnPageChangeListener {

    private MonthPagerFragment monthPagerFragment = null;

    MonthPageChangeListener(MonthPagerFragment monthPagerFragment) {
        this.monthPagerFragment = monthPagerFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        monthPagerFragment.currentPage = position;
        if (!monthPagerFragment.reloading) {
            monthPagerFragment.clearMonthData();
        }
    }
}
