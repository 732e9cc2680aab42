package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Cancel button of the delete-category dialog: only closes it.
 */
final class DeleteTypeCancelListener implements DialogInterface.OnClickListener {
	DeleteTypeCancelListener(TypeListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
