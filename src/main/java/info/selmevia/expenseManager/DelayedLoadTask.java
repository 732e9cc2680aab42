/*
 * Sleeps 100 ms on a worker thread, then refreshes the month fragment on the UI thread unless the
 * activity is finishing.
 */
package info.selmevia.expenseManager;

import android.os.AsyncTask;

/**
 * Refreshes the month fragment after a short delay.
 */
final class DelayedLoadTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected final Void doInBackground(Void... params) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void param) {
        if (!activity.isFinishing()) {
            activity.refreshMonthFragment();
        }
    }

    @Override
    protected final void onPreExecute() {

    }

    private MainActivity activity;

    DelayedLoadTask(MainActivity activity) {
        this.activity = activity;
    }
}
