/*
 * Central source of the app's display colors as packed ARGB ints. Some depend on static AppPrefs
 * settings (the color scheme, category index and status index) that are read at each call, so a
 * changed setting takes effect on the next lookup. Two colors are parsed once and cached.
 */
package info.selmevia.expenseManager;

import android.graphics.Color;

import java.util.Hashtable;

public final class ThemeColors {
    private static Hashtable colorTable = new Hashtable();
    /**
     * A value of 0 marks a color as not yet parsed; the parsed colors are opaque and so are never
     * 0 once cached.
     */
    private static int greenColor = 0;
    private static int redColor = 0;

    // Color scheme 0 shows negative amounts in red; any other scheme swaps red and green.
    public static int getAccountNegativeColor() {
        return AppPrefs.colorScheme == 0 ? getRedColor() : getGreenColor();
    }

    public static int getAccountPositiveColor() {
        return AppPrefs.colorScheme == 0 ? getGreenColor() : getRedColor();
    }

    public static int getBlackColor() {
        return Color.BLACK;
    }

    public static int getBlueColor() {
        return Color.parseColor("#0B41BE");
    }

    public static int getCategoryColor() {
        // Indexes 0 to 6 each pick a fixed color; any other value, negative included, falls back
        // to the same color as index 4.
        switch (AppPrefs.managedCategoryIndex) {
            case 0:
                return Color.RED;
            case 1:
                // argb with alpha 255 gives a fully opaque color.
                return Color.argb(255, 255, 136, 0);
            case 2:
                return Color.argb(255, 211, 211, 41);
            case 3:
                return Color.argb(255, 82, 167, 82);
            case 4:
                return Color.parseColor("#a2f78d");
            case 5:
                return Color.argb(255, 128, 0, 255);
            case 6:
                return Color.BLACK;
            default:
                return Color.parseColor("#a2f78d");
        }
    }

    public static int getDisabledColor() {
        return Color.LTGRAY;
    }

    public static int getGrayColor() {
        return Color.LTGRAY;
    }

    public static int getGreenColor() {
        if (greenColor == 0) {
            greenColor = Color.parseColor("#2E7D32");
        }
        return greenColor;
    }

    public static int getHintColor() {
        return Color.parseColor("#bdbdbd");
    }

    public static int getPureRedColor() {
        return Color.RED;
    }

    public static int getRedColor() {
        if (redColor == 0) {
            redColor = Color.parseColor("#D50000");
        }
        return redColor;
    }

    public static int getStatusColor() {
        // Follows the same 0 to 6 table as the category colors, but index 4 differs and the
        // fallback equals index 3, so an index of 9 gives the same color as index 3.
        switch (AppPrefs.managedStatusIndex) {
            case 0:
                return Color.RED;
            case 1:
                return Color.argb(255, 255, 136, 0);
            case 2:
                return Color.argb(255, 211, 211, 41);
            case 3:
                return Color.argb(255, 82, 167, 82);
            case 4:
                return Color.argb(255, 5, 180, 250);
            case 5:
                return Color.argb(255, 128, 0, 255);
            case 6:
                return Color.argb(255, 0, 0, 0);
            default:
                return Color.argb(255, 82, 167, 82);
        }
    }

    public static int getTextColor() {
        return Color.BLACK;
    }

    public static int getTransparentRedColor() {
        // An alpha of 80 out of 255 makes this color about 31 percent opaque, so content beneath
        // it shows through.
        return Color.argb(80, 255, 0, 0);
    }
}
