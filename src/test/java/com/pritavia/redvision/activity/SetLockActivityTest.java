/*
 * Checks that each button of the lock chooser opens the matching set-up screen: PIN with set_pin
 * true, pattern drawing, and fingerprint. On a plain device the fingerprint button is not shown.
 * The test then grants USE_FINGERPRINT and marks the hardware as detected through the shadow
 * FingerprintManager. It builds a second chooser after that change and taps its fingerprint
 * button.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** J12: choosing the kind of lock. */
@RunWith(RobolectricTestRunner.class)
public class SetLockActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void eachChoiceOpensItsSetUp() throws Exception {
        SetLockActivity plain = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        assertFalse(plain.findViewById(R.id.btn_use_FingerPrint).isShown());
        plain.findViewById(R.id.btn_use_pin).performClick();
        Intent pin = AppHost.nextStarted(plain);
        assertEquals(".activity.PinLockActivity", pin.getComponent().getShortClassName());
        // The default passed here is false, so the test passes only if the chooser really sends
        // set_pin as true.
        assertTrue(pin.getBooleanExtra("set_pin", false));
        plain.findViewById(R.id.btn_use_Pettern).performClick();
        // The same screen is reused for the pattern button, and nextStarted returns the activity
        // started by this click.
        assertEquals(".activity.DrawPatternActivity", AppHost.nextStarted(plain).getComponent().getShortClassName());

        // The permission and the detected hardware are both set before the second screen is built;
        // the first screen is not tapped for fingerprint.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ((ShadowFingerprintManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        SetLockActivity withSensor = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        withSensor.findViewById(R.id.btn_use_FingerPrint).performClick();
        assertEquals(".activity.FingerPrintActivity", AppHost.nextStarted(withSensor).getComponent().getShortClassName());
    }
}
