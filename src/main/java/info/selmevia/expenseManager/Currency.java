/*
 * Holds one currency row as plain package-visible fields. They are filled either one by one after
 * the empty constructor or all at once by the full constructor, whose parameters follow the field
 * order.
 */
package info.selmevia.expenseManager;

/**
 * One row of the currency table, under the column names MoneyDatabase uses.
 */
public final class Currency {
	int id;
	String name;
	long isMainCurrency;
	long decimalPlaces;
	String currencyFormat;
	String symbol;
	long orderNum;
	String description;
	long iconId;
	String exrate;
	String modifyDate;

	/**
	 * Leaves every field at its default, 0 or null, for callers that set the fields one by one.
	 */
	public Currency() {
	}

	public Currency(int id, String name, long isMainCurrency, long decimalPlaces,
			String currencyFormat, String symbol, long orderNum, String description, long iconId,
			String exrate, String modifyDate) {
		this.id = id;
		this.name = name;
		this.isMainCurrency = isMainCurrency;
		this.decimalPlaces = decimalPlaces;
		this.currencyFormat = currencyFormat;
		this.symbol = symbol;
		this.orderNum = orderNum;
		this.description = description;
		this.iconId = iconId;
		this.exrate = exrate;
		this.modifyDate = modifyDate;
	}
}
