package info.selmevia.expenseManager;

/**
 * One category's entry in a list of amounts: its colour, icon and name, its total in cents and
 * its share of all the totals (0 to 1).
 */
public final class BalanceEntry {
	String color;
	long iconId;
	String name;
	long total;
	double amount;

	public BalanceEntry() {
		this.total = 0L;
		this.amount = 0.0;
	}

}
