/*
 * Robolectric tests of ForgotPasswordActivity, built with the email passed in as the emailId
 * extra. The first test sends the reset link and waits for the confirmation text. It then resends
 * the link through the confirm dialog and moves on to the login screen. The second test checks the
 * reply for an unknown account and the field error for a malformed address.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 (ask for the reset link) and J7 (resend it). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    private ForgotPasswordActivity open(String email) {
        // The screen fills its email field from this extra, as the first assert checks.
        Intent intent = new Intent().putExtra("emailId", email);
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void theLinkIsSentAndCanBeSentAgain() throws Exception {
        ForgotPasswordActivity forgot = open(AppHost.RAHUL);
        assertEquals(AppHost.RAHUL, ((EditText) forgot.findViewById(R.id.et_forgot_email)).getText().toString());
        forgot.findViewById(R.id.btn_forgot_send).performClick();
        AppHost.waitUntil("the link", () -> AppHost.shown(forgot).contains("A link to reset your password has been sent to " + AppHost.RAHUL));
        assertFalse(forgot.findViewById(R.id.forgot_layout).isShown());
        // Dismissing the confirmation means the resend's confirm dialog becomes the latest one and
        // can be picked up next.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        forgot.findViewById(R.id.tv_resend_link).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppHost.shown(forgot).contains("Are you sure want to resend reset password link"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once a newer dialog has replaced the confirm, after the second send has
        // answered.
        AppHost.waitUntil("the second link", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertTrue(AppHost.shown(forgot).contains("has been sent to " + AppHost.RAHUL));
        // Once the link has been resent, the resend link is hidden.
        assertFalse(forgot.findViewById(R.id.tv_resend_link).isShown());
        forgot.findViewById(R.id.btn_forgot_login).performClick();
        assertEquals(".activity.LoginActivity", AppHost.nextStarted(forgot).getComponent().getShortClassName());
    }

    @Test
    public void anUnknownOrInvalidEmailIsRefused() throws Exception {
        ForgotPasswordActivity forgot = open("nobody@mail.example");
        forgot.findViewById(R.id.btn_forgot_send).performClick();
        AppHost.waitUntil("the refusal", () -> AppHost.shown(forgot).contains("coudn't find account associated with 'nobody@mail.example"));
        // After a refusal the form stays visible for another try.
        assertTrue(forgot.findViewById(R.id.forgot_layout).isShown());

        EditText email = forgot.findViewById(R.id.et_forgot_email);
        email.setText("not-an-email");
        forgot.findViewById(R.id.btn_forgot_send).performClick();
        // The error is read right after the click with no wait, so the address check happens
        // before any request is sent.
        assertEquals("Enter Valid EmailId", email.getError().toString());
    }
}
