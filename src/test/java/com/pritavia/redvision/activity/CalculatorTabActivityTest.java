/*
 * Robolectric tests of CalculatorTabActivity, opened with the AddTab extra set to 1. Tapping a
 * tile in either grid starts CalculatorWebviewActivity, with the tool's page carried in the
 * calculator_link extra. The calculator page is then built, to check that its WebView loads that
 * link. The calculator grid must still hold its twelve tiles after its fragment's view is
 * destroyed and rebuilt.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J40 (a calculator tile opens its page) and J41 (an MF research tile opens its tool). */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTabActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Taps a tile without needing layout.
     */
    private static Intent tap(CalculatorTabActivity tabs, int gridId, int position) throws Exception {
        GridView grid = tabs.findViewById(gridId);
        // The row view is built straight from the grid's adapter and handed to performItemClick,
        // so the grid's item listener runs as for a real tap. The listener's started intent is
        // then returned.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return AppHost.nextStarted(tabs);
    }

    @Test
    public void aCalculatorTileOpensItsPage() throws Exception {
        CalculatorTabActivity tabs = Robolectric.buildActivity(CalculatorTabActivity.class,
                new Intent().putExtra("AddTab", 1)).setup().get();
        assertTrue(AppHost.shown(tabs).contains("EMI Calculator"));
        // Position 7 of the calculator grid is the EMI tile.
        Intent emi = tap(tabs, R.id.calculator_grid_view, 7);
        assertEquals(CalculatorWebviewActivity.class.getName(), emi.getComponent().getClassName());
        CalculatorWebviewActivity page = Robolectric.buildActivity(CalculatorWebviewActivity.class, emi).setup().get();
        // The WebView's last loaded URL shows that the page took its address from the intent it
        // was started with.
        assertEquals("https://advisorportal.example/advisor/mobileapp/emi_calculator.php",
                shadowOf((WebView) page.findViewById(R.id.calculator_web_view)).getLastLoadedUrl());
    }

    @Test
    public void theCalculatorGridKeepsItsTilesWhenItsViewIsRebuilt() throws Exception {
        CalculatorTabActivity tabs = Robolectric.buildActivity(CalculatorTabActivity.class,
                new Intent().putExtra("AddTab", 1)).setup().get();
        FragmentManager fragments = tabs.getSupportFragmentManager();
        // The first fragment in the manager is taken as the calculator tab.
        Fragment calculators = fragments.getFragments().get(0);
        assertEquals(12, ((GridView) calculators.getView().findViewById(R.id.calculator_grid_view)).getAdapter().getCount());
        // Detach destroys the fragment's view, and attach runs onCreateView again. A count still
        // at 12 afterwards shows that the tiles are refilled, not lost or doubled.
        fragments.beginTransaction().detach(calculators).commitNow();
        fragments.beginTransaction().attach(calculators).commitNow();
        assertEquals(12, ((GridView) calculators.getView().findViewById(R.id.calculator_grid_view)).getAdapter().getCount());
    }

    @Test
    public void anMfResearchTileOpensItsTool() throws Exception {
        CalculatorTabActivity tabs = Robolectric.buildActivity(CalculatorTabActivity.class,
                new Intent().putExtra("AddTab", 1)).setup().get();
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppHost.shown(tabs).contains("NAV Finder"));
        assertEquals("https://advisorportal.example/advisor/mobileapp/navfinder.php",
                tap(tabs, R.id.mf_research_grid_view, 3).getStringExtra("calculator_link"));
    }
}
