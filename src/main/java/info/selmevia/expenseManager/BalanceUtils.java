/*
 * Computes account balances from MoneyDatabase sums and builds Calendar dates that always exist.
 * Each balance method builds an accountIdfk filter string, subtracts the sum for the true flag
 * from the sum for the false flag, and divides by 100. All three methods share one static
 * database, opened lazily on first use. createCalendar lowers a day that is too large until
 * isValidDate accepts it.
 */
package info.selmevia.expenseManager;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BalanceUtils {
	/**
	 * Opened with whichever Context reaches a method first, then reused by every later call
	 * whatever Context that call passes.
	 */
	private static MoneyDatabase database;
		
	public static double getCurrentAccountBalance(Context ctx) {
		
		double ret = 0;
		if (database == null)
			database = new MoneyDatabase(ctx);
		
		long expense;
		
		// The selected account's id is put into an IN list.
		String account = String.valueOf(database.getSelectedAccount().id);
		String filter = " accountIdfk IN (" + account + ")";
		
		expense = database.sumAmount(filter, true);
		
		// Sums are in hundredths: a false sum of 12550 minus a true sum of 3000 gives 9550, and
		// dividing by 100 returns 95.5.
		ret = database.sumAmount(filter, false) - expense;
		
		ret /= 100.0;
		
		return ret;
	  }
	

	public static double getAccountBalance(Context ctx, int accountId) {
		
		double ret = 0;
		if (database == null)
			database = new MoneyDatabase(ctx);
		
		long expense;
		
		String account = String.valueOf(accountId);
		String filter = " accountIdfk IN (" + account + ")";
		
		expense = database.sumAmount(filter, true);
		
		ret = database.sumAmount(filter, false) - expense;
		
		ret /= 100.0;
		
		return ret;
	  }
	
	public static double getBalanceOnDate(Context ctx, Calendar cal, int accountId) {
		
		double ret = 0;
		
		if (database == null)
			database = new MoneyDatabase(ctx);
		
		long expense;
		
		String filter = " accountIdfk = " + accountId;
		
		// Uses = instead of an IN list, and also passes cal to sumAmountUntil.
		expense = database.sumAmountUntil(filter, true, cal);
		
		ret = database.sumAmountUntil(filter, false, cal) - expense;
		
		ret /= 100.0;
		
		return ret;
	  }
	
	public static Calendar createCalendar(int day, int month, int year) {

		Calendar ret = null;
		
		// Days 1 to 27 exist in every month, so no check is needed.
		if(day < 28) { //ok, it must be right
			ret	= Calendar.getInstance();
			ret.set(Calendar.DATE, day);
			ret.set(Calendar.MONTH, month - 1);//January is 0
			ret.set(Calendar.YEAR, year);
			
			return ret;
		}
			
		boolean valid = false;
		String curDate = "";
		
		// For day 31 and month 4, 31/04 fails strict parsing, so the loop retries with day 30,
		// which passes.
		while(!valid) {	//can only be valid date. if date is 30Feb, decrement day until valid
			curDate = CommonUtils.padTwoDigits(day) + "/" + CommonUtils.padTwoDigits(month) + "/" + year;			
			if(BalanceUtils.isValidDate(curDate, "dd/MM/yyyy"))
				break;
			day--;
		}
		
		ret	= Calendar.getInstance();
		ret.set(Calendar.DATE, day);
		ret.set(Calendar.MONTH, month - 1);//January is 0
		ret.set(Calendar.YEAR, year);
		
		return ret;
	}
	
	private static boolean isValidDate(String inDate, String dateFormat) {
	    if (inDate == null) {
	      return false;
	    }
	    
	    SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
	    // Non-lenient parsing rejects an out-of-range day instead of rolling it over into the next
	    // month.
	    dateFormatter.setLenient(false);

	    try {
	    	dateFormatter.parse(inDate);
	    }
	    catch (ParseException pe) {
	      return false;
	    }
	    
	    return true;
	}
}
