/*
 * Robolectric tests of the drawer screens, each hosted in a DashboardActivity by AppHost.show
 * after setUp signs in the first account. The text and type helpers read and write views by id.
 * The tests check the stored profile and about-us text, the contact screen's dial and SMS intents
 * and its offline copy, and where settings lead. They also cover the password change checks and
 * the session it ends, and the validation, sending and clearing of the help and feedback forms.
 * The password test puts the old password back at its end, because other tests in the same JVM
 * sign in with it.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.utils.AppPreferences;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's screens: J42 profile, J43 about us, J44-J46 contact, J47 settings, J48 password, J49 help, J50 feedback. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /**
     * The application context, used to read preferences, reach the connectivity service and open
     * the database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Every test starts signed in as the first account, so screens can fill in from its stored
        // profile.
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
    }

    /**
     * Casts to TextView; EditText extends TextView, so this also reads input fields such as the
     * help form's name.
     */
    private static String text(DashboardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only sets the text; nothing is clicked, so validation runs only when a test taps a button.
     */
    private static void type(DashboardActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void profileAndAboutUsShowTheStoredProfile() throws Exception {
        DashboardActivity profile = AppHost.show(new ProfileFragment());
        String shown = AppHost.shown(profile);
        for (String field : new String[] {"Rahul Mehta", "B-502 Lotus Residency, Powai, Mumbai 400076", "9819011223",
                AppHost.RAHUL, "ABCPM1234K"}) {
            // The message argument names the missing field when an assertion fails.
            assertTrue(field, shown.contains(field));
        }
        // The date of birth is checked on its own view, in its formatted form.
        assertEquals("14 Jun 1980", text(profile, R.id.tv_profile_date_of_birth));
        String about = AppHost.shown(AppHost.show(new AboutUsFragment()));
        assertTrue(about.contains("Sharma Wealth Advisors has helped families plan their savings"));
    }

    @Test
    public void contactUsShowsTheAdvisorWhoCanBeCalledOrTexted() throws Exception {
        DashboardActivity contact = AppHost.show(new ContactUsFragment());
        // The name is not set yet when show returns, so the test polls until the advisor's reply
        // is shown.
        AppHost.waitUntil("the advisor", () -> text(contact, R.id.tv_adv_name).equals("Anil Sharma"));
        String shown = AppHost.shown(contact);
        for (String field : new String[] {"Sharma Wealth Advisors", "9820012345", "anil.sharma@sharmawealth.example",
                "204 Orchid Plaza, Andheri East, Mumbai 400069"}) {
            assertTrue(field, shown.contains(field));
        }
        // Call must start an ACTION_DIAL intent with a tel: URI for the advisor's phone, not place
        // the call.
        contact.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9820012345", call.getDataString());
        // Send message must start an intent with an sms: URI for the same number.
        contact.findViewById(R.id.btn_send_message).performClick();
        assertEquals("sms:9820012345", shadowOf(contact).getNextStartedActivity().getDataString());
        // Offline, the copy kept from the last reply is shown.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new fragment is shown with no active network.
        DashboardActivity offline = AppHost.show(new ContactUsFragment());
        // It still shows the name and phone from the earlier reply.
        assertEquals("Anil Sharma", text(offline, R.id.tv_adv_name));
        assertEquals("9820012345", text(offline, R.id.tv_adv_phone));
    }

    @Test
    public void settingsLeadToTheLockChangeAndThePasswordChange() throws Exception {
        DashboardActivity settings = AppHost.show(new SettingFragment());
        // Change PIN must start LoginActivity with the forgot_pattern extra.
        settings.findViewById(R.id.btn_setting_change_pin).performClick();
        Intent pin = shadowOf(settings).getNextStartedActivity();
        // getShortClassName drops the package prefix, which leaves the leading dot.
        assertEquals(".activity.LoginActivity", pin.getComponent().getShortClassName());
        assertEquals("ForgotPattern", pin.getStringExtra("forgot_pattern"));
        settings.findViewById(R.id.btn_setting_change_password).performClick();
        AppHost.shown(settings);
        // Change password must replace the settings screen in content_frame, not start another
        // activity.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChangePasswordFragment);
    }

    /**
     * Shows a new ChangePasswordFragment on each call, fills all three fields and taps Change. The
     * activity is returned so callers can check errors or started intents.
     */
    private DashboardActivity changePassword(String old, String password, String confirm) {
        DashboardActivity screen = AppHost.show(new ChangePasswordFragment());
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_password, password);
        type(screen, R.id.et_confirm_password, confirm);
        screen.findViewById(R.id.btn_change_password).performClick();
        return screen;
    }

    @Test
    public void aChangedPasswordEndsTheSessionAndThenLogsIn() throws Exception {
        DashboardActivity mismatch = changePassword(AppHost.RAHUL_PASSWORD, "Rahul@456", "Rahul@457");
        // The confirmation differs by one character, so the error is set on the confirm field at
        // once and nothing is sent.
        assertEquals("Password not match", ((EditText) mismatch.findViewById(R.id.et_confirm_password)).getError().toString());
        // A wrong old password is refused; the reply comes later, so the test polls for the
        // message, and the session stays logged in.
        changePassword("Rahul@000", "Rahul@456", "Rahul@456");
        AppHost.waitUntil("the refusal", () -> "Your old password is not correct".equals(AppHost.message()));
        assertEquals("Login", AppPreferences.getLoginStatus(context));

        // The success path ends the session: it starts LoginActivity, finishes this activity, sets
        // the status to Logout, clears the user id and empties the stored profile.
        DashboardActivity changed = changePassword(AppHost.RAHUL_PASSWORD, "Rahul@456", "Rahul@456");
        assertEquals(".activity.LoginActivity", AppHost.nextStarted(changed).getComponent().getShortClassName());
        assertTrue(changed.isFinishing());
        assertEquals("Logout", AppPreferences.getLoginStatus(context));
        assertEquals("", AppPreferences.getUserId(context));
        assertEquals(null, new DatabaseHelper(context).getUserProfile().getUserName());
        // Signing in with the new password must work and restore the user id.
        AppHost.signIn(AppHost.RAHUL, "Rahul@456");
        assertEquals("5001", AppPreferences.getUserId(context));
        // The record goes back as it was, for the other tests of this JVM.
        AppHost.nextStarted(changePassword("Rahul@456", AppHost.RAHUL_PASSWORD, AppHost.RAHUL_PASSWORD));
    }

    @Test
    public void helpSendsTheQueryWithItsType() throws Exception {
        // The name, mobile and email fields are filled in from the signed-in profile.
        DashboardActivity help = AppHost.show(new HelpFragment());
        assertEquals("Rahul Mehta", text(help, R.id.et_help_name));
        assertEquals("9819011223", text(help, R.id.et_help_mobile_number));
        assertEquals(AppHost.RAHUL, text(help, R.id.et_help_email_id));
        type(help, R.id.et_help_message, "Please call me about my SIP.");
        // The message is filled in but no query type is chosen, so submit sets an error on the
        // query field.
        help.findViewById(R.id.btn_help_submit).performClick();
        assertEquals("Please select query type", ((EditText) help.findViewById(R.id.tv_help_query_spinner)).getError().toString());
        // Tapping the query field opens a dialog whose list holds the query types; it is the
        // latest dialog shown.
        help.findViewById(R.id.tv_help_query_spinner).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView list = types.findViewById(R.id.list_view);
        // Runs before the item click, which passes the row view from getChildAt(1); ListView has
        // child views only for rows it has laid out.
        AppHost.shown(help);
        // Position 1 is the Services type, which the query field then shows.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("Services", text(help, R.id.tv_help_query_spinner));
        help.findViewById(R.id.btn_help_submit).performClick();
        AppHost.waitUntil("the answer", () -> "Your query has been sent to your advisor".equals(ShadowToast.getTextOfLatestToast()));
        // A sent query clears the message field.
        assertEquals("", text(help, R.id.et_help_message));
    }

    @Test
    public void feedbackIsSentAndTheFormCleared() throws Exception {
        DashboardActivity feedback = AppHost.show(new SendFeedbackFragment());
        type(feedback, R.id.et_your_message, "The new reports are clear.");
        feedback.findViewById(R.id.send_image).performClick();
        // A message without a subject is refused with an error on the subject field.
        assertEquals("Enter Subject", ((EditText) feedback.findViewById(R.id.et_subject)).getError().toString());
        type(feedback, R.id.et_subject, "Reports");
        feedback.findViewById(R.id.send_image).performClick();
        // After the thank-you message, both fields are cleared.
        AppHost.waitUntil("the answer", () -> "Thank you for your feedback".equals(AppHost.message()));
        assertEquals("", text(feedback, R.id.et_subject));
        assertEquals("", text(feedback, R.id.et_your_message));
    }
}
