/*
 * Robolectric tests of GoalTrackerActivity and GoalTrackerDetailActivity, for a user with tracked
 * goals and one without. The test waits for the list's data through AppHost.shown, then
 * cachedGoals counts the rows in goal_tracker_table to show the list was cached. The intent
 * started by tapping a row is used to build a detail activity, which is waited on the same way.
 * The second test checks the advisor request, and that going back starts the dashboard as a fresh
 * task.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J37 (my goals, cached), J38 (asking the advisor about goals), J39 (a goal's detail). */
@RunWith(RobolectricTestRunner.class)
public class GoalTrackerActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Counts rows straight from the table through a new helper on the application context, without
     * relying on any getter of DatabaseHelper.
     */
    private static long cachedGoals() {
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                "goal_tracker_table");
    }

    @Test
    public void myGoalsAreListedCachedAndOpenTheirDetail() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        GoalTrackerActivity goals = Robolectric.buildActivity(GoalTrackerActivity.class).setup().get();
        AppHost.waitUntil("the goals", () -> AppHost.shown(goals).contains("Retirement"));
        String shown = AppHost.shown(goals);
        assertTrue(shown, shown.contains("Your Target : Rs. 32500000 in "));
        assertTrue(shown, shown.contains("Rs. 5120000") && shown.contains("Aarav's Higher Education"));
        // Two goals were shown, so two cached rows are expected.
        assertEquals(2, cachedGoals());

        RecyclerView list = goals.findViewById(R.id.goal_tracker_recycleview);
        // Position 1 is the second row, whose detail the following checks expect to be the
        // retirement goal.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = AppHost.nextStarted(goals);
        // The detail activity is built from the intent that was actually started, so it gets the
        // extras the list put there.
        GoalTrackerDetailActivity goal = Robolectric.buildActivity(GoalTrackerDetailActivity.class, detail).setup().get();
        AppHost.waitUntil("the goal's detail", () -> AppHost.shown(goal).contains("65.00%"));
        shown = AppHost.shown(goal);
        assertTrue(shown, shown.contains("Retirement") && shown.contains("Rs. 30000000") && shown.contains("16 Years"));
        assertTrue(shown, shown.contains("Lumpsum") && shown.contains("Banyan Tax Saver Fund - Regular Growth"));
    }

    @Test
    public void untrackedGoalsOfferTheAdvisorsCall() throws Exception {
        AppHost.signIn("sneha.iyer@mail.example", "Sneha@123");
        GoalTrackerActivity goals = Robolectric.buildActivity(GoalTrackerActivity.class).setup().get();
        View contact = goals.findViewById(R.id.btn_contact_advisor);
        // For this user the contact button appears, and the goal scroll view is gone.
        AppHost.waitUntil("the not-tracked view", contact::isShown);
        assertEquals(View.GONE, goals.findViewById(R.id.goal_track_scroll_view).getVisibility());
        contact.performClick();
        AppHost.waitUntil("the advisor's answer",
                () -> AppHost.shown(goals).contains("Request has been received, Your advisor will contact you very soon."));
        // Back starts the dashboard with exactly NEW_TASK and CLEAR_TASK set, replacing the old
        // task.
        goals.onBackPressed();
        Intent dashboard = AppHost.nextStarted(goals);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags());
    }
}
