package com.pritavia.redvision.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PAN and e-mail rules that PanNumberActivity and ForgotPasswordActivity check before a call. */
@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    @Test
    public void panAndEmailRules() {
        assertTrue(ViewHelper.isValidPan("ABCDE1234F"));
        assertFalse(ViewHelper.isValidPan("abcde1234f"));
        assertFalse(ViewHelper.isValidPan("ABCDE1234FG"));
        assertTrue(ViewHelper.isValidEmail("client@mail.example"));
        assertFalse(ViewHelper.isValidEmail("client@"));
    }

    /** The screens' update-check throttle: a stored next-check time that cannot be read counts as due. */
    @Test
    public void anUnreadableTimeIsDue() {
        assertFalse(ViewHelper.isDateOnOrAfter("01-Jan-2024 10:00", "01-Jan-2024 10:05"));
        assertTrue(ViewHelper.isDateOnOrAfter("01-Jan-2024 10:00", "10:05 01-Jan-2024"));
    }
}
