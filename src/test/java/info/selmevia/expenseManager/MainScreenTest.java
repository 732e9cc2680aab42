/*
 * Robolectric tests of the main screen. They cover the month pager, the figures shown for a
 * selected day and for the month, the month bar's chart and period options, the transaction and
 * account menus, the sliding balance panel, the main menu's targets, CSV export and theme colour.
 * Data goes straight into MoneyDatabase through DataLayerTest.transaction. The test then calls
 * refreshMonthFragment, or starts a new MainActivity, and lets the looper settle before reading
 * views. The static helpers, settle in particular, are also used by other test classes to open
 * screens, run UI work and read text. Each test begins from Fresh.statics, so stored preferences
 * and caches do not leak between tests.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import info.selmevia.expenseManagercn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        Fresh.statics();
    }

    static void settle() throws InterruptedException {
        // Eight rounds each advance the looper 20 ms and sleep 60 ms of real time, 160 ms of
        // looper time and 480 ms of sleep in all. A last idle then runs whatever is due.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(60);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Presses OK on the dialog shown last and lets its click run. */
    static void confirm() throws InterruptedException {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the effects of the click, such as a deletion and the list refresh, finish before
        // the caller checks them.
        settle();
    }

    /** Lays the screen out again, as the next frame would. */
    static void layout(android.app.Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor view is measured exactly at its current size and laid out again, so views
        // changed since the last pass get their new bounds.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
    }

    static MainActivity start() throws Exception {
        // setup() creates, starts, resumes and shows the activity. settle then runs the work that
        // was posted during that.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The month page in view. */
    static MonthFragment page(MainActivity activity) {
        ViewPager pager = pager(activity);
        // The fragment manager also keeps pages that are not in view. Only a page whose view is
        // attached and whose month and year match the pager's current entry is returned. If none
        // matches, the result is null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MonthFragment && f.getView() != null && f.getView().getParent() != null) {
                MonthFragment m = (MonthFragment) f;
                if (m.pageHost.months.get(pager.getCurrentItem()).month == m.month
                        && m.pageHost.months.get(pager.getCurrentItem()).year == m.year) {
                    return m;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int todayAccount() {
        // Opens a new MoneyDatabase on the application each time and reads the selected account's
        // id.
        return new MoneyDatabase(RuntimeEnvironment.getApplication()).getSelectedAccount().id;
    }

    static String today(int hour) {
        // Keeps today's date, minutes and seconds and replaces only the hour. If the time is now
        // 14:35:12, for example, today(9) gives today's date at 09:35:12 in the stored text form.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    @Test
    public void firstStartAsksForTheAccountShowsHelpOnceThenTheMonth() throws Exception {
        MainActivity activity = start();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // On the first start, with no data, the app asks for an account and flags the request with
        // bfirst.
        assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("bfirst", false));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.dismiss();

        MonthFragment page = page(activity);
        String month = new SimpleDateFormat("MMM yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals(month, text(page.getView(), R.id.tvMonthTitle));
        // A non-negative todayIndex means today's cell is in the grid on show.
        assertTrue(page.todayIndex >= 0);
        assertEquals("$0.00", text(activity.findViewById(R.id.dragBarLayout), R.id.tvBalance));

        // With the latest dialog cleared, a second start that shows none proves help appears only
        // once.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void swipeToAnotherMonthThenTodayJumpsBack() throws Exception {
        MainActivity activity = start();
        ViewPager pager = pager(activity);
        int todayPage = pager.getCurrentItem();
        // The page to the left of today's page holds the previous month.
        pager.setCurrentItem(todayPage - 1);
        settle();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMM yyyy", Locale.US).format(last.getTime()),
                text(page(activity).getView(), R.id.tvMonthTitle));

        page(activity).getView().findViewById(R.id.ivToday).performClick();
        settle();
        assertEquals(todayPage, pager.getCurrentItem());
    }

    @Test
    public void tappingADayShowsItsFiguresAndTheWeekdayBarGoesBackToTheMonth() throws Exception {
        MainActivity activity = start();
        MoneyDatabase db = new MoneyDatabase(activity);
        Account account = db.getSelectedAccount();
        account.sup2Num = 50;
        account.sup3Num = 1000;
        db.updateAccount(account);
        // Amounts are in hundredths: 100000 shows as $1,000.00 and 2500 as $25.00.
        db.insertTransaction(DataLayerTest.transaction(account.id, 11, 1, 100000, today(8)));
        db.insertTransaction(DataLayerTest.transaction(account.id, 1, 0, 2500, today(12)));
        // The page does not pick up rows written straight to the database until it is refreshed.
        activity.refreshMonthFragment();
        settle();

        MonthFragment page = page(activity);
        View root = page.getView();
        ((android.widget.GridView) root.findViewById(R.id.gridview)).performItemClick(null, page.todayIndex, 0);
        settle();
        // Today shows 25.00 spent and 1000 - 25 = 975.00 left. The 50.00% equals 25 out of 50, the
        // value set on the account above.
        assertEquals("$25.00", text(root, R.id.tvMonthBottomTitle));
        assertEquals("$975.00", text(root, R.id.tvMonthBottomBalance1));
        assertEquals("Day budget", text(root, R.id.tvMonthDayBudgetDesc));
        assertEquals("50.00%", text(root, R.id.tvMonthDayBudget));
        // Both of today's transactions are listed.
        assertEquals(2, ((ListView) root.findViewById(R.id.lvMonthStat)).getAdapter().getCount());

        root.findViewById(R.id.txtDW2).performClick();
        settle();
        // Back in month view, the title shows the month's net of +975.00. The 2.50% equals 25 out
        // of 1000.
        assertEquals("+$975.00", text(root, R.id.tvMonthBottomTitle));
        assertEquals("$0.00", text(root, R.id.tvMonthBottomBalance1));
        assertEquals("$975.00", text(root, R.id.tvMonthBottomBalance2));
        assertEquals("2.50%", text(root, R.id.tvMonthDayBudget));
        ListView types = (ListView) root.findViewById(R.id.lvMonthTypeStat);
        // Only the expense's type appears, with its amount.
        assertEquals(1, types.getAdapter().getCount());
        View row = types.getAdapter().getView(0, null, types);
        assertEquals("Food", text(row, R.id.tvName));
        assertEquals("$25.00", text(row, R.id.tvNumber));
    }

    static MonthFragment monthBarMenu(MainActivity activity, int item) throws Exception {
        MonthFragment page = page(activity);
        // Opens the month bar's popup, then runs the chosen item through the popup's menu.
        page.getView().findViewById(R.id.ivMonthBarMore).performClick();
        page.monthBarMenu.getMenu().performIdentifierAction(item, 0);
        settle();
        // The page is looked up again after settling, so callers read the page in view.
        return page(activity);
    }

    @Test
    public void monthBarMenuSwitchesChartsKeepsTheChoiceAndSetsThePeriodStart() throws Exception {
        MainActivity activity = start();
        MonthFragment page = monthBarMenu(activity, R.id.action_donut_expense_mode);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.donutHolderLayout).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.monthHolderLayout).getVisibility());
        page = monthBarMenu(activity, R.id.action_line_chart);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.balanceLineHolderLayout).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.donutHolderLayout).getVisibility());
        MoneyDatabase db = new MoneyDatabase(activity);
        db.insertTransaction(DataLayerTest.transaction(todayAccount(), 10, 1, 120000, today(9)));
        db.insertTransaction(DataLayerTest.transaction(todayAccount(), 11, 1, 640, today(9)));
        page = monthBarMenu(activity, R.id.action_donut_income_mode);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.donutHolderLayout).getVisibility());
        // The graphs keep their data in private fields, so the slice values and, later, the line
        // points are read by reflection.
        java.lang.reflect.Field slices = com.echo.holographlibrary.PieGraph.class.getDeclaredField("slices"), value = com.echo.holographlibrary.PieSlice.class.getDeclaredField("value");
        slices.setAccessible(true);
        value.setAccessible(true);
        float sum = 0;
        for (Object slice : (java.util.List<?>) slices.get(page.getView().findViewById(R.id.piegraph))) {
            sum += value.getFloat(slice);
        }
        assertEquals(1206f, sum, 0f);
        // A new MainActivity opens in view mode 3, the last choice, which shows the choice was
        // stored.
        assertEquals(3, page(start()).viewMode);

        monthBarMenu(activity, R.id.action_define_period);
        PeriodDayPickerDialog picker = (PeriodDayPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_pick_day");
        // The day picker is set to 10 and then accepted with OK.
        picker.dayPicker.setValue(10);
        picker.getView().findViewById(R.id.btnOK).performClick();
        settle();
        monthBarMenu(activity, R.id.action_month_mode);
        // Returning to month mode shows a period starting on day 10.
        assertEquals(10, AppPrefs.periodStartDay);
        assertTrue(text(page(activity).getView(), R.id.tvMonthTopPeriodRange).startsWith("Dec 10, 2026"));

        // The period's last day, nine days into the next month, counts in the line chart.
        Calendar lastDay = Calendar.getInstance();
        lastDay.add(Calendar.MONTH, 1);
        lastDay.set(Calendar.DAY_OF_MONTH, 9);
        // A 1000 expense (10.00) goes on the 9th of next month, which is the last day of the
        // period that starts on the 10th.
        db.insertTransaction(DataLayerTest.transaction(todayAccount(), 1, 0, 1000, new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(lastDay.getTime())));
        page = monthBarMenu(activity, R.id.action_line_chart);
        java.lang.reflect.Field lines = com.echo.holographlibrary.LineGraph.class.getDeclaredField("lines");
        lines.setAccessible(true);
        java.util.List<com.echo.holographlibrary.LinePoint> expense = ((java.util.List<com.echo.holographlibrary.Line>) lines.get(page.getView().findViewById(R.id.linegraph))).get(0).points;
        // The last point of the first line is 10, the 1000 expense in whole units.
        assertEquals(10f, expense.get(expense.size() - 1).y, 0f);
    }

    /** Selects today on the page in view, as a tap on its cell does. */
    static MonthFragment tapToday(MainActivity activity) throws Exception {
        MonthFragment page = page(activity);
        ((android.widget.GridView) page.getView().findViewById(R.id.gridview)).performItemClick(null, page.todayIndex, 0);
        settle();
        return page;
    }

    @Test
    public void transactionRowMenuOpensItForEditingOrDeletesItAfterConfirming() throws Exception {
        MainActivity activity = start();
        MoneyDatabase db = new MoneyDatabase(activity);
        // The id is kept as an int to compare with the intent's int extra.
        int id = (int) db.insertTransaction(DataLayerTest.transaction(todayAccount(), 1, 0, 700, today(9)));
        activity.refreshMonthFragment();
        settle();
        MonthFragment page = tapToday(activity);
        ListView rows = (ListView) page.getView().findViewById(R.id.lvMonthStat);
        // Cleared so the check below sees only the activity the menu starts.
        shadowOf(activity).clearNextStartedActivities();

        // A click on the row opens transactionMenu. It is opened again before each action below.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        page.transactionMenu.getMenu().performIdentifierAction(R.id.action_view, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTransactionActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the transaction's id in the "id" extra.
        assertEquals(id, edit.getIntExtra("id", 0));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        page.transactionMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves the row in the database. Confirming it with OK
        // removes the row.
        confirm.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(db.getTransaction(id));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        page.transactionMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        assertNull(db.getTransaction(id));
    }

    @Test
    public void drawerListsAccountsWithBalancesAndItsMenuSelectsOrEditsOne() throws Exception {
        MoneyDatabase db = new MoneyDatabase(RuntimeEnvironment.getApplication());
        // Default data is in place before the start, so the account can be copied and edited.
        db.populateDefaultData();
        Account savings = db.getSelectedAccount();
        savings.name = "Savings";
        savings.sup1Num = 0;
        savings.currencyId = 2;
        // Savings is a copy of the selected account with a new name and changed fields, inserted
        // as a second account.
        int savingsId = (int) db.insertAccount(savings);
        db.insertTransaction(DataLayerTest.transaction(savingsId, 11, 1, 123400, today(9)));
        MainActivity activity = start();

        ListView drawer = (ListView) activity.findViewById(R.id.lvDrawer);
        // The drawer lists the default account first, then Savings.
        assertEquals(2, drawer.getAdapter().getCount());
        View row = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("Savings", text(row, R.id.tvName));
        // The drawer row shows Savings' balance, the 123400 income, in its own currency format.
        assertEquals("€1,234.00", text(row, R.id.tvAmount));

        row.findViewById(R.id.ivMore).performClick();
        activity.popupMenu.getMenu().performIdentifierAction(R.id.action_main_account, 0);
        settle();
        assertEquals(savingsId, db.getSelectedAccount().id);
        // Selecting Savings makes the balance bar show its balance.
        assertEquals("€1,234.00", text(activity.findViewById(R.id.dragBarLayout), R.id.tvBalance));

        shadowOf(activity).clearNextStartedActivities();
        row.findViewById(R.id.ivMore).performClick();
        activity.popupMenu.getMenu().performIdentifierAction(R.id.action_edit_account, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Editing from the drawer opens the account editor with the account's id.
        assertEquals(AddAccountActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(savingsId, edit.getIntExtra("id", 0));
    }

    @Test
    public void slidingPanelShowsTheRunningBalanceAndDeletesARow() throws Exception {
        MoneyDatabase db = new MoneyDatabase(RuntimeEnvironment.getApplication());
        db.populateDefaultData();
        int accountId = db.getSelectedAccount().id;
        // 100.00 comes in and then 12.50 goes out, so the second row's running balance is 100.00 -
        // 12.50 = 87.50.
        db.insertTransaction(DataLayerTest.transaction(accountId, 11, 1, 10000, "2026-11-02 09:00:00"));
        int lunch = (int) db.insertTransaction(DataLayerTest.transaction(accountId, 1, 0, 1250, "2026-11-03 12:00:00"));
        MainActivity activity = start();

        com.sothree.slidinguppanel.SlidingUpPanelLayout panel =
                (com.sothree.slidinguppanel.SlidingUpPanelLayout) activity.findViewById(R.id.slidingUpLayout);
        panel.expandPanel();
        // expandPanel animates the panel. Each round advances the looper 50 ms and calls
        // computeScroll to drive the animation, up to 40 rounds (2 s of looper time).
        for (int i = 0; i < 40 && !panel.isPanelExpanded(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            panel.computeScroll();
        }
        settle();
        assertTrue(panel.isPanelExpanded());
        BalanceListActivity list = (BalanceListActivity) activity.getSupportFragmentManager().findFragmentById(R.id.slidingMainFrame);
        se.emilsjolander.stickylistheaders.StickyListHeadersListView rows =
                (se.emilsjolander.stickylistheaders.StickyListHeadersListView) list.getView().findViewById(R.id.lvMain);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are built with the wrapped inner list as their parent.
        View second = rows.getAdapter().getView(1, null, rows.getWrappedList());
        assertEquals("$87.50", text(second, R.id.tvBalance));

        list.onItemLongClick(second, 1);
        // Command 1 on the long-clicked row asks to delete it. confirm then accepts, leaving one
        // row.
        list.onContextCommand(1);
        confirm();
        assertNull(db.getTransaction(lunch));
        assertEquals(1, rows.getAdapter().getCount());
    }

    static void menu(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    static String next(MainActivity activity) {
        // The app's package differs from the classes' package, so the short name is the full name
        // of the class.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void mainMenuOpensTheOtherScreens() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();
        // items and screens are parallel: item i must start screen i.
        int[] items = {R.id.action_add_transaction, R.id.action_store, R.id.action_account, R.id.action_currency,
                R.id.action_type, R.id.action_transaction, R.id.action_cheque_number, R.id.action_backup,
                R.id.action_settings, R.id.action_about};
        String[] screens = {"AddTransactionActivity", "UpgradeActivity", "AccountListActivity", "CurrencyListActivity",
                "TypeListActivity", "TransactionListActivity", "ChequeNumberActivity", "DriveRESTBackupActivity",
                "AppPreferenceActivity", "AboutActivity"};
        for (int i = 0; i < items.length; i++) {
            menu(activity, items[i]);
            // Removing the package prefix and any remaining dots leaves the bare class name, for
            // example "AddTransactionActivity".
            assertEquals(screens[i], next(activity).replace("info.selmevia.expenseManager.", "").replace(".", ""));
        }
    }

    @Test
    public void exportCsvWritesOneLinePerTransaction() throws Exception {
        // Export is attempted only with external storage reported as mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MainActivity activity = start();
        MoneyDatabase db = new MoneyDatabase(activity);
        db.insertTransaction(DataLayerTest.transaction(todayAccount(), 1, 0, 1250, today(9)));
        db.insertTransaction(DataLayerTest.transaction(todayAccount(), 11, 1, 50000, today(10)));
        menu(activity, R.id.action_export);
        // Accepts the export dialog, which writes money-data/transaction.csv.
        confirm();
        java.io.File csv = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "money-data/transaction.csv");
        java.util.List<String> lines = java.nio.file.Files.readAllLines(csv.toPath());
        assertEquals(2, lines.size());
        // The 9 o'clock expense is written first, with a negative amount, and then the 10 o'clock
        // income, with a positive one.
        assertTrue(lines.get(0).endsWith(",Cash,Expense,Food,USD,-12.50"));
        assertTrue(lines.get(1).endsWith(",Cash,Income,Bonus,USD,500.00"));
    }

    @Test
    public void themeColourIsStoredAndTheScreenComesBackInIt() throws Exception {
        MainActivity activity = start();
        menu(activity, R.id.action_theme);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the third colour in the theme list, which OK stores as index 2.
        dialog.getListView().setItemChecked(2, true);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, AppPrefs.getInstance(activity).getThemeIndex());
        // A new MainActivity reads the stored index.
        MainActivity again = start();
        View bar = again.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // The action bar container keeps its background in the private field mBackground, read
        // here by reflection.
        java.lang.reflect.Field background = bar.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        // The expected colour is entry 2 of themeBgColorArray, the index chosen above.
        int purple = android.graphics.Color.parseColor(again.getResources().getStringArray(R.array.themeBgColorArray)[2]);
        assertEquals(purple, ((android.graphics.drawable.ColorDrawable) background.get(bar)).getColor());
    }
}
