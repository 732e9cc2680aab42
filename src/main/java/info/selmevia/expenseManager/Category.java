package info.selmevia.expenseManager;

/**
 * One row of the type table (a category), under the column names MoneyDatabase uses.
 * transactionTypeId is 0 for expense and 1 for income; colorFilter is a "#RRGGBB" text.
 */
public final class Category {
	int id;
	String name;
	String colorFilter;
	long iconId;
	long transactionTypeId;
	long orderNum;
	String createDate;
	String modifyDate;

	public Category() {
	}

	public Category(int id, String name, String colorFilter, long iconId, long transactionTypeId,
			long orderNum, String createDate, String modifyDate) {
		this.id = id;
		this.name = name;
		this.colorFilter = colorFilter;
		this.iconId = iconId;
		this.transactionTypeId = transactionTypeId;
		this.orderNum = orderNum;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
	}
}
