/*
 * Closes the reminder dialog without saving, so the stored reminder time stays unchanged.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class ReminderCancelListener implements DialogInterface.OnClickListener {

    ReminderCancelListener(final ReminderDialog fragment) {
        // do nothing
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

}
