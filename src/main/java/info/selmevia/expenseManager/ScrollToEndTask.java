/*
 * Runnable that scrolls the given ScrollView down to its end with fullScroll(FOCUS_DOWN), for
 * posting to the UI thread.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls a ScrollView to its end.
 */
final class ScrollToEndTask implements Runnable {
	private final ScrollView scrollView;

	ScrollToEndTask(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
