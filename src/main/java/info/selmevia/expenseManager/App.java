package info.selmevia.expenseManager;

import android.app.Application;

/**
 * The Application class; it keeps the running main screen so that other parts can reach it.
 */
public class App extends Application {
	private MainActivity mainActivity;

	public void setCurrentActivity(MainActivity activity) {
		mainActivity = activity;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}
}
