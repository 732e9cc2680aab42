/*
 * Copies the activity's englishText to the clipboard as plain text and confirms with a toast. When
 * the text is just "-" nothing is copied. Any failure, such as a missing clipboard service, is
 * printed and ignored.
 */
package info.selmevia.expenseManager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

final class CopyTextClickListener implements View.OnClickListener {

	private ChequeNumberActivity activity;

	CopyTextClickListener(ChequeNumberActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		try {
			String text = this.activity.englishText.getText().toString();
			// A lone "-" is treated as having no value to copy.
			if (!text.equals("-")) {
				ClipboardManager clipboard = (ClipboardManager) this.activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("english", text);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(this.activity,
						this.activity.getString(R.string.text_copied), Toast.LENGTH_SHORT)
						.show();
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
