package com.pritavia.redvision.database;

import static org.junit.Assert.assertTrue;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.fragments.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DatabaseHelper's jobs through the screens that write and read them: the profile here;
 * schemes, transactions and events, cached per client and replaced on refresh, in the tests of
 * ClientSchemeListActivity, ClientTransactionActivity (ClientSchemeListActivityTest) and UpcomingEventsFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void theProfileSavedAtLoginIsReadByTheProfileScreen() throws Exception {
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
        DashboardActivity dashboard = AppHost.show(new ProfileFragment());
        String shown = AppHost.shown(dashboard);
        assertTrue(shown, shown.contains("Rahul Mehta") && shown.contains("B-502 Lotus Residency, Powai, Mumbai 400076"));
        assertTrue(shown, shown.contains("9819011223") && shown.contains("ABCPM1234K") && shown.contains("14 Jun 1980"));
    }
}
