/*
 * Click handler that asks the month fragment to show its month-bar menu, passing along the tapped
 * view.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class FilterClickListener implements View.OnClickListener
{
    private MonthFragment fragment;
    FilterClickListener(MonthFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        MonthFragment.showMonthBarMenu(fragment, view);
    }

}
