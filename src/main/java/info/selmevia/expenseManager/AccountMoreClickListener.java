/*
 * Opens the account popup, through the adapter's activity, for the account stored in the tag of
 * the clicked view; AccountListAdapter sets that tag on each row's more button.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class AccountMoreClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        final Account account = (Account) view.getTag();
        MainActivity.showAccountPopup(adapter.activity, view, account);
    }

    private AccountListAdapter adapter;

    AccountMoreClickListener(AccountListAdapter adapter) {
        this.adapter = adapter;
    }
}
