package info.selmevia.expenseManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.lock.AppLockManager;

/**
 * The Application class; it keeps the running main screen so that other parts can reach it, and
 * re-arms the app lock when no screen of the app is in view any more.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
	private MainActivity mainActivity;
	private int startedActivities;

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedActivities++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedActivities--;
		if (startedActivities == 0 && !activity.isChangingConfigurations()) {
			AppLockManager.unlocked = false;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	public void setCurrentActivity(MainActivity activity) {
		mainActivity = activity;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}
}
