/*
 * Builds the rows of the account list, each showing the account name, its currency name, the
 * current balance formatted with that currency's symbol, and a main-account label. Rows come from
 * the activity's accounts list, which is read again at every call. A recycled row reuses the
 * holder cached in its tag, so view lookups happen only when a row is first inflated.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

final class AccountListAdapter2 extends ArrayAdapter<Account> {
    private Context context;
    private AccountListActivity activity;
    private int rowLayout;

    public AccountListAdapter2(AccountListActivity activity, Context context, int layoutResourceId) {
        super(context, R.layout.account_list_row, activity.accounts);
        this.activity = activity;
        this.context = context;
        this.rowLayout = R.layout.account_list_row;
    }

    public final int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return this.activity.accounts == null ? 0 : this.activity.accounts.size();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountRowHolder2 holder = null;
        if (convertView == null) {
            convertView = View.inflate(this.getContext(), this.rowLayout, null);
            holder = new AccountRowHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AccountRowHolder2) convertView.getTag();
        }
        Account account = this.activity.accounts.get(position);
        // A name made only of spaces counts as blank and shows the no-name text; the name itself
        // must be non-null.
        if (account.name.trim().equals("")) {
            holder.nameView.setText(this.context.getString(R.string.no_name));
        } else {
            holder.nameView.setText(account.name);
        }
        // The currency and amount views are only filled when the account's currency is found.
        Currency currency = this.activity.findCurrency(account.currencyId);
        if (currency != null) {
            holder.currencyView.setText(currency.name);
            double accountBalance = BalanceUtils.getAccountBalance(this.context, account.id);
            TextView txtAmount = holder.amountView;
            String symbol = currency.symbol;
            // Only the magnitude is formatted; the sign is shown below by color and parentheses.
            double amt = Math.abs(accountBalance);
            NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();
            // The default-locale currency format is cast to DecimalFormat so its symbol can be
            // replaced by the account currency's own symbol.
            DecimalFormatSymbols formatSymbols = ((DecimalFormat) moneyFormat).getDecimalFormatSymbols();
            formatSymbols.setCurrencySymbol(symbol);
            ((DecimalFormat) moneyFormat).setDecimalFormatSymbols(formatSymbols);
            ((DecimalFormat) moneyFormat).setMaximumFractionDigits(2);
            String amtStr = moneyFormat.format(amt);

            // Example: a balance of -1234.5 with symbol $ under a US-style locale shows
            // ($1,234.50) in the negative color; a zero balance counts as non-negative.
            if (accountBalance < 0) {
                txtAmount.setTextColor(ThemeColors.getAccountNegativeColor());
                txtAmount.setText("(" + amtStr + ")");
            } else {
                txtAmount.setTextColor(ThemeColors.getBlackColor());
                txtAmount.setText(amtStr);
            }
        }
        // A value of 1 marks the main account; any other value clears the label, so a recycled row
        // does not keep an old one.
        if (account.sup1Num == 1) {
            holder.mainAccountView.setText("(" + this.context.getString(R.string.main_account) + ")");
        } else {
            holder.mainAccountView.setText("");
        }
        return convertView;
    }
}
