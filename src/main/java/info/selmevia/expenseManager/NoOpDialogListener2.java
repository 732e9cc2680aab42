package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Does nothing; the dialog just closes when it is clicked.
 */
final class NoOpDialogListener2 implements DialogInterface.OnClickListener
{
    NoOpDialogListener2(MonthFragment monthFragment)
    {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {

    }
}
