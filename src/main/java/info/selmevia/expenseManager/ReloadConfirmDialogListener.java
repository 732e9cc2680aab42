/*
 * Compares the theme index saved in AppPrefs with the checked position of the dialog's list. Only
 * when they differ does it show a reload toast, save the new index, clear the activity's intent
 * and start a ReloadWorker built from this listener. Choosing the theme already saved leaves
 * everything untouched.
 */
package info.selmevia.expenseManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Theme selection dialog listener; reloads the activity when the choice changes.
 */
final class ReloadConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int theme = AppPrefs.getInstance(activity.activityContext).getThemeIndex();
        // A stored -1 counts as position 0, so with nothing saved, picking the first item changes
        // nothing.
        if (theme == -1) theme = 0;
        ListView listView = ((AlertDialog) dialog).getListView();
        int selectedPosition = listView.getCheckedItemPosition();

        if (theme != selectedPosition) {
            Toast.makeText(activity.activityContext, activity.activityContext.getString(info.selmevia.expenseManagercn.R.string.reload_content), Toast.LENGTH_SHORT).show();

            AppPrefs prefs = AppPrefs.getInstance(activity.activityContext);
            prefs.setThemeIndex(selectedPosition);
            activity.setIntent(null);

            new ReloadWorker(this).start();
        }
    }

    MainActivity activity;

    ReloadConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
