/*
 * Stores personal money records in a SQLite database named "money" with four tables:
 * moneytransaction, account, currency, and type, which holds categories. Most data methods open a
 * connection with getWritableDatabase or getReadableDatabase, run one statement or query, copy
 * cursor rows into Account, Currency, Transaction or Category objects, and close the connection
 * before returning. The first such open creates the tables through onCreate. The account column
 * sup1Num serves as a selection flag shared by setAccountSelected, clearAccountSelection,
 * getSelectedAccount and getTransactionsInRangeForAccount. Timestamps are written as "yyyy-MM-dd
 * HH:mm:ss" text, and the range, year and sum queries compare recordDate as text against bounds in
 * that layout. populateDefaultData seeds currencies, one selected default account and the
 * categories from app resources, using getCurrencyIdForLocale to pick the account's currency row.
 */
package info.selmevia.expenseManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import info.selmevia.expenseManagercn.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SQLite helper for transactions, accounts, currencies and categories, with methods to populate, query, insert,
 * update and delete them.
 */
public final class MoneyDatabase extends SQLiteOpenHelper
{
	// Logcat tag
	private String tag = this.getClass().getName();
	
	/**
	 * Kept from the constructor for later use. populateDefaultData reads its string arrays and the
	 * default account name through it, so it must be a Context that can reach the app's resources.
	 */
	private Context context = null;
	
	/**
	 * One formatter shared by every insert and update method for createDate and modifyDate. It
	 * writes text in the "yyyy-MM-dd HH:mm:ss" layout, the same fixed-width layout the range, year
	 * and sum queries expect recordDate to use. SimpleDateFormat keeps mutable state, so a single
	 * helper instance should not format from several threads at once.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * Only sets up the helper. No database file is opened or created until the first
	 * getReadableDatabase or getWritableDatabase call made by one of the methods below.
	 */
	public MoneyDatabase(Context context)
	{
		// The database file is named "money", uses no custom cursor factory and has schema version
		// 1. SQLiteOpenHelper compares this number with the version stored in the file to decide
		// whether onCreate or onUpgrade runs.
		super(context, "money", null, 1);
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		this.context = context;
	}
	
	/**
	 * Runs once, inside the first open call, when the "money" file does not exist yet, and creates
	 * all four tables. The Idfk columns hold another table's idpk by value only. No FOREIGN KEY
	 * constraints are declared, so SQLite lets a currency, account or category be deleted while
	 * other rows still hold its id.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.d(tag, "Creating DB...");

		// Creating transaction table
		String CREATE_TRANSACTION_TABLE = "CREATE TABLE moneytransaction (idpk INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, description TEXT, memo TEXT, amountNum INTEGER, currency TEXT, party TEXT, iconIdfk INTEGER, typeIdfk INTEGER, transactionTypeIdfk INTEGER, accountIdfk INTEGER, img TEXT, reminder TEXT, sup1Num INTEGER, sup2Num INTEGER, sup3Num INTEGER, sup1Text TEXT, sup2Text TEXT, sup3Text TEXT, recordDate TIMESTAMP, createDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, modifyDate TIMESTAMP );";				
		// In moneytransaction, amountNum is what sumAmount and sumAmountUntil add up.
		// transactionTypeIdfk 0 or 1 separates expense from income in those sums, and recordDate
		// is the value the range and year queries filter and sort on. createDate defaults to
		// CURRENT_TIMESTAMP, which SQLite gives in UTC, but insertTransaction always supplies its
		// own value from dateFormat.
		db.execSQL(CREATE_TRANSACTION_TABLE);	
		
		// Creating account table
		String CREATE_ACCOUNT_TABLE = "CREATE TABLE account (idpk INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, description TEXT, memo TEXT, intialBalanceNum INTEGER, currencyIdfk INTEGER, party TEXT, iconIdfk INTEGER, img TEXT, reminder TEXT, isExcludedFromTotalNum INTEGER, sup1Num INTEGER, sup2Num INTEGER, sup3Num INTEGER, sup1Text TEXT, sup2Text TEXT, sup3Text TEXT, createDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, modifyDate TIMESTAMP );";		
		// In the account table, sup1Num is read and written as the selected-account flag, with 1
		// meaning selected and 0 meaning not. The column is spelled intialBalanceNum, and that
		// exact spelling must be used in every ContentValues key and column list, or the value
		// goes to no column.
		db.execSQL(CREATE_ACCOUNT_TABLE);
		
		// Creating currency table
		String CREATE_CURRENCY_TABLE = "CREATE TABLE currency (idpk INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, isMainCurrencyNum INTEGER, decimalPlaceNum INTEGER, currencyFormat TEXT, symbol TEXT, orderNum INTEGER, description TEXT, iconIdfk INTEGER, exrate TEXT, modifyDate TIMESTAMP );";		
		// The currency table has no createDate column, which is why insertCurrency and
		// updateCurrency write only modifyDate. exrate is TEXT and travels as a String in both
		// directions.
		db.execSQL(CREATE_CURRENCY_TABLE);	
	
		// Creating category table
		String CREATE_CATEGORY_TABLE = "CREATE TABLE type (idpk INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, colorFilter TEXT, iconIdfk INTEGER, transactionTypeIdfk INTEGER, orderNum INTEGER, createDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, modifyDate TIMESTAMP );";		
		// Categories live in the table named type. Its transactionTypeIdfk uses the same 0 for
		// expense and 1 for income as moneytransaction, and moneytransaction.typeIdfk holds this
		// table's idpk.
		db.execSQL(CREATE_CATEGORY_TABLE);	
	}
	
	/**
	 * Only logs the two version numbers. The tables are left exactly as they were, whatever the
	 * versions are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Logging upgrade
		Log.d(tag, "Upgrade DB from v" + oldVersion + " to v" + newVersion);

	}
	
	// Insert method
	public long insertAccount(Account account)
	{
		// A single Date is taken so that createDate and modifyDate of the new row receive the
		// identical formatted text.
		Date date = new Date();
		
		// If the file does not exist yet, this call is where onCreate builds the tables before the
		// insert.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", account.name);
		values.put("description", account.description);
		values.put("memo", account.memo);
		values.put("intialBalanceNum", account.initialBalance);
		values.put("currencyIdfk", account.currencyId);
		values.put("party", account.party);
		values.put("iconIdfk", account.iconId);
		values.put("img", account.img);
		values.put("reminder", account.reminder);
		values.put("isExcludedFromTotalNum", account.isExcludedFromTotal);
		values.put("sup1Num", account.sup1Num);
		values.put("sup2Num", account.sup2Num);
		values.put("sup3Num", account.sup3Num);
		values.put("sup1Text", account.sup1Text);
		values.put("sup2Text", account.sup2Text);
		values.put("sup3Text", account.sup3Text);
		values.put("modifyDate", dateFormat.format(date));
		values.put("createDate", dateFormat.format(date));
		
		// SQLiteDatabase.insert returns the new row's idpk, or -1 if the row could not be written.
		// The value is passed back to the caller unchanged.
		long insertID = db.insert("account", null, values);
		// Every method closes the connection before returning, so each later call opens it again.
		// A caller must not hold on to a SQLiteDatabase obtained from this helper across calls.
		db.close();
		
		return insertID;
	}
	
	// Insert method
	public long insertCurrency(Currency curr)
	{
		// Only modifyDate is stamped, because the currency table has no createDate column.
		Date date = new Date();
		
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", curr.name);
		values.put("isMainCurrencyNum", curr.isMainCurrency);
		values.put("decimalPlaceNum", curr.decimalPlaces);
		values.put("currencyFormat", curr.currencyFormat);
		values.put("symbol", curr.symbol);
		values.put("orderNum", curr.orderNum);
		values.put("description", curr.description);
		values.put("iconIdfk", curr.iconId);
		values.put("exrate", curr.exrate);
		values.put("modifyDate", dateFormat.format(date));
		
		// On a fresh table AUTOINCREMENT hands out idpk 1, 2, 3 and so on in insertion order.
		// populateDefaultData relies on this when the fixed numbers from getCurrencyIdForLocale
		// are used as currency ids.
		long insertID = db.insert("currency", null, values);
		db.close();
		
		return insertID;
	}
	
	// Insert method	
	public long insertTransaction(Transaction trans)
	{
		// As in insertAccount, one Date feeds both createDate and modifyDate, so a new transaction
		// starts with equal values in the two columns.
		Date date = new Date();
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("name", trans.name);
		values.put("description", trans.description);
		values.put("memo", trans.memo);
		values.put("amountNum", trans.amount);
		values.put("currency", trans.currency);
		values.put("party", trans.party);
		values.put("iconIdfk", trans.iconId);
		values.put("typeIdfk", trans.typeId);
		values.put("transactionTypeIdfk", trans.transactionTypeId);
		values.put("accountIdfk", trans.accountId);
		values.put("img", trans.img);
		values.put("reminder", trans.reminder);
		values.put("sup1Num", trans.sup1Num);
		values.put("sup2Num", trans.sup2Num);
		values.put("sup3Num", trans.sup3Num);	
		values.put("sup1Text", trans.sup1Text);	
		values.put("sup2Text", trans.sup2Text);	
		values.put("sup3Text", trans.sup3Text);	
		// recordDate is stored exactly as the caller's string, with no formatting here.
		// getMinRecordYear, getMaxRecordYear, sumAmountUntil and every range query read it as text
		// in the "yyyy-MM-dd HH:mm:ss" layout, so their results hold only for values supplied in
		// that form.
		values.put("recordDate", trans.recordDate);	
		values.put("modifyDate", dateFormat.format(date));
		values.put("createDate", dateFormat.format(date));

		// The returned idpk is the key used later by getTransaction, updateTransaction and
		// deleteTransaction.
		long insertID = db.insert("moneytransaction", null, values);
		db.close();
		
		return insertID;
	}
	
	// Insert method
	public long insertCategory(Category category)
	{	
		// Both timestamps come from this Date. Any createDate or modifyDate already set on the
		// Category object is not read by this method.
		Date date = new Date();
		
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", category.name);
		values.put("colorFilter", category.colorFilter);
		values.put("iconIdfk", category.iconId);
		values.put("transactionTypeIdfk", category.transactionTypeId);
		values.put("orderNum", category.orderNum);
		// The same formatted text goes into both columns, so a new category starts with equal
		// createDate and modifyDate.
		values.put("modifyDate", dateFormat.format(date));
		values.put("createDate", dateFormat.format(date));

		long insertID = db.insert("type", null, values);	
		db.close();
		
		return insertID;
	}
	
	// DB details fetching methods
	public List<Account> getAllAccounts()
	{
		// Creating Account list
		List<Account> accountList = new ArrayList<Account>();	
		
		// Query rawQuery method
		String selectQuery = "SELECT * FROM account";
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// SELECT * without ORDER BY, so the list promises no row order. Column positions follow
		// the CREATE TABLE order, but each one is looked up by name below anyway.
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// Looping through records adding to account list
		if(cursor.moveToFirst())
		{			
			// The do/while runs only after moveToFirst succeeded, so an empty account table yields
			// an empty list rather than null.
			do
			{
				// Column indexes are looked up again on every row. With SELECT * they are
				// identical each time, so moving these lookups above the loop would not change the
				// result.
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_InitialBalance = cursor.getColumnIndex("intialBalanceNum");
				int colIndex_CurrencyIDFK = cursor.getColumnIndex("currencyIdfk");
				int colIndex_Party = cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder = cursor.getColumnIndex("reminder");	
				int colIndex_IsExcludedFromTotalNum = cursor.getColumnIndex("isExcludedFromTotalNum");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
								
				Account account = new Account();
				
				// Numeric columns are read as text and converted. A NULL in idpk or any Num or
				// Idfk column gives parseInt or parseLong a null and throws NumberFormatException,
				// so every row is expected to carry numbers in those columns, as insertAccount
				// writes them.
				account.id = Integer.parseInt(cursor.getString(colIndex_ID));
				account.name = cursor.getString(colIndex_Name);
				account.description = cursor.getString(colIndex_Description);
				account.memo = cursor.getString(colIndex_Memo);
				account.initialBalance = Long.parseLong(cursor.getString(colIndex_InitialBalance));
				account.currencyId = Long.parseLong(cursor.getString(colIndex_CurrencyIDFK));
				account.party = cursor.getString(colIndex_Party);
				account.iconId = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				account.img = cursor.getString(colIndex_Img);
				account.reminder = cursor.getString(colIndex_Reminder);
				account.isExcludedFromTotal = Long.parseLong(cursor.getString(colIndex_IsExcludedFromTotalNum));		
				account.sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));	
				account.sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));	
				account.sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));	
				account.sup1Text = cursor.getString(colIndex_Sup1Text);		
				account.sup2Text = cursor.getString(colIndex_Sup2Text);		
				account.sup3Text = cursor.getString(colIndex_Sup3Text);	
				cursor.getString(colIndex_CreateDate);
				cursor.getString(colIndex_ModifyDate);
				
				// Adding to account list
				accountList.add(account);
			} while(cursor.moveToNext());
		}
		
		// Closing database connection
		cursor.close();
		// The cursor is closed before the connection. The filled list stays usable afterwards
		// because it holds copies, not cursor references.
		db.close();

		return accountList;
	}
	
	
	/**
	 * Counts accounts by loading every row with SELECT * and reading the cursor's row count. An
	 * empty table gives 0.
	 */
	public int getAccountCount() 
	{  
		int accountCount = 0;
		
		String selectQuery = "SELECT * FROM account";

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);

