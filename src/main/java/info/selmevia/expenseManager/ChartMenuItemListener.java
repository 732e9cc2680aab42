/*
 * Maps each chart popup menu item to an action on the month fragment. Four items switch the view
 * mode through runnables that call MonthFragment.switchViewMode with 1, 2, 3 or 4. One item runs a
 * BalanceRefreshTask, and each of these five is handed to CommonUtils.runInBackground with the
 * fragment's activity and 100. The define-period item opens the date picker directly.
 */
package info.selmevia.expenseManager;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Handles the chart popup menu.
 */
final class ChartMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_month_mode) {
            CommonUtils.runInBackground(fragment.getActivity(), 100, new MonthModeRunnable(this));
        } else if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_donut_expense_mode) {
            CommonUtils.runInBackground(fragment.getActivity(), 100, new DonutExpenseModeRunnable(this));
        } else if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_donut_income_mode) {
            CommonUtils.runInBackground(fragment.getActivity(), 100, new DonutIncomeModeRunnable(this));
        } else if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_line_chart) {
            CommonUtils.runInBackground(fragment.getActivity(), 100, new LineChartModeRunnable(this));
        } else if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_help) {
            CommonUtils.runInBackground(fragment.getActivity(), 100, new BalanceRefreshTask(this));
        } else if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_define_period) {
            fragment.showDatePicker();
        }
        // Returns true for every item, including unmatched ones, so the click always counts as
        // handled.
        return true;
    }

    MonthFragment fragment;

    ChartMenuItemListener(MonthFragment fragment) {
        this.fragment = fragment;
    }
}
