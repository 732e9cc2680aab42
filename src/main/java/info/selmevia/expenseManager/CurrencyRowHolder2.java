/*
 * Holds the name and symbol views of one currency spinner row.
 */
package info.selmevia.expenseManager;

import android.widget.TextView;

final class CurrencyRowHolder2 {
    TextView nameView;
    TextView signView;

    CurrencyRowHolder2() {
        super();
    }
}
