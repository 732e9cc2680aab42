package info.selmevia.expenseManager;

import android.app.Activity;

/**
 * Waits the given time on its own thread, then runs the task on the activity's UI thread.
 */
final class ActivityRunner implements Runnable {
	private final Activity activity;
	private final int waitMillis;
	private final Runnable task;

	ActivityRunner(Activity activity, int waitMillis, Runnable task) {
		this.activity = activity;
		this.waitMillis = waitMillis;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(waitMillis);
		} catch (InterruptedException e) {
			return;
		}
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(task);
		}
	}
}
