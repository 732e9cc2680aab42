/*
 * Serializable set of a day cell's values: its date parts, weekday, colour and offset, with flags
 * for the shown month, period start and end, holiday and bold, and a note that is empty by
 * default.
 */
package info.selmevia.expenseManager;

import java.io.Serializable;

/**
 * One day cell of the month grid.
 */
public final class SettingsBundle implements Serializable {

	public String note = "";
	public boolean inShownMonth = false;
	public boolean periodStart = false;

	public boolean periodEnd = false;

	public boolean holiday = false;
	public boolean bold;
	public int offset;
	public int dayColor;
	public int month;
	public int year;
	public int day;
	public int dayOfWeek;
}
