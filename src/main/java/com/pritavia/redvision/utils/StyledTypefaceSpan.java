/*
 * A text span that draws and measures text in a given typeface, faking bold or italic when the
 * typeface lacks a style the paint already had.
 */
package com.pritavia.redvision.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    // Applies the typeface and fakes bold/italic styles the old typeface had but the new one lacks
    private static void applyStyledTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // This keeps the old style bits that the new typeface lacks. For example, old BOLD|ITALIC
        // (3) against a BOLD typeface (1) gives 3 & ~1 = 2, so only italic is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    /**
     * Measuring gets the same change, so measured widths match the drawn text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyledTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyledTypeface(paint, typeface);
    }


}
