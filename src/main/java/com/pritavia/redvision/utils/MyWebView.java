/*
 * A WebView with the three usual constructors. It overrides computeVerticalScrollRange as public,
 * returning the superclass value unchanged, so code outside the view can read its vertical scroll
 * range.
 */
package com.pritavia.redvision.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    public MyWebView(Context context) {

        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }
}
