// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.utils;

/**
 * A point, used as an offset.
 */
public class MPPointF {

    private final float x;
    private final float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
