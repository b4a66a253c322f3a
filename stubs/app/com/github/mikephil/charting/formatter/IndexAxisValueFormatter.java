// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

/**
 * Axis labels given as a list, kept in order.
 */
public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    public IndexAxisValueFormatter(String[] values) {
        this.values = values.clone();
    }
}
