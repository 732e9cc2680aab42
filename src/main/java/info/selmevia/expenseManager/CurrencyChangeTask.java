/*
 * Reloads LunarCalendar with true on a worker thread. The activity's loading toast is shown before
 * the reload and its reload task runs after it, both on the UI thread. The activity is reached
 * through the dialog listener that created the task.
 */
package info.selmevia.expenseManager;

import android.os.AsyncTask;

/**
 * Reloads the lunar calendar data in the background.
 */
final class CurrencyChangeTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected final Void doInBackground(Void... params) {
        LunarCalendar.reload(true);
        return null;
    }

    @Override
    protected final void onPostExecute(Void param) {
        super.onPostExecute(param);
        dialogListener.activity.runReloadTask();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        dialogListener.activity.showLoadingToast();
    }

    private AccountCurrencyDialogListener dialogListener;

    CurrencyChangeTask(AccountCurrencyDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
