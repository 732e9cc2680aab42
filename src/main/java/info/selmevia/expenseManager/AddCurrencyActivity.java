package info.selmevia.expenseManager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import info.selmevia.expenseManagercn.R;

/**
 * Adds a currency, or edits the one whose "id" extra is passed: its name and symbol. Saving
 * finishes with RESULT_OK; leaving otherwise reports RESULT_CANCELED.
 */
public class AddCurrencyActivity extends ActionBarActivity {
	private Context context = this;
	private MoneyDatabase dbHelper;
	private int currencyId = -999;
	private Currency editingCurrency;
	private EditText nameEdit;
	private EditText symbolEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.applyThemeBackground(context, this);
		setResult(RESULT_CANCELED);
		currencyId = getIntent().getIntExtra("id", -999);
		setContentView(R.layout.activity_add_currency);
		nameEdit = (EditText) findViewById(R.id.txtName);
		symbolEdit = (EditText) findViewById(R.id.txtSign);
		dbHelper = new MoneyDatabase(context);
		if (currencyId != -999) {
			editingCurrency = dbHelper.getCurrency(currencyId);
			nameEdit.setText(editingCurrency.name);
			symbolEdit.setText(editingCurrency.symbol);
		}
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		setTitle(context.getString(R.string.currency));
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
			Currency currency = editingCurrency;
			if (currency == null) {
				currency = new Currency();
				currency.decimalPlaces = 2;
				currency.currencyFormat = "S 0";
				currency.orderNum = dbHelper.getCurrencyCount();
				currency.description = "";
				currency.exrate = "";
			}
			currency.name = name;
			currency.symbol = symbolEdit.getText().toString().trim();
			if (editingCurrency == null) {
				dbHelper.insertCurrency(currency);
			} else {
				dbHelper.updateCurrency(currency);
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
