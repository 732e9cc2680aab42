package info.selmevia.expenseManager;

import android.content.Context;

import com.nlf.calendar.Lunar;

import org.json.JSONArray;
import org.json.JSONObject;

import info.selmevia.expenseManagercn.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * Public holidays and Chinese lunar dates. The holiday sets are listed in the asset
 * location.json; each set's holidays for a year are in the asset "year_code.json". lunarDates
 * maps "year/month/day" (month from 1) to the name of the chosen set's holiday on that day.
 * An instance gives the lunar date and festival of one day.
 */
public final class LunarCalendar {
	static final ArrayList<ExpenseRecord> records = new ArrayList<ExpenseRecord>();
	static Hashtable<String, String> lunarDates = null;
	// The year whose holidays are loaded; 0 when none is.
	static int yearFilter = 0;
	private static Context appContext;

	private final Lunar lunar;

	public LunarCalendar(Calendar calendar) {
		lunar = Lunar.fromDate(calendar.getTime());
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		load(false);
	}

	/** Reads the holiday sets when forced or not read yet, then the current year's holidays. */
	public static synchronized void load(boolean force) {
		if (appContext == null) {
			return;
		}
		if (force || records.size() == 0) {
			records.clear();
			try {
				JSONArray sets = CommonUtils.readJsonArray(appContext.getAssets().open("location.json"));
				for (int i = 0; i < sets.length(); i++) {
					JSONObject o = sets.getJSONObject(i);
					ExpenseRecord r = new ExpenseRecord();
					r.id = o.getInt("id");
					r.count = r.id;
					r.code = o.getString("code");
					r.name = o.getString("name");
					r.nameZhCn = o.optString("nameZhCn", r.name);
					r.nameZhHk = o.optString("nameZhHk", r.name);
					r.nameJa = o.optString("nameJa", r.name);
					records.add(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (force || lunarDates == null) {
			loadYear(Calendar.getInstance().get(Calendar.YEAR));
		}
	}

	public static void reload(boolean force) {
		clearCache(force);
		load(force);
	}

	public static synchronized void clearCache(boolean all) {
		lunarDates = null;
		yearFilter = 0;
	}

	public static void setYear(int year) {
		loadYear(year);
	}

	public static void ensureYearLoaded(int year) {
		if (yearFilter != year || lunarDates == null) {
			loadYear(year);
		}
	}

	/**
	 * After the holiday set changed: the year shown is loaded again from the chosen set.
	 */
	public static void reloadShownYear(boolean changed) {
		if (changed) {
			loadYear(yearFilter == 0 ? Calendar.getInstance().get(Calendar.YEAR) : yearFilter);
		}
	}

	/**
	 * Loads the chosen set's holidays for the year and the years beside it, so that the days of
	 * other months shown at a year's edge are found too. With no set chosen nothing is loaded.
	 */
	public static synchronized void loadYear(int year) {
		if (appContext == null) {
			return;
		}
		Hashtable<String, String> dates = new Hashtable<String, String>();
		String code = null;
		for (ExpenseRecord r : records) {
			if (r.id == AppPrefs.publicHolidayIndex) {
				code = r.code;
			}
		}
		if (code != null) {
			for (int y = year - 1; y <= year + 1; y++) {
				try {
					JSONArray days = CommonUtils.readJsonArray(appContext.getAssets().open(y + "_" + code + ".json"));
					for (int i = 0; i < days.length(); i++) {
						JSONObject o = days.getJSONObject(i);
						String name = o.getString("name");
						name = localName(appContext, name, o.optString("nameZhCn", name),
								o.optString("nameZhHk", name), o.optString("nameJa", name));
						String[] ymd = o.getString("date").split("-");
						dates.put(Integer.parseInt(ymd[0]) + "/" + Integer.parseInt(ymd[1]) + "/"
								+ Integer.parseInt(ymd[2]), name);
					}
				} catch (Exception e) {
					// No holiday file for that year.
				}
			}
		}
		lunarDates = dates;
		yearFilter = year;
	}

	/** The name in the app's language, as the holiday-set picker chooses it. */
	static String localName(Context context, String name, String nameZhCn, String nameZhHk, String nameJa) {
		String lang = context.getString(R.string.lang);
		if (lang.equals("zh-cn")) {
			return nameZhCn;
		} else if (lang.equals("zh-hk")) {
			return nameZhHk;
		} else if (AppPrefs.isJapaneseLocale) {
			return nameJa;
		}
		return name;
	}

	/** The loaded holiday's name on a day of the loaded year (month from 0), or "". */
	public static String getHolidayName(int month0, int day) {
		Hashtable<String, String> dates = lunarDates;
		if (dates == null) {
			return "";
		}
		String name = dates.get(yearFilter + "/" + (month0 + 1) + "/" + day);
		return name == null ? "" : name;
	}

	/** The lunar month and day, such as 十一月初九. */
	public String getLunarDate() {
		return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}

	public String toLunarString() {
		return getLunarDate();
	}

	/** The lunar day; the first day of a lunar month shows the month instead. */
	public String getLunarDay() {
		if (lunar.getDay() == 1) {
			return lunar.getMonthInChinese() + "月";
		}
		return lunar.getDayInChinese();
	}

	/**
	 * This instance's day's lunar festival, else its solar term, else "". The day is the one the
	 * instance was built from.
	 */
	public String getFestival(int year, int month, int day) {
		List<String> festivals = lunar.getFestivals();
		if (!festivals.isEmpty()) {
			return festivals.get(0);
		}
		String term = lunar.getJieQi();
		return term == null ? "" : term;
	}
}
