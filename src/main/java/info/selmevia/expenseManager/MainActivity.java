/*
 * Runs the main screen of the expense manager: a month pager, a sliding-up panel with the
 * running-balance list, a drawer listing accounts, and a balance readout. onCreate seeds default
 * data when the database is empty, wires the drawer and panel, and shows the balance, then runs
 * the startup-flag logic directly or leaves it to the help dialog's dismiss listener. Menu items
 * open other screens with request codes, and onActivityResult maps each code to a mix of reload
 * task, balance update, account reload and panel refresh. State is shared through the lazily
 * created dbHelper and the static flags in AppPrefs and AppPreferenceActivity. The file also
 * exports all transactions to a CSV file.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lock.AppLockManager;
import com.opencsv.CSVWriter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import info.selmevia.expenseManagercn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Helper classes receive this activity and call back into its package-private fields and static
 * bridge methods.
 */
public class MainActivity extends BillingRateActivity {
	/**
	 * Reloaded together with accountList whenever the drawer adapter is notified.
	 */
	List<Currency> currencyList;
	SlidingUpPanelLayout slidingPanel;
	
	/**
	 * Created in onCreate before first use; several methods still recreate it when null, so they
	 * can run without that order.
	 */
	private MoneyDatabase dbHelper;
	List<Account> accountList;

	DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	private AccountListAdapter accountAdapter;

	/**
	 * Created on the thread that builds the activity, which is the main thread, so runnables
	 * posted through it touch views safely.
	 */
	private final Handler handler = new Handler();
	
	private MonthPagerFragment monthFragment;
	private BalanceListActivity slidingFragment;
	private TextView balanceText;

	private ImageButton addButton;
	
	PopupMenu popupMenu;
	View mainFrame;
	private MenuItem addTransactionItem;
	private MenuItem storeItem;
	private LinearLayout dragBar;

