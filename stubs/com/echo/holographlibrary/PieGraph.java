// Stand-in for HoloGraphLibrary's PieGraph: draws the slices it is given as a donut ring.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each slice as a stroked arc whose sweep is proportional to its value, starting at the top.
 * Unlike the library's PieGraph, this stub has no touch handling and no slice-click listener.
 */
public class PieGraph extends View {
    private final List<PieSlice> slices = new ArrayList<PieSlice>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thickness = 50;

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Removes every slice. */
    public void removeSlices() {
        slices.clear();
        postInvalidate();
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        postInvalidate();
    }

    /** Sets the ring thickness in pixels. */
    public void setThickness(int thickness) {
        this.thickness = thickness;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieSlice s : slices) {
            total += s.value;
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) - thickness;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        paint.setStrokeWidth(thickness);
        float start = -90;
        for (PieSlice s : slices) {
            float sweep = 360f * s.value / total;
            paint.setColor(s.color);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
