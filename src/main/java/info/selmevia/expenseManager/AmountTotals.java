package info.selmevia.expenseManager;

/**
 * Running totals for a period in cents: income less expense, the expense and the income; all
 * start at zero.
 */
public final class AmountTotals {

	long net;
	long expense;
	long income;

	public AmountTotals() {
		this.net = 0L;
		this.expense = 0L;
		this.income = 0L;
	}
}
