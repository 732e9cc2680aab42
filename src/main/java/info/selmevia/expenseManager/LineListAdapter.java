/*
 * List adapter for the month fragment's per-category expense or income totals. Rows are read
 * straight from the fragment's expenseStats or incomeStats lists, so the caller updates those
 * lists and then calls notifyDataSetChanged. A listType of -1 lets the shared
 * AppPrefs.lineListMode choose the list: 0 means expense and any other value income. A listType of
 * 0 fixes expense, and any other value fixes income. getCount and getView make the same choice, so
 * the row count matches the list that is read.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.text.NumberFormat;

import info.selmevia.expenseManagercn.R;

final class LineListAdapter extends ArrayAdapter<BalanceEntry>
{
    private MonthFragment fragment;
    private Context context;
    private int layoutResId;

    private int listType;
    private NumberFormat amountFormat;

    public LineListAdapter(MonthFragment fragment, Context context, int resource, int listType)
    {
        // The base adapter is given the expense list, but getCount and getView are overridden and
        // pick between both lists themselves.
        super(context, R.layout.line_list_row, fragment.expenseStats);
        this.fragment = fragment;
        this.amountFormat = fragment.getCurrencyFormat();
        this.listType = -1;

        this.context = context;
        // The resource argument is not used; rows always inflate line_list_row.
        this.layoutResId = R.layout.line_list_row;
        this.listType = listType;

    }

    @Override
    public int getCount()
    {
        int rowCount = 0;
        // The show-all and show-income listeners switch the shared mode between 0 and 1.
        if (listType == -1)
        {
            if (AppPrefs.lineListMode == 0)
            {
                // A null list counts as empty, so no rows are shown.
                rowCount = (fragment.expenseStats == null) ? 0 : fragment.expenseStats.size();
            }
            else
            {
                // income
                rowCount = (fragment.incomeStats == null) ? 0 : fragment.incomeStats.size();
            }
        }
        else
        {
            if (listType == 0)
            {
                rowCount = (fragment.expenseStats == null) ? 0 : fragment.expenseStats.size();
            }
            else
            {
                // income
                rowCount = (fragment.incomeStats == null) ? 0 : fragment.incomeStats.size();
            }
        }

        return rowCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LegendRowHolder viewHolder;
        if (convertView == null)
        {
            // A new row stores a LegendRowHolder as its tag, and recycled rows reuse that holder.
            convertView = View.inflate(getContext(), layoutResId, null);
            viewHolder = new LegendRowHolder(convertView);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (LegendRowHolder) convertView.getTag();
        }

        BalanceEntry entry;

        if (listType == -1)
        {
            if (AppPrefs.lineListMode == 0)
            {
                entry = fragment.expenseStats.get(position);
                // Amounts are in hundredths, so 1999 shows as 19.99.
                viewHolder.numberText.setText(amountFormat.format(entry.total / 100.0));

                // Expense totals use the theme's negative colour, and income totals the positive
                // one.
                viewHolder.numberText.setTextColor(ThemeColors.getAccountNegativeColor());
            }
            else
            {
                // income
                entry = fragment.incomeStats.get(position);
                viewHolder.numberText.setText(amountFormat.format(entry.total / 100.0));
                viewHolder.numberText.setTextColor(ThemeColors.getAccountPositiveColor());
            }
        }
        else
        {
            if (listType == 0)
            {
                entry = fragment.expenseStats.get(position);
                viewHolder.numberText.setText(amountFormat.format(entry.total / 100.0));

                viewHolder.numberText.setTextColor(ThemeColors.getAccountNegativeColor());
            }
            else
            {
                // income
                entry = fragment.incomeStats.get(position);
                viewHolder.numberText.setText(amountFormat.format(entry.total / 100.0));
                viewHolder.numberText.setTextColor(ThemeColors.getAccountPositiveColor());
            }
        }

        viewHolder.nameText.setText(entry.name);

        // entry.color must be a string Color.parseColor accepts, such as "#FF8800"; otherwise this
        // throws IllegalArgumentException.
        viewHolder.colorText.setBackgroundColor(Color.parseColor(entry.color));

        // The stored icon id is narrowed to int and mapped to a drawable resource.
        int resId = CommonUtils.getDrawableId(context, (int) entry.iconId);
        viewHolder.icon.setImageResource(resId);
        viewHolder.icon.setColorFilter(Color.parseColor(entry.color));

        return convertView;
    }

}
