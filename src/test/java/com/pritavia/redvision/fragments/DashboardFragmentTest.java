/*
 * Robolectric tests of the dashboard's wealth-elite offer and of where Invest Online leads for
 * each adviser's exchange set-up. Each test signs in first, then drives a DashboardActivity and
 * checks the offer dialogs, the intents it starts and the fragment held in content_frame. Offers
 * are picked out of all shown dialogs by their update button. That keeps each offer at a fixed
 * index even after it closes.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J26 (the wealth-elite offer) and J27 (Invest Online routed by the adviser's BSE / NSE set-up). */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    /**
     * The application context; preferences written through it are in place before the activity is
     * built.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * ShadowDialog lists every dialog shown so far, closed ones too, so an offer keeps its index
     * after Update dismisses it. The btn_update filter leaves out any other dialog.
     */
    private static List<Dialog> offers() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_update) != null).collect(Collectors.toList());
    }

    @Test
    public void theWealthEliteOfferOpensItsLink() throws Exception {
        // Signs in with the second account, whose adviser gets the offer.
        AppHost.signIn("sneha.iyer@mail.example", "Sneha@123");
        // Already checked today, so the dashboard's second check, a second later, is skipped.
        AppPreferences.setWealthEliteDate(context, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        // setup() runs the activity through create, start and resume, so the date preference must
        // already be stored.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The dashboard's own check and its home fragment's check each offer it.
        AppHost.waitUntil("two offers", () -> offers().size() == 2);
        // Index 0 and index 1 are the two offers counted above; each is tapped in turn.
        update(dashboard, 0);
        update(dashboard, 1);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.home, 0);
        // Choosing home in the drawer puts the home fragment back, and its check adds a third
        // offer at index 2.
        AppHost.waitUntil("the home screen's offer", () -> offers().size() == 3);
        update(dashboard, 2);
    }

    /** Taps the offer's Update: the link opens and the offer closes. */
    private static void update(DashboardActivity dashboard, int offer) throws Exception {
        offers().get(offer).findViewById(R.id.btn_update).performClick();
        // The tap must start a view of the offer's link; nextStarted gives the intent the
        // dashboard started.
        assertEquals("https://advisorportal.example/wealth-elite/", AppHost.nextStarted(dashboard).getDataString());
        // Looks the list up again; the closed dialog is still at the same index, and it must no
        // longer be showing.
        assertFalse(offers().get(offer).isShowing());
    }

    /**
     * Returns the fragment in content_frame, where the dashboard places its screens.
     */
    private static Fragment shownIn(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void investOnlineOpensTheAdvisersExchange() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        DashboardActivity bse = AppHost.investOnline();
        // The first account is set up for one exchange, which gets exactly InvestOnlineFragment;
        // the other accounts are checked with instanceof.
        assertEquals(InvestOnlineFragment.class, shownIn(bse).getClass());
        assertTrue(AppHost.shown(bse).contains("NFO Purchase"));
        // Signing in as the second account replaces the stored ids, so Invest Online takes the NSE
        // path.
        AppHost.signIn("sneha.iyer@mail.example", "Sneha@123");
        DashboardActivity nse = AppHost.investOnline();
        assertTrue(shownIn(nse) instanceof NseHomeFragment);
        assertTrue(AppHost.shown(nse).contains("NSE Invest Online"));
        // An adviser with neither exchange (the device holds Vikram's ids), then ids the server doesn't know.
        AppPreferences.setUserId(context, "7001");
        AppPreferences.setAgentId(context, "103");
        // With these ids the screen falls back to DashboardFragment and reports the message below.
        assertTrue(shownIn(AppHost.investOnline()) instanceof DashboardFragment);
        assertEquals("Invest Online Not Enable", AppHost.message());
        // An unknown user id gives a different message from the adviser without an exchange.
        AppPreferences.setUserId(context, "9999");
        AppHost.investOnline();
        assertEquals("User not found", AppHost.message());
    }
}
