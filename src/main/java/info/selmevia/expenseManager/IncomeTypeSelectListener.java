/*
 * Returns the chosen income category to whatever started SelectTypeActivity. It packs the id,
 * name, colour and icon into a result Intent and finishes the activity. A null selection is
 * ignored.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Intent;

final class IncomeTypeSelectListener implements TypeSelectListener {
    private SelectTypeActivity activity;

    IncomeTypeSelectListener(final SelectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTypeSelected(Category item) {
        if (item != null) {
            Intent intent = new Intent();
            // 1 marks income. The expense listener sends 0 with the same extras.
            intent.putExtra("transactionTypeIdfk", 1);
            intent.putExtra("typeIdfk", item.id);
            intent.putExtra("name", item.name);
            intent.putExtra("color", item.colorFilter);
            intent.putExtra("icon", (int) item.iconId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
