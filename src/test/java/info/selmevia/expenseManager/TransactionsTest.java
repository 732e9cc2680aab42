/*
 * Robolectric tests of recording money. They cover adding a record from the main screen through
 * the category picker and the calculator, editing and deleting it, the editor's budget block, the
 * calculator's keys and tax, and the transaction list with one page per account. Each test starts
 * from a database filled with default data. Child screens are opened from the intents their
 * parents started, and their results are handed back with receiveResult, so each hand-off between
 * screens is checked without a real activity stack. open is also used by the other test classes
 * here.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.selmevia.expenseManagercn.R;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TransactionsTest {
    /**
     * Opened fresh in setUp for each test; assertions read the stored rows through it.
     */
    private MoneyDatabase db;

    @Before
    public void setUp() throws Exception {
        Fresh.statics();
        db = new MoneyDatabase(RuntimeEnvironment.getApplication());
        // Supplies the default account and categories. For example, row 1 of the expense list is
        // Transport in the add test.
        db.populateDefaultData();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible; settle
        // then drains queued work, so the returned activity is ready to assert on.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        MainScreenTest.settle();
        return activity;
    }

    /** Presses the calculator keys, e.g. "12.5", "3+4", "=". */
    static void keys(CalculatorActivity calc, String keys) throws Exception {
        // One key press per character, each settled before the next so the display updates in
        // order. Symbols map to their buttons, Z is the 00 key, and C and < are clear and back.
        // Any other character is looked up by reflection as R.id.btn followed by that character,
        // which fits the digits; an unmapped letter throws NoSuchFieldException.
        for (char k : keys.toCharArray()) {
            int id;
            switch (k) {
                case '+': id = R.id.btnAdd; break;
                case '-': id = R.id.btnSubstract; break;
                case '*': id = R.id.btnMultiple; break;
                case '/': id = R.id.btnDivide; break;
                case '.': id = R.id.btnDot; break;
                case '=': id = R.id.btnEqual; break;
                case 'C': id = R.id.btnClear; break;
                case '<': id = R.id.btnBack; break;
                case 'Z': id = R.id.btn00; break;
                default: id = R.id.class.getField("btn" + k).getInt(null);
            }
            calc.findViewById(id).performClick();
            MainScreenTest.settle();
        }
    }

    static String display(CalculatorActivity calc) {
        return ((TextView) calc.findViewById(R.id.txtNumber)).getText().toString();
    }

    @Test
    public void addATransactionFromTheMainScreen() throws Exception {
        MainActivity main = MainScreenTest.start();
        shadowOf(main).clearNextStartedActivities();
        // Clearing first makes getNextStartedActivity return the add screen's intent rather than
        // anything started during start-up.
        main.findViewById(R.id.btnAdd).performClick();
        Intent addIntent = shadowOf(main).getNextStartedActivity();
        AddTransactionActivity add = open(AddTransactionActivity.class, addIntent);

        // Saving an empty form is refused with a toast about the category first; once a category
        // is chosen, the amount is the next thing checked.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Please select a category", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tvType).performClick();
        SelectTypeActivity picker = open(SelectTypeActivity.class, shadowOf(add).getNextStartedActivity());
        ListView expenses = (ListView) picker.expenseFragment.getView().findViewById(R.id.lvMain);
        // Picking row 1 of the expense list must finish the picker; its result intent is then
        // handed back to the add screen by hand.
        expenses.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Transport", ((TextView) add.findViewById(R.id.tvType)).getText().toString());

        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.txtAmount).performClick();
        CalculatorActivity calc = open(CalculatorActivity.class, shadowOf(add).getNextStartedActivity());
        // 12.5 followed by = is handed back as the amount. It is stored in hundredths, so it
        // becomes 1250, as asserted below.
        keys(calc, "12.5=");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(calc).getResultIntent());
        ((EditText) add.findViewById(R.id.txtName)).setText("Bus");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(add.isFinishing());

        List<Transaction> all = db.getAllTransactions();
        assertEquals(1, all.size());
        assertEquals(1250, all.get(0).amount);
        assertEquals("Bus", all.get(0).name);
        assertEquals(0, all.get(0).transactionTypeId);

        // Giving the main screen the add result makes it reload; tapping today's cell must then
        // list the one new record by name.
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, null);
        MainScreenTest.settle();
        MonthFragment page = MainScreenTest.tapToday(main);
        ListView rows = (ListView) page.getView().findViewById(R.id.lvMonthStat);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Bus", MainScreenTest.text(rows.getAdapter().getView(0, null, rows), R.id.tvType));
    }

    static Intent edit(int id) {
        // The id extra makes the editor load an existing record instead of starting a blank one.
        return new Intent(RuntimeEnvironment.getApplication(), AddTransactionActivity.class).putExtra("id", id);
    }

    @Test
    public void openChangeAndSaveThenDeleteAfterConfirming() throws Exception {
        // 700 hundredths shows as 7.00. Saving a new name must keep the amount unchanged.
        int id = (int) db.insertTransaction(DataLayerTest.transaction(db.getSelectedAccount().id, 1, 0, 700, MainScreenTest.today(9)));
        AddTransactionActivity editor = open(AddTransactionActivity.class, edit(id));
        assertEquals("7.00", ((TextView) editor.findViewById(R.id.txtAmount)).getText().toString());
        ((EditText) editor.findViewById(R.id.txtName)).setText("Coffee");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("Coffee", db.getTransaction(id).name);
        assertEquals(700, db.getTransaction(id).amount);

        editor = open(AddTransactionActivity.class, edit(id));
        // Delete first asks for confirmation; the record is gone only after
        // MainScreenTest.confirm.
        shadowOf(editor).clickMenuItem(R.id.action_delete);
        MainScreenTest.confirm();
        assertNull(db.getTransaction(id));
    }

    @Test
    public void budgetBlockShowsTheDayAndMonthUseOfAnExpense() throws Exception {
        Account account = db.getSelectedAccount();
        // Budgets are in whole units while amounts are in hundredths. Today's expenses are 2000 +
        // 500 = 2500 hundredths, or 25.00, which is 50% of a day budget of 50 and 2.5% of a month
        // budget of 1000.
        account.sup2Num = 50;
        account.sup3Num = 1000;
        db.updateAccount(account);
        db.insertTransaction(DataLayerTest.transaction(account.id, 1, 0, 2000, MainScreenTest.today(8)));
        int id = (int) db.insertTransaction(DataLayerTest.transaction(account.id, 1, 0, 500, MainScreenTest.today(9)));
        AddTransactionActivity editor = open(AddTransactionActivity.class, edit(id));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.budgetLayout).getVisibility());
        assertEquals("Day budget: 50.00%", ((TextView) editor.findViewById(R.id.tvDayBalance)).getText().toString());
        assertEquals("Month budget: 2.50%", ((TextView) editor.findViewById(R.id.tvMonthBalance)).getText().toString());

        // A record whose category was deleted still opens, with the budget block of its own type.
        db.deleteCategory(db.getType(1));
        editor = open(AddTransactionActivity.class, edit(id));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.budgetLayout).getVisibility());
    }

    @Test
    public void calculatorKeysEvaluateTaxAndReturnTheAmount() throws Exception {
        CalculatorActivity calc = open(CalculatorActivity.class, new Intent().putExtra("value", "0").putExtra("symbol", "$"));
        // 1 and then 00 show 100. Two dots, a 5, two backspaces and clear then bring the display
        // back to 0.
        keys(calc, "1Z");
        assertEquals("100", display(calc));
        keys(calc, "..5<<C");
        assertEquals("0", display(calc));
        keys(calc, "7+3*2-1/2");
        // Operators display as ×, − and ÷. = applies precedence: 7 + 3×2 − 1÷2 = 7 + 6 − 0.5 =
        // 12.50. A second = returns that amount as the result extra and finishes the screen.
        assertEquals("7+3×2−1÷2", display(calc));
        keys(calc, "=");
        assertEquals("12.50", display(calc));
        keys(calc, "=");
        assertTrue(calc.isFinishing());
        assertEquals("12.50", shadowOf(calc).getResultIntent().getStringExtra("amount"));

        calc = open(CalculatorActivity.class, new Intent().putExtra("value", "0").putExtra("symbol", "$"));
        keys(calc, "3-5=");
        // 3-5 gives −2, which is refused with a message in the action bar title while the screen
        // stays open; 0/0 followed by = also leaves it open.
        assertEquals("Negative amount is not allowed", calc.getSupportActionBar().getTitle());
        assertTrue(!calc.isFinishing());
        keys(calc, "C0/0==");
        assertTrue(!calc.isFinishing());

        keys(calc, "C100");
        // A long press on the tax key opens a rate dialog, and 8 entered there is saved as
        // saleTaxRate. A short press then applies it: 100 plus 8% gives 108.
        calc.findViewById(R.id.btnTax).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtName)).setText("8");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.settle();
        assertEquals("8", AppPrefs.saleTaxRate);
        calc.findViewById(R.id.btnTax).performClick();
        assertEquals("108", display(calc));
    }

    @Test
    public void transactionListHasAPagePerAccountWithRunningBalances() throws Exception {
        int cash = db.getSelectedAccount().id;
        // Cash gets an income of 10000 and a later expense of 1250. The running balance after the
        // expense is 100.00 − 12.50 = 87.50, the figure asserted on row 1.
        db.insertTransaction(DataLayerTest.transaction(cash, 11, 1, 10000, "2026-11-02 09:00:00"));
        int lunch = (int) db.insertTransaction(DataLayerTest.transaction(cash, 1, 0, 1250, "2026-12-03 12:00:00"));
        // The selected account serves as a template for a second account named Card, so the list
        // activity has two pages.
        Account other = db.getSelectedAccount();
        other.name = "Card";
        other.sup1Num = 0;
        db.insertAccount(other);
        TransactionListActivity list = open(TransactionListActivity.class, new Intent());
        assertEquals(2, list.adapter.getCount());
        assertEquals("Cash", list.adapter.getPageTitle(0));
        TransactionListFragment page = null;
        // The Cash page is found by its accountId among the activity's fragments; if none matches,
        // page stays null and the next use throws.
        for (android.support.v4.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransactionListFragment && ((TransactionListFragment) f).accountId == cash) {
                page = (TransactionListFragment) f;
            }
        }
        se.emilsjolander.stickylistheaders.StickyListHeadersListView rows =
                (se.emilsjolander.stickylistheaders.StickyListHeadersListView) page.getView().findViewById(R.id.lvMain);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows run oldest first, so row 1 is the December expense. Its view is built with the
        // wrapped list as parent.
        View second = rows.getAdapter().getView(1, null, rows.getWrappedList());
        assertEquals("87.50", MainScreenTest.text(second, R.id.tvBalance));
        assertEquals("Dec 2026", MainScreenTest.text(page.adapter.getHeaderView(1, null, rows), R.id.tvMonth));

        shadowOf(list).clearNextStartedActivities();
        // Tapping the row must start the editor with that record's id.
        rows.getWrappedList().performItemClick(second, 1, 0);
        assertEquals(lunch, shadowOf(list).getNextStartedActivity().getIntExtra("id", 0));
        db.insertTransaction(DataLayerTest.transaction(cash, 1, 0, 500, "2025-06-01 09:00:00"));
        // A long press opens the page's popup menu. Choosing delete and confirming must remove the
        // record from the database and the row from the page, leaving one row.
        rows.getWrappedList().getOnItemLongClickListener().onItemLongClick(rows.getWrappedList(), second, 1, 0);
        page.popupMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        MainScreenTest.confirm();
        assertNull(db.getTransaction(lunch));
        assertEquals(1, rows.getAdapter().getCount());
    }
}
