/*
 * A TextView that always shows ClanPro-News from the assets, applied after the superclass
 * constructor whichever of the four is used.
 */
package com.pritavia.redvision.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyText extends TextView {

    public MyText(Context context) {
        super(context);
        applyNewsFont();
    }

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNewsFont();
    }

    public MyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyNewsFont();
    }

    /**
     * This four-argument form exists on TextView only from API 21.
     */
    public MyText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyNewsFont();
    }

    private void applyNewsFont() {
        // Each instance reads the font asset again. This call overrides any typeface or fontFamily
        // from XML, and a missing file throws during construction.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ClanPro-News.otf");
        setTypeface(tf);
    }
}
