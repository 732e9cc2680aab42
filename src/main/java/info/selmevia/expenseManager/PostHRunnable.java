/*
 * When run, asks the activity to replace its month fragment. The runnable keeps no state beyond
 * the activity.
 */
package info.selmevia.expenseManager;

/**
 * Replaces the month fragment.
 */
final class PostHRunnable implements Runnable {
    @Override
    public final void run() {
        activity.replaceMonthFragment();
    }

    private MainActivity activity;

    PostHRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
