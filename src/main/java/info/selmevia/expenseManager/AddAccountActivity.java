package info.selmevia.expenseManager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import info.selmevia.expenseManagercn.R;

import java.util.List;
import java.util.Locale;

/**
 * Edits the account whose "id" extra is passed, or adds a new one when no id is passed: name,
 * currency, and the day and month budgets in whole currency units (0 means none), kept in the
 * account's sup2Num and sup3Num. Saving reports RESULT_OK. The first-launch setup ("bfirst")
 * that is left without saving reports 9998, so the main screen still refreshes.
 */
public class AddAccountActivity extends ActionBarActivity {
	static final int RESULT_SETUP_SKIPPED = 9998;
	private Context context = this;
	private MoneyDatabase dbHelper;
	private Account account;
	private List<Currency> currencies;
	private EditText nameEdit;
	private Spinner currencySpinner;
	EditText dayBudgetEdit;
	EditText monthBudgetEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.applyThemeBackground(context, this);
		boolean firstSetup = getIntent().getBooleanExtra("bfirst", false);
		setResult(firstSetup ? RESULT_SETUP_SKIPPED : RESULT_CANCELED);
		setContentView(R.layout.activity_add_account);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(context.getString(firstSetup ? R.string.please_config_account_info : R.string.action_account));

		dbHelper = new MoneyDatabase(context);
		account = dbHelper.getAccount(getIntent().getIntExtra("id", 0));
		if (account == null) {
			// A new account starts empty, in the currency the seed account gets for this locale.
			account = new Account(0, "", "", "", 0, MoneyDatabase.getCurrencyIdForLocale(Locale.getDefault()), "", 0, "", "", 0, 0, 0, 0, "", "", "", null, null);
		}
		currencies = dbHelper.getAllCurrencies();

		nameEdit = (EditText) findViewById(R.id.txtName);
		currencySpinner = (Spinner) findViewById(R.id.spinnerCurrency);
		dayBudgetEdit = (EditText) findViewById(R.id.txtDayBudget);
		monthBudgetEdit = (EditText) findViewById(R.id.txtMonthBudget);

		currencySpinner.setAdapter(new CurrencySpinnerAdapter(this, context, R.layout.currency_spinner_row, currencies));
		currencySpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
		nameEdit.setText(account.name);
		for (int i = 0; i < currencies.size(); i++) {
			if (currencies.get(i).id == account.currencyId) {
				currencySpinner.setSelection(i);
			}
		}
		dayBudgetEdit.setText(String.valueOf(account.sup2Num));
		monthBudgetEdit.setText(String.valueOf(account.sup3Num));
		dayBudgetEdit.addTextChangedListener(new AccountNameWatcher(this));
		monthBudgetEdit.addTextChangedListener(new AccountCodeWatcher(this));
	}

	/** Marks a budget that is not a whole number; an empty field counts as no budget. */
	final void onBudgetInputChanged(EditText budgetEdit) {
		String text = budgetEdit.getText().toString().trim();
		if (!text.equals("") && !text.matches("\\d{1,12}")) {
			budgetEdit.setError(context.getString(R.string.please_enter_amount));
		} else {
			budgetEdit.setError(null);
		}
	}

	private static long budgetValue(EditText budgetEdit) {
		String text = budgetEdit.getText().toString().trim();
		return text.equals("") ? 0 : Long.parseLong(text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.type, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_save) {
			String name = nameEdit.getText().toString().trim();
			if (name.equals("")) {
				nameEdit.requestFocus();
				nameEdit.setError(context.getString(R.string.please_enter_name));
				return true;
			}
			if (dayBudgetEdit.getError() != null || monthBudgetEdit.getError() != null) {
				return true;
			}
			account.name = name;
			account.currencyId = currencies.get(currencySpinner.getSelectedItemPosition()).id;
			account.sup2Num = budgetValue(dayBudgetEdit);
			account.sup3Num = budgetValue(monthBudgetEdit);
			if (account.id == 0) {
				dbHelper.insertAccount(account);
			} else {
				dbHelper.updateAccount(account);
			}
			setResult(RESULT_OK);
			finish();
			return true;
		} else if (id == android.R.id.home || id == R.id.action_cancel) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
