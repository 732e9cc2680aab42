/*
 * Calls MainActivity.runStartupFlags with the activity and its activityContext. This runs on every
 * dismissal of the dialog, however it is closed, not only from a button.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Refreshes the activity when the dialog is dismissed.
 */
final class MainDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        MainActivity.runStartupFlags(activity, activity.activityContext);
    }

    private MainActivity activity;

    MainDismissListener(MainActivity activity) {
        this.activity = activity;
    }
}
