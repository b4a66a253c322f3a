// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws each data set as a line through its entries, in entry order, in the set's first colour.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntries(Canvas canvas, RectF area, float minX, float maxX, float minY, float maxY) {
        float spanX = maxX > minX ? maxX - minX : 1f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) getData().getDataSetByIndex(i);
            List<Entry> entries = set.getValues();
            Path line = new Path();
            for (int j = 0; j < entries.size(); j++) {
                float x = area.left + area.width() * (entries.get(j).getX() - minX) / spanX;
                float y = area.bottom - area.height() * (entries.get(j).getY() - minY) / (maxY - minY);
                if (j == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor(0));
            // Only the line is drawn. MPAndroidChart, by default, also marks each point with a
            // circle and writes its value.
            canvas.drawPath(line, paint);
        }
    }
}
