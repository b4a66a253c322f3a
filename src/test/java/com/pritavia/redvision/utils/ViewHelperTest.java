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
}
