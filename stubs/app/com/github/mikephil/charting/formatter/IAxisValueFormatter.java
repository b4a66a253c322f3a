// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.formatter;

/**
 * The type of an axis's label formatter.
 */
public interface IAxisValueFormatter {
}
