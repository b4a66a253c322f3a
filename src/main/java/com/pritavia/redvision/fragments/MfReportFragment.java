/*
 * Shows a family's mutual-fund report: a summary block (investment, current value, absolute
 * return, CAGR, today's and total gain/loss) above a list with one row per client, both cached in
 * a local database. When the view is created, cached rows are shown if both the family and client
 * tables hold data for the stored user id. The server is then asked whether newer data exists, but
 * only once the stored "next check" time has passed. Without a cache, or on pull-to-refresh, the
 * full report is fetched directly. A successful fetch empties both tables, saves the new rows and
 * redraws through showData, while every network path also switches the swipe indicator on or off.
 */
package com.pritavia.redvision.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.FamilyMemberAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.model.FamilyMfReport;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, so a swipe calls onRefresh.
 */
public class MfReportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FamilyMemberAdapter clientAdapter;

    private DatabaseHelper portfolioDatabase;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private BarChart chart;
    private View rootView;
    private Date todayDate;
    private String todayDateString;
    /**
     * Day-only pattern, used once to build todayDateString.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private MyText investmentChestText;
    private MyText currentValueText;
    private MyText absReturnText;
    private MyText cagrText;
    private MyText todayProfitLossText;
    private MyText totalProfitLossText;
    private LightRegularText gainLossText;
    /**
     * Summary currently on screen; it is replaced either from the database or from a parsed
     * response.
     */
    private FamilyMfReport familySummary;
    /**
     * Last-updated value of the cached family report, sent as last_updated_date to the
     * availability check; it stays null until a cached report has been read.
     */
    private String lastUpdatedDate;
    /**
     * Device date and time of the latest server response, used only in the last-updated label.
     */
    private String lastUpdatedOn;
    private String currencySymbol;
    /**
     * Rows handed to the adapter. A fetch clears and refills this same list, so the adapter
     * currently shown sees it empty until showData installs a new adapter.
     */
    private List<ClientMfReport> clientList = new ArrayList<>();
    DividerItemDecoration itemDecoration;
    Calendar calendar;
    private TextView lastUpdatedText;
    /**
     * Default text colours captured in bindViews, so a value that turns non-negative can leave red
     * and return to the layout's colour.
     */
    private ColorStateList absReturnColors;
    private ColorStateList cagrColors;
    private ColorStateList todayProfitLossColors;
    private ColorStateList totalProfitLossColors;


    /**
     * Asks the availability endpoint whether data newer than lastUpdatedDate exists. The
     * next-check time is stored as soon as the request is queued, not when it answers, so a failed
     * call still waits five minutes before the next automatic check.
     */
    private void refreshData() {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(true);
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            params.put("last_updated_date", lastUpdatedDate);
            // The 1 passed as refreshCall is forwarded by checkDataAvailable into fetchMfReport.
            checkDataAvailable("https://service.reports.example/API/CommonAPI/DataAvailable", params, 1);
            Log.e("dataavialable call time mf ", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
            Log.e("5 min  call time mf", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 5 * 60 * 1000))));
            // remember when the next availability check is due (five minutes from now)
            RedvisionPreferences.setMfAddFiveMinute(getActivity(), String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 5 * 60 * 1000))));
        } else {
            // Offline: stop the indicator and tell the user instead of queuing a request.
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mfreport, container, false);


        // Must run first, because setupChart and the posted runnable below use chart, swipeRefresh
        // and the text views it assigns.
        bindViews(rootView);

        calendar = Calendar.getInstance();

        portfolioDatabase = new DatabaseHelper(getActivity());
        // Formatting to dd-MM-yyyy and parsing back drops the time of day, e.g. 14:35 today
        // becomes midnight today. If parsing fails, todayDate keeps the full timestamp.
        todayDate = new Date();
        todayDateString = dateFormat.format(todayDate);
        Log.e(" mf strTodayDate=====", todayDateString);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd,yyyy");
        try {
            todayDate = sdf.parse(todayDateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed mf date", "" + todayDate);

        setupChart();

        swipeRefresh.setOnRefreshListener(this);

        // Deferred with post so the work runs on the main thread after the layout is attached,
        // letting the refresh indicator appear.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                // Both tables must have rows for this user; if either is empty the cache is
                // ignored and the full report is fetched.
                if (portfolioDatabase.existsFamilyMfReport(RedvisionPreferences.getUserId(getActivity())) && portfolioDatabase.existsClientMfReport(RedvisionPreferences.getUserId(getActivity()))) {
                    familySummary = portfolioDatabase.getFamilyMfReport();
                    clientList = portfolioDatabase.getClientMfReports();
                    showData(familySummary, clientList);

                    // Taken from the database again rather than from familySummary, so it matches
                    // what the availability check compares against.
                    lastUpdatedDate = portfolioDatabase.getFamilyMfReport().getLastUpdatedDate();

                    if (!ViewHelper.isNullOrEmpty(lastUpdatedDate))
                        lastUpdatedText.setText("V : " + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On: " + lastUpdatedDate);

                    // The stored value is the earliest time the next check may run. If it is empty
                    // (first run), check at once. Otherwise check only when now is on or after it:
                    // with 10:05 stored and 10:03 now, only cached data is shown, and showData has
                    // already stopped the indicator.
                    if (!ViewHelper.isNullOrEmpty(RedvisionPreferences.getMfAddFiveMinute(getActivity()))) {

                        if (ViewHelper.isDateOnOrAfter(String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))), RedvisionPreferences.getMfAddFiveMinute(getActivity())))
                            refreshData();
                    } else
                        refreshData();
                } else {

                    // No usable cache: fetch the full report directly, skipping the availability
                    // check.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        swipeRefresh.setRefreshing(true);
                        Map<String, String> params = new HashMap<>();
                        params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                        params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                        // The report endpoint receives version "1" in place of last_updated_date.
                        params.put("version", "1");
                        fetchMfReport("https://service.reports.example/API/CommonAPI/MfReport", params, 0);
                    } else {
                        swipeRefresh.setRefreshing(false);
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                    }

                }
            }
        });

        return rootView;
    }


    /**
     * Finds the fragment's views, sets up the vertical list with dividers, and reads the currency
     * symbol and default colours that showSummary needs later.
     */
    private void bindViews(View view) {
        chart = (BarChart) view.findViewById(R.id.chart1);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.mf_swiperefreshlayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.mf_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setNestedScrollingEnabled(false);

        // These three lookups search the host activity's layout, not the fragment's.
        ImageView profileIcon = (ImageView) getActivity().findViewById(R.id.profile_icon);

        MyText header = (MyText) getActivity().findViewById(R.id.header_text);

        ImageView back = (ImageView) getActivity().findViewById(R.id.back);

        investmentChestText = (MyText) view.findViewById(R.id.mf_tv_family_investment_cost);
        currentValueText = (MyText) view.findViewById(R.id.tv_mf_family_current_value);
        absReturnText = (MyText) view.findViewById(R.id.tv_mf_family_abs_rtn);
        cagrText = (MyText) view.findViewById(R.id.tv_mf_family_cagr);
        todayProfitLossText = (MyText) view.findViewById(R.id.mf_tv_family_todays_profit_loss);
        totalProfitLossText = (MyText) view.findViewById(R.id.tv_mf_family_total_profit_loss);

        // Prefixed to every money value in showSummary.
        currencySymbol = getActivity().getResources().getString(R.string.Rs);
        lastUpdatedText = (TextView) view.findViewById(R.id.tv_mf_last_updated_date);
        gainLossText = (LightRegularText) view.findViewById(R.id.tv_gain_loss_text);
        // Captured before showSummary ever sets red; read later, they would hold red as the
        // default.
        absReturnColors = absReturnText.getTextColors();
        cagrColors = cagrText.getTextColors();
        todayProfitLossColors = todayProfitLossText.getTextColors();
        totalProfitLossColors = totalProfitLossText.getTextColors();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Pull-to-refresh always fetches the full report. It neither asks the availability endpoint
     * nor moves the stored five-minute mark.
     */
    @Override
    public void onRefresh() {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(true);
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            params.put("version", "1");
            fetchMfReport("https://service.reports.example/API/CommonAPI/MfReport", params, 0);
        } else {
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }


    }

    /**
     * Chart appearance only: no shadows, values above bars, no description, no zoom, x labels at
     * the bottom.
     */
    private void setupChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        // The chart stops drawing value labels when more than 60 entries are visible.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x-axis labels on whole steps; at most about seven labels are drawn.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
    }


    /**
     * POSTs params (Volley method 1) as a form body through getParams. On status true the response
     * replaces the family and client caches and redraws; on status false it shows the server's
     * message. Callers check the network before calling.
     */
    private void fetchMfReport(final String apiUrl, final Map<String, String> params, final int refreshCall) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("mfReportApi", apiUrl);
            Request<String> sr = new StringRequest(1, apiUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("mfReportApi response:", response);
                    swipeRefresh.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Calendar currentDateAndTime = Calendar.getInstance();
                        String formattedTime = new SimpleDateFormat("HH:mm:ss").format(currentDateAndTime.getTime());

                        SimpleDateFormat sdfDateAndTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                        String currentDateTimeString = " " + formattedTime;



                        lastUpdatedOn = sdfDateAndTime.format(currentDateAndTime.getTime());
                        Log.e("currentDateTimeString==========", currentDateTimeString);

                        // Stamped with device time for every parsed response, including ones whose
                        // status is false.
                        lastUpdatedText.setText("V :" + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On :" + lastUpdatedOn);
                        if (jsonObject.optBoolean("status")) {
                            // Both tables are emptied before the new data is read, so a response
                            // missing "Family" or "Client" leaves the cache partly or fully empty
                            // after the catch below.
                            portfolioDatabase.clearFamilyMfReports();
                            portfolioDatabase.clearClientMfReports();
                            clientList.clear();
                            JSONObject jsonObjectFamily = jsonObject.getJSONObject("Family");
                            familySummary = new FamilyMfReport();
                            familySummary.setFamilyId(RedvisionPreferences.getUserId(getActivity()));

                            Log.e("last updae date =========================", jsonObject.optString("CalDate").replace("/", "-") + currentDateTimeString);
                            // Slashes in CalDate become dashes, and the device time is appended
                            // after a space, e.g. a/b/c plus 09:15:00 gives "a-b-c 09:15:00".
                            // Client rows store CalDate without a time.
                            familySummary.setLastUpdatedDate(jsonObject.optString("CalDate").replace("/", "-") + currentDateTimeString);

                            familySummary.setInvestment(jsonObjectFamily.optString("Investment"));
                            familySummary.setCurrent(jsonObjectFamily.optString("Valuation"));
                            familySummary.setAbsReturn(jsonObjectFamily.optString("AbsReturn"));
                            familySummary.setCagr(jsonObjectFamily.optString("Cagr"));
                            familySummary.setTodayGainLoss(jsonObjectFamily.optString("TodayGainLoss"));
                            familySummary.setTotalGainLoss(jsonObjectFamily.optString("GainLoss"));
                            familySummary.setGainLossText(jsonObjectFamily.optString("TodayGainLossText"));

                            // Saved before the client array is read, so a missing "Client" key
                            // still leaves a new family row.
                            portfolioDatabase.saveFamilyMfReport(familySummary);

                            JSONArray jsonArray = jsonObject.getJSONArray("Client");

                            // An empty array saves no client rows and leaves clientList empty, so
                            // the list shows nothing.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    ClientMfReport clientMfReport = new ClientMfReport();
                                    clientMfReport.setFamilyId(RedvisionPreferences.getUserId(getActivity()));
                                    clientMfReport.setLastUpdatedDate(obj.optString("CalDate").replace("/", "-"));
                                    clientMfReport.setClientId(obj.optString("ID"));
                                    clientMfReport.setClientName(obj.optString("Name"));
                                    clientMfReport.setInvestment(obj.optString("Investment"));
                                    clientMfReport.setCurrent(obj.optString("Valuation"));
                                    clientMfReport.setCagr(obj.optString("Cagr"));
                                    // Client rows read "AbsRtn", while the family block reads
                                    // "AbsReturn".
                                    clientMfReport.setAbsReturn(obj.optString("AbsRtn"));
                                    clientMfReport.setTodayGainLoss(obj.optString("TodayGainLoss"));
                                    clientMfReport.setTotalGainLoss(obj.optString("GainLoss"));
                                    clientMfReport.setGainLossText(obj.optString("TodayGainLossText"));
                                    portfolioDatabase.saveClientMfReport(clientMfReport);
                                    clientList.add(clientMfReport);
                                }
                            }

                            // Redraws with the freshly filled list and summary; this also clears
                            // the refresh indicator.
                            showData(familySummary, clientList);

                        } else {
                            // A false status leaves the cache and the screen as they were.
                            swipeRefresh.setRefreshing(false);
                            ViewHelper.showMessageDialog(jsonObject.optString("message"), getActivity());
                        }


                    } catch (Exception e) {
                        // Parse or database errors are only printed; the screen keeps its previous
                        // content.
                        swipeRefresh.setRefreshing(false);
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only stops the indicator; whatever data is on screen stays.
                    swipeRefresh.setRefreshing(false);
                    Log.e("volley error : ", error.toString());


                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            // 40 s timeout, 3 retries, multiplier 1: Volley adds the multiplied timeout on each
            // retry, so attempts wait 40, 80, 160 and 320 s.
            sr.setRetryPolicy(new DefaultRetryPolicy(40000, 3, 1f));
            queue.add(sr);

        } else {

            // Offline here only stops the indicator; no dialog is shown.
            swipeRefresh.setRefreshing(false);
        }

    }

    /**
     * Colours each figure red when its string contains "-", otherwise restores the colour captured
     * in bindViews, then fills the texts: money with the currency symbol and returns with "%". For
     * example, AbsReturn "-2.5" shows as red "-2.5%". Any exception, such as a null field, is
     * logged, and the remaining texts keep their earlier values.
     */
    private void showSummary(FamilyMfReport familySummary) {


        try {
            if (familySummary.getAbsReturn().contains("-")) {
                absReturnText.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else {
                absReturnText.setTextColor(absReturnColors);
            }
            if (familySummary.getCagr().contains("-")) {
                cagrText.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else {
                cagrText.setTextColor(cagrColors);
            }
            if (familySummary.getTodayGainLoss().contains("-")) {
                todayProfitLossText.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else {
                todayProfitLossText.setTextColor(todayProfitLossColors);
            }
            if (familySummary.getTotalGainLoss().contains("-")) {
                totalProfitLossText.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else {
                totalProfitLossText.setTextColor(totalProfitLossColors);
            }

            currentValueText.setText(currencySymbol + familySummary.getCurrent());
            investmentChestText.setText(currencySymbol + familySummary.getInvestment());
            absReturnText.setText(familySummary.getAbsReturn() + "%");
            cagrText.setText(familySummary.getCagr() + "%");
            totalProfitLossText.setText(currencySymbol + familySummary.getTotalGainLoss());
            gainLossText.setText(familySummary.getGainLossText());
            // When the label is "TOTAL UNITS" (any case), today's figure is a unit count and is
            // shown without the currency symbol.
            if (familySummary.getGainLossText().equalsIgnoreCase("TOTAL UNITS")) {
                todayProfitLossText.setText(familySummary.getTodayGainLoss());
            } else
                todayProfitLossText.setText(currencySymbol + familySummary.getTodayGainLoss());
        } catch (Exception exception) {
            Log.e("Exception", exception.toString());
        }
    }

    /**
     * Stops the indicator, updates the summary when one is given, and installs a new adapter over
     * holdingList whether it is empty or not.
     */
    private void showData(FamilyMfReport familySummary, List<ClientMfReport> holdingList) {

        if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);

        // A null summary leaves the summary texts as they were.
        if (familySummary != null) showSummary(familySummary);

        if (holdingList.size() != 0) {
            clientAdapter = new FamilyMemberAdapter(getActivity(), holdingList);

            recyclerView.setAdapter(clientAdapter);
            clientAdapter.notifyDataSetChanged();
        } else {
            clientAdapter = new FamilyMemberAdapter(getActivity(), holdingList);

            recyclerView.setAdapter(clientAdapter);
            clientAdapter.notifyDataSetChanged();
        }
    }


    /**
     * POSTs the availability check. On status true it queues a full fetch, forwarding refreshCall;
     * on status false it reloads the family and client data from the database and shows it.
     */
    private void checkDataAvailable(final String apiUrl, final Map<String, String> params, final int refreshCall) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("checkDataAvailable", apiUrl);
            Request<String> sr = new StringRequest(1, apiUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("checkDataAvailable response:", response);
                    // Cleared here and switched on again below if a full fetch follows.
                    swipeRefresh.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("status")) {


                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                swipeRefresh.setRefreshing(true);
                                // This new map shadows the outer params and replaces
                                // last_updated_date with version "1" for the report endpoint.
                                Map<String, String> params = new HashMap<>();
                                params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                params.put("version", "1");
                                fetchMfReport("https://service.reports.example/API/CommonAPI/MfReport", params, refreshCall);
                            } else {
                                swipeRefresh.setRefreshing(false);
                                ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                            }


                        } else {
                            // no newer data on the server: show what is stored locally
                            swipeRefresh.setRefreshing(false);
                            jsonObject.optString("message");
                            familySummary = portfolioDatabase.getFamilyMfReport();
                            // Clears the list the current adapter holds, then points clientList at
                            // a new list read from the database.
                            clientList.clear();
                            clientList = portfolioDatabase.getClientMfReports();
                            showData(familySummary, clientList);

                            // Updated so the next availability check sends the cached date.
                            lastUpdatedDate = portfolioDatabase.getFamilyMfReport().getLastUpdatedDate();
                        }

                    } catch (Exception e) {
                        swipeRefresh.setRefreshing(false);
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the cached data already on screen stays as it is.
                    swipeRefresh.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            // 30 s timeout with 3 retries and multiplier 1 gives attempts of 30, 60, 120 and 240
            // s.
            sr.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));
            queue.add(sr);

        } else {

            swipeRefresh.setRefreshing(false);
        }

    }

}
