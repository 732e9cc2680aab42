package info.selmevia.expenseManager;

/**
 * Running totals for a period; all start at zero.
 */
public final class AmountTotals {

	long total;
	long spent;
	long budget;

	public AmountTotals() {
		this.total = 0L;
		this.spent = 0L;
		this.budget = 0L;
	}
}
