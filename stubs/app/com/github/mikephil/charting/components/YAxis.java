// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.components;

/**
 * A y axis (a bar or line chart has a left and a right one).
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        INSIDE_CHART
    }

    private YAxisLabelPosition position;
    private boolean drawZeroLine;
    private boolean startAtZero = true;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setStartAtZero(boolean enabled) {
        startAtZero = enabled;
    }
}
