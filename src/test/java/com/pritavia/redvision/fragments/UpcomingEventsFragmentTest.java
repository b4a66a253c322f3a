/*
 * Checks the portfolio's upcoming-events tab (tab index 3) for the RAHUL account: the signed-in
 * member's events and their cache, then another member's events picked from the popup. It then
 * stores a next-refresh time two minutes ahead and reopens the tab, which still shows the events
 * without the stored time changing. Finally it calls the fragment's onRefresh directly and waits
 * for the refresh indicator to stop. After that refetch the cache still holds the same two events.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

/** J36: upcoming events for me or a chosen family member, cached. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingEventsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
    }

    @Test
    public void myEventsAreShownCachedAndAMembersOnPick() throws Exception {
        PortFolioActivity portfolio = AppHost.portfolio(3);
        // Events load asynchronously; "SIP Due" marks that they have been rendered.
        AppHost.waitUntil("the events", () -> AppHost.shown(portfolio).contains("SIP Due"));
        String shown = AppHost.shown(portfolio);
        assertTrue(shown, shown.contains("Banyan Tax Saver Fund - Regular Growth") && shown.contains("Rs. 5000"));
        assertTrue(shown, shown.contains("05-04-2024") && shown.contains("Folio No : ") && shown.contains("5566778"));
        // The member's two events are cached under id 5001.
        assertEquals(2, db.getUpcomingEvents("5001").size());

        AppHost.waitUntil("the family", () -> db.getFamilyMembers().size() == 3);
        portfolio.findViewById(R.id.ll_upcoming_event_member_name).performClick();
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Row 1 of the member popup is the second family member, whose events include "Lock-in
        // Ends".
        members.performItemClick(null, 1, 0);
        AppHost.waitUntil("Priya's events", () -> AppHost.shown(portfolio).contains("Lock-in Ends"));
        assertTrue(AppHost.shown(portfolio).contains("Priya Mehta"));

        // A time 120000 ms (two minutes) ahead, in ViewHelper's date format, is stored as the
        // next-refresh time, so a reopened tab should find the cache still current.
        String due = ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 120000));
        RedvisionPreferences.setUeAddFiveMinute(context, due);
        PortFolioActivity cached = AppHost.portfolio(3);
        assertTrue(AppHost.shown(cached).contains("SIP Due"));
        // The stored time is unchanged after the reopen.
        assertEquals(due, RedvisionPreferences.getUeAddFiveMinute(context));
        SwipeRefreshLayout swipe = cached.findViewById(R.id.upcoming_swiperefreshlayout);
        // The swipe gesture is not simulated, so onRefresh is called on the upcoming-events
        // fragment found among the activity's fragments.
        for (Fragment tab : cached.getSupportFragmentManager().getFragments()) {
            if (tab instanceof UpcomingEventsFragment) {
                ((UpcomingEventsFragment) tab).onRefresh();
            }
        }
        // The refetch is over when the swipe layout stops refreshing.
        AppHost.waitUntil("the refetch", () -> !swipe.isRefreshing());
        // After the refetch the cache still holds the same two events.
        assertEquals(2, db.getUpcomingEvents("5001").size());
    }
}
