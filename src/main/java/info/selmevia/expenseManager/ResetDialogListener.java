/*
 * Calls AppPrefs.getInstance with the activity's context and discards the result. Only after that
 * does it call the static markHelpShown(false), so the preferences are reached for that context
 * first.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Clears the help-shown flag.
 */
final class ResetDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPrefs.getInstance(activity.activityContext);
        AppPrefs.markHelpShown(false);
    }

    private MainActivity activity;

    ResetDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
