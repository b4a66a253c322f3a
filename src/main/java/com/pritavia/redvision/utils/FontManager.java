package com.pritavia.redvision.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Registers an asset font under a family name, so that views asking for that family by name get it.
 */
public class FontManager {

    @SuppressWarnings("unchecked")
    public static void registerFont(Context context, String name, String assetFile) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetFile);
        try {
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            ((Map<String, Typeface>) field.get(null)).put(name, typeface);
        } catch (Exception e) {
            Log.e("FontManager", "Could not register " + name + ": " + e);
        }
    }
}
