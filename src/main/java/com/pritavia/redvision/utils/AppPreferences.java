package com.pritavia.redvision.utils;

import android.content.Context;

/**
 * The name most screens use for RedvisionPreferences: the same store, the same static getters and
 * setters and the same instance lock flags.
 */
public class AppPreferences extends RedvisionPreferences {

    public AppPreferences(Context context) {
        super(context);
    }
}
