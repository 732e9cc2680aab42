/*
 * Callback interface with a single no-argument method, onClear.
 */
package com.android.lock;

public interface ClearListener {

    void onClear();
}
