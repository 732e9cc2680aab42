/*
 * Passes mode 3 to MonthFragment.switchViewMode for the fragment of the ChartMenuItemListener that
 * created it; this is the mode used for the donut income item.
 */
package info.selmevia.expenseManager;

final class DonutIncomeModeRunnable implements Runnable {
    @Override
    public final void run() {
        MonthFragment.switchViewMode(menuListener.fragment, 3);
    }

    private ChartMenuItemListener menuListener;

    DonutIncomeModeRunnable(ChartMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }
}
