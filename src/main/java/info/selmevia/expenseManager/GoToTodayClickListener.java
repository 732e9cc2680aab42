/*
 * Click handler that starts a new GoToTodayTask on each tap; the task reads this listener's
 * package-visible fragment field.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class GoToTodayClickListener implements View.OnClickListener
{
    MonthFragment fragment;

    GoToTodayClickListener(MonthFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            new GoToTodayTask(this).execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
}
