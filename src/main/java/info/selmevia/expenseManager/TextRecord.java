/*
 * Plain holder for one row of text fields plus a selection flag that starts false.
 */
package info.selmevia.expenseManager;

public final class TextRecord {
    String title;
    String subtitle;
    String value;
    String note;
    boolean selected = false;
}
