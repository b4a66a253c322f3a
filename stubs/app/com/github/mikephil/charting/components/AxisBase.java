// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Axis settings, kept as given.
 */
public abstract class AxisBase extends ComponentBase {

    private float axisMinimum;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float granularity;
    private boolean granularityEnabled;
    private int labelCount;
    private IAxisValueFormatter valueFormatter;

    public void setAxisMinimum(float minimum) {
        axisMinimum = minimum;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setGranularity(float interval) {
        granularity = interval;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /**
     * Stored only. MPAndroidChart uses it to label the axis, but this stub draws no axis labels.
     */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
