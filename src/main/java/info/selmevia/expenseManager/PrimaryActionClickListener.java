/*
 * Any click opens the fragment's date picker, whichever view it is attached to.
 * SecondaryActionClickListener does exactly the same.
 */
package info.selmevia.expenseManager;

import android.view.View;

/**
 * Opens the date picker on click.
 */
final class PrimaryActionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        fragment.showDatePicker();
    }

    private MonthFragment fragment;

    PrimaryActionClickListener(MonthFragment fragment) {
        this.fragment = fragment;
    }
}
