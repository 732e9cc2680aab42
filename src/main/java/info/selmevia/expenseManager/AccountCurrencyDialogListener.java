/*
 * Handles a click in a single-choice dialog. The checked list position picks an entry of choices,
 * which is parsed as an integer and saved as the public holiday index. A CurrencyChangeTask is
 * started only when the saved value differs from the earlier one, and that task reaches back
 * through the activity field.
 */
package info.selmevia.expenseManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stores the selected public holiday setting and reloads data when it changed.
 */
final class AccountCurrencyDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This is read before the setter runs, so the comparison below still sees the earlier
        // value.
        int oldHolidayIndex = AppPrefs.publicHolidayIndex;
        // A checked item is required, because this position is used directly as an index into
        // choices.
        int newIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        int holidaysPlace = Integer.parseInt(choices[newIndex]);
        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.setPublicHolidayIndex(holidaysPlace);

        if (holidaysPlace != oldHolidayIndex) {
            CurrencyChangeTask task = new CurrencyChangeTask(this);
            task.execute();
        }
    }

    AccountCurrencyDialogListener(MainActivity activity, String[] choices, Context context) {
        this.activity = activity;
        this.choices = choices;
        this.context = context;
    }

    MainActivity activity;
    private final String[] choices;
    private final Context context;
}
