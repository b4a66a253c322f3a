/*
 * Checks the PIN lock screen in set mode and unlock mode by tapping the keypad's child views. In
 * set mode, built from createIntent(context, true), two unequal entries bring back the try-again
 * title. Two equal entries then open WhyUsActivity and switch the stored lock from pattern to PIN.
 * An unlock screen then rejects a wrong PIN and opens the dashboard on the stored one. The forgot
 * link leads to login with the same forgot_pattern extra as the pattern screen.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13 (set the PIN), J14 (unlock with it) and J15 (forgot PIN). */
@RunWith(RobolectricTestRunner.class)
public class PinLockActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Taps the digits on the keypad (keys 1..9, blank, 0, delete). */
    private static void type(PinLockActivity screen, String digits) {
        ViewGroup keypad = screen.findViewById(R.id.pinlockView);
        for (char digit : digits.toCharArray()) {
            // Digits 1 to 9 sit at children 0 to 8, and 0 sits at child 10. So '5' taps index 4
            // and '0' taps index 10, while child 9 is never tapped.
            keypad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
    }

    private static String title(PinLockActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void thePinIsSetTwiceThenUnlocks() throws Exception {
        AppPreferences prefs = new AppPreferences(context);
        // Pattern lock is switched on first, so the assertFalse at the end shows that setting a
        // PIN turns it off.
        prefs.setPatternLockEnabled(context, true);
        PinLockActivity set = Robolectric.buildActivity(PinLockActivity.class, PinLockActivity.createIntent(context, true)).setup().get();
        // The forgot link stays hidden while a PIN is being set.
        assertFalse(set.findViewById(R.id.tv_forgot_pin).isShown());
        type(set, "1234");
        // 4321 does not repeat 1234, so the title changes to the try-again text instead of saving
        // the PIN.
        type(set, "4321");
        assertEquals(set.getString(R.string.pinlock_tryagain), title(set, R.id.title));
        type(set, "2580");
        type(set, "2580");
        assertEquals(".activity.WhyUsActivity", AppHost.nextStarted(set).getComponent().getShortClassName());
        assertTrue(prefs.isPinLockEnabled(context));
        assertFalse(prefs.isPatternLockEnabled(context));

        AppPreferences.setFirstRun(context, "No");
        // This screen is built without the set_pin intent, so it checks entries against the 2580
        // saved above.
        PinLockActivity unlock = Robolectric.buildActivity(PinLockActivity.class).setup().get();
        type(unlock, "1111");
        // A wrong PIN puts its message in the attempts view, not in the title.
        assertEquals(unlock.getString(R.string.pinlock_wrongpin), title(unlock, R.id.attempts));
        type(unlock, "2580");
        assertEquals(".activity.DashboardActivity", AppHost.nextStarted(unlock).getComponent().getShortClassName());
    }

    @Test
    public void forgotPinSignsInAgain() throws Exception {
        PinLockActivity unlock = Robolectric.buildActivity(PinLockActivity.class).setup().get();
        unlock.findViewById(R.id.tv_forgot_pin).performClick();
        Intent login = AppHost.nextStarted(unlock);
        assertEquals(".activity.LoginActivity", login.getComponent().getShortClassName());
        assertEquals("ForgotPattern", login.getStringExtra("forgot_pattern"));
    }
}
