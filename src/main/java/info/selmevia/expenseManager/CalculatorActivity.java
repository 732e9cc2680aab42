/*
 * A calculator screen for entering an amount, with the display in numberView using the operators
 * +, −, × and ÷. Each key gets a listener object holding this activity, and the static helpers
 * edit the display text for it. updateEqualButton decides whether the equal key shows done,
 * meaning a plain number, or stays orange for an expression or a negative start. For longer
 * decimals it evaluates the text with JsEvaluator and leaves the rest to EvaluationCallback.
 * onCreate fills the display from the "value" and "symbol" extras, initViews rebuilds the layout
 * and listeners (also on rotation), and onResume may start the lock screen.
 */
package info.selmevia.expenseManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lock.AppLockManager;
import com.evgenii.jsevaluator.JsEvaluator;

import info.selmevia.expenseManagercn.R;

public class CalculatorActivity extends ActionBarActivity{

	private Button clearButton, multiplyButton, divideButton;
	private Button sevenButton, eightButton, nineButton;
	private Button fourButton, fiveButton, sixButton;
	private Button oneButton, twoButton, threeButton;
	private Button zeroButton, doubleZeroButton;
	private Button dotButton, backButton, subtractButton;
	private Button addButton;
	Button equalButton;
	private Button taxButton;
	
	/**
	 * Both the screen width and one key's width are in dp; the key width is turned into pixels
	 * only when it is applied.
	 */
	private float buttonWidth;
	private int screenWidth;
	
	private TextView symbolView;
	
	/**
	 * The initializer runs once the activity object exists, so this is the activity; it serves as
	 * the Context for resources, dialogs and evaluation here.
	 */
	Context context = this;
	
	/**
	 * The number of digits passed to toFixed in the JavaScript built by updateEqualButton.
	 */
	int decimalPlaces = 2;
		
	TextView numberView;
	
	/**
	 * True while the equal key shows done; onConfigurationChanged reads it to restore that look
	 * after the layout is rebuilt.
	 */
	boolean doneEnabled = false;
	
	/**
	 * Maps the display operators to JavaScript ones, so "12×3−4÷2" becomes "12*3-4/2"; + needs no
	 * change.
	 */
	static String toEvaluable(final String expression){
        return expression.replace("×", "*").replace("÷", "/").replace("−", "-");
    }
 
	/**
	 * Each digit key gets its own listener that carries the digit it adds.
	 */
	private void setDigitListener(final Button button, final int digit){
        button.setOnClickListener(new DigitClickListener(this, digit));
    }
	
	/** After an evaluated result replaces the display, the tax key is refreshed for it. */
	static void onExpressionEvaluated(CalculatorActivity activity)
	{
		activity.updateTaxButton();
	}

	/**
	 * An empty or "0" display becomes "0", so no run of leading zeros appears; "12" becomes
	 * "1200".
	 */
	static void appendDoubleZero(CalculatorActivity activity)
	{
		String text = activity.getDisplayText();
		if ( text.equals("") || text.equals("0") )
		{
			activity.numberView.setText("0");
		}
		else
		{
			activity.numberView.setText(text + "00");
		}
	}
	
	/**
	 * A lone "0" is replaced, so 0 then 5 gives "5", while "12" then 5 gives "125". Any other text
	 * gets the digit appended, so "3+0" then 5 gives "3+05".
	 */
	static void appendDigit(CalculatorActivity activity, int digit)
	{
		if ( activity.getDisplayText().equals("0") )
		{
			activity.numberView.setText(String.valueOf(digit));
		}
		else
		{
			activity.numberView.setText(activity.getDisplayText() + digit);
		}
	}
	
	/**
	 * With "0" shown, a minus starts a negative number, so the display becomes "−". On an empty
	 * display × and ÷ are ignored. A trailing operator is swapped, so "5+" then × gives "5×".
	 */
	static void appendOperator(CalculatorActivity activity, String operator)
	{
		String text = activity.getDisplayText();
		if ( text.equals("0") && operator.equals("−") )
		{
			text = "";
		}
		else if ( text.equals("") && (operator.equals("×") || operator.equals("÷")) )
		{
			return;
		}
		
		// an operator at the end is replaced by the new one
		if ( text.endsWith("+") 
			|| text.endsWith("−") 
			|| text.endsWith("×") 
			|| text.endsWith("÷") )
		{
			text = text.substring(0, text.length() - 1);
		}
		activity.numberView.setText(text + operator);
	}
	
