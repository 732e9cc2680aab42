/*
 * Caches the text views of one account list row so a recycled row needs no repeated view lookups.
 * Each view is looked up by id once, when the row is first inflated, and the holder is then stored
 * as the row's tag.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class AccountRowHolder2 {
    TextView mainAccountView;
    public TextView nameView;
    public TextView currencyView;
    public TextView amountView;

    public AccountRowHolder2(View vItem) {
        this.nameView = (TextView) vItem.findViewById(R.id.tvName);
        this.currencyView = (TextView) vItem.findViewById(R.id.tvCurrency);
        vItem.findViewById(R.id.tvIncludeInBalance);
        this.mainAccountView = (TextView) vItem.findViewById(R.id.tvIsMainAccount);
        this.amountView = (TextView) vItem.findViewById(R.id.tvAmount);
    }
}
