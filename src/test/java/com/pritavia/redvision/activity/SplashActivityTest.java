/*
 * Checks where SplashActivity sends the user once it has run. A first run goes to login, and a
 * logged-in user with no lock goes to the lock chooser. Once PIN lock is on, the route is the PIN
 * screen. When offline the route is login, and an older installed version gets an update dialog
 * whose Later choice still leads to login. routeFromSplash builds a new splash each time and
 * returns the short class name from AppHost.nextStarted.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1 (the update check) and J2 (the routing after the splash delay). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    private String routeFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return AppHost.nextStarted(splash).getComponent().getShortClassName();
    }

    @Test
    public void firstRunGoesToLogin() throws Exception {
        assertEquals(".activity.LoginActivity", routeFromSplash());
    }

    @Test
    public void loggedInUserGoesToTheLockThatIsSet() throws Exception {
        AppPreferences.setFirstRun(context, "No");
        AppPreferences.setLoginStatus(context, "Login");
        // First run is No and status is Login, but no lock is enabled, so the splash opens
        // SetLockActivity.
        assertEquals(".activity.SetLockActivity", routeFromSplash());
        new AppPreferences(context).setPinLockEnabled(context, true);
        // Enabling PIN lock changes the route of a newly built splash to PinLockActivity.
        assertEquals(".activity.PinLockActivity", routeFromSplash());
    }

    @Test
    public void offlineItStillRoutes() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the route is still login, as on a first
        // run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(".activity.LoginActivity", routeFromSplash());
    }

    @Test
    public void anOlderInstallIsOfferedTheUpdate() throws Exception {
        // The installed versionName is lowered to 0.9 before the splash is built, so the update
        // check compares against that value.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog appears only after the check answers, so the test waits for it instead of
        // reading it at once.
        AppHost.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View later = dialog.findViewById(R.id.textv_later);
        assertTrue(later.isShown());
        later.performClick();
        assertEquals(".activity.LoginActivity", AppHost.nextStarted(splash).getComponent().getShortClassName());
    }
}
