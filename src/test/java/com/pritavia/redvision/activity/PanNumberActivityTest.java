/*
 * Drives the PAN-and-email search screen under Robolectric and checks each outcome. An enabled
 * account is stored locally and leads to login, an adviser without the app gets the not-enabled
 * panel, an unknown PAN opens the not-found screen, and a malformed PAN gets a field error. Each
 * test calls AppHost.start() first, then builds its screens through search(). The answer arrives
 * after the click, so panels are awaited with AppHost.waitUntil and started activities are read
 * with AppHost.nextStarted.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.AccountDetail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J8: finding one's account by PAN and email. */
@RunWith(RobolectricTestRunner.class)
public class PanNumberActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Builds and sets up a new activity on each call, so the three searches in one test never
     * share field text. It returns right after tapping submit and leaves any reply for the caller
     * to wait on.
     */
    private PanNumberActivity search(String pan, String email) {
        PanNumberActivity screen = Robolectric.buildActivity(PanNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_pan_number)).setText(pan);
        ((EditText) screen.findViewById(R.id.et_email_id)).setText(email);
        screen.findViewById(R.id.btn_pan_submit).performClick();
        return screen;
    }

    @Test
    public void anEnabledAccountIsFoundAndKept() throws Exception {
        PanNumberActivity screen = search("ABCPM1234K", AppHost.RAHUL);
        AppHost.waitUntil("the enabled panel", () -> screen.findViewById(R.id.app_enable_layout).isShown());
        // The found account is read back from the local database, so this checks that exactly one
        // row was written and that it carries both the user name and the agent name.
        List<AccountDetail> accounts = new DatabaseHelper(screen).getAccountDetails();
        assertEquals(1, accounts.size());
        assertEquals("Rahul Mehta", accounts.get(0).getUserName());
        assertEquals("Anil Sharma", accounts.get(0).getAgentName());
        screen.findViewById(R.id.btn_acc_login).performClick();
        assertEquals(".activity.LoginActivity", AppHost.nextStarted(screen).getComponent().getShortClassName());
    }

    @Test
    public void anAdviserWithoutTheAppOrNoAccountAtAll() throws Exception {
        PanNumberActivity vikram = search("DEFPN4567N", "vikram.nair@mail.example");
        AppHost.waitUntil("the not-enabled panel", () -> vikram.findViewById(R.id.app_not_enable_layout).isShown());

        PanNumberActivity nobody = search("ZZZPZ9999Z", "nobody@mail.example");
        assertEquals(".activity.AccountNotFoundActivity", AppHost.nextStarted(nobody).getComponent().getShortClassName());

        // Three lowercase letters fail the PAN format, and the message is read from the PAN
        // field's own error text rather than from a toast.
        PanNumberActivity invalid = search("abc", AppHost.RAHUL);
        assertEquals("Enter valid PAN number", ((EditText) invalid.findViewById(R.id.et_pan_number)).getError().toString());
    }
}
