/*
 * Dialog button handler whose click performs no action; its constructor ignores the fragment
 * argument.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener
{
    CancelListener(TransactionListFragment fragment)
    {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {

    }
}
