package info.selmevia.expenseManager;

/**
 * One entry in a list of amounts, with a code, name, date and totals.
 */
public final class BalanceEntry {
	String code;
	long dateMillis;
	String name;
	long total;
	double amount;

	public BalanceEntry() {
		this.total = 0L;
		this.amount = 0.0;
	}

}