	/**
	 * Height in dp of the collapsed panel strip on landscape or narrow screens; applyPanelHeight
	 * converts it to pixels.
	 */
	private static float collapsedPanelHeight = 5;
	private TextView loadingText;	
	/**
	 * One static worker thread shared by every instance, so scheduled runnables run off the main
	 * thread and one after another.
	 */
	private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	/**
	 * Alias for this, used wherever a Context is needed and read by helpers that hold the
	 * activity.
	 */
	Context activityContext = this;
	
	
	/**
	 * Picks one of three paths from static AppPrefs flags: first-time holiday choice for the
	 * Chinese locale, a forced re-ask, or a load after defaults were applied. Any exception is
	 * logged, and the remaining steps are skipped.
	 */
	private void handleStartupFlags(Context context)
	{
		try
		{
			if (AppPrefs.isChineseLocale && AppPrefs.askLocationChinese && AppPrefs.publicHolidayIndex == 0)
			{
				if (context!=null)
				{
					// Both ask flags are cleared before the picker opens, so a failing or
					// cancelled picker is not shown again on the next start.
					AppPrefs.getInstance(context).setAskLocationChinese(false);
					AppPrefs.getInstance(context).setAskLocationSpecial(false);
					
					try
					{
						showHolidayPicker(context);
						
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}			
			}
			else if (AppPrefs.askLocationSpecial)
			{
				// The ask flags are cleared only after the reload and the picker. If either
				// throws, the outer catch leaves them set, so the question returns on the next
				// start.
				LunarCalendar.clearCache(true);
				
				runReloadTask();

				showHolidayPicker(context);

				AppPrefs.getInstance(context).setAskLocationChinese(false);
				AppPrefs.getInstance(context).setAskLocationSpecial(false);								
			}
			else if (AppPrefs.defaultsApplied)
			{
				try
				{
					new MainLoadTask(this).execute();
				
				}catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
			// Runs after whichever branch was taken, unless something above throws, so the
			// defaults load happens at most once per set flag.
			AppPrefs.defaultsApplied = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static bridge that lets code holding the activity run the private startup-flag handling.
	 */
	static void runStartupFlags(MainActivity activity, Context context)
	{
		activity.handleStartupFlags(context);
	}

	/**
	 * Keeps at most one popup open by dismissing the previous one first. A null account only
	 * dismisses, with no new popup.
	 */
	static void showAccountPopup(MainActivity activity, View view, Account account)
	{
		if (activity.popupMenu!=null)
		{
			activity.popupMenu.dismiss();
		}
		
		if (account!=null)
		{
			activity.popupMenu = new PopupMenu(activity.activityContext, view);
			activity.popupMenu.getMenuInflater().inflate(R.menu.popup_drawer_account_row, activity.popupMenu.getMenu());
			activity.popupMenu.setOnMenuItemClickListener(new AccountMenuItemListener(activity, account));
			activity.popupMenu.show();
		}
	}


	/**
	 * Builds a single-choice dialog of holiday sets from LunarCalendar.records. The names use the
	 * language picked from the resource "lang", and the parallel holidayIds array carries each
	 * record's id as text for the OK listener.
	 */
	private void showHolidayPicker(Context context)
	{
		if (context!=null)
		{
			String setPublicHoliday = context.getString(R.string.set_public_holiday);
			String sOk =  context.getString(R.string.ok);
			String sCancel =  context.getString(R.string.cancel);
			
			final AccountCurrencyDialogListener dialogOkListener;
			final EmptyCancelDialogListener dialogCancelListener;

			boolean zhcnMode = false;
			boolean zhhkMode = false;
			boolean jpMode =false;
			
			// The language resource is checked before the Japanese locale flag, so zh-cn and zh-hk
			// names win over Japanese ones.
			if (context.getString(R.string.lang).equals("zh-cn"))
			{
				zhcnMode = true;
			}
			else if (context.getString(R.string.lang).equals("zh-hk"))
			{
				zhhkMode = true;
			}
			else if (AppPrefs.isJapaneseLocale)
			{
				jpMode = true;
			}
			
			// Both arrays follow the order of records, so the index chosen in the dialog maps
			// straight to holidayIds at the same index.
			final String[] names = new String[LunarCalendar.records.size()];
			final String[] holidayIds = new String[LunarCalendar.records.size()];
			
			ExpenseRecord record;
			
			for (int i=0;i!=LunarCalendar.records.size();i++)
			{
				record = LunarCalendar.records.get(i);
				
				if (zhcnMode)
				{
					names[i] = record.nameZhCn;
				}
				else if (zhhkMode)
				{
					names[i] = record.nameZhHk;
				}
				else if (jpMode)
				{
					names[i] = record.nameJa;
				}
				else
				{
					names[i] = record.name;
				}

				holidayIds[i] = String.valueOf(record.id);
			}
			
			dialogOkListener = new AccountCurrencyDialogListener(this, holidayIds, context);
			dialogCancelListener = new EmptyCancelDialogListener(this); 

			// An index of 0 means no holiday set chosen yet. Otherwise the record with a matching
			// id is preselected: for ids 1, 3, 7 and a stored index of 7, selection becomes 2.
			// With no match it stays 0.
			int selection = 0;
			
			if (AppPrefs.publicHolidayIndex==0)
			{
				selection = 0;
			}
			else
			{
				for (int i=0;i!=LunarCalendar.records.size();i++)
				{
					if (LunarCalendar.records.get(i).id==AppPrefs.publicHolidayIndex)
					{
						selection = i;
						break;
					}
				}
			}
			
			CommonUtils.showSingleChoiceDialog(context, setPublicHoliday, sOk, sCancel,	dialogOkListener, dialogCancelListener, names, selection);
		}
	}
	
	/**
	 * Opens the account editor in first-run mode under request code 5, so its result goes through
	 * the same branch as editAccount.
	 */
	private void openAddAccount(int accountId)
	{
		try
		{
			Intent i = new Intent();
			i.setClass(activityContext, AddAccountActivity.class);
			i.putExtra("id", 1);
			i.putExtra("bfirst", true);		
			startActivityForResult(i, 5);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Expects monthFragment to exist already, which replaceMonthFragment provides. With a day
	 * selected, the editor gets id -999 and that date. The month is made 1-based, so a March date,
	 * Calendar.MONTH 2, is sent as 3. Without a selected day no extras are sent.
	 */
	final void openAddTransaction()
	{
		Intent i = new Intent();
		i.setClass(activityContext, AddTransactionActivity.class);
		
		if (monthFragment.currentMonthData!=null&&monthFragment.selectedPosition!=-1)
		{
			Calendar cal = monthFragment.currentMonthData.calendar;
			
	        if (cal!=null)
	        {
	        	i.putExtra("id", -999);
	        	i.putExtra("year", cal.get(Calendar.YEAR));
	        	i.putExtra("month", cal.get(Calendar.MONTH)+1);
	        	i.putExtra("day", cal.get(Calendar.DAY_OF_MONTH));
	        }
	        
		}
		
		
		
		// The drawer and panel are closed after the launch, so the screen is tidy when the user
		// returns.
		startActivityForResult(i, 2);
		closeDrawer();
		collapsePanel();
	}

	
	
	/**
	 * The balance and its currency come from the selected account. A missing account or currency blanks the text.
	 * Negative values show in brackets and use the negative color, so -12.5 is shown as "(12.50)"
	 * when the currency has two fraction digits.
	 */
	final void updateBalanceDisplay()
	{
		if (dbHelper==null)
		{
			dbHelper = new MoneyDatabase(activityContext);
		}
		
		boolean showTitleText;
		boolean showBalanceLabel;
		
		// Yields three title modes. Landscape shows the label and amount in the title. Portrait at
		// 320dp or less shows the amount alone, since the label is dropped. Wider portrait shows
		// the app name, set at the end.
		showTitleText = !CommonUtils.isPortrait(activityContext);
		
		// narrow portrait screens show the amount only, without the label
		if (CommonUtils.getScreenWidthDp(activityContext)<=320 && CommonUtils.isPortrait(activityContext))
		{
			showBalanceLabel = false;
			showTitleText = true;
		}
		else
		{
			showBalanceLabel = true;
		}
		
		ActionBar actionBar = this.getSupportActionBar();
		
		Account account = dbHelper.getSelectedAccount();
		
		if (account != null) 
		{
			Currency currency = dbHelper.getCurrency((int) account.currencyId);
			
			if (currency != null) 
			{
				double accountBalance = BalanceUtils.getCurrentAccountBalance(activityContext);
				
				double absBalance = Math.abs(accountBalance);
				
				// Uses the default locale's currency pattern but swaps in the account currency's
				// symbol and its digit count. With 0 decimal places, 12.6 is shown as "13". The
				// cast assumes the locale's format is a DecimalFormat.
				NumberFormat format = NumberFormat.getCurrencyInstance();
				
				DecimalFormatSymbols symbols = ((DecimalFormat) format).getDecimalFormatSymbols(); 
				
				symbols.setCurrencySymbol(currency.symbol); 
				
				((DecimalFormat) format).setDecimalFormatSymbols(symbols);
				((DecimalFormat) format).setMaximumFractionDigits((int) currency.decimalPlaces);
				
				// The absolute value is formatted, so the sign is shown only by the brackets and
				// color below.
				String amountStr = format.format(absBalance);
				
				if (accountBalance< 0)
				{
					balanceText.setTextColor(ThemeColors.getAccountNegativeColor());
					balanceText.setText("(" + amountStr + ")");
					
					if (showTitleText&&showBalanceLabel)
					{
						actionBar.setTitle(activityContext.getString(R.string.balance_short) + " (" + amountStr + ")");
					}
					else if (showTitleText)
					{
						actionBar.setTitle("(" + amountStr + ")");
					}
				}
				else if (accountBalance> 0)
				{
					balanceText.setTextColor(ThemeColors.getBlackColor());
					balanceText.setText(amountStr);	
					
					if (showTitleText&&showBalanceLabel)
					{
						actionBar.setTitle(activityContext.getString(R.string.balance_short) + " " + amountStr);
					}
					else if (showTitleText)
					{
						actionBar.setTitle(amountStr);
					}
					
				}
				else
				{
					balanceText.setTextColor(ThemeColors.getBlackColor());
					balanceText.setText(amountStr);
					
					if (showTitleText&&showBalanceLabel)
					{
						actionBar.setTitle(activityContext.getString(R.string.balance_short) + " " + amountStr);
					}
					else if (showTitleText)
					{
						actionBar.setTitle(amountStr);
					}
				}
			}
			else
			{
				balanceText.setText("");
				
				if (showTitleText)
				{
					actionBar.setTitle("");
				}
			}
		}
		else
		{
			balanceText.setText("");
			
			if (showTitleText)
			{
				actionBar.setTitle("");
			}
		}
		
		// Portrait screens wider than 320dp show the amount only in the balance text and keep the
		// app name as title.
		if (!showTitleText)
		{
			actionBar.setTitle(activityContext.getString(R.string.app_name));
		}
	}

	/**
	 * Removes the main frame's padding and hides the ad layout when it exists. Errors are logged.
	 */
	static void hideAdLayout(MainActivity activity)
	{
		try
		{
			activity.mainFrame = activity.findViewById(R.id.slidingMainFrame);
			activity.mainFrame.setPadding(0, 0, 0, 0);
			
			RelativeLayout adLayout = (RelativeLayout) activity.findViewById(R.id.adRelativeLayout);
			
			if (adLayout!=null)
			{
				adLayout.setVisibility(View.GONE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh pager fragment each time and hands it this activity. commitAllowingStateLoss
	 * lets this run after the state is saved, at the cost that the change may be lost if the
	 * activity is restored.
	 */
	final void replaceMonthFragment()
	{
		FragmentTransaction ft;
		
		ft = getSupportFragmentManager().beginTransaction();
		monthFragment = MonthPagerFragment.newInstance();
		monthFragment.setActivity(this);
		
		ft.replace(R.id.monthFrame, monthFragment).commitAllowingStateLoss();
	}
	
	/**
	 * Like replaceMonthFragment, but for the running-balance list inside the sliding panel.
	 */
	final void replaceSlidingFragment()
	{
		FragmentTransaction ft;
		
		ft = getSupportFragmentManager().beginTransaction();
		slidingFragment = BalanceListActivity.newInstance();
		
		ft.replace(R.id.slidingMainFrame, slidingFragment).commitAllowingStateLoss();
	}
	
	
	/**
	 * The runnable runs on the shared scheduler thread, not the main thread. Menu handlers call
	 * this right after launching another screen.
	 */
	private void scheduleDelayedRefresh()
	{
		//delay 500ms to execute PostLayoutRunnable
		
		PostLayoutRunnable runnable = new PostLayoutRunnable(this);
		scheduler.schedule(runnable, 500, TimeUnit.MILLISECONDS);

	}
	
	
	/**
	 * Does nothing until onCreate has loaded accountList. After that, both lists are re-read from
	 * the database and the drawer adapter is notified.
	 */
	private void reloadAccounts()
	{
		if (accountList!=null)
		{
			if (dbHelper==null)
			{
				dbHelper = new MoneyDatabase(activityContext);
			}

			currencyList = dbHelper.getAllCurrencies();		
			accountList = dbHelper.getAllAccounts();
			accountAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The left-drawer check avoids calling closeDrawers when nothing is open.
	 */
	final void closeDrawer()
	{
		if (drawerLayout!=null && drawerLayout.isDrawerOpen(Gravity.LEFT)) 
		{
			drawerLayout.closeDrawers();
		}
	}
	
	/**
	 * Only an expanded panel is collapsed; a collapsed one is left alone.
	 */
	final void collapsePanel()
	{
		if (slidingPanel!=null && slidingPanel.isPanelExpanded()) {
			slidingPanel.collapsePanel();
		}
	}
	
	/**
	 * Called from onPause; DrawerRefreshRunnable runs 150 ms later on the main thread. Errors
	 * while posting are logged.
	 */
	final void postDelayedRunnable()
	{
		try
		{
			Runnable r = new DrawerRefreshRunnable(this);
			handler.postDelayed(r, 150);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same 320dp portrait cut as updateBalanceDisplay. Wide portrait screens get the full
	 * dimension resource; others get the thin collapsedPanelHeight strip.
	 */
	private void applyPanelHeight()
	{
		if (slidingPanel!=null)
		{
			if (CommonUtils.isPortrait(activityContext) && CommonUtils.getScreenWidthDp(activityContext)>320)
			{
				int panelHeight = CommonUtils.getDimensionPixels(activityContext, R.dimen.sliding_panel_height);
				slidingPanel.setPanelHeight(panelHeight);
			}
			else
			{
				int panelHeight = (int) CommonUtils.dpToPx(activityContext, collapsedPanelHeight);
				slidingPanel.setPanelHeight(panelHeight);
			}
			
		}
	}

	
	/**
	 * The running-balance list may have changed the data while the panel was open, so the month
	 * pages and the balance are reloaded.
	 */
	static void notifyPanelCollapsed(MainActivity activity)
	{
		activity.refreshMonthFragment();
		activity.updateBalanceDisplay();
	}

	/**
	 * Rebuilds the balance list only while the panel is open; a collapsed panel is rebuilt when it
	 * is next shown.
	 */
	final void showDetailIfExpanded()
	{
		if (slidingPanel!=null && slidingPanel.isPanelExpanded())
		{
			replaceSlidingFragment();
		}
	}

	/**
	 * Writes every transaction to transaction.csv under money-data on external storage, replacing
	 * any earlier file. If the folder check fails, nothing is written and no message is shown.
	 */
	static void exportTransactionsCsv(MainActivity activity)
	{
		if (CommonUtils.ensureDataFolder(true))
		{
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String folderPath = rootPath + "/money-data/";
			String filePath = folderPath + "transaction.csv";
			
			File folder = new File(folderPath);
			
			if (folder.isDirectory() && folder.exists())
			{
				File file = new File(filePath);
				
				if (file.exists())
				{
					file.delete();
				}
				
				FileOutputStream stream = null;
				try
				{
					// Accounts, types and currencies are turned into id-keyed tables, so each
					// transaction row is resolved without further queries. The database is closed
					// before any file output.
					MoneyDatabase db = new MoneyDatabase(activity.activityContext);
					
					List<Account> accounts = db.getAllAccounts();
					Hashtable<Integer, Account> accountTable = new Hashtable<>();
					
					for (int i=0;i!=accounts.size();i++)
					{
						Account account = accounts.get(i);
						accountTable.put(account.id, account);
					}
					
					List<Category> types = db.getAllTypes();
					Hashtable<Integer, String> typeTable = new Hashtable<>();
					
					for (int i=0;i!=types.size();i++)
					{
						Category type = types.get(i);
						typeTable.put(type.id, type.name);
					}
					
					List<Currency> currencies = db.getAllCurrencies();
					Hashtable<Integer, String> currencyTable = new Hashtable<>();
					
					for (int i=0;i!=currencies.size();i++)
					{
						Currency currency = currencies.get(i);
						currencyTable.put(currency.id, currency.name);
					}
					
					List<Transaction> transactions = db.getAllTransactions();
					db.close();
					
					stream = new FileOutputStream(filePath);
					
					// UTF-8 byte order mark
					stream.write(239);
					stream.write(187);
					stream.write(191);
					
					// A quote character of '\0' turns quoting off, so fields are written bare. The
					// writer uses the platform charset, which on Android is UTF-8, matching the
					// mark above.
					CSVWriter writer = new CSVWriter(new OutputStreamWriter(stream), ',', '\0', CSVWriter.DEFAULT_ESCAPE_CHARACTER, CSVWriter.DEFAULT_LINE_END);
					
					for (int i=0;i!=transactions.size();i++)
					{
						Transaction record = transactions.get(i);
						
						// The description is the type name plus " - " and the transaction name.
						// For example, "Food" and "Lunch" give "Food - Lunch". An unknown type
						// with "Lunch" gives " - Lunch", which the trim makes "- Lunch".
						String description = "";
						int typeId = (int) record.typeId;
						
						if (typeTable.containsKey(typeId))
						{
							description = typeTable.get(typeId);
						}
						
						if (!record.name.equals(""))
						{
							description = description + " - " + record.name;
						}
						
						String trimmedDescription = description.trim();
						
						int accountId = (int) record.accountId;
						String accountName;
						
						if (accountTable.containsKey(accountId))
						{
							accountName = accountTable.get(accountId).name;
						}
						else
						{
							accountName = "";
						}
						
						// This column holds the currency's name, found through the account. It
						// stays empty when the account or its currency is missing.
						String currencyCode = "";
						
						if (accountTable.containsKey(accountId))
						{
							int currencyId = (int) accountTable.get(accountId).currencyId;
							
							if (currencyTable.containsKey(currencyId))
							{
								currencyCode = currencyTable.get(currencyId);
							}
						}
						
						// Amounts are held as whole hundredths. A stored 12345 becomes 123.45,
						// with a "-" put in front for expenses. The point is always a dot, since
						// a decimal comma would split the column.
						String amountStr = String.format(Locale.US, "%.2f", record.amount / 100.0);
						
						// Type id 0 is written as an expense with a leading "-". Every other value
						// is written as income without a sign.
						if (record.transactionTypeId == 0L)
						{
							String typeName = activity.activityContext.getString(R.string.expense);
							writer.writeNext(new String[]{String.valueOf(record.recordDate), accountName,
									typeName, trimmedDescription, currencyCode, "-" + amountStr});
						}
						else
						{
							String typeName = activity.activityContext.getString(R.string.income);
							writer.writeNext(new String[]{String.valueOf(record.recordDate), accountName,
									typeName, trimmedDescription, currencyCode, amountStr});
						}
					}
					
					// Closing the CSV writer also closes the wrapped stream, which flushes the
					// buffered rows to the file.
					writer.close();
					
					Toast.makeText(activity.activityContext,
							activity.activityContext.getString(R.string.transaction_exported_csv_to) + " " + filePath,
							Toast.LENGTH_LONG).show();
					// The return is reached only after a successful write. An IOException closes
					// the file, removes what was written and shows the error instead.
					return;
				}catch(IOException e)
				{
					e.printStackTrace();
					try
					{
						if (stream != null)
						{
							stream.close();
						}
					}
					catch (IOException closeError)
					{
						closeError.printStackTrace();
					}
					// The partial file is removed, so a failed export leaves no half-written CSV
					// behind.
					file.delete();
					Toast.makeText(activity.activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			// Shown when the data folder cannot be prepared, for example when external storage is
			// not ready.
			Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.sdcard_not_ready), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * API level 18 and below get a long toast; newer levels get a short one.
	 */
	final void showLoadingToast()
	{
		if (Build.VERSION.SDK_INT<=18)
		{
			Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
		}

	}
	

	/**
	 * Replaces the whole pager fragment, while refreshMonthFragment only refreshes the existing
	 * one.
	 */
	public final void refreshMonthView() {

		replaceMonthFragment();

	}

	/**
	 * Changes which account is selected and refreshes the drawer list.
	 */
	protected final void selectMainAccount(int accountId) 
	{
		if (dbHelper==null)
		{
			dbHelper = new MoneyDatabase(activityContext);
		}

		if (accountList!=null)
		{
			// The old selection is cleared before the new account is marked, then the drawer lists
			// are re-read so the highlight moves.
			dbHelper.clearAccountSelection();
			dbHelper.setAccountSelected(accountId);
			
			if (accountAdapter!=null)
			{
				if (dbHelper==null)
				{
					dbHelper = new MoneyDatabase(activityContext);
				}

				currencyList = dbHelper.getAllCurrencies();		
				accountList = dbHelper.getAllAccounts();
				accountAdapter.notifyDataSetChanged();
			}
		}

	}
	
	
	/**
	 * Does nothing before the pager fragment exists. Errors from the refresh are logged, not
	 * thrown.
	 */
	public final void refreshMonthFragment()
	{
		try
		{
			if (this.monthFragment!=null)
			{
				this.monthFragment.refreshPager();
			}
	
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * Uses request code 5, so on return it shares the first-run branch of onActivityResult.
	 */
	protected final void editAccount(int accountId) {
		try
		{
			Intent i = new Intent();
			i.setClass(activityContext, AddAccountActivity.class);
			i.putExtra("id", accountId);
			startActivityForResult(i, 5);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The account-editor result (code 5) starts this task; the other results start runReloadTask.
	 */
	public final void runSyncTask()
	{
		new DataLoadTask(this).execute();
	}
	
	public final void runReloadTask()
	{
		new DelayedLoadTask(this).execute();
	}
	
	/**
	 * Any exception, including a missing view, is logged rather than passed to the caller.
	 */
	public final void hideLoading()
	{
		try
		{
			if (loadingText!=null)
			{
				loadingText = (TextView)findViewById(R.id.tvLoading);
			}
			
			loadingText.setVisibility(View.GONE);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		
	}
	
	/**
	 * Each request code picks its own refresh set. Code 4, used for the type list, has no case, so
	 * returning from that screen refreshes nothing here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)  
	{
		super.onActivityResult(requestCode, resultCode, data);


		switch(requestCode)
		{
			case 0:
				//from AccountListActivity
				if (resultCode == RESULT_OK) 
				{
					runReloadTask();
					updateBalanceDisplay();
					reloadAccounts();
					
					showDetailIfExpanded();					
				}

				break;
				
			case 1:
				//from CurrencyListActivity
				if (resultCode == RESULT_OK) 
				{
					updateBalanceDisplay();
					reloadAccounts();
				}

				break;
			
			case 2:
				//from AddTransactionActivity
	            if (resultCode == RESULT_OK) 
	            {
	            	Toast.makeText(activityContext, activityContext.getString(R.string.transaction_added), Toast.LENGTH_SHORT).show();
	            	
	            	runReloadTask();
	            	updateBalanceDisplay();	
	            	
					reloadAccounts();
	            }

				break;
				
			// Same refresh as code 2, without the toast.
			case 3:
	            if (resultCode == RESULT_OK) 
	            {
					runReloadTask();
					updateBalanceDisplay();	
					
					reloadAccounts();
	            }
	            
	            break;
				
			case 5:
				//from AddAccountActivity
	            if (resultCode == RESULT_OK) 
	            {
					runSyncTask();					
					updateBalanceDisplay();
					reloadAccounts();
					
					showDetailIfExpanded();	
	            }
	            else if (resultCode == 9998) 
	            {
					updateBalanceDisplay();
					reloadAccounts();
					
					showDetailIfExpanded();						
	            }

				break;
				
			case 6:
				//from DriveRESTBackupActivity
	            if (resultCode == RESULT_OK) 
	            {
	            	CommonUtils.recreateActivity(this);
	            }

				break;	

			// Ignores resultCode and reads the static flags that resetFlags cleared before launch.
			// They reflect only the changes made during that visit.
			case 7:
				//from AppPreferenceActivity
	            if (AppPreferenceActivity.holidaySetChanged)
	            {
	            	if (AppPrefs.isChineseLocale)
	            	{
	    				// For the Chinese locale, the year filter is reset, the current year is
	    				// reloaded and cached day info is dropped before the splash load starts.
	    				LunarCalendar.yearFilter = 0;
	    				LunarCalendar.setYear(Calendar.getInstance().get(Calendar.YEAR));

	    				if (MonthFragment.dayInfoCache!=null)
	    				{
	    					MonthFragment.dayInfoCache.clear();
	    				}
	            	}
	            	
	            	try
	            	{
						new LoadSplashTask(this).execute();
	            	 
	            	}catch (Exception e) 
					{
						e.printStackTrace();
					}         	
	            }
	            else
	            {

		            if (AppPreferenceActivity.colorSchemeChanged)
		            {
		            	showLoadingToast();
						runReloadTask();
		            }
	            }

				break;	

			case 8:
				//from TransactionListActivity
	            if (resultCode == RESULT_OK) 
	            {
	            	runReloadTask();
	            	updateBalanceDisplay();
	            	
					reloadAccounts();
					
					Toast.makeText(activityContext, activityContext.getString(R.string.refreshing), Toast.LENGTH_SHORT).show();	            	
	            }

				break;	
		}
	}

	/**
	 * Back first closes an open drawer, then collapses an expanded panel, and only then leaves the
	 * activity.
	 */
	@Override
	public void onBackPressed() 
	{
		try 
		{
			if (drawerLayout!=null && drawerLayout.isDrawerOpen(Gravity.LEFT)) 
			{
				drawerLayout.closeDrawers();
				return;
			}
			
	        else if (slidingPanel!=null && slidingPanel.isPanelExpanded()) 
	        {
	        	slidingPanel.collapsePanel();
	            return;
	        }			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

        super.onBackPressed();
	}
	
	
	/**
	 * Re-applies orientation-dependent layout: pager pages, the store item's placement, panel
	 * height and the balance title.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		try 
		{
			if (monthFragment!=null && monthFragment.pagerAdapter!=null) 
			{
				monthFragment.pagerAdapter.notifyDataSetChanged();
			}
			
			if (activityContext!=null)
			{
				try
				{
					if (storeItem!=null)
					{
						if (CommonUtils.isPortrait(activityContext))
						{
							storeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
						}
						else
						{
							storeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
						}
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
			applyPanelHeight();
			updateBalanceDisplay();
			
			int steps = 3;
			
			// Schedules PendingUpdateRunnable three times, at 700, 1400 and 2100 ms, so late
			// layout passes after rotation are also covered.
			for (int i=1;i!=steps+1;i++)
			{
				int milliseconds = i*700;
				
				CommonUtils.runInBackground(this, milliseconds, new PendingUpdateRunnable(this));				
			}
		    
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	    // The superclass call comes last, after the layout updates.
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		SupportedFileTable.initSupportedFiles();
				
		CommonUtils.applyThemeBackground(activityContext, this);
		CommonUtils.disablePermanentMenuKey(activityContext);
		
		LunarCalendar.init(this);
		
		MoneyDatabase db = new MoneyDatabase(activityContext);
        int accountCount = db.getAccountCount();
        int currencyCount = db.getCurrencyCount();
        int transactionCount = db.getTransactionCount();
        
        // Default data is seeded only when all three counts are zero. A database with one currency
        // and no accounts is left as is.
        if (accountCount==0 && currencyCount==0 && transactionCount==0)
        {
        	db.populateDefaultData();
        }
        
        App app = (App)getApplicationContext();
        
        // Registers this activity as the current one in the application object.
        app.setCurrentActivity(this);
	
		getSupportActionBar().setElevation(0);			
		
		drawerLayout =  (DrawerLayout)findViewById(R.id.drawerLayout);
		drawerList = (ListView) findViewById(R.id.lvDrawer);
		
		if (dbHelper==null)
		{
			dbHelper = new MoneyDatabase(activityContext);
		}
		
	    currencyList = dbHelper.getAllCurrencies();
		accountList = dbHelper.getAllAccounts();

		drawerList = (ListView) findViewById(R.id.lvDrawer);
		
		accountAdapter = new AccountListAdapter(this, activityContext, R.layout.account_drawer_list_row);
		
		drawerList.setAdapter(accountAdapter);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);

		// Syncs the toggle's icon with the drawer's current open or closed state.
		drawerToggle.syncState();
		
		loadingText = (TextView)findViewById(R.id.tvLoading);
		
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingUpLayout);
	
		// PostHRunnable runs 100 ms later, after the layout has had a chance to be laid out.
		CommonUtils.runInBackground(this, 100, new PostHRunnable(this));
		
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingUpLayout);
		dragBar = (LinearLayout)findViewById(R.id.dragBarLayout);
		
		findViewById(R.id.dragView);
		
		balanceText = (TextView)findViewById(R.id.tvBalance);
		
		findViewById(R.id.tvBalanceDesc);
		
		this.addButton = (ImageButton)findViewById(R.id.btnAdd);
		this.addButton.setOnClickListener(new RefreshButtonClickListener(this));

		
		slidingPanel.setPanelSlideListener(new PanelStateListener(this));
		slidingPanel.setDragView(dragBar);
		
		// Needs balanceText and the action bar to be assigned above; calling it earlier would hit
		// a null view.
		updateBalanceDisplay();	

		applyPanelHeight();
		
		final Context context = activityContext;
		
		// The first-launch flag is cleared before the account editor opens, so the prompt appears
		// only once.
		if (AppPrefs.firstLaunch)
		{
			AppPrefs.getInstance(activityContext).markFirstLaunchDone(false);

			Toast.makeText(activityContext, activityContext.getString(R.string.please_config_account_info), Toast.LENGTH_LONG).show();
			
			openAddAccount(1);
		}
		
		if (AppPrefs.helpRequired)
		{
			if (context!=null)
			{
				String title;
				String sOk;
				
				title = context.getString(R.string.help);
				
				sOk =  context.getString(R.string.ok);
				
				final ResetDialogListener clickListener = new ResetDialogListener(this);
				
				LayoutInflater inflater = getLayoutInflater();
				int layoutId = R.layout.layout_help;
				View view = inflater.inflate(layoutId, null);
				
				// Small screens get the help dialog, with this activity passed to its dismiss
				// listener. Large screens skip the dialog and run the startup flags at once.
				// Either way the help flag is cleared.
				if (!CommonUtils.isLargeScreen(context))
				{
					CommonUtils.createViewDialog(context, title, sOk, clickListener, view)
							.setOnDismissListener(new MainDismissListener(this));
				}
				else
				{
					handleStartupFlags(context);
				}
				
				AppPrefs.getInstance(activityContext).markHelpShown(false);
			}
		}
		else
		{
			handleStartupFlags(context);
		}
	}

	/**
	 * The add item is always in the action bar. The store item goes to the overflow in portrait
	 * and stays in the bar in landscape; onConfigurationChanged uses if-room placement when
	 * rotating.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		addTransactionItem = menu.findItem(R.id.action_add_transaction);
		storeItem = menu.findItem(R.id.action_store);
			
		if (CommonUtils.isPortrait(activityContext))
		{
			addTransactionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			storeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		else
		{
			addTransactionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			storeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The drawer toggle handles the home button first, so it never reaches the switch below.
		if (drawerToggle.onOptionsItemSelected(item)) 
		{
			return true;
		}
		// Handle your other action bar items...
		int id = item.getItemId();
		
		switch(id)
		{
			case R.id.action_add_transaction:
				openAddTransaction();

				return true;
				
			case R.id.action_store:
			{
				Intent i = new Intent();
				i.setClass(this, UpgradeActivity.class);				
				startActivity(i);

				return true;
			}
				
			case R.id.action_settings:
				
				if (activityContext!=null)
				{
					// The flags are reset before launch, so case 7 of onActivityResult sees only
					// the changes made during this visit.
					AppPreferenceActivity.resetFlags();
					
					Intent j = new Intent();
					j.setClass(activityContext, AppPreferenceActivity.class);				
					startActivityForResult(j, 7);
				}

				scheduleDelayedRefresh();

				return true;
				
			case R.id.action_cheque_number:
			{
				Intent k = new Intent();
				k.setClass(this, ChequeNumberActivity.class);				
				startActivity(k);

				return true;
			}
				
			case R.id.action_backup:				
				if (activityContext!=null)
				{
					Intent l = new Intent();
					l.setClass(activityContext, DriveRESTBackupActivity.class);				
					startActivityForResult(l, 6);
				}
				
				return true;				
				
			case R.id.action_export:
			{
				String title;
				String msg;
				String sOk;
				String sCancel;
	
				title = activityContext.getString(R.string.export_csv);
				
				msg = activityContext.getString(R.string.export_csv_confirm);
			
				sOk =  activityContext.getString(R.string.ok);
				sCancel =  activityContext.getString(R.string.cancel);
					
				final ConfirmDialogListener dialogOkListener = new ConfirmDialogListener(this);
				final EmptyDialogListener dialogCancelListener = new EmptyDialogListener(this);       	
				
				CommonUtils.showConfirmDialog(activityContext, title, msg, sOk, 
						sCancel, dialogOkListener, dialogCancelListener);
			
				return true;	
			}
				
			case R.id.action_transaction:
			{
				Intent m = new Intent();
				m.setClass(activityContext, TransactionListActivity.class);			            
				startActivityForResult(m, 8);
				
				scheduleDelayedRefresh();
				return true;
			}
				
			case R.id.action_account:
			{
				Intent m = new Intent();
				m.setClass(activityContext, AccountListActivity.class);			            
				startActivityForResult(m, 0);

				scheduleDelayedRefresh();
				return true;
			}
				
				
			case R.id.action_currency:
			{
				Intent m = new Intent();
				m.setClass(activityContext, CurrencyListActivity.class);			            
				startActivityForResult(m, 1);					
				
				scheduleDelayedRefresh();
				return true;
			}
				
			case R.id.action_type:
			{
				Intent m = new Intent();
				m.setClass(activityContext, TypeListActivity.class);			            
				startActivityForResult(m, 4);

				scheduleDelayedRefresh();
				return true;
			}
				
			case R.id.action_theme:
			{
				final String[] names = activityContext.getResources().getStringArray(R.array.themeBgNameArray);
				String sTheme = activityContext.getString(R.string.action_theme);
				String sOk =  activityContext.getString(R.string.ok);
				String sCancel =  activityContext.getString(R.string.cancel);
				
				final ReloadConfirmDialogListener dialogOkListener = new ReloadConfirmDialogListener(this);
				final DismissDialogListener dialogCancelListener = new DismissDialogListener(this);
		
				AppPrefs prefs = AppPrefs.getInstance(activityContext);
				int themeIndex = prefs.getThemeIndex();
				
				// A stored index of -1 means no theme chosen, and entry 13 of the name array is
				// preselected instead.
				if (themeIndex==-1)
				{
					themeIndex = 13;
				}

				CommonUtils.showSingleChoiceDialog(activityContext, sTheme, sOk, sCancel, 
									dialogOkListener, dialogCancelListener, names, themeIndex);
				
				return true;
			}
				
			case R.id.action_about:
			{
				Intent n = new Intent();
				n.setClass(activityContext, AboutActivity.class);				
				startActivity(n);
				
				return true;
			}
				
			case R.id.action_youtube:
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.youtube.com/watch?v=riLMquuO-E4"));
				startActivity(intent);
				
				return true;
			}
				
			case R.id.action_exit:
				
				try {
					// Ends the whole process, not just this activity; both exceptions and errors
					// are logged.
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				catch (Error er) {
					er.printStackTrace();
				}
				
				
	            return true;	
	            
			default:
		        
		        return super.onOptionsItemSelected(item);	        
		}
	}

	@Override
	protected void onPause() 
	{
        super.onPause();
        
        postDelayedRunnable();
	}

	/**
	 * The cheque-number item is shown only for the Chinese locale with a holiday index from 1 to
	 * 6; otherwise it is hidden.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		MenuItem menuItem = menu.findItem(R.id.action_cheque_number);
		
		if (menuItem!=null)
		{
			try 
			{
				if (AppPrefs.isChineseLocale && AppPrefs.publicHolidayIndex > 0 && AppPrefs.publicHolidayIndex <=6)
				{
					menuItem.setVisible(true);
				}
				else
				{
					menuItem.setVisible(false);
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * With a lock pattern enabled, a stored code and a locked state, the lock screen is started on
	 * every resume.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		if (AppPrefs.useLockPattern)
		{
			String lockKey = AppLockManager.getInstance(this).getLockCode();
			
			if (lockKey!=null && !AppLockManager.unlocked)
			{
				LockActivity.start(this);
			}
		}
	}

	

}
