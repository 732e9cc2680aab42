package info.selmevia.expenseManager;

/**
 * Receives the category picked on a page of the category picker.
 */
interface TypeSelectListener {
    void onTypeSelected(Category item);
}
