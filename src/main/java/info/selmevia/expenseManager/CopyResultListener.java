/*
 * Copies the Chinese text shown by ChequeNumberActivity to the clipboard under the label "chinese"
 * and confirms with a short toast. Any exception is only logged.
 */
package info.selmevia.expenseManager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

final class CopyResultListener implements View.OnClickListener {
	private ChequeNumberActivity activity;
	
	CopyResultListener(ChequeNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			
			String chinese = activity.chineseText.getText().toString();
			
			// A lone "-" is treated as having nothing to copy, so the clipboard is left as it was
			// and no toast appears.
			if (!chinese.equals("-")) {
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
				ClipData clip = ClipData.newPlainText("chinese", chinese); 
				clipboard.setPrimaryClip(clip); 

				Toast.makeText(activity,
						activity.getString(R.string.text_copied),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
