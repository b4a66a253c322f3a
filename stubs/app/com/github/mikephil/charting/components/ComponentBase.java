// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.components;

/**
 * A part of a chart (axis, legend, description) that can be switched off and moved.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float yOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
