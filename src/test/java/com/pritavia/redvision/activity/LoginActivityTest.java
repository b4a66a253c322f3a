package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: logging in through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
        assertEquals(".activity.SetLockActivity", AppHost.nextStarted(login).getComponent().getShortClassName());
        assertEquals("Rahul Mehta", new DatabaseHelper(context).getUserProfile().getUserName());
        assertEquals("5001", AppPreferences.getUserId(context));
        assertEquals("101", AppPreferences.getAgentId(context));
        assertEquals(AppHost.RAHUL, AppPreferences.getLoginEmail(context));
        assertEquals("Login", AppPreferences.getLoginStatus(context));
    }

    @Test
    public void aWrongPasswordIsShownAndGoesNowhere() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mail_id)).setText(AppHost.RAHUL);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_Login).performClick();
        AppHost.waitUntil("the error", () -> AppHost.shown(login).contains("Invalid email id or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Logout", AppPreferences.getLoginStatus(context));
    }
}
