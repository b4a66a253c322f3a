/*
 * Checks the four-page intro. Tapping Next walks the pager through each titled page and keeps
 * first run at Yes, until the last tap opens the dashboard and sets it to No. Skip jumps straight
 * to the dashboard with the same flag change. Before the real intro is built, an earlier screen is
 * moved to its last page and backed out of.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: the four intro pages, then the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class WhyUsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void nextThroughTheFourPagesOpensTheDashboard() throws Exception {
        WhyUsActivity earlier = Robolectric.buildActivity(WhyUsActivity.class).setup().get();
        ((ViewPager) earlier.findViewById(R.id.pager)).setCurrentItem(3);
        // This earlier screen is left at page 3 and closed with back; the intro built below must
        // still start at page 0, which the loop's first assertion checks.
        earlier.onBackPressed();

        WhyUsActivity intro = Robolectric.buildActivity(WhyUsActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.pager);
        String[] titles = {"Track Your Financial Goals!", "Family Portfolio Tracker!", "Invest Online!", "Boost Your Returns!"};
        for (int page = 0; page < titles.length; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertTrue(AppHost.shown(intro).contains(titles[page]));
            // The flag is checked before each tap, so it stays Yes through pages 0 to 3 and turns
            // No only after the fourth Next.
            assertEquals("Yes", AppPreferences.getFirstRun(context));
            intro.findViewById(R.id.tv_next).performClick();
        }
        assertEquals(".activity.DashboardActivity", AppHost.nextStarted(intro).getComponent().getShortClassName());
        assertEquals("No", AppPreferences.getFirstRun(context));
    }

    @Test
    public void skipOpensTheDashboard() throws Exception {
        WhyUsActivity intro = Robolectric.buildActivity(WhyUsActivity.class).setup().get();
        intro.findViewById(R.id.tv_skip).performClick();
        // Skip gives the same result as the last Next: the dashboard opens and first run becomes
        // No.
        assertEquals(".activity.DashboardActivity", AppHost.nextStarted(intro).getComponent().getShortClassName());
        assertEquals("No", AppPreferences.getFirstRun(context));
    }
}
