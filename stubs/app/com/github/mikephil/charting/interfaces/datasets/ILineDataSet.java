// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * The type a LineData holds its data sets as.
 */
public interface ILineDataSet {
}
