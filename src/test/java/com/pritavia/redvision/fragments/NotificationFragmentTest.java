/*
 * Drives the notification screens inside the dashboard through AppHost, checking the screen, the
 * local cache and the stored unread count together. The first test seeds an unread count, opens
 * the list, and checks that the drawer badge and the count are cleared, that the server rows are
 * shown and that they are cached. The second signs in an account with no notifications and expects
 * a toast and an empty cache. The third taps a row, checks the detail fragment's fields and
 * presses back to the list. setUp calls AppHost.start() before every test, and each test then
 * signs in for itself.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.fcmUtils.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J51 (the notification list) and J52 (one notification). */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opens the same application database that the fragment caches its list into, so the asserts
     * can check the stored rows as well as the screen.
     */
    private final DatabaseHelper db = new DatabaseHelper(context);

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void theListComesFromTheServerAndClearsTheBadge() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        // Seeds two unread notifications, so the asserts below can show that opening the list
        // drops the count to 0 and hides the badge.
        new MyFirebaseMessagingService().saveNotificationCount(context, 2);
        DashboardActivity screen = AppHost.show(new NotificationFragment());
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        // The badge is the action view of the drawer's notification menu item; GONE here means it
        // was cleared as soon as the list opened.
        assertEquals(View.GONE, MenuItemCompat.getActionView(drawer.getMenu().findItem(R.id.notification)).getVisibility());
        assertEquals(0, new MyFirebaseMessagingService().loadNotificationCount(context));
        // The list arrives asynchronously, so the test waits for one row's text before checking
        // the other row and the cache.
        AppHost.waitUntil("the list", () -> AppHost.shown(screen).contains("Invest in a tax saver (ELSS) fund"));
        assertTrue(AppHost.shown(screen).contains("Equity markets closed the week higher."));
        // Both server rows are cached, and the cache's first row is not the one the wait above
        // keyed on, so the stored order is checked separately.
        assertEquals(2, db.getAllNotifications().size());
        assertEquals("Markets this week", db.getAllNotifications().get(0).getTitle());
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        // This account has no notifications; the only visible sign of the empty reply is the
        // toast, which is polled until it is the latest one.
        AppHost.signIn("sneha.iyer@mail.example", "Sneha@123");
        AppHost.show(new NotificationFragment());
        AppHost.waitUntil("the message", () -> "Data not Available".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(db.getAllNotifications().isEmpty());
    }

    @Test
    public void aTappedRowOpensItsDetailAndBackReturnsToTheList() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        DashboardActivity screen = AppHost.show(new NotificationFragment());
        RecyclerView list = screen.findViewById(R.id.noti_recycleview);
        // Two bound children mean both rows are laid out; index 1 is the second row, whose detail
        // is checked below.
        AppHost.waitUntil("the list", () -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        AppHost.shown(screen);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotificationDetailFragment);
        assertEquals("Save tax before 31 March", ((TextView) screen.findViewById(R.id.noti_detail_title)).getText().toString());
        assertEquals("2024-03-10 10:00:00", ((TextView) screen.findViewById(R.id.noti_detail_time)).getText().toString());
        assertTrue(AppHost.shown(screen).contains("Invest in a tax saver (ELSS) fund before the financial year ends"));
        // The tapped notification carries an image, so the detail's image view must be visible
        // rather than hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noti_detail_image).getVisibility());
        // nav_back must bring the list fragment back into content_frame in place of the detail.
        screen.findViewById(R.id.nav_back).performClick();
        AppHost.shown(screen);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotificationFragment);
    }
}
