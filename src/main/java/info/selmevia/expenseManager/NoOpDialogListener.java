/*
 * The empty onClick adds no action of its own to the button. The fragment passed to the
 * constructor is not stored.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    NoOpDialogListener(MonthFragment fragment) {

    }
}
