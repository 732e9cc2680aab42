/*
 * Loads LunarCalendar data off the main thread. It shows the activity's loading toast first and
 * starts the activity's reload task once loading finishes, so the reload runs after the lunar data
 * has been loaded.
 */
package info.selmevia.expenseManager;

import android.os.AsyncTask;

final class MainLoadTask extends AsyncTask<Void, Void, Void> {
	private MainActivity activity;
	
	MainLoadTask(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		LunarCalendar.load(true);

		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);

		activity.runReloadTask();

	}

	@Override
	protected final void onPreExecute() {
		activity.showLoadingToast();

		super.onPreExecute();
	}
}
