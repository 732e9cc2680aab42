package info.selmevia.expenseManager;

import android.support.v4.view.aw;

/**
 * Tracks the current page; a user swipe drops cached month data, a reload keeps it.
 */
final class MonthPageChangeListener implements aw {

    private MonthPagerFragment monthPagerFragment = null;

    MonthPageChangeListener(MonthPagerFragment monthPagerFragment) {
        this.monthPagerFragment = monthPagerFragment;
    }

    @Override
    public void b(int state) {

    }

    @Override
    public void a(int position, float positionOffset) {

    }

    @Override
    public void a(int position) {
        monthPagerFragment.currentPage = position;
        if (!monthPagerFragment.reloading) {
            monthPagerFragment.clearMonthData();
        }
    }
}
