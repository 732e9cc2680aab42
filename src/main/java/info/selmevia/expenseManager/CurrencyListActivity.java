/*
 * Shows the currencies from MoneyDatabase in a ListView through CurrencyListAdapter, with an empty
 * view when the list has none. Adding and editing both start AddCurrencyActivity with request code
 * 0, and a RESULT_OK reply reloads the list. The static helpers take the activity as a parameter,
 * and every listener created here is constructed with that activity. This activity's own result
 * starts as RESULT_CANCELED and becomes RESULT_OK after any change.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lock.AppLockManager;

import info.selmevia.expenseManagercn.R;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListActivity extends ActionBarActivity {

    static String[] themeBgColors = null;
    private CurrencyListAdapter adapter;
    private ListView listView;
    Context context = this;
    PopupMenu popupMenu;
    List<Currency> currencies = new ArrayList<Currency>();
    MoneyDatabase database;

    /**
     * Passes the row's database id as the "id" extra. If the position is invalid, the exception is
     * only logged and nothing opens.
     */
    static void editCurrency(CurrencyListActivity activity, int position) {
        try {
            int id = activity.currencies.get(position).id;
            Intent intent = new Intent();
            intent.setClass(activity.context, AddCurrencyActivity.class);
            intent.putExtra("id", id);
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any popup still showing is dismissed first, so at most one is open at a time. The click
     * listener is tied to the row position.
     */
    static void showCurrencyPopupMenu(CurrencyListActivity activity, View view, int position) {
        if (activity.popupMenu != null) {
            activity.popupMenu.dismiss();
        }
        activity.popupMenu = new PopupMenu(activity.context, view);
        activity.popupMenu.getMenuInflater().inflate(R.menu.popup_currency_row, activity.popupMenu.getMenu());
        activity.popupMenu.setOnMenuItemClickListener(new CurrencyListMenuItemClickListener(activity, position));
        activity.popupMenu.show();
    }

    /**
     * Replaces currencies with a fresh query and notifies the adapter; this method does not hand
     * the new list to the adapter.
     */
    final void reloadCurrencies() {

        currencies = database.getAllCurrencies();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    static void confirmDeleteCurrency(CurrencyListActivity activity, int position) {
        String title = activity.context.getString(R.string.delete_currency);
        String msg = activity.context.getString(R.string.delete_currency_desc);
        String okText = activity.context.getString(R.string.ok);
        String cancelText = activity.context.getString(R.string.cancel);
        CurrencyListDeleteClickListener okListener = new CurrencyListDeleteClickListener(activity, position);
        CurrencyListNoOpClickListener cancelListener = new CurrencyListNoOpClickListener(activity);
        CommonUtils.showConfirmDialog(activity.context, title, msg, okText, cancelText, okListener, cancelListener);
    }

    /**
     * Creates the database if it has not been set yet. position must be a valid index into
     * currencies. A currency with a nonzero usage count is kept and a toast is shown; only a
     * successful delete reloads the list and sets RESULT_OK.
     */
    static void deleteCurrency(CurrencyListActivity activity, int position) {
        if (activity.database == null) {
            activity.database = new MoneyDatabase(activity.context);
        }
        if (activity.currencies != null) {
            Currency currency = activity.currencies.get(position);
            // a currency can only be deleted when nothing uses it
            if (activity.database.countAccountsByCurrency(currency.id) == 0) {
                activity.database.deleteCurrency(currency);
                activity.reloadCurrencies();
                activity.setResult(RESULT_OK);
            } else {
                Toast.makeText(activity.context,
                        activity.context.getString(R.string.error_delete_in_use_currency), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is used for both add and edit, so a RESULT_OK reply from either one
        // reloads the list.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    reloadCurrencies();
                    this.setResult(RESULT_OK);
                }
                break;

            default:
                break;
        }


    }

    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.applyThemeBackground(context, this);

        // Set first so that leaving without changes reports cancellation; later changes overwrite
        // it with RESULT_OK.
        setResult(RESULT_CANCELED);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setTitle(context.getString(R.string.currency));

        // Loaded once and kept in a static field, so later instances reuse the same array.
        if (themeBgColors == null) {
            themeBgColors = context.getResources().getStringArray(R.array.themeBgColorArray);
        }


        setContentView(R.layout.activity_currency_list);

        database = new MoneyDatabase(this);
        currencies = database.getAllCurrencies();

        emptyTextView = (TextView) findViewById(R.id.emptyView);
        listView = (ListView) findViewById(R.id.lvMain);
        listView.setEmptyView(emptyTextView);

        adapter = new CurrencyListAdapter(this, context, R.layout.currency_list_row);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new CurrencyListItemClickListener(this));
        listView.setOnItemLongClickListener(new CurrencyListItemLongClickListener(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.account_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

            case R.id.action_add_account:

                Intent intent = new Intent();
                intent.setClass(context, AddCurrencyActivity.class);
                startActivityForResult(intent, 0);
                // falls through to the default handling

            default:
                // For the add item, result comes from this superclass call rather than being set
                // to true.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        // When the lock is enabled, a lock code exists and the app is not unlocked yet, the
        // lock screen is started before the superclass resume runs.
        if (AppPrefs.useLockPattern) {
            String code = AppLockManager.getInstance(this).getLockCode();
            if (code != null && !AppLockManager.unlocked) {
                LockActivity.start(this);
            }
        }
        super.onResume();
    }

}
