/*
 * Dialog click handler that closes the add-transaction screen with RESULT_OK, whichever button is
 * pressed; the result is set before finish so the caller receives it.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.DialogInterface;

final class TransactionFinishListener implements DialogInterface.OnClickListener {
    private AddTransactionActivity activity;

    TransactionFinishListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
