/*
 * Click handler that sets the shared line-list mode to 0, the expense list, then redraws the
 * month's line list and updates its tabs.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class ShowAllClickListener implements View.OnClickListener
{
    private MonthFragment fragment;
    ShowAllClickListener(MonthFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AppPrefs.getInstance(MonthFragment.ctx);
        AppPrefs.setLineListMode(0);
        fragment.lineAdapter.notifyDataSetChanged();
        fragment.updateExpenseIncomeTabs();
    }

}
