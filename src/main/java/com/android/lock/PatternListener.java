package com.android.lock;

import java.util.List;

/**
 * 圖案Listener
 *
 * 1.畫完的圖案
 * 2.刷新提示
 */
public interface PatternListener {
    /**
     * Reports a pattern drawn by the user
     *
     * @param pattern The drawn cells
     */
    void onPatternDetected(List<Cell> pattern);

    /**
     * Asks the listener to refresh its help text.
     */
    void refreshHelpText();
}
