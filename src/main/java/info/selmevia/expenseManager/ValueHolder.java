/*
 * Mutable holder for one string value, empty by default.
 */
package info.selmevia.expenseManager;

public final class ValueHolder {
	public String value = "";
}
