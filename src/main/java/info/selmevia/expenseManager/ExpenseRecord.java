package info.selmevia.expenseManager;

/**
 * Record of a matched pattern with its ledgers, accounts and a count starting at zero.
 */
public final class ExpenseRecord {
	String pattern = "";
	String ledger = "";
	String ledger2 = "";
	String expenseAccount = "";
	String incomeAccount = "";
	int count = 0;
}
