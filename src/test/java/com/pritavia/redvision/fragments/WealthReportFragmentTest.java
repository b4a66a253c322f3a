/*
 * Checks the portfolio's wealth-report tab (tab index 1) for the RAHUL account: the signed-in
 * member's totals, investments and insurance policies on screen and in the cache, then another
 * member's report picked from the popup. Finally it stores a next-refresh time two minutes ahead,
 * reopens the tab and expects the first member's total to show at once, with the stored time
 * unchanged. The test keys each wait on a total that only the awaited report shows.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.PortFolioActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J34: the wealth report (investments and insurance) for me or a chosen family member, cached. */
@RunWith(RobolectricTestRunner.class)
public class WealthReportFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
    }

    @Test
    public void myWealthIsShownCachedAndAMembersOnPick() throws Exception {
        PortFolioActivity portfolio = AppHost.portfolio(1);
        // "Rs.616916" appears only once the report has been rendered, so the test waits for it
        // before checking the other figures.
        AppHost.waitUntil("the wealth report", () -> AppHost.shown(portfolio).contains("Rs.616916"));
        String shown = AppHost.shown(portfolio);
        assertTrue(shown, shown.contains("Rs.550000") && shown.contains("Rs.10500000") && shown.contains("Rs.32700"));
        assertTrue(shown, shown.contains("Fixed Deposits") && shown.contains("Rs. 214500"));
        // The insurance section: each policy's risk cover and premium, and their totals.
        assertTrue(shown, shown.contains("Term Life\n  Risk Cover\n  Rs. 10000000\n  Premium Per Year\n  Rs. 14500\n"));
        // The insurance totals, 10500000 of cover and 32700 of premium, match the figures checked
        // earlier in the shown text.
        assertTrue(shown, shown.contains("Total Risk Cover\n  Rs.10500000\n  Total Premium\n  Rs.32700\n"));
        // Three investment rows and two insurance rows are cached for member 5001.
        assertEquals(3, db.getInvestments("5001").size());
        assertEquals(2, db.getInsurances("5001").size());

        AppHost.waitUntil("the family", () -> db.getFamilyMembers().size() == 3);
        portfolio.findViewById(R.id.ll_wealthreport_member_name).performClick();
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Row 1 is the second family member, whose report is recognised by its own total.
        members.performItemClick(null, 1, 0);
        AppHost.waitUntil("Priya's wealth", () -> AppHost.shown(portfolio).contains("Rs.52105"));
        assertTrue(AppHost.shown(portfolio).contains("Priya Mehta"));

        // A time 120000 ms ahead, in ViewHelper's format, is stored as the next-refresh time, so
        // reopening the tab should find the cache still current.
        String due = ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 120000));
        RedvisionPreferences.setWrAddFiveMinute(context, due);
        PortFolioActivity cached = AppHost.portfolio(1);
        // Checked with no wait: the reopened tab already shows the first member's total as soon as
        // it opens.
        assertTrue(AppHost.shown(cached).contains("Rs.616916"));
        assertEquals(due, RedvisionPreferences.getWrAddFiveMinute(context));
    }
}
