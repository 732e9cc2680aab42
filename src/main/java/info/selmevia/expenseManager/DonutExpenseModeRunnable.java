/*
 * Passes mode 2 to MonthFragment.switchViewMode for the fragment of the ChartMenuItemListener that
 * created it; this is the mode used for the donut expense item.
 */
package info.selmevia.expenseManager;

final class DonutExpenseModeRunnable implements Runnable {
    @Override
    public final void run() {
        MonthFragment.switchViewMode(menuListener.fragment, 2);
    }

    private ChartMenuItemListener menuListener;

    DonutExpenseModeRunnable(ChartMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }
}
