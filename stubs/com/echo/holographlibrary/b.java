// Stand-in for HoloGraphLibrary's pie slice, under the name its callers use: a colour and a value.
package com.echo.holographlibrary;

public class b {
    int color;
    float value;

    public void a(int color) {
        this.color = color;
    }

    public void a(float value) {
        this.value = value;
    }
}
