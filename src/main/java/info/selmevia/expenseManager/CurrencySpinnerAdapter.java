/*
 * Feeds currencies to a spinner, showing each currency's name and symbol. The dropdown list reuses
 * getView, so open and closed rows share one layout and one recycling path, with the views cached
 * in a holder stored as the row's tag.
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

public final class CurrencySpinnerAdapter extends ArrayAdapter<Currency> {

    private Context context;
    private int layoutResId;
    private List<Currency> currencies;

    /**
     * data must hold Currency objects; it is given to ArrayAdapter and also kept for getView, so
     * both read the same list.
     */
    public CurrencySpinnerAdapter(AddAccountActivity activity, Context context, int layoutResourceId, List data) {
        super(context, R.layout.currency_spinner_row, data);
        this.layoutResId = R.layout.currency_spinner_row;
        this.context = context;
        this.currencies = data;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CurrencyRowHolder2 holder = null;
        View v;
        if (convertView == null) {
            // The context must be an Activity for this cast to succeed; any other Context throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            v = inflater.inflate(this.layoutResId, parent, false);
            holder = new CurrencyRowHolder2();
            holder.nameView = (TextView) v.findViewById(R.id.txtName);
            holder.signView = (TextView) v.findViewById(R.id.txtSign);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (CurrencyRowHolder2) convertView.getTag();
        }

        Currency currency = this.currencies.get(position);
        holder.nameView.setText(currency.name);
        holder.signView.setText(currency.symbol);

        return v;
    }
}
