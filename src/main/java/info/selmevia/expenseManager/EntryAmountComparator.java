/*
 * Orders entries by share, largest first, for sorting entry lists.
 */
package info.selmevia.expenseManager;

import java.util.Comparator;

final class EntryAmountComparator implements Comparator<BalanceEntry> {

	EntryAmountComparator(MonthFragment monthFragment) {
	}

	public final int compare(BalanceEntry entry1, BalanceEntry entry2) {
		// Equal shares give 0. A larger amount gives -1, so 0.6 sorts before 0.3.
		return entry1.amount == entry2.amount ? 0
				: entry1.amount > entry2.amount ? -1 : 1;
	}

}
