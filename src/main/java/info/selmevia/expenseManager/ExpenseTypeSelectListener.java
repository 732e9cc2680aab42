/*
 * Returns the chosen expense category to whatever started SelectTypeActivity. It packs the
 * category's id, name, colour and icon into a result Intent and finishes the activity. A null
 * selection does nothing.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Intent;

final class ExpenseTypeSelectListener implements TypeSelectListener {
    private SelectTypeActivity activity;

    ExpenseTypeSelectListener(final SelectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTypeSelected(Category item) {
        if (item != null) {
            Intent intent = new Intent();
            // 0 marks an expense. The income listener sends 1 with the same extras.
            intent.putExtra("transactionTypeIdfk", 0);
            intent.putExtra("typeIdfk", item.id);
            intent.putExtra("name", item.name);
            intent.putExtra("color", item.colorFilter);
            intent.putExtra("icon", (int) item.iconId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
