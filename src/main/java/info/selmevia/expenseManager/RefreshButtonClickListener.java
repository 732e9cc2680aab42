/*
 * Every click calls the activity's openAddTransaction. The clicked view itself is not inspected.
 */
package info.selmevia.expenseManager;

import android.view.View;

/**
 * Opens the add transaction screen on click.
 */
final class RefreshButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        activity.openAddTransaction();
    }

    private MainActivity activity;

    RefreshButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
