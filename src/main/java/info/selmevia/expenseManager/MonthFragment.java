/*
 * Shows one month page of an expense tracker in one of four modes: a calendar grid of day cells,
 * an expense or income donut by category, or cumulative expense and income lines against the
 * account budget. onCreate reads month, year, day and grid index from the arguments. onCreateView
 * inflates the layout, computes the budget-period ranges through initDateFromArgs, loads
 * transactions with loadLineData and then builds the mode saved in AppPrefs. The period calendars,
 * dailySums, periodTransactions and category tables are shared state that the setup methods read,
 * so those loads must come first. Static helpers, called from listener classes, change this
 * fragment and the MonthPagerFragment selection.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;

import info.selmevia.expenseManagercn.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class MonthFragment extends Fragment {
	/**
	 * Set to the hosting activity each time onCreateView runs. Static helpers and listeners use
	 * it, so every instance shares whichever activity created a view last.
	 */
	static Context ctx;
	/**
	 * Shared grid colors, filled once in onCreateView while sundayColor is still 0 and then kept
	 * for all instances. saturdayColor depends on the Japanese-locale flag at that moment.
	 */
	static int weekdayDescColor;
	static int sundayColor;
	static int sundayOutsideColor;
	static int sundayBgColor;
	static int saturdayColor;
	static int todayColor;
	static int selectedColor;
	private static int saturdayBgColor;
	private static int weekdayBgColor;
	static int selectedBgColor;

	/**
	 * Lunar day text (key) and festival name (value) per day, keyed as year/month/day with a
	 * 1-based month. loadDayInfo fills it and nothing here removes entries, so it grows across
	 * every month viewed.
	 */
	public static Hashtable<String, KeyValueHolder> dayInfoCache = new Hashtable<String, KeyValueHolder>();

	/**
	 * Date the page is built around: day 1 of the shown month when nothing is selected, otherwise
	 * the selected day. initDateFromArgs sets it and the summary methods read it.
	 */
	Calendar selectedDate;
	int todayDay;
	int todayMonth;
	int todayYear;

	private LinearLayout weekLayout;
	private TextView sundayLabel;
	private TextView mondayLabel;
	private TextView tuesdayLabel;
	private TextView wednesdayLabel;
	private TextView thursdayLabel;
	private TextView fridayLabel;
	private TextView saturdayLabel;
	ExpandableHeightGridView calendarGrid;
	CalendarGridAdapter gridAdapter;

	private TextView monthTitleView;
	private ImageButton todayButton;
	private ImageButton moreButton;
	private LinearLayout monthHolderLayout;
	private LinearLayout balanceHolderLayout;
	private LinearLayout donutHolderLayout;

	private DayNumberDrawable todayIcon;
	MoneyDatabase dataManager;

	// Line graph
	private TextView lineExpenseColor;
	private TextView lineIncomeColor;
	private TextView lineIncomeDesc;
	private TextView lineExpenseDesc;
	private TextView lineDate1;
	private TextView lineDate2;
	private TextView lineDate3;

	// Donut View
	private PieGraph pieGraph;
	private ListView lineStatList;
	private TextView emptyLineView;
	LineListAdapter lineAdapter;
	private Button expenseButton;
	private Button incomeButton;
	private ListView donutStatList;
	private TextView emptyDonutView;
	private TextView donutListDesc;

	private TextView bottomBalance1;
	private LinearLayout bottomBarHolder;
	ListView monthStatList;
	private TextView bottomTitle;
	private TextView bottomBalanceDesc1;
	private TextView dayBudgetView;
	private TextView dayBudgetDescView;
	private LinearLayout bottomBar2Layout;

	/**
	 * Transactions from seven days before the calendar month to seven days after it; loadLineData
	 * turns them into dailySums.
	 */
	private List<Transaction> lineTransactions;
	/**
	 * Transactions of the current budget period. This is null until loadLineData runs, and
	 * loadCategoryTotals does nothing while it is null.
	 */
	private List<Transaction> periodTransactions;
	PopupMenu monthBarMenu;
	/**
	 * Per-day totals in cents, keyed by CommonUtils.formatCalendarDate. expense sums expenses,
	 * income sums income, and net is income minus expense.
	 */
	Hashtable<String, AmountTotals> dailySums;
	/**
	 * Category id to summed amount in cents over periodTransactions, rebuilt by
	 * loadCategoryTotals.
	 */
	private Hashtable<Integer, Long> expenseByCategory;
	private Hashtable<Integer, Long> incomeByCategory;
	private List<Category> categoryList;
	private Hashtable<Integer, Category> categoryById;
	private ListView donutLegendList;
	private DonutLegendAdapter donutAdapter;
	private MonthStatAdapter monthStatAdapter;
	private TextView donutCenterView;
	private LineGraph lineGraph;
	private Calendar lineStartDate;
	private Calendar lineEndDate;
	private TextView bottomBalanceDesc2;
	private TextView bottomBalance2;
	ListView typeStatList;
	private LineListAdapter typeAdapter;
	private TextView balanceTitle;
	private TextView donutTitle;
	private ImageButton donutMoreButton;
	private ImageButton balanceMoreButton;
	private ImageButton donutTodayButton;
	private ImageButton balanceTodayButton;
	PopupMenu transactionMenu;

	/**
	 * Budget-period bounds for the previous, current and next month, set by computeDateRanges.
	 * Each start is stored at midnight one day before the period's first day, so readers add one
	 * day. Each end is the last day at 23:59:59.
	 */
	private Calendar periodStartCurr;
	private Calendar periodEndCurr;
	private Calendar periodStartPrev;
	private Calendar periodEndPrev;
	private Calendar periodStartNext;
	private Calendar periodEndNext;

	private TextView bottomPeriodRange;
	LinearLayout bottomBar3Layout;
	private TextView donutPeriodRange;
	private TextView linePeriodRange;
	private TextView topPeriodRange;
	private TextView bottomTitleDesc;

	public int cellSize;
	View rootView;
	int month;
	int year;
	int day;
	private String monthTitleText;
	/**
	 * Grid cells from buildMonthCells in display order, including leading and trailing days of the
	 * neighbouring months; addCell sets the field mapping.
	 */
	ArrayList<SettingsBundle> dayCells;
	private LinearLayout weekdayBar;
	// 1 calendar, 2 expense donut, 3 income donut, 4 balance line
	int viewMode = 1;
	/**
	 * Year last passed to LunarCalendar.loadYear, so that data is reloaded only when the year
	 * changes.
	 */
	private int shownYear = 0;
	/**
	 * Formatted date to its position in dayCells. recordCellIndex fills it, and it is cleared
	 * before each rebuild.
	 */
	private Hashtable<String, Integer> dayCellIndexMap = new Hashtable<String, Integer>();
	private Calendar gridEndDate;
	/**
	 * Position of today in dayCells, or -1; adjustCellIndex and refreshCellColor read it.
	 */
	int todayIndex = -1;
	/**
	 * Position in dayCells of the chosen day, already shifted by adjustCellIndex. It is mirrored
	 * in pageHost.selectedPosition.
	 */
	public int selectedGridIndex = -1;// -1 = no selection
	/**
	 * Cell size in dp. In landscape calendar mode onCreateView recomputes it from the screen
	 * height and derives cellSize in pixels from it.
	 */
	private int baseCellSize = 42;
	private int baseMarginX = 15;
	private int baseMarginY = 10;
	public boolean dataChanged = false;
	MonthPagerFragment pageHost = null;

	private Hashtable<Long, Currency> currenciesById = new Hashtable<Long, Currency>();
	private Hashtable<Long, Account> accountsById = new Hashtable<Long, Account>();
	private List<Account> accountList = new ArrayList<Account>();
	private List<Currency> currencyList = new ArrayList<Currency>();
	List<BalanceEntry> expenseStats = new ArrayList<BalanceEntry>();
	List<BalanceEntry> incomeStats = new ArrayList<BalanceEntry>();
	List<Transaction> monthTransactions = new ArrayList<Transaction>();
	Hashtable<Integer, Category> categoryCache = new Hashtable<Integer, Category>();

	/**
	 * Orders entries by total, largest first. With 500 and 300 cents, rhs minus lhs is -200
	 * when the 500 entry is lhs, so it sorts ahead.
	 */
	private Comparator<BalanceEntry> statComparator = new Comparator<BalanceEntry>() {

		public int compare(BalanceEntry lhs, BalanceEntry rhs) {
			return (int) (rhs.total - lhs.total);
		}
	};

	/**
	 * Period expense and income totals in cents from loadCategoryTotals; the donut centre divides
	 * them by 100.
	 */
	private long expenseTotal = 0;
	private long incomeTotal = 0;
	/**
	 * Budgets copied from the selected account in setupCalendarView. updateBottomBar compares them
	 * with amounts already divided by 100.
	 */
	private long dayBudget = 0;
	private long monthBudget = 0;
	/**
	 * Cell height of 40 dp converted to pixels, set in onCreateView.
	 */
	int cellHeightPx = 0;

	/**
	 * Pages are created through newInstance so the platform can recreate them from their
	 * arguments. gridEndDate holds the current time until buildMonthCells sets it to the last
	 * visible day.
	 */
	public MonthFragment() {
		this.gridEndDate = Calendar.getInstance();
	}

	/**
	 * Returns the sum in cents of type 0 transactions for the selected account, from the current
	 * period's first day to periodEndCurr. periodStartCurr must already be set by
	 * computeDateRanges, or the call fails on null.
	 */
	private double sumExpensesForMonth(Calendar monthCal) {
		if (dataManager == null) {
			dataManager = new MoneyDatabase(ctx);
		}
		Account selectedAccount = dataManager.getSelectedAccount();
		String filterString = " accountIdfk = " + selectedAccount.id;
		Calendar startDate = Calendar.getInstance();
		startDate.setTime(monthCal.getTime());
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);
		startDate.set(Calendar.MILLISECOND, 0);

		int daysInMonth = startDate
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar endDate = Calendar.getInstance();
		endDate.setTime(startDate.getTime());
		endDate.set(Calendar.DAY_OF_MONTH, daysInMonth);
		endDate.set(Calendar.HOUR_OF_DAY, 23);
		endDate.set(Calendar.MINUTE, 59);
		endDate.set(Calendar.SECOND, 59);

		// the sum covers the current budget period, not the calendar month
		Calendar currentStart = Calendar.getInstance();
		// Adds the day back because the stored period start sits one day before the first day.
		currentStart.setTimeInMillis(periodStartCurr.getTimeInMillis());
		currentStart.add(Calendar.DATE, 1);
		List<Transaction> transactions = dataManager.getTransactionsInRange(
				currentStart, periodEndCurr, filterString);
		long total = 0;
		for (int i = 0; i != transactions.size(); i++) {
			Transaction transaction = transactions.get(i);
			// Type 0 is counted as an expense; every other type is left out of the sum.
			if (transaction.transactionTypeId == 0) {
				total += transaction.amount;
			}
		}
		return total;
	}

	/**
	 * Stores the values as arguments so onCreate can read them back after the fragment is
	 * recreated. A gridIndex of -1 means no day is selected.
	 */
	public static MonthFragment newInstance(int gridIndex, int day, int month,
			int year) {
		MonthFragment f = new MonthFragment();
		Bundle args = new Bundle();
		args.putInt("month", month);
		args.putInt("year", year);
		args.putInt("day", day);
		args.putInt("gridindex", gridIndex);
		f.setArguments(args);
		return f;
	}

	/**
	 * Returns the public-holiday name for the day, or an empty string in these cases: holidays are
	 * off, they are not loaded, there is none for that day, or the lookup throws. The month goes
	 * to findLunarDate in the form the caller supplies.
	 */
	private static String getNoteForDay(int day, int month, int year) {
		String result = "";
		try {
			if ((AppPrefs.publicHolidayIndex > 0)
					&& (LunarCalendar.lunarDates != null)) {
				ValueHolder aDate = CommonUtils.findLunarDate(day, month, year);
				if (aDate != null) {
					result = aDate.value;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * Uses the year-first pattern for the Chinese locale and the month-first pattern otherwise.
	 */
	public static String formatDate(Date date) {
		String monthTitle = "";
		if (AppPrefs.isChineseLocale)
			monthTitle = DateFormats.yearMonthFormat.format(date);
		else
			monthTitle = DateFormats.monthYearFormat.format(date);
		return monthTitle;
	}

	/**
	 * Builds the cell list for the month grid and sets the weekday header. It first adds days of
	 * the previous month up to the first day's weekday column, then every day of the month, then
	 * next-month days until the last row is full. Each position is recorded in dayCellIndexMap. A
	 * 30-day month starting on a Wednesday gets 3 leading cells, 30 month cells and 2 trailing
	 * cells, 35 in all.
	 */
	private ArrayList<SettingsBundle> buildMonthCells(Context context, int day,
			int month, int year) {
		long startMillis = System.currentTimeMillis();
		// Lunar text is computed only when the preference is on and the device has more than two
		// processors.
		boolean showLunar = AppPrefs.isDefaultEnabled
				&& Runtime.getRuntime().availableProcessors() > 2;
		DateFormats.initDateFormats(ctx, false);
		if (!AppPrefs.isChineseLocale) {
			// Formats each Calendar weekday 1 to 7 with the locale's weekday pattern to build the
			// header.
			Calendar weekCal = Calendar.getInstance();
			weekCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			String sundayName = DateFormats.weekdayFormat.format(weekCal.getTime());
			weekCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			String mondayName = DateFormats.weekdayFormat.format(weekCal.getTime());
			weekCal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
			String tuesdayName = DateFormats.weekdayFormat.format(weekCal.getTime());
			weekCal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
			String wednesdayName = DateFormats.weekdayFormat.format(weekCal.getTime());
			weekCal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			String thursdayName = DateFormats.weekdayFormat.format(weekCal.getTime());
			weekCal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
			String fridayName = DateFormats.weekdayFormat.format(weekCal.getTime());
			weekCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			String saturdayName = DateFormats.weekdayFormat.format(weekCal.getTime());
			// When the abbreviations are the English ones, single letters are shown instead.
			if (sundayName.equals("Sun") || mondayName.equals("Mon")) {
				sundayLabel.setText("S");
				mondayLabel.setText("M");
				tuesdayLabel.setText("T");
				wednesdayLabel.setText("W");
				thursdayLabel.setText("T");
				fridayLabel.setText("F");
				saturdayLabel.setText("S");
			} else {
				sundayLabel.setText(sundayName);
				mondayLabel.setText(mondayName);
				tuesdayLabel.setText(tuesdayName);
				wednesdayLabel.setText(wednesdayName);
				thursdayLabel.setText(thursdayName);
				fridayLabel.setText(fridayName);
				saturdayLabel.setText(saturdayName);
			}
		} else {
			sundayLabel.setText(context.getString(R.string.sun));
			mondayLabel.setText(context.getString(R.string.mon));
			tuesdayLabel.setText(context.getString(R.string.tue));
			wednesdayLabel.setText(context.getString(R.string.wed));
			thursdayLabel.setText(context.getString(R.string.thu));
			fridayLabel.setText(context.getString(R.string.fri));
			saturdayLabel.setText(context.getString(R.string.sat));
		}
		// The Sunday and Saturday headers take their own colors; the other five share
		// weekdayDescColor.
		sundayLabel.setTextColor(MonthFragment.sundayColor);
		mondayLabel.setTextColor(MonthFragment.weekdayDescColor);
		tuesdayLabel.setTextColor(MonthFragment.weekdayDescColor);
		wednesdayLabel.setTextColor(MonthFragment.weekdayDescColor);
		thursdayLabel.setTextColor(MonthFragment.weekdayDescColor);
		fridayLabel.setTextColor(MonthFragment.weekdayDescColor);
		saturdayLabel.setTextColor(MonthFragment.saturdayColor);

		ArrayList<SettingsBundle> cellList = new ArrayList<SettingsBundle>();
		Calendar cal = Calendar.getInstance();
		// The month argument is 1-based, hence month - 1 for Calendar.
		cal.set(Calendar.DATE, day);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		Calendar lastMonthCal = Calendar.getInstance();
		Calendar currentMonthCal = Calendar.getInstance();
		Calendar nextMonthCal = Calendar.getInstance();
		String prevPeriodStartStr = "";
		String prevPeriodEndStr = "";
		String currPeriodStartStr = "";
		String currPeriodEndStr = "";
		String nextPeriodStartStr = "";
		String nextPeriodEndStr = "";
		// Each period's start string is one day after the stored start, so it names the period's
		// first day. The strings stay empty when the ranges were never computed, which turns the
		// period markers off.
		if (periodStartPrev != null) {
			lastMonthCal.setTimeInMillis(periodStartPrev.getTimeInMillis());
			lastMonthCal.add(Calendar.DATE, 1);
			prevPeriodStartStr = CommonUtils.formatCalendarDate(lastMonthCal);
			prevPeriodEndStr = CommonUtils
					.formatCalendarDate(periodEndPrev);
		}
		if (periodStartCurr != null) {
			currentMonthCal.setTimeInMillis(periodStartCurr.getTimeInMillis());
			currentMonthCal.add(Calendar.DATE, 1);
			currPeriodStartStr = CommonUtils.formatCalendarDate(currentMonthCal);
			currPeriodEndStr = CommonUtils.formatCalendarDate(periodEndCurr);
		}
		if (periodStartNext != null) {
			nextMonthCal.setTimeInMillis(periodStartNext.getTimeInMillis());
			nextMonthCal.add(Calendar.DATE, 1);
			nextPeriodStartStr = CommonUtils.formatCalendarDate(nextMonthCal);
			nextPeriodEndStr = CommonUtils
					.formatCalendarDate(periodEndNext);
		}

		// LunarCalendar data is loaded only when the year differs from the one shown last.
		if (year != shownYear && year != 1931)
			LunarCalendar.loadYear(year);
		shownYear = year;

		formatDate(cal.getTime());
		monthTitleView = (TextView) rootView
				.findViewById(R.id.tvMonthTitle);
		monthTitleView.setText(this.monthTitleText);
		balanceTitle.setText(this.monthTitleText);
		donutTitle.setText(this.monthTitleText);
		// The grid is laid out from the first of the month at midnight.
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		// Determine what day of the week the 1st day of the month fell on.
		int firstDayDow = cal.get(Calendar.DAY_OF_WEEK);
		// Determine how many days are in the current month.
		int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int dayOfWeek = 0;

		Calendar lastMonth = Calendar.getInstance();
		// Stepping back firstDayDow - 1 days from the first lands on the Sunday that opens the
		// first row; a first day on Wednesday (4) means 3 days back. A first day on Sunday gives
		// no leading cells, because the loop below runs firstDayDow - 1 times.
		int startDay = -1 * firstDayDow + 1;
		lastMonth.setTime(cal.getTime());
		lastMonth.add(Calendar.DATE, startDay);
		// lastMonth stays in the current month only when the first is a Sunday. It is then moved a
		// week back so that y and m name the previous month.
		if (lastMonth.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
			lastMonth.add(Calendar.DATE, -7);
		}
		if (firstDayDow == 0) {
			firstDayDow = 7;
		}
		int startDaySaved = 0;
		// y and m are the 1-based month and year of the leading cells, and cy and cm those of the
		// shown month. Calls below pass m - 1 or cm - 1 where a 0-based month is expected.
		int y = lastMonth.get(Calendar.YEAR);
		int m = lastMonth.get(Calendar.MONTH) + 1;
		int cy = cal.get(Calendar.YEAR);
		int cm = cal.get(Calendar.MONTH) + 1;
		// kept across the leading days of the previous month
		String lunarText = "";
		for (int i = 1; i < firstDayDow; i++) {

			int displayDay = lastMonth.get(Calendar.DAY_OF_MONTH);
			int dow = lastMonth.get(Calendar.DAY_OF_WEEK);
			int dayColor = MonthFragment.weekdayBgColor;
			// dayOfWeek counts grid columns from 0, so column 0 is Sunday.
			if (dayOfWeek == 0) {
				dayColor = MonthFragment.sundayBgColor;
			}

			boolean shouldBeBold = false;
			// A day with no festival shows its lunar day text in normal weight; a festival name
			// replaces that text and is drawn bold.
			if (showLunar && AppPrefs.isChineseLocale) {
				KeyValueHolder kvh = getDayInfo(displayDay, m - 1, y);
				// getDayInfo returns null when the lunar preference is off, so the result is
				// checked here.
				if (kvh != null) {
					if (kvh.value != null) {
						if (kvh.value.equals("")) {
							lunarText = kvh.key;
							shouldBeBold = false;
						} else {
							lunarText = kvh.value;
							shouldBeBold = true;
						}
					}
				}
			} else if (AppPrefs.isJapaneseLocale) {
				// japanese
				lunarText = LunarCalendar.getHolidayName(m - 1, displayDay);
				if (!lunarText.equals(""))
					shouldBeBold = true;
			} else {
				lunarText = "";
			}
			// A public holiday overrides the lunar or Japanese text and sets isHoliday.
			// refreshCellColor reads that flag to tint the cell like a Sunday.
			boolean isHoliday = false;
			if (AppPrefs.publicHolidayIndex > 0
					&& LunarCalendar.lunarDates != null) {
				ValueHolder aDate = CommonUtils.findLunarDate(displayDay,
						m - 1, y);
				if (aDate != null) {
					isHoliday = true;
					lunarText = aDate.value;
				}
			}

			if (startDaySaved == 0) {
				CommonUtils.createStartOfDay(displayDay, m - 1, y);
				startDaySaved = 1;
			}

			String compStr = CommonUtils.formatDate(displayDay, m, y);
			boolean isPeriodStart = false;
			boolean isPeriodEnd = false;
			// Leading cells are matched against the previous period, month cells against the
			// current one and trailing cells against the next. This lets each cell flag where a
			// budget period starts or ends.
			if (!prevPeriodStartStr.equals("")) {
				if (compStr.equals(prevPeriodStartStr))
					isPeriodStart = true;
				if (compStr.equals(prevPeriodEndStr))
					isPeriodEnd = true;
			}
			// Leading cells are marked as outside the shown month and keep the Calendar weekday as
			// their day of week.
			addCell(cellList, displayDay, dow, m - 1, y, lunarText, false, 0,
					dayColor, shouldBeBold, isPeriodStart, isPeriodEnd,
					isHoliday);
			// Called after the add, so cellList.size() - 1 is the new cell's position.
			recordCellIndex(displayDay, m, y, cellList.size());
			lastMonth.add(Calendar.DATE, 1);
			dayOfWeek++;
		}
		for (int i = 1; i <= daysInMonth; i++) {

			// Wraps the column back to Sunday after Saturday.
			if (dayOfWeek == 7)
				dayOfWeek = 0;
			String s = "";
			boolean shouldBeBold = false;
			if (showLunar && AppPrefs.isChineseLocale) {
				KeyValueHolder kvh = getDayInfo(i, cm - 1, cy);
				if (kvh.value.equals("")) {
					s = kvh.key;
					shouldBeBold = false;
				} else {
					s = kvh.value;
					shouldBeBold = true;
				}
			} else if (AppPrefs.isJapaneseLocale) {
				// japanese
				s = LunarCalendar.getHolidayName(cm - 1, i);
				if (s.equals("")) {
					shouldBeBold = false;
				} else
					shouldBeBold = true;
			}

			boolean isHoliday = false;
			if (AppPrefs.publicHolidayIndex > 0
					&& LunarCalendar.lunarDates != null) {
				ValueHolder aDate = CommonUtils.findLunarDate(i, cm - 1, cy);
				if (aDate != null) {
					isHoliday = true;
					s = aDate.value;
				}
			}
			int dayColor = MonthFragment.weekdayBgColor;
			if (dayOfWeek == 0) {
				dayColor = MonthFragment.sundayColor;
			} else if (dayOfWeek == 6) {
				dayColor = MonthFragment.saturdayColor;
			} else {
				dayColor = MonthFragment.saturdayBgColor;
			}
			if (startDaySaved == 0) {
				CommonUtils.createStartOfDay(i, cm - 1, cy);
				startDaySaved = 1;
			}

			// Same period-marker rule as for the leading cells, checked against the current
			// period.
			String compStr = CommonUtils.formatDate(i, cm, cy);
			boolean isPeriodStart = false;
			boolean isPeriodEnd = false;
			if (!currPeriodStartStr.equals("")) {
				if (compStr.equals(currPeriodStartStr))
					isPeriodStart = true;
				if (compStr.equals(currPeriodEndStr))
					isPeriodEnd = true;
			}
			// dayOfWeek + 1 turns the 0-based column into Calendar's weekday 1 to 7.
			// refreshCellColor compares that value with 1 (Sunday) and 7 (Saturday).
			addCell(cellList, i, dayOfWeek + 1, cm - 1, cy, s, true, 0,
					dayColor, shouldBeBold, isPeriodStart, isPeriodEnd,
					isHoliday);
			recordCellIndex(i, cm, cy, cellList.size());
			dayOfWeek++;
		}
		// cal is on the first of the month, so adding one month lands on the first of the next
		// month.
		cal.add(Calendar.MONTH, 1);
		cal.get(Calendar.DAY_OF_WEEK);
		daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		y = cal.get(Calendar.YEAR);
		m = cal.get(Calendar.MONTH) + 1;
		for (int i = 1; i <= daysInMonth; i++) {
			// Column 7 means the last row is full. gridEndDate becomes the end of the day before
			// day i, which is the last visible cell, and no more cells are added. When the month
			// ends on a Saturday this happens at i = 1 and no trailing cells appear.
			if (dayOfWeek == 7) {
				this.gridEndDate = CommonUtils.createEndOfDay(i, m - 1, y);
				this.gridEndDate.add(Calendar.DATE, -1);
				break;
			}
			String s = "";
			int dayColor = MonthFragment.weekdayBgColor;
			if (dayOfWeek == 0)
				dayColor = MonthFragment.sundayBgColor;

			boolean shouldBeBold = false;
			if (showLunar && AppPrefs.isChineseLocale) {
				KeyValueHolder kvh = getDayInfo(i, m - 1, y);
				if (kvh.value.equals("")) {
					s = kvh.key;
					shouldBeBold = false;
				} else {
					s = kvh.value;
					shouldBeBold = true;
				}
			} else if (AppPrefs.isJapaneseLocale) {
				// japanese
				s = LunarCalendar.getHolidayName(m - 1, i);
				if (s.equals("")) {
					shouldBeBold = false;
				} else
					shouldBeBold = true;
			}

			boolean isHoliday = false;
			if (AppPrefs.publicHolidayIndex > 0
					&& LunarCalendar.lunarDates != null) {
				ValueHolder aDate = CommonUtils.findLunarDate(i, m - 1, y);
				if (aDate != null) {
					isHoliday = true;
					s = aDate.value;
				}
			}

			String compStr = CommonUtils.formatDate(i, m, y);
			boolean isPeriodStart = false;
			boolean isPeriodEnd = false;
			if (!nextPeriodStartStr.equals("")) {
				if (compStr.equals(nextPeriodStartStr))
					isPeriodStart = true;
				if (compStr.equals(nextPeriodEndStr))
					isPeriodEnd = true;
			}
			addCell(cellList, i, dayOfWeek + 1, m - 1, y, s, false, 0,
					dayColor, shouldBeBold, isPeriodStart, isPeriodEnd,
					isHoliday);
			recordCellIndex(i, m, y, cellList.size());
			dayOfWeek++;
		}
		// Logs how long the grid build took in milliseconds.
		long timeSpent = System.currentTimeMillis() - startMillis;
		Log.d("moneybb", "computeMonthview -  M: (" + this.month + ") - "
				+ timeSpent + "ms");
		return cellList;
	}

	/**
	 * Each of the three view holders has its own today and more button pair, so this is called
	 * once per holder.
	 */
	private void bindTopButtons(ImageButton today, ImageButton more) {
		// Set listener for todayButton
		today.setOnClickListener(new GoToTodayClickListener(this));

		// Set listener for moreButton
		more.setOnClickListener(new FilterClickListener(this));
	}

	/**
	 * Tapping a weekday header clears the filter.
	 */
	private void bindTitleClick(TextView title) {
		title.setOnClickListener(new ClearFilterClickListener(this));
	}

	// reports a finished edit (request 3, RESULT_OK) to the activity
	static void notifyTransactionChanged(MonthFragment fragment,
			int requestCode, Intent data) {
		// The requestCode and data arguments are not forwarded. If the activity is missing or is
		// not a MainActivity, the resulting exception is caught and only printed.
		try {
			((MainActivity) fragment.getActivity()).onActivityResult(3, -1,
					null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static void showMonthBarMenu(MonthFragment fragment, View anchor) {
		// Dismissing the previous popup keeps at most one month-bar menu open.
		if (fragment.monthBarMenu != null) {
			fragment.monthBarMenu.dismiss();
		}
		fragment.monthBarMenu = new PopupMenu(ctx, anchor);
		fragment.monthBarMenu.getMenuInflater().inflate(R.menu.popup_monthbar,
				fragment.monthBarMenu.getMenu());
		fragment.monthBarMenu
				.setOnMenuItemClickListener(new ChartMenuItemListener(fragment));
		fragment.monthBarMenu.show();
	}

	static void showTransactionMenu(MonthFragment fragment, View anchor,
			int position) {
		// Same single-popup rule as the month-bar menu. The row position goes to the listener so
		// it can act on that transaction.
		if (fragment.transactionMenu != null) {
			fragment.transactionMenu.dismiss();
		}
		fragment.transactionMenu = new PopupMenu(ctx, anchor);
		fragment.transactionMenu.getMenuInflater().inflate(
				R.menu.popup_transaction_row,
				fragment.transactionMenu.getMenu());
		fragment.transactionMenu
				.setOnMenuItemClickListener(new RecordMenuItemListener(
						fragment, position));
		fragment.transactionMenu.show();
	}

	/**
	 * Packs one day into a SettingsBundle: the day, the weekday 1 to 7, the 0-based month, the year
	 * and the day number's color. inShownMonth marks a day in the shown month and note holds the
	 * lunar or holiday text. offset is always 0.
	 */
	private static void addCell(ArrayList<SettingsBundle> cellGrid, int day,
			int dayOfWeek, int month, int year, String note, boolean active,
			int cellIndex, int dayColor, boolean shouldBeBold,
			boolean isPeriodStart, boolean isPeriodEnd, boolean isHoliday) {
		SettingsBundle cell = new SettingsBundle();
		cell.day = day;
		cell.dayOfWeek = dayOfWeek;
		cell.month = month;
		cell.year = year;
		cell.offset = 0;
		cell.dayColor = dayColor;

		cell.inShownMonth = active;
		cell.note = note;
		cell.bold = shouldBeBold;
		cell.periodStart = isPeriodStart;
		cell.periodEnd = isPeriodEnd;
		cell.holiday = isHoliday;
		cellGrid.add(cell);
	}

	/**
	 * Sets the same title on the calendar, balance and donut headers. A list title shows the
	 * single day; otherwise the title shows month and year. Day 0 is mapped to 1 because Calendar
	 * would roll day 0 back to the last day of the previous month.
	 */
	private void updateMonthTitle(boolean isListTitle, int day, int month,
			int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, (day == 0) ? 1 : day);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.YEAR, year);
		if (isListTitle) {
			if (AppPrefs.isChineseLocale)
				monthTitleText = DateFormats.monthDayFormat.format(cal.getTime());
			else
				monthTitleText = DateFormats.dateFormat.format(cal.getTime());
		} else {
			monthTitleText = formatDate(cal.getTime());
		}
		monthTitleView = (TextView) rootView
				.findViewById(R.id.tvMonthTitle);
		monthTitleView.setText(monthTitleText);
		balanceTitle.setText(monthTitleText);
		donutTitle.setText(monthTitleText);
	}

	/**
	 * Returns null when the lunar preference is off or loading throws, so callers must allow for
	 * null.
	 */
	private static KeyValueHolder getDayInfo(int day, int month, int year) {
		KeyValueHolder result = null;
		try {
			if (AppPrefs.isDefaultEnabled)
				result = loadDayInfo(year, month, day);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Restores the unselected background of the grid cell at a position. The dayCells entry is
	 * found through adjustCellIndex. For a six-row grid, positions past 21 take the child view 7
	 * earlier to match the one-row scroll. Today keeps the selected color. In-month holidays and
	 * Sundays get the Sunday tint, Saturdays the Saturday tint (a separate Japanese variant) and
	 * other days the weekday tint. Out-of-month cells get a paler holiday tint or the
	 * not-this-month drawable.
	 */
	private void refreshCellColor(int previousCellIndex) {
		int sundayPaleBgColor = getResources().getColor(
				R.color.calendar_box_sunday_pale_bg);
		int sundayPaleBgColor_notThisMonth = getResources().getColor(
				R.color.calendar_box_sunday_not_this_month_pale_bg);
		int saturdayPaleBgColor;
		if (AppPrefs.isJapaneseLocale)
			saturdayPaleBgColor = getResources().getColor(
					R.color.calendar_box_saturday_pale_bg_jp);
		else
			saturdayPaleBgColor = getResources().getColor(
					R.color.calendar_box_saturday_pale_bg);
		int weekdayPaleBgColor = getResources().getColor(
				R.color.calendar_box_weekday_pale_bg);
		getResources().getColor(R.color.calendar_box_selected_pale_bg);
		int selectedColor = MonthFragment.selectedBgColor;
		// More than 35 cells means the grid has six rows.
		boolean needAdjustCell = dayCells.size() > 35;
		View acView = null;
		int previousCellIndex2 = adjustCellIndex(previousCellIndex);

		acView = calendarGrid.getChildAt(previousCellIndex);
		if (needAdjustCell && previousCellIndex > 21) {
			acView = calendarGrid.getChildAt(previousCellIndex - 7);
		}
		FrameLayout holderLayout = (FrameLayout) acView
				.findViewById(R.id.holderLayout);

		SettingsBundle cell = dayCells.get(previousCellIndex2);
		if (this.todayIndex == previousCellIndex2) {
			holderLayout.setBackgroundColor(selectedColor);
		} else {
			if (cell.inShownMonth) {
				if (cell.holiday)
					holderLayout.setBackgroundColor(sundayPaleBgColor);
				else if (cell.dayOfWeek == Calendar.SUNDAY)
					holderLayout.setBackgroundColor(sundayPaleBgColor);
				else if (cell.dayOfWeek == Calendar.SATURDAY)
					holderLayout.setBackgroundColor(saturdayPaleBgColor);
				else
					holderLayout.setBackgroundColor(weekdayPaleBgColor);
			} else {
				if (cell.holiday) {
					holderLayout
							.setBackgroundColor(sundayPaleBgColor_notThisMonth);
				} else {
					holderLayout
							.setBackgroundResource(R.drawable.calendar_day_box_not_this_month);
				}
			}
		}
	}

	/**
	 * cellCounter is the list size just after the add, so the stored position is one less. A date
	 * appears only once per grid, so keys never collide.
	 */
	private void recordCellIndex(int day, int month, int year, int cellCounter) {
		String key = CommonUtils.formatDate(day, month, year);
		this.dayCellIndexMap.put(key, cellCounter - 1);
	}

	/**
	 * Rebuilds the content only when the mode actually changes. It then asks the pager's view
	 * switcher to refresh and saves the mode, so later pages open in it. Visibility is applied
	 * whether or not the mode changed.
	 */
	static void switchViewMode(MonthFragment fragment, int mode) {
		if (mode != fragment.viewMode) {
			fragment.viewMode = mode;
			switch (mode) {
			case 1:
				fragment.setupCalendarView();
				break;
			case 2:
				fragment.setupExpenseDonut();
				break;
			case 3:
				fragment.setupIncomeDonut();
				break;
			case 4:
				fragment.setupLineView();
				break;
			default:
				break;
			}
			if (fragment.pageHost != null) {
				fragment.pageHost.refreshPager();
			}
			AppPrefs.getInstance(ctx);
			AppPrefs.setShowMode(fragment.viewMode);
		}
		fragment.updateViewVisibility();
	}

	/**
	 * Fills the day-budget line of the bottom bar. With no day selected, it shows how much of
	 * monthBudget the current period's expenses use. With a day selected, it shows that day's
	 * expense against dayBudget plus a note (holiday, lunar date or relative day count). It hides
	 * the bar when there is nothing to show.
	 */
	private void updateBottomBar(Calendar monthCal) {
		boolean isPortrait = CommonUtils.isPortrait(ctx);
		dayBudgetDescView = (TextView) rootView
				.findViewById(R.id.tvMonthDayBudgetDesc);
		dayBudgetView = (TextView) rootView.findViewById(R.id.tvMonthDayBudget);
		rootView.findViewById(R.id.monthBottomBar1Layout);
		bottomBar2Layout = (LinearLayout) rootView
				.findViewById(R.id.monthBottomBar2Layout);
		bottomBalanceDesc2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalanceDesc2);
		bottomBalance2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalance2);
		bottomBalance2.setMaxLines(1);
		bottomBalance2.setEllipsize(TextUtils.TruncateAt.END);
		dayBudgetView.setMaxLines(1);
		dayBudgetView.setEllipsize(TextUtils.TruncateAt.END);
		NumberFormat numberFormat = getCurrencyFormat();

		// A new database helper is created on every call, replacing any earlier one.
		dataManager = new MoneyDatabase(MonthFragment.ctx);
		Account selectedAccount = dataManager.getSelectedAccount();
		String filterString = " accountIdfk = " + selectedAccount.id;
		// Passing monthCal as both ends asks for the transactions of that single day.
		List<Transaction> aList = dataManager.getTransactionsInRange(monthCal,
				monthCal, filterString);
		long total = 0;
		for (int a = 0; a != aList.size(); a++) {
			Transaction cashTran = aList.get(a);
			if (cashTran.transactionTypeId == 0) {
				total += cashTran.amount;
			}
		}
		// Amounts are stored in cents; dividing by 100 gives currency units for display and for
		// the budget comparison.
		double amount = total;
		amount = amount / 100;
		double monthlyExpense = sumExpensesForMonth(monthCal) / 100;
		if (this.selectedGridIndex == -1) {
			// With a month budget of 500 and period expenses of 125.00, the text is 25.00%. At
			// 600.00 it switches to the over-budget label and shows 100 in red.
			if (this.monthBudget > 0) {
				if (monthlyExpense <= this.monthBudget) {
					if (isPortrait)
						this.dayBudgetDescView.setText(MonthFragment.ctx
								.getString(R.string.month_budget));
					else
						this.dayBudgetDescView.setText(MonthFragment.ctx
								.getString(R.string.month_budget_short));
					this.dayBudgetView.setTextColor(Color.GRAY);
					String str = String.format("%.2f", monthlyExpense
							/ this.monthBudget * 100);
					this.dayBudgetView.setText(str + "%");
				} else {
					if (isPortrait)
						this.dayBudgetDescView.setText(MonthFragment.ctx
								.getString(R.string.over_budget));
					else
						this.dayBudgetDescView.setText(MonthFragment.ctx
								.getString(R.string.over_budget_short));
					this.dayBudgetView.setTextColor(Color.RED);
					double overAmount = monthlyExpense - this.monthBudget;
					this.dayBudgetView.setText(numberFormat.format(overAmount));
				}
			} else {
				// Without a month budget both labels are cleared.
				this.dayBudgetView.setText("");
				this.dayBudgetDescView.setText("");
			}
			bottomBar2Layout.setVisibility(View.VISIBLE);
		} else {
			// Calendar.MONTH is 0-based, and the month is passed on in that form.
			int day = monthCal.get(Calendar.DAY_OF_MONTH);
			int month = monthCal.get(Calendar.MONTH);
			int year = monthCal.get(Calendar.YEAR);

			String str2 = MonthFragment.getNoteForDay(day, month, year);
			boolean hasBottomInfo = false;
			// A public-holiday name takes precedence and is drawn in the Sunday color.
			if (!str2.equals("")) {
				this.bottomBalance2.setText(str2);
				this.bottomBalance2.setTextColor(sundayColor);
				Typeface tf1 = this.bottomBalance2.getTypeface();
				int tfStyle = Typeface.NORMAL;
				this.bottomBalance2.setTypeface(Typeface.create(tf1, tfStyle));
				hasBottomInfo = true;
			} else if (AppPrefs.isChineseLocale) {
				// In the Chinese locale the note is the day's festival or, when there is none, the
				// lunar label followed by the lunar date. Failures are printed and leave the note
				// unset.
				try {
					LunarCalendar lunar = new LunarCalendar(monthCal);
					String sDateStr = lunar.getLunarDate();
					String sDayStr2 = lunar.getFestival(year, month, day);
					if (sDayStr2 == null || sDayStr2.equals("")) {
						sDayStr2 = MonthFragment.ctx
								.getString(R.string.lunar_name) + " " + sDateStr;
					}
					if (!sDayStr2.equals("")) {
						this.bottomBalance2.setText(sDayStr2);
						this.bottomBalance2.setTextColor(Color.BLACK);
						Typeface tf1 = this.bottomBalance2.getTypeface();
						int tfStyle = Typeface.NORMAL;
						this.bottomBalance2
								.setTypeface(Typeface.create(tf1, tfStyle));
						hasBottomInfo = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				String diffStr = "";
				Calendar currentDate = Calendar.getInstance();
				// The code treats a positive difference as a future day. 400 becomes +1 with the
				// year suffix. 365 is not over 365, so it becomes +365 with the day suffix. 1 is
				// tomorrow, 0 today and -1 yesterday. -3 becomes -3 with the day suffix, the minus
				// coming from the number itself.
				long dayDiff = CommonUtils.daysBetween(currentDate, monthCal);

				if (dayDiff > 365) {
					int year2 = (int) ((dayDiff / (float) 365));
					diffStr = "+" + year2
							+ MonthFragment.ctx
									.getString(R.string.year_short_format);
				} else if (dayDiff > 1) {
					diffStr = "+"
							+ (int) dayDiff
							+ MonthFragment.ctx
									.getString(R.string.day_short_format);
				} else if (dayDiff == 1) {
					diffStr = MonthFragment.ctx
							.getString(R.string.tomorrow);
				} else if (dayDiff == 0) {
					diffStr = MonthFragment.ctx.getString(R.string.today);
				} else if (dayDiff == -1) {
					diffStr = MonthFragment.ctx.getString(R.string.yesterday);
				} else if (dayDiff < -365) {
					diffStr = ""
							+ (int) (dayDiff / (float) 365)
							+ MonthFragment.ctx
									.getString(R.string.year_short_format);
				} else if (dayDiff < -1) {
					diffStr = ""
							+ (int) (dayDiff)
							+ MonthFragment.ctx
									.getString(R.string.day_short_format);
				}

				this.bottomBalance2.setText(diffStr);
				Typeface tf1 = this.bottomBalance2.getTypeface();
				int tfStyle = Typeface.NORMAL;
				this.bottomBalance2.setTypeface(Typeface.create(tf1, tfStyle));
				this.bottomBalance2.setTextColor(Color.BLACK);
				hasBottomInfo = true;
			}

			// The title shows the day's expense, or a dash when it is zero.
			if (bottomTitle != null) {
				if (isPortrait)
					this.bottomTitleDesc.setText(MonthFragment.ctx
							.getString(R.string.expense));
				else
					this.bottomTitleDesc.setText(MonthFragment.ctx
							.getString(R.string.expense_short));
				if (amount == 0)
					this.bottomTitle.setText("-");
				else
					this.bottomTitle.setText(numberFormat.format(amount));
				this.bottomTitle.setMaxLines(1);
				this.bottomTitle.setEllipsize(TextUtils.TruncateAt.END);
			}
			// The bar is hidden when there is no day budget and no note, or when nothing was spent
			// and there is no note. Otherwise the budget label is filled and the bar shown.
			if (this.dayBudget == 0 && !hasBottomInfo) {
				bottomBar2Layout.setVisibility(View.GONE);
			} else {
				if (amount == 0 && !hasBottomInfo) {
					bottomBar2Layout.setVisibility(View.GONE);
				} else {
					if (this.dayBudget > 0) {
						// With a day budget of 50 and 20.00 spent the text is 40.00%; spending
						// 65.00 shows 15 over, in red.
						if (amount <= this.dayBudget) {
							if (isPortrait)
								this.dayBudgetDescView.setText(MonthFragment.ctx
										.getString(R.string.day_budget));
							else
								this.dayBudgetDescView.setText(MonthFragment.ctx
										.getString(R.string.day_budget_short));
							this.dayBudgetView.setTextColor(Color.GRAY);
							if (amount == 0) {
								this.dayBudgetView.setText("-");
							} else {
								String str = String.format("%.2f", amount
										/ this.dayBudget * 100);
								this.dayBudgetView.setText(str + "%");
							}
						} else {
							if (isPortrait)
								this.dayBudgetDescView.setText(MonthFragment.ctx
										.getString(R.string.over_budget));
							else
								this.dayBudgetDescView.setText(MonthFragment.ctx
										.getString(R.string.over_budget_short));
							this.dayBudgetView.setTextColor(Color.RED);
							double overAmount = amount - this.dayBudget;
							this.dayBudgetView.setText(numberFormat
									.format(overAmount));
						}
					} else {
						// Without a day budget only a dash appears next to the day-budget label.
						if (isPortrait)
							this.dayBudgetDescView.setText(MonthFragment.ctx
									.getString(R.string.day_budget));
						else
							this.dayBudgetDescView.setText(MonthFragment.ctx
									.getString(R.string.day_budget_short));

						this.dayBudgetView.setText("-");
						this.dayBudgetView.setTextColor(Color.GRAY);
					}
					bottomBar2Layout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Returns the lunar day text and festival for a day, computing them once and caching the
	 * result. month is 0-based, so month index 2 and day 5 are cached under year/3/5. When
	 * LunarCalendar throws, empty strings are cached so that day is not tried again.
	 */
	private static KeyValueHolder loadDayInfo(int year, int month, int day) {
		String key = year + "/" + (month + 1) + "/" + day;
		KeyValueHolder result = null;
		if (dayInfoCache != null && dayInfoCache.containsKey(key)) {
			result = dayInfoCache.get(key);
		} else {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DATE, day);
			try {
				LunarCalendar dateInfo = new LunarCalendar(cal);
				String dateStr = dateInfo.getLunarDay();
				String dayStr = dateInfo.getFestival(year, month, day);
				result = new KeyValueHolder();
				result.key = dateStr;
				result.value = dayStr;
			} catch (Exception ex) {
				ex.printStackTrace();
				result = new KeyValueHolder();
				result.key = "";
				result.value = "";
			}
			dayInfoCache.put(key, result);
		}
		return result;
	}

	/**
	 * Handles a tap on a grid position. The position becomes a dayCells index, stored in this
	 * fragment and the pager host, and the title switches to the single day. The host's
	 * selected-day map is cleared and given one entry keyed by this fragment's own day, month and
	 * year. A six-row grid is redrawn through the adapter; a five-row grid repaints only the
	 * previous and new cells. The bottom area then shows the day's detail and transaction list
	 * instead of the category list.
	 */
	static void selectGridCell(MonthFragment fragment, int position) {
		if (fragment.dayCells != null) {
			int cellIndex = fragment.adjustCellIndex(position);
			SettingsBundle cell = fragment.dayCells.get(cellIndex);
			int previousIndex = fragment.selectedGridIndex;
			fragment.selectedGridIndex = cellIndex;
			fragment.pageHost.selectedPosition = cellIndex;
			fragment.updateMonthTitle(true, cell.day, cell.month + 1,
					cell.year);
			Calendar calendar = CommonUtils.createStartOfDay(cell.day,
					cell.month, cell.year);
			CalendarHolder selection = new CalendarHolder();
			selection.calendar = calendar;
			MonthPagerFragment host = fragment.pageHost;
			int day = fragment.day;
			int monthIndex = fragment.month - 1;
			int year = fragment.year;
			host.monthDataByKey.clear();
			String key = CommonUtils.formatDate(day, monthIndex + 1, year);
			host.monthDataByKey.put(key, selection);
			host.currentMonthData = selection;
			if (fragment.dayCells.size() > 35) {
				fragment.gridAdapter.notifyDataSetChanged();
			} else {
				if (previousIndex != -1) {
					fragment.refreshCellColor(previousIndex);
				}
				int selectedIndex = fragment.selectedGridIndex;
				int color = fragment.getResources().getColor(
						R.color.calendar_box_selected_pale_bg);
				fragment.adjustCellIndex(selectedIndex);
				View childAt = fragment.calendarGrid.getChildAt(selectedIndex);
				if (fragment.dayCells.size() > 35 && selectedIndex > 21) {
					selectedIndex -= 7;
					childAt = fragment.calendarGrid.getChildAt(selectedIndex);
				}
				((FrameLayout) childAt.findViewById(R.id.holderLayout))
						.setBackgroundColor(color);
			}
			// showTransactionDetail reloads monthTransactions for the day. The list and the edit
			// and delete helpers index it by row position.
			fragment.showTransactionDetail(calendar);
			if (fragment.typeStatList == null) {
				fragment.typeStatList = (ListView) fragment.rootView
						.findViewById(R.id.lvMonthTypeStat);
			}
			fragment.typeStatList.setVisibility(View.GONE);
			fragment.monthStatList.setVisibility(View.VISIBLE);
			fragment.bottomBar3Layout = (LinearLayout) fragment.rootView
					.findViewById(R.id.monthBottomBar3Layout);
			fragment.bottomBar3Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the month summary in the bottom bar. It recomputes the budget periods for cal2's
	 * month, then shows the current period's range, its opening and closing balance for the
	 * selected account, and the net change. A negative balance appears in brackets in the negative
	 * color, so -30 shows as the formatted 30 in brackets. computeDateRanges runs here, and
	 * sumExpensesForMonth and loadLineData rely on it.
	 */
	final void updateBalanceSummary(Calendar cal2) {
		Calendar monthEndCal = Calendar.getInstance();
		monthEndCal.setTime(cal2.getTime());
		monthEndCal.set(Calendar.DAY_OF_MONTH,
				monthEndCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		monthEndCal.set(Calendar.HOUR_OF_DAY, 23);
		monthEndCal.set(Calendar.MINUTE, 59);
		monthEndCal.set(Calendar.SECOND, 59);
		monthEndCal.clear(Calendar.MILLISECOND);
		Calendar monthStartCal = Calendar.getInstance();
		monthStartCal.setTime(monthEndCal.getTime());
		monthStartCal.set(Calendar.DATE, 1);
		monthStartCal.set(Calendar.HOUR_OF_DAY, 0);
		monthStartCal.set(Calendar.MINUTE, 0);
		monthStartCal.set(Calendar.SECOND, 0);
		monthStartCal.clear(Calendar.MILLISECOND);
		monthStartCal.add(Calendar.DATE, -1);
		computeDateRanges(cal2);

		rootView.findViewById(R.id.monthBottomBarLayout);
		bottomBarHolder = (LinearLayout) rootView
				.findViewById(R.id.monthBottomBarHolderLayout);
		bottomTitle = (TextView) rootView
				.findViewById(R.id.tvMonthBottomTitle);
		bottomBalance1 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalance1);
		bottomBalanceDesc1 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalanceDesc1);
		bottomBalance2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalance2);
		bottomBalanceDesc2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalanceDesc2);
		bottomPeriodRange = (TextView) rootView
				.findViewById(R.id.tvMonthBottomPeriodRange);
		topPeriodRange = (TextView) rootView
				.findViewById(R.id.tvMonthTopPeriodRange);
		bottomBar3Layout = (LinearLayout) rootView
				.findViewById(R.id.monthBottomBar3Layout);
		bottomTitleDesc = (TextView) rootView
				.findViewById(R.id.tvMonthBottomTitleDesc);
		// The title starts empty and is filled below from the net change.
		bottomTitleDesc.setText(ctx.getString(R.string.net_change));
		bottomTitle.setText("");

		CommonUtils.setUnderline(bottomPeriodRange);
		bottomPeriodRange.setOnClickListener(new PrimaryActionClickListener(this)
				);
		CommonUtils.setUnderline(topPeriodRange);
		topPeriodRange.setOnClickListener(new SecondaryActionClickListener(this)
				);

		// The range label starts one day after the stored start so it names the period's first
		// day, and it leaves out the year.
		Calendar tempStart1 = Calendar.getInstance();
		tempStart1.setTimeInMillis(periodStartCurr.getTimeInMillis());
		tempStart1.add(Calendar.DATE, 1);
		String prodRangeTitle1 = DateUtils.formatDateRange(MonthFragment.ctx,
				tempStart1.getTimeInMillis(), periodEndCurr.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
						| DateUtils.FORMAT_ABBREV_MONTH);

		bottomBar3Layout.setVisibility(View.GONE);
		bottomPeriodRange.setText(prodRangeTitle1);
		topPeriodRange.setText(prodRangeTitle1);
		topPeriodRange.setVisibility(View.VISIBLE);

		if (dataManager == null) {
			dataManager = new MoneyDatabase(MonthFragment.ctx);
		}
		Account selectedAccount = dataManager.getSelectedAccount();

		NumberFormat numberFormat;
		numberFormat = getCurrencyFormat();
		String str = MonthFragment.ctx.getString(R.string.balance_open_range);
		bottomBalanceDesc1.setText(str);
		// The opening balance is taken at the stored period start, one day before the period's
		// first day.
		double openBalance = BalanceUtils.getBalanceOnDate(
				MonthFragment.ctx, periodStartCurr, selectedAccount.id);
		boolean isNegativeOpenBalance = openBalance < 0;
		if (isNegativeOpenBalance) {
			double absOpenBalance = Math.abs(openBalance);
			String numberStr = numberFormat.format(absOpenBalance);
			this.bottomBalance1.setText("(" + numberStr + ")");
			this.bottomBalance1
					.setTextColor(ThemeColors.getAccountNegativeColor());
		} else {
			String numberStr = numberFormat.format(openBalance);
			this.bottomBalance1.setText(numberStr);
			this.bottomBalance1.setTextColor(Color.GRAY);
		}
		str = MonthFragment.ctx.getString(R.string.balance_end_range);
		this.bottomBalanceDesc2.setText(str);
		double endBalance = BalanceUtils.getBalanceOnDate(
				MonthFragment.ctx, periodEndCurr, selectedAccount.id);
		boolean isNegativeEndBalance = endBalance < 0;
		if (isNegativeEndBalance) {
			double absEndBalance = Math.abs(endBalance);
			String numberStr = numberFormat.format(absEndBalance);
			this.bottomBalance2.setText("(" + numberStr + ")");
			this.bottomBalance2
					.setTextColor(ThemeColors.getAccountNegativeColor());
		} else {
			String numberStr = numberFormat.format(endBalance);
			this.bottomBalance2.setText(numberStr);
			this.bottomBalance2.setTextColor(ThemeColors.getBlackColor());
		}

		bottomBarHolder.setVisibility(View.VISIBLE);
		// Clearing monthTransactions leaves the per-day list empty while the month summary is
		// shown.
		if (monthStatAdapter != null) {
			this.monthTransactions.clear();
			monthStatAdapter.notifyDataSetChanged();
		}
		// End minus opening balance. An opening of 200 and an end of 150 give -50 in the negative
		// color. Exactly 0 shows the overview label and hides the caption.
		double netChange = endBalance - openBalance;
		if (netChange > 0) {
			this.bottomTitle.setText("+" + numberFormat.format(netChange));
			this.bottomTitle.setTextColor(ThemeColors.getAccountPositiveColor());
			this.bottomTitleDesc.setVisibility(View.VISIBLE);
		} else if (netChange < 0) {
			this.bottomTitle.setText(numberFormat.format(netChange));
			this.bottomTitle.setTextColor(ThemeColors.getAccountNegativeColor());
			this.bottomTitleDesc.setVisibility(View.VISIBLE);
		} else {
			this.bottomTitle.setText(MonthFragment.ctx.getString(R.string.overview));
			this.bottomTitle.setTextColor(Color.DKGRAY);
			this.bottomTitleDesc.setVisibility(View.GONE);
		}
		Typeface tf1 = this.bottomBalance2.getTypeface();
		int tfStyle = Typeface.BOLD_ITALIC;
		this.bottomBalance2.setTypeface(Typeface.create(tf1, tfStyle));

	}

	/**
	 * Asks for confirmation before deleting; the OK listener receives the row position of the
	 * transaction.
	 */
	static void confirmDeleteTransaction(MonthFragment fragment, int position) {
		String title = ctx.getString(R.string.confirm_delete_transaction);
		String message = ctx.getString(R.string.confirm_delete_transaction_desc);
		String okText = ctx.getString(R.string.ok);
		String cancelText = ctx.getString(R.string.cancel);
		DeleteRecordDialogListener okListener = new DeleteRecordDialogListener(
				fragment, position);
		NoOpDialogListener cancelListener = new NoOpDialogListener(fragment);
		CommonUtils.showConfirmDialog(ctx, title, message, okText, cancelText,
				okListener, cancelListener);
	}

	/**
	 * Computes the previous, current and next budget periods around cal2's month. For month M, the
	 * end is the day before AppPrefs.periodStartDay of month M+1, at 23:59:59. The stored start is
	 * the day before periodStartDay of month M, at midnight. With periodStartDay 25 and M = 3, the
	 * end is the 24th of month 4 and the stored start the 24th of month 3, so the period runs from
	 * the 25th of month 3. With periodStartDay 1 the period is exactly calendar month M.
	 */
	private void computeDateRanges(Calendar cal2) {
		Calendar lastMonth2 = Calendar.getInstance();
		lastMonth2.setTimeInMillis(cal2.getTimeInMillis());
		lastMonth2.add(Calendar.MONTH, -1);

		Calendar currentMonth2 = Calendar.getInstance();
		currentMonth2.setTimeInMillis(cal2.getTimeInMillis());

		Calendar nextMonth2 = Calendar.getInstance();
		nextMonth2.setTimeInMillis(cal2.getTimeInMillis());
		nextMonth2.add(Calendar.MONTH, 1);

		int m2 = lastMonth2.get(Calendar.MONTH) + 1;
		int y2 = lastMonth2.get(Calendar.YEAR);
		// m2a is the month after m2; month 12 rolls over to month 1 of the next year.
		int m2a = m2 + 1;
		int y2a = y2;
		if (m2a == 13) {
			y2a += 1;
			m2a = 1;
		} else if (m2a == 0) {
			y2a -= 1;
			m2a = 12;
		}
		this.periodEndPrev = BalanceUtils.createCalendar(
				AppPrefs.periodStartDay, m2a, y2a);
		this.periodEndPrev.set(Calendar.HOUR_OF_DAY, 23);
		this.periodEndPrev.set(Calendar.MINUTE, 59);
		this.periodEndPrev.set(Calendar.SECOND, 59);
		this.periodEndPrev.clear(Calendar.MILLISECOND);
		this.periodEndPrev.add(Calendar.DATE, -1);
		// The start is one month before m2a, taking December of the previous year when m2a is
		// January.
		if (m2a != 1) {
			this.periodStartPrev = BalanceUtils.createCalendar(
					AppPrefs.periodStartDay, m2a - 1, y2a);
		} else {
			this.periodStartPrev = BalanceUtils.createCalendar(
					AppPrefs.periodStartDay, 12, y2a - 1);
		}
		this.periodStartPrev.set(Calendar.HOUR_OF_DAY, 0);
		this.periodStartPrev.set(Calendar.MINUTE, 0);
		this.periodStartPrev.set(Calendar.SECOND, 0);
		this.periodStartPrev.clear(Calendar.MILLISECOND);
		this.periodStartPrev.add(Calendar.DATE, -1);

		// Same steps for the current month.
		m2 = currentMonth2.get(Calendar.MONTH) + 1;
		y2 = currentMonth2.get(Calendar.YEAR);
		m2a = m2 + 1;
		y2a = y2;
		if (m2a == 13) {
			y2a += 1;
			m2a = 1;
		} else if (m2a == 0) {
			y2a -= 1;
			m2a = 12;
		}
		this.periodEndCurr = BalanceUtils.createCalendar(
				AppPrefs.periodStartDay, m2a, y2a);
		this.periodEndCurr.set(Calendar.HOUR_OF_DAY, 23);
		this.periodEndCurr.set(Calendar.MINUTE, 59);
		this.periodEndCurr.set(Calendar.SECOND, 59);
		this.periodEndCurr.clear(Calendar.MILLISECOND);
		this.periodEndCurr.add(Calendar.DATE, -1);
		if (m2a != 1) {
			this.periodStartCurr = BalanceUtils.createCalendar(
					AppPrefs.periodStartDay, m2a - 1, y2a);
		} else {
			this.periodStartCurr = BalanceUtils.createCalendar(
					AppPrefs.periodStartDay, 12, y2a - 1);
		}
		this.periodStartCurr.set(Calendar.HOUR_OF_DAY, 0);
		this.periodStartCurr.set(Calendar.MINUTE, 0);
		this.periodStartCurr.set(Calendar.SECOND, 0);
		this.periodStartCurr.clear(Calendar.MILLISECOND);
		this.periodStartCurr.add(Calendar.DATE, -1);

		// Same steps for the next month.
		m2 = nextMonth2.get(Calendar.MONTH) + 1;
		y2 = nextMonth2.get(Calendar.YEAR);
		m2a = m2 + 1;
		y2a = y2;
		if (m2a == 13) {
			y2a += 1;
			m2a = 1;
		} else if (m2a == 0) {
			y2a -= 1;
			m2a = 12;
		}
		this.periodEndNext = BalanceUtils.createCalendar(
				AppPrefs.periodStartDay, m2a, y2a);
		this.periodEndNext.set(Calendar.HOUR_OF_DAY, 23);
		this.periodEndNext.set(Calendar.MINUTE, 59);
		this.periodEndNext.set(Calendar.SECOND, 59);
		this.periodEndNext.clear(Calendar.MILLISECOND);
		this.periodEndNext.add(Calendar.DATE, -1);
		if (m2a != 1) {
			this.periodStartNext = BalanceUtils.createCalendar(
					AppPrefs.periodStartDay, m2a - 1, y2a);
		} else {
			this.periodStartNext = BalanceUtils.createCalendar(
					AppPrefs.periodStartDay, 12, y2a - 1);
		}
		this.periodStartNext.set(Calendar.HOUR_OF_DAY, 0);
		this.periodStartNext.set(Calendar.MINUTE, 0);
		this.periodStartNext.set(Calendar.SECOND, 0);
		this.periodStartNext.clear(Calendar.MILLISECOND);
		this.periodStartNext.add(Calendar.DATE, -1);
	}

	/**
	 * Opens the editor for the transaction at that row of monthTransactions with request code 3,
	 * the same code notifyTransactionChanged reports. A bad position or a detached fragment is
	 * caught and printed.
	 */
	static void editTransaction(MonthFragment fragment, int position) {
		try {
			int transactionId = fragment.monthTransactions.get(position).id;
			Intent intent = new Intent();
			intent.setClass(MonthFragment.ctx, AddTransactionActivity.class);
			intent.putExtra("id", transactionId);
			fragment.getActivity().startActivityForResult(intent, 3);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the bottom bar for one selected day. The title becomes the detail label, and the
	 * balance is the selected account's balance on that day, bracketed in the negative color when
	 * below zero. bottomBalance2 is cleared before updateBottomBar, which may write a note into
	 * it. The day's transactions are loaded last.
	 */
	final void showTransactionDetail(Calendar monthCal) {
		boolean isPortrait = CommonUtils.isPortrait(ctx);
		rootView.findViewById(R.id.monthBottomBarLayout);
		bottomBarHolder = (LinearLayout) rootView
				.findViewById(R.id.monthBottomBarHolderLayout);
		bottomTitle = (TextView) rootView
				.findViewById(R.id.tvMonthBottomTitle);
		bottomBalance1 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalance1);
		bottomBalanceDesc1 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalanceDesc1);
		bottomBalance2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalance2);
		bottomBalanceDesc2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalanceDesc2);

		bottomTitleDesc = (TextView) rootView
				.findViewById(R.id.tvMonthBottomTitleDesc);
		bottomTitleDesc.setVisibility(View.VISIBLE);
		bottomTitle.setText(ctx.getString(R.string.transaction_detail));
		bottomTitle.setTextColor(Color.DKGRAY);

		if (!isPortrait)
			this.bottomBalanceDesc1.setText(MonthFragment.ctx
					.getString(R.string.balance_short));
		else
			this.bottomBalanceDesc1.setText(MonthFragment.ctx
					.getString(R.string.balance));

		if (dataManager == null) {
			dataManager = new MoneyDatabase(MonthFragment.ctx);
		}
		Account selectedAccount = dataManager.getSelectedAccount();
		double balance = BalanceUtils.getBalanceOnDate(
				MonthFragment.ctx, monthCal, selectedAccount.id);
		NumberFormat numberFormat = getCurrencyFormat();
		boolean b = balance < 0;
		if (b) {
			balance = Math.abs(balance);
			String numberStr = numberFormat.format(balance);
			this.bottomBalance1.setText("(" + numberStr + ")");
			this.bottomBalance1.setTextColor(ThemeColors
					.getAccountNegativeColor());
		} else {
			String numberStr = numberFormat.format(balance);
			this.bottomBalance1.setText(numberStr);
			this.bottomBalance1.setTextColor(ThemeColors.getBlackColor());
		}
		this.bottomBalance2.setText("");
		this.bottomBalanceDesc2.setText("");
		bottomBarHolder.setVisibility(View.VISIBLE);

		updateBottomBar(monthCal);
		updateTransactionList(monthCal);
	}

	/**
	 * Loads the selected account's transactions for that single day into monthTransactions and
	 * rebuilds categoryCache by id, keeping the first category per id. It then binds a new
	 * MonthStatAdapter with tap and long-press listeners.
	 */
	private void updateTransactionList(Calendar monthCal) {
		if (dataManager == null) {
			dataManager = new MoneyDatabase(ctx);
		}
		Account selectedAccount = dataManager.getSelectedAccount();
		String filterString = " accountIdfk = " + selectedAccount.id;
		this.monthTransactions = dataManager.getTransactionsInRange(monthCal,
				monthCal, filterString);
		this.monthStatList = (ListView) rootView
				.findViewById(R.id.lvMonthStat);
		this.categoryList = dataManager.getAllTypes();
		categoryCache.clear();
		for (int i = 0; i != this.categoryList.size(); i++) {
			Category aT = this.categoryList.get(i);
			if (!categoryCache.containsKey(aT.id)) {
				categoryCache.put(aT.id, aT);
			}
		}
		this.monthStatAdapter = new MonthStatAdapter(this, ctx,
				R.layout.monthstat_list_row);
		this.monthStatList.setAdapter(this.monthStatAdapter);

		this.monthStatList.setOnItemClickListener(new RecordItemClickListener(this));
		this.monthStatList
				.setOnItemLongClickListener(new RecordItemLongClickListener(this));
	}

	/**
	 * Shows the holder for viewMode: the calendar for 1, the line for 4, and the shared donut
	 * holder for 2 and 3. Any other value leaves visibility as it was. The donut period label is
	 * also wired here.
	 */
	final void updateViewVisibility() {
		monthHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.monthHolderLayout);
		donutHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.donutHolderLayout);
		balanceHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.balanceLineHolderLayout);
		rootView.findViewById(R.id.emptyDonutMainView);
		donutPeriodRange = (TextView) rootView
				.findViewById(R.id.tvDonutBottomPeriodRange);
		CommonUtils.setUnderline(donutPeriodRange);
		donutPeriodRange.setOnClickListener(new AddButtonClickListener(this));
		if (viewMode == 1) {
			monthHolderLayout.setVisibility(View.VISIBLE);
			donutHolderLayout.setVisibility(View.GONE);
			balanceHolderLayout.setVisibility(View.GONE);
		} else if (viewMode == 4) {
			monthHolderLayout.setVisibility(View.GONE);
			donutHolderLayout.setVisibility(View.GONE);
			balanceHolderLayout.setVisibility(View.VISIBLE);
		} else if (viewMode == 2) {
			monthHolderLayout.setVisibility(View.GONE);
			donutHolderLayout.setVisibility(View.VISIBLE);
			balanceHolderLayout.setVisibility(View.GONE);
		} else if (viewMode == 3) {
			monthHolderLayout.setVisibility(View.GONE);
			donutHolderLayout.setVisibility(View.VISIBLE);
			balanceHolderLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the line mode. It needs loadLineData to have set lineStartDate, lineEndDate and
	 * dailySums. It refreshes the category lists and labels the start, middle and end dates. It
	 * then adds a cumulative expense series and a cumulative income series, one point per day.
	 * Finally it scales the chart to the larger of both totals and the budget.
	 */
	final void setupLineView() {
		loadCategoryTotals();
		this.expenseButton = (Button) rootView
				.findViewById(R.id.btnExpense);
		this.incomeButton = (Button) rootView
				.findViewById(R.id.btnIncome);
		this.lineStatList = (ListView) rootView
				.findViewById(R.id.lvLineStat);
		this.emptyLineView = (TextView) rootView
				.findViewById(R.id.emptyLineListView);
		this.lineStatList.setEmptyView(this.emptyLineView);
		this.lineAdapter = new LineListAdapter(this, ctx,
				R.layout.line_list_row, -1);
		this.lineStatList.setAdapter(this.lineAdapter);

		this.expenseButton.setOnClickListener(new ShowAllClickListener(this)
				);

		this.incomeButton.setOnClickListener(new ShowIncomeClickListener(this)
				);
		this.updateExpenseIncomeTabs();
		NumberFormat numberFormat = getCurrencyFormat();

		lineDate1 = (TextView) rootView.findViewById(R.id.tvLineDate1);
		lineDate2 = (TextView) rootView.findViewById(R.id.tvLineDate2);
		lineDate3 = (TextView) rootView.findViewById(R.id.tvLineDate3);
		Calendar lineCenterDate = Calendar.getInstance();
		lineCenterDate.setTime(this.lineStartDate.getTime());
		// The middle label sits half the day count after the start; a 30-day difference puts it 15
		// days in.
		long diff = CommonUtils.daysBetweenDates(this.lineStartDate.getTime(),
				this.lineEndDate.getTime());
		lineCenterDate.add(Calendar.DATE, (int) diff / 2);
		String date1Str = DateUtils.formatDateTime(MonthFragment.ctx,
				lineStartDate.getTimeInMillis(),
				DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);
		lineDate1.setText(date1Str);
		String date2Str = DateUtils.formatDateTime(MonthFragment.ctx,
				lineCenterDate.getTimeInMillis(),
				DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);
		lineDate2.setText(date2Str);
		String date3Str = DateUtils.formatDateTime(MonthFragment.ctx,
				lineEndDate.getTimeInMillis(),
				DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);
		lineDate3.setText(date3Str);

		lineExpenseColor = (TextView) rootView.findViewById(R.id.tvLineExpenseColor);
		lineIncomeColor = (TextView) rootView.findViewById(R.id.tvLineIncomeColor);
		lineExpenseDesc = (TextView) rootView
				.findViewById(R.id.tvLineExpenseDesc);
		lineIncomeDesc = (TextView) rootView.findViewById(R.id.tvLineIncomeDesc);
		lineExpenseColor.setBackgroundColor(ThemeColors.getAccountNegativeColor());
		lineIncomeColor.setBackgroundColor(ThemeColors.getAccountPositiveColor());

		lineGraph = (LineGraph) rootView.findViewById(R.id.linegraph);
		lineGraph.setShowBudget(true);
		lineGraph.setBudgetLabel(ctx.getString(R.string.budget));
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTime(lineStartDate.getTime());
		tempCal.set(Calendar.HOUR_OF_DAY, 0);
		tempCal.set(Calendar.MINUTE, 0);
		tempCal.set(Calendar.SECOND, 0);
		tempCal.clear(Calendar.MILLISECOND);

		// cumulative expense per day
		int counter = 0;
		// Each day's cents are divided by 100 before adding, keeping the fractions: days of
		// 1,250 and 2,375 cents give 12.50 and then 36.25.
		double expenseCumulative = 0;
		Line expenseLine = new Line();
		while (true) {

			String keyStr = CommonUtils.formatCalendarDate(tempCal);
			LinePoint p = new LinePoint();
			if (dailySums.containsKey(keyStr)) {
				long currentSpend = dailySums.get(keyStr).expense;
				expenseCumulative = expenseCumulative + currentSpend / 100.0;
			}

			p.setY((float) expenseCumulative);
			p.setX(counter++);
			tempCal.add(Calendar.DATE, 1);
			expenseLine.addPoint(p);

			expenseLine.setColor(ThemeColors.getAccountNegativeColor());

			// The loop ends after the point for the last day. tempCal is at midnight while
			// lineEndDate is at 23:59:59, so that day is included. tempCal is then reset for the
			// income series.
			if (tempCal.after(this.lineEndDate)) {
				tempCal.setTime(lineStartDate.getTime());
				break;
			}
		}
		// cumulative income per day
		double incomeCumulative = 0;
		counter = 0;
		Line incomeLine = new Line();
		while (true) {
			String keyStr2 = CommonUtils.formatCalendarDate(tempCal);
			LinePoint p2 = new LinePoint();
			if (dailySums.containsKey(keyStr2)) {
				long currentIncome = dailySums.get(keyStr2).income;
				// Fractions are kept in the same way.
				incomeCumulative = currentIncome / 100.0 + incomeCumulative;
			}
			p2.setY((float) incomeCumulative);
			p2.setX(counter++);
			tempCal.add(Calendar.DATE, 1);
			incomeLine.addPoint(p2);
			incomeLine.setColor(ThemeColors.getAccountPositiveColor());
			if (tempCal.after(this.lineEndDate)) {
				break;
			}
		}
		if (dataManager == null)
			dataManager = new MoneyDatabase(MonthFragment.ctx);
		Account account = dataManager.getSelectedAccount();
		float textSize = MonthFragment.ctx.getResources().getDimension(
				R.dimen.chart_text);
		lineGraph.setTextSize(textSize);
		lineGraph.setBudget(account.sup3Num);
		lineGraph.addLine(expenseLine);
		lineGraph.addLine(incomeLine);
		// The axis top is twice the budget when the budget is at least both totals, and otherwise
		// 1.45 times the larger total. Expense 800, income 1,000 and budget 600 give 1,450 before
		// roundToHundreds.
		long max = (long) Math.max(Math.max(incomeCumulative, expenseCumulative),
				account.sup3Num);
		if (max == account.sup3Num) {
			int maxRound = CommonUtils.roundToHundreds((int) (max * 2));
			lineGraph.setRangeY(0.0F, maxRound);
		} else {
			int maxRound = CommonUtils.roundToHundreds((int) (max * 1.45f));
			lineGraph.setRangeY(0.0F, maxRound);
		}
		if (expenseCumulative > 0)
			lineGraph.setLineToFill(0);
		lineExpenseDesc.setText(MonthFragment.ctx
				.getString(R.string.expense) + " "
				+ numberFormat.format(expenseCumulative));
		this.lineIncomeDesc.setText(MonthFragment.ctx.getString(R.string.income)
				+ " " + numberFormat.format(incomeCumulative));
		this.lineExpenseDesc.setTextColor(ThemeColors
				.getAccountNegativeColor());
		this.lineIncomeDesc.setTextColor(ThemeColors.getAccountPositiveColor());

		rootView.findViewById(R.id.lineBottomlayout);
		this.linePeriodRange = (TextView) rootView
				.findViewById(R.id.tvLineBottomPeriodRange);
		this.linePeriodRange.setVisibility(View.GONE);

	}

	/**
	 * Bolds the expense tab when AppPrefs.lineListMode is 0, and the income tab for any other
	 * value.
	 */
	final void updateExpenseIncomeTabs() {
		if (AppPrefs.lineListMode == 0) {
			// should show expense
			this.expenseButton.setTextColor(Color.BLACK);
			this.expenseButton.setTypeface(null, Typeface.BOLD);
			this.incomeButton.setTextColor(Color.DKGRAY);
			this.incomeButton.setTypeface(null, Typeface.NORMAL);
		} else {
			this.expenseButton.setTextColor(Color.DKGRAY);
			this.expenseButton.setTypeface(null, Typeface.NORMAL);
			this.incomeButton.setTextColor(Color.BLACK);
			this.incomeButton.setTypeface(null, Typeface.BOLD);
		}
	}

	/**
	 * Builds the calendar mode. Budgets are read from the selected account before updateBottomBar
	 * uses them. The weekday labels are found before buildMonthCells writes them, and
	 * dayCellIndexMap is cleared first because recordCellIndex only adds. A new adapter is bound
	 * to the rebuilt cells, then the category totals and list are refreshed.
	 */
	final void setupCalendarView() {
		Log.d("moneybb", "prepareCalendar: (" + this.month + ")");

		this.weekdayBar = (LinearLayout) rootView
				.findViewById(R.id.weekdayBarLayout);
		this.weekdayBar.setVisibility(View.VISIBLE);
		this.dayBudgetDescView = (TextView) rootView
				.findViewById(R.id.tvMonthDayBudgetDesc);
		this.dayBudgetView = (TextView) rootView
				.findViewById(R.id.tvMonthDayBudget);

		rootView.findViewById(R.id.monthBottomBar1Layout);
		this.bottomBar2Layout = (LinearLayout) rootView
				.findViewById(R.id.monthBottomBar2Layout);
		this.bottomBalanceDesc2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalanceDesc2);
		this.bottomBalance2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalance2);
		this.weekLayout = (LinearLayout) rootView
				.findViewById(R.id.monthWeekLayout);

		sundayLabel = (TextView) rootView.findViewById(R.id.txtDW1);
		mondayLabel = (TextView) rootView.findViewById(R.id.txtDW2);
		tuesdayLabel = (TextView) rootView.findViewById(R.id.txtDW3);
		wednesdayLabel = (TextView) rootView.findViewById(R.id.txtDW4);
		thursdayLabel = (TextView) rootView.findViewById(R.id.txtDW5);
		fridayLabel = (TextView) rootView.findViewById(R.id.txtDW6);
		saturdayLabel = (TextView) rootView.findViewById(R.id.txtDW7);

		CommonUtils.scaleTextSize(ctx, sundayLabel, AppPrefs.textScale);
		CommonUtils.scaleTextSize(ctx, mondayLabel, AppPrefs.textScale);
		CommonUtils.scaleTextSize(ctx, tuesdayLabel, AppPrefs.textScale);
		CommonUtils.scaleTextSize(ctx, wednesdayLabel, AppPrefs.textScale);
		CommonUtils.scaleTextSize(ctx, thursdayLabel, AppPrefs.textScale);
		CommonUtils.scaleTextSize(ctx, fridayLabel, AppPrefs.textScale);
		CommonUtils.scaleTextSize(ctx, saturdayLabel, AppPrefs.textScale);

		if (dataManager == null) {
			dataManager = new MoneyDatabase(MonthFragment.ctx);
		}
		Account selectedAccount = dataManager.getSelectedAccount();
		dayBudget = selectedAccount.sup2Num;
		monthBudget = selectedAccount.sup3Num;
		updateBottomBar(selectedDate);
		calendarGrid = (ExpandableHeightGridView) rootView
				.findViewById(R.id.gridview);
		calendarGrid
				.setOnItemClickListener(new FragmentItemClickListener(this));
		calendarGrid
				.setOnItemLongClickListener(new FragmentItemLongClickListener(this));
		dayCellIndexMap.clear();
		dayCells = buildMonthCells(MonthFragment.ctx, this.day, this.month,
				this.year);
		gridAdapter = new CalendarGridAdapter(this, MonthFragment.ctx, dayCells);
		calendarGrid.setAdapter(gridAdapter);
		calendarGrid.getFirstVisiblePosition();
		calendarGrid.setExpanded(false);
		if (this.sundayLabel != null) {
			bindTitleClick(this.sundayLabel);
			bindTitleClick(this.mondayLabel);
			bindTitleClick(this.tuesdayLabel);
			bindTitleClick(this.wednesdayLabel);
			bindTitleClick(this.thursdayLabel);
			bindTitleClick(this.fridayLabel);
			bindTitleClick(this.saturdayLabel);
		}
		this.weekLayout.setVisibility(View.VISIBLE);
		loadCategoryTotals();
		updateStatView();
	}

	/**
	 * Builds the expense donut from expenseByCategory, one slice per category in its color, sized
	 * by cents divided by 100. With no categories, a single light grey slice of 1 keeps the ring
	 * drawn. The centre shows the total, and the legend is hidden when the total is 0.
	 */
	final void setupExpenseDonut() {
		loadCategoryTotals();
		this.donutStatList = (ListView) rootView
				.findViewById(R.id.lvDonutStat);
		this.emptyDonutView = (TextView) rootView
				.findViewById(R.id.emptyDonutListView);
		this.donutStatList.setEmptyView(this.emptyDonutView);
		this.lineAdapter = new LineListAdapter(this, ctx,
				R.layout.line_list_row, 0);
		this.donutStatList.setAdapter(this.lineAdapter);
		if (pieGraph == null) {
			pieGraph = (PieGraph) rootView.findViewById(R.id.piegraph);
		}

		pieGraph.removeSlices();
		Enumeration<Integer> keys = expenseByCategory.keys();
		int totalTypeCount = expenseByCategory.keySet().size();
		for (; keys.hasMoreElements();) {
			Integer typeId = keys.nextElement();
			long total = expenseByCategory.get(typeId);
			Category cat = categoryById.get(typeId);
			PieSlice slice = new PieSlice();
			slice.setColor(Color.parseColor(cat.colorFilter));
			slice.setValue(total / 100);
			pieGraph.addSlice(slice);
		}
		pieGraph.postInvalidate();
		if (totalTypeCount == 0) {
			PieSlice slice = new PieSlice();
			slice.setColor(Color.LTGRAY);
			slice.setValue(1.0F);
			pieGraph.addSlice(slice);
		}
		// Ring thickness is set from a dimension resource on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int w = CommonUtils.getDimensionPixels(ctx,
					R.dimen.donut_chart_thinkness_dp);
			pieGraph.setThickness(w);
		}

		this.donutListDesc = (TextView) rootView
				.findViewById(R.id.tvDonutListDesc);
		this.donutCenterView = (TextView) rootView
				.findViewById(R.id.tvDonutCenter);
		this.donutListDesc.setText(MonthFragment.ctx
				.getString(R.string.expense));
		this.donutLegendList = (ListView) rootView
				.findViewById(R.id.lvDonut);
		this.donutAdapter = new DonutLegendAdapter(this, ctx,
				R.layout.donut_legend_row, 2);
		this.donutLegendList.setAdapter(this.donutAdapter);
		NumberFormat numberFormat = getCurrencyFormat();
		this.donutCenterView.setText(MonthFragment.ctx
				.getString(R.string.expense)
				+ "\n"
				+ numberFormat.format(expenseTotal / (float) 100));
		this.donutCenterView.setTextColor(ThemeColors
				.getAccountNegativeColor());
		updateDonutLayout();
		if (this.expenseTotal == 0)
			this.donutLegendList.setVisibility(View.GONE);
		else
			this.donutLegendList.setVisibility(View.VISIBLE);
		hideDonutPeriod();
	}

	/**
	 * Builds the income donut the same way. Slices come from incomeByCategory, the legend adapter
	 * gets mode 3, and the ring is 30 dp thick on Lollipop and later.
	 */
	final void setupIncomeDonut() {
		loadCategoryTotals();
		this.donutStatList = (ListView) rootView
				.findViewById(R.id.lvDonutStat);
		this.emptyDonutView = (TextView) rootView
				.findViewById(R.id.emptyDonutListView);
		this.donutStatList.setEmptyView(this.emptyDonutView);
		this.lineAdapter = new LineListAdapter(this, ctx,
				R.layout.line_list_row, 1);
		this.donutStatList.setAdapter(this.lineAdapter);
		if (pieGraph == null) {
			pieGraph = (PieGraph) rootView.findViewById(R.id.piegraph);
		}
		pieGraph.removeSlices();
		Enumeration<Integer> keys = incomeByCategory.keys();
		int totalTypeCount = incomeByCategory.keySet().size();
		for (; keys.hasMoreElements();) {
			Integer typeId = keys.nextElement();
			long total = incomeByCategory.get(typeId);
			Category cat = categoryById.get(typeId);
			PieSlice slice = new PieSlice();
			slice.setColor(Color.parseColor(cat.colorFilter));
			slice.setValue(total / 100);
			pieGraph.addSlice(slice);
		}
		if (totalTypeCount == 0) {
			PieSlice slice = new PieSlice();
			slice.setColor(Color.LTGRAY);
			slice.setValue(1.0F);
			pieGraph.addSlice(slice);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int w = (int) CommonUtils.dpToPx(ctx, 30.0F);
			pieGraph.setThickness(w);
		}

		this.donutListDesc = (TextView) rootView
				.findViewById(R.id.tvDonutListDesc);
		this.donutCenterView = (TextView) rootView
				.findViewById(R.id.tvDonutCenter);
		this.donutListDesc.setText(MonthFragment.ctx
				.getString(R.string.income));
		this.donutLegendList = (ListView) rootView
				.findViewById(R.id.lvDonut);
		this.donutAdapter = new DonutLegendAdapter(this, ctx,
				R.layout.donut_legend_row, 3);
		this.donutLegendList.setAdapter(this.donutAdapter);
		NumberFormat numberFormat = getCurrencyFormat();
		this.donutCenterView.setText(MonthFragment.ctx
				.getString(R.string.income)
				+ "\n"
				+ numberFormat.format(incomeTotal / (float) 100));
		this.donutCenterView.setTextColor(ThemeColors
				.getAccountPositiveColor());
		updateDonutLayout();
		if (this.incomeTotal == 0)
			this.donutLegendList.setVisibility(View.GONE);
		else
			this.donutLegendList.setVisibility(View.VISIBLE);
		hideDonutPeriod();
	}

	/**
	 * Shows the help layout in a dialog; nothing happens when the fragment is detached.
	 */
	static void showHelp(MonthFragment fragment) {
		if (fragment.getActivity() != null) {
			String title = ctx.getString(R.string.help);
			String okText = ctx.getString(R.string.ok);
			NoOpDialogListener listener = new NoOpDialogListener(fragment);
			View view = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.layout_help, null);
			CommonUtils.showViewDialog(ctx, title, okText, listener, view);
		}
	}

	/**
	 * In portrait the chart and centre label fill the parent. In landscape both get the screen
	 * height divided by 2.2: 360 dp at density 2 is 720 px, giving 327 px.
	 */
	private void updateDonutLayout() {
		if (CommonUtils.isPortrait(ctx)) {
			pieGraph.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			this.donutCenterView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			int h = CommonUtils.getScreenHeightDp(ctx);
			float h1 = CommonUtils.dpToPx(ctx, (float) h);
			pieGraph.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (h1 / 2.2f)));
			this.donutCenterView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (h1 / 2.2f)));
		}
	}

	private void hideDonutPeriod() {
		this.donutPeriodRange = (TextView) rootView
				.findViewById(R.id.tvDonutBottomPeriodRange);
		this.donutPeriodRange.setVisibility(View.GONE);
	}

	/**
	 * Builds the locale currency format with the selected account's currency symbol and at most
	 * two fraction digits. A new format and account lookup is made on every call.
	 */
	final NumberFormat getCurrencyFormat() {
		NumberFormat numberFormat;
		if (dataManager == null) {
			dataManager = new MoneyDatabase(ctx);
		}
		Account account = dataManager.getSelectedAccount();
		Currency aCur = dataManager.getCurrency((int) account.currencyId);
		numberFormat = NumberFormat.getCurrencyInstance();
		DecimalFormatSymbols symbols = ((DecimalFormat) numberFormat)
				.getDecimalFormatSymbols();
		symbols.setCurrencySymbol(aCur.symbol);
		((DecimalFormat) numberFormat).setDecimalFormatSymbols(symbols);
		((DecimalFormat) numberFormat).setMaximumFractionDigits(2);
		return numberFormat;
	}

	/**
	 * Groups periodTransactions by category: type 0 into expenseByCategory and every other type
	 * into incomeByCategory, with running totals. Each group becomes a BalanceEntry list holding
	 * the raw cents in total and the share of the group in amount, sorted largest first.
	 * Categories of 3,000 and 1,000 cents give shares 0.75 and 0.25. Nothing changes while
	 * periodTransactions is null.
	 */
	private void loadCategoryTotals() {
		if (this.periodTransactions != null) {
			if (dataManager == null) {
				dataManager = new MoneyDatabase(MonthFragment.ctx);
			}
			this.categoryList = dataManager.getAllTypes();
			categoryById = new Hashtable<Integer, Category>();
			for (int i = 0; i != this.categoryList.size(); i++) {
				Category aT = this.categoryList.get(i);
				categoryById.put(aT.id, aT);
			}
			this.expenseByCategory = new Hashtable<Integer, Long>();
			this.incomeByCategory = new Hashtable<Integer, Long>();
			this.expenseTotal = 0;
			this.incomeTotal = 0;
			for (int i = 0; i != this.periodTransactions.size(); i++) {
				Transaction trans = this.periodTransactions.get(i);
				try {
					int typeId = (int) trans.typeId;
					if (trans.transactionTypeId == 0) {
						// expense
						long temp = 0;
						// The first transaction of a category starts its total at 0.
						if (expenseByCategory.containsKey(typeId)) {
							temp = expenseByCategory.get(typeId);
						} else {
							expenseByCategory.put(typeId, 0L);
						}
						temp += trans.amount;
						expenseByCategory.put(typeId, temp);
						this.expenseTotal += trans.amount;
					} else {
						// income
						long temp = 0;
						if (incomeByCategory.containsKey(typeId)) {
							temp = incomeByCategory.get(typeId);
						} else {
							incomeByCategory.put(typeId, 0L);
						}
						temp += trans.amount;
						incomeByCategory.put(typeId, temp);
						this.incomeTotal += trans.amount;
					}
				} catch (Exception ex) {
					// A transaction that throws is printed and skipped; the totals keep everything
					// added before it.
					ex.printStackTrace();
				}
			}

			long expenseCatTotal1 = 0;
			Enumeration<Integer> keys = expenseByCategory.keys();
			for (; keys.hasMoreElements();) {
				Integer typeId = keys.nextElement();
				long total = expenseByCategory.get(typeId);
				expenseCatTotal1 += total;
			}

			this.expenseStats = new ArrayList<BalanceEntry>();
			keys = expenseByCategory.keys();
			for (; keys.hasMoreElements();) {
				Integer typeId = keys.nextElement();
				long total = expenseByCategory.get(typeId);
				Category cat = categoryById.get(typeId);
				BalanceEntry entry = new BalanceEntry();
				int catId = cat.id;
				entry.name = cat.name;
				// The category's color and icon go into color and iconId.
				entry.color = cat.colorFilter;
				entry.iconId = cat.iconId;
				long order = cat.orderNum;
				entry.total = total;
				entry.amount = (double) total / expenseCatTotal1;
				this.expenseStats.add(entry);

			}
			Collections.sort(this.expenseStats, statComparator);

			long incomeTotal1 = 0;
			keys = incomeByCategory.keys();
			for (; keys.hasMoreElements();) {
				Integer typeId = keys.nextElement();
				long total = incomeByCategory.get(typeId);
				incomeTotal1 += total;
			}

			this.incomeStats = new ArrayList<BalanceEntry>();
			keys = incomeByCategory.keys();
			for (; keys.hasMoreElements();) {
				Integer typeId = keys.nextElement();
				long total = incomeByCategory.get(typeId);
				Category cat = categoryById.get(typeId);
				BalanceEntry entry = new BalanceEntry();
				int catId = cat.id;
				entry.name = cat.name;
				entry.color = cat.colorFilter;
				entry.iconId = cat.iconId;
				long order = cat.orderNum;
				entry.total = total;
				entry.amount = (double) total / incomeTotal1;
				this.incomeStats.add(entry);
			}
			Collections.sort(this.incomeStats, statComparator);
			if (viewMode == 2) {
				if (expenseTotal != 0) {

				}
			} else if (viewMode == 3) {
				if (incomeTotal != 0) {

				}
			}
		}
	}

	/**
	 * Loads chart data for the selected account. lineTransactions covers the calendar month
	 * widened by seven days on each side. lineStartDate and lineEndDate are then moved to the
	 * current budget period, and periodTransactions is loaded for it and summed per day into
	 * dailySums, so a period that starts late in the month is covered to its end.
	 * periodStartCurr must already be set, so initDateFromArgs has to run first.
	 */
	private void loadLineData() {
		if (dataManager == null) {
			dataManager = new MoneyDatabase(MonthFragment.ctx);
		}
		this.lineStartDate = Calendar.getInstance();
		this.lineEndDate = Calendar.getInstance();
		this.lineStartDate.set(Calendar.MONTH, this.month - 1);
		this.lineStartDate.set(Calendar.YEAR, this.year);
		this.lineStartDate.set(Calendar.DATE, 1);
		this.lineStartDate.set(Calendar.HOUR_OF_DAY, 0);
		this.lineStartDate.set(Calendar.MINUTE, 0);
		this.lineStartDate.set(Calendar.SECOND, 0);
		this.lineStartDate.set(Calendar.MILLISECOND, 0);
		int daysInMonth = lineStartDate
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		this.lineEndDate.set(Calendar.MONTH, this.month - 1);
		this.lineEndDate.set(Calendar.YEAR, this.year);
		this.lineEndDate.set(Calendar.DATE, daysInMonth);
		this.lineEndDate.set(Calendar.HOUR_OF_DAY, 0);
		this.lineEndDate.set(Calendar.MINUTE, 0);
		this.lineEndDate.set(Calendar.SECOND, 0);
		this.lineEndDate.set(Calendar.MILLISECOND, 0);
		this.lineStartDate.add(Calendar.DAY_OF_MONTH, -7);
		this.lineEndDate.add(Calendar.DAY_OF_MONTH, 7);
		this.lineTransactions = dataManager.getTransactionsInRangeForAccount(
				this.lineStartDate, this.lineEndDate);

		Calendar lastMonth = Calendar.getInstance();
		lastMonth.setTimeInMillis(this.periodStartCurr.getTimeInMillis());
		lastMonth.add(Calendar.DATE, 1);
		this.lineStartDate = lastMonth;
		// lineEndDate now refers to the same Calendar object as periodEndCurr, so changing one
		// changes the other.
		this.lineEndDate = this.periodEndCurr;
		this.periodTransactions = dataManager
				.getTransactionsInRangeForAccount(this.lineStartDate,
						this.lineEndDate);

		this.dailySums = new Hashtable<String, AmountTotals>();
		for (int i = 0; i != this.periodTransactions.size(); i++) {
			Transaction tran = this.periodTransactions.get(i);
			String tranDate = tran.recordDate;
			try {
				// A transaction whose date cannot be parsed is printed and left out of the sums.
				Date myDate = CommonUtils.parseDateTime(tranDate);
				Calendar nowCal = Calendar.getInstance();
				nowCal.setTime(myDate);

				String keyStr = CommonUtils.formatCalendarDate(nowCal);
				AmountTotals amountObj = null;
				if (!dailySums.containsKey(keyStr)) {
					amountObj = new AmountTotals();
					dailySums.put(keyStr, amountObj);
				} else {
					amountObj = dailySums.get(keyStr);

				}
				// Expenses subtract from net and add to expense; other types add to both net and
				// income.
				if (tran.transactionTypeId == 0) {
					amountObj.net -= tran.amount;
					amountObj.expense += tran.amount;
				} else {
					amountObj.net += tran.amount;
					amountObj.income += tran.amount;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Restores the month summary after a change: balances, category list, grid, month title and
	 * budget line, then the host's summary. It does nothing until the grid has been built.
	 */
	static void refreshMonthSummary(MonthFragment fragment) {
		if (fragment.dayCells != null) {
			fragment.updateBalanceSummary(fragment.selectedDate);
			fragment.updateStatView();
			fragment.gridAdapter.notifyDataSetChanged();
			fragment.updateMonthTitle(false, 1, fragment.month, fragment.year);
			fragment.updateBottomBar(fragment.selectedDate);
			if (fragment.pageHost != null) {
				fragment.pageHost.clearMonthData();
			}
		}
	}

	/**
	 * With no selected day the period's category list is shown; with a selection the day's
	 * transaction list is shown.
	 */
	final void updateStatView() {
		if (this.selectedGridIndex == -1) {
			this.typeAdapter = new LineListAdapter(this, ctx,
					R.layout.line_list_row, 0);
			this.typeStatList.setAdapter(this.typeAdapter);
			this.typeStatList.setVisibility(View.VISIBLE);
			this.monthStatList.setVisibility(View.GONE);
		} else {
			this.typeStatList.setVisibility(View.GONE);
			this.monthStatList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets day, month, year and selectedDate from the arguments. Without a selection the page
	 * starts on day 1 and shows the month summary, which also computes the budget periods. With a
	 * selection the periods are computed from the first of the month and the day's detail is
	 * shown. Either way the periods exist before onCreateView calls loadLineData. Without
	 * arguments the current date is used and no periods are computed.
	 */
	final void initDateFromArgs() {
		this.selectedDate = Calendar.getInstance();

		if (getArguments() != null) {
			if (selectedGridIndex == -1) {
				this.day = 1;
				month = getArguments().getInt("month");
				year = getArguments().getInt("year");
				this.selectedDate.set(Calendar.YEAR, year);
				this.selectedDate.set(Calendar.MONTH, month - 1);
				this.selectedDate.set(Calendar.DATE, this.day);
				getArguments().getInt("sday");
				getArguments().getInt("smonth");
				getArguments().getInt("syear");
				this.updateBalanceSummary(selectedDate);
			} else {
				this.day = getArguments().getInt("day");
				month = getArguments().getInt("month");
				year = getArguments().getInt("year");
				this.selectedDate.set(Calendar.YEAR, year);
				this.selectedDate.set(Calendar.MONTH, month - 1);
				this.selectedDate.set(Calendar.DATE, this.day);
				getArguments().getInt("sday");
				getArguments().getInt("smonth");
				getArguments().getInt("syear");
				Calendar aCal = Calendar.getInstance();
				aCal.setTimeInMillis(this.selectedDate.getTimeInMillis());
				aCal.set(Calendar.DATE, 1);
				computeDateRanges(aCal);
				this.showTransactionDetail(selectedDate);
			}
		} else {
			this.day = this.selectedDate.get(Calendar.DAY_OF_MONTH);
			month = this.selectedDate.get(Calendar.MONTH) + 1;
			year = this.selectedDate.get(Calendar.YEAR);
		}
		// Today's day, 1-based month and year.
		Calendar s = Calendar.getInstance();
		this.todayDay = s.get(Calendar.DAY_OF_MONTH);
		this.todayMonth = s.get(Calendar.MONTH) + 1;
		this.todayYear = s.get(Calendar.YEAR);
	}

	// a six-week grid may be scrolled by one row
	public final int adjustCellIndex(int cellIndex) {
		// Maps a visible grid position to a dayCells index. A six-row grid adds 7 when the
		// selection is at 21 or later. It also adds 7 when nothing is selected, or the selection
		// is past 13, and today is at 21 or later. In a 42-cell grid with the selection at 25,
		// position 4 becomes 11; a five-row grid is never shifted.
		boolean needAdjustCell = dayCells.size() > 35;
		if (needAdjustCell) {
			if (this.selectedGridIndex >= 21) {
				cellIndex += 7;
			} else if ((this.selectedGridIndex == -1 || this.selectedGridIndex > 13)
					&& this.todayIndex >= 21) {
				cellIndex += 7;
			}
		}
		return cellIndex;
	}

	/**
	 * Opens the period start-day picker, and the chosen day goes to PeriodStartSetter. Nothing
	 * happens when the fragment is detached.
	 */
	protected final void showDatePicker() {
		if (getActivity() != null) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			PeriodDayPickerDialog periodDayPicker = PeriodDayPickerDialog
					.newInstance();
			periodDayPicker.show(fm, "fragment_pick_day");
			periodDayPicker.setListener(new PeriodStartSetter(this));
		}
	}

	public final void setPageHost(MonthPagerFragment newPagerObject) {
		this.pageHost = newPagerObject;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Arguments from newInstance supply the month, day and selection. Without them the page
		// shows the current month with day 0 and no selection.
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			month = getArguments().getInt("month");
			year = getArguments().getInt("year");
			day = getArguments().getInt("day");
			selectedGridIndex = getArguments().getInt("gridindex");
		} else {
			Calendar cal = Calendar.getInstance();
			month = cal.get(Calendar.MONTH) + 1;
			year = cal.get(Calendar.YEAR);
			day = 0;
			selectedGridIndex = -1;
		}
	}

	/**
	 * Creates the page. It stores the activity in ctx, inflates the portrait or landscape layout,
	 * reads the saved view mode, fills the shared colors once and builds the account and currency
	 * maps. initDateFromArgs and loadLineData run before the mode's setup method, which relies on
	 * both. Finally it wires the three header button pairs and sets the month title on all
	 * holders.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MonthFragment.ctx = getActivity();
		if (CommonUtils.isPortrait(ctx)) {
			this.rootView = inflater.inflate(R.layout.monthview, container,
					false);
		} else {
			this.rootView = inflater.inflate(R.layout.monthview_land, container,
					false);
		}
		if (this.todayIcon == null) {
			this.todayIcon = new DayNumberDrawable(ctx);
		}
		// One shared icon shows today's day number on all three today buttons.
		this.todayIcon.setText(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		this.viewMode = AppPrefs.getInstance(ctx).getShowMode();
		this.cellHeightPx = (int) CommonUtils.dpToPx(ctx, 40.0F);

		initDateFromArgs();

		// sundayColor still 0 means the shared colors have never been filled.
		if (MonthFragment.sundayColor == 0) {
			MonthFragment.sundayColor = ThemeColors.getPureRedColor();
			MonthFragment.sundayBgColor = ThemeColors
					.getTransparentRedColor();
			MonthFragment.sundayOutsideColor = MonthFragment.sundayBgColor;
			if (AppPrefs.isJapaneseLocale)
				MonthFragment.saturdayColor = ThemeColors.getBlueColor();
			else
				MonthFragment.saturdayColor = ThemeColors
						.getStatusColor();
			MonthFragment.todayColor = ThemeColors.getHintColor();
			MonthFragment.selectedColor = ThemeColors.getDisabledColor();
			MonthFragment.saturdayBgColor = ThemeColors.getTextColor();
			MonthFragment.weekdayBgColor = ThemeColors.getGrayColor();
			MonthFragment.selectedBgColor = ThemeColors.getCategoryColor();
			weekdayDescColor = MonthFragment.ctx.getResources().getColor(
					R.color.weekday_desc_color);
		}
		if (dataManager == null) {
			dataManager = new MoneyDatabase(MonthFragment.ctx);
		}
		// Accounts and currencies are indexed by id in accountsById and currenciesById.
		accountList = dataManager.getAllAccounts();
		currencyList = dataManager.getAllCurrencies();
		for (int i = 0; i != currencyList.size(); i++) {
			Currency cur = currencyList.get(i);
			currenciesById.put((long) cur.id, cur);
		}
		for (int i = 0; i != accountList.size(); i++) {
			Account acc = accountList.get(i);
			accountsById.put((long) acc.id, acc);
		}
		this.dayBudgetDescView = (TextView) rootView
				.findViewById(R.id.tvMonthDayBudgetDesc);
		this.dayBudgetView = (TextView) rootView
				.findViewById(R.id.tvMonthDayBudget);

		rootView.findViewById(R.id.monthBottomBar1Layout);
		this.bottomBar2Layout = (LinearLayout) rootView
				.findViewById(R.id.monthBottomBar2Layout);
		this.bottomBalanceDesc2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalanceDesc2);
		this.bottomBalance2 = (TextView) rootView
				.findViewById(R.id.tvMonthBottomBalance2);
		this.weekLayout = (LinearLayout) rootView
				.findViewById(R.id.monthWeekLayout);

		this.typeStatList = (ListView) rootView
				.findViewById(R.id.lvMonthTypeStat);
		this.monthStatList = (ListView) rootView
				.findViewById(R.id.lvMonthStat);

		sundayLabel = (TextView) rootView.findViewById(R.id.txtDW1);
		mondayLabel = (TextView) rootView.findViewById(R.id.txtDW2);
		tuesdayLabel = (TextView) rootView.findViewById(R.id.txtDW3);
		wednesdayLabel = (TextView) rootView.findViewById(R.id.txtDW4);
		thursdayLabel = (TextView) rootView.findViewById(R.id.txtDW5);
		fridayLabel = (TextView) rootView.findViewById(R.id.txtDW6);
		saturdayLabel = (TextView) rootView.findViewById(R.id.txtDW7);

		this.monthTitleView = (TextView) rootView
				.findViewById(R.id.tvMonthTitle);
		this.monthHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.monthHolderLayout);
		this.donutHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.donutHolderLayout);
		this.balanceHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.balanceLineHolderLayout);
		rootView.findViewById(R.id.emptyDonutMainView);
		// The balance and donut holders each contain their own title view with the same id, so
		// each is looked up inside its holder.
		this.balanceTitle = (TextView) balanceHolderLayout
				.findViewById(R.id.tvMonthTitle);
		this.donutTitle = (TextView) donutHolderLayout
				.findViewById(R.id.tvMonthTitle);
		loadLineData();

		switch (viewMode) {
		case 1:
			setupCalendarView();
			// In landscape the cell size is fitted to the screen. With a height of 360 dp, a 56 dp
			// action bar and ratio 5.1, (360 - 56 - 35) / 5.1 is about 52 dp.
			if (!CommonUtils.isPortrait(ctx)) {
				int dpHeight = CommonUtils.getScreenHeightDp(ctx);
				int barHeight = 0;
				TypedValue tv = new TypedValue();
				if (MonthFragment.ctx.getTheme().resolveAttribute(
						android.R.attr.actionBarSize, tv, true)) {
					barHeight = TypedValue.complexToDimensionPixelSize(tv.data,
							getResources().getDisplayMetrics());
				}
				float downRatio;
				if (dpHeight >= 330)
					downRatio = 5.1f;
				else
					downRatio = 5.25f;
				baseCellSize = (int) ((dpHeight
						- CommonUtils.pxToDp(ctx, (float) barHeight) - 35.0F) / downRatio);
				this.cellSize = (int) CommonUtils.dpToPx(ctx, (float) baseCellSize);
			}
			break;
		case 2:
			setupExpenseDonut();
			break;
		case 3:
			setupIncomeDonut();
			break;
		case 4:
			setupLineView();
			break;
		default:
			break;
		}

		this.monthHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.monthHolderLayout);
		this.donutHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.donutHolderLayout);
		this.balanceHolderLayout = (LinearLayout) rootView
				.findViewById(R.id.balanceLineHolderLayout);
		this.moreButton = (ImageButton) rootView
				.findViewById(R.id.ivMonthBarMore);
		this.donutMoreButton = (ImageButton) donutHolderLayout
				.findViewById(R.id.ivMonthBarMore);
		this.balanceMoreButton = (ImageButton) balanceHolderLayout
				.findViewById(R.id.ivMonthBarMore);

		this.todayButton = (ImageButton) rootView
				.findViewById(R.id.ivToday);
		this.donutTodayButton = (ImageButton) donutHolderLayout
				.findViewById(R.id.ivToday);
		this.balanceTodayButton = (ImageButton) balanceHolderLayout
				.findViewById(R.id.ivToday);
		this.todayButton.setImageDrawable(todayIcon);
		this.donutTodayButton.setImageDrawable(todayIcon);
		this.balanceTodayButton.setImageDrawable(todayIcon);
		bindTopButtons(this.todayButton, this.moreButton);
		bindTopButtons(this.donutTodayButton, this.donutMoreButton);
		bindTopButtons(this.balanceTodayButton, this.balanceMoreButton);

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, this.day);
		cal.set(Calendar.MONTH, this.month - 1);
		cal.set(Calendar.YEAR, this.year);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// The title is set here with month and year on all three holders.
		monthTitleText = formatDate(cal.getTime());
		monthTitleView = (TextView) rootView
				.findViewById(R.id.tvMonthTitle);
		monthTitleView.setText(monthTitleText);
		balanceTitle.setText(monthTitleText);
		donutTitle.setText(monthTitleText);
		updateViewVisibility();
		return this.rootView;
	}

	/**
	 * Pager adapters call this as pages become current or leave. A page becoming current hides the
	 * activity's loading indicator. A page leaving with a selected day clears the selection in
	 * itself and the host, repaints the old cell and restores the month summary, printing any
	 * exception.
	 */
	@Override
	public final void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		if (menuVisible && this.pageHost != null) {
			MainActivity mainActivity = (MainActivity) this.pageHost
					.getActivity();
			if (mainActivity != null) {
				mainActivity.hideLoading();
			}
		}
		if (!menuVisible && this.pageHost != null && selectedGridIndex != -1) {
			this.selectedGridIndex = -1;
			int oldIndex = this.pageHost.selectedPosition;
			this.pageHost.selectedPosition = -1;
			try {
				refreshCellColor(oldIndex);
				if (this.dayCells != null) {
					this.updateBalanceSummary(selectedDate);
					updateStatView();
					updateMonthTitle(false, 1, month, year);
					updateBottomBar(selectedDate);
					if (pageHost != null) {
						pageHost.clearMonthData();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
