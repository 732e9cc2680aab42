package com.android.lock;

/**
 * One dot of the 3x3 lock pattern grid.
 */
public final class Cell {
    public final int row;
    public final int column;

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
