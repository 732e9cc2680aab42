package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import info.selmevia.expenseManagercn.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * The sliding panel's list: the selected account's transactions with their running balance,
 * under sticky month headers. A tap opens a transaction for editing; a long press offers to
 * delete it.
 */
public class BalanceListActivity extends Fragment {
	static Context context;
	MoneyDatabase db;
	List<Transaction> transactionList = new ArrayList<Transaction>();
	Hashtable<Integer, Category> categoryMap = new Hashtable<Integer, Category>();
	Hashtable<String, AmountTotals> dailyTotals = new Hashtable<String, AmountTotals>();
	int sundayColor;
	int saturdayColor;
	SimpleDateFormat weekdayFormat;
	private BalanceListAdapter adapter;
	private PopupMenu popupMenu;

	public static BalanceListActivity newInstance() {
		return new BalanceListActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_balance_list, container, false);
		weekdayFormat = new SimpleDateFormat("E", Locale.getDefault());
		sundayColor = ThemeColors.getRedColor();
		saturdayColor = ThemeColors.getGreenColor();
		db = new MoneyDatabase(context);
		for (Category category : db.getAllTypes()) {
			categoryMap.put(category.id, category);
		}
		reload();
		StickyListHeadersListView listView = (StickyListHeadersListView) rootView.findViewById(R.id.lvMain);
		listView.setEmptyView(rootView.findViewById(R.id.emptyView));
		adapter = new BalanceListAdapter(this, context, R.layout.balance_list_row);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BalanceListItemClickListener(this));
		listView.setOnItemLongClickListener(new BalanceListItemLongClickListener(this));
		return rootView;
	}

	/** Loads the selected account's transactions and computes each one's running balance. */
	final void reload() {
		Account account = db.getSelectedAccount();
		List<Transaction> list = db.getTransactionsByAccount(account.id);
		Hashtable<String, AmountTotals> totals = new Hashtable<String, AmountTotals>();
		double balance = 0;
		for (Transaction t : list) {
			balance += (t.transactionTypeId == 0 ? -t.amount : t.amount) / 100.0;
			t.runningBalance = balance;
			Calendar day = Calendar.getInstance();
			day.setTime(CommonUtils.parseDateTime(t.recordDate));
			String key = CommonUtils.formatCalendarDate(day);
			AmountTotals dayTotals = totals.get(key);
			if (dayTotals == null) {
				dayTotals = new AmountTotals();
				totals.put(key, dayTotals);
			}
			if (t.transactionTypeId == 0) {
				dayTotals.expense += t.amount;
			} else {
				dayTotals.income += t.amount;
			}
		}
		transactionList.clear();
		transactionList.addAll(list);
		dailyTotals = totals;
		if (adapter != null) {
			adapter.reloadAccount();
			adapter.notifyDataSetChanged();
		}
	}

	final NumberFormat getNumberFormat() {
		Currency currency = db.getCurrency((int) db.getSelectedAccount().currencyId);
		NumberFormat format = NumberFormat.getCurrencyInstance();
		DecimalFormatSymbols symbols = ((DecimalFormat) format).getDecimalFormatSymbols();
		symbols.setCurrencySymbol(currency.symbol);
		((DecimalFormat) format).setDecimalFormatSymbols(symbols);
		((DecimalFormat) format).setMaximumFractionDigits(2);
		return format;
	}

	final void onItemClick(int position) {
		Intent intent = new Intent(context, AddTransactionActivity.class);
		intent.putExtra("id", transactionList.get(position).id);
		getActivity().startActivityForResult(intent, 3);
	}

	final void onItemLongClick(View view, int position) {
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
		popupMenu = new PopupMenu(context, view);
		popupMenu.getMenuInflater().inflate(R.menu.popup_balance_row, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new BalanceListMenuItemClickListener(this, position));
		popupMenu.show();
	}

	final void onContextCommand(int position) {
		CommonUtils.showConfirmDialog(context, getString(R.string.confirm_delete_transaction),
				getString(R.string.confirm_delete_transaction_desc), getString(R.string.ok),
				getString(R.string.cancel), new BalanceDeleteClickListener(this, position),
				new BalanceNoOpClickListener(this));
	}

	/** After a delete: the list is reloaded and the main screen refreshes its data. */
	final void onDeleted(int requestCode, Intent data) {
		reload();
		((MainActivity) getActivity()).onActivityResult(3, Activity.RESULT_OK, data);
	}
}
