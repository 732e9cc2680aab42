/*
 * Fragment that lists one account's transactions for one year, chosen from its account id and year
 * arguments. onCreateView loads transactions, categories and currencies from MoneyDatabase, then
 * computes each row's running balance and the per-day totals. It fills the lookup tables and
 * finally creates the adapter and row listeners. reloadTransactions repeats the load and
 * computations after a change. The adapter and listeners read this fragment's package-visible
 * fields directly, and several classes use the static context, which is set only in onCreateView.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import info.selmevia.expenseManagercn.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class TransactionListFragment extends Fragment
{
    int weekdayColorSunday;
    int weekdayColorSaturday;

    /**
     * Static, and assigned the activity in onCreateView. Listeners, the adapter and lazy database
     * creation all read it, so they rely on the view having been created.
     */
    static Context context;

    private View rootView;

    private StickyListHeadersListView listView;
    private TextView emptyView;


    /**
     * Stays 0 when no arguments are given.
     */
    int accountId = 0;


    MoneyDatabase accountDb;
    private List<Currency> currencies;
    private List<Category> categories;
    private Hashtable<Integer, Currency> currenciesById;
    Hashtable<Integer, Category> categoriesById;
    PopupMenu popupMenu;
    /**
     * Per-day totals in hundredths, keyed by CommonUtils.formatCalendarDate and rebuilt by
     * buildDailyTotals.
     */
    Hashtable<String, AmountTotals> dailyTotals;

    TransactionListAdapter adapter;
    SimpleDateFormat dayFormat;

    /**
     * Replaced on each load; the adapter and listeners index into whichever list is current.
     */
    List<Transaction> transactions;

    /**
     * Opening balance, in whole units, on the start date used for the running balances.
     */
    double balance;


    public TransactionListFragment()
    {
        transactions = new ArrayList<Transaction>();

        currencies = new ArrayList<Currency>();
        categories = new ArrayList<Category>();
        currenciesById = new Hashtable<Integer, Currency>();
        categoriesById = new Hashtable<Integer, Category>();
        dailyTotals = new Hashtable<String, AmountTotals>();

        weekdayColorSunday = 0;
        weekdayColorSaturday = 0;

        // The year defaults to the current one unless onCreate finds arguments.
        year = Calendar.getInstance().get(Calendar.YEAR);

    }

    /**
     * Arguments are stored under "accountIdfk" and "year", the keys onCreate reads back.
     */
    public static TransactionListFragment newInstance(int accountId, int year)
    {

        TransactionListFragment fragment = new TransactionListFragment();
        Bundle args = new Bundle();

        args.putInt("accountIdfk", accountId);
        args.putInt("year", year);

        fragment.setArguments(args);
        return fragment;
    }


    private int year;

    /**
     * Balances build up in list order from the balance on minDate. Each expense (type 0) is
     * subtracted and every other type added, after dividing by 100. For example, an opening 100.0,
     * then an expense of 2550 and an income of 1000, gives 74.5 and 84.5.
     */
    private void recalculateBalances(Calendar minDate, Account account)
    {
        balance = BalanceUtils.getBalanceOnDate(context, minDate, accountId);
        double amount;

        double runningBalance = balance;
        Transaction curr;


        for (int i = 0; i != transactions.size(); i++)
        {
            curr = transactions.get(i);
            if (curr.transactionTypeId == 0)
            {
                amount = (double)curr.amount / 100;
                runningBalance -= amount;
            }
            else
            {
                amount = (double)curr.amount / 100;
                runningBalance += amount;

            }
            curr.runningBalance = runningBalance;
        }

    }

    /**
     * Each transaction is grouped by day key, and the day's expense, income and net (income minus
     * expense) are summed in hundredths. A new table is made on each call, so days no longer
     * present drop out. A record whose processing throws is skipped and its stack trace printed.
     * For example, expenses of 500 and 300 and an income of 1000 on one day give expense 800,
     * income 1000 and net 200.
     */
    final void buildDailyTotals()
    {
        this.dailyTotals = new Hashtable<String, AmountTotals>();
        String key = "";
        AmountTotals totals;

        for (int i = 0; i != transactions.size(); i++)
        {
            Transaction curr = transactions.get(i);

            String x = curr.recordDate;
            try
            {
                Date currDate = CommonUtils.parseDateTime(x);
                Calendar currCal = Calendar.getInstance();
                currCal.setTime(currDate);

                key = CommonUtils.formatCalendarDate(currCal);

                if (!dailyTotals.containsKey(key))
                {
                    totals = new AmountTotals();
                    this.dailyTotals.put(key, totals);
                }
                else
                {
                    totals = this.dailyTotals.get(key);
                }

                if (curr.transactionTypeId == 0)
                {
                    totals.net -= curr.amount;
                    totals.expense += curr.amount;
                }
                else
                {
                    totals.net += curr.amount;
                    totals.income += curr.amount;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // Reloads the account's transactions and refreshes balances, daily totals and the list
    void reloadTransactions()
    {
        // Lazy database creation needs the static context, which is set in onCreateView.
        if (this.accountDb == null)
        {
            this.accountDb = new MoneyDatabase(context);
        }

        this.transactions = this.accountDb.getTransactionsByAccountAndYear(this.accountId, this.year);

        // With no transactions, the balance resets and the daily totals are emptied. The other
        // branch needs at least one record to read the first date.
        if (this.transactions.size() > 0)
        {
            Date firstTransactionDate = CommonUtils.parseDateTime(this.transactions.get(0).recordDate);
            Date lastTransactionDate = CommonUtils.parseDateTime(this.transactions.get(this.transactions.size() - 1).recordDate);

            // subtract a day from the starting day because the first day's change needs to be factored in
            Calendar c = Calendar.getInstance();
            c.setTime(firstTransactionDate);
            c.add(Calendar.DATE, -1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.clear(Calendar.MILLISECOND);

            Calendar c2 = Calendar.getInstance();
            c2.setTime(lastTransactionDate);

            Account account = this.accountDb.getAccount(this.accountId);

            recalculateBalances(c, account);
            buildDailyTotals();
        }
        else
        {
            this.balance = 0;

            this.dailyTotals.clear();
        }

        // The adapter exists only after onCreateView; when present, it re-reads the account for
        // its daily limit and then redraws.
        if (this.adapter != null)
        {
            this.adapter.refreshAccount();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, accountId stays 0 and year stays the current year.
        if (getArguments() != null)
        {
            this.accountId = getArguments().getInt("accountIdfk");
            this.year = getArguments().getInt("year");

        }

        // Pattern "E" gives the short weekday name in the device locale for the adapter's weekday
        // label.
        dayFormat = new SimpleDateFormat("E", Locale.getDefault());

        weekdayColorSaturday = ThemeColors.getGreenColor();
        weekdayColorSunday = ThemeColors.getRedColor();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // This must be set before the database and adapter are created below, since both read the
        // static context.
        context = getActivity();
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tranaction_list, container, false);

        if (this.accountDb == null)
        {
            this.accountDb = new MoneyDatabase(context);
        }

        transactions = this.accountDb.getTransactionsByAccountAndYear(accountId, year);
        this.accountDb.getAllAccounts();
        currencies = this.accountDb.getAllCurrencies();
        categories = this.accountDb.getAllTypes();

        // This repeats the computation in reloadTransactions; the start date is midnight of the
        // day before the first record.
        if (transactions.size() > 0)
        {
            Date firstTransactionDate = CommonUtils.parseDateTime(transactions.get(0).recordDate);
            Date lastTransactionDate = CommonUtils.parseDateTime(transactions.get(transactions.size() - 1).recordDate);

            // subtract a day from the starting day because the first day's change needs to be factored in
            Calendar c = Calendar.getInstance();
            c.setTime(firstTransactionDate);
            c.add(Calendar.DATE, -1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.clear(Calendar.MILLISECOND);

            Calendar c2 = Calendar.getInstance();
            c2.setTime(lastTransactionDate);

            Account account = accountDb.getAccount(accountId);

            recalculateBalances(c, account);
            buildDailyTotals();
        }
        else
        {
            balance = 0;

            if (this.dailyTotals != null)
            {
                this.dailyTotals.clear();
            }
        }

        // These lookup tables must be filled before the adapter is created, since getView reads
        // categoriesById.
        Category category;
        for (int i = 0; i != categories.size(); i++)
        {
            category = categories.get(i);
            categoriesById.put(category.id, category);
        }
        Currency currency;
        // Currencies are indexed by id the same way.
        for (int i = 0; i != currencies.size(); i++)
        {
            currency = currencies.get(i);
            currenciesById.put(currency.id, currency);
        }

        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.lvMain);
        // The empty view shows whenever the adapter reports zero rows.
        listView.setEmptyView(emptyView);

        // The adapter reads transactions, dailyTotals and categoriesById from this fragment, and
        // all three are filled by this point.
        adapter = new TransactionListAdapter(this, context, R.layout.transaction_list_row);

        listView.setAdapter(adapter);

        // A tap opens the editor for a row, and a long press shows the row's delete menu.
        ItemClickListener onItemClickListener = new ItemClickListener(this);

        listView.setOnItemClickListener(onItemClickListener);

        ItemLongClickListener onItemLongClickListener = new ItemLongClickListener(this);

        listView.setOnItemLongClickListener(onItemLongClickListener);

        return rootView;
    }
}
