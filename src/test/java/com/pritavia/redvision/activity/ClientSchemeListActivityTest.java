/*
 * Robolectric tests of a family member's scheme report and the screens it opens, each test
 * starting signed in. Each test reaches the report by tapping the first row of the portfolio's MF
 * list. It checks what the server's reply shows, then that the reply was stored through
 * DatabaseHelper. It then sets the matching throttle preference to a time two minutes ahead and
 * checks two things: a freshly built screen shows the stored data, and the preference is left as
 * set. Swipes are simulated by setting the refresh indicator and calling the screen's onRefresh
 * directly.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.ClientScheme;
import com.pritavia.redvision.model.FundAnalysis;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A member's report and the screens it opens: J30 (the member's schemes, cached; a swipe refetches),
 * J31 (graphical analysis), J32 (fund analysis), J33 (a scheme's transactions).
 */
@RunWith(RobolectricTestRunner.class)
public class ClientSchemeListActivityTest {

    /**
     * The application context lets the test read, seed and replace the rows that the screens store
     * through DatabaseHelper.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);
    /** A throttle time still ahead: the screens show their cache without asking the server. */
    private final String due = ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 120000));

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // AppHost.signIn returns only once the login screen has routed on, so each test begins
        // signed in.
        AppHost.signIn(AppHost.RAHUL, AppHost.RAHUL_PASSWORD);
    }

    /** Rahul's own row of the MF report, tapped, as the member report opens it. */
    private static ClientSchemeListActivity myReport() throws Exception {
        // Tab 0 is the MF report.
        PortFolioActivity portfolio = AppHost.portfolio(0);
        RecyclerView members = portfolio.findViewById(R.id.mf_recycle_view);
        // The first row's holder exists only once the members' reply has filled the list and it
        // has been laid out, so this also waits for the reply.
        AppHost.waitUntil("the members", () -> members.findViewHolderForAdapterPosition(0) != null);
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        ClientSchemeListActivity report = Robolectric.buildActivity(ClientSchemeListActivity.class,
                AppHost.nextStarted(portfolio)).setup().get();
        // The folio number appears only after the schemes reply has been shown.
        AppHost.waitUntil("the schemes", () -> AppHost.shown(report).contains("1023456/78"));
        return report;
    }

    /** A swipe: the layout shows its indicator and calls the screen, whose reply stops it. */
    private static void swipe(Activity screen, int layoutId, Runnable onRefresh) throws Exception {
        SwipeRefreshLayout layout = screen.findViewById(layoutId);
        // Calling onRefresh directly does not show the indicator, so it is set here as a swipe
        // would set it. The wait ends when the screen's reply turns it off.
        layout.setRefreshing(true);
        onRefresh.run();
        AppHost.waitUntil("the refetch", () -> !layout.isRefreshing());
    }

    private static View card(ClientSchemeListActivity report, int position, int id) {
        RecyclerView schemes = report.findViewById(R.id.member_recycle_view);
        // The card must be laid out. findViewHolderForAdapterPosition returns null for a position
        // with no holder, and the call would then fail.
        return schemes.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The length of the bar in a list's first row: the holding, padded to the next multiple of ten. */
    private static float bar(Activity screen, int listId, int chartId) {
        ListView list = screen.findViewById(listId);
        // The row is built off-screen from the list's adapter. The first entry of the first data
        // set holds the bar's length.
        HorizontalBarChart chart = list.getAdapter().getView(0, null, list).findViewById(chartId);
        return ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues().get(0).getY();
    }

    @Test
    public void aMembersSchemesAreShownCachedAndRefetched() throws Exception {
        ClientSchemeListActivity report = myReport();
        String shown = AppHost.shown(report);
        // The member's name and the first scheme's amounts come from the reply.
        assertTrue(shown, shown.contains("Rahul Mehta") && shown.contains("Rs.250000") && shown.contains("Rs.298616"));
        assertTrue(shown, shown.contains("Rs.150000") && shown.contains("Rs.183699"));
        // Tapping the front of the first card and idling the looper for a second lets what the tap
        // starts finish, so that the further details are shown.
        card(report, 0, R.id.main_activity_card_front).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown = AppHost.shown(report);
        assertTrue(shown, shown.contains("85.42") && shown.contains("Priya Mehta") && shown.contains("XXXXXXXX4521"));
        // All three of client 5001's schemes were stored.
        assertEquals(3, db.getSchemes("5001").size());

        // With the throttle time still ahead, the new screen must show the stored schemes. The
        // preference must be unchanged afterwards.
        RedvisionPreferences.setMrAddFiveMinute(context, due);
        ClientSchemeListActivity cached = Robolectric.buildActivity(ClientSchemeListActivity.class, report.getIntent()).setup().get();
        assertTrue(AppHost.shown(cached).contains("1023456/78"));
        assertEquals(due, RedvisionPreferences.getMrAddFiveMinute(context));

        // A row for another client is seeded first. After the refetch, client 5001 still has three
        // rows, not six, and client 5002 keeps its one. So a refetch replaces only this member's
        // rows.
        ClientScheme priyas = new ClientScheme();
        priyas.setClientId("5002");
        db.saveScheme(priyas);
        swipe(cached, R.id.mem_swiperefreshlayout, cached::onRefresh);
        assertEquals(3, db.getSchemes("5001").size());
        assertEquals(1, db.getSchemes("5002").size());
    }

    @Test
    public void theGraphicalAnalysisShowsTheAllocationAndHoldings() throws Exception {
        ClientSchemeListActivity report = myReport();
        report.findViewById(R.id.layout_graphical_analysis).performClick();
        Intent intent = AppHost.nextStarted(report);
        // The report passes its member's client id on to the analysis screen.
        assertEquals("5001", intent.getStringExtra("str_client_id"));
        GraphicalAnalysisActivity analysis = Robolectric.buildActivity(GraphicalAnalysisActivity.class, intent).setup().get();
        AppHost.waitUntil("the analysis", () -> AppHost.shown(analysis).contains("Equity 84.30%"));
        String shown = AppHost.shown(analysis);
        assertTrue(shown, shown.contains("Debt 15.70%") && shown.contains("Deccan Bank Ltd") && shown.contains("Financial Services"));
        assertTrue(shown, shown.contains("Treasury Bills") && shown.contains("Liquid"));
        // Each expected length is a multiple of ten because of the padding. So 10 means that the
        // first holding is no more than 10, and 40 that the first sector lies above 30 and at most
        // 40.
        assertEquals(10f, bar(analysis, R.id.list_graph, R.id.hor_graph), 0.01f);
        assertEquals(40f, bar(analysis, R.id.sector_list, R.id.hor_sector_graph), 0.01f);
        assertEquals(10f, bar(analysis, R.id.debt_list, R.id.hor_debt_graph), 0.01f);
        // The reply was stored under the client id, which the cached screen below reads back.
        assertTrue(db.hasAnalysisData("5001"));
        RedvisionPreferences.setGaAddFiveMinute(context, due);
        GraphicalAnalysisActivity cached = Robolectric.buildActivity(GraphicalAnalysisActivity.class, intent).setup().get();
        assertTrue(AppHost.shown(cached).contains("Equity 84.30%"));
        assertEquals(due, RedvisionPreferences.getGaAddFiveMinute(context));
    }

    @Test
    public void theFundAnalysisShowsTheScheme() throws Exception {
        ClientSchemeListActivity report = myReport();
        card(report, 0, R.id.btn_fund_analysis).performClick();
        Intent intent = AppHost.nextStarted(report);
        // The first card's fund button passes that scheme's pcode.
        assertEquals("SBF01", intent.getStringExtra("PCode"));
        FundAnalysisActivity fund = Robolectric.buildActivity(FundAnalysisActivity.class, intent).setup().get();
        AppHost.waitUntil("the fund", () -> AppHost.shown(fund).contains("Large Cap Fund"));
        String shown = AppHost.shown(fund);
        assertTrue(shown, shown.contains("Open Ended") && shown.contains("Konkan Infotech Ltd") && shown.contains("96.40"));
        assertEquals(10f, bar(fund, R.id.fund_holding_list, R.id.fund_horz_graph), 0.01f);
        assertTrue(db.isDataAvailabel_FundAnalysis("5001", "SBF01"));
        RedvisionPreferences.setFaAddFiveMinute(context, due);
        FundAnalysisActivity cached = Robolectric.buildActivity(FundAnalysisActivity.class, intent).setup().get();
        assertTrue(AppHost.shown(cached).contains("Large Cap Fund"));
        assertEquals(due, RedvisionPreferences.getFaAddFiveMinute(context));

        // The stored fund data is rewritten with NavTrend's Today emptied. It is deleted and saved
        // again so that only the edited row is left. The screen must still show the scheme from
        // that cache when the NAV value is empty.
        FundAnalysis stored = db.getDataFromDb_FundAnalysis("5001", "SBF01");
        JSONObject data = new JSONObject(stored.getData());
        data.getJSONObject("NavTrend").put("Today", "");
        stored.setData(data.toString());
        db.deletTable_FundAnalysis("5001", "SBF01");
        db.saveFundAnalysis(stored);
        FundAnalysisActivity noNav = Robolectric.buildActivity(FundAnalysisActivity.class, intent).setup().get();
        assertTrue(AppHost.shown(noNav).contains("Large Cap Fund"));
    }

    @Test
    public void aSchemesTransactionsAreListed() throws Exception {
        ClientSchemeListActivity report = myReport();
        card(report, 0, R.id.btn_transaction_detail).performClick();
        Intent intent = AppHost.nextStarted(report);
        ClientTransactionActivity transactions = Robolectric.buildActivity(ClientTransactionActivity.class, intent).setup().get();
        // Redemption appears only once the transactions reply has been shown.
        AppHost.waitUntil("the transactions", () -> AppHost.shown(transactions).contains("Redemption"));
        String shown = AppHost.shown(transactions);
        assertTrue(shown, shown.contains("Sunrise Bluechip Fund - Regular Growth") && shown.contains("702.247"));
        // Transactions are stored per client, pcode and folio.
        assertEquals(3, db.getClientTransactions("5001", "SBF01", "1023456/78").size());
        RedvisionPreferences.setTrAddFiveMinute(context, due);
        ClientTransactionActivity cached = Robolectric.buildActivity(ClientTransactionActivity.class, intent).setup().get();
        assertTrue(AppHost.shown(cached).contains("Redemption"));
        assertEquals(due, RedvisionPreferences.getTrAddFiveMinute(context));
        // A refetch after the cached view still leaves three rows, so refetched transactions
        // replace the stored ones and are not added to them.
        swipe(cached, R.id.client_trans_swiprefresh, cached::onRefresh);
        assertEquals(3, db.getClientTransactions("5001", "SBF01", "1023456/78").size());
    }
}
