package info.selmevia.expenseManager;

/**
 * One row of the moneytransaction table, under the column names MoneyDatabase uses. amount is in
 * cents; transactionTypeId is 0 for an expense and 1 for income; dates are "yyyy-MM-dd HH:mm:ss".
 * runningBalance is not stored: lists compute it.
 */
public final class Transaction {
	int id;
	String name;
	String description;
	String memo;
	long amount;
	String currency;
	String party;
	long iconId;
	long typeId;
	long transactionTypeId;
	long accountId;
	String img;
	String reminder;
	long sup1Num;
	long sup2Num;
	long sup3Num;
	String sup1Text;
	String sup2Text;
	String sup3Text;
	String recordDate;
	String createDate;
	String modifyDate;
	double runningBalance;

	public Transaction() {
	}

	public Transaction(int id, String name, String description, String memo, long amount,
			String currency, String party, long iconId, long typeId, long transactionTypeId,
			long accountId, String img, String reminder, long sup1Num, long sup2Num, long sup3Num,
			String sup1Text, String sup2Text, String sup3Text, String recordDate,
			String createDate, String modifyDate) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.memo = memo;
		this.amount = amount;
		this.currency = currency;
		this.party = party;
		this.iconId = iconId;
		this.typeId = typeId;
		this.transactionTypeId = transactionTypeId;
		this.accountId = accountId;
		this.img = img;
		this.reminder = reminder;
		this.sup1Num = sup1Num;
		this.sup2Num = sup2Num;
		this.sup3Num = sup3Num;
		this.sup1Text = sup1Text;
		this.sup2Text = sup2Text;
		this.sup3Text = sup3Text;
		this.recordDate = recordDate;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
	}
}
