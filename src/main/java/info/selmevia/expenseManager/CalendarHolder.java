/*
 * Mutable holder for a single Calendar, which stays null until a caller sets it.
 */
package info.selmevia.expenseManager;

import java.util.Calendar;

public final class CalendarHolder {
	Calendar calendar = null;
}