		accountCount = cursor.getCount();

		cursor.close();

		// Closing database connection
		db.close();
		
		return accountCount;
	}
	
	/**
	 * Counts the accounts whose currencyIdfk equals the given currency idpk. For example, with two
	 * accounts on currency row 5 and one on row 1, passing 5 returns 2 and passing 3 returns 0.
	 */
	public int countAccountsByCurrency(int currencyIdfk) 
	{  
		int accountCount = 0;
		
		// The id is concatenated straight into the SQL text instead of being passed as a "?"
		// argument, as most single-row lookups here do.
		String selectQuery = "SELECT * FROM account WHERE currencyIdfk = " + currencyIdfk;

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);

		accountCount = cursor.getCount();

		cursor.close();

		// Closing database connection
		db.close();
		
		return accountCount;
	}
	
	/**
	 * Sets the flag on one account and does not touch any other row. To end with exactly one
	 * selected account, clearAccountSelection has to run first. An id that matches no row changes
	 * nothing and raises no error.
	 */
	public void setAccountSelected(int id) 
	{
		// Opening database connection for reading and writing
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Because this statement overwrites sup1Num, the column cannot hold any other value for a
		// selected account. getSelectedAccount matches on sup1Num being exactly 1.
		String updateQuery = "UPDATE account SET sup1Num = 1 WHERE idpk = " + id;

		db.execSQL(updateQuery);
		
		// Closing database connection
		db.close();		
	}
	
	/**
	 * Sets sup1Num to 0 on every account row. Until setAccountSelected runs, getSelectedAccount
	 * returns null and getTransactionsInRangeForAccount cannot find a selected id.
	 */
	public void clearAccountSelection() 
	{		
		// Opening database connection for reading and writing
		SQLiteDatabase db = this.getWritableDatabase();
		
		String updateQuery = "UPDATE account SET sup1Num = 0;";

		db.execSQL(updateQuery);
		
		// Closing database connection
		db.close();	
	}
	
	/**
	 * Returns the account whose sup1Num is 1, or null when none is flagged. If several rows are
	 * flagged, the query has no ORDER BY, so which one comes first is not defined.
	 */
	public Account getSelectedAccount()
	{
		// Opening database connection for reading only
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor;		
			
		// The argument is bound as the text "1". Because sup1Num has INTEGER affinity, SQLite
		// converts that text to the number 1 before comparing, so rows holding the integer 1
		// match. The idpk=? lookups below work the same way.
		cursor = db.query("account", new String[] { "idpk", "name", "description", "memo", "intialBalanceNum", "currencyIdfk", "party", "iconIdfk", "img", "reminder", "isExcludedFromTotalNum", "sup1Num", "sup2Num", "sup3Num", "sup1Text", "sup2Text", "sup3Text", "createDate", "modifyDate" }, "sup1Num=?", new String[] { String.valueOf(1) }, null, null, null, null);

		// Stays null unless a row is found, which makes null the "no selected account" result.
		Account account = null;
		
		// Every branch under this check closes what it opened before the single return at the end,
		// so the connection is released whether or not a row was found.
		if(cursor != null)
		{					
			// Only the first row is read, even if more rows match.
			if(cursor.moveToFirst())
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_IntialBalanceNum = cursor.getColumnIndex("intialBalanceNum");
				int colIndex_CurrencyIDFK = cursor.getColumnIndex("currencyIdfk");
				int colIndex_Party = cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder = cursor.getColumnIndex("reminder");	
				int colIndex_IsExcludedFromTotalNum = cursor.getColumnIndex("isExcludedFromTotalNum");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");

				// Values are gathered into locals and handed to the full Account constructor.
				// Unlike getAllAccounts, createDate and modifyDate are passed on as well.
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_IntialBalanceNum = Long.parseLong(cursor.getString(colIndex_IntialBalanceNum));
				long temp_CurrencyIDFK = Long.parseLong(cursor.getString(colIndex_CurrencyIDFK));
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_IsExcludedFromTotalNum = Long.parseLong(cursor.getString(colIndex_IsExcludedFromTotalNum));
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text = cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text = cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text = cursor.getString(colIndex_Sup3Text);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);

				// The arguments must follow the Account constructor's parameter order exactly.
				// Many neighbours share a type, such as the Strings name, description and memo or
				// the longs from sup1Num to sup3Num, so a swapped pair would still compile and
				// silently store values in the wrong fields.
				account = new Account(temp_ID,
									   temp_Name, 
									   temp_Description, 
									   temp_Memo, 
									   temp_IntialBalanceNum, 
									   temp_CurrencyIDFK,
									   temp_Party,
									   temp_IconIDFK,
									   temp_Img,
									   temp_Reminder,
									   temp_IsExcludedFromTotalNum,
									   temp_Sup1Num,
									   temp_Sup2Num,
									   temp_Sup3Num,
									   temp_Sup1Text,
									   temp_Sup2Text,
									   temp_Sup3Text,
									   temp_CreateDate,
									   temp_ModifyDate);
								
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
			else
			{
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
				
		}
		else
		{
			// Closing database connection
			db.close();
		}

		// Return the account
		return account;
	}
	
	/**
	 * Looks up one account by idpk and returns null when no row has that id. The mapping and the
	 * closing of cursor and connection match getSelectedAccount; only the selection differs.
	 */
	public Account getAccount(int id)
	{
		// Opening database connection for reading only
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor;		
			
		// The id is bound as a "?" argument, and idpk's INTEGER affinity makes the text form
		// compare as a number.
		cursor = db.query("account", new String[] { "idpk", "name", "description", "memo", "intialBalanceNum", "currencyIdfk", "party", "iconIdfk", "img", "reminder", "isExcludedFromTotalNum", "sup1Num", "sup2Num", "sup3Num", "sup1Text", "sup2Text", "sup3Text", "createDate", "modifyDate" }, "idpk=?", new String[] { String.valueOf(id) }, null, null, null, null);

		Account account = null;
		
		if(cursor != null)
		{					
			// An unknown id leaves the cursor empty, so account stays null and both resources are
			// still closed in the else branch.
			if(cursor.moveToFirst())
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_IntialBalanceNum = cursor.getColumnIndex("intialBalanceNum");
				int colIndex_CurrencyIDFK = cursor.getColumnIndex("currencyIdfk");
				int colIndex_Party = cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder = cursor.getColumnIndex("reminder");	
				int colIndex_IsExcludedFromTotalNum = cursor.getColumnIndex("isExcludedFromTotalNum");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");

				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_IntialBalanceNum = Long.parseLong(cursor.getString(colIndex_IntialBalanceNum));
				long temp_CurrencyIDFK = Long.parseLong(cursor.getString(colIndex_CurrencyIDFK));
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_IsExcludedFromTotalNum = Long.parseLong(cursor.getString(colIndex_IsExcludedFromTotalNum));
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text = cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text = cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text = cursor.getString(colIndex_Sup3Text);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);

				account = new Account(temp_ID,
									   temp_Name, 
									   temp_Description, 
									   temp_Memo, 
									   temp_IntialBalanceNum, 
									   temp_CurrencyIDFK,
									   temp_Party,
									   temp_IconIDFK,
									   temp_Img,
									   temp_Reminder,
									   temp_IsExcludedFromTotalNum,
									   temp_Sup1Num,
									   temp_Sup2Num,
									   temp_Sup3Num,
									   temp_Sup1Text,
									   temp_Sup2Text,
									   temp_Sup3Text,
									   temp_CreateDate,
									   temp_ModifyDate);
								
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
			else
			{
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
				
		}
		else
		{
			// Closing database connection
			db.close();
		}

		// Return the account
		return account;
	}
	
	
	/**
	 * Counts currency rows the same way getAccountCount counts accounts. It is 0 before
	 * populateDefaultData has run and equals the seeded array length right after it on a fresh
	 * database.
	 */
	public int getCurrencyCount() 
	{  
		int currencyCount = 0;
		
		String selectQuery = "SELECT * FROM currency";

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);

		currencyCount = cursor.getCount();

		cursor.close();

		// Closing database connection
		db.close();
		
		return currencyCount;
	}
	
	/**
	 * Lists every currency row in no promised order. orderNum is copied onto each Currency but the
	 * query does not sort by it, so the order seeded by populateDefaultData is not guaranteed in
	 * this list.
	 */
	public List<Currency> getAllCurrencies()
	{
		// Creating Curr list
		List<Currency> currList = new ArrayList<Currency>();	
		
		// Query rawQuery method
		String selectQuery = "SELECT * FROM currency";
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// SELECT * on currency returns the eleven columns declared in onCreate, and each one is
		// located by name below.
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// Looping through records adding to curr list
		if(cursor.moveToFirst())
		{			
			do
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_IsMainCurrencyNum = cursor.getColumnIndex("isMainCurrencyNum");
				int colIndex_DecimalplaceNum = cursor.getColumnIndex("decimalPlaceNum");
				int colIndex_CurrencyFormat = cursor.getColumnIndex("currencyFormat");
				int colIndex_Symbol = cursor.getColumnIndex("symbol");		
				int colIndex_OrderNum = cursor.getColumnIndex("orderNum");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_Exrate = cursor.getColumnIndex("exrate");	
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");	
				
				Currency curr = new Currency();
				
				curr.id = Integer.parseInt(cursor.getString(colIndex_ID));
				curr.name = cursor.getString(colIndex_Name);
				// isMainCurrencyNum, decimalPlaceNum, orderNum and iconIdfk must hold numbers,
				// because a NULL there makes parseLong throw. populateDefaultData fills all four
				// for every seeded row.
				curr.isMainCurrency = Long.parseLong(cursor.getString(colIndex_IsMainCurrencyNum));
				curr.decimalPlaces = Long.parseLong(cursor.getString(colIndex_DecimalplaceNum));		
				curr.currencyFormat = cursor.getString(colIndex_CurrencyFormat);
				curr.symbol = cursor.getString(colIndex_Symbol);		
				curr.orderNum = Long.parseLong(cursor.getString(colIndex_OrderNum));	
				curr.description = cursor.getString(colIndex_Description);
				curr.iconId = Long.parseLong(cursor.getString(colIndex_IconIDFK));	
				// exrate stays text, so the empty string written by populateDefaultData comes back
				// as an empty string, not a number.
				curr.exrate = cursor.getString(colIndex_Exrate);	
				cursor.getString(colIndex_ModifyDate);	
				
				// Adding to curr list
				currList.add(curr);
			} while(cursor.moveToNext());
		}
		
		// Closing database connection
		cursor.close();
		db.close();

		return currList;
	}
		
	
	/**
	 * Loads one currency by idpk for callers such as those resolving an account's currencyId. It
	 * returns null when no row has that id, for example after the currency was deleted.
	 */
	public Currency getCurrency(int id)
	{
		// Opening database connection for reading only
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor;		
			
		// Only the eleven currency columns are requested. The column list and the constructor
		// arguments below must change together if the table gains a column.
		cursor = db.query("currency", new String[] { "idpk", "name", "isMainCurrencyNum", "decimalPlaceNum", "currencyFormat", "symbol", "orderNum", "description", "iconIdfk", "exrate", "modifyDate" }, "idpk=?", new String[] { String.valueOf(id) }, null, null, null, null);

		Currency curr = null;
		
		if(cursor != null)
		{					
			if(cursor.moveToFirst())
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_IsMainCurrencyNum = cursor.getColumnIndex("isMainCurrencyNum");
				int colIndex_DecimalplaceNum = cursor.getColumnIndex("decimalPlaceNum");
				int colIndex_CurrencyFormat = cursor.getColumnIndex("currencyFormat");
				int colIndex_Symbol = cursor.getColumnIndex("symbol");		
				int colIndex_OrderNum = cursor.getColumnIndex("orderNum");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_Exrate = cursor.getColumnIndex("exrate");	
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");	

				
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				long temp_IsMainCurrencyNum = Long.parseLong(cursor.getString(colIndex_IsMainCurrencyNum));
				long temp_DecimalPlaceNum = Long.parseLong(cursor.getString(colIndex_DecimalplaceNum));
				String temp_CurrencyFormat = cursor.getString(colIndex_CurrencyFormat);
				String temp_Symbol = cursor.getString(colIndex_Symbol);
				long temp_OrderNum = Long.parseLong(cursor.getString(colIndex_OrderNum));
				String temp_Description= cursor.getString(colIndex_Description);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				String temp_Exrate = cursor.getString(colIndex_Exrate);
				String temp_ModifyDate= cursor.getString(colIndex_ModifyDate);
				
				// The argument order must match the Currency constructor. Several longs sit next
				// to each other (isMainCurrencyNum, decimalPlaceNum, then orderNum after two
				// Strings), so the compiler cannot catch a swap among them.
				curr = new Currency(temp_ID,
									   temp_Name, 
									   temp_IsMainCurrencyNum, 
									   temp_DecimalPlaceNum, 
									   temp_CurrencyFormat,
									   temp_Symbol,
									   temp_OrderNum,
									   temp_Description,
									   temp_IconIDFK,
									   temp_Exrate,
									   temp_ModifyDate);
								
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
			else
			{
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
				
		}
		else
		{
			// Closing database connection
			db.close();
		}

		// Return the curr
		return curr;
	}
	
	/**
	 * Counts every transaction row of both types and all accounts. An empty table gives 0.
	 */
	public int getTransactionCount() 
	{  
		int transCount = 0;
		
		String selectQuery = "SELECT * FROM moneytransaction";

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);

		transCount = cursor.getCount();

		cursor.close();

		// Closing database connection
		db.close();
		
		return transCount;
	}
	
	/**
	 * Loads one transaction by idpk, or returns null when none matches. All 22 columns, including
	 * createDate and modifyDate, go to the Transaction constructor.
	 */
	public Transaction getTransaction(int id)
	{
		// Opening database connection for reading only
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor;		
			
		// The requested columns follow the moneytransaction CREATE TABLE order. Here that order
		// only has to match the constructor call below, because each index is found with
		// getColumnIndex.
		cursor = db.query("moneytransaction", new String[] { "idpk", "name", "description", "memo", "amountNum", "currency", "party", "iconIdfk", "typeIdfk", "transactionTypeIdfk", "accountIdfk", "img", "reminder", "sup1Num", "sup2Num", "sup3Num", "sup1Text", "sup2Text", "sup3Text", "recordDate", "createDate", "modifyDate" }, "idpk=?", new String[] { String.valueOf(id) }, null, null, null, null);

		Transaction trans= null;
		
		if(cursor != null)
		{					
			if(cursor.moveToFirst())
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_Amount = cursor.getColumnIndex("amountNum");
				int colIndex_Currency = cursor.getColumnIndex("currency");
				int colIndex_Party= cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TypeIDFK = cursor.getColumnIndex("typeIdfk");		
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_AccountIDFK = cursor.getColumnIndex("accountIdfk");		
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder= cursor.getColumnIndex("reminder");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");	
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");	
				int colIndex_RecordDate = cursor.getColumnIndex("recordDate");					
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");		
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");

				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_Amount= Long.parseLong(cursor.getString(colIndex_Amount));
				String temp_Currency= cursor.getString(colIndex_Currency);
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TypeIDFK = Long.parseLong(cursor.getString(colIndex_TypeIDFK));
				long temp_TransactionTypeIDFK = Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_AccountIDFK = Long.parseLong(cursor.getString(colIndex_AccountIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text= cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text= cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text= cursor.getString(colIndex_Sup3Text);
				String temp_RecordDate = cursor.getString(colIndex_RecordDate);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);

				// The 22 arguments follow the column list of the query above. iconIdfk, typeIdfk,
				// transactionTypeIdfk and accountIdfk are adjacent longs, so their order is
				// checked only by reading, not by the compiler.
				trans = new Transaction(temp_ID,temp_Name,temp_Description,temp_Memo,temp_Amount,temp_Currency,temp_Party,temp_IconIDFK,temp_TypeIDFK,temp_TransactionTypeIDFK,temp_AccountIDFK,temp_Img,temp_Reminder,temp_Sup1Num,temp_Sup2Num,temp_Sup3Num,temp_Sup1Text,temp_Sup2Text,temp_Sup3Text,temp_RecordDate,temp_CreateDate,temp_ModifyDate);
								
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
			else
			{
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
				
		}
		else
		{
			// Closing database connection
			db.close();
		}

		// Return the trans
		return trans;
	}
	
	/**
	 * Lists every transaction, earliest recordDate first. recordDate is stored as text, so ORDER
	 * BY sorts it as text, which matches time order only while every value uses the same
	 * fixed-width "yyyy-MM-dd HH:mm:ss" layout.
	 */
	public List<Transaction> getAllTransactions()
	{
		// Creating Transaction list
		List<Transaction> transList = new ArrayList<Transaction>();	
		
		// Query rawQuery method
		String selectQuery = "SELECT * FROM moneytransaction ORDER BY recordDate ASC";
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// An empty table gives a cursor with no rows, and the method returns an empty list.
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// Looping through records adding to trans list
		if(cursor.moveToFirst())
		{			
			do
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_Amount = cursor.getColumnIndex("amountNum");
				int colIndex_Currency = cursor.getColumnIndex("currency");
				int colIndex_Party= cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TypeIDFK = cursor.getColumnIndex("typeIdfk");		
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_AccountIDFK = cursor.getColumnIndex("accountIdfk");		
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder= cursor.getColumnIndex("reminder");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");	
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");	
				int colIndex_RecordDate = cursor.getColumnIndex("recordDate");					
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");		
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
				
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_Amount= Long.parseLong(cursor.getString(colIndex_Amount));
				String temp_Currency= cursor.getString(colIndex_Currency);
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TypeIDFK = Long.parseLong(cursor.getString(colIndex_TypeIDFK));
				long temp_TransactionTypeIDFK = Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_AccountIDFK = Long.parseLong(cursor.getString(colIndex_AccountIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text= cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text= cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text= cursor.getString(colIndex_Sup3Text);
				String temp_RecordDate = cursor.getString(colIndex_RecordDate);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);
				
				// The object is filled field by field through the no-argument constructor and
				// public fields, rather than through the 22-argument constructor used by
				// getTransaction.
				Transaction trans= new Transaction();
				
				trans.id = temp_ID;
				trans.name = temp_Name;
				trans.description = temp_Description;
				trans.memo = temp_Memo;
				trans.amount = temp_Amount;
				trans.currency = temp_Currency;
				trans.party = temp_Party;
				trans.iconId = temp_IconIDFK;
				trans.typeId = temp_TypeIDFK;
				trans.transactionTypeId = temp_TransactionTypeIDFK;
				trans.accountId = temp_AccountIDFK;
				trans.img = temp_Img;
				trans.reminder = temp_Reminder;
				trans.sup1Num = temp_Sup1Num;
				trans.sup2Num = temp_Sup2Num;
				trans.sup3Num = temp_Sup3Num;
				trans.sup1Text = temp_Sup1Text;
				trans.sup2Text = temp_Sup2Text;
				trans.sup3Text = temp_Sup3Text;
				trans.recordDate = temp_RecordDate;
				
				// Adding to trans list
				transList.add(trans);
			} while(cursor.moveToNext());
		}
		
		// Closing database connection
		cursor.close();
		db.close();

		return transList;
	}
	
	/**
	 * Same mapping and sort as getAllTransactions, limited to one accountIdfk. An account with no
	 * transactions, or an id with no account at all, yields an empty list.
	 */
	public List<Transaction> getTransactionsByAccount(int accountId)
	{
		// Creating Transaction list
		List<Transaction> transList = new ArrayList<Transaction>();	
		
		// Query rawQuery method
		String selectQuery = "SELECT * FROM moneytransaction WHERE accountIdfk = " + accountId + " ORDER BY recordDate ASC";
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The account id is concatenated into the SQL text. The sort by recordDate ASC follows the
		// same text ordering rule as getAllTransactions.
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// Looping through records adding to trans list
		if(cursor.moveToFirst())
		{			
			do
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_Amount = cursor.getColumnIndex("amountNum");
				int colIndex_Currency = cursor.getColumnIndex("currency");
				int colIndex_Party= cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TypeIDFK = cursor.getColumnIndex("typeIdfk");		
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_AccountIDFK = cursor.getColumnIndex("accountIdfk");		
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder= cursor.getColumnIndex("reminder");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");	
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");	
				int colIndex_RecordDate = cursor.getColumnIndex("recordDate");					
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");		
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
				
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_Amount= Long.parseLong(cursor.getString(colIndex_Amount));
				String temp_Currency= cursor.getString(colIndex_Currency);
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TypeIDFK = Long.parseLong(cursor.getString(colIndex_TypeIDFK));
				long temp_TransactionTypeIDFK = Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_AccountIDFK = Long.parseLong(cursor.getString(colIndex_AccountIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text= cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text= cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text= cursor.getString(colIndex_Sup3Text);
				String temp_RecordDate = cursor.getString(colIndex_RecordDate);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);
				
				Transaction trans= new Transaction();
				
				trans.id = temp_ID;
				trans.name = temp_Name;
				trans.description = temp_Description;
				trans.memo = temp_Memo;
				trans.amount = temp_Amount;
				trans.currency = temp_Currency;
				trans.party = temp_Party;
				trans.iconId = temp_IconIDFK;
				trans.typeId = temp_TypeIDFK;
				trans.transactionTypeId = temp_TransactionTypeIDFK;
				trans.accountId = temp_AccountIDFK;
				trans.img = temp_Img;
				trans.reminder = temp_Reminder;
				trans.sup1Num = temp_Sup1Num;
				trans.sup2Num = temp_Sup2Num;
				trans.sup3Num = temp_Sup3Num;
				trans.sup1Text = temp_Sup1Text;
				trans.sup2Text = temp_Sup2Text;
				trans.sup3Text = temp_Sup3Text;
				trans.recordDate = temp_RecordDate;
				
				// Adding to trans list
				transList.add(trans);
			} while(cursor.moveToNext());
		}
		
		// Closing database connection
		cursor.close();
		db.close();

		return transList;
	}
	
	
	// Single account deleting method
	public void deleteAccount(Account account) 
	{
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		// Deleting account details
		db.delete("account", "idpk=?", new String[] { String.valueOf(account.id) });
	
		// Closing database connection
		db.close();
	}
	
	// Delete all transaction links to an account
	public void deleteTransactionsByAccount(int accountId) 
	{
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		// Deleting the account's transactions
		db.delete("moneytransaction", "accountIdfk=?",new String[] { String.valueOf(accountId) });
	
		// Closing database connection
		db.close();
	}
	
	// Single curr deleting method
	public void deleteCurrency(Currency currency) 
	{
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		// Deleting curr details
		db.delete("currency", "idpk=?", new String[] { String.valueOf(currency.id) });
	
		// Closing database connection
		db.close();
	}
		
	// Single trans deleting method
	public void deleteTransaction(Transaction transaction) 
	{
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		// Deleting trans details
		db.delete("moneytransaction", "idpk=?", new String[] { String.valueOf(transaction.id) });
	
		// Closing database connection
		db.close();
	}
	
	
	/**
	 * Lists every category of both transaction types. There is no ORDER BY, so each Category
	 * carries its orderNum but the rows are not sorted by it.
	 */
	public List<Category> getAllTypes()
	{
		// Creating type list
		List<Category> typeList = new ArrayList<Category>();	
		
		// Query rawQuery method
		String selectQuery = "SELECT * FROM type";
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The category table is named type, so this query reads categories, not transaction types.
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// Looping through records adding to type list
		if(cursor.moveToFirst())
		{			
			do
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Color = cursor.getColumnIndex("colorFilter");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_OrderNum = cursor.getColumnIndex("orderNum");
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
									
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Color = cursor.getString(colIndex_Color);
				long temp_IconIDFK= Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TransactionTypeIDFK= Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_OrderNum = Long.parseLong(cursor.getString(colIndex_OrderNum));				
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);	
				
				// Unlike the transaction lists, createDate and modifyDate are copied onto each
				// object here.
				Category type = new Category();
				
				type.id = temp_ID;
				type.name = temp_Name;
				type.colorFilter = temp_Color;
				type.iconId = temp_IconIDFK;
				type.transactionTypeId = temp_TransactionTypeIDFK;
				type.orderNum = temp_OrderNum;
				type.createDate = temp_CreateDate;
				type.modifyDate = temp_ModifyDate;
				
				// Adding to type list
				typeList.add(type);
			} while(cursor.moveToNext());
		}
		
		// Closing database connection
		cursor.close();
		db.close();

		return typeList;
	}
	
	/**
	 * Returns the categories of one transaction type: 0 for expense and 1 for income, as
	 * populateDefaultData assigns them. Any other value matches nothing and gives an empty list.
	 */
	public List<Category> getTypesByTransactionType(int transactionTypeIdfk)
	{
		// The value is passed as a bound "?" argument instead of being written into the SQL text.
		String colName = "transactionTypeIdfk=?";
		
		String colValue = String.valueOf(transactionTypeIdfk);

		String[] selectionArgs = {colValue};
		
		String[] columns = new String[] { "idpk", "name", "colorFilter", "iconIdfk", "transactionTypeIdfk", "orderNum", "createDate", "modifyDate" };
		
		// Creating type list
		List<Category> typeList = new ArrayList<Category>();	
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// No groupBy, having, orderBy or limit is given, so every matching row comes back in no
		// promised order.
		Cursor cursor = db.query("type", columns, colName, selectionArgs, null, null, null, null);
		
		// Looping through records adding to type list
		if(cursor.moveToFirst())
		{			
			do
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Color = cursor.getColumnIndex("colorFilter");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_OrderNum = cursor.getColumnIndex("orderNum");				
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
									
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Color= cursor.getString(colIndex_Color);
				long temp_IconIDFK= Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TransactionTypeIDFK= Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_OrderNum = Long.parseLong(cursor.getString(colIndex_OrderNum));				
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);	
				
				Category type = new Category();
				
				type.id = temp_ID;
				type.name = temp_Name;
				type.colorFilter = temp_Color;
				type.iconId = temp_IconIDFK;
				type.transactionTypeId = temp_TransactionTypeIDFK;
				type.orderNum = temp_OrderNum;
				type.createDate = temp_CreateDate;
				type.modifyDate = temp_ModifyDate;
				
				// Adding to type list
				typeList.add(type);
			} while(cursor.moveToNext());
		}
		
		// Closing database connection
		cursor.close();
		db.close();

		return typeList;
	}
	
	/**
	 * Counts every category row of both types. On a fresh database seeded by populateDefaultData,
	 * this equals the number of expense and income names actually inserted, which excludes any
	 * red-pocket names that were skipped.
	 */
	public int getTypeCount() 
	{  
		int typeCount = 0;
		
		String selectQuery = "SELECT * FROM type";

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);

		typeCount = cursor.getCount();

		cursor.close();

		// Closing database connection
		db.close();
		
		return typeCount;
	}
	
	/**
	 * Returns true when at least one transaction has typeIdfk equal to the given category idpk.
	 * For example, a category used by three transactions gives a count of 3 and true, and an
	 * unused one gives 0 and false.
	 */
	public boolean isTypeInUse(int id) 
	{  
		int transactionCount = 0;
		
		// Every matching row is fetched only so that getCount can report how many there are. The
		// id is concatenated into the SQL text.
		String selectQuery = "SELECT * FROM moneytransaction WHERE typeIdfk= " + id ;

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);

		transactionCount = cursor.getCount();

		cursor.close();

		// Closing database connection
		db.close();
		
		// Any count of 1 or more counts as in use, so only a count of exactly 0 returns false.
		if (transactionCount == 0)
		{
			return false;
		}
		else
		{
			return true;
		}

	}
	
	/**
	 * Loads one category by idpk, or returns null when none matches. The mapping is the same as in
	 * getAllTypes, but the values go through the 8-argument Category constructor.
	 */
	public Category getType(int id)
	{
		// Opening database connection for reading only
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor;		
			
		// The id is bound as a "?" argument against idpk, which has INTEGER affinity.
		cursor = db.query("type", new String[] { "idpk", "name", "colorFilter", "iconIdfk", "transactionTypeIdfk", "orderNum", "createDate", "modifyDate" }, "idpk=?", new String[] { String.valueOf(id) }, null, null, null, null);

		Category type = null;
		
		if(cursor != null)
		{					
			if(cursor.moveToFirst())
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Color = cursor.getColumnIndex("colorFilter");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_OrderNum = cursor.getColumnIndex("orderNum");	
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
					
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Color = cursor.getString(colIndex_Color);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TransactionTypeIDFK = Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_OrderNum = Long.parseLong(cursor.getString(colIndex_OrderNum));
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);
	
				// The arguments follow the requested column order: id, name, colour, icon,
				// transaction type, order, then the two dates.
				type = new Category(temp_ID,
									   temp_Name, 
									   temp_Color, 
									   temp_IconIDFK, 
									   temp_TransactionTypeIDFK, 
									   temp_OrderNum,
									   temp_CreateDate,
									   temp_ModifyDate);
								
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
			else
			{
				// Closing cursor
				cursor.close();
				
				// Closing database connection
				db.close();
			}
				
		}
		else
		{
			// Closing database connection
			db.close();
		}


		// Return the type
		return type;
	}
	
	// Single category deleting method
	public void deleteCategory(Category category) 
	{
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		// Deleting type details
		db.delete("type", "idpk=?", new String[] { String.valueOf(category.id) });
	
		// Closing database connection
		db.close();
	}
	
	// Update method  
	public int updateAccount(Account account)
	{
		// modifyDate gets the current time. createDate is not put into the ContentValues, so the
		// creation time written by insertAccount is kept.
		Date date = new Date();
		
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", account.name);
		values.put("description", account.description);
		values.put("memo", account.memo);
		values.put("intialBalanceNum", account.initialBalance);
		values.put("currencyIdfk", account.currencyId);
		values.put("party", account.party);
		values.put("iconIdfk", account.iconId);
		values.put("img", account.img);
		values.put("reminder", account.reminder);
		values.put("isExcludedFromTotalNum", account.isExcludedFromTotal);
		// sup1Num is written back from the object, so an update made with a stale Account copy can
		// set or clear the selected-account flag.
		values.put("sup1Num", account.sup1Num);
		values.put("sup2Num", account.sup2Num);
		values.put("sup3Num", account.sup3Num);
		values.put("sup1Text", account.sup1Text);
		values.put("sup2Text", account.sup2Text);
		values.put("sup3Text", account.sup3Text);
		values.put("modifyDate", dateFormat.format(date));
		
		// Updating account details
		int output = db.update("account", values, "idpk=?", new String[] {String.valueOf(account.id)});
		
		// Closing database connection
		db.close();

		// db.update returns the number of rows changed: 1 when account.id matches a row and 0 when
		// it matches none. No exception signals a missing row.
		return output;
	}
	
	// Update method  
	public int updateCurrency(Currency curr)
	{
		// Only the supplied fields and modifyDate change, since the currency table has no
		// createDate column.
		Date date = new Date();
		
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("name", curr.name);
		values.put("isMainCurrencyNum", curr.isMainCurrency);
		values.put("decimalPlaceNum", curr.decimalPlaces);
		values.put("currencyFormat", curr.currencyFormat);
		values.put("symbol", curr.symbol);
		values.put("orderNum", curr.orderNum);
		values.put("description", curr.description);
		values.put("iconIdfk", curr.iconId);
		values.put("exrate", curr.exrate);
		values.put("modifyDate", dateFormat.format(date));
		
		// Updating curr details
		int output = db.update("currency", values, "idpk=?", new String[] {String.valueOf(curr.id)});
		
		// Closing database connection
		db.close();

		// The count is 0 when curr.id matches no row, for example after deleteCurrency removed it.
		return output;
	}
	
	
	// Update method  
	public int updateTransaction(Transaction trans)
	{
		// recordDate is replaced by the object's value. Changing it moves the transaction between
		// the results of the year, range and "until" queries, while createDate stays as inserted.
		Date date = new Date();
		
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", trans.name);
		values.put("description", trans.description);
		values.put("memo", trans.memo);
		values.put("amountNum", trans.amount);
		values.put("currency", trans.currency);
		values.put("party", trans.party);
		values.put("iconIdfk", trans.iconId);
		values.put("typeIdfk", trans.typeId);
		values.put("transactionTypeIdfk", trans.transactionTypeId);
		// Rewriting accountIdfk moves the transaction to another account for
		// getTransactionsByAccount and deleteTransactionsByAccount.
		values.put("accountIdfk", trans.accountId);
		values.put("img", trans.img);
		values.put("reminder", trans.reminder);
		values.put("sup1Num", trans.sup1Num);
		values.put("sup2Num", trans.sup2Num);
		values.put("sup3Num", trans.sup3Num);	
		values.put("sup1Text", trans.sup1Text);	
		values.put("sup2Text", trans.sup2Text);	
		values.put("sup3Text", trans.sup3Text);	
		values.put("recordDate", trans.recordDate);	
		values.put("modifyDate", dateFormat.format(date));
		
		
		// Updating trans details
		int output = db.update("moneytransaction", values, "idpk=?", new String[] {String.valueOf(trans.id)});
		
		// Closing database connection
		db.close();

		// The result is 1 when trans.id matches a row and 0 otherwise.
		return output;
	}
	
	// Update method  
	public int updateCategory(Category type)
	{
		// Changing transactionTypeIdfk moves the category from one getTypesByTransactionType list
		// to the other. createDate is left untouched.
		Date date = new Date();
		
		// Opening database connection
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", type.name);
		values.put("colorFilter", type.colorFilter);
		values.put("iconIdfk", type.iconId);
		values.put("transactionTypeIdfk", type.transactionTypeId);
		values.put("orderNum", type.orderNum);				
		values.put("modifyDate", dateFormat.format(date));
		
		// Updating type details
		int output = db.update("type", values, "idpk=?", new String[] {String.valueOf(type.id)});
		
		// Closing database connection
		db.close();

		// The number of category rows changed, either 0 or 1, since idpk is unique.
		return output;
	}

	// Getting date range of all transaction records
	public int getMinRecordYear()
	{
		// This starting value is always replaced by one of the two branches below.
		int minYear = 1;
			
		// MIN over text values picks the smallest string, which is the earliest date only while
		// all recordDate values share the fixed-width layout.
		String selectQuery = "SELECT MIN(recordDate) FROM moneytransaction";

		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// An empty table still yields one row holding NULL
		if(cursor.moveToFirst() && !cursor.isNull(0))
		{
			// getInt on a text value such as a "yyyy-MM-dd HH:mm:ss" string parses the leading
			// digits and stops at the first "-". A recordDate that begins with a four-digit year
			// therefore yields that year.
			minYear = cursor.getInt(0);
		}
		else
		{
			// When the table is empty, both this method and getMaxRecordYear return the current
			// calendar year, so a year range built from them covers one year.
			Calendar cal = Calendar.getInstance();
			minYear = cal.get(Calendar.YEAR);
		}
		
		cursor.close();
		db.close();
		return minYear;
	}
	
	public int getMaxRecordYear()
	{
		// This starting value is always replaced, just as in getMinRecordYear.
		int maxYear = 1;
			
		// MAX picks the largest text value, read by year the same way as the minimum.
		String selectQuery = "SELECT MAX(recordDate) FROM moneytransaction";

		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// An empty table still yields one row holding NULL
		if(cursor.moveToFirst() && !cursor.isNull(0))
		{
			// The leading year digits of the latest recordDate become the result.
			maxYear = cursor.getInt(0);
		}
		else
		{	
			// This falls back to the current year when no records exist.
			Calendar cal = Calendar.getInstance();
			maxYear = cal.get(Calendar.YEAR);
		}
		
		cursor.close();
		db.close();
		return maxYear;
	}
				
	// Sums the amounts of expense (transaction type 0) or income (transaction type 1) records
	public long sumAmount(String whereClause, boolean isExpense) 
	{  
		// The result stays 0 when no row matches or the sum cannot be parsed.
		long sumAmount = 0;
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// whereClause is inserted as raw SQL and must be a complete, non-empty condition, because
		// " AND transactionTypeIdfk = ..." follows it directly. For example, "accountIdfk = 3"
		// with isExpense true builds "... WHERE accountIdfk = 3  AND transactionTypeIdfk = 0".
		String selectQuery = "SELECT sum(amountNum) as balanceCent FROM moneytransaction WHERE " + 
			whereClause + " " + (isExpense? " AND transactionTypeIdfk = 0 " : " AND transactionTypeIdfk = 1 ");

		Cursor cursor = db.rawQuery(selectQuery, null);
				
		// Each of the three branches closes whatever was opened, so the connection is released
		// whichever way the query ends.
		if(cursor==null)
		{
			db.close();
		}
		else if(cursor.moveToFirst()==false || cursor.getCount()==0 )
		{
			cursor.close();
			db.close();
		}
		else if(cursor.moveToFirst())
		{
			try
			{
				// sum() over zero matching rows still gives one row holding NULL. getString then
				// returns null, and Long.parseLong(null) throws NumberFormatException, which the
				// empty catch turns into a result of 0. For example, matching amounts 1500 and 250
				// give "1750", which is parsed to 1750.
				sumAmount = Long.parseLong(cursor.getString(0));
			}
			catch(NumberFormatException e)
			{
				
			}

			cursor.close();
			db.close();
		}
		
		
		return sumAmount;
	}
	
	public long sumAmountUntil(String whereClause, boolean isExpense, Calendar cal) 
	{  
		// The result stays 0 when nothing matches up to the given day.
		long sumAmount = 0;
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Only the date part of cal is used. Its time of day is dropped because the end-of-day
		// time is appended below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		String fmtDate = sdf.format(cal.getTime());
		
		// The bound includes every record on cal's calendar day, compared as text. For a day D it
		// reads recordDate <= 'D 23:59:59', so a record at D 18:00:00 counts and one at 00:00:00
		// of the next day does not. whereClause follows the same rules as in sumAmount.
		String selectQuery = "SELECT sum(amountNum) as balanceCent FROM moneytransaction WHERE " + 
			whereClause + " " + (isExpense? " AND transactionTypeIdfk = 0 " : " AND transactionTypeIdfk = 1 ")
			+ " AND " + " recordDate <= \'" + fmtDate + " 23:59:59\'"; 
			

		Cursor cursor = db.rawQuery(selectQuery, null);
					
		if(cursor==null)
		{
			db.close();
		}
		else if(cursor.moveToFirst()==false || cursor.getCount()==0)
		{
			cursor.close();
			db.close();
		}
		else if(cursor.moveToFirst())
		{
			try
			{
				// Handles a NULL sum the same way as sumAmount: no matching rows gives null, the
				// parse throws, and the result stays 0.
				sumAmount = Long.parseLong(cursor.getString(0));
			}
			catch(NumberFormatException e)
			{
				
			}
			
			cursor.close();
			db.close();
		}
		
		return sumAmount;
	}
	
	/**
	 * Returns the transactions of one account dated within calendar year theYear, earliest first.
	 * A year with no records gives an empty list.
	 */
	public List<Transaction> getTransactionsByAccountAndYear (int accountId, int theYear) {
		
		// Only year, month and day are set. The current time of day stays in the Calendar but is
		// dropped by the date-only formatter below.
		Calendar startCal = Calendar.getInstance();
		startCal.set(Calendar.YEAR, theYear);
		startCal.set(Calendar.MONTH, Calendar.JANUARY);
		startCal.set(Calendar.DAY_OF_MONTH, 1);

		
		// Every year has a December 31, so setting that day never rolls the date into the next
		// month.
		Calendar endCal = Calendar.getInstance();
		endCal.set(Calendar.YEAR, theYear);
		endCal.set(Calendar.MONTH, Calendar.DECEMBER);
		endCal.set(Calendar.DAY_OF_MONTH, 31);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		
		// The date bounds carry their own quote marks and are concatenated into the SQL text,
		// unlike the bound "?" arguments used by getTransactionsInRange.
		String fmtStartDate = "'";
		fmtStartDate += sdf.format(startCal.getTime()); 
		fmtStartDate += " 00:00:00'";
		
		String fmtEndDate ="'";
		fmtEndDate += sdf.format(endCal.getTime());
		fmtEndDate += " 23:59:59'";
		
		// For a year Y the condition reads recordDate BETWEEN 'Y-01-01 00:00:00' AND 'Y-12-31
		// 23:59:59'. BETWEEN includes both ends, so records at the first and last second of the
		// year are returned.
		String where = " recordDate BETWEEN " + fmtStartDate + " AND " + fmtEndDate + " ";

		// Creating trans list
		List<Transaction> transList = new ArrayList<Transaction>();	
		
		// Query rawQuery method
		String selectQuery = "SELECT * FROM moneytransaction WHERE accountIdfk = " + accountId + " AND " + where + " ORDER BY recordDate ASC";
		
		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The account id and the year range are both part of the SQL text, and rows are sorted by
		// recordDate ascending.
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// Looping through records adding to trans list
		if(cursor.moveToFirst())
		{			
			do
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_Amount = cursor.getColumnIndex("amountNum");
				int colIndex_Currency = cursor.getColumnIndex("currency");
				int colIndex_Party= cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TypeIDFK = cursor.getColumnIndex("typeIdfk");		
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_AccountIDFK = cursor.getColumnIndex("accountIdfk");		
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder= cursor.getColumnIndex("reminder");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");	
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");	
				int colIndex_RecordDate = cursor.getColumnIndex("recordDate");					
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");		
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
				
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_Amount= Long.parseLong(cursor.getString(colIndex_Amount));
				String temp_Currency= cursor.getString(colIndex_Currency);
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TypeIDFK = Long.parseLong(cursor.getString(colIndex_TypeIDFK));
				long temp_TransactionTypeIDFK = Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_AccountIDFK = Long.parseLong(cursor.getString(colIndex_AccountIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text= cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text= cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text= cursor.getString(colIndex_Sup3Text);
				String temp_RecordDate = cursor.getString(colIndex_RecordDate);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);
				
				Transaction trans= new Transaction();
				
				trans.id = temp_ID;
				trans.name = temp_Name;
				trans.description = temp_Description;
				trans.memo = temp_Memo;
				trans.amount = temp_Amount;
				trans.currency = temp_Currency;
				trans.party = temp_Party;
				trans.iconId = temp_IconIDFK;
				trans.typeId = temp_TypeIDFK;
				trans.transactionTypeId = temp_TransactionTypeIDFK;
				trans.accountId = temp_AccountIDFK;
				trans.img = temp_Img;
				trans.reminder = temp_Reminder;
				trans.sup1Num = temp_Sup1Num;
				trans.sup2Num = temp_Sup2Num;
				trans.sup3Num = temp_Sup3Num;
				trans.sup1Text = temp_Sup1Text;
				trans.sup2Text = temp_Sup2Text;
				trans.sup3Text = temp_Sup3Text;
				trans.recordDate = temp_RecordDate;
				
				// Adding to trans list
				transList.add(trans);
			} while(cursor.moveToNext());
		}
		
		// Closing database connection
		cursor.close();
		db.close();

		return transList;
	}
	
	/**
	 * Returns the transactions of the selected account between the two days, earliest first.
	 * getSelectedAccount runs first and opens and closes its own connection before this method
	 * opens one. If no account is flagged it returns null and reading its id throws a
	 * NullPointerException, so an account must be selected before calling.
	 */
	public List<Transaction> getTransactionsInRangeForAccount (Calendar startCal, Calendar endCal) {
		
		// An IN list with a single id matches the same rows as accountIdfk equal to that id.
		String where = " accountIdfk IN (" + getSelectedAccount().id + ")";
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Columns
		String[] columns = new String[] { "idpk", "name", "description", "memo", "amountNum", "currency", "party", "iconIdfk", "typeIdfk", "transactionTypeIdfk", "accountIdfk", "img", "reminder", "sup1Num", "sup2Num", "sup3Num", "sup1Text", "sup2Text", "sup3Text", "recordDate", "createDate", "modifyDate" };
		
		// Where clause
		String selection = " recordDate BETWEEN ? AND ?  AND " + where;
		
		// Fmt start/end dates
		String fmtStartDate = sdf.format(startCal.getTime()) + " 00:00:00";
		// The start bound is the first second of startCal's day and the end bound is the last
		// second of endCal's day, so both days are included in full. If startCal falls after
		// endCal, BETWEEN matches nothing and the list is empty.
		String fmtEndDate = sdf.format(endCal.getTime()) + " 23:59:59";

		// Selection args
		String[] selectionArgs = new String[] {fmtStartDate,fmtEndDate};
	
		// Creating trans list
		List<Transaction> transList = new ArrayList<Transaction>();	
	
		// The dates are passed as bound arguments, the account filter is part of the selection
		// text, and the result is sorted ascending by recordDate.
		Cursor cursor = db.query("moneytransaction", columns, selection, selectionArgs, null, null, "recordDate ASC", null);
	
		// Looping through records adding to trans list
		if(cursor.moveToFirst())
		{			
			do 
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_Amount = cursor.getColumnIndex("amountNum");
				int colIndex_Currency = cursor.getColumnIndex("currency");
				int colIndex_Party= cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TypeIDFK = cursor.getColumnIndex("typeIdfk");		
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_AccountIDFK = cursor.getColumnIndex("accountIdfk");		
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder= cursor.getColumnIndex("reminder");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");	
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");	
				int colIndex_RecordDate = cursor.getColumnIndex("recordDate");					
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");		
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
				
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_Amount= Long.parseLong(cursor.getString(colIndex_Amount));
				String temp_Currency= cursor.getString(colIndex_Currency);
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TypeIDFK = Long.parseLong(cursor.getString(colIndex_TypeIDFK));
				long temp_TransactionTypeIDFK = Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_AccountIDFK = Long.parseLong(cursor.getString(colIndex_AccountIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text= cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text= cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text= cursor.getString(colIndex_Sup3Text);
				String temp_RecordDate = cursor.getString(colIndex_RecordDate);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);
				
				Transaction transaction = new Transaction();
				
				transaction.id = temp_ID;
				transaction.name = temp_Name;
				transaction.description = temp_Description;
				transaction.memo = temp_Memo;
				transaction.amount = temp_Amount;
				transaction.currency = temp_Currency;
				transaction.party = temp_Party;
				transaction.iconId = temp_IconIDFK;
				transaction.typeId = temp_TypeIDFK;
				transaction.transactionTypeId = temp_TransactionTypeIDFK;
				transaction.accountId = temp_AccountIDFK;
				transaction.img = temp_Img;
				transaction.reminder = temp_Reminder;
				transaction.sup1Num = temp_Sup1Num;
				transaction.sup2Num = temp_Sup2Num;
				transaction.sup3Num = temp_Sup3Num;
				transaction.sup1Text = temp_Sup1Text;
				transaction.sup2Text = temp_Sup2Text;
				transaction.sup3Text = temp_Sup3Text;
				transaction.recordDate = temp_RecordDate;
				
				// Adding to trans list
				transList.add(transaction);
			} while(cursor.moveToNext());
		}
	
		// Closing database connection
		cursor.close();
		db.close();

		return transList;
	}
	
	/**
	 * Returns transactions dated from startCal's day through endCal's day, earliest first. The
	 * optional where argument is a raw SQL condition appended after AND; null or an empty string
	 * adds no filter.
	 */
	public List<Transaction> getTransactionsInRange (Calendar startCal, Calendar endCal, String where) 
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		// Opening database connection
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Columns
		String[] columns = new String[] { "idpk", "name", "description", "memo", "amountNum", "currency", "party", "iconIdfk", "typeIdfk", "transactionTypeIdfk", "accountIdfk", "img", "reminder", "sup1Num", "sup2Num", "sup3Num", "sup1Text", "sup2Text", "sup3Text", "recordDate", "createDate", "modifyDate" };
		
		// Where clause
		String selection = " recordDate BETWEEN ? AND ? ";
		
		// Without this check, an empty where would leave a dangling AND and make the query
		// invalid.
		if (where != null && !where.equals(""))
		{
			selection += " AND " + where;
		}
		
		// Fmt start/end dates
		String fmtStartDate = sdf.format(startCal.getTime()) + " 00:00:00";
		// As in getTransactionsInRangeForAccount, the end bound is 23:59:59 of endCal's day, so a
		// range whose start and end are the same day returns that whole day.
		String fmtEndDate = sdf.format(endCal.getTime()) + " 23:59:59";

		// Selection args
		String[] selectionArgs = new String[] {fmtStartDate,fmtEndDate};
	
		// Creating trans list
		List<Transaction> transList = new ArrayList<Transaction>();	
	
		// The two date strings fill the two "?" placeholders in order, start first and then end.
		Cursor cursor = db.query("moneytransaction", columns, selection, selectionArgs, null, null, "recordDate ASC", null);
	
		// Looping through records adding to trans list
		if(cursor.moveToFirst())
		{			
			do 
			{
				int colIndex_ID = cursor.getColumnIndex("idpk");
				int colIndex_Name = cursor.getColumnIndex("name");
				int colIndex_Description = cursor.getColumnIndex("description");
				int colIndex_Memo = cursor.getColumnIndex("memo");
				int colIndex_Amount = cursor.getColumnIndex("amountNum");
				int colIndex_Currency = cursor.getColumnIndex("currency");
				int colIndex_Party= cursor.getColumnIndex("party");
				int colIndex_IconIDFK = cursor.getColumnIndex("iconIdfk");
				int colIndex_TypeIDFK = cursor.getColumnIndex("typeIdfk");		
				int colIndex_TransactionTypeIDFK = cursor.getColumnIndex("transactionTypeIdfk");
				int colIndex_AccountIDFK = cursor.getColumnIndex("accountIdfk");		
				int colIndex_Img = cursor.getColumnIndex("img");
				int colIndex_Reminder= cursor.getColumnIndex("reminder");
				int colIndex_Sup1Num = cursor.getColumnIndex("sup1Num");
				int colIndex_Sup2Num = cursor.getColumnIndex("sup2Num");
				int colIndex_Sup3Num = cursor.getColumnIndex("sup3Num");	
				int colIndex_Sup1Text = cursor.getColumnIndex("sup1Text");
				int colIndex_Sup2Text = cursor.getColumnIndex("sup2Text");
				int colIndex_Sup3Text = cursor.getColumnIndex("sup3Text");	
				int colIndex_RecordDate = cursor.getColumnIndex("recordDate");					
				int colIndex_CreateDate = cursor.getColumnIndex("createDate");		
				int colIndex_ModifyDate = cursor.getColumnIndex("modifyDate");
				
				int temp_ID = Integer.parseInt(cursor.getString(colIndex_ID));
				String temp_Name = cursor.getString(colIndex_Name);
				String temp_Description = cursor.getString(colIndex_Description);
				String temp_Memo = cursor.getString(colIndex_Memo);
				long temp_Amount= Long.parseLong(cursor.getString(colIndex_Amount));
				String temp_Currency= cursor.getString(colIndex_Currency);
				String temp_Party = cursor.getString(colIndex_Party);
				long temp_IconIDFK = Long.parseLong(cursor.getString(colIndex_IconIDFK));
				long temp_TypeIDFK = Long.parseLong(cursor.getString(colIndex_TypeIDFK));
				long temp_TransactionTypeIDFK = Long.parseLong(cursor.getString(colIndex_TransactionTypeIDFK));
				long temp_AccountIDFK = Long.parseLong(cursor.getString(colIndex_AccountIDFK));
				String temp_Img = cursor.getString(colIndex_Img);
				String temp_Reminder = cursor.getString(colIndex_Reminder);
				long temp_Sup1Num = Long.parseLong(cursor.getString(colIndex_Sup1Num));
				long temp_Sup2Num = Long.parseLong(cursor.getString(colIndex_Sup2Num));
				long temp_Sup3Num = Long.parseLong(cursor.getString(colIndex_Sup3Num));
				String temp_Sup1Text= cursor.getString(colIndex_Sup1Text);
				String temp_Sup2Text= cursor.getString(colIndex_Sup2Text);
				String temp_Sup3Text= cursor.getString(colIndex_Sup3Text);
				String temp_RecordDate = cursor.getString(colIndex_RecordDate);
				String temp_CreateDate = cursor.getString(colIndex_CreateDate);
				String temp_ModifyDate = cursor.getString(colIndex_ModifyDate);
				
				Transaction transaction = new Transaction();
				
				transaction.id = temp_ID;
				transaction.name = temp_Name;
				transaction.description = temp_Description;
				transaction.memo = temp_Memo;
				transaction.amount = temp_Amount;
				transaction.currency = temp_Currency;
				transaction.party = temp_Party;
				transaction.iconId = temp_IconIDFK;
				transaction.typeId = temp_TypeIDFK;
				transaction.transactionTypeId = temp_TransactionTypeIDFK;
				transaction.accountId = temp_AccountIDFK;
				transaction.img = temp_Img;
				transaction.reminder = temp_Reminder;
				transaction.sup1Num = temp_Sup1Num;
				transaction.sup2Num = temp_Sup2Num;
				transaction.sup3Num = temp_Sup3Num;
				transaction.sup1Text = temp_Sup1Text;
				transaction.sup2Text = temp_Sup2Text;
				transaction.sup3Text = temp_Sup3Text;
				transaction.recordDate = temp_RecordDate;
				
				// Adding to trans list
				transList.add(transaction);
			} while(cursor.moveToNext());
		}
	
		// Closing database connection
		cursor.close();
		db.close();

		return transList;
	}
	
	// Populate default data
	public void populateDefaultData()
	{
        // Add currencies from the name and sign arrays
        String[] currencyNameArray = context.getResources().getStringArray(R.array.currencyNameArray);
        // currencySignArray is indexed with the same i as the names, so it needs at least as many
        // entries as currencyNameArray.
        String[] currencySignArray = context.getResources().getStringArray(R.array.currencySignArray);

        // The loop stops when i reaches the name array's length. Each index becomes the currency's
        // orderNum, so the seeded order follows the resource order.
        for(int i=0;i!=currencyNameArray.length;i++)
        {
			Currency c = new Currency();
			
			String name = currencyNameArray[i];
			String sign = currencySignArray[i];
			
			c.name = name;
			c.isMainCurrency = 0;
			c.decimalPlaces = 2;
			c.currencyFormat = "S 0";
			c.symbol = sign;
			// orderNum runs 0, 1, 2 and so on, while the generated idpk on a fresh table runs 1,
			// 2, 3 and so on, so each seeded row's idpk is its orderNum plus 1.
			c.orderNum = i;
			c.description = "";
			c.iconId = 0;
			c.exrate = "";
	
			// Each insert opens and closes its own connection. On a fresh table the ids come out
			// in array order, which is what the fixed numbers returned by getCurrencyIdForLocale
			// refer to.
			insertCurrency(c);       	
        }
        
        // Add account

		Locale currentLocale = Locale.getDefault();
		// Currency.getInstance throws IllegalArgumentException for a default locale without a
		// supported country, such as plain "en". The account and categories are still added:
		// getCurrencyIdForLocale then falls back to 1.
		try {
			java.util.Currency.getInstance(currentLocale);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

        // This becomes the default account's currencyIdfk. It is 1 unless the locale's country or
        // currency symbol matches one of the listed cases.
        int idpk = getCurrencyIdForLocale(currentLocale);
        
	    Account a = new Account();
	    
	    a.name = context.getString(R.string.default_account_name);
	    a.description = "";
	    a.memo = "";
	    a.initialBalance = 0;
	    a.currencyId = idpk;
	    a.party = "";
	    a.iconId = 0;
	    a.img = "";
	    a.reminder = "";
	    a.isExcludedFromTotal = 1;
	    // sup1Num 1 marks this account as selected, so getSelectedAccount finds it right after
	    // seeding without a separate setAccountSelected call.
	    a.sup1Num = 1;
	    a.sup2Num = 0;
	    a.sup3Num = 0;
	    a.sup1Text = "";
	    a.sup2Text = "";
	    a.sup3Text = "";
	    
		// The account is inserted after all currencies, so the currency id it refers to already
		// exists when seeding a fresh database.
		insertAccount(a);
	        
		// Type list
		String[] expenseNameArray = context.getResources().getStringArray(R.array.expenseTypeNameArray);
		// The icon arrays run parallel to their name arrays. Each needs at least as many entries
		// as the matching name array, and every entry must parse as a long or parseLong throws
		// part-way through seeding.
		String[] expenseTypeIconArray = context.getResources().getStringArray(R.array.expenseTypeIconArray);
		String[] incomeNameArray = context.getResources().getStringArray(R.array.incomeTypeNameArray);
		String[] incomeTypeIconArray = context.getResources().getStringArray(R.array.incomeTypeIconArray);
		String[] themeBgColorArray = context.getResources().getStringArray(R.array.themeBgColorArray);
		
		// Expense types
		for (int i=0; i != expenseNameArray.length; i++)  
		{	
			String name = expenseNameArray[i];
			// Colours cycle through themeBgColorArray. With five colours, category index 7 takes
			// colour 7 % 5 = 2.
			String colorStr = themeBgColorArray[i%themeBgColorArray.length];
			long iconId = Long.parseLong(expenseTypeIconArray[i]);
			long orderNum = i;
			
			
			Category t = new Category();
			
			t.name = name;
			// A name containing any of the four red-pocket markers gets the fixed colour "#FF2200"
			// in place of the cycled one.
			if (name.contains("Red Pocket") || name.contains("紅包")   || name.contains("红包") || name.contains("利是"))
			{
				colorStr = "#FF2200";
			}
			
			t.colorFilter = colorStr;
			t.iconId = iconId;
			// 0 files the category under expense, which is the value getTypesByTransactionType and
			// the sum methods treat as expense.
			t.transactionTypeId = 0;
			// orderNum is the array index, fixed before any red-pocket entry is skipped below. A
			// skipped entry leaves a gap: skipping index 4 leaves orderNum 3 followed by 5.
			t.orderNum = orderNum;
			
			t.modifyDate = "DATETIME('now','localtime')";
			
			
			// Red pocket categories are only added when the flag is set
			if (!(AppPrefs.isChineseLocale == false && (name.contains("Red Pocket") || name.contains("紅包")   || name.contains("红包") || name.contains("利是"))))
				insertCategory(t);
		}

		// Income types
		for (int i=0; i != incomeNameArray.length; i++)  
		{	
			String name = incomeNameArray[i];
			// The income loop starts the colour cycle again at index 0, so the first income
			// category gets the same colour as the first expense category.
			String colorStr = themeBgColorArray[i%themeBgColorArray.length];
			long iconId = Long.parseLong(incomeTypeIconArray[i]);
			long orderNum = i;
			
			
			Category t = new Category();
			
			t.name = name;
			
			if (name.contains("Red Pocket") || name.contains("紅包")   || name.contains("红包") || name.contains("利是"))
			{
				colorStr = "#FF2200";
			}
			
			t.colorFilter = colorStr;
			t.iconId = iconId;
			// 1 files the category under income. The income loop's index restarts at 0, so expense
			// and income orderNum values overlap.
			t.transactionTypeId = 1;
			t.orderNum = orderNum;
			
			t.modifyDate = "DATETIME('now','localtime')";
	
			// Red pocket categories are only added when the flag is set
			if (!(AppPrefs.isChineseLocale == false && (name.contains("Red Pocket") || name.contains("紅包")   || name.contains("红包") || name.contains("利是"))))
				insertCategory(t);
		}
	}
	
	/**
	 * Maps a locale to the idpk of a seeded currency row. It returns 1 when no case matches or
	 * when anything inside the try throws.
	 */
	static int getCurrencyIdForLocale(Locale currentLocale) {
		// 1 is the fallback result, which is also the id the "US" branch returns.
		int result = 1;
		
        try {
            // The currency symbol comes from the default locale, while the country comes from the
            // parameter. populateDefaultData passes Locale.getDefault(), so there both describe
            // the same locale.
            java.util.Currency systemCurrency = java.util.Currency.getInstance(Locale.getDefault());
            String _symbol = systemCurrency.getSymbol();
            // getCountry gives an empty string for a locale without a region, which matches none
            // of the country cases below.
            String _country = currentLocale.getCountry();
            
            // The checks run top to bottom and the first match wins. "US" is tested before the
            // symbol, and the "€" symbol test comes before every other country, so a locale whose
            // currency symbol is "€" returns 2 whatever its country.
            if (_country.equals("US")) {
            	result = 1;
            } else if (_symbol.equals("€")) {
            	result = 2;
            } else if (_country.equals("IN")) {
            	result = 19;
            } else if (_country.equals("JP")) {
            	result = 3;
            } else if (_country.equals("GB")) {
            	result = 4;
            } else if (_country.equals("AU")) {
            	result = 5;
            } else if (_country.equals("FR")) {
            	result = 6;
            } else if (_country.equals("CA")) {
            	result = 7;
            } else if (_country.equals("MX")) {
            	result = 8;
            } else if (_country.equals("CN")) {
            	result = 9;
            } else if (_country.equals("NZ")) {
            	result = 10;
            } else if (_country.equals("SE")) {
            	result = 11;
            } else if (_country.equals("RU")) {
            	result = 12;
            } else if (_country.equals("HK")) {
            	result = 13;
            } else if (_country.equals("SG")) {
            	result = 14;
            } else if (_country.equals("TR")) {
            	result = 15;
            } else if (_country.equals("TW")) {
            	result = 16;
            } else if (_country.equals("KR")) {
            	result = 17;
            } else if (_country.equals("MO")) {
            	result = 18;
            }		      
        } catch (Exception e) {
        	// Any exception, such as Currency.getInstance rejecting a locale without a supported
        	// country, is only printed, and result stays at 1.
        	e.printStackTrace();
        }
        
        // The caller receives an id within the range of the listed cases, from 1 to 19, which
        // assumes at least that many currencies were seeded in the expected order.
        return result;
	}

}
