/*
 * Fragment screen for drawing a lock pattern in setup or match mode. Once its view exists it
 * registers itself as the LockPatternView's listener and shows help text for the lock type. Each
 * finished drawing arrives in onPatternDetected, which hashes it. In setup mode the user must draw
 * the same pattern twice. In match mode the hash is compared with the code held by AppLockManager.
 * Results go to the base class through onCodeSet or onCodeMatched.
 */
package com.android.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

import java.util.List;

/**
 * Fragment to set or verify a lock pattern.
 */
public final class LockPatternFragment extends BaseLockFragment implements PatternListener {
    private LockPatternView lockPatternView;
    private TextView helpText;
    /**
     * Hash of the first valid drawing during setup; it stays empty until one is accepted. It is
     * kept after a mismatched second drawing, so the next drawing is compared against it again.
     */
    private String firstCode = "";

    /**
     * Creates a new instance
     *
     * @param lockType    The lock mode: setup, match or change
     * @param currentCode The current lock code, or null if this is a lock setup
     * @return A LockPatternFragment instance
     */
    public static LockPatternFragment newInstance(int lockType,
                                                  String currentCode) {
        // Lock type and code travel in the arguments bundle, which the framework keeps when it
        // re-creates the fragment.
        LockPatternFragment fragment = new LockPatternFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_LOCK_TYPE", lockType);
        args.putString("ARG_CURRENT_CODE", currentCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * LOCK_SETUP and LOCK_CHANGE show the same prompt; any other type leaves the text unchanged.
     */
    private void updateHelpText() {
        int lockType = getLockType();
        if (lockType == AppLockManager.LOCK_SETUP) {
            helpText.setText(getActivity().getString(R.string.msg_draw_an_unlock_pattern));
        } else if (lockType == AppLockManager.LOCK_MATCH) {
            helpText.setText(getActivity().getString(R.string.msg_draw_pattern_to_unlock));
        }  else if (lockType == AppLockManager.LOCK_CHANGE) {
            helpText.setText(getActivity().getString(R.string.msg_draw_an_unlock_pattern));
        }
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        int lockType = getLockType();
        // Drawings of fewer than four cells keep newCode empty, which setup rejects; a three-cell
        // drawing, for example, never reaches the hash call.
        String newCode = "";
        if (pattern.size() >= 4) {
            newCode = android.support.v4.a.a.patternToHashWithSalt(pattern);
        }
        // Match mode compares against the manager's stored code, not the code passed to
        // newInstance.
        String curCode = AppLockManager.getInstance(getActivity()).getLockCode();

        if (lockType == AppLockManager.LOCK_SETUP) {
            if (newCode.equals("")) {
                lockPatternView.setStatus(PatternStatus.Wrong);
                helpText.setText(getActivity().getString(R.string.msg_connect_4dots));
                return;
            } else if (firstCode.equals("")) {
                firstCode = newCode;
                lockPatternView.setStatus(PatternStatus.Correct);
                lockPatternView.clearPattern();
                helpText.setText(getActivity().getString(R.string.msg_redraw_pattern_to_confirm));
                return;
            } else if (firstCode.equals(newCode)) {
                helpText.setText(getActivity().getString(R.string.msg_your_new_unlock_pattern));
                onCodeSet(newCode);
                return;
            } else if (firstCode.equals(newCode)) {
                return;
            }
        } else if (lockType == AppLockManager.LOCK_MATCH) {
            // With no stored code there is nothing to match, so the drawing is ignored without
            // feedback.
            if (curCode == null) {
                return;
            }
            if (curCode.equals(newCode)) {
                onCodeMatched();
                return;
            }
        } else {
            // Any other lock type, LOCK_CHANGE included, returns here without feedback.
            return;
        }
        // Reached after a mismatched setup confirmation or a failed match.
        showWrongPattern();
    }

    private void showWrongPattern() {
        lockPatternView.setStatus(PatternStatus.Wrong);
        helpText.setText(getActivity().getString(R.string.msg_try_again));
    }

    @Override
    protected void onPatternAccepted() {
        lockPatternView.setStatus(PatternStatus.Correct);
    }

    @Override
    public void refreshHelpText() {
        updateHelpText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_pattern,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before updateHelpText runs, because it writes to helpText.
        helpText = (TextView) view.findViewById(R.id.tvHelp);
        lockPatternView = (LockPatternView) view.findViewById(R.id.lockPatternView);
        lockPatternView.setPatternListener(this);
        updateHelpText();
    }
}
