/*
 * Holds shared date formatters and the season names from the season24Array resource as static
 * fields, each built lazily once per process. loadSeasons reads the season array and initialises
 * LunarCalendar on its first call. initDateFormats reads the device's 12/24-hour setting and loads
 * app settings. It then uses a year-month-day pattern with 年, 月 and 日 when
 * AppPrefs.isChineseLocale is set, and the device's short date format otherwise. The year-month,
 * month-day and weekday formats use the same patterns in either case.
 */
package info.selmevia.expenseManager;

import android.content.Context;

import info.selmevia.expenseManagercn.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
	/**
	 * Stays null until loadSeasons runs; a non-null value also means LunarCalendar.init has been
	 * called.
	 */
	public static String[] seasonNames = null;

	public static SimpleDateFormat weekdayFormat;
	public static SimpleDateFormat monthDayFormat;
	public static SimpleDateFormat yearMonthFormat;
	/**
	 * Typed as DateFormat because the non-Chinese branch stores android's getDateFormat result. It
	 * also serves as the flag for initDateFormats: once it is set, later calls rebuild nothing, so
	 * a later change of locale or 12/24-hour setting is not applied while it stays set.
	 */
	public static DateFormat dateFormat;
	public static SimpleDateFormat monthYearFormat;
	/**
	 * Follows the device's 12/24-hour setting as read during initDateFormats.
	 */
	private static boolean is24Hour = false;

	/**
	 * The null check makes repeated calls cheap; LunarCalendar.init runs only together with the
	 * first read of the array.
	 */
	public static void loadSeasons(Context context) {
		if (seasonNames == null) {
			seasonNames = context.getResources().getStringArray(R.array.season24Array);
			
			LunarCalendar.init(context);
		}

	}

	public static void initDateFormats(Context context, boolean isForceLoad) {
		if (dateFormat == null) {
			// App settings are loaded before AppPrefs.isChineseLocale is checked below.
			AppPrefs.getInstance(context).loadSettings();

			is24Hour = android.text.format.DateFormat
					.is24HourFormat(context);

			Locale curLocale = Locale.getDefault();
			
			SimpleDateFormat fullFormat = new SimpleDateFormat(
					"yyyy年M月d日 EEE", curLocale);
			
			SimpleDateFormat monthHeaderFormat;
			// Single M and d drop leading zeros, so the third month of a year prints as 3月, not
			// 03月.
			yearMonthFormat = new SimpleDateFormat("yyyy年M月", curLocale);
			
			monthHeaderFormat = new SimpleDateFormat("M月", curLocale);
			
			// Month-day output joins month and day with 月 and ends with 日, such as 3月2日, whichever
			// branch runs below.
			monthDayFormat = new SimpleDateFormat("M月d日", curLocale);
			
			weekdayFormat = new SimpleDateFormat("EEE", curLocale);
			
			// The Chinese branch uses a fixed year-month-day order; the other branch takes the
			// device's short date format, so the order of day, month and year follows system
			// settings.
			if (AppPrefs.isChineseLocale) {

				dateFormat = new SimpleDateFormat("yyyy年M月d日", curLocale);
				
				// Both branches use the same "MMM yyyy" pattern, so the month name is the locale's
				// abbreviated name followed by a four-digit year.
				monthYearFormat = new SimpleDateFormat("MMM yyyy", curLocale);

				weekdayFormat = new SimpleDateFormat("EEE", curLocale);

				SimpleDateFormat yearHeaderFormat = new SimpleDateFormat("yyyy年", curLocale);

				SimpleDateFormat dayHeaderNoWeekdayFormat = new SimpleDateFormat("d日", curLocale);
				
				SimpleDateFormat weekdayHeaderFormat = new SimpleDateFormat("EEEE", curLocale);
				SimpleDateFormat monthNameHeaderFormat = new SimpleDateFormat("MMMM", curLocale);

				SimpleDateFormat defaultFormat;
				SimpleDateFormat monthDayTimeFormat;
				SimpleDateFormat dateTimeFormat;
				SimpleDateFormat timeFormat;
				SimpleDateFormat dateTimeFormat2;
				if (is24Hour) {

					defaultFormat = new SimpleDateFormat("yyyy年M月d日 H:mm", curLocale);

					monthDayTimeFormat = new SimpleDateFormat("M月d日 H:mm", curLocale);
					
					dateTimeFormat = new SimpleDateFormat("H:mm", curLocale);
					dateTimeFormat2 = new SimpleDateFormat("H:mm (M月d日)", curLocale);

					timeFormat = new SimpleDateFormat("H:mm", curLocale);

				} else {

					defaultFormat = new SimpleDateFormat("yyyy年M月d日 a h:mm", curLocale);

					monthDayTimeFormat = new SimpleDateFormat("M月d日 a h:mm", curLocale);

					dateTimeFormat = new SimpleDateFormat("a h:mm", curLocale);
					dateTimeFormat2 = new SimpleDateFormat("a h:mm (M月d日)", curLocale);

					timeFormat = new SimpleDateFormat("h:mm", curLocale);

				}
				
				SimpleDateFormat amPmHeaderFormat = new SimpleDateFormat("a", curLocale);
				
				SimpleDateFormat simpleMonthNameFormat = new SimpleDateFormat("MMM", curLocale);
				
				SimpleDateFormat reversedDateFormat2 = new SimpleDateFormat("M月d日", curLocale);
				SimpleDateFormat weekdayFormat2 = new SimpleDateFormat("E", curLocale);
				
			} else {

				// getDateFormat returns a java.text.DateFormat built from the context's locale and
				// date-order settings, not a SimpleDateFormat with a fixed pattern.
				dateFormat = android.text.format.DateFormat.getDateFormat(context);

				monthYearFormat = new SimpleDateFormat("MMM yyyy", curLocale);
				
				weekdayFormat = new SimpleDateFormat("EEE", curLocale);

				SimpleDateFormat yearHeaderFormat = new SimpleDateFormat("yyyy", curLocale);
				
				SimpleDateFormat dayHeaderNoWeekdayFormat = new SimpleDateFormat("d", curLocale);
				
				SimpleDateFormat weekdayHeaderFormat = new SimpleDateFormat("EEEE", curLocale);

				SimpleDateFormat monthNameHeaderFormat = new SimpleDateFormat("MMMM", curLocale);

				SimpleDateFormat defaultFormat;
				SimpleDateFormat monthDayTimeFormat;
				SimpleDateFormat dateTimeFormat;
				SimpleDateFormat timeFormat;
				SimpleDateFormat dateTimeFormat2;
				
				if (is24Hour) {

					defaultFormat = new SimpleDateFormat("MMM dd yyyy H:mm", curLocale);

					monthDayTimeFormat = new SimpleDateFormat("MMM dd H:mm", curLocale);

					dateTimeFormat = new SimpleDateFormat("a H:mm", curLocale);
					dateTimeFormat2 = new SimpleDateFormat("a H:mm (MMM dd)", curLocale);

					timeFormat = new SimpleDateFormat("H:mm", curLocale);

				} else {

					defaultFormat = new SimpleDateFormat("MMM dd yyyy h:mm a", curLocale);

					monthDayTimeFormat = new SimpleDateFormat("MMM dd h:mm a", curLocale);

					dateTimeFormat = new SimpleDateFormat("a h:mm", curLocale);
					dateTimeFormat2 = new SimpleDateFormat("h:mm a (MMM dd)", curLocale);

					timeFormat = new SimpleDateFormat("h:mm", curLocale);

				}
				
				SimpleDateFormat amPmHeaderFormat = new SimpleDateFormat("a", curLocale);
				
				SimpleDateFormat simpleMonthNameFormat = new SimpleDateFormat("MMM", curLocale);
				
				CommonUtils.getDateFormatNoYear(curLocale);
				
				SimpleDateFormat weekdayFormat2;
				
				weekdayFormat2 = new SimpleDateFormat("E", curLocale);

			}
			
		}
	}
}
