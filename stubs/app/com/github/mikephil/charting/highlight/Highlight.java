// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.highlight;

/**
 * A highlighted value; this app only clears highlights.
 */
public class Highlight {
}
