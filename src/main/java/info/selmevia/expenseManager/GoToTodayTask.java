/*
 * Async task that shows a "go to today" toast, does no background work, then asks the month
 * fragment's page host to jump to today. The task exists only to defer that jump to onPostExecute.
 */
package info.selmevia.expenseManager;

import android.os.AsyncTask;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

final class GoToTodayTask extends AsyncTask<Void, Integer, Void>
{
    private GoToTodayClickListener listener;
    GoToTodayTask(GoToTodayClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);

        // The page host may still be null, so it is checked before the jump.
        if (this.listener.fragment.pageHost != null)
        {
            this.listener.fragment.pageHost.goToToday();
        }

    }

    @Override
    protected void onPreExecute()
    {
        try
        {
            // This sleep runs on the thread that called execute, before the toast, so the tap
            // response is delayed by 300 ms.
            Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        Toast.makeText(MonthFragment.ctx, MonthFragment.ctx.getString(R.string.go_to_today), Toast.LENGTH_LONG).show();

        super.onPreExecute();

    }
}
