/*
 * Checks the portfolio's transaction-flow tab (tab index 2) for the RAHUL account against both the
 * screen and the local cache. The test waits for the full list of seven rows and checks that it is
 * cached, then applies the type, flow and member filters in turn. Each step is checked by waiting
 * for the adapter's row count, and the flow step is also checked against the cached list. pick
 * opens a filter's popup and clicks a row by position; waitForRows polls the RecyclerView's
 * adapter count, not its laid-out children.
 */
package com.pritavia.redvision.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.PortFolioActivity;
import com.pritavia.redvision.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J35: the family's transaction flow, cached, with its flow, type and member filters. */
@RunWith(RobolectricTestRunner.class)
public class TransactionFlowFragmentTest {

    /**
     * The database the tab caches transactions into, queried below by member id, flow and type.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
    }

    /** Opens the filter's popup and picks the row at that position. */
    private static void pick(PortFolioActivity portfolio, int filterId, int position) {
        portfolio.findViewById(filterId).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The row's position is passed, with 0 for its id.
        list.performItemClick(null, position, 0);
    }

    private static void waitForRows(PortFolioActivity portfolio, int rows) throws Exception {
        RecyclerView list = portfolio.findViewById(R.id.trans_recycle_view);
        // The adapter may not be set yet when polling starts, so a missing adapter counts as not
        // ready.
        AppHost.waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void theFlowIsListedCachedAndFiltered() throws Exception {
        PortFolioActivity portfolio = AppHost.portfolio(2);
        waitForRows(portfolio, 7);
        String shown = AppHost.shown(portfolio);
        assertTrue(shown, shown.contains("Redemption") && shown.contains("20 Nov 2023") && shown.contains("Rs. 12152"));
        // The unfiltered list is cached under member 5001 with flow "All" and type "all".
        assertEquals(7, db.getTransactions("5001", "All", "all").size());

        // Row 23 of the type popup leaves two rows, both SIP purchases.
        pick(portfolio, R.id.ll_trans_type_spinner, 23);
        waitForRows(portfolio, 2);
        assertTrue(AppHost.shown(portfolio).contains("SIP Purchase"));

        pick(portfolio, R.id.ll_recent_trans_spinner, 1);
        // Six rows equal the cached InFlow entries for type "all", more than the two SIP rows left
        // before, so after this pick the list does not keep the type filter.
        waitForRows(portfolio, 6);
        assertEquals(6, db.getTransactions("5001", "InFlow", "all").size());

        // The member popup is opened only once all three family members are cached, so that row 2
        // exists.
        AppHost.waitUntil("the family", () -> db.getFamilyMembers().size() == 3);
        pick(portfolio, R.id.ll_trans_mem_name_spinner, 2);
        // The third family member has a single transaction.
        waitForRows(portfolio, 1);
        shown = AppHost.shown(portfolio);
        assertTrue(shown, shown.contains("Priya Mehta") && shown.contains("Rs. 45000") && shown.contains("5566790"));
    }
}
