/*
 * When run, passes mode 1 to MonthFragment.switchViewMode for the fragment of the
 * ChartMenuItemListener that created it.
 */
package info.selmevia.expenseManager;

/**
 * Switches the chart to month mode.
 */
final class MonthModeRunnable implements Runnable {
    @Override
    public final void run() {
        MonthFragment.switchViewMode(menuListener.fragment, 1);
    }

    private ChartMenuItemListener menuListener;

    MonthModeRunnable(ChartMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }
}
