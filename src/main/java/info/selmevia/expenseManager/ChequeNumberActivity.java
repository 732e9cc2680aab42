/*
 * Converts an amount typed on an on-screen keypad into cheque wording, once in Chinese numerals
 * and once in English words. The digit keys and the double-zero key change numberText through
 * appendDigit and appendDoubleZero, which stop input at two decimal places and regroup the integer
 * part with commas. updateChineseText rebuilds the Chinese line with toChineseDigits and
 * simplifyChinese, then always calls updateEnglishText, which uses numberToWords and
 * hundredsToWords. Both lines read numberText as their only source and strip its commas before
 * parsing. onCreate reads the currency region from AppPrefs to pick the symbol and to decide
 * whether the English wording says dollars.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.calnodor.convert.TextConverter;

import info.selmevia.expenseManagercn.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class ChequeNumberActivity extends ActionBarActivity {

    /**
     * Indexed directly by values 0 to 19, so hundredsToWords can look up the hundreds digit and
     * any remainder below 20 without arithmetic.
     */
    private static final String[] ONES_WORDS = {
            "zero", "one", "two", "three", "four", "five",
            "six", "seven", "eight", "nine", "ten", "eleven",
            "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"
    };
    /**
     * The index is the tens digit minus two, so 20 maps to 0 and 90 maps to 7.
     */
    private static final String[] TENS_WORDS = {
            "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"
    };
    /**
     * The index is the three-digit group number minus one, so numberToWords handles only values
     * below one trillion.
     */
    private static final String[] SCALE_WORDS = {
            "thousand", "million", "billion"
    };
    private Context context = this;
    /**
     * Starts true, and onCreate sets it false only for currency region 6; English amounts then
     * carry no dollar or dollars word.
     */
    private boolean useDollarWording = true;
    private String currencySymbol = "$";

    /**
     * Static, so the reference-only dialog appears once per process rather than each time this
     * screen opens.
     */
    public static boolean attentionShown = false;
    // Set once the "for reference only" notice has been acknowledged.
    static boolean chequeNumberConfirmed = false;

    // caseNo 1 = integer part with units, 2 = decimal part with jiao / fen
    private static String toChineseDigits(int caseNo, String digits) {
        String result = "";
        String nums = "零壹貳參肆伍陸柒捌玖";
        String units = "元拾佰仟萬拾佰仟億拾佰仟萬";
        String decs = "分角";
        int length = digits.length();
        for (int i = 0; i < length; i++) {
            if (caseNo == 1) {
                result = result + nums.charAt(digits.charAt(i) - '0') + units.charAt(length - i - 1);
            } else if (caseNo == 2) {
                result = result + nums.charAt(digits.charAt(i) - '0') + decs.charAt(length - i - 1);
            }
        }
        return result;
    }

    /**
     * Splits the value into three-digit groups from the right, words each group with
     * hundredsToWords and adds thousand, million or billion after it. For example, 1005 gives
     * group 5 as " and five" and group 1 as " and one thousand", which join as " and one thousand
     * and five"; updateEnglishText cleans this to "one thousand and five".
     */
    private static String numberToWords(long number) {
        if (number < 0) {
            // Negative numbers:
            return "Minus " + numberToWords(-number);
        } else if (number <= 999) {
            // Numbers up to 999:
            return hundredsToWords(number);
        } else {
            String result = null;
            int scaleMagnitude = 0;
            while (number > 0) {
                if (number % 1000 != 0) {
                    String prefix = hundredsToWords(number % 1000);
                    if (scaleMagnitude > 0) {
                        prefix += " " + SCALE_WORDS[scaleMagnitude - 1];
                    }
                    if (result != null) {
                        prefix += " " + result;
                    }
                    result = prefix;
                } else if (result != null) {
                    result = result + " and ";
                }
                number /= 1000;
                scaleMagnitude++;
            }
            return result;
        }
    }

    /**
     * Input must be 0 to 999. Below 100, the hundreds text is dropped and the result is " and "
     * plus the tens word, so 42 gives " and forty-two". From 100 up, "and" is added only when the
     * last two digits are 1 to 9: 105 gives "one hundred and five", 120 gives "one hundred twenty"
     * and 300 gives "three hundred".
     */
    private static String hundredsToWords(long number) {
        // Handle hundreds component:
        String result = ONES_WORDS[(int) number / 100] + " hundred";
        long remainder = number % 100;
        String tensWord;
        // Handle all up to 19:
        if (remainder < 20) {
            tensWord = ONES_WORDS[(int) remainder];
        } else {
            tensWord = TENS_WORDS[(int) (remainder / 10 - 2)];
            if (remainder % 10 != 0) {
                tensWord += "-" + ONES_WORDS[(int) (remainder % 10)];
            }
        }
        if (number <= 99) {
            result = " and " + tensWord;
        } else if (number % 100 != 0) {
            if (number < 100) {
                result += " " + tensWord;
            } else if (number % 100 < 10) {
                result += " and " + tensWord;
            } else {
                result += " " + tensWord;
            }
        }
        return result;
    }

    TextView numberText;
    TextView chineseText;
    TextView englishText;
    private TextView symbolText;
    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private Button button00;
    private Button buttonDot;
    private Button btnClear;
    private Button btnBack;

    private void bindDigitButton(Button btn, int digit) {
        btn.setOnClickListener(new ChequeNumberClickListener(this, digit));
    }

    /**
     * An empty or "0" value is set to "0". Otherwise "00" is appended unless two decimal digits
     * already exist. After regrouping, a decimal part of more than two digits loses its last
     * character, so "12.5" becomes "12.500" and then "12.50", while "12." becomes "12.00". Any
     * failure during that trim resets the amount to "0".
     */
    static void appendDoubleZero(ChequeNumberActivity activity) {
        String value = activity.getNumberText();
        if (!value.equals("") && !value.equals("0")) {
            if (!hasCompleteCents(value)) {
                activity.numberText.setText(value + "00");
                activity.formatNumberText();
                try {
                    String newValue = activity.getNumberText();
                    if (newValue.contains(".") && !newValue.endsWith(".")) {
                        String[] tmpAry = newValue.split("\\.");
                        // keep at most two decimal digits
                        if (tmpAry.length > 1 && newValue.length() > 0 && tmpAry[1].length() > 2) {
                            activity.numberText.setText(newValue.substring(0, newValue.length() - 1));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.numberText.setText("0");
                }
            }
        } else {
            activity.numberText.setText("0");
        }
    }

    /**
     * A lone "0" is replaced rather than extended, so leading zeros never build up; "0." does not
     * match this and gets digits appended. Once there are two decimal digits, further digits are
     * ignored.
     */
    static void appendDigit(ChequeNumberActivity activity, int digit) {
        String value = activity.getNumberText();
        if (value.equals("0")) {
            activity.numberText.setText(String.valueOf(digit));
        } else if (!hasCompleteCents(value)) {
            activity.numberText.setText(value + digit);
            activity.formatNumberText();
        }
    }

    /**
     * Leading 零 characters are removed two at a time, each with its place character. For 0.50,
     * "零元伍角零分整" becomes "伍角零分整", and a string made only of such pairs returns "零". Next, 零 before
     * 仟, 佰 or 拾 becomes a bare 零, runs of 零 merge, 零 before 億, 萬 or 元 is dropped, and 零角 and 零分
     * disappear. For example, 1000 goes 壹仟零佰零拾零元整 → 壹仟零零零元整 → 壹仟零元整 → 壹仟元整. An amount of 0 leaves
     * just "整".
     */
    private static String simplifyChinese(String text) {
        if ("".equals(text)) {
            return "";
        }
        String before[] = {"零仟", "零佰", "零拾"};
        String after[] = {"零億", "零萬", "零元"};
        String after2[] = {"億", "萬", "元"};
        String before2[] = {"零角", "零分"};
        while (true) {
            if (text.charAt(0) == '零') {
                text = text.substring(2);
                if (text.length() == 0) {
                    return "零";
                }
                continue;
            }
            break;
        }
        for (int i = 0; i < 3; i++) {
            text = text.replaceAll(before[i], "零");
        }
        for (int i = 0; i < 3; i++) {
            text = text.replaceAll("零零零", "零");
            text = text.replaceAll("零零", "零");
            text = text.replaceAll(after[i], after2[i]);
        }
        for (int i = 0; i < 2; i++) {
            text = text.replaceAll(before2[i], "");
        }
        // When the four digits between 億 and 萬 are all zero, the steps above leave 億萬, as in
        // 100000000 giving 壹億萬元整. This line keeps only 億.
        text = text.replaceAll("億萬", "億");
        return text;
    }

    /**
     * Dollars are the floor of the parsed value. Cents are the fractional part rounded to two
     * places in US format, multiplied by 100 and rounded, so 12.5 gives "0.50" and then 50.
     * updateEnglishText runs after the Chinese line on every path that does not throw, so callers
     * need to call only this method. Any exception sets both lines to "-" and removes their icons.
     */
    static void updateChineseText(ChequeNumberActivity activity) {
        try {
            String valueInString = activity.numberText.getText().toString().replace(",", "");
            if (valueInString.length() > 0) {
                double orginalValueInDouble = Double.parseDouble(valueInString);
                long dollar = (long) Math.floor(orginalValueInDouble);
                String dollarPart = toChineseDigits(1, String.valueOf(dollar));
                int inCent = (int) Math.round(Double.parseDouble(String.format(Locale.US, "%.2f", orginalValueInDouble - dollar))
                        * 100.0);
                String s;
                if (inCent == 0) {
                    s = dollarPart + "整";
                } else {
                    String centPart = toChineseDigits(2, String.valueOf(inCent));
                    // Cents such as 50 give "伍角零分". Adding 整 here leaves "伍角整" once
                    // simplifyChinese removes the 零分.
                    if (centPart.endsWith("零分")) {
                        centPart += "整";
                    }
                    s = dollarPart + centPart;
                }
                String simplified = simplifyChinese(s);
                // A result of just "整" means the amount was zero, so "-" is shown instead.
                if (!simplified.equals("") && !simplified.equals("整")) {
                    activity.chineseText.setText(simplified);
                    // The copy icon on the right appears only while there is text; the paths that
                    // show "-" set all drawables to 0.
                    activity.chineseText.setCompoundDrawablesWithIntrinsicBounds(
                            0,      // left
                            0,      // top
                            R.drawable.ic_action_copy_text, // right
                            0);
                } else {
                    activity.chineseText.setText("-");
                    activity.chineseText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                activity.chineseText.setText("-");
                activity.chineseText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            activity.updateEnglishText();
            // When the lang_code resource is "cn", the Chinese text already on the view is passed
            // through TextConverter and replaced with the result.
            if (activity.getString(R.string.lang_code).equals("cn")) {
                String converted = TextConverter.convert(activity, activity.chineseText.getText().toString());
                activity.chineseText.setText(converted);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.chineseText.setText("-");
            activity.englishText.setText("-");
            activity.chineseText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            activity.englishText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Example: 1005.5 becomes "one thousand and five dollars and fifty cents only", then "One
     * Thousand and Five Dollars and Fifty Cents Only", because every word except "and" is
     * capitalised. An empty value or "0" shows "-" with no icon.
     */
    final void updateEnglishText() {
        String valueInString = numberText.getText().toString().replace(",", "");

        if (valueInString.length() > 0 && !valueInString.equals("0")) {
            double orginalValueInDouble = Double.parseDouble(valueInString);
            long dollar = (long) Math.floor(orginalValueInDouble);
            double cent = orginalValueInDouble - dollar;
            String s = "";

            String dollarPart = numberToWords(dollar).trim().replaceAll(" and  and ", " and ").replaceAll("  ", " ").trim();

            // A group below 100 begins with " and ", so the whole wording can start with "and ".
            if (dollarPart.startsWith("and ")) {
                dollarPart = dollarPart.substring(4);
            }

            // A trailing " and" comes from a zero group, as in 1000005.
            if (dollarPart.endsWith(" and")) {
                dollarPart = dollarPart.substring(0, dollarPart.length() - 4);
            }

            // Only amounts under one dollar reach "zero". They get no dollar word, so 0.5 reads
            // "Fifty Cents Only".
            if (dollarPart.equals("zero")) {
                dollarPart = "";
            } else if (dollarPart.equals("one") && useDollarWording) {
                dollarPart += " dollar";
            } else if (!dollarPart.equals("one") && useDollarWording) {
                dollarPart += " dollars";
            }

            String centPart = "";
            if (cent != 0) {
                cent = Double.parseDouble(String.format(Locale.US, "%.2f", cent));
                int inCent = (int) Math.round(cent * 100);
                if (!dollarPart.equals("")) {
                    dollarPart += " and ";
                }
                centPart = numberToWords(inCent);

                // Cents are always below 100, so numberToWords returns them with a leading " and
                // ", for example " and fifty".
                if (centPart.startsWith(" and ")) {
                    centPart = centPart.substring(5);
                }
                if (centPart.equals("zero")) {
                    centPart = "";
                } else if (centPart.equals("one")) {
                    centPart += " cent";
                } else {
                    centPart += " cents";
                }
            }

            s = dollarPart + centPart;

            if (!s.trim().equals("") && !s.trim().equals("zero")) {
                s += " only";
            }

            // The text is split on single spaces, each word except "and" gets its first letter
            // upper-cased with Locale.US, and the joined result is trimmed.
            String[] tmpAry = s.split(" ");
            StringBuffer newSB = new StringBuffer("");

            for (int i = 0; i != tmpAry.length; i++) {
                String str = tmpAry[i];
                if (!str.equals("and")) {
                    if (str != null && str.length() != 0) {
                        str = str.substring(0, 1).toUpperCase(Locale.US) + str.substring(1);
                    }
                    str = " " + str;
                } else {
                    str = " " + str;
                }

                newSB.append(str);

            }
            englishText.setText(newSB.toString().trim());
            englishText.setCompoundDrawablesWithIntrinsicBounds(
                    0,      // left
                    0,      // top
                    R.drawable.ic_action_copy_text, // right
                    0);
        } else {
            englishText.setText("-");
            englishText.setCompoundDrawablesWithIntrinsicBounds(
                    0,      // left
                    0,      // top
                    0, // right
                    0);
        }
    }

    /**
     * Removes commas, floors the value and regroups the integer part with "#,###". Digits after
     * the dot are copied back unchanged, so "12345.6" becomes "12,345.6". A value ending in "."
     * takes the else branch, which keeps only the grouped integer part. Text that
     * Double.parseDouble rejects throws NumberFormatException.
     */
    final void formatNumberText() {
        String tmpValue = getNumberText().replace(",", "");
        long beforeDecimalPart = (long) Math.floor((Double.parseDouble(tmpValue)));
        if (tmpValue.contains(".") && !tmpValue.endsWith(".")) {
            String[] tmpAry = tmpValue.split("\\.");

            String curValue = new DecimalFormat("#,###").format(beforeDecimalPart);

            if (tmpAry.length > 1) {
                curValue += "." + tmpAry[1];
            }
            numberText.setText(curValue);
        } else {
            String curValue = new DecimalFormat("#,###").format(beforeDecimalPart);
            numberText.setText(curValue);
        }
    }

    /** The digit keys work only while the amount is not at its largest. */
    final void updateState() {
        boolean enabled = !isValueTooLarge();
        for (Button b : new Button[]{button0, button1, button2, button3, button4, button5, button6,
                button7, button8, button9, button00, buttonDot}) {
            b.setEnabled(enabled);
        }
    }

    final String getNumberText() {
        return numberText.getText().toString();
    }

    /**
     * When one character is left, it becomes "0" so the field never goes empty. An empty value is
     * left unchanged.
     */
    protected final void deleteLastChar() {

        String value = getNumberText();

        if (value.length() == 1) {
            numberText.setText("0");
        } else if (value.length() > 0) {
            numberText.setText(value.substring(0, value.length() - 1));
        }

    }

    protected final boolean endsWithDot() {
        String value = getNumberText();
        if (value.length() == 0) {
            return false;
        }
        String lastChar = value.substring(value.length() - 1, value.length());
        if (lastChar.endsWith(".")) {
            return true;
        }

        return false;
    }

    /**
     * Walks back from the last character and returns true if a dot comes before any of +, −, × or
     * ÷. It never checks index 0, and empty text returns false.
     */
    protected final boolean hasDecimalInLastOperand() {

        String v = numberText.getText().toString();

        if (v.length() > 0) {
            String c;

            for (int i = v.length() - 1; i != 0; i--) {
                c = String.valueOf(v.charAt(i));

                if (c.equals("+")) {
                    break;
                } else if (c.equals("−")) {
                    break;
                } else if (c.equals("×")) {
                    break;
                } else if (c.equals("÷")) {
                    break;
                } else if (c.equals(".")) {
                    return true;
                }
            }
        }


        return false;

    }

    /**
     * The substring starts at the dot, so three or more characters mean two decimal digits:
     * "12.34" gives ".34" and true, while "12.3" gives false. Text with no dot returns false.
     */
    private static boolean hasCompleteCents(String value) {
        boolean result = false;
        try {
            if (value.contains(".")) {
                String cents = value.substring(value.indexOf("."));

                if (cents.length() >= 3) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Returns true when the comma-free text is longer than 12 characters, or when it has no dot
     * and 9 or more integer digits. So "123,456,789" counts as too large, but "12345678.9" does
     * not. Text that fails to parse returns false.
     */
    public final boolean isValueTooLarge() {
        boolean result = false;
        try {
            String valueInString = numberText.getText().toString().replace(",", "");

            if (valueInString.length() <= 12) {
                long dollar = (long) Math.floor((Double.parseDouble(valueInString)));


                if (!valueInString.contains(".")) {
                    int len = String.valueOf(dollar).length();
                    if (len >= 9) {
                        result = true;
                    }

                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.applyThemeBackground(context, this);
        if (AppPrefs.publicHolidayIndex == 1) {
            currencySymbol = "HK$";
        } else if (AppPrefs.publicHolidayIndex == 2) {
            useDollarWording = true;
            currencySymbol = "NT$";
        } else if (AppPrefs.publicHolidayIndex == 3) {
            useDollarWording = true;
            currencySymbol = "¥";
        } else if (AppPrefs.publicHolidayIndex == 4) {
            useDollarWording = true;
            currencySymbol = "HK$";
        } else if (AppPrefs.publicHolidayIndex == 5) {
            useDollarWording = true;
            currencySymbol = "S$";
        } else if (AppPrefs.publicHolidayIndex == 6) {
            useDollarWording = false;
            currencySymbol = "RM";
        } else {
            currencySymbol = "$";
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.action_cheque_number));
        setContentView(R.layout.activity_cheque_generator);


        numberText = (TextView) findViewById(R.id.txtNumber);
        chineseText = (TextView) findViewById(R.id.tvChinese);
        englishText = (TextView) findViewById(R.id.tvEnglish);
        symbolText = (TextView) findViewById(R.id.tvSymbol);
        symbolText.setText(currencySymbol);

        btnClear = (Button) findViewById(R.id.btnClear);
        btnBack = (Button) findViewById(R.id.btnBack);

        button0 = (Button) findViewById(R.id.btn0);
        button1 = (Button) findViewById(R.id.btn1);
        button2 = (Button) findViewById(R.id.btn2);
        button3 = (Button) findViewById(R.id.btn3);
        button4 = (Button) findViewById(R.id.btn4);
        button5 = (Button) findViewById(R.id.btn5);
        button6 = (Button) findViewById(R.id.btn6);
        button7 = (Button) findViewById(R.id.btn7);
        button8 = (Button) findViewById(R.id.btn8);
        button9 = (Button) findViewById(R.id.btn9);
        button00 = (Button) findViewById(R.id.btn00);
        buttonDot = (Button) findViewById(R.id.btnDot);

        btnClear.setTextColor(Color.WHITE);
        btnBack.setTextColor(Color.WHITE);
        button0.setTextColor(Color.WHITE);
        button1.setTextColor(Color.WHITE);
        button2.setTextColor(Color.WHITE);
        button3.setTextColor(Color.WHITE);
        button4.setTextColor(Color.WHITE);
        button5.setTextColor(Color.WHITE);
        button6.setTextColor(Color.WHITE);
        button7.setTextColor(Color.WHITE);
        button8.setTextColor(Color.WHITE);
        button9.setTextColor(Color.WHITE);
        button00.setTextColor(Color.WHITE);
        buttonDot.setTextColor(Color.WHITE);

        numberText.setText("0");
        chineseText.setText("-");
        englishText.setText("-");

        bindDigitButton(button0, 0);
        bindDigitButton(button1, 1);
        bindDigitButton(button2, 2);
        bindDigitButton(button3, 3);
        bindDigitButton(button4, 4);
        bindDigitButton(button5, 5);
        bindDigitButton(button6, 6);
        bindDigitButton(button7, 7);
        bindDigitButton(button8, 8);
        bindDigitButton(button9, 9);

        button00.setOnClickListener(new OperatorKeyListener(this));
        buttonDot.setOnClickListener(new DecimalPointListener(this));
        btnBack.setOnClickListener(new ClearKeyListener(this));
        btnClear.setOnClickListener(new ZeroKeyListener(this));
        chineseText.setOnClickListener(new CopyResultListener(this));


        englishText.setOnClickListener(new CopyTextClickListener(this));


        if (!attentionShown) {
            String title = context.getString(R.string.attention);
            String msg = context.getString(R.string.for_reference_only);
            String btnText = context.getString(R.string.ok);
            ChequeNumberConfirmListener listener = new ChequeNumberConfirmListener(this);
            CommonUtils.showSimpleDialog(
                    context,
                    title,
                    msg,
                    btnText,
                    listener);
            attentionShown = true;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
