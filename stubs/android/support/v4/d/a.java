// Stand-in for HoloGraphLibrary's line, under the name its callers use: its points and colour.
package android.support.v4.d;

import java.util.ArrayList;
import java.util.List;

public class a {
    public final List<com.echo.holographlibrary.a> points = new ArrayList<com.echo.holographlibrary.a>();
    public int color;

    public void a(com.echo.holographlibrary.a point) {
        points.add(point);
    }

    public void a(int color) {
        this.color = color;
    }
}
