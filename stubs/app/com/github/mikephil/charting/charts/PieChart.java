// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws the first data set as slices sized by the entries' values, spread over the maximum
 * angle, with an optional hole in the middle. Label and percent settings are kept.
 */
public class PieChart extends PieRadarChartBase<PieData> {

    private boolean drawCenterText = true;
    /**
     * Starts false here. In MPAndroidChart the hole is drawn by default.
     */
    private boolean drawHoleEnabled;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize;
    private int holeColor = Color.WHITE;
    /** Hole and transparent circle radii, in percent of the chart's radius. */
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleAlpha = 100;
    private int transparentCircleColor = Color.WHITE;
    private float maxAngle = 360f;
    private boolean usePercentValues;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setMaxAngle(float angle) {
        maxAngle = angle;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = (PieDataSet) getData().getDataSetByIndex(0);
        List<PieEntry> entries = set.getValues();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getY());
        }
        if (total == 0f) {
            return;
        }
        float radius = Math.min(area.width(), area.height()) / 2f;
        RectF circle = new RectF(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = maxAngle * Math.abs(entries.get(i).getY()) / total;
            paint.setColor(set.getColor(i));
            // Only the slice is filled. MPAndroidChart also writes entry labels and values (as
            // percentages when that option is set), which this stub never draws.
            canvas.drawArc(circle, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHoleEnabled) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(area.centerX(), area.centerY(), radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(area.centerX(), area.centerY(), radius * holeRadius / 100f, paint);
        }
    }
}
