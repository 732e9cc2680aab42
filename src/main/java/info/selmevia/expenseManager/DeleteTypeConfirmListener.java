package info.selmevia.expenseManager;

import android.content.DialogInterface;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

/**
 * Deletes the category once confirmed, unless transactions use it: then it is kept and the user
 * is told why.
 */
final class DeleteTypeConfirmListener implements DialogInterface.OnClickListener {
	private final TypeListActivity activity;
	private final boolean inUse;
	private final int position;

	DeleteTypeConfirmListener(TypeListActivity activity, boolean inUse, int position) {
		this.activity = activity;
		this.inUse = inUse;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (inUse) {
			Toast.makeText(activity.context, activity.context.getString(R.string.error_delete_in_use_type),
					Toast.LENGTH_SHORT).show();
		} else {
			TypeListActivity.deleteType(activity, position);
		}
	}
}
