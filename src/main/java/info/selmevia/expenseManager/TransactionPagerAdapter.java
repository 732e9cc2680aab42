/*
 * Shows one TransactionListFragment per account of TransactionListActivity, built from the account
 * id and the activity's current period and titled with the account name. The page count follows
 * the activity's accounts list, with 0 pages while that list is null.
 */
package info.selmevia.expenseManager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class TransactionPagerAdapter extends FragmentStatePagerAdapter {
    private TransactionListActivity activity;

    public TransactionPagerAdapter(final TransactionListActivity activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, so a new period or account list
        // reaches all pages.
        return POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int i) {
        Account account = this.activity.accounts.get(i);
        return TransactionListFragment.newInstance(account.id,
                this.activity.period);
    }

    @Override
    public final int getCount() {
        return (this.activity.accounts == null) ? 0 : this.activity.accounts
                .size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        Account account = this.activity.accounts.get(position);
        return account.name;
    }
}
