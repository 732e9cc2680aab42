/*
 * Static helpers shared across the expense app: pixel and dp conversion, day counts and day
 * boundaries, money formatting and parsing (cents, k and m units, two decimals), dialog builders,
 * file and JSON input, and the daily reminder. The reminder path runs from refreshReminderAlarm or
 * updateReminderAlarm through setDailyAlarm, which schedules a broadcast to AlarmOnReceiver, while
 * showReminderNotification builds the notice shown when today has no transaction. Several methods
 * read settings held in AppPrefs static fields, so AppPrefs.getInstance(context).loadSettings()
 * must run before those values are current. Theme colours and the date formatter and parser are
 * created on first use and then kept in static fields for every later call.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.a.a;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import info.selmevia.expenseManagercn.R;

/**
 * Every member is static; the only shared state is the three caches below, each filled on first
 * use.
 */
public final class CommonUtils {

    /**
     * Theme background colour strings from R.array.themeBgColorArray, loaded once by
     * applyThemeBackground or getThemeColor and indexed by AppPrefs.themeIndex.
     */
    private static String[] themeBgColors = null;

    /**
     * Formatter and parser for yyyy-MM-dd HH:mm:ss in Locale.US, kept apart and created on the
     * first call to formatDateTime and parseDateTime respectively; every later caller reuses the
     * same instance.
     */
    private static SimpleDateFormat isoFormatter = null;
    private static SimpleDateFormat isoParser = null;




