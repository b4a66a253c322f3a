/*
 * Robolectric test that opens FAQActivity and checks that three fixed answer snippets appear in
 * the text read by AppHost.shown, using the whole text as each failure message.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertTrue;

import com.pritavia.redvision.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J11: the questions and answers are shown. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void theThreeAnswersAreShown() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        String shown = AppHost.shown(faq);
        // The snippet uses a typographic apostrophe, so text with a straight one would not match.
        assertTrue(shown, shown.contains("can’t login in mobile app"));
        assertTrue(shown, shown.contains("Simply, Click on forgot password"));
        assertTrue(shown, shown.contains("email us at query@helpdesk.example."));
    }
}
