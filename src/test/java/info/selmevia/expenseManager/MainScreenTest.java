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
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(60);
        }
        ShadowLooper.idleMainLooper();
    }

    static MainActivity start() throws Exception {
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
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MonthFragment && f.getView() != null && f.getView().getParent() != null) {
                MonthFragment m = (MonthFragment) f;
                if (m.pageHost.months.get(pager.getCurrentItem()).primary == m.month
                        && m.pageHost.months.get(pager.getCurrentItem()).secondary == m.year) {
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
        return new MoneyDatabase(RuntimeEnvironment.getApplication()).getSelectedAccount().id;
    }

    static String today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    @Test
    public void firstStartAsksForTheAccountShowsHelpOnceThenTheMonth() throws Exception {
        MainActivity activity = start();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("bfirst", false));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.dismiss();

        MonthFragment page = page(activity);
        String month = new SimpleDateFormat("MMM yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals(month, text(page.getView(), R.id.tvMonthTitle));
        assertTrue(page.todayIndex >= 0);
        assertEquals("$0.00", text(activity.findViewById(R.id.dragBarLayout), R.id.tvBalance));

        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void swipeToAnotherMonthThenTodayJumpsBack() throws Exception {
        MainActivity activity = start();
        ViewPager pager = pager(activity);
        int todayPage = pager.getCurrentItem();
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
        db.insertTransaction(DataLayerTest.transaction(account.id, 11, 1, 100000, today(8)));
        db.insertTransaction(DataLayerTest.transaction(account.id, 1, 0, 2500, today(12)));
        activity.refreshMonthFragment();
        settle();

        MonthFragment page = page(activity);
        View root = page.getView();
        ((android.widget.GridView) root.findViewById(R.id.gridview)).performItemClick(null, page.todayIndex, 0);
        settle();
        assertEquals("$25.00", text(root, R.id.tvMonthBottomTitle));
        assertEquals("$975.00", text(root, R.id.tvMonthBottomBalance1));
        assertEquals("Day budget", text(root, R.id.tvMonthDayBudgetDesc));
        assertEquals("50.00%", text(root, R.id.tvMonthDayBudget));
        assertEquals(2, ((ListView) root.findViewById(R.id.lvMonthStat)).getAdapter().getCount());

        root.findViewById(R.id.txtDW2).performClick();
        settle();
        assertEquals("+$975.00", text(root, R.id.tvMonthBottomTitle));
        assertEquals("$0.00", text(root, R.id.tvMonthBottomBalance1));
        assertEquals("$975.00", text(root, R.id.tvMonthBottomBalance2));
        assertEquals("2.50%", text(root, R.id.tvMonthDayBudget));
        ListView types = (ListView) root.findViewById(R.id.lvMonthTypeStat);
        assertEquals(1, types.getAdapter().getCount());
        View row = types.getAdapter().getView(0, null, types);
        assertEquals("Food", text(row, R.id.tvName));
        assertEquals("$25.00", text(row, R.id.tvNumber));
    }

    static MonthFragment monthBarMenu(MainActivity activity, int item) throws Exception {
        MonthFragment page = page(activity);
        page.getView().findViewById(R.id.ivMonthBarMore).performClick();
        page.monthBarMenu.getMenu().performIdentifierAction(item, 0);
        settle();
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
        page = monthBarMenu(activity, R.id.action_donut_income_mode);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.donutHolderLayout).getVisibility());
        assertEquals(3, page(start()).viewMode);

        monthBarMenu(activity, R.id.action_define_period);
        PeriodDayPickerDialog picker = (PeriodDayPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_pick_day");
        picker.dayPicker.setValue(10);
        picker.getView().findViewById(R.id.btnOK).performClick();
        settle();
        monthBarMenu(activity, R.id.action_month_mode);
        assertEquals(10, AppPrefs.periodStartDay);
        assertTrue(text(page(activity).getView(), R.id.tvMonthTopPeriodRange).startsWith("Dec 10, 2026"));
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
        int id = (int) db.insertTransaction(DataLayerTest.transaction(todayAccount(), 1, 0, 700, today(9)));
        activity.refreshMonthFragment();
        settle();
        MonthFragment page = tapToday(activity);
        ListView rows = (ListView) page.getView().findViewById(R.id.lvMonthStat);
        shadowOf(activity).clearNextStartedActivities();

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        page.transactionMenu.getMenu().performIdentifierAction(R.id.action_view, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTransactionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("id", 0));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        page.transactionMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(db.getTransaction(id));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        page.transactionMenu.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(db.getTransaction(id));
    }
}
