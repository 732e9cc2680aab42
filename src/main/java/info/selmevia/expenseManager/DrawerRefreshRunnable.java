package info.selmevia.expenseManager;

import android.view.Gravity;

/**
 * Updates the drawer while the activity is still running.
 */
final class DrawerRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        // The check guards against touching the drawer after the activity has started finishing.
        if (activity.drawerLayout != null && !activity.isFinishing()) {
            if (activity.drawerLayout != null) {
                // An open left drawer is closed.
                if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    activity.drawerLayout.closeDrawers();
                }
            }
        }
    }

    private MainActivity activity;

    DrawerRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
