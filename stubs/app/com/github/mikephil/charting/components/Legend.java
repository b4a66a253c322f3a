// Stand-in for MPAndroidChart (not the library): only what this app calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * The legend: its own entries (label and colour each) and its placement, kept as given.
 */
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment {
        CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private final List<LegendEntry> custom = new ArrayList<>();
    private boolean drawInside;
    private float formSize;
    private float xEntrySpace;
    private float yEntrySpace;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendVerticalAlignment verticalAlignment;
    private LegendOrientation orientation;

    /**
     * Replaces the kept entries. MPAndroidChart shows these in the legend, while this stub never
     * draws a legend.
     */
    public void setCustom(List<LegendEntry> entries) {
        custom.clear();
        custom.addAll(entries);
    }

    public void setDrawInside(boolean enabled) {
        drawInside = enabled;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }
}
