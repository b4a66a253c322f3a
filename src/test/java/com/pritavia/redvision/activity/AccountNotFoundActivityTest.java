/*
 * Robolectric test of AccountNotFoundActivity's submit button. Until one of the two choices is
 * tapped, submit starts nothing. After a choice, it starts AdvisorContactActivity or
 * AdviserSignupActivity, depending on the choice. One screen instance is reused, so the choices
 * are checked one after another.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9: with or without an adviser, the client is sent on to contact or sign-up. */
@RunWith(RobolectricTestRunner.class)
public class AccountNotFoundActivityTest {

    @Before
    public void setUp() {
        // AppHost.start brings up AdviserServer, once per JVM, and the FirebaseApp provider before
        // each test.
        AppHost.start();
    }

    @Test
    public void theChoiceLeadsToContactOrSignUp() throws Exception {
        AccountNotFoundActivity screen = Robolectric.buildActivity(AccountNotFoundActivity.class).setup().get();
        screen.findViewById(R.id.acc_not_find_submit_button).performClick();
        // With no choice made, submit must leave the queue of started activities empty.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btn_have_adviser).performClick();
        screen.findViewById(R.id.acc_not_find_submit_button).performClick();
        // nextStarted takes the intent off the queue, so the later check sees only the start
        // caused by the second choice.
        Intent contact = AppHost.nextStarted(screen);
        assertEquals(".activity.AdvisorContactActivity", contact.getComponent().getShortClassName());
        // Building the contact screen from that intent checks that it sets up without throwing.
        Robolectric.buildActivity(AdvisorContactActivity.class, contact).setup();

        // Switching the choice on the same screen must change where submit goes.
        screen.findViewById(R.id.btn_no_adviser).performClick();
        screen.findViewById(R.id.acc_not_find_submit_button).performClick();
        assertEquals(".activity.AdviserSignupActivity", AppHost.nextStarted(screen).getComponent().getShortClassName());
    }
}
