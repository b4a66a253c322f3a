// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * A chart's data sets, with the value-text settings kept as given.
 */
public abstract class ChartData<T> {

    private final List<T> dataSets;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;
    private int valueTextColor;
    private float valueTextSize;

    ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Nothing is cached from the entries: the chart reads them afresh on every draw. */
    public void notifyDataChanged() {
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
