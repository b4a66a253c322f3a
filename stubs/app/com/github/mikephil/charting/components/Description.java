// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description; this app only switches it off or drops it.
 */
public class Description extends ComponentBase {
}
