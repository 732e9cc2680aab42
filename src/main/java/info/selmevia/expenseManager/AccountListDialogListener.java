/*
 * Dialog click handler for the account list screen whose click does nothing, whichever button is
 * pressed.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class AccountListDialogListener implements DialogInterface.OnClickListener {

    AccountListDialogListener(AccountListActivity activity) {
        super();
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
