/*
 * Caches the views of one account row, each looked up once by id when the row is inflated, so
 * AccountListAdapter can refill recycled rows without searching the view tree again. A field is
 * null if the row has no view with that id.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AccountRowHolder {
    public TextView nameView;
    public TextView currencyView;
    TextView mainAccountView;
    public TextView amountView;
    ImageView moreButton;

    public AccountRowHolder(View row) {
        nameView = (TextView) row.findViewById(info.selmevia.expenseManagercn.R.id.tvName);
        currencyView = (TextView) row.findViewById(info.selmevia.expenseManagercn.R.id.tvCurrency);
        mainAccountView = (TextView) row.findViewById(info.selmevia.expenseManagercn.R.id.tvIsMainAccount);
        amountView = (TextView) row.findViewById(info.selmevia.expenseManagercn.R.id.tvAmount);
        moreButton = (ImageView) row.findViewById(info.selmevia.expenseManagercn.R.id.ivMore);
    }
}
