/*
 * Both steps are delegated to the activity in one run, so a single post of this runnable handles
 * the drawer and the panel together.
 */
package info.selmevia.expenseManager;

/**
 * Closes the drawer and collapses the panel.
 */
final class PostLayoutRunnable implements Runnable {
    @Override
    public final void run() {
        activity.closeDrawer();
        activity.collapsePanel();
    }

    private MainActivity activity;

    PostLayoutRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
