package com.pritavia.redvision.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that sets ClanPro-Medium from the assets at the end of every constructor, so it works
 * both in layouts and in code.
 */
public class TextHeading extends TextView {
    public TextHeading(Context context) {
        super(context);
        applyHeadingFont();
    }

    public TextHeading(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyHeadingFont();
    }

    public TextHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyHeadingFont();
    }

    /**
     * TextView offers this constructor only on API 21 and later.
     */
    public TextHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyHeadingFont();
    }

    private void applyHeadingFont() {
        // The font is loaded again for every instance. Setting it after super replaces any
        // typeface set in XML, and a missing asset throws while the view is being constructed.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "ClanPro-Medium.otf");
        setTypeface(tf);
    }
}
