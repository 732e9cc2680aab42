/*
 * Passes mode 4 to MonthFragment.switchViewMode for the fragment of the ChartMenuItemListener that
 * created it; this is the mode used for the line chart item.
 */
package info.selmevia.expenseManager;

final class LineChartModeRunnable implements Runnable {
    @Override
    public final void run() {
        MonthFragment.switchViewMode(menuListener.fragment, 4);
    }

    private ChartMenuItemListener menuListener;

    LineChartModeRunnable(ChartMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }
}
