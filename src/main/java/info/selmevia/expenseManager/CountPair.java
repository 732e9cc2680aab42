package info.selmevia.expenseManager;

/**
 * A month (1 to 12) and its year, one page of the month pager.
 */
public final class CountPair {

	int year;

	int month;

	public CountPair() {
		this.month = 0;
		this.year = 0;
	}
}
