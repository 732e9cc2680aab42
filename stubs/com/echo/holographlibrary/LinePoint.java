// Stand-in for HoloGraphLibrary's LinePoint: x and y.
package com.echo.holographlibrary;

public class LinePoint {
    public float x;
    public float y;

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
