/*
 * Delivers FCM data messages to MyFirebaseMessagingService as RECEIVE intents and checks what
 * follows. A notification appears whose tap opens the dashboard with that message, and a stored
 * count appears in the drawer badge. A big picture is added when the image URL loads, and nothing
 * happens once the user is logged out. setUp installs a content handler so the service's image
 * fetch gets a raw stream. push builds the intent, hands it to handleIntent and idles the main
 * looper so posted work finishes before the assertions.
 */
package com.pritavia.redvision.fcmUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.utils.AppPreferences;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J73: a push message while logged in (and not while logged out). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
        streamContentAsOnAndroid();
    }

    /** On Android URL.getContent() answers the stream whatever the type; the JVM would decode an image with AWT. */
    private static void streamContentAsOnAndroid() {
        // URLConnection takes a content handler factory only once per JVM and throws an Error on a
        // second call. Later tests in the same JVM land in the catch and keep the first factory.
        try {
            // Every content type gets a handler that returns the connection's input stream,
            // whatever the MIME type.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // once a JVM
        }
    }

    /** A data message as the device hands it to the service: the payload's keys are the intent's extras. */
    private static void push(String id, String title, String message, String image) {
        // The from and google.message_id extras accompany the payload as in a real delivery.
        // Title, message and image are the payload keys this test later compares with the
        // notification.
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "501234567890")
                .putExtra("google.message_id", id).putExtra("title", title).putExtra("message", message).putExtra("image", image);
        // The service is built with the intent and created, then handleIntent is called directly,
        // which runs the message path without any real delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class, received).create().get().handleIntent(received);
        // Idling the main looper runs whatever the service posted to it, so the caller's
        // assertions see the finished result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notification shown with this title, if any (ids are random, so order and count are not kept). */
    private Notification posted(String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Returns the first notification whose title matches. The result is null when none
            // carries this title, which the logged-out check relies on.
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void aMessageIsNotifiedCountedAndBroadcast() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // The drawer's notification item holds the badge as its action view, and its text is
        // compared with the stored count below.
        TextView badge = (TextView) MenuItemCompat.getActionView(drawer.getMenu().findItem(R.id.notification));
        push("0:1", "Portfolio review", "Your review is on Monday.", "");
        // The saved intent behind the content PendingIntent shows which screen a tap opens and
        // with which extras.
        Intent tap = shadowOf(posted("Portfolio review").contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Your review is on Monday.", tap.getStringExtra("message"));
        // A new service instance reads the same count, so the count does not live in the instance
        // that received the message.
        assertEquals(1, new MyFirebaseMessagingService().loadNotificationCount(context));
        assertEquals("1", badge.getText().toString());

        // This image URL loads, so the notification carries EXTRA_PICTURE, and the badge moves
        // from 1 to 2.
        push("0:2", "Save tax", "Invest before 31 March.", "https://advisorportal.example/images/tax-saving.png");
        assertNotNull(posted("Save tax").extras.get(Notification.EXTRA_PICTURE));
        assertEquals("2", badge.getText().toString());
        // Each notification in the tray opens its own message.
        for (Notification shown : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Each tray entry's tap intent must match its own title and text, so two messages
            // never open with each other's extras.
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(shown.extras.getString(Notification.EXTRA_TITLE), opens.getStringExtra("title"));
            assertEquals(shown.extras.getString(Notification.EXTRA_TEXT), opens.getStringExtra("message"));
        }

        // With status Logout the third message posts nothing, and the count stays at 2 rather than
        // 3.
        AppPreferences.setLoginStatus(context, "Logout");
        push("0:3", "Ignored", "Not while logged out.", "");
        assertNull(posted("Ignored"));
        assertEquals(2, new MyFirebaseMessagingService().loadNotificationCount(context));
    }

    @Test
    public void aPictureThatCannotBeFetchedIsLeftOut() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        // This service is built without an intent, and both messages go through the same instance
        // back to back before one looper idle.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "501234567890").putExtra("google.message_id", "0:4")
                .putExtra("title", "Save tax").putExtra("message", "Invest before 31 March.").putExtra("image", "https://advisorportal.example/images/tax-saving.png"));
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "501234567890").putExtra("google.message_id", "0:5")
                .putExtra("title", "New fund").putExtra("message", "An NFO opens.").putExtra("image", "https://advisorportal.example/images/no-such-picture.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(posted("Save tax").extras.get(Notification.EXTRA_PICTURE));
        // The unreachable image leaves EXTRA_PICTURE out, but the notification is still posted;
        // otherwise posted would return null and reading extras would fail.
        assertNull(posted("New fund").extras.get(Notification.EXTRA_PICTURE));
    }
}
