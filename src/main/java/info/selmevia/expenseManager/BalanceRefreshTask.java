/*
 * Runnable that shows the month fragment's help, using the fragment held by the given chart menu
 * listener at run time.
 */
package info.selmevia.expenseManager;

final class BalanceRefreshTask implements Runnable
{
    private ChartMenuItemListener listener;

    BalanceRefreshTask(ChartMenuItemListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        MonthFragment.showHelp(this.listener.fragment);
    }
}
