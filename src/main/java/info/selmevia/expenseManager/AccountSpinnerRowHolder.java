/*
 * Holds the name and currency views of one account spinner row.
 */
package info.selmevia.expenseManager;

import android.widget.TextView;

final class AccountSpinnerRowHolder {
    TextView nameView;
    TextView currencyView;

    AccountSpinnerRowHolder() {
        super();
    }
}
