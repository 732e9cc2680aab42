package com.android.lock;

/**
 * 圖案顯示狀態
 * The possible states of the lock pattern view
 */
public enum PatternStatus {
    /**
     *密碼正確
     */
    Correct,
    /**
     * The state between a correct and a wrong result.
     */
    Animate,
    /**
     *密碼錯誤
     */
    Wrong
}
