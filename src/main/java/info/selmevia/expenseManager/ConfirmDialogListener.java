package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Resets the account data when the button is pressed.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Resets the data without a further check; whichever button this listener is attached to
        // triggers it.
        MainActivity.exportTransactionsCsv(activity);
    }

    private MainActivity activity;

    ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
