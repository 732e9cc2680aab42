/*
 * Callback interface with a single method that receives a code string.
 */
package com.android.lock;

public interface CodeListener {

    void onCodeChanged(String code);
}
