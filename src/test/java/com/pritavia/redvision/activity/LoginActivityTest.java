/*
 * Robolectric tests of LoginActivity that fill the fields, click the login button and check the
 * next started activity, the stored profile and the preferences. A notification extra and a
 * forgot_pattern extra each change the launch. The forgot_pattern extra prefills and disables the
 * email field and clears every lock after login. The last test resets Firebase, writes a token
 * into its preference store and runs the RegistrationIntentService that the login screen starts,
 * to show the token reaches the app's preferences.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.fcmUtils.RegistrationIntentService;
import com.pritavia.redvision.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: logging in through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The application context whose preferences and database the login screen writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void loginStoresTheProfileAndRoutesToTheLockSetUp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mail_id)).setText(AppHost.RAHUL);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppHost.RAHUL_PASSWORD);
        login.findViewById(R.id.btn_Login).performClick();
        // A successful login opens the lock set-up screen and writes the profile row, both ids,
        // the login email and the "Login" status.
        assertEquals(".activity.SetLockActivity", AppHost.nextStarted(login).getComponent().getShortClassName());
        assertEquals("Rahul Mehta", new DatabaseHelper(context).getUserProfile().getUserName());
        assertEquals("5001", AppPreferences.getUserId(context));
        assertEquals("101", AppPreferences.getAgentId(context));
        assertEquals(AppHost.RAHUL, AppPreferences.getLoginEmail(context));
        assertEquals("Login", AppPreferences.getLoginStatus(context));
    }

    @Test
    public void aLoginOpenedFromANotificationRoutesOn() throws Exception {
        // Only the notification extra differs from a plain launch, and the route after login stays
        // the same.
        Intent tapped = new Intent().putExtra("notification", "notification");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tapped).setup().get();
        ((EditText) login.findViewById(R.id.et_mail_id)).setText(AppHost.RAHUL);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppHost.RAHUL_PASSWORD);
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals(".activity.SetLockActivity", AppHost.nextStarted(login).getComponent().getShortClassName());
    }

    @Test
    public void aWrongPasswordIsShownAndGoesNowhere() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mail_id)).setText(AppHost.RAHUL);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_Login).performClick();
        AppHost.waitUntil("the error", () -> AppHost.shown(login).contains("Invalid email id or password"));
        // No activity was started and the status is still "Logout".
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Logout", AppPreferences.getLoginStatus(context));
    }

    @Test
    public void forgotPatternResetsEveryLockAfterTheLogin() throws Exception {
        // Signing in first stores the email that the forgot-pattern launch prefills.
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        AppPreferences locks = new AppPreferences(context);
        locks.setPinLockEnabled(context, true);
        locks.setPatternLockEnabled(context, true);
        // PIN, pattern and a saved pattern are all set, so the test can see each one cleared.
        AppPreferences.setLockPattern(context, "1478");
        Intent forgot = new Intent().putExtra("forgot_pattern", "ForgotPattern");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forgot).setup().get();
        EditText email = login.findViewById(R.id.et_mail_id);
        assertEquals(AppHost.RAHUL, email.getText().toString());
        // The email comes from the stored login and is disabled, so only the password can be
        // typed.
        assertFalse(email.isEnabled());
        ((EditText) login.findViewById(R.id.et_password)).setText(AppHost.RAHUL_PASSWORD);
        login.findViewById(R.id.btn_Login).performClick();
        Intent setLock = AppHost.nextStarted(login);
        assertEquals(".activity.SetLockActivity", setLock.getComponent().getShortClassName());
        // The forgot_pattern extra is passed on to the set-lock screen.
        assertEquals("ForgotPattern", setLock.getStringExtra("forgot_pattern"));
        assertFalse(locks.isPinLockEnabled(context));
        assertFalse(locks.isPatternLockEnabled(context));
        assertEquals("", AppPreferences.getLockPattern(context));
    }

    @Test
    public void theDevicesFirebaseTokenIsKeptForTheLogin() throws Exception {
        // Firebase started afresh on this device (the JVM keeps the previous test's), with a token in its own store.
        FirebaseApp.clearInstancesForTest();
        // Both Firebase singletons are cleared so that AppHost.start sets up a new app whose
        // instance id has not yet read its store.
        FirebaseInstanceId.clearInstancesForTest();
        AppHost.start();
        // The entry holds the token with the app's current versionCode and the current time, under
        // a key built from the sender id in the Firebase options.
        String version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + FirebaseApp.getInstance().getOptions().getGcmSenderId() + "|*", new JSONObject().put("token", "fcm-token-of-this-device")
                        .put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit();

        // Building the login screen starts the registration service, which is captured here rather
        // than run.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // Running the service on the captured intent copies the token into the app's preferences.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        assertEquals("fcm-token-of-this-device", AppPreferences.getRefreshToken(context));
    }
}
