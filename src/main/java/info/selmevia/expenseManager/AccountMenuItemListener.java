package info.selmevia.expenseManager;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Handles the account popup menu.
 */
final class AccountMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_main_account) {
            // The main-account menu item makes this the selected account, then reloads the data
            // and updates the balance and detail views.
            activity.selectMainAccount(account.id);
            activity.runReloadTask();
            activity.updateBalanceDisplay();
            activity.showDetailIfExpanded();
        } else if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_edit_account) {
            activity.editAccount(account.id);
            // After an edit, the follow-up update is posted with a delay rather than run straight
            // away.
            activity.postDelayedRunnable();
        }
        return true;
    }

    private MainActivity activity;
    private final Account account;

    AccountMenuItemListener(MainActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }
}
