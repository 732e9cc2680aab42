/*
 * Drives the account, currency and category list screens through their real editor activities, on
 * a database seeded with default data. Each flow opens a list screen and takes the editor intent
 * it starts. It fills and saves the editor, then passes the result back with receiveResult so the
 * list reloads. Assertions read rows built straight from the adapters. Deletions are checked
 * twice: refused with a toast while the item is in use, and allowed once it is not.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import info.selmevia.expenseManagercn.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountsCurrenciesCategoriesTest {
    private MoneyDatabase db;

    @Before
    public void setUp() throws Exception {
        Fresh.statics();
        db = new MoneyDatabase(RuntimeEnvironment.getApplication());
        // The counts asserted below (19 currencies, 13 categories) and the first account named
        // Cash in USD come from this seed.
        db.populateDefaultData();
    }

    /**
     * Builds a fresh row from the adapter with no convertView, so it shows the adapter's data at
     * the time of the call rather than a possibly stale on-screen child.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void editAnAccountAndTheMainScreenShowsIt() throws Exception {
        int cash = db.getSelectedAccount().id;
        // An income (type 1) of 50000 cents in category 11, which is why the row shows $500.00.
        db.insertTransaction(DataLayerTest.transaction(cash, 11, 1, 50000, MainScreenTest.today(9)));
        AccountListActivity accounts = TransactionsTest.open(AccountListActivity.class, new Intent());
        ListView list = (ListView) accounts.findViewById(R.id.lvMain);
        assertEquals("Cash", MainScreenTest.text(row(list, 0), R.id.tvName));
        assertEquals("USD", MainScreenTest.text(row(list, 0), R.id.tvCurrency));
        assertEquals("$500.00", MainScreenTest.text(row(list, 0), R.id.tvAmount));

        // Clicking row 0 makes the list start AddAccountActivity; that intent is captured and
        // reused to open the editor and later to deliver its result.
        list.performItemClick(row(list, 0), 0, 0);
        Intent editIntent = shadowOf(accounts).getNextStartedActivity();
        AddAccountActivity edit = TransactionsTest.open(AddAccountActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.txtName)).setText("Wallet");
        ((Spinner) edit.findViewById(R.id.spinnerCurrency)).setSelection(1);
        ((EditText) edit.findViewById(R.id.txtDayBudget)).setText("40");
        ((EditText) edit.findViewById(R.id.txtMonthBudget)).setText("x");
        // The month budget "x" is not accepted, so this save keeps the editor open.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(!edit.isFinishing());
        ((EditText) edit.findViewById(R.id.txtMonthBudget)).setText("900");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Once the month budget is numeric, the save sets RESULT_OK on the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Delivers the result to the list's onActivityResult; without it the row would still read
        // Cash.
        shadowOf(accounts).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("Wallet", MainScreenTest.text(row(list, 0), R.id.tvName));
        // Spinner position 1 changed the currency to one shown with €, and the amount stays
        // 500.00: only the sign changes, not the value.
        assertEquals("€500.00", MainScreenTest.text(row(list, 0), R.id.tvAmount));

        Account saved = db.getSelectedAccount();
        // The day budget field is stored in sup2Num and the month budget in sup3Num.
        assertEquals(40, saved.sup2Num);
        assertEquals(900, saved.sup3Num);
        // The main screen reads the same database, so its balance and its first drawer row reflect
        // the edit.
        MainActivity main = MainScreenTest.start();
        assertEquals("€500.00", MainScreenTest.text(main.findViewById(R.id.dragBarLayout), R.id.tvBalance));
        View drawerRow = row((ListView) main.findViewById(R.id.lvDrawer), 0);
        assertEquals("Wallet", MainScreenTest.text(drawerRow, R.id.tvName));
    }

    @Test
    public void addTwoAccountsFromTheAccountList() throws Exception {
        AccountListActivity accounts = TransactionsTest.open(AccountListActivity.class, new Intent());
        ListView list = (ListView) accounts.findViewById(R.id.lvMain);
        // Each round opens the editor from the add menu item; the first save with an empty name is
        // refused before the name is typed.
        for (String name : new String[] {"Card", "Savings"}) {
            shadowOf(accounts).clickMenuItem(R.id.action_add_account);
            Intent addIntent = shadowOf(accounts).getNextStartedActivity();
            AddAccountActivity add = TransactionsTest.open(AddAccountActivity.class, addIntent);
            shadowOf(add).clickMenuItem(R.id.action_save);
            assertTrue(!add.isFinishing());
            ((EditText) add.findViewById(R.id.txtName)).setText(name);
            shadowOf(add).clickMenuItem(R.id.action_save);
            // The editor's actual result code is forwarded, so the list reloads only if the save
            // succeeded.
            shadowOf(accounts).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        }
        // The seeded Cash is row 0, Card row 1 and Savings row 2; a new account with no
        // transactions shows $0.00.
        assertEquals("Savings", MainScreenTest.text(row(list, 2), R.id.tvName));
        assertEquals("$0.00", MainScreenTest.text(row(list, 2), R.id.tvAmount));
        ListView drawer = (ListView) MainScreenTest.start().findViewById(R.id.lvDrawer);
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals("Card", MainScreenTest.text(row(drawer, 1), R.id.tvName));
    }

    @Test
    public void currenciesAreAddedEditedAndDeletedUnlessInUse() throws Exception {
        CurrencyListActivity currencies = TransactionsTest.open(CurrencyListActivity.class, new Intent());
        ListView list = (ListView) currencies.findViewById(R.id.lvMain);
        // The 19 seeded currencies; adding one makes 20 and puts it last, at index 19.
        assertEquals(19, list.getAdapter().getCount());

        // The currency list reuses the action_add_account menu id for its add item.
        shadowOf(currencies).clickMenuItem(R.id.action_add_account);
        Intent addIntent = shadowOf(currencies).getNextStartedActivity();
        AddCurrencyActivity add = TransactionsTest.open(AddCurrencyActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.txtName)).setText("CHF");
        ((EditText) add.findViewById(R.id.txtSign)).setText("Fr.");
        shadowOf(add).clickMenuItem(R.id.action_save);
        shadowOf(currencies).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("CHF", MainScreenTest.text(row(list, 19), R.id.tvName));

        list.performItemClick(row(list, 19), 19, 0);
        Intent editIntent = shadowOf(currencies).getNextStartedActivity();
        AddCurrencyActivity edit = TransactionsTest.open(AddCurrencyActivity.class, editIntent);
        // The editor opens prefilled with the saved sign.
        assertEquals("Fr.", ((EditText) edit.findViewById(R.id.txtSign)).getText().toString());
        ((EditText) edit.findViewById(R.id.txtSign)).setText("CHF");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        shadowOf(currencies).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("CHF", MainScreenTest.text(row(list, 19), R.id.tvSign));

        // The currency at position 0 is used by the seeded account, so after confirmation the
        // delete is refused with a toast and the count stays at 20.
        CurrencyListActivity.confirmDeleteCurrency(currencies, 0);
        MainScreenTest.confirm();
        assertEquals("This currency is used by an account and cannot be deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(20, list.getAdapter().getCount());

        // Goes through the list's real long-click listener, which fills currencies.popupMenu; its
        // delete item then leads to the confirmation dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 19), 19, 0);
        currencies.popupMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        MainScreenTest.confirm();
        assertEquals(19, list.getAdapter().getCount());
        // After a deletion the currency list itself reports RESULT_OK to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(currencies).getResultCode());
    }

    @Test
    public void categoriesAreAddedRenamedAndDeletedUnlessInUse() throws Exception {
        TypeListActivity types = TransactionsTest.open(TypeListActivity.class, new Intent());
        ListView list = (ListView) types.findViewById(R.id.lvMain);
        // 13 seeded categories: 9 expense and 4 income, as DataLayerTest counts them.
        assertEquals(13, list.getAdapter().getCount());

        shadowOf(types).clickMenuItem(R.id.action_add_type);
        Intent addIntent = shadowOf(types).getNextStartedActivity();
        AddTypeActivity add = TransactionsTest.open(AddTypeActivity.class, addIntent);
        shadowOf(add).clickMenuItem(R.id.action_save);
        // An empty name shows an error on the name field instead of saving.
        assertEquals("Please enter the name", ((EditText) add.findViewById(R.id.txtName)).getError());
        ((EditText) add.findViewById(R.id.txtName)).setText("Gifts");
        // Choosing the income radio button stores transactionTypeId 1 on the new category.
        add.findViewById(R.id.radioTransactionTypeIncome).performClick();
        shadowOf(add).clickMenuItem(R.id.action_save);
        shadowOf(types).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertEquals(14, list.getAdapter().getCount());
        // types.types is the list TypeListAdapter reads, so the new category is found there at
        // index 13.
        Category gifts = types.types.get(13);
        assertEquals("Gifts", gifts.name);
        assertEquals(1, gifts.transactionTypeId);

        list.performItemClick(row(list, 13), 13, 0);
        Intent editIntent = shadowOf(types).getNextStartedActivity();
        AddTypeActivity edit = TransactionsTest.open(AddTypeActivity.class, editIntent);
        assertEquals("Gifts", ((EditText) edit.findViewById(R.id.txtName)).getText().toString());
        ((EditText) edit.findViewById(R.id.txtName)).setText("Presents");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        shadowOf(types).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Presents", MainScreenTest.text(row(list, 13), R.id.tvName));

        // An expense of 100 cents in the category at position 0 makes that category in use.
        db.insertTransaction(DataLayerTest.transaction(db.getSelectedAccount().id, types.types.get(0).id, 0, 100, MainScreenTest.today(9)));
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        types.popupMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        MainScreenTest.confirm();
        assertEquals("Transactions use this category, so it cannot be deleted.", ShadowToast.getTextOfLatestToast());
        // The refused category is still in the database after the attempt.
        assertNotNull(db.getType(types.types.get(0).id));

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 13), 13, 0);
        types.popupMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        MainScreenTest.confirm();
        // Deleting the unused Presents category brings the list back to 13.
        assertEquals(13, list.getAdapter().getCount());
    }
}
