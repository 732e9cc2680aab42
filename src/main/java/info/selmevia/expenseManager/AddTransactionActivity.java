/*
 * Adds a new expense or income record, or edits an existing one, and shows how it affects the
 * selected account's day and month budgets. onCreate reads the launch extras, wires the views to
 * listener objects, and fills the form from the database when an id is passed. Otherwise it sends
 * the user straight to the type selector. The type selector and the calculator return through
 * onActivityResult, and each return refreshes colors and budget labels. The save menu item
 * validates the form, then inserts or updates a Transaction through MoneyDatabase and finishes
 * with RESULT_OK.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lock.AppLockManager;

import info.selmevia.expenseManagercn.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddTransactionActivity extends ActionBarActivity
{
    Context                 context = this;
    MoneyDatabase            dbHelper;

    /**
     * -999 marks a new, unsaved record; any other value is the database id being edited, and it is
     * also excluded when summing existing spending.
     */
    private int                transactionId      = -999;
    /**
     * Loaded in edit mode or created on insert; the save branch mutates this same object before
     * calling updateTransaction.
     */
    Transaction                editingTransaction = null;

    List<Account>              accounts;
    private List<Currency>    currencies;

    /**
     * Holds both date and time for the record; the picker listeners, the labels and the budget
     * range queries all read it, and save formats it into the stored dateTime.
     */
    Calendar                 selectedDate      = Calendar.getInstance();
    /**
     * -1 means no category chosen yet, which blocks saving.
     */
    private int                typeId              = -1;
    private int                transactionType  = 0;                // 0:expense, 1: income

    /**
     * Filled from the launch intent, where month is 1-based; the date is applied only when all
     * three are nonzero.
     */
    private int             year = 0;
    private int             month = 0;
    private int             day = 0;

    /**
     * Whole currency units, not cents; zero hides the matching budget row.
     */
    long                    dayBudget       = 0;
    long                    monthBudget     = 0;

    private EditText        nameEdit;
    private TextView        dateText, timeText;
    TextView                amountText;
    private Spinner         accountSpinner;
    private TextView        typeText;
    private ImageView       typeIcon;
    private TextView        dayBalanceText, monthBalanceText;
    private LinearLayout    budgetLayout, dayBalanceLayout, monthBalanceLayout;
    private ImageView       dayBudgetIcon, monthBudgetIcon;
    private ScrollView      scrollView;

    /**
     * Maps a spinner position to the account id, or returns 0 when the account list was never
     * loaded; a position outside the list is not checked.
     */
    private int getAccountIdAt(int position) {
        int accountId = 0;
        if(accounts != null)
            accountId = accounts.get(position).id;

        return accountId;
    }

    /**
     * Expense amounts use the negative color and income amounts the positive one; the null guard
     * lets this run before the views are bound.
     */
    private void updateAmountColors() {
        if (this.amountText != null && this.symbolText != null) {
            if (this.transactionType == 0) {
                this.amountText.setTextColor(ThemeColors.getAccountNegativeColor());
                this.amountText.setHintTextColor(ThemeColors.getAccountNegativeColor());
                this.symbolText.setTextColor(ThemeColors.getAccountNegativeColor());
            } else {
                this.amountText.setTextColor(ThemeColors.getAccountPositiveColor());
                this.amountText.setHintTextColor(ThemeColors.getAccountPositiveColor());
                this.symbolText.setTextColor(ThemeColors.getAccountPositiveColor());
            }
        }
    }

    final void updateDateLabel()
    {
        // Abbreviated date only; the time of day goes to the separate time label.
        String dateLabel = DateUtils.formatDateTime(context, selectedDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);

        dateText.setText(dateLabel);
    }

    final void updateTimeLabel()
    {
        String timeLabel = DateUtils.formatDateTime(context, selectedDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);

        timeText.setText(timeLabel);
    }

    final void openTypeSelector() {
        Intent typeActivity = new Intent();
        typeActivity.setClass(context, SelectTypeActivity.class);
        // Request code 1 is matched in onActivityResult to read the chosen category.
        startActivityForResult(typeActivity, 1);
    }

    private void shakeAmountField() {
        Animation shake= AnimationUtils.loadAnimation(context, R.anim.shake);
        amountText.startAnimation(shake);
    }

    /**
     * Parses the displayed text with CommonUtils and converts it to integer cents, the unit stored
     * in Transaction.amount.
     */
    private long getAmountValue() {
        String amountString = amountText.getText().toString();
        String str = String.valueOf(CommonUtils.parseMoney(amountString, ""));

        return CommonUtils.moneyToCents(str);
    }

    // Opens the calculator with the current amount; the result comes back with request code 0
    static void openCalculator(AddTransactionActivity activity) {
        Intent calculatorActivity = new Intent();
        calculatorActivity.putExtra("value", activity.amountText.getText().toString());
        calculatorActivity.putExtra("symbol", activity.symbolText.getText().toString());
        calculatorActivity.setClass(activity.context, CalculatorActivity.class);
        activity.startActivityForResult(calculatorActivity, 0);
    }

    /**
     * Budget feedback applies only to expenses, so income hides the whole block and returns early.
     */
    final void updateBudgetLabels() {
        if(this.transactionType != 0){
            budgetLayout.setVisibility(View.GONE);
            return;
        }

        if(dbHelper == null){
            dbHelper = new MoneyDatabase(context);
        }

        String _currencyCode = "";

        // A currency formatter with an empty symbol and at most two fraction digits, so
        // over-budget amounts print as plain numbers without a currency sign.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormat df = (DecimalFormat) formatter;
        DecimalFormatSymbols symbol = df.getDecimalFormatSymbols();
        symbol.setCurrencySymbol(_currencyCode);
        df.setDecimalFormatSymbols(symbol);
        df.setMaximumFractionDigits(2);

        // Both the day and month sums are limited to the account currently selected in the
        // spinner.
        String filter = " accountIdfk = " + getAccountIdAt(accountSpinner.getSelectedItemPosition());

        // Passing selectedDate as both bounds asks for that single day's records; any cross-day
        // behaviour depends on getTransactionsInRange.
        List<Transaction> txns = dbHelper.getTransactionsInRange(selectedDate, selectedDate, filter);
        long dayExpense = 0;
        for(int i = 0; i != txns.size(); i++) {
            Transaction t = txns.get(i);
            // Skipping the record being edited avoids counting its old amount alongside the new
            // one from the amount field.
            if( t.id != this.transactionId
                && t.transactionTypeId == 0
                ){
                dayExpense += t.amount;
            }
        }

        // Sums are in cents and divided by 100 to compare with budgets in whole units. For
        // example, 1500 cents spent plus 5.00 typed gives dayExpensePlus 20.0.
        double monthExpense = getMonthSpending() / 100.0;
        double amountValue = getAmountValue() / 100.0;
        double dayExpensePlus = dayExpense / 100.0 + amountValue;
        double monthExpensePlus = monthExpense + amountValue;
        if(dayBudget == 0){
            dayBalanceLayout.setVisibility(View.GONE);
            dayBudgetIcon.setVisibility(View.INVISIBLE);
        }else{
            // Within budget, show the percentage used. With dayExpensePlus 20 and dayBudget 50,
            // that is 20/50*100, or "40.00%".
            if(dayExpensePlus <= dayBudget){
                dayBalanceText.setTextColor(Color.GRAY);
                dayBalanceText.setTypeface(null, Typeface.NORMAL);
                dayBalanceText.setText(context.getString(R.string.day_budget) + ": " + String.format("%.2f", dayExpensePlus / dayBudget * 100) + "%");
            }else{
                dayBalanceText.setTextColor(Color.RED);
                dayBalanceText.setTypeface(null, Typeface.BOLD);
                dayBalanceText.setText(context.getString(R.string.day_over_budget) + ": " + formatter.format(dayExpensePlus - dayBudget));
            }
            dayBalanceLayout.setVisibility(View.VISIBLE);
            dayBudgetIcon.setVisibility(View.VISIBLE);
        }

        if(monthBudget == 0){
            monthBalanceLayout.setVisibility(View.GONE);
            monthBudgetIcon.setVisibility(View.GONE);
        }else{
            if(monthExpensePlus <= monthBudget){
                monthBalanceText.setTextColor(Color.GRAY);
                monthBalanceText.setTypeface(null, Typeface.NORMAL);
                monthBalanceText.setText(context.getString(R.string.month_budget) + ": " + String.format("%.2f", monthExpensePlus / monthBudget * 100) + "%");
            }else{
                monthBalanceText.setTextColor(Color.RED);
                monthBalanceText.setTypeface(null, Typeface.BOLD);
                monthBalanceText.setText(context.getString(R.string.month_over_budget) + ": " + formatter.format(monthExpensePlus - monthBudget));
            }
            monthBalanceLayout.setVisibility(View.VISIBLE);
            // When the day icon is already shown, the month icon becomes INVISIBLE rather than
            // GONE, so only one icon appears but the row keeps its alignment.
            if(dayBudgetIcon.getVisibility() == View.VISIBLE){
                monthBudgetIcon.setVisibility(View.INVISIBLE);
            }else{
                monthBudgetIcon.setVisibility(View.VISIBLE);
            }
        }

        // With nothing spent, including the typed amount, the label shows the full budget instead
        // of a 0.00% figure; this overrides the text set above.
        if(dayExpensePlus == 0){
            dayBalanceText.setText(context.getString(R.string.day_budget) + ": " + formatter.format(dayBudget));
        }

        if(monthExpensePlus == 0){
            monthBalanceText.setText(context.getString(R.string.month_budget) + ": " + formatter.format(monthBudget));
        }

        budgetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the cents spent in the selected month on the selected account, excluding this
     * record, as a double. It depends on dbHelper already being created, which updateBudgetLabels
     * guarantees.
     */
    private double getMonthSpending(){
        String filter = " accountIdfk = " + getAccountIdAt(accountSpinner.getSelectedItemPosition());

        Calendar monthCalFrom = Calendar.getInstance();
        monthCalFrom.setTime(selectedDate.getTime());
        // The start is day 1 at 00:00:00.000 of selectedDate's month.
        monthCalFrom.set(Calendar.DAY_OF_MONTH, 1);
        monthCalFrom.set(Calendar.HOUR_OF_DAY, 0);
        monthCalFrom.set(Calendar.MINUTE, 0);
        monthCalFrom.set(Calendar.SECOND, 0);
        monthCalFrom.set(Calendar.MILLISECOND, 0);
        // getActualMaximum gives the real month length, such as 28, 30 or 31, so the end bound
        // lands on the last day.
        int numDaysInMonth = monthCalFrom.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar monthCalEnd = Calendar.getInstance();
        monthCalEnd.setTime(monthCalFrom.getTime());
        monthCalEnd.set(Calendar.DAY_OF_MONTH, numDaysInMonth);
        // The end copies the start, so its milliseconds stay 0 and the range ends at 23:59:59.000
        // of the last day.
        monthCalEnd.set(Calendar.HOUR_OF_DAY, 23);
        monthCalEnd.set(Calendar.MINUTE, 59);
        monthCalEnd.set(Calendar.SECOND, 59);

        List<Transaction> txns = dbHelper.getTransactionsInRange(monthCalFrom, monthCalEnd, filter);
        long monthExpense = 0;
        for(int i = 0; i != txns.size(); i++) {
            Transaction t = txns.get(i);
            if( t.id != this.transactionId
                && t.transactionTypeId == 0
                ){
                monthExpense += t.amount;
            }
        }

        return monthExpense;
    }

    /**
     * Returns "name symbol" of the first currency whose id equals the argument, or an empty string
     * when none matches or currencies is not loaded.
     */
    public final String getCurrencyLabel(long currencyId){
        String currencySymbol = "";

        if(currencies != null){
            for(int i = 0; i != currencies.size(); i++){
                Currency currency = currencies.get(i);
                if(currencyId == currency.id){
                    currencySymbol = currency.name + " " + currency.symbol;
                    return currencySymbol;
                }
            }
        }

        return currencySymbol;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the calculator; its "amount" string replaces the field text as is, and the
        // budget labels are recomputed with it.
        if (requestCode == 0 && resultCode == RESULT_OK){
            if(data != null) {
                String amount = data.getStringExtra("amount");

                amountText.setText(amount);
                updateBudgetLabels();
            }
        }else if (requestCode == 1 && resultCode == RESULT_OK){
            if(data != null)
            {
                // -999 is the default for a missing "typeIdfk" extra, and in that case the whole
                // result is ignored.
                int newTypeId = data.getIntExtra("typeIdfk", -999);
                int newTransactionType = data.getIntExtra("transactionTypeIdfk", -999);
                String newType = data.getStringExtra("name");
                String color = data.getStringExtra("color");
                int icon = data.getIntExtra("icon", 0);

                if(newTypeId != -999){
                    typeId = newTypeId;
                    transactionType = newTransactionType;

                    typeText.setText(newType);
                    int drawableId = CommonUtils.getDrawableId(context, icon);
                    // The returned color string goes through Color.parseColor and tints the
                    // category icon.
                    int iconColor = Color.parseColor(color);
                    typeIcon.setImageResource(drawableId);
                    typeIcon.setColorFilter(iconColor);

                    updateAmountColors();
                    // A change of type can switch between expense and income, which changes both
                    // the amount color and whether the budget block shows.
                    updateBudgetLabels();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Keeps the bottom of the form in view after rotation or other configuration changes.
        CommonUtils.scrollToEndDelayed(scrollView);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonUtils.applyThemeBackground(context, this);
        // Set up front so leaving by back or home reports RESULT_CANCELED; only a successful save
        // replaces it.
        setResult(RESULT_CANCELED);

        if(getIntent() != null)
        {
            transactionId = getIntent().getIntExtra("id", -999);

            year = getIntent().getIntExtra("year", year);
            month = getIntent().getIntExtra("month", month);
            day = getIntent().getIntExtra("day", day);
            if(year != 0 && month != 0 && day != 0) {
                selectedDate.set(Calendar.YEAR, year);
                // Calendar months are 0-based, so the intent's 1-based month is shifted down by
                // one.
                selectedDate.set(Calendar.MONTH, month - 1);
                selectedDate.set(Calendar.DAY_OF_MONTH, day);
            }
        }

        setContentView(R.layout.activity_transaction);

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        nameEdit = (EditText) this.findViewById(R.id.txtName);
        dateText = (TextView) this.findViewById(R.id.tvDate);
        timeText = (TextView) this.findViewById(R.id.tvTime);
        amountText = (TextView) this.findViewById(R.id.txtAmount);
        symbolText = (TextView) this.findViewById(R.id.tvSymbol);
        typeText = (TextView) this.findViewById(R.id.tvType);
        typeIcon = (ImageView) this.findViewById(R.id.ivType);
        // The question-mark icon stands for "no category yet" until a type is chosen or loaded.
        typeIcon.setImageResource(R.drawable.question);
        dayBalanceText = (TextView) this.findViewById(R.id.tvDayBalance);
        monthBalanceText = (TextView) this.findViewById(R.id.tvMonthBalance);
        budgetLayout = (LinearLayout) findViewById(R.id.budgetLayout);
        dayBalanceLayout = (LinearLayout) findViewById(R.id.dayBalanceLayout);
        monthBalanceLayout = (LinearLayout) findViewById(R.id.monthBalanceLayout);
        dayBudgetIcon = (ImageView) this.findViewById(R.id.ivBudget1);
        monthBudgetIcon = (ImageView) this.findViewById(R.id.ivBudget2);

        // Runs once the symbol and amount views are bound, so the initial expense color applies to
        // both.
        updateAmountColors();

        nameEdit.setCursorVisible(false);

        // Amount
        amountText.setOnClickListener(new TransactionSaveClickListener(this));

        // Type text
        typeText.setOnClickListener(new TransactionActionClickListener(this));

        // Transaction date picker
        TransactionDateSetListener dateSetListener = new TransactionDateSetListener(this);
        // The picker listeners receive this activity and work on its shared fields, such as
        // selectedDate and the labels.
        TransactionTimeSetListener timeSetListener = new TransactionTimeSetListener(this);
        dateText = (TextView) this.findViewById(R.id.tvDate);
        dateText.setOnClickListener(new DatePickerClickListener(this, dateSetListener));

        // Transaction Time picker
        timeText = (TextView) this.findViewById(R.id.tvTime);
        timeText.setOnClickListener(new TimePickerClickListener(this, timeSetListener));

        if(dbHelper == null){
            dbHelper = new MoneyDatabase(context);
        }

        // Both lists are loaded before the spinner adapter is built; getAccountIdAt and
        // getCurrencyLabel depend on them.
        accounts = dbHelper.getAllAccounts();
        currencies = dbHelper.getAllCurrencies();

        int accountIndex = 0;
        // New records default to the database's selected account; if it is missing or not in the
        // list, position 0 is used.
        Account account =  dbHelper.getSelectedAccount();
        if(account != null){
            for(int i=0; i!=accounts.size(); i++){
                if(accounts.get(i).id == account.id){
                    accountIndex = i;
                    break;
                }
            }
        }

        // Get the reference of the account spinner
        accountSpinner = (Spinner) this.findViewById(R.id.spinnerAccount);

        // Create custom adapter object
        AccountSpinnerAdapter accountSpinnerAdapter = new AccountSpinnerAdapter(this, this, R.layout.account_spinner_row, accounts);

        // Set the adapter object to the account spinner
        accountSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(accountSpinnerAdapter);
        accountSpinner.setSelection(accountIndex);
        // The selection listener is attached after setSelection.
        accountSpinner.setOnItemSelectedListener(new TransactionAccountSelectedListener(this));

        updateDateLabel();
        updateTimeLabel();

        boolean isEditMode = (transactionId != -999);
        if (isEditMode)
        {
            // A fresh helper replaces the one created above before the record is read.
            dbHelper = new MoneyDatabase(context);

            editingTransaction = dbHelper.getTransaction(transactionId);

            nameEdit.setText(editingTransaction.name);

            // Stored cents are turned back into a two-decimal display string, so 1250 cents shows
            // as 12.50.
            BigDecimal amount = CommonUtils.centsToDecimal(editingTransaction.amount);

            String str = CommonUtils.formatMoneyTwoDecimals(amount.doubleValue(), "");
            amountText.setText(str);

            transactionType = (int)editingTransaction.transactionTypeId;
            typeId = (int)editingTransaction.typeId;

            Category category = dbHelper.getType(typeId);
            if(category != null)
            {
                int drawableId = CommonUtils.getDrawableId(context, (int)category.iconId);

                typeText.setText(category.name);
                typeIcon.setColorFilter(Color.parseColor(category.colorFilter));
                typeIcon.setImageResource(drawableId);
            }

            String dbDate = editingTransaction.recordDate;
            Date datetime = CommonUtils.parseDateTime(dbDate);

            // The stored dateTime replaces any date taken from the intent extras.
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(datetime);


            accountIndex = 0;
            // Moves the spinner to the record's account by id, falling back to position 0 if that
            // account no longer exists.
            int sourceIndex = (int)editingTransaction.accountId;
            if(accounts != null){
                for(int i = 0; i != accounts.size(); i++){
                    if(accounts.get(i).id == sourceIndex){
                        accountIndex = i;
                        break;
                    }
                }
            }
            accountSpinner.setSelection(accountIndex);

            // Budget block visibility follows the category's type, or the record's own type when
            // its category is gone; updateBudgetLabels then sets it again from transactionType.
            if((category != null ? category.transactionTypeId : transactionType) == 0){
                // expense type
                budgetLayout.setVisibility(View.VISIBLE);
            }else{
                budgetLayout.setVisibility(View.GONE);
            }

            updateDateLabel();
            updateTimeLabel();
            updateAmountColors();
        }else{
            // New records open the category picker at once, so typeId is normally set before the
            // user reaches save.
            openTypeSelector();
        }

        // Runs after the spinner and selectedDate are final, because both feed the budget queries.
        updateBudgetLabels();

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        if(!isEditMode){
            setTitle(context.getString(R.string.add_transaction));
        }else {
            setTitle(context.getString(R.string.edit_transaction));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:

                boolean saveAndClose = true;

                // Validation
                String tranAmount = amountText.getText().toString();
                String stran = tranAmount.trim();

                // Checks run in order and only the first failure is reported: category, then zero
                // or empty amount, then a negative sign.
                if (typeId == -1) {
                    saveAndClose = false;

                    Toast.makeText(AddTransactionActivity.this, context.getString(R.string.please_select_category), Toast.LENGTH_SHORT).show();
                    Animation shake= AnimationUtils.loadAnimation(this.context, R.anim.shake);
                    typeText.startAnimation(shake);
                } else if (stran.equals("") || stran.equals("0") || stran.equals("0.0") || stran.equals("0.00")) {
                    saveAndClose = false;

                    Toast.makeText(AddTransactionActivity.this, context.getString(R.string.please_enter_amount), Toast.LENGTH_SHORT).show();
                    shakeAmountField();
                } else if (stran.startsWith("-")) {
                    saveAndClose = false;

                    Toast.makeText(AddTransactionActivity.this, context.getString(R.string.negative_not_allow), Toast.LENGTH_SHORT).show();

                    shakeAmountField();
                }

                if (saveAndClose) {
                    // A new record is built with every optional column set to an empty string or
                    // 0, then inserted. The returned row id becomes transactionId.
                    if (transactionId == -999) {
                        if (dbHelper == null) {
                            dbHelper = new MoneyDatabase(this.context);
                        }

                        int sourceAccountId = getAccountIdAt(accountSpinner.getSelectedItemPosition());
                        String transactionName = nameEdit.getText().toString().trim();
                        long amount = getAmountValue();
                        long typeId2 = this.typeId;
                        long transactionType = this.transactionType;
                        String transactionDate = CommonUtils.formatDateTime(selectedDate.getTime());

                        Transaction transaction = new Transaction();
                        transaction.name = transactionName;
                        transaction.description = "";
                        transaction.memo = "";
                        transaction.amount = amount;
                        transaction.party = "";
                        transaction.typeId = typeId2;
                        transaction.transactionTypeId = transactionType;
                        transaction.accountId = sourceAccountId;
                        transaction.img = "";
                        transaction.recordDate = transactionDate;

                        transactionId = (int)dbHelper.insertTransaction(transaction);
                        transaction.id = transactionId;

                        editingTransaction = transaction;
                    }else {
                        // Edit mode overwrites all fields of the loaded object, including
                        // resetting the optional ones to empty, then writes it back.
                        if (editingTransaction != null) {
                            if (dbHelper == null) {
                                dbHelper = new MoneyDatabase(this.context);
                            }

                            int sourceAccountId = getAccountIdAt(accountSpinner.getSelectedItemPosition());
                            String transactionName = nameEdit.getText().toString().trim();
                            long amount = getAmountValue();
                            long typeId2 = this.typeId;
                            long transactionType = this.transactionType;
                            String transactionDate = CommonUtils.formatDateTime(selectedDate.getTime());

                            editingTransaction.name = transactionName;
                            editingTransaction.description = "";
                            editingTransaction.memo = "";
                            editingTransaction.amount = amount;
                            editingTransaction.party = "";
                            editingTransaction.typeId = typeId2;
                            editingTransaction.transactionTypeId = transactionType;
                            editingTransaction.accountId = sourceAccountId;
                            editingTransaction.img = "";
                            editingTransaction.recordDate = transactionDate;

                            dbHelper.updateTransaction(editingTransaction);
                        }
                        // The "updated" toast is shown whenever this edit branch runs.
                        Toast.makeText(this.context, this.context.getString(R.string.record_updated), Toast.LENGTH_SHORT).show();
                    }

                    setResult(RESULT_OK);
                    finish();
                }else {
                    // A failed validation returns early, so the activity stays open with the
                    // entered values.
                    return true;
                }
                break;
            case R.id.action_delete:
                // An unsaved record and an existing one get the same confirm dialog text but
                // different listener pairs.
                if(transactionId ==-999 ){
                    String title = this.context.getString(R.string.confirm_delete_transaction);
                    String message = this.context.getString(R.string.confirm_delete_transaction_desc);
                    String positiveBtnText = this.context.getString(R.string.ok);
                    String negativeBtnText = this.context.getString(R.string.cancel);

                    TransactionFinishListener deleteListener = new TransactionFinishListener(AddTransactionActivity.this);
                    TransactionDialogCancelListener cancelListener = new TransactionDialogCancelListener(AddTransactionActivity.this);
                    CommonUtils.showConfirmDialog(context, title, message, positiveBtnText, negativeBtnText, deleteListener, cancelListener);
                }else {
                    if (editingTransaction != null) {

                        String title = this.context.getString(R.string.confirm_delete_transaction);
                        String message = this.context.getString(R.string.confirm_delete_transaction_desc);
                        String positiveBtnText = this.context.getString(R.string.ok);
                        String negativeBtnText = this.context.getString(R.string.cancel);

                        TransactionDeleteListener deleteListener = new TransactionDeleteListener(AddTransactionActivity.this);
                        TransactionDeleteCancelListener cancelListener = new TransactionDeleteCancelListener(AddTransactionActivity.this);
                        CommonUtils.showConfirmDialog(context, title, message, positiveBtnText, negativeBtnText, deleteListener, cancelListener);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        // When the lock preference is on, a lock code exists and the app is not unlocked
        // yet, the lock screen is launched on every resume.
        if (AppPrefs.useLockPattern)
        {
            if (AppLockManager.getInstance(this).getLockCode() != null && !AppLockManager.unlocked)
                LockActivity.start(this);
        }

        updateAmountColors();

        CommonUtils.scrollToEndDelayed(scrollView);
        super.onResume();
    }

    /**
     * Bound in onCreate and read by updateAmountColors and openCalculator; it always shares the
     * amount's expense or income color.
     */
    protected TextView symbolText;
}
