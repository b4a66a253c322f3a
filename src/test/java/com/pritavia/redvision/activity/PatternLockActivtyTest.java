/*
 * Checks the pattern lock screen in unlock use. Before each test, setUp stores the pattern 1478
 * and sets first run to No, so every test starts from a known stored pattern. Drawing goes through
 * DrawPatternActivityTest.draw on the 9-dot view. A wrong pattern only toasts, the right one opens
 * the dashboard, and the forgot link opens login with a forgot_pattern extra.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17 (unlock with the pattern) and J18 (forgot pattern). */
@RunWith(RobolectricTestRunner.class)
public class PatternLockActivtyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
        AppPreferences.setLockPattern(context, "1478");
        AppPreferences.setFirstRun(context, "No");
    }

    @Test
    public void theRightPatternUnlocks() throws Exception {
        PatternLockActivty screen = Robolectric.buildActivity(PatternLockActivty.class).setup().get();
        // The pattern 1236 differs from the stored 1478, so the screen toasts "Pattern incorrect!"
        // and must not start anything.
        DrawPatternActivityTest.draw(screen.findViewById(R.id.lock_9_view), "1236");
        assertEquals("Pattern incorrect!", ShadowToast.getTextOfLatestToast());
        // Because nothing was queued here, the nextStarted below can only see the dashboard
        // started by the second, correct draw.
        assertNull(shadowOf(screen).getNextStartedActivity());
        DrawPatternActivityTest.draw(screen.findViewById(R.id.lock_9_view), "1478");
        assertEquals(".activity.DashboardActivity", AppHost.nextStarted(screen).getComponent().getShortClassName());
    }

    @Test
    public void forgotPatternSignsInAgain() throws Exception {
        PatternLockActivty screen = Robolectric.buildActivity(PatternLockActivty.class).setup().get();
        screen.findViewById(R.id.tv_forgot_pattern).performClick();
        Intent login = AppHost.nextStarted(screen);
        assertEquals(".activity.LoginActivity", login.getComponent().getShortClassName());
        // The forgot path is told apart only by this extra, whose value must be exactly
        // ForgotPattern.
        assertEquals("ForgotPattern", login.getStringExtra("forgot_pattern"));
    }
}
