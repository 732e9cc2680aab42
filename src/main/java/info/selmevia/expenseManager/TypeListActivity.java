/*
 * Lists the stored categories from MoneyDatabase and lets the user add, edit and delete them. The
 * static helpers take the activity and a row position, which indexes into the types list. The row
 * click, long-press and popup menu listeners are built with this activity. Add and edit both open
 * AddTypeActivity with request code 0, and an OK result reloads the list.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lock.AppLockManager;

import info.selmevia.expenseManagercn.R;

import java.util.ArrayList;
import java.util.List;

public class TypeListActivity extends ActionBarActivity {

	private TypeListAdapter adapter;
	MoneyDatabase typeManager;
	Context context = this;
	List<Category> types = new ArrayList<Category>();

	private ListView listView;
	private TextView emptyView;
	PopupMenu popupMenu;
	
	/**
	 * Fetches all types again, then notifies the adapter; the null check lets it run before
	 * onCreate has built the adapter.
	 */
	final void reloadTypes() {
		types = typeManager.getAllTypes();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Opens AddTypeActivity with the row's category id as the id extra. Request code 0 routes the
	 * result to onActivityResult, which reloads on OK. An out-of-range position throws inside the
	 * try and is only logged.
	 */
	static void editType(TypeListActivity activity, int position) {
		try {
			int typeId = activity.types.get(position).id;
			Intent intent = new Intent();
			intent.setClass(activity.context, AddTypeActivity.class);
			intent.putExtra("id", typeId);
			activity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses any earlier row popup before building a new one anchored to the tapped view; its
	 * items go to a TypeRowMenuListener bound to this position.
	 */
	static void showRowMenu(TypeListActivity activity, View view, int position) {
		if (activity.popupMenu != null)
			activity.popupMenu.dismiss();
		activity.popupMenu = new PopupMenu(activity.context, view);
		activity.popupMenu.getMenuInflater().inflate(R.menu.popup_type_row, activity.popupMenu.getMenu());
		activity.popupMenu.setOnMenuItemClickListener(new TypeRowMenuListener(activity, position));
		activity.popupMenu.show();
	}

	/**
	 * Checks whether the category is still referenced before asking, and passes that inUse flag
	 * with the position to the dialog's confirm listener.
	 */
	static void confirmDeleteType(TypeListActivity activity, int position) {
		String title = activity.context.getString(R.string.delete_type);
		String message = activity.context.getString(R.string.delete_type_desc);
		String okText = activity.context.getString(R.string.ok);
		String cancelText = activity.context.getString(R.string.cancel);
		// Creates the database helper on demand if typeManager is still null.
		if (activity.typeManager == null)
			activity.typeManager = new MoneyDatabase(activity.context);
		Category type = activity.types.get(position);
		boolean inUse = activity.typeManager.isTypeInUse(type.id);
		DeleteTypeConfirmListener confirmListener = new DeleteTypeConfirmListener(activity, inUse, position);
		DeleteTypeCancelListener cancelListener = new DeleteTypeCancelListener(activity);
		CommonUtils.showConfirmDialog(activity.context, title, message, okText, cancelText, confirmListener, cancelListener);
	}

	static void deleteType(TypeListActivity activity, int position) {
		if (activity.typeManager == null)
			activity.typeManager = new MoneyDatabase(activity.context);
		if (activity.types != null) {
			Category type = activity.types.get(position);
			activity.typeManager.deleteCategory(type);
			activity.reloadTypes();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 0 is shared by the add and edit screens; only an OK result triggers a
			// reload.
			case 0:
				if (resultCode == RESULT_OK)
					reloadTypes();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.applyThemeBackground(context, this);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(context.getString(R.string.type));
		setContentView(R.layout.activity_type_list);

		if (typeManager == null)
			typeManager = new MoneyDatabase(context);
		types = typeManager.getAllTypes();

		emptyView = (TextView) findViewById(R.id.emptyView);
		listView = (ListView) findViewById(R.id.lvMain);
		listView.setEmptyView(emptyView);
		adapter = new TypeListAdapter(this, context, R.layout.type_list_row);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TypeItemClickListener(this));
		listView.setOnItemLongClickListener(new TypeItemLongClickListener(this));
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.type_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean blnRet = true;
	    switch (item.getItemId()) {
		    case R.id.action_add_type:
		    	Intent intent = new Intent();
		    	intent.setClass(context, AddTypeActivity.class);
		    	startActivityForResult(intent, 0);
		    	// Starts the add screen with request code 0, then still passes the item to the
		    	// superclass and returns its result.
		    	blnRet = super.onOptionsItemSelected(item);
		        break;
		    case android.R.id.home:
		    	finish();
		        break;
		    default:
		    	blnRet = super.onOptionsItemSelected(item);
		        break;
	    }
		return blnRet;
	}
	
	@Override
	protected void onResume() {
		// When a lock pattern is enabled, a lock code is set and the app is still locked, the lock
		// screen is started before resuming.
		if (AppPrefs.useLockPattern && AppLockManager.getInstance(this).getLockCode() != null)
			if (!AppLockManager.unlocked)
				LockActivity.start(this);
		super.onResume();
	}

}
