// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * The type a BarData holds its data sets as.
 */
public interface IBarDataSet {
}
