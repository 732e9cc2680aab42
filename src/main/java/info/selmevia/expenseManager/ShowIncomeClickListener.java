/*
 * Click handler that sets the shared line-list mode to 1, the income list, then redraws the
 * month's line list and updates its tabs.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class ShowIncomeClickListener implements View.OnClickListener
{
    private MonthFragment fragment;
    ShowIncomeClickListener(MonthFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AppPrefs.getInstance(MonthFragment.ctx);
        AppPrefs.setLineListMode(1);
        fragment.lineAdapter.notifyDataSetChanged();
        fragment.updateExpenseIncomeTabs();

    }

}
