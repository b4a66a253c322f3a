/*
 * A TextView that replaces its typeface with ClanPro-Book from the assets in every constructor.
 * Views inflated from XML and views created in code therefore look the same.
 */
package com.pritavia.redvision.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LightRegularText extends TextView {

    public LightRegularText(Context context) {
        super(context);
        applyLightFont();
    }

    public LightRegularText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLightFont();
    }

    public LightRegularText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLightFont();
    }

    /**
     * TextView has this four-argument constructor only on API 21 and later.
     */
    public LightRegularText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyLightFont();
    }

    private void applyLightFont() {
        // A new Typeface is created for each instance. Because it is set after super runs, it
        // overrides any typeface given in XML, and a missing asset makes construction throw.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ClanPro-Book.otf");
        setTypeface(tf);
    }
}
