/*
 * The empty onClick adds no action of its own to the button. The activity passed to the
 * constructor is ignored and not kept.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    EmptyDialogListener(MainActivity activity) {

    }
}
