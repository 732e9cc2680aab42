package info.selmevia.expenseManager;

/**
 * A record with a pattern, ledgers, accounts and a count starting at zero; LunarCalendar keeps
 * the holiday sets in it.
 */
public final class ExpenseRecord {
	String pattern = "";
	String ledger = "";
	String ledger2 = "";
	String expenseAccount = "";
	String incomeAccount = "";
	int count = 0;
	// A holiday set from location.json: its id (the holiday set index), its region code and its
	// names by language.
	int id = 0;
	String code = "";
	String name = "";
	String nameZhCn = "";
	String nameZhHk = "";
	String nameJa = "";
}
