// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A view that keeps the data and settings it is given and draws the data as plain shapes.
 * Animation, touch and highlight settings are kept and do nothing else.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private String noDataText = "No chart data";
    /** Left, top, right and bottom, in dp. */
    private final float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef;
    private boolean drawMarkerViews = true;
    private boolean highlightPerTapEnabled = true;
    private boolean touchEnabled = true;
    private int animationMillis;
    private Easing.EasingOption animationEasing;
    private Highlight[] highlighted;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data, so the chart draws its no-data text. */
    public void clear() {
        setData(null);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
        dragDecelerationFrictionCoef = coefficient;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkerViews = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Only records the duration and easing. MPAndroidChart animates the y values in over this
     * time, but this stub animates nothing, so the next draw shows the full data at once.
     */
    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animationMillis = durationMillis;
        animationEasing = easing;
    }

    /**
     * Stored only. MPAndroidChart draws a highlight for these values, but this stub never reads
     * them back.
     */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        RectF area = new RectF(getPaddingLeft() + extraOffsets[0] * density, getPaddingTop() + extraOffsets[1] * density,
                getWidth() - getPaddingRight() - extraOffsets[2] * density, getHeight() - getPaddingBottom() - extraOffsets[3] * density);
        if (area.width() > 0 && area.height() > 0) {
            // Only the data is drawn. MPAndroidChart also draws the axes, legend and description,
            // which this stub keeps as settings and never draws.
            drawData(canvas, area);
        }
    }

    /** Draws the data, which holds at least one data set, inside area. */
    protected abstract void drawData(Canvas canvas, RectF area);
}
