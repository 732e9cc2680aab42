/*
 * Clears the selection by setting both the fragment's selected grid index and its page host's
 * selected position to -1, then rebuilds the month summary through
 * MonthFragment.refreshMonthSummary.
 */
package info.selmevia.expenseManager;

import android.view.View;

/**
 * Clears the current selection and refreshes the fragment.
 */
final class ClearFilterClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        fragment.selectedGridIndex = -1;
        fragment.pageHost.selectedPosition = -1;
        MonthFragment.refreshMonthSummary(fragment);
    }

    private MonthFragment fragment;

    ClearFilterClickListener(MonthFragment fragment) {
        this.fragment = fragment;
    }
}
