package info.selmevia.expenseManager;

/**
 * One row of the account table, under the column names MoneyDatabase uses. The day and month
 * budgets have no column of their own: they are kept in the spare sup2Num and sup3Num.
 */
public final class Account {
	int id;
	String name;
	String description;
	String memo;
	long initialBalance;
	long currencyId;
	String party;
	long iconId;
	String img;
	String reminder;
	long isExcludedFromTotal;
	long sup1Num;
	long sup2Num;
	long sup3Num;
	String sup1Text;
	String sup2Text;
	String sup3Text;
	String createDate;
	String modifyDate;

	public Account() {
	}

	public Account(int id, String name, String description, String memo, long initialBalance,
			long currencyId, String party, long iconId, String img, String reminder,
			long isExcludedFromTotal, long sup1Num, long sup2Num, long sup3Num, String sup1Text,
			String sup2Text, String sup3Text, String createDate, String modifyDate) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.memo = memo;
		this.initialBalance = initialBalance;
		this.currencyId = currencyId;
		this.party = party;
		this.iconId = iconId;
		this.img = img;
		this.reminder = reminder;
		this.isExcludedFromTotal = isExcludedFromTotal;
		this.sup1Num = sup1Num;
		this.sup2Num = sup2Num;
		this.sup3Num = sup3Num;
		this.sup1Text = sup1Text;
		this.sup2Text = sup2Text;
		this.sup3Text = sup3Text;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
	}
}
