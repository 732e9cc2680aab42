/*
 * Feeds accounts to a spinner on the add-transaction screen. The closed spinner uses one row
 * layout and shows the account name only, while the open list uses a dropdown layout showing both
 * the name and the currency label supplied by the activity. Both methods reuse a recycled row
 * through the holder kept in its tag, or inflate a new row and cache its views.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

import java.util.List;

public final class AccountSpinnerAdapter extends ArrayAdapter<Account> {

    private AddTransactionActivity activity;
    private Context context;
    private int layoutResId;
    private List<Account> accounts;

    /**
     * data must hold Account objects; it is given to ArrayAdapter and also kept for both view
     * methods, so all of them read one list.
     */
    public AccountSpinnerAdapter(AddTransactionActivity activity, Context context, int layoutResourceId, List data) {
        super(context, R.layout.account_spinner_row, data);
        this.activity = activity;
        this.layoutResId = R.layout.account_spinner_row;
        this.context = context;
        this.accounts = data;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        AccountSpinnerRowHolder holder = null;
        View v;
        if (convertView == null) {
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent.
            v = inflater.inflate(R.layout.account_spinner_row_dropdown, parent, false);
            holder = new AccountSpinnerRowHolder();
            holder.nameView = (TextView) v.findViewById(R.id.tvName);
            holder.currencyView = (TextView) v.findViewById(R.id.tvCurrency);
            v.setTag(holder);
        } else {
            v = convertView;
            // The tag is read back as the holder, so a recycled view must have been built by this
            // adapter.
            holder = (AccountSpinnerRowHolder) convertView.getTag();
        }
        Account account = this.accounts.get(position);
        holder.nameView.setText(account.name);
        holder.currencyView.setText(activity.getCurrencyLabel(account.currencyId));
        return v;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountSpinnerRowHolder holder = null;
        View v;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            v = inflater.inflate(this.layoutResId, parent, false);
            holder = new AccountSpinnerRowHolder();
            holder.nameView = (TextView) v.findViewById(R.id.tvName);
            holder.currencyView = (TextView) v.findViewById(R.id.tvCurrency);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (AccountSpinnerRowHolder) convertView.getTag();
        }
        Account account = this.accounts.get(position);
        holder.nameView.setText(account.name);
        holder.currencyView.setText(activity.getCurrencyLabel(account.currencyId));
        // The currency label is filled and then hidden, so the selected-item view shows only the
        // name.
        holder.currencyView.setVisibility(View.GONE);
        return v;
    }
}
