/*
 * Hosts a fragment from the lock library in contentFrame: the verify fragment normally, or the
 * setup fragment when started through startSetup. In verify mode the back key opens a confirm
 * dialog instead of leaving. If the activity is destroyed while AppLockManager.unlocked is false,
 * and not for a configuration change, the whole app is moved to the background.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.android.lock.AppLockManager;
import com.android.lock.BaseLockFragment;

import info.selmevia.expenseManagercn.R;

/**
 * The lock screen: checks the pattern, or with the "setup" extra sets a new one. Backing out asks
 * first; leaving without unlocking sends the app to the background, so it stays locked.
 */
public class LockActivity extends ActionBarActivity {
	static final String EXTRA_SETUP = "setup";
	private boolean setup;

	static void start(Activity caller) {
		caller.startActivity(new Intent(caller, LockActivity.class));
	}

	static void startSetup(Context context) {
		context.startActivity(new Intent(context, LockActivity.class).putExtra(EXTRA_SETUP, true));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pref);
		setup = getIntent().getBooleanExtra(EXTRA_SETUP, false);
		// Only on first creation: after recreation the fragment manager restores the fragment
		// already placed, and replacing it again would discard that state.
		if (savedInstanceState == null) {
			AppLockManager manager = AppLockManager.getInstance(this);
			BaseLockFragment fragment = setup ? manager.createSetupFragment(AppLockManager.LOCK_SETUP)
					: manager.createVerifyFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		if (setup) {
			super.onBackPressed();
			return;
		}
		CommonUtils.showConfirmDialog(this, getString(R.string.pattern_lock_unlock),
				getString(R.string.exit_locked_app), getString(R.string.ok), getString(R.string.cancel),
				new CancelClickListener(this), new NoOpClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isChangingConfigurations stops a rotation, which also destroys the activity, from
		// sending the app to the background.
		if (!setup && !AppLockManager.unlocked && !isChangingConfigurations()) {
			CommonUtils.moveAppToBackground(this);
		}
	}
}
