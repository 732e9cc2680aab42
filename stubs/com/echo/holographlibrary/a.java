// Stand-in for HoloGraphLibrary's line point, under the name its callers use: x and y.
package com.echo.holographlibrary;

public class a {
    public float x;
    public float y;

    public void a(float x) {
        this.x = x;
    }

    public void b(float y) {
        this.y = y;
    }
}