	// true if the display holds a single number without operators and at most one decimal digit
	static boolean isPlainAmount(CalculatorActivity activity)
	{
		boolean result = true;
		String text = activity.getDisplayText();
		if ( !text.contains("+") 
			&& !text.contains("−") 
			&& !text.contains("×") 
			&& !text.contains("÷") )
		{
			// Examples: "12", "12." and "12.5" count as plain, while "12.25" and "3+4" do not.
			if ( text.contains(".")
				&& !text.endsWith(".0")
				&& !text.endsWith(".1")
				&& !text.endsWith(".2")
				&& !text.endsWith(".3")
				&& !text.endsWith(".4")
				&& !text.endsWith(".5")
				&& !text.endsWith(".6")
				&& !text.endsWith(".7")
				&& !text.endsWith(".8")
				&& !text.endsWith(".9")
				&& !text.endsWith(".") )
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}
		return result;
	}
    

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        
        // The layout is rebuilt on rotation and initViews resets the display to "0", so the text
        // and the currency symbol are saved and put back; the equal button gets its done look
        // back when doneEnabled is set.
        String strAmount = this.getDisplayText();
        CharSequence strSymbol = symbolView.getText();
        
        initViews();
        
        numberView.setText(strAmount);
        symbolView.setText(strSymbol);
        if (doneEnabled) {
            equalButton.setBackgroundResource(R.drawable.cal_green_button);
            equalButton.setText(context.getString(R.string.done));
        }
    }

	/**
	 * Inflates the layout again and looks up every key, so the fields always point at the current
	 * views. It ends by resetting the display to "0", which callers must restore if they need the
	 * old text.
	 */
	private void initViews() {
		setContentView(R.layout.activity_calculator);
		numberView = (TextView) findViewById(R.id.txtNumber);
		symbolView = (TextView) findViewById(R.id.tvSymbol);
		clearButton = (Button) findViewById(R.id.btnClear);
        multiplyButton = (Button) findViewById(R.id.btnMultiple);
        divideButton = (Button) findViewById(R.id.btnDivide);

        sevenButton = (Button) findViewById(R.id.btn7);
        eightButton = (Button) findViewById(R.id.btn8);
        nineButton = (Button) findViewById(R.id.btn9);

        fourButton = (Button) findViewById(R.id.btn4);
        fiveButton = (Button) findViewById(R.id.btn5);
        sixButton = (Button) findViewById(R.id.btn6);

        oneButton = (Button) findViewById(R.id.btn1);
        twoButton = (Button) findViewById(R.id.btn2);
        threeButton = (Button) findViewById(R.id.btn3);

        zeroButton = (Button) findViewById(R.id.btn0);
        doubleZeroButton = (Button) findViewById(R.id.btn00);
        dotButton = (Button) findViewById(R.id.btnDot);

        backButton = (Button) findViewById(R.id.btnBack);
        subtractButton = (Button) findViewById(R.id.btnSubstract);
        addButton = (Button) findViewById(R.id.btnAdd);
        equalButton = (Button) findViewById(R.id.btnEqual);
        
        taxButton = (Button) findViewById(R.id.btnTax);

        setDigitListener(zeroButton, 0);
        setDigitListener(oneButton, 1);
        setDigitListener(twoButton, 2);
        setDigitListener(threeButton, 3);
        setDigitListener(fourButton, 4);
        setDigitListener(fiveButton, 5);
        setDigitListener(sixButton, 6);
        setDigitListener(sevenButton, 7);
        setDigitListener(eightButton, 8);
        setDigitListener(nineButton, 9);

        // Each non-digit key gets its own listener class holding this activity. The tax key has
        // both a click and a long-click listener.
        doubleZeroButton.setOnClickListener(new CalculatorButtonClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this));
        subtractButton.setOnClickListener(new SubtractClickListener(this));
        multiplyButton.setOnClickListener(new MultiplyClickListener(this));
        divideButton.setOnClickListener(new CalculatorInputListener(this));
        backButton.setOnClickListener(new CalculatorClearListener(this));
        equalButton.setOnClickListener(new CalculatorConfirmListener(this));
        dotButton.setOnClickListener(new DecimalPointClickListener(this));
        
        taxButton.setOnClickListener(new CalculatorEqualsClickListener(this));
        taxButton.setOnLongClickListener(new TaxLongClickListener(this));
        updateTaxButton();
        
        // Each of four columns gets a quarter of the screen width, so 360 dp gives 90 dp. That
        // width is converted to pixels as the minimum width of the equal, back, subtract and add
        // keys.
        screenWidth = CommonUtils.getScreenWidthDp(context);
		buttonWidth = screenWidth/4.0F;
		
		int buttonWidthPx = (int) CommonUtils.dpToPx(context, buttonWidth);
		
        equalButton.setMinWidth(buttonWidthPx);
        backButton.setMinWidth(buttonWidthPx);
        subtractButton.setMinWidth(buttonWidthPx);
        addButton.setMinWidth(buttonWidthPx);
        
        numberView.setText("0");
	}
	
	/**
	 * Shows a dialog for editing AppPrefs.saleTaxRate. The field starts as "0" when the rate is
	 * null, empty or a zero form such as "0.00", and as the stored rate otherwise. The OK listener
	 * receives this activity and the edit field; cancel and dismiss receive only the activity.
	 */
	final void showSalesTaxDialog() 
    {
        LayoutInflater inflater = getLayoutInflater();
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sales_tax_rate);
        
        final View v = inflater.inflate(R.layout.salestax_input_layout, null);
        builder.setView(v);
 
        final AlertDialog dialog = builder.create();
        
        final EditText rateEdit = (EditText)v.findViewById(R.id.txtName);
        
        final String taxRate = AppPrefs.saleTaxRate;
        
        if ( taxRate == null || taxRate.equals("") 
        	|| taxRate.equals("0")
        	|| taxRate.equals("0.0")
        	|| taxRate.equals("0.00")
        	|| taxRate.equals("0.") )
        {
        	rateEdit.setText("0");
        }
        else
        {
        	rateEdit.setText(taxRate);
        }
        
        // Setting Positive Button "OK"
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new SalesTaxOkListener(this,rateEdit));
 
        // Setting Negative Button "Cancel"
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), 
        	new SalesTaxCancelListener(this)
        	);
 
        dialog.setOnDismissListener(
                new SalesTaxDismissListener(this)
        	);
        
        // Back or a touch outside also closes the dialog, which then reaches the dismiss listener.
        dialog.setCancelable(true);
        
        dialog.show();
    }

	final void updateTaxButton() 
	{
		try
		{
			// An empty rate only greys the key and keeps its label as it was. A null rate throws
			// at equals; the catch prints it and the key is left untouched.
			if ( AppPrefs.saleTaxRate.equals("") )
			{
				taxButton.setTextColor(Color.LTGRAY);
			}
			else
			{
				String saleTaxRate = AppPrefs.saleTaxRate;
				
				// The forms "0", "0.0", "0.00" and "0." all count as no tax: they are shown as 0%
				// on a light grey key, while any other rate gets a white key.
				if ( saleTaxRate == null || saleTaxRate.equals("") 
					|| saleTaxRate.equals("0")
					|| saleTaxRate.equals("0.0")
					|| saleTaxRate.equals("0.00")
					|| saleTaxRate.equals("0.") )
				{
					saleTaxRate = "0";

					String actualMode = CommonUtils.formatNumber(saleTaxRate);
					
					taxButton.setText(context.getString(R.string.apply_tax) + " (" + actualMode + "%)");
					
		        	taxButton.setTextColor(Color.LTGRAY);
				}
				else
				{
					String actualMode = CommonUtils.formatNumber(saleTaxRate);
					
					taxButton.setText(context.getString(R.string.apply_tax) + " (" + actualMode + "%)");

		        	taxButton.setTextColor(Color.WHITE);
				}
			}
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets doneEnabled and the look of the equal key, and resets the action bar title. A leading
	 * minus or any operator keeps the orange key. A whole number, or one ending in a point or a
	 * single decimal digit, becomes done at once. Other decimals are evaluated asynchronously.
	 */
	final void updateEqualButton() 
	{
		getSupportActionBar().setTitle(context.getString(R.string.amount));
		
		String text = getDisplayText();
    	// A negative amount such as "−5" is never accepted as done.
    	if ( text.startsWith("−") )
    	{
    		equalButton.setBackgroundResource(R.drawable.cal_orange_button);
        	doneEnabled = false;
    		return;
    	}
		
    	if ( text.contains("+") 
			|| text.contains("−") 
			|| text.contains("×")
			|| text.contains("÷") )
		{
        	equalButton.setBackgroundResource(R.drawable.cal_orange_button);
        	doneEnabled = false;
		}
		else
		{
			if ( !text.contains(".") )
			{
				// for int value only
				equalButton.setBackgroundResource(R.drawable.cal_green_button);
            	equalButton.setText(context.getString(R.string.done));
            	
            	doneEnabled = true;
			}
			else // for double values
			{
				// if it ends with .0 or .1 ... or .9 then skip the evaluation below
				if (
						text.endsWith(".0")
					  ||text.endsWith(".1")
					  ||text.endsWith(".2")
					  ||text.endsWith(".3")
					  ||text.endsWith(".4")
					  ||text.endsWith(".5")
					  ||text.endsWith(".6")
					  ||text.endsWith(".7")
					  ||text.endsWith(".8")
					  ||text.endsWith(".9")
					  ||text.endsWith("."))
				{
					equalButton.setBackgroundResource(R.drawable.cal_green_button);
	            	equalButton.setText(context.getString(R.string.done));
	            	
	            	doneEnabled = true;
				}
				else
				{
					try
					{
						JsEvaluator jse = new JsEvaluator(context);
						// For "1.25" with decimalPlaces 2 this builds
						// Number((1.25).toPrecision(20)).toFixed(2). toPrecision limits the value
						// to 20 significant digits before rounding to two places.
						String strScript = "Number((" + CalculatorActivity.toEvaluable(numberView.getText().toString()) + ").toPrecision(20)).toFixed(" + decimalPlaces + ")";
						// The result arrives later through EvaluationCallback, which also receives
						// the text that was evaluated.
						jse.evaluate(strScript
							, new EvaluationCallback(this,text));
					}
					catch ( Exception e )
					{
						e.printStackTrace();
						
						equalButton.setBackgroundResource(R.drawable.cal_orange_button);
				    	equalButton.setText("=");
				    	doneEnabled = false;
					}
				}
			}
		}
	}

	final String getDisplayText() 
	{
    	String currentNumberString = numberView.getText().toString();
    	return currentNumberString;
	}
	
    /**
     * Scans back from the last character to the nearest operator and reports whether a point lies
     * in between: "1.5+2" gives false and "1+2.5" gives true. The loop stops before index 0, so
     * the first character is not examined, and "." alone gives false.
     */
    protected final boolean hasDotInCurrentNumber() {
    	
    	boolean result = false;
    	
        String currentNumberString = numberView.getText().toString();
        
        if ( currentNumberString.length() > 0 )
        {
        	for ( int i=currentNumberString.length()-1;i!=0; i-- )
        	{
        		String targetChar = String.valueOf(currentNumberString.charAt(i));
        		if (targetChar.equals("+") 
        			|| targetChar.equals("−") 
        			|| targetChar.equals("×") 
        			|| targetChar.equals("÷"))
        		{
					break;
				}
        		
        		if ( targetChar.equals(".") )
        		{
        			result = true;
        			break;
        		}
        	}
        }
        
        return result;
    }

	/**
	 * Empty text gives false before substring is reached.
	 */
	protected final boolean endsWithDot() 
	{
    	String currentNumberString = this.getDisplayText();
    	
    	if ( currentNumberString.length() == 0 )
    	{
    		return false;
    	}
    	
        String lastChar = currentNumberString.substring(currentNumberString.length() - 1, currentNumberString.length());
        
        return lastChar.endsWith(".");
	}

	/**
	 * Text of one character, including "0", becomes "0" instead of empty; empty text is left
	 * unchanged.
	 */
	protected final void deleteLastChar() {
        String currentNumberString = this.getDisplayText();
        if (currentNumberString.length() == 1) {
        	numberView.setText("0");
        } else if (currentNumberString.length() > 0) {
        	numberView.setText(currentNumberString.substring(0, currentNumberString.length() - 1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CommonUtils.applyThemeBackground(context, this);
        
        setResult(RESULT_CANCELED);
                
        CommonUtils.disablePermanentMenuKey(context);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        setTitle(context.getString(R.string.amount));
        
        initViews();
        
        if ( getIntent() != null )
        {
        	String totalValue = getIntent().getStringExtra("value");
        	
        	String strSymbol = getIntent().getStringExtra("symbol");
        	symbolView.setText(strSymbol);
        	
        	// The extra is parsed as money and formatted with two decimals only to test for zero
        	// in either decimal separator, so "0,00" or "0.00" leaves the display at "0". Any
        	// other value is shown through String.valueOf and formatNumber, and then the equal key
        	// is updated.
        	double tempDouble = CommonUtils.parseMoney(totalValue,"");
        	
        	String s = CommonUtils.formatMoneyTwoDecimals(tempDouble, "");
        	
        	boolean isZero = false;
        	if ( s.equals("0,00") || s.equals("0.00") )
        	{
        		isZero = true;
        	}
        	
        	if ( isZero )
        	{
        		numberView.setText("0");
        	}
        	else
        	{
        		totalValue = String.valueOf(tempDouble);
        		
        		totalValue = CommonUtils.formatNumber(totalValue);
        		
        		numberView.setText(totalValue);

        		updateEqualButton();
        	}
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calculator, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{        
	    // Starts as true, so the home and sales-tax items report as handled; only the default
	    // branch asks the superclass.
	    boolean result = true;
	    int id = item.getItemId();
		
		switch (id)
	    {
	        // Home button
	        case android.R.id.home:
	            finish();
	            break;
	        case R.id.action_sales_tax:
	            showSalesTaxDialog();
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	}
    
    @Override
    protected void onResume() {
        
		// The lock check happens before super.onResume, and only when the lock pattern setting is
		// on.
		if ( AppPrefs.useLockPattern )
		{
			Object lockCode = AppLockManager.getInstance(CalculatorActivity.this).getLockCode();
	        // Shows the lock screen only if a lock code exists and the app has not been unlocked.
	        if (lockCode != null && 
	        		!AppLockManager.unlocked 
	        		)
	        {
	            LockActivity.start(CalculatorActivity.this);
	        }
		}
        
        super.onResume();
    }
    
}
