/*
 * Applies a new period start day for a MonthFragment. When the day differs from the stored one, it
 * saves it, recomputes the fragment's dates, shows a short notice and triggers a transaction
 * refresh.
 */
package info.selmevia.expenseManager;

import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

public class PeriodStartSetter {
    final MonthFragment owner;

    PeriodStartSetter(MonthFragment owner) {
        this.owner = owner;
    }

    public void setPeriodStartDay(int day) {
        if (day != AppPrefs.periodStartDay) {
            AppPrefs appPrefs = AppPrefs.getInstance(owner.ctx);
            appPrefs.setPeriodStartDay(day);

            owner.initDateFromArgs();

            String title = owner.ctx.getString(R.string.refresh_period);
            Toast.makeText(owner.ctx, title,
                    Toast.LENGTH_SHORT).show();
            MonthFragment.notifyTransactionChanged(owner, -1, null);
        }
    }
}
