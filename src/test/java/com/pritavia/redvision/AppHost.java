package com.pritavia.redvision;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.activity.LoginActivity;
import com.pritavia.redvision.activity.PortFolioActivity;
import com.pritavia.redvision.fragments.DashboardFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import host.AdviserServer;
import host.Launch;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the job tests share: the host's part (the back-end stand-in, the provider Robolectric doesn't
 * create), waiting for the server's replies on the main looper, and the sign-in they start behind.
 */
public final class AppHost {

    public static final String RAHUL = "rahul.mehta@mail.example";
    public static final String RAHUL_PASSWORD = "Rahul@123";

    private AppHost() {
    }

    /** Call in @Before: the back-end stand-in (once per JVM) and FirebaseApp, as a device starts them. */
    public static void start() {
        AdviserServer.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pritavia.redvision.firebaseinitprovider");
    }

    /** Runs the main looper, where Volley delivers, until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the given one started, once it has started one. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        waitUntil("a screen to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through LoginActivity, as the given client, and returns once the app routes on. */
    public static void signIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mail_id)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_Login).performClick();
        nextStarted(login);
    }

    /** What the screen shows now (snackbars and every dialog showing on it included), a line each. */
    public static String shown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        String texts = Launch.visibleTexts(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts += dialog.isShowing() ? Launch.visibleTexts(dialog.getWindow().getDecorView()) : "";
        }
        return texts;
    }

    /** The messages of the alerts shown so far, the latest last (progress dialogs, also alerts, left out). */
    public static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    /** The latest alert's message, or null. */
    public static String message() {
        List<String> messages = messages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Whether the app's "Please wait" is up: nothing behind it can be tapped. */
    public static boolean busy() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the view's text views, shown or not (a list row not yet laid out), each followed by a space. */
    public static String texts(View view) {
        String texts = view instanceof TextView ? ((TextView) view).getText() + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** Opens the portfolio screen on the given report tab (0 MF, 1 wealth, 2 transactions, 3 events). */
    public static PortFolioActivity portfolio(int tab) {
        PortFolioActivity portfolio = Robolectric.buildActivity(PortFolioActivity.class).setup().get();
        ((ViewPager) portfolio.findViewById(R.id.viewpager)).setCurrentItem(tab);
        return portfolio;
    }

    /** Opens the dashboard and shows the fragment in its content frame, as the drawer and the tiles do. */
    public static DashboardActivity show(Fragment fragment) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /** Opens the dashboard home and taps Invest Online; returns once its reply has opened a hub or an alert. */
    public static DashboardActivity investOnline() throws Exception {
        DashboardActivity dashboard = show(new DashboardFragment());
        int before = messages().size();
        dashboard.findViewById(R.id.invest_online).performClick();
        waitUntil("the reply", () -> !(dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment)
                || messages().size() > before);
        return dashboard;
    }
}
