/*
 * Robolectric test of AdviserSignupActivity's send button. A five-digit mobile number is refused
 * with an error on that field, and the thank-you view stays hidden. With a ten-digit number the
 * lead is sent to the server. Once the reply is handled, the thank-you view replaces the form.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J10: leaving one's details for an adviser to call. */
@RunWith(RobolectricTestRunner.class)
public class AdviserSignupActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void theLeadIsSentAndThanked() throws Exception {
        AdviserSignupActivity screen = Robolectric.buildActivity(AdviserSignupActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_adviser_name)).setText("Neha Joshi");
        EditText mobile = screen.findViewById(R.id.et_adviser_mobile);
        // Five digits is short enough for the screen's own check to refuse it before any request.
        mobile.setText("12345");
        ((EditText) screen.findViewById(R.id.et_adviser_email)).setText("neha.joshi@mail.example");
        ((EditText) screen.findViewById(R.id.et_adviser_city)).setText("Pune");
        screen.findViewById(R.id.btn_signup_send).performClick();
        // The error sits on the mobile field itself, and the success view is still not shown.
        assertEquals("Mobile no. is not valid", mobile.getError().toString());
        assertFalse(screen.findViewById(R.id.success_scrollview).isShown());

        mobile.setText("9876543210");
        screen.findViewById(R.id.btn_signup_send).performClick();
        // The latest dialog after the second send is the progress dialog. Its dismissal is what
        // tells the test that the reply has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppHost.waitUntil("the reply", () -> !progress.isShowing());
        assertTrue(screen.findViewById(R.id.success_scrollview).isShown());
        // The form's scroll view is hidden once the success view is shown.
        assertFalse(screen.findViewById(R.id.scroll_view).isShown());
    }
}
