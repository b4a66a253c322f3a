// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.animation;

/**
 * Holds the easing option a chart animation is given.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
