package info.selmevia.expenseManager;

import android.os.AsyncTask;

/**
 * Reloads the holidays in the background when their set changed, then runs the sync task.
 */
final class LoadSplashTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected final Void doInBackground(Void... params) {
        // Runs on a worker thread, so the holidays are reloaded without blocking the UI.
        AppPreferenceActivity.reloadHolidaysIfChanged(activity.activityContext);
        try {
            // A short 100 ms pause before the sync starts; an interrupt only cuts the wait short.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void param) {
        super.onPostExecute(param);
        // Runs on the UI thread, and only after the holidays have been reloaded.
        activity.runSyncTask();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingToast();
    }

    private MainActivity activity;

    LoadSplashTask(MainActivity activity) {
        this.activity = activity;
    }
}
