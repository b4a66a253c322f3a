/*
 * Robolectric test of DrawPatternActivity that draws on its two pattern views with synthetic touch
 * events. draw turns each digit 1 to 9 into the centre of a cell in a centred 3 by 3 square. It
 * sends one DOWN, then MOVEs, then an UP through the view, so the activity sees a finished
 * gesture. The test draws a first pattern, a differing confirmation and then the matching one, and
 * checks the toasts, the next activity and the lock preferences.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowToast;

/** J16: drawing the unlock pattern twice. */
@RunWith(RobolectricTestRunner.class)
public class DrawPatternActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Drags a finger over the nodes (1..9, row by row) of the pattern view, as a user draws. */
    static void draw(View lock, String nodes) {
        // Idling first lets layout finish, so the view has its real width and height before the
        // cells are sized.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is a square as wide as the view's smaller side; for example, a 900 by 1200 view
        // gives cells of 300.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        int action = MotionEvent.ACTION_DOWN;
        float x = 0;
        float y = 0;
        for (char node : nodes.toCharArray()) {
            // The column is (node - '1') % 3 and the row (node - '1') / 3. In a 900 by 1200 view,
            // node '5' lands at x = 0 + 1.5 * 300 = 450 and y = 150 + 1.5 * 300 = 600.
            x = (lock.getWidth() - 3 * cell) / 2 + ((node - '1') % 3 + 0.5f) * cell;
            y = (lock.getHeight() - 3 * cell) / 2 + ((node - '1') / 3 + 0.5f) * cell;
            // The first node sends a DOWN and every later node a MOVE, each with a down time of 0.
            lock.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // The UP is sent at the last node's point and ends the gesture; for an empty string it
        // goes to (0, 0) with no DOWN before it.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void thePatternIsDrawnTwiceAndBecomesTheLock() throws Exception {
        // The PIN lock is turned on first, so the test can show that saving a pattern turns it
        // off.
        new AppPreferences(context).setPinLockEnabled(context, true);
        DrawPatternActivity screen = Robolectric.buildActivity(DrawPatternActivity.class).setup().get();
        draw(screen.findViewById(R.id.lock_viewFirstTry), "1478");
        assertTrue(screen.findViewById(R.id.lock_viewConfirm).isShown());
        // 1475 differs from the first try in its last node, so it is refused and the screen stays
        // open.
        draw(screen.findViewById(R.id.lock_viewConfirm), "1475");
        assertEquals("You have drawn the wrong Pattern", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        draw(screen.findViewById(R.id.lock_viewConfirm), "1478");
        assertEquals("Pattern created successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(".activity.WhyUsActivity", AppHost.nextStarted(screen).getComponent().getShortClassName());
        // The pattern is stored as its string of node digits.
        assertEquals("1478", AppPreferences.getLockPattern(context));
        assertTrue(new AppPreferences(context).isPatternLockEnabled(context));
        assertFalse(new AppPreferences(context).isPinLockEnabled(context));
    }
}
