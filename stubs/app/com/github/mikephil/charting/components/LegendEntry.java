// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.components;

/**
 * One legend line: a label and the colour of its mark.
 */
public class LegendEntry {

    public String label;
    public int formColor;
}
