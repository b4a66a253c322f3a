/*
 * Robolectric tests of DashboardActivity. Each test signs in through AppHost, builds the activity
 * and drives the main looper so that posted work runs. It then checks what the activity changed in
 * the preferences, the DatabaseHelper tables, its views and the intents it started. openSynced
 * returns only after two "familydetail response:" log entries, so a test that needs the synced
 * data must use it rather than a plain build. pick fires a drawer item through the NavigationView
 * menu and drains the looper, so the item's effects are in place before the asserts.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.fcmUtils.MyFirebaseMessagingService;
import com.pritavia.redvision.fragments.NotificationDetailFragment;
import com.pritavia.redvision.model.NotificationItem;
import com.pritavia.redvision.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J21-J25: the dashboard's sync on open, the notification badge, a tapped push, log out and rate us. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The application context used for preferences, the database and the notification manager, so
     * the test reads the same stores the activity writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same context as the activity, so its queries see the rows that the sync and
     * logout write or delete.
     */
    private final DatabaseHelper db = new DatabaseHelper(context);

    @Before
    public void setUp() {
        // Runs before every test, ahead of any sign-in or activity build.
        AppHost.start();
    }

    /**
     * Finds the badge as the action view of the drawer's notification item. It is looked up again
     * on each call, so each assert reads the view's current text and visibility.
     */
    private static TextView badge(DashboardActivity dashboard) {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        return (TextView) MenuItemCompat.getActionView(drawer.getMenu().findItem(R.id.notification));
    }

    /**
     * Fires the menu item with flags 0, as a tap would, then idles the main looper so work posted
     * by the item's handler runs before the caller asserts.
     */
    private static void pick(DashboardActivity dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dashboard and lets its sync end: the check on open and the one a second later each fetch the family. */
    private DashboardActivity openSynced() throws Exception {
        // setup() takes the activity through create, start and resume, which starts the check on
        // open.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Moving the clock one second lets the delayed second check fire; without it only one
        // fetch is logged and the condition below can never hold.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The condition is exactly 2 entries, one per fetch, so the family is in the database
        // before the caller reads it.
        AppHost.waitUntil("the sync", () -> ShadowLog.getLogsForTag("familydetail response:").size() == 2);
        return dashboard;
    }

    @Test
    public void openingSyncsTheFamilyIntoTheDatabaseAndShowsTheUser() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        DashboardActivity dashboard = openSynced();
        // The sync stores the day it ran in dd-MM-yyyy form, compared here with today's date built
        // the same way.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), AppPreferences.getWealthEliteDate(context));
        // Three members are expected; index 1 is the second member in the order the database
        // returns them.
        assertEquals(3, db.getFamilyMembers().size());
        assertEquals("Priya Mehta", db.getFamilyMembers().get(1).getMemberName());
        // The most recent dialog must no longer be showing once both fetches have answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Rahul Mehta", ((TextView) dashboard.findViewById(R.id.tv_user_name_header)).getText().toString());
        // The pattern only needs the label followed by text holding at least one digit, so the
        // check does not depend on the login time's format.
        assertTrue(((TextView) dashboard.findViewById(R.id.tv_last_login)).getText().toString()
                .matches("Last Login : .*\\d.*"));
    }

    @Test
    public void theBadgeShowsTheStoredCountAndFollowsTheBroadcast() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        // The count of 3 is stored before the activity exists, so the badge has to be filled from
        // the stored value when the drawer is built.
        new MyFirebaseMessagingService().saveNotificationCount(context, 3);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("3", badge(dashboard).getText().toString());
        assertEquals(View.VISIBLE, badge(dashboard).getVisibility());
        // The dashboard listens for a local broadcast with action "_notification" and an int extra
        // "count". Idling the looper delivers it before the text is read again.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("_notification").putExtra("count", 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", badge(dashboard).getText().toString());
    }

    @Test
    public void aTappedPushOpensItsDetail() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        // The "notification" extra marks the launch as a tapped push, and title, message and
        // imageUrl are what the detail screen is expected to show.
        Intent tap = new Intent(context, DashboardActivity.class).putExtra("notification", "notification")
                .putExtra("title", "Portfolio review").putExtra("message", "Your review is on Monday.")
                .putExtra("imageUrl", "https://advisorportal.example/images/review.png");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, tap).setup().get();
        // Idling lets a committed fragment transaction run, so content_frame holds the detail
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotificationDetailFragment);
        assertTrue(AppHost.shown(dashboard).contains("Your review is on Monday."));
        assertEquals("Portfolio review", ((TextView) dashboard.findViewById(R.id.noti_detail_title)).getText().toString());
        // With an imageUrl given, the detail image view is expected to be visible.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.noti_detail_image).getVisibility());
    }

    @Test
    public void logoutClearsTheSessionAndTheDatabase() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        DashboardActivity dashboard = openSynced();
        // Seeds one notification row, a stored count of 2 and a posted system notification, so
        // each check after logout has something that logout must clear.
        NotificationItem item = new NotificationItem();
        item.setId("1");
        item.setTitle("t");
        item.setMessage("m");
        item.setImageUrl("");
        item.setDate("2024-03-14 18:30:00");
        db.addNotification(item);
        new MyFirebaseMessagingService().saveNotificationCount(context, 2);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification id 7 on channel "101". The shadow manager records it, so an empty
        // list afterwards shows that logout cancelled it.
        notifications.notify(7, new NotificationCompat.Builder(context, "101").setSmallIcon(R.mipmap.app_icon).build());
        pick(dashboard, R.id.logout);
        assertEquals(".activity.LoginActivity", AppHost.nextStarted(dashboard).getComponent().getShortClassName());
        assertTrue(dashboard.isFinishing());
        // Logout leaves the status as "Logout" and both ids as empty strings, and the profile row
        // afterwards has a null user name.
        assertEquals("Logout", AppPreferences.getLoginStatus(context));
        assertEquals("", AppPreferences.getUserId(context));
        assertEquals("", AppPreferences.getAgentId(context));
        // A fresh service instance reads the same stored count, which must be back to 0.
        assertEquals(0, new MyFirebaseMessagingService().loadNotificationCount(context));
        assertNull(db.getUserProfile().getUserName());
        assertTrue(db.getFamilyMembers().isEmpty());
        assertTrue(db.getAllNotifications().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        pick(dashboard, R.id.rate_us);
        Intent store = AppHost.nextStarted(dashboard);
        // The first tap asks for the store app through the market URI for the app's own package.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pritavia.redvision", store.getDataString());
        // A device without the store app gets the store's web page.
        String page = "https://play.google.com/store/apps/details?id=com.pritavia.redvision";
        // Registers a browser activity for the web page's URL only, so that intent resolves and
        // the market URI does not.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // market URI now fails and the dashboard has to fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pick(dashboard, R.id.rate_us);
        // The second tap's started intent carries the web page's URL instead of the market URI.
        assertEquals(page, AppHost.nextStarted(dashboard).getDataString());
    }
}
