package info.selmevia.expenseManager;

/**
 * Two counters, both starting at zero.
 */
public final class CountPair {

	int secondary;

	int primary;

	public CountPair() {
		this.primary = 0;
		this.secondary = 0;
	}
}
