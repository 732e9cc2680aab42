/*
 * Opens pageSlug, parsed as a URI, with a view intent when the text is tapped.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the linked page when the text is tapped.
 */
final class LinkClickListener implements View.OnClickListener {
	private final Context context;
	private final String pageSlug;

	LinkClickListener(Context context, String pageSlug, String overrideText, int textSize) {
		this.context = context;
		this.pageSlug = pageSlug;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageSlug));
		// NEW_TASK is needed because the context may not be an Activity, and starting an activity
		// from a non-Activity context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
