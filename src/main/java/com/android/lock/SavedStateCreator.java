/*
 * Parcelable creator that rebuilds LockPatternView.SavedState from a Parcel and allocates typed
 * arrays of it.
 */
package com.android.lock;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new LockPatternView.SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LockPatternView.SavedState[size];
    }
}
