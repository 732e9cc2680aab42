/*
 * Click handler that forwards every tap on its view to the month fragment's date picker.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class AddButtonClickListener implements View.OnClickListener
{
    private MonthFragment fragment;
    AddButtonClickListener(MonthFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.showDatePicker();

    }

}
