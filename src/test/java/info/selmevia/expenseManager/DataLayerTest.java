/*
 * Tests MoneyDatabase and BalanceUtils directly, without going through screens. It covers default
 * seeding under different locales, and inserting, reading, updating and deleting each kind of
 * record. It also covers balances of the selected account on given days. transaction() is also
 * used by the other test classes to build a record. Its amounts are in cents: 1250 reads back as
 * 1250, and 100000 shows as a balance of 1000.0.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Context context;
    private MoneyDatabase db;

    @Before
    public void setUp() throws Exception {
        Fresh.statics();
        context = RuntimeEnvironment.getApplication();
        db = new MoneyDatabase(context);
    }

    /**
     * typeId is the category id and type the transaction type, 0 for expense and 1 for income;
     * name and description are set to empty text.
     */
    static Transaction transaction(int accountId, long typeId, long type, long cents, String date) {
        Transaction t = new Transaction();
        t.name = "";
        t.description = "";
        t.amount = cents;
        t.typeId = typeId;
        t.transactionTypeId = type;
        t.accountId = accountId;
        t.recordDate = date;
        return t;
    }

    @Test
    public void firstStartSeedsCurrenciesAccountAndCategories() {
        // Here the seeding comes from the first MainActivity start, not from a direct
        // populateDefaultData call.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(19, db.getAllCurrencies().size());
        Account account = db.getSelectedAccount();
        assertEquals("Cash", account.name);
        assertEquals(1, account.sup1Num);
        assertEquals("USD", db.getCurrency((int) account.currencyId).name);
        // Outside a Chinese locale the red pocket category is left out of the expense list.
        assertEquals(9, db.getTypesByTransactionType(0).size());
        // 4 income categories, which with the 9 expense ones make the 13 seen in the category
        // list.
        assertEquals(4, db.getTypesByTransactionType(1).size());
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void seededAccountTakesTheLocaleCurrency() {
        // Both the resource qualifier and the JVM default locale are set to Japan; finally
        // restores US so later tests in the same JVM see the usual default.
        java.util.Locale.setDefault(java.util.Locale.JAPAN);
        try {
            db.populateDefaultData();
            assertEquals("JPY", db.getCurrency((int) db.getSelectedAccount().currencyId).name);
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void seedingInALocaleWithoutACountryStillAddsTheAccountAndCategories() {
        // A Locale with language only has an empty country; seeding still falls back to USD and
        // adds the income categories.
        java.util.Locale.setDefault(new java.util.Locale("en"));
        try {
            db.populateDefaultData();
            assertEquals("USD", db.getCurrency((int) db.getSelectedAccount().currencyId).name);
            assertEquals(4, db.getTypesByTransactionType(1).size());
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void recordsAreInsertedReadUpdatedAndDeleted() {
        db.populateDefaultData();
        int accountId = db.getSelectedAccount().id;
        Category food = db.getTypesByTransactionType(0).get(0);

        // insertTransaction returns the new row id as a long, cast to int for getTransaction.
        int id = (int) db.insertTransaction(transaction(accountId, food.id, 0, 1250, "2026-12-01 10:00:00"));
        Transaction read = db.getTransaction(id);
        assertEquals(1250, read.amount);
        assertEquals("2026-12-01 10:00:00", read.recordDate);
        // One transaction referencing the category is enough for it to count as in use.
        assertTrue(db.isTypeInUse(food.id));
        read.amount = 990;
        read.name = "Lunch";
        db.updateTransaction(read);
        assertEquals("Lunch", db.getTransaction(id).name);
        db.deleteTransaction(read);
        // getTransaction returns null for a deleted id.
        assertNull(db.getTransaction(id));

        Account account = db.getAccount(accountId);
        account.name = "Wallet";
        account.sup2Num = 50;
        db.updateAccount(account);
        assertEquals("Wallet", db.getSelectedAccount().name);
        assertEquals(50, db.getSelectedAccount().sup2Num);

        Currency currency = db.getCurrency(1);
        currency.symbol = "US$";
        db.updateCurrency(currency);
        assertEquals("US$", db.getCurrency(1).symbol);
        // Currency 1 is used by exactly the one seeded account.
        assertEquals(1, db.countAccountsByCurrency(1));
        // Currency 2 is used by no account, so deleting it takes the seeded 19 down to 18.
        db.deleteCurrency(db.getCurrency(2));
        assertEquals(18, db.getCurrencyCount());

        Category category = new Category();
        category.name = "Pets";
        // Given in #RRGGBB form, which Color.parseColor in TypeListAdapter accepts.
        category.colorFilter = "#112233";
        int catId = (int) db.insertCategory(category);
        category = db.getType(catId);
        category.name = "Pet care";
        db.updateCategory(category);
        assertEquals("Pet care", db.getType(catId).name);
        // The new category has no transactions, so it is not in use.
        assertFalse(db.isTypeInUse(catId));
        db.deleteCategory(category);
        List<Category> all = db.getAllTypes();
        // Checks that no remaining category carries the deleted id.
        for (Category c : all) {
            assertFalse(c.id == catId);
        }
    }

    @Test
    public void balanceOfTheSelectedAccountOverDates() {
        db.populateDefaultData();
        int accountId = db.getSelectedAccount().id;
        // Income of 100000 cents on the first day, then expenses of 2550 and 1000 cents on the
        // next and the third day.
        db.insertTransaction(transaction(accountId, 11, 1, 100000, "2026-11-30 09:00:00"));
        db.insertTransaction(transaction(accountId, 1, 0, 2550, "2026-12-01 12:00:00"));
        db.insertTransaction(transaction(accountId, 1, 0, 1000, "2026-12-03 12:00:00"));

        // createCalendar takes day, month, year with the month counted from 1: (30, 11, 2026)
        // matches the first record's day, and that day's 09:00 income is already included, giving
        // 1000.0.
        assertEquals(1000.0, BalanceUtils.getBalanceOnDate(context, BalanceUtils.createCalendar(30, 11, 2026), accountId), 0.001);
        // One day after the income: 1000 - 25.50 = 974.5; the third day's expense is not yet
        // counted.
        assertEquals(974.5, BalanceUtils.getBalanceOnDate(context, BalanceUtils.createCalendar(2, 12, 2026), accountId), 0.001);
        // The current balance of the selected account counts all three: 1000 - 25.50 - 10.00 =
        // 964.5.
        assertEquals(964.5, BalanceUtils.getCurrentAccountBalance(context), 0.001);
        // The day before the first record has nothing to count, so the balance is 0.0.
        assertEquals(0.0, BalanceUtils.getBalanceOnDate(context, BalanceUtils.createCalendar(29, 11, 2026), accountId), 0.001);
    }
}
