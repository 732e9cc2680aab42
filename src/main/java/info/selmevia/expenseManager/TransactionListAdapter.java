/*
 * Adapter for the year's transaction list with sticky month headers. Rows and headers index
 * straight into the fragment's transactions list. getView also reads the fragment's dailyTotals,
 * categoriesById, dayFormat and weekday colours, so the fragment fills these before the list
 * draws. The account is looked up at construction and again through refreshAccount, which the
 * fragment calls after reloading; the account's daily limit drives the warning icon. Amounts are
 * stored in hundredths and shown without a currency symbol, and the account's symbol appears in
 * the header instead.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import info.selmevia.expenseManagercn.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

final class TransactionListAdapter extends ArrayAdapter<Transaction> implements StickyListHeadersAdapter
{
    private TransactionListFragment fragment;
    private Context context;
    private int layoutResId;
    private Account account;
    private String accountCurrency;

    private boolean showBalance;
    private NumberFormat amountFormat;

    public TransactionListAdapter(TransactionListFragment fragment, Context context, int resource)
    {
        super(context, R.layout.transaction_list_row, fragment.transactions);
        this.fragment = fragment;

        if (fragment.accountDb == null)
        {
            fragment.accountDb = new MoneyDatabase(TransactionListFragment.context);
        }

        // A locale currency format with an empty symbol gives the locale's grouping and decimals
        // without a symbol; the casts assume getCurrencyInstance returns a DecimalFormat.
        amountFormat = NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols dfs = ((DecimalFormat) amountFormat).getDecimalFormatSymbols();
        dfs.setCurrencySymbol("");
        ((DecimalFormat) amountFormat).setDecimalFormatSymbols(dfs);
        ((DecimalFormat) amountFormat).setMaximumFractionDigits(2);

        showBalance = false;
        accountCurrency = "";
        account = null;

        this.context = context;
        this.layoutResId = R.layout.transaction_list_row;

        // refreshAccount must run before the currency lookup below, which dereferences account.
        this.refreshAccount();
        try
        {
            if (fragment.accountDb == null)
            {
                fragment.accountDb = new MoneyDatabase(this.context);
            }

            // If the account is missing or the lookup fails, the exception is caught and the
            // headers show no symbol.
            accountCurrency = fragment.accountDb.getCurrency((int) account.currencyId).symbol;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            accountCurrency = "";
        }

    }

    @Override
    public long getHeaderId(int position)
    {
        // The id is the year's digits followed by the one-based month without padding, so month 3
        // appends "3" and month 11 appends "11". Rows with equal ids share one header.
        Transaction curr = fragment.transactions.get(position);
        Date currDate = CommonUtils.parseDateTime(curr.recordDate);
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(currDate);

        String x = "" + currCal.get(Calendar.YEAR) + (currCal.get(Calendar.MONTH) + 1);
        return Long.parseLong(x);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        HeaderViewHolder holder;
        if(convertView == null)
        {
            convertView = View.inflate(getContext(), R.layout.transaction_section_header, null);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        Transaction curr = fragment.transactions.get(position);

        // The header label comes from the first row's own record date, formatted by MonthFragment.
        Date todayDate = CommonUtils.parseDateTime(curr.recordDate);
        String monthString = MonthFragment.formatDate(todayDate);

        String amountVeryShort = this.context.getString(R.string.amount_very_short);
        String balanceVeryShort = this.context.getString(R.string.balance_very_short);
        // The currency symbol found at construction is appended to the amount and balance column
        // titles.
        holder.tvAmountHeader.setText(amountVeryShort + ' ' + accountCurrency);
        holder.tvBalanceHeader.setText(balanceVeryShort +  ' ' + accountCurrency);


        holder.tvMonth.setText(monthString);

        return convertView;
    }

    public void refreshAccount()
    {
        if (fragment.accountDb == null)
        {
            fragment.accountDb = new MoneyDatabase(this.context);
        }

        // getView skips the daily-limit check whenever this leaves account null.
        account = fragment.accountDb.getAccount(fragment.accountId);
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return fragment.transactions == null ? 0 : fragment.transactions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RowViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = View.inflate(getContext(), layoutResId, null);
            viewHolder = new RowViewHolder(convertView);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (RowViewHolder) convertView.getTag();
        }

        Transaction curr = fragment.transactions.get(position);

        // runningBalance is already in whole units, because the fragment divides by 100 when
        // computing it, so it is formatted without scaling. Negatives show as their absolute value
        // in parentheses; for example, -12.5 shows as (12.50) in a two-decimal locale.
        if (curr.runningBalance >= 0)
        {
            viewHolder.tvBalance.setText(amountFormat.format(curr.runningBalance));
            viewHolder.tvBalance.setTextColor(ThemeColors.getBlackColor());
        }
        else
        {
            double dblAmount = Math.abs(curr.runningBalance);
            viewHolder.tvBalance.setText("(" + amountFormat.format(dblAmount) + ")");
            viewHolder.tvBalance.setTextColor(ThemeColors.getAccountNegativeColor());
        }

        Date currDate = CommonUtils.parseDateTime(curr.recordDate);
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(currDate);

        int currYear = currCal.get(Calendar.YEAR);
        int currMonth = currCal.get(Calendar.MONTH) + 1;
        int currDay = currCal.get(Calendar.DAY_OF_MONTH);

        int currWeekday = currCal.get(Calendar.DAY_OF_WEEK);

        // This key must match the key format buildDailyTotals uses, or no day's totals would be
        // found.
        String currKey = CommonUtils.formatCalendarDate(currCal);
        if (fragment.dailyTotals.containsKey(currKey))
        {
            AmountTotals totals = fragment.dailyTotals.get(currKey);
            // The daily limit is in whole units while expense is in hundredths, so the value is
            // divided by 100 before comparing. With a limit of 50 and expense of 5001, the warning
            // shows. No limit applies when the account lookup found nothing.
            if (account != null && account.sup2Num > 0)
            {
                double accountDailyLimit = (double)account.sup2Num;
                if ((float)totals.expense/100 > accountDailyLimit)
                {
                    viewHolder.ivLimitWarning.setColorFilter(Color.RED);
                    viewHolder.ivLimitWarning.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.ivLimitWarning.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                viewHolder.ivLimitWarning.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            viewHolder.ivLimitWarning.setVisibility(View.INVISIBLE);
        }

        // The extra indicator is hidden on every row.
        viewHolder.extraIndicator.setVisibility(View.GONE);

        int prevDay = 0;
        int prevMonth = 0;
        int prevYear = 0;

        boolean sameDay = false;
        // Only the previous row is compared, so same-day records are grouped only when they sit
        // next to each other. The first row always starts a new day.
        if (position > 0)
        {
            Transaction prev = fragment.transactions.get(position - 1);
            Date prevDate = CommonUtils.parseDateTime(prev.recordDate);
            Calendar prevCal = Calendar.getInstance();
            prevCal.setTime(prevDate);

            prevYear = prevCal.get(Calendar.YEAR);
            prevMonth = prevCal.get(Calendar.MONTH) + 1;
            prevDay = prevCal.get(Calendar.DAY_OF_MONTH);

            sameDay = prevYear == currYear && prevMonth == currMonth && prevDay == currDay;
        }

        String dayOfWeekShort = fragment.dayFormat.format(currDate);

        // Later rows of the same day hide the day number, separator and limit warning. The warning
        // therefore appears only on the day's first row.
        if (sameDay)
        {
            viewHolder.tvDay.setVisibility(View.INVISIBLE);
            viewHolder.tvWeekday.setVisibility(View.GONE);
            viewHolder.daySeparator.setVisibility(View.GONE);
            viewHolder.ivLimitWarning.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.tvDay.setVisibility(View.VISIBLE);
            // The weekday label is hidden in both branches, though its text and colour are still
            // set below.
            viewHolder.tvWeekday.setVisibility(View.GONE);

            viewHolder.daySeparator.setVisibility(View.VISIBLE);
        }

        viewHolder.tvDay.setText(String.valueOf(currDay));
        viewHolder.tvWeekday.setText(dayOfWeekShort);

        // Calendar.DAY_OF_WEEK is 1 for Sunday and 7 for Saturday; other days use black and gray.
        if (currWeekday == 1)
        { // Sunday
            viewHolder.tvDay.setTextColor(fragment.weekdayColorSunday);
            viewHolder.tvWeekday.setTextColor(fragment.weekdayColorSunday);
        }
        else if (currWeekday == 7)
        { //Saturday
            viewHolder.tvDay.setTextColor(fragment.weekdayColorSaturday);
            viewHolder.tvWeekday.setTextColor(fragment.weekdayColorSaturday);
        }
        else
        {
            viewHolder.tvDay.setTextColor(Color.BLACK);
            viewHolder.tvWeekday.setTextColor(Color.GRAY);
        }

        // Type 0 is an expense and any other type is income. The amount is unsigned in both cases
        // and scaled from hundredths, so 1250 shows as 12.50.
        if (curr.transactionTypeId == 0)
        {
            viewHolder.tvAmount.setText(amountFormat.format((double) curr.amount / 100));
            viewHolder.tvAmount.setTextColor(ThemeColors.getAccountNegativeColor());
        }
        else
        {
            viewHolder.tvAmount.setText(amountFormat.format((double) curr.amount / 100));
            viewHolder.tvAmount.setTextColor(ThemeColors.getAccountPositiveColor());
        }

        int categoryId = (int) curr.typeId;
        // The label is only set when the category is found; otherwise the row shows the record's
        // own text.
        if (fragment.categoriesById.containsKey(categoryId))
        {
            Category label = fragment.categoriesById.get(categoryId);
            // A record with an empty name falls back to its category's name.
            if (curr.name.equals(""))
            {
                viewHolder.tvDescription.setText(label.name);
            }
            else
            {
                viewHolder.tvDescription.setText(curr.name);
            }

            // tvLabel visibility is changed only on this branch.
            viewHolder.tvLabel.setVisibility(View.GONE);

        }
        else
        {
            viewHolder.tvDescription.setText(curr.name);
        }

        return convertView;
    }

}
