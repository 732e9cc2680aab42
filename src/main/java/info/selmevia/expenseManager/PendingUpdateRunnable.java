/*
 * Shows the activity's sliding panel when run. If slidingPanel is still null at that moment,
 * nothing happens.
 */
package info.selmevia.expenseManager;

/**
 * Updates the sliding panel if it exists.
 */
final class PendingUpdateRunnable implements Runnable {
    @Override
    public final void run() {
        if (activity.slidingPanel != null) {
            activity.slidingPanel.showPanel();
        }
    }

    private MainActivity activity;

    PendingUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
