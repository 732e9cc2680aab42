// Stand-in for HoloGraphLibrary's Line: its points and colour.
package com.echo.holographlibrary;

import java.util.ArrayList;
import java.util.List;

public class Line {
    public final List<LinePoint> points = new ArrayList<LinePoint>();
    public int color;

    public void addPoint(LinePoint point) {
        points.add(point);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
