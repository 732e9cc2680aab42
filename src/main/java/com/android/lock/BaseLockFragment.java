package com.android.lock;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * A fragment that sets or checks the lock code; its host activity is finished with RESULT_OK once
 * the code is set or matched.
 */
public abstract class BaseLockFragment extends Fragment {

    protected int getLockType() {
        return getArguments().getInt("ARG_LOCK_TYPE", AppLockManager.LOCK_NONE);
    }

    /** Called with the accepted pattern's visual state before the host closes. */
    protected abstract void onPatternAccepted();

    public abstract void refreshHelpText();

    protected void onCodeSet(String code) {
        onPatternAccepted();
        AppLockManager.getInstance(getActivity()).setLock(AppLockManager.LOCK_MATCH, code);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    protected void onCodeMatched() {
        onPatternAccepted();
        AppLockManager.unlocked = true;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
