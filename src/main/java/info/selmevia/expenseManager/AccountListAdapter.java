/*
 * Builds the rows of the account list straight from activity.accountList, reusing row views
 * through an AccountRowHolder kept in each view's tag. Each row shows the account name or a
 * no-name placeholder, the currency found by id in activity.currencyList, and the balance
 * formatted with that currency's symbol. It also shows a main-account marker and a more button
 * that opens the account popup. Because the adapter reads the activity's list directly, the count
 * and the rows follow whatever that list holds at draw time.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * List adapter for the accounts in the navigation drawer.
 */
final class AccountListAdapter extends ArrayAdapter<Account> {
    public AccountListAdapter(MainActivity activity, Context context, int resource) {
        // The superclass receives the activity's own list object, so changes to
        // activity.accountList are what the adapter sees.
        super(context, info.selmevia.expenseManagercn.R.layout.account_drawer_list_row, activity.accountList);
        this.activity = activity;
        this.context = context;
        layoutId = info.selmevia.expenseManagercn.R.layout.account_drawer_list_row;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AccountRowHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and given a
        // new holder. Otherwise the holder stored in the tag is reused, which avoids repeated
        // findViewById calls.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutId, null);

            holder = new AccountRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (AccountRowHolder) row.getTag();
        }

        Account account = activity.accountList.get(position);

        // A name that is empty or only whitespace, such as "  ", is shown as the no_name string
        // instead.
        if (account.name.trim().equals("")) {
            holder.nameView.setText(context.getString(info.selmevia.expenseManagercn.R.string.no_name));
        } else {
            holder.nameView.setText(account.name);
        }
        Currency currency = findCurrencyById(account.currencyId);

        // When no currency matches the account's currencyId, the currency, balance, marker and
        // more button are not set for this row.
        if (currency != null) {
            holder.currencyView.setText(currency.name);

            setBgBalanceBasedOnTransactions(account.id, holder.amountView, currency.symbol);

            // A sup1Num of 1 marks the main account. Any other value clears the label, so a
            // recycled row does not keep it.
            if (account.sup1Num == 1) {
                holder.mainAccountView.setText("(" + context.getString(info.selmevia.expenseManagercn.R.string.main_account) + ")");
            } else {
                holder.mainAccountView.setText("");
            }

            // The account is stored in the button's tag so that AccountMoreClickListener can read
            // it back on click.
            holder.moreButton.setTag(account);
            holder.moreButton.setOnClickListener(new AccountMoreClickListener(this));
        }
        return row;
    }

    @Override
    public int getCount() {
        // Returns 0 instead of failing while the activity's list is still null.
        return activity.accountList == null ? 0 : activity.accountList.size();
    }

    MainActivity activity;
    private Context context;
    private int layoutId;

    /**
     * Does a linear search of activity.currencyList for the first entry with the given id. It
     * returns null when none matches or when the list access throws, for example if currencyList
     * is null.
     */
    private Currency findCurrencyById(long id) {
        Currency row = null;

        try {
            for (int i = 0; i != activity.currencyList.size(); i++) {
                Currency entry = activity.currencyList.get(i);
                if (entry.id == id) {
                    row = entry;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return row;
    }

    private void setBgBalanceBasedOnTransactions(int accountId, TextView textView, String symbol) {
        double accountBalance = BalanceUtils.getAccountBalance(context, accountId);

        // The sign is dropped here and shown instead by colour and parentheses: a balance of -12.5
        // is formatted from 12.5, then wrapped in parentheses and given the negative colour.
        double absBalance = Math.abs(accountBalance);
        // The default-locale currency format is kept, but its symbol is replaced by the account
        // currency's symbol and at most two decimals are shown. The cast assumes the returned
        // NumberFormat is a DecimalFormat.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol(symbol);
        ((DecimalFormat) formatter).setDecimalFormatSymbols(decimalFormatSymbols);
        ((DecimalFormat) formatter).setMaximumFractionDigits(2);
        String amountString = formatter.format(absBalance);

        // Negative balances are shown in parentheses
        if (accountBalance < 0) {
            textView.setTextColor(ThemeColors.getAccountNegativeColor());
            textView.setText("(" + amountString + ")");
        } else {
            textView.setTextColor(ThemeColors.getBlackColor());
            textView.setText(amountString);
        }
    }
}
