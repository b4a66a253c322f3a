/*
 * Loads one typeface from assets at construction and applies it to tab text each time a tab is
 * added, by walking the view tree that TabLayout builds for its tabs.
 */
package com.pritavia.redvision.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TabLayout that gives each tab's text the ClanPro-Book font once super.addTab has handled the tab.
 */
public class CustomTabLayout extends TabLayout {
    private Typeface customTypeface;

    public CustomTabLayout(Context context) {
        super(context);
        loadTypeface();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface();
    }

    private void loadTypeface() {
        // Loaded once per layout and shared by every tab. createFromAsset throws if the font file
        // is missing, so inflating the layout would fail.
        customTypeface = Typeface.createFromAsset(getContext().getAssets(), "ClanPro-Book.otf");
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTypeface();
    }

    @Override
    public void addTab(TabLayout.Tab tab) {
        super.addTab(tab);

        // This depends on TabLayout's internal layout: child 0 holds one view per tab, in the same
        // order as tab positions.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        ViewGroup tabStrip = (ViewGroup) tabs.getChildAt(tab.getPosition());

        final int tabChildCount = tabStrip.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            View tabViewChild = tabStrip.getChildAt(i);
            // Only direct TextView children get the font; text nested inside a custom tab view is
            // not reached.
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(customTypeface, Typeface.NORMAL);
            }
        }
    }
}
