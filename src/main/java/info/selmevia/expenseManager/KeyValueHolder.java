/*
 * Mutable pair of key and value strings, both empty by default.
 */
package info.selmevia.expenseManager;

public final class KeyValueHolder {
	public String key = "";
	public String value = "";
}
