/*
 * Robolectric tests of the MF report on the portfolio screen: the family summary and member rows
 * from the server, what DatabaseHelper keeps of them, taps on member rows, and the refresh
 * throttle whose due time is held in RedvisionPreferences. The second test stores a small family
 * record and one member itself. It then moves the throttle's due time ahead of now and then behind
 * it, to tell a cached display from a refreshed one.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.ClientSchemeListActivity;
import com.pritavia.redvision.activity.PortFolioActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.model.FamilyMfReport;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J28 (the family MF summary and members, cached with the 5-minute throttle) and J29 (a member's tap). */
@RunWith(RobolectricTestRunner.class)
public class MfReportFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uses the application context, so the test reads the same tables the screen writes and can
     * seed them.
     */
    private final DatabaseHelper db = new DatabaseHelper(context);

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
    }

    @Test
    public void theFamilySummaryAndMembersAreShownCachedAndOpened() throws Exception {
        PortFolioActivity portfolio = AppHost.portfolio(0);
        // The report arrives later, so the test waits for the current value on screen.
        AppHost.waitUntil("the MF report", () -> AppHost.shown(portfolio).contains("Rs.350721"));
        String shown = AppHost.shown(portfolio);
        assertTrue(shown, shown.contains("Rs.295000") && shown.contains("Rs.55721") && shown.contains("Rs.878"));
        assertTrue(shown, shown.contains("Priya Mehta") && shown.contains("Rs.52105") && shown.contains("Aarav Mehta"));
        // The stored value is plain digits, without the Rs. prefix shown on screen.
        assertEquals("350721", db.getFamilyMfReport().getCurrent());
        assertEquals(3, db.getClientMfReports().size());

        RecyclerView members = portfolio.findViewById(R.id.mf_recycle_view);
        // The member at position 2 has no investment, so a tap shows a toast instead of opening
        // anything.
        members.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Investment is Zero", ShadowToast.getTextOfLatestToast());
        // Position 1 opens ClientSchemeListActivity and passes that member as the serializable
        // clientMfDetail extra.
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent member = AppHost.nextStarted(portfolio);
        assertEquals(ClientSchemeListActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("5002", ((ClientMfReport) member.getSerializableExtra("clientMfDetail")).getClientId());
    }

    @Test
    public void theCacheIsShownWhileTheThrottleHoldsAndRefreshedAfterIt() throws Exception {
        // Every amount is 1, so a screen built from this cache is told apart from the server's
        // report.
        FamilyMfReport family = new FamilyMfReport();
        family.setFamilyId("5001");
        family.setLastUpdatedDate("01-03-2024 10:00:00");
        family.setInvestment("1");
        family.setCurrent("1");
        db.saveFamilyMfReport(family);
        ClientMfReport me = new ClientMfReport();
        me.setFamilyId("5001");
        me.setClientName("Rahul Mehta");
        me.setInvestment("1");
        me.setCurrent("1");
        db.saveClientMfReport(me);

        // Two minutes ahead, in the format the app parses, so the throttle is still holding.
        String due = ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 120000));
        RedvisionPreferences.setMfAddFiveMinute(context, due);
        PortFolioActivity cached = AppHost.portfolio(0);
        String shown = AppHost.shown(cached);
        assertTrue(shown, shown.contains("Rs.1") && shown.contains("Last Updated On: 01-03-2024 10:00:00"));
        // The due time is unchanged, which shows that no refresh was started.
        assertEquals("no availability check while the throttle holds", due, RedvisionPreferences.getMfAddFiveMinute(context));

        // One minute in the past, so the throttle has run out and the next screen refreshes.
        RedvisionPreferences.setMfAddFiveMinute(context, ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() - 60000)));
        PortFolioActivity refreshed = AppHost.portfolio(0);
        AppHost.waitUntil("the newer report", () -> AppHost.shown(refreshed).contains("Rs.350721"));
        // Three rows, not four: the refresh replaces the seeded member instead of adding to it.
        assertEquals(3, db.getClientMfReports().size());
        // The refresh moves the due time forward; comparing it with four minutes from now leaves a
        // margin for time spent in the test.
        assertTrue(ViewHelper.isDateOnOrAfter(RedvisionPreferences.getMfAddFiveMinute(context),
                ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 240000))));
    }
}
