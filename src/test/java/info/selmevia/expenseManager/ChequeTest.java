/*
 * Tests ChequeNumberActivity in a Hong Kong Chinese locale. Keypad entry is shown as a grouped
 * number, in Chinese capital numerals and in English words. A reference notice appears only on the
 * first open, and tapping either written line copies it to the clipboard. Before each test, setUp
 * stores "1" under the public holiday index preference. keys() turns a string into keypad button
 * clicks.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.selmevia.expenseManagercn.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rHK-w360dp-h640dp")
public class ChequeTest {
    @Before
    public void setUp() throws Exception {
        Fresh.statics();
        // commit writes the preference synchronously, so it is in place before the activity opens.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(AppPrefs.keyPublicHolidayIndex, "1").commit();
    }

    /**
     * '.' is the dot, '<' backspace, 'C' clear and 'Z' the double-zero key; any other character is
     * taken as a digit indexing the array, so '7' gives index 7 and btn7, and a character outside
     * 0-9 throws ArrayIndexOutOfBoundsException.
     */
    static void keys(ChequeNumberActivity cheque, String keys) {
        for (char k : keys.toCharArray()) {
            int id;
            switch (k) {
                case '.': id = R.id.btnDot; break;
                case '<': id = R.id.btnBack; break;
                case 'C': id = R.id.btnClear; break;
                case 'Z': id = R.id.btn00; break;
                default: id = new int[]{R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
                        R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9}[k - '0'];
            }
            cheque.findViewById(id).performClick();
        }
    }

    static String text(ChequeNumberActivity cheque, int id) {
        return ((TextView) cheque.findViewById(id)).getText().toString();
    }

    @Test
    public void keypadAmountIsWrittenInCapitalNumeralsAndInWords() throws Exception {
        ChequeNumberActivity cheque = TransactionsTest.open(ChequeNumberActivity.class, new Intent());
        // The zh-rHK qualifier gives the HK$ symbol.
        assertEquals("HK$", text(cheque, R.id.tvSymbol));
        keys(cheque, "1234.29");
        // Thousands are grouped with commas and the two decimals are kept.
        assertEquals("1,234.29", text(cheque, R.id.txtNumber));
        assertEquals("壹仟貳佰參拾肆元貳角玖分", text(cheque, R.id.tvChinese));
        assertEquals("One Thousand Two Hundred Thirty-four Dollars and Twenty-nine Cents Only", text(cheque, R.id.tvEnglish));
        // Three backspaces remove "9", "2" and the dot, leaving 1,234.
        keys(cheque, "<<<");
        assertEquals("1,234", text(cheque, R.id.txtNumber));
        // The double-zero key appends two digits: 1234 becomes 123400.
        keys(cheque, "Z");
        assertEquals("123,400", text(cheque, R.id.txtNumber));
        keys(cheque, "C");
        assertEquals("0", text(cheque, R.id.txtNumber));
        // After clearing, ten digits are typed but only the first nine are kept: the final "0" is
        // ignored, giving 123,456,789.
        keys(cheque, "1234567890");
        assertEquals("123,456,789", text(cheque, R.id.txtNumber));
    }

    @Test
    public void theReferenceNoticeShowsOnceAndTappingALineCopiesIt() throws Exception {
        ChequeNumberActivity cheque = TransactionsTest.open(ChequeNumberActivity.class, new Intent());
        // The first open shows the notice; reset clears the latest dialog so the check after the
        // second open only sees a new one.
        assertEquals("For reference only.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.reset();
        keys(cheque, "50");
        cheque.findViewById(R.id.tvChinese).performClick();
        ClipboardManager clipboard = (ClipboardManager) cheque.getSystemService(Context.CLIPBOARD_SERVICE);
        // An amount of 50 with no cents is written as 伍拾元整, ending in 整.
        assertEquals("伍拾元整", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
        cheque.findViewById(R.id.tvEnglish).performClick();
        assertEquals(text(cheque, R.id.tvEnglish), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TransactionsTest.open(ChequeNumberActivity.class, new Intent());
        // A second activity instance shows no notice.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp")
    public void simplifiedChineseGivesSimplifiedCapitalNumerals() throws Exception {
        ChequeNumberActivity cheque = TransactionsTest.open(ChequeNumberActivity.class, new Intent());
        keys(cheque, "20000.5");
        // 20000.5 uses the simplified 贰, and with no 分 digit the text ends in 整.
        assertEquals("贰万元伍角整", text(cheque, R.id.tvChinese));
    }
}
