// Stand-in for HoloGraphLibrary's LineGraph: draws its lines over a y range, an optional budget
// line with its label, and fills under one chosen line.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineGraph extends View {
    private final List<Line> lines = new ArrayList<Line>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBudget;
    private String budgetLabel = "";
    private long budget;
    private float minY;
    private float maxY = 100;
    private int fillIndex = -1;

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
    }

    /** Shows or hides the budget line. */
    public void setShowBudget(boolean show) {
        showBudget = show;
    }

    /** The budget line's label. */
    public void setBudgetLabel(String label) {
        budgetLabel = label;
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
    }

    public void setBudget(long budget) {
        this.budget = budget;
    }

    public void addLine(Line line) {
        lines.add(line);
        postInvalidate();
    }

    public void setRangeY(float min, float max) {
        minY = min;
        maxY = max;
        postInvalidate();
    }

    /** Fills the area under the line at this index. */
    public void setLineToFill(int index) {
        fillIndex = index;
        postInvalidate();
    }

    private float y(float value) {
        float range = maxY - minY <= 0 ? 1 : maxY - minY;
        return getHeight() - (value - minY) / range * getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            int n = line.points.size();
            if (n == 0) {
                continue;
            }
            // Points are spaced evenly by index and each point's x is ignored, unlike
            // HoloGraphLibrary, which places them by their x values.
            float step = n > 1 ? getWidth() / (float) (n - 1) : 0;
            Path path = new Path();
            for (int p = 0; p < n; p++) {
                float px = p * step;
                float py = y(line.points.get(p).y);
                if (p == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(line.color);
            if (i == fillIndex) {
                Path fill = new Path(path);
                fill.lineTo((n - 1) * step, getHeight());
                fill.lineTo(0, getHeight());
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(60);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            canvas.drawPath(path, paint);
        }
        if (showBudget && budget > 0) {
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.FILL);
            float by = y(budget);
            canvas.drawLine(0, by, getWidth(), by, paint);
            canvas.drawText(budgetLabel, 4, by - 4, paint);
        }
    }
}
