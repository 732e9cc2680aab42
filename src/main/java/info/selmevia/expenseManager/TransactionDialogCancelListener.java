/*
 * Dialog click handler for the add-transaction screen whose click does nothing, whichever button
 * is pressed.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class TransactionDialogCancelListener implements DialogInterface.OnClickListener {
    TransactionDialogCancelListener(AddTransactionActivity activity) {
        super();
    }

    public final void onClick(DialogInterface dialog, int which) {

    }
}
