// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A labelled list of entries.
 */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    private List<T> values;
    private final String label;

    DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }
}