    /**
     * Divides by the display density, so 30 px at density 1.5 becomes 20 dp; inverse of dpToPx.
     */
    public static float pxToDp(Context context, float px) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        float dp = px / metrics.density;
        return dp;
    }

    /**
     * Resolves a drawable named i followed by the index in the app's own package, so index 3 looks
     * up i3; getIdentifier yields 0 when no such resource exists, and any exception also maps to
     * 0.
     */
    public static int getDrawableId(Context context, int index) {
        try
        {
            return context.getResources().getIdentifier("i" + index, "drawable",
                    context.getPackageName());
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies both inputs, truncates the copies to midnight and divides the millisecond gap by one
     * day, so 23:00 on one day and 01:00 on the next give 1 rather than 0. The result is signed,
     * negative when cal2 falls before cal1, and the inputs are not modified.
     */
    public static long daysBetween(Calendar cal1, Calendar cal2) {

        Calendar day1 = Calendar.getInstance();
        Calendar day2 = Calendar.getInstance();

        day1.setTime(cal1.getTime());
        day2.setTime(cal2.getTime());

        day1.set(Calendar.HOUR_OF_DAY, 0);
        day1.set(Calendar.MINUTE, 0);
        day1.set(Calendar.SECOND, 0);
        day1.set(Calendar.MILLISECOND, 0);

        day2.set(Calendar.HOUR_OF_DAY, 0);
        day2.set(Calendar.MINUTE, 0);
        day2.set(Calendar.SECOND, 0);
        day2.set(Calendar.MILLISECOND, 0);

        long diff = day2.getTimeInMillis() - day1.getTimeInMillis();
        long dayCount = diff / (1000 * 60 * 60 * 24);
        return dayCount;
    }

    /**
     * Unlike daysBetween, uses the raw millisecond gap without truncating to midnight and drops
     * the sign, so two instants 36 hours apart give 1 in either order.
     */
    public static long daysBetweenDates(Date date1, Date date2) {
        long diff = date2.getTime() - date1.getTime();
        long dayCount = diff / (1000 * 60 * 60 * 24);
        return Math.abs(dayCount);
    }

    /**
     * Returns the dialog already shown, so the caller keeps a handle to dismiss it; showViewDialog
     * builds the same dialog without returning it.
     */
    public static Dialog createViewDialog(Context context, String title, String positiveButtontext, DialogInterface.OnClickListener onClickListener, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton(positiveButtontext, onClickListener);
        return builder.show();
    }

    /**
     * Accounting style wraps negatives in parentheses instead of using a minus sign. Amounts of
     * 1000 or more become thousands with a k suffix, or millions with m, always with one
     * fractional digit: with symbol $, 1234.5 gives $1.2k and -2500000 gives ($2.5m).
     */
    public static String formatAccountingMoney(double value, String currencySymbol)
    {
        boolean isNegative = false;

        if (value < 0)
            isNegative = true;

        double absValue = Math.abs(value);
        String s;

        if (absValue >= 1000.0) {
            double s1000 = absValue / 1000.0;
            String unit = "k";

            if (s1000 >= 1000) {
                s1000 = s1000 / 1000.0;
                unit = "m";
            }

            // The currency instance only supplies a symbols object; it is then replaced by a fixed
            // pattern whose ¤ prefix takes the given symbol, with comma grouping and a dot decimal
            // regardless of locale.
            DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setCurrencySymbol(currencySymbol);
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            format = new DecimalFormat("¤###,###.#");
            format.setMinimumFractionDigits(1);
            format.setDecimalFormatSymbols(symbols);

            if (!isNegative)
                s = format.format(s1000) + unit;
            else
                s = "(" + format.format(s1000) + unit + ")";
        }
        else {
            DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setCurrencySymbol(currencySymbol);
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');

            // Below 1000 at most one fractional digit is shown and a trailing zero is dropped, so
            // 12.0 prints as $12 and 12.34 as $12.3.
            if (absValue < 1000) {
                format = new DecimalFormat("¤###,###.#");
                format.setMinimumFractionDigits(0);
            }
            else {
                format = new DecimalFormat("¤###,###");
                format.setMinimumFractionDigits(0);
            }

            format.setDecimalFormatSymbols(symbols);

            if (!isNegative)
                s = format.format(absValue);
            else
                s = "(" + format.format(absValue) + ")";
        }

        return s;
    }

    /**
     * Values below 10 get a leading zero, so 7 becomes 07 while 12 stays 12.
     */
    public static String padTwoDigits(int input) {
        if (input < 10) {
            return "0" + input;
        } else {
            return "" + input;
        }
    }

    /**
     * Reads one char at a time until the reader reports end of stream; the reader is left open for
     * the caller to close.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Base64-decodes the message and XORs each byte with a key byte chosen by index modulo klen,
     * cycling through the key; key bytes and the resulting String both use the platform default
     * charset.
     */
    public static String xorDecrypt(String message, String key) {
        byte[] msg = Base64.decode(message, Base64.DEFAULT);
        int mlen = msg.length;

        byte[] key2 = key.getBytes();
        int klen = (key2.length)-1;
        byte[] newmsg = new byte[mlen];

        for (int i = 0; i < mlen; i++) {
            newmsg[i] = (byte) (msg[i] ^ key2[i%klen]);
        }

        return new String(newmsg);
    }

    /**
     * Builds day/month/year without zero padding, adding 1 to the zero-based Calendar month; a
     * null calendar gives an empty string.
     */
    public static String formatCalendarDate(Calendar cal) {
        if (cal != null) {
            return cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
        }
        else {
            return "";
        }
    }

    /**
     * Uses the pattern shared with parseDateTime, so the output parses back to the same second;
     * milliseconds are dropped.
     */
    public static String formatDateTime(Date dt) {
        if (isoFormatter == null)
            isoFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        String result = isoFormatter.format(dt);
        return result;
    }

    /**
     * Dividing by 100 always terminates, so no rounding mode is needed and no ArithmeticException
     * arises: 12345 cents becomes 123.45 and -5 becomes -0.05.
     */
    public static BigDecimal centsToDecimal(long cents) {
        return new BigDecimal(cents).divide(new BigDecimal(100));
    }

    /**
     * Takes the locale's short date pattern and deletes each run of y together with the non-letter
     * separators around it, so M/d/yy becomes M/d and dd.MM.yy becomes dd.MM.
     */
    public static DateFormat getDateFormatNoYear(Locale locale) {
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
        String oldPattern = dateFormat.toPattern();

        String newPattern = oldPattern.replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*","");
        dateFormat.applyPattern(newPattern);

        return dateFormat;
    }

    /**
     * Month is the zero-based Calendar value and the time becomes 00:00:00.000 in the default time
     * zone; Calendar is lenient by default, so out-of-range fields roll over, for example day 32
     * of month 0 lands in month 1.
     */
    public static Calendar createStartOfDay(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    /**
     * Decodes the stream as UTF-8, parses the whole text as one JSON array and closes both the
     * stream and its reader whether or not parsing succeeds. A read error or JSONException still
     * reaches the caller, while failures during closing are only printed.
     */
    public static JSONArray readJsonArray(InputStream inputStream) throws IOException, JSONException {
        BufferedReader br = null;
        JSONArray array;

        try {
            br = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            String json = readAll(br);
            array = new JSONArray(json);
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (br != null) {
                    br.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return array;
    }

    /**
     * Does nothing for a null activity; otherwise the activity is torn down and created again as a
     * new instance.
     */
    public static void recreateActivity(Activity activity) {
        if (activity != null) {
            activity.recreate();
        }
    }

    /**
     * Each call starts a new thread running an ActivityRunner built from the activity, the delay
     * and the task; only failures while creating or starting that thread are caught here.
     */
    public static void runInBackground(Activity activity, int waitMillisecond, Runnable run) {
        try {
            new Thread(new ActivityRunner(activity, waitMillisecond, run)).start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Date formats, supported files, seasons and settings are loaded in this order, and
     * AppPrefs.showIntro and AppPrefs.themeIndex are read only after loadSettings so they hold
     * stored values. The action bar colour changes only when showIntro is true; an index of -1
     * falls back to the first colour, and an out-of-range index or an unparsable colour string
     * throws.
     */
    public static void applyThemeBackground(Context context, ActionBarActivity activity) {
        DateFormats.initDateFormats(context, false);
        SupportedFileTable.initSupportedFiles();
        DateFormats.loadSeasons(context);

        AppPrefs.getInstance(context).loadSettings();

        if (AppPrefs.showIntro) {
            if (themeBgColors == null) {
                themeBgColors = context.getResources().getStringArray(R.array.themeBgColorArray);
            }

            int themeIndex = AppPrefs.themeIndex;

            if (themeIndex == -1)
                themeIndex = 0;

            int color = Color.parseColor(themeBgColors[themeIndex]);
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Caps the factor at 1.2, converts the current size from pixels to dp, scales it and truncates
     * to a whole number with a floor of 10. At density 2 a 32 px text is 16 dp: a factor of 1.5 is
     * capped to 1.2 and gives 19, while 0.5 gives 8, which is raised to 10. A factor of exactly 1
     * leaves the view untouched, and setTextSize(float) reads the value as sp.
     */
    public static void scaleTextSize(Context context, TextView tv, double textSizeFactor) {
        if (textSizeFactor != 1)
        {
            if (textSizeFactor > 1.2) {
                textSizeFactor = 1.2;
            }

            int currentSize = (int) (CommonUtils.pxToDp(context, tv.getTextSize()) * textSizeFactor);

            if (currentSize < 10)
                currentSize = 10;

            tv.setTextSize(currentSize);
        }
    }

    public static void showSimpleDialog(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveButtonText, listener);
        dialogBuilder.show();
    }

    // display Alertdialog with custmozed message textsize
    public static void showMessageDialogWithTextSize(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener listener, int textSize) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveButtonText, listener);
        AlertDialog dialog = dialogBuilder.show();

        // The message view exists only after show() has built the dialog, so the size is applied
        // afterwards; if the lookup or cast fails, the dialog keeps its default size and the error
        // is printed.
        try
        {
            ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(textSize);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item click listener is null, so tapping an item only moves the check mark and keeps the
     * dialog open; neither button listener receives the chosen position, which has to be read from
     * the dialog's list. A checkedIndex of -1 starts with nothing checked.
     */
    public static void showSingleChoiceDialog(Context context, String title, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String[] items, int checkedIndex) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setNegativeButton(negativeButtonText, negativeListener);
        dialogBuilder.setPositiveButton(positiveButtonText, positiveListener);
        dialogBuilder.setSingleChoiceItems(items, checkedIndex, null);
        dialogBuilder.show();
    }

    public static void showConfirmDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setNegativeButton(negativeButtonText, negativeListener);
        dialogBuilder.setPositiveButton(positiveButtonText, positiveListener);
        dialogBuilder.show();
    }

    /**
     * Schedules, or cancels, one wake-up broadcast to AlarmOnReceiver at AppPrefs.onHour and
     * AppPrefs.onMin. The target is today at that time, moved a day ahead when nextDayAlarm is set
     * or the time has passed, so at 22:00 with a 21:00 setting it fires tomorrow at 21:00.
     */
    public static void setDailyAlarm(Context context, boolean isOn, boolean nextDayAlarm) {
        AlarmManager am;
        PendingIntent pendingIntent;

        int onHour = AppPrefs.onHour;
        int onMin = AppPrefs.onMin;

        Calendar cal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, onHour);
        cal.set(Calendar.MINUTE, onMin);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        if (nextDayAlarm || cal.before(currentCal)) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, AlarmOnReceiver.class);         // this receiver will get alarm event and execute things.
        // The same request code and intent produce a PendingIntent matching any earlier one, which
        // lets cancel below remove a previously scheduled alarm before a new one is set or when
        // the reminder is off.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (isOn) {
            am.cancel(pendingIntent);
            // set is inexact from API 19 on, so delivery may come somewhat after the chosen time.
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
        else {
            am.cancel(pendingIntent);
        }
    }

    /**
     * Turns off the up arrow, the home button and the home icon together, so the bar keeps no home
     * control at all.
     */
    public static void hideActionBarHomeButton(ActionBar bar) {
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setHomeButtonEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
    }

    /**
     * Places the caret after the last character; a null view is ignored and any failure is
     * printed.
     */
    public static void moveCursorToEnd(EditText editText) {
        try {
            if (editText != null)
                editText.setSelection(editText.getText().length());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a ScrollToEndTask to the view's queue, so it runs on the UI thread after 500 ms; a
     * null view is ignored.
     */
    public static void scrollToEndDelayed(ScrollView scrollView) {
        if (scrollView != null) {
          scrollView.postDelayed(new ScrollToEndTask(scrollView), 500);
        }
    }

    /**
     * ORs the underline flag into the current paint flags, so flags already set, such as
     * strike-through, stay in place.
     */
    public static void setUnderline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void bindClickAction(TextView textView, String navigateToPageSlug, String overrideText, Context context, int textSize) {
        textView.setOnClickListener(new LinkClickListener(context, navigateToPageSlug, overrideText, 13));
    }

    /**
     * Returns false when the service is missing, no network is active or any call throws; a
     * connecting network counts as available just like a connected one.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager == null) {
                return false;
            }
            else {
                NetworkInfo netInfo = manager.getActiveNetworkInfo();
                // if no network is available networkInfo will be null, otherwise check the status to see if connected.
                boolean networkIsAvailable = (netInfo != null && netInfo.isConnectedOrConnecting());
                return networkIsAvailable;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // check to make sure string contains only numbers (and possible a period) for decimal number
    public static boolean isNumeric(String str) {
        // For example -12.5 and 7 match, while 12., .5, +1 and 1e3 do not; a null string throws.
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    // verifies the signed data against its signature with the given public key; an empty signature is rejected
    public static boolean verifySignature(String publicKey, String statement, String statementSignature) {
        // Checks run in order and stop at the first failure: null data, then a null or empty
        // signature, then the result of a.verify; each rejection logs a distinct message under the
        // moneybb tag, and true comes only when all three pass.
        if (statement == null) {
            Log.e("moneybb", "data is null");
            return false;
        }

        if (TextUtils.isEmpty(statementSignature)) {
            Log.w("moneybb", "Signature is empty.");
            return false;
        }

        if (!a.verify(a.generatePublicKey(publicKey), statement, statementSignature)) {
            Log.w("moneybb", "Signature verification failed.");
            return false;
        }

        return true;
    }

    public static boolean ensureDataFolder(boolean validateSystemFolder) {                    // creates the money-data folder on external storage if it doesn't exist
        // Returns true whenever external storage reports MEDIA_MOUNTED, creating money-data under
        // its root, with any missing parents, when absent; otherwise returns false without
        // touching the file system.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dataFolderPath = rootPath + "/money-data";
            File folder = new File(dataFolderPath);

            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * Multiplies by the display density, so 10 dp at density 1.5 gives 15 px; inverse of pxToDp.
     */
    public static float dpToPx(Context context, float dp) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        float px = metrics.density * dp;
        return px;
    }

    /**
     * Rounds away from zero to a hundred at least 50 beyond the input: 120 gives ceil(1.7) = 2 and
     * so 200, 151 gives ceil(2.01) = 3 and so 300, and an exact 200 gives 300. Negatives mirror
     * this, so -120 gives -200, and 0 stays 0.
     */
    public static int roundToHundreds(int number) {
        if (number == 0)
            return 0;

        else if (number > 0)
            return ((int) (Math.ceil((number + 50.0) / 100.0))) * 100;

        else
            return -1 * ((int) (Math.ceil((Math.abs(number) + 50.0) / 100.0))) * 100;
    }

    /**
     * Same lookup as applyThemeBackground but with no settings reload, so it uses whatever
     * AppPrefs.themeIndex holds now; -1 maps to the first colour.
     */
    public static int getThemeColor(Context context) {
        if (themeBgColors == null) {
            themeBgColors = context.getResources().getStringArray(R.array.themeBgColorArray);
        }

        int color;
        int themeIndex = AppPrefs.themeIndex;

        if (themeIndex == -1)
            themeIndex = 0;

        color = Color.parseColor(themeBgColors[themeIndex]);
        return color;
    }

    /**
     * getDimension returns pixels as a float and the cast truncates, so 10.7 px becomes 10.
     */
    public static int getDimensionPixels(Context context, int dimensionResourceId) {
        int size = (int) context.getResources().getDimension(dimensionResourceId);
        return size;
    }

    /**
     * Like formatAccountingMoney, but a negative value keeps a minus sign rather than parentheses.
     * With symbol $, 1234.5 gives $1.2k, 2500000 gives $2.5m, and below 1000, 12.34 gives $12.3.
     */
    public static String formatCompactMoney(double value, String currencySymbol)
    {
        String s;

        double absValue = Math.abs(value);

        if (absValue >= 1000.0) {
            double s1000 = value / 1000.0;
            String unit = "k";

            if (s1000 >= 1000) {
                s1000 = s1000 / 1000.0;
                unit = "m";
            }

            DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setCurrencySymbol(currencySymbol);
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            format = new DecimalFormat("¤###,###.#");
            format.setMinimumFractionDigits(1);
            format.setDecimalFormatSymbols(symbols);
            s = format.format(s1000) + unit;
        }
        else {
            DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setCurrencySymbol(currencySymbol);
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');

            if (value < 1000) {
                format = new DecimalFormat("¤###,###.#");
                format.setMinimumFractionDigits(0);
            }
            else {
                format = new DecimalFormat("¤###,###");
                format.setMinimumFractionDigits(0);
            }

            format.setDecimalFormatSymbols(symbols);
            s = format.format(value);
        }

        return s;
    }


    /**
     * Month is zero-based; hour, minute and second become 23:59:59 in the default time zone.
     */
    public static Calendar createEndOfDay(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        return cal;
    }

    /**
     * Shows the same dialog as createViewDialog but keeps no handle to it.
     */
    public static void showViewDialog(Context context, String title, String positiveButtontext, DialogInterface.OnClickListener onClickListener, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle(title);
        builder.setPositiveButton(positiveButtontext, onClickListener);
        builder.show();
    }

    /**
     * Copies in 1 KB chunks until the source is exhausted, overwriting dst if it exists; both
     * streams are closed in finally even when copying throws, and IO errors reach the caller.
     */
    public static void copyFile(String src, String dst) throws IOException {
        File srcFile  = new File(src);
        File dstFile  = new File(dst);
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);

            // transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

    /**
     * Anything Float.parseFloat accepts counts, including 1e3, NaN, Infinity, surrounding
     * whitespace and a trailing f or d; null and non-numbers return false after a stack trace is
     * printed.
     */
    public static boolean isDecimalNumber(String stringValue) {
        boolean isDigit;

        try {
            Float val = Float.parseFloat(stringValue);
            isDigit = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            isDigit = false;
        }

        return isDigit;
    }

    /**
     * Parses with the same fixed symbols as formatMoneyTwoDecimals, so the text must begin with
     * the given currency symbol: $1,234.56 with symbol $ gives 1234.56. DecimalFormat.parse
     * ignores trailing text, and a failed parse returns 0, so a zero result may also mean
     * unparsable input.
     */
    public static double parseMoney(String value, String currencySymbol) {
        double rs = 0;

        try {
            DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            symbols.setCurrencySymbol(currencySymbol);
            symbols.setGroupingSeparator(',');
            symbols.setMonetaryDecimalSeparator('.');
            format = new DecimalFormat("¤###,###.##");
            format.setMinimumFractionDigits(2);
            format.setDecimalFormatSymbols(symbols);
            Number number = format.parse(value);
            rs = number.doubleValue();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * Always two fractional digits, comma grouping and a dot decimal regardless of locale: 1234.5
     * with symbol $ gives $1,234.50.
     */
    public static String formatMoneyTwoDecimals(double value, String currencySymbol) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setCurrencySymbol(currencySymbol);
        symbols.setGroupingSeparator(',');
        symbols.setMonetaryDecimalSeparator('.');
        format = new DecimalFormat("¤###,###.##");
        format.setMinimumFractionDigits(2);
        format.setDecimalFormatSymbols(symbols);
        return format.format(value);
    }


    /**
     * Unlike formatCalendarDate, the month is printed as given, so callers must pass it already
     * one-based.
     */
    public static String formatDate(int day, int month, int year) {
        return day + "/" + month + "/" + year;
    }


    /**
     * Returns null, after printing the error, for text not matching yyyy-MM-dd HH:mm:ss; parsing
     * uses the default time zone, as formatDateTime does.
     */
    public static Date parseDateTime(String dateTimeStr) {
        if (isoParser == null)
            isoParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        Date dt;

        try {
            dt = isoParser.parse(dateTimeStr);
        }
        catch (ParseException e) {
            e.printStackTrace();
            dt = null;
        }

        return dt;
    }

    /**
     * Masks out the size bucket and treats LARGE and XLARGE as large, while SMALL, NORMAL and
     * UNDEFINED are not.
     */
    public static boolean isLargeScreen(Context context) {
        boolean isLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isLargeScreen;
    }


    /**
     * Builds a year/month/day key, turning the zero-based month into a one-based one, and looks it
     * up in LunarCalendar.lunarDates. Returns null when the table is not loaded, the key is absent
     * or the lookup throws; otherwise a new ValueHolder holding the stored value.
     */
    public static ValueHolder findLunarDate(int day, int month, int year) {
        ValueHolder lunarHolder = null;

        try {
            if (LunarCalendar.lunarDates != null) {
                String key = year + "/" + (month + 1) + "/" + day;

                if (LunarCalendar.lunarDates.containsKey(key)) {
                    lunarHolder =  new ValueHolder();
                    lunarHolder.value = LunarCalendar.lunarDates.get(key);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return lunarHolder;
    }

    /**
     * Defaults to true for a null context or a failed lookup; any orientation other than portrait,
     * including landscape and undefined, gives false.
     */
    public static boolean isPortrait(Context context) {
        boolean portrait = true;

        if (context != null) {
            try {
                if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                    portrait = false;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return portrait;
    }

    /**
     * A backup is the "money" database as uploaded, or a zip holding it: the file must start with
     * the SQLite or the zip signature.
     */
    public static boolean isValidBackupFile(String path) {
        byte[] head = new byte[16];
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                int n = in.read(head);
                return (n == 16 && new String(head, "US-ASCII").equals("SQLite format 3\0"))
                        || (n >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the backup at src over dst: a zip gives its first entry, any other file is copied as
     * it is.
     */
    public static void unZipFile(String src, String dst) throws IOException {
        ZipInputStream zip = new ZipInputStream(new FileInputStream(src));
        try {
            ZipEntry entry = zip.getNextEntry();
            if (entry == null) {
                copyFile(src, dst);
                return;
            }
            FileOutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            zip.close();
        }
    }

    public static boolean fileExists(String path) {
        File f = new File(path);
        return f.exists();
    }

    /**
     * Reaches the main activity through the App instance; an application context that is not an
     * App raises a ClassCastException, which is caught and printed. moveTaskToBack(false) takes
     * effect only when that activity is the root of its task.
     */
    public static void moveAppToBackground(Context context) {
        try {
            App app = (App) context.getApplicationContext();

            if (app != null) {
                MainActivity mainActivity = app.getMainActivity();

                if (mainActivity != null)
                    mainActivity.moveTaskToBack(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the path is absent or cannot be removed; a non-empty directory is not
     * deleted.
     */
    public static boolean deleteFile(String path) {
        File f = new File(path);
        return f.delete();
    }

    /**
     * -1 signals a failed package lookup; otherwise the value is milliseconds since the epoch at
     * the first install.
     */
    public static long getFirstInstallTime(Context context) {
        long time = -1;

        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            time = packageInfo.firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * True only for an existing path that is not a directory, whereas fileExists also accepts
     * directories.
     */
    public static boolean isRegularFile(String path) {
        boolean result;
        File file = new File(path);
        result = file.exists() && !file.isDirectory();
        return result;
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * Empty text counts as 0; the amount is scaled by 100 and any fraction of a cent is truncated
     * toward zero, so 12.345 gives 1234 and -1.239 gives -123. Non-numeric text throws
     * NumberFormatException.
     */
    public static long moneyToCents(String amount) {
        if (amount.equals("")) amount = "0";
        return new BigDecimal(amount).multiply(new BigDecimal(100)).longValue();
    }

    public static int getScreenHeightDp(Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    /**
     * Drops trailing zeros and keeps at most two decimals with half-even rounding: 3.14159 gives
     * 3.14 and 2.0 gives 2. Symbols follow the default locale, so the separator may be a comma,
     * and unparsable text throws.
     */
    public static String formatNumber(String stringValue) {
        double val = Double.parseDouble(stringValue);
        DecimalFormat formatter = new DecimalFormat("#.##");
        return formatter.format(val);
    }

    /**
     * Reloads settings before reading AppPrefs.alarmReminderOn, so the stored preference decides;
     * updateReminderAlarm skips the reload and uses the values already in memory.
     */
    public static void refreshReminderAlarm(Context context) {
        AppPrefs.getInstance(context).loadSettings();

        if (AppPrefs.alarmReminderOn) {
            CommonUtils.setDailyAlarm(context, true, false);
        }
        else {
            CommonUtils.setDailyAlarm(context, false, false);
        }
    }

    /**
     * Relies on AppPrefs already holding current values; with nextDayAlarm false, a reminder time
     * still ahead today fires today.
     */
    public static void updateReminderAlarm(Context context) {
        if (AppPrefs.alarmReminderOn) {
            CommonUtils.setDailyAlarm(context, true, false);
        }
        else {
            CommonUtils.setDailyAlarm(context, false, false);
        }
    }

    /**
     * Posts the daily reminder only when today has no transaction and the reminder is switched on;
     * otherwise it clears every notification of the app. The text shows today's date, followed,
     * for a Chinese locale with AppPrefs.isDefaultEnabled, by the day's festival or else the lunar
     * date; a failure there only leaves that suffix empty.
     */
    public static void showReminderNotification(Context context) {
        final int NOTIFICATION_ID = 2;

        MoneyDatabase db = new MoneyDatabase(context);
        Calendar today = Calendar.getInstance();
        // The same calendar serves as start and end of the range with an empty filter, so the
        // count covers today as getTransactionsInRange defines it.
        boolean hasRecorded = db.getTransactionsInRange(today, today, "").size() > 0;

        if (hasRecorded) {
            NotificationManagerCompat.from(context).cancelAll();
        }
        else {
            if (!AppPrefs.alarmReminderOn) {
                NotificationManagerCompat.from(context).cancelAll();
            }
            else {
                Calendar calendar = Calendar.getInstance();
                String lunarDate = "";

                if (AppPrefs.isChineseLocale && AppPrefs.isDefaultEnabled) {
                    try {
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar months are zero-based, so one is added before calling
                        // getFestival.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        // The year's lunar data is loaded before a LunarCalendar is built from the
                        // calendar and before the festival lookup.
                        LunarCalendar.ensureYearLoaded(year);

                        LunarCalendar cal = new LunarCalendar(calendar);
                        String dateStr = cal.toLunarString();
                        String festival = cal.getFestival(year, month, day);

                        if (!festival.equals("")) {
                            lunarDate =  " / " + festival;
                        }
                        else {
                            lunarDate = " / " + context.getString(R.string.lunar_name) + " " + dateStr;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent activityIntent = new Intent(context, MainActivity.class);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 1, so
                // a tap always uses this fresh MainActivity intent.
                PendingIntent pendingActivityIntent = PendingIntent.getActivity(context, 1, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManagerCompat.from(context).cancelAll();

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                Resources res = context.getResources();

                NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                String dateText = DateUtils.formatDateTime(context, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE);
                int backColor = CommonUtils.getThemeColor(context);

                notification.setContentIntent(pendingActivityIntent)
                        .setSmallIcon(R.drawable.ic_action_alarm_white)
                        .setLights(backColor, 2000, 2000)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
                        .setTicker(res.getString(R.string.time_to_record_expense))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(res.getString(R.string.time_to_record_expense))
                        .setContentText(dateText + " " + lunarDate);
                Notification notificationRef = notification.build();

                // The fixed ID 2 makes each new reminder replace the previous one instead of
                // stacking.
                notificationManager.notify(NOTIFICATION_ID, notificationRef);
            }
        }
    }


    // makes the overflow menu show even on devices that have a hardware menu key
    public static void disablePermanentMenuKey(Context context) {
        if (context != null)
        {
            try {
                int APIVersion = android.os.Build.VERSION.SDK_INT;

                // Only API 15 through 22 are affected; the field is made accessible and set to
                // false on the configuration obtained for this context.
                if ((APIVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && (APIVersion <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)) {
                    final ViewConfiguration config = ViewConfiguration.get(context);
                    Field sHasPermanentMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

                    if (sHasPermanentMenuKey != null) {
                        sHasPermanentMenuKey.setAccessible(true);
                        sHasPermanentMenuKey.setBoolean(config, false);
                    }
                }
            }
            catch (Exception ignore) {
                // reflection failures are ignored
            }
            catch (Error ignore2) {
                // reflection failures are ignored
            }
        }
    }


}
