// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Draws one bar per entry, standing on the x axis. A stacked entry is drawn as one segment per
 * value, coloured by its place in the stack; a plain entry takes its data set's colour by index.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** True when the bars lie along the y axis instead. */
    boolean isHorizontal() {
        return false;
    }

    @Override
    protected void drawEntries(Canvas canvas, RectF area, float minX, float maxX, float minY, float maxY) {
        // Each x value has a slot one unit wide, and its bar fills the middle 80 % of it.
        float slots = maxX - minX + 1f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) getData().getDataSetByIndex(i);
            List<BarEntry> entries = set.getValues();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry entry = entries.get(j);
                float[] stack = entry.getYVals() != null ? entry.getYVals() : new float[]{entry.getY()};
                float from = (entry.getX() - minX + 0.1f) / slots;
                float to = (entry.getX() - minX + 0.9f) / slots;
                float base = 0f;
                for (int k = 0; k < stack.length; k++) {
                    paint.setColor(set.getColor(entry.getYVals() != null ? k : j));
                    drawBar(canvas, area, from, to, (base - minY) / (maxY - minY), (base + stack[k] - minY) / (maxY - minY));
                    base += stack[k];
                }
            }
        }
    }

    /** Fills one bar. All four bounds are fractions of area: from..to across, low..high along. */
    private void drawBar(Canvas canvas, RectF area, float from, float to, float low, float high) {
        float start = Math.min(low, high), end = Math.max(low, high);
        if (isHorizontal()) {
            canvas.drawRect(area.left + area.width() * start, area.top + area.height() * from,
                    area.left + area.width() * end, area.top + area.height() * to, paint);
        } else {
            canvas.drawRect(area.left + area.width() * from, area.bottom - area.height() * end,
                    area.left + area.width() * to, area.bottom - area.height() * start, paint);
        }
    }
}
