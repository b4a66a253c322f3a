// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.utils;

/**
 * The type a value formatter is handed as its last argument.
 */
public class ViewPortHandler {
}
