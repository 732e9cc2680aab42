/*
 * The background step does nothing, so the task only serves to defer refreshMonthFragment to a
 * later turn of the UI thread after execute is called.
 */
package info.selmevia.expenseManager;

import android.os.AsyncTask;

/**
 * Refreshes the month fragment after an empty background step.
 */
final class DataLoadTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected final Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Void param) {
        // The refresh is skipped if the activity has started finishing by then.
        if (!activity.isFinishing()) {
            activity.refreshMonthFragment();
        }
    }

    @Override
    protected final void onPreExecute() {

    }

    private MainActivity activity;

    DataLoadTask(MainActivity activity) {
        this.activity = activity;
    }
}
