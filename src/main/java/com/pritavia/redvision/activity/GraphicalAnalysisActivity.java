/*
 * Shows one client's portfolio breakdown: equity, sector, debt and scheme lists, plus a scheme pie
 * chart and an asset-allocation pie chart, all built from one JSON blob stored per client through
 * DatabaseHelper. On start, a stored blob is shown at once. A "data available" check then runs if
 * no next-check time is saved or if the saved time has been reached, and a true status from that
 * check triggers a full refetch. With nothing stored, the full analysis is fetched directly. After
 * a full fetch parses, the screen is rebuilt by reloading the stored blob and passing it to
 * populateAnalysis, so the database copy is what is drawn. The swipe spinner is shared state that
 * each path turns on before a request and off on each outcome.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.DebtGraphAdapter;
import com.pritavia.redvision.adapters.EquityGraphAdapter;
import com.pritavia.redvision.adapters.SchemeGraphAdapter;
import com.pritavia.redvision.adapters.SectorGraphAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.AnalysisData;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.MyText;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the pull-down gesture on swipeRefresh calls onRefresh.
 */
public class GraphicalAnalysisActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private DatabaseHelper databaseHelper;
    private AnalysisData analysisData;
    /**
     * clientId comes from the "str_client_id" intent extra and stays null without extras.
     * lastUpdated is read from the stored record and sent as last_updated_date in the availability
     * check.
     */
    private String clientId,lastUpdated;
    /**
     * Reassigned on every populateAnalysis call. Each holds null when its key is absent from the
     * stored blob, because optJSONArray returns null then.
     */
    private JSONArray equityHolding, sectorExposure, debtHolding, schemeAllocation, assetAllocation;
    private ImageView backButton, profileIcon;
    private MyText headerText;

    private PieChart schemePieChart;
    private PieChart portfolioPieChart;
    private TextView greenText;
    private TextView blueText;

    private ListView equityList, sectorList, debtList, schemeList;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Produces day/month/year text with two-digit day and month and a four-digit year; the US
     * locale keeps the digits ASCII whatever the device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private Date today;
    private String todayDate = null;
    private TextView greenPercent;
    private TextView bluePercent;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphical_analysis);

        // Must run right after setContentView and before swipeRefresh, backButton or any chart is
        // touched, since it fills in every view field.
        initViews();
        // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set, and the translucent flag cleared, for the color to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        databaseHelper = new DatabaseHelper(GraphicalAnalysisActivity.this);
        today = new Date();

        todayDate = dateFormat.format(today);
        Log.e(" graph strTodayDate========",todayDate);
        swipeRefresh.setOnRefreshListener(this);

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formater = new SimpleDateFormat("MMM dd,yyyy");

        try {
            // Parsing the formatted text back gives midnight of the current day in the default
            // time zone, dropping the time part of the earlier Date.
            today = formatter.parse(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed mf date", ""+today);

        // Posting defers the work until the layout is attached, so setRefreshing(true) actually
        // shows the spinner instead of being lost before the first layout pass.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("str_client_id")) {

                    }
                    clientId=getIntent().getExtras().getString("str_client_id");
                }

                // use the stored analysis data when this client already has some
                if (databaseHelper.hasAnalysisData(clientId)) {
                    analysisData = new AnalysisData();
                    analysisData = databaseHelper.getAnalysisData(clientId);
                    // populateAnalysis turns the spinner off, so the stored data is visible before
                    // any network check starts.
                    populateAnalysis(analysisData);
                    // The stored value is the server's CalDate with dashes plus the local save
                    // time, built in fetchGraphicalAnalysis.
                    lastUpdated = analysisData.getLastUpdatedDate();
                    // ask the server for updates only once the stored five-minute mark has been reached
                    if (!ViewHelper.isNullOrEmpty(AppPreferences.getGaAddFiveMinute(GraphicalAnalysisActivity.this))) {
                        String gacurrentTime;

                        gacurrentTime = String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis())));//Now


                        String gaaddlastFiveMin = AppPreferences.getGaAddFiveMinute(GraphicalAnalysisActivity.this);
                        // Both strings use ViewHelper.dateFormat, so now and the saved mark are
                        // compared in the same text form. Before the mark nothing is requested and
                        // the stored data stays on screen.
                        if (ViewHelper.isDateOnOrAfter(gacurrentTime, gaaddlastFiveMin)) {

                            checkForDataUpdate();

                        }
                    } else {
                        // No saved mark, as on the very first check, means the availability check
                        // runs immediately.
                        checkForDataUpdate();
                    }
                }  else {
                    // Nothing stored yet, so the fetch uses type 0, which saves the result without
                    // deleting anything first.
                    if (ViewHelper.isNetworkAvailable(GraphicalAnalysisActivity.this)) {

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("agent_id", AppPreferences.getAgentId(GraphicalAnalysisActivity.this));
                        params.put("user_id", clientId);
                        fetchGraphicalAnalysis("https://api.portfolio-app.example/API/CommonAPI/GraphicalAnalysis", params, clientId, 0);
                    } else {
                        swipeRefresh.setRefreshing(false);
                        ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), GraphicalAnalysisActivity.this);
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }




    private void setupDebtChart(JSONArray debtHolding) {

    }



    /**
     * Builds the scheme pie from fund_type, holding and color_code of each item. Every holding
     * must parse as a float, and every color_code must be a string Color.parseColor accepts, or
     * the call throws.
     */
    private void setupSchemeChart(JSONArray schemeAllocation) {
        schemePieChart.setUsePercentValues(true);
        Description description = schemePieChart.getDescription();
        description.setEnabled(false);

        schemePieChart.setExtraOffsets(20f, 20f, 20f, 20f);
        schemePieChart.setDragDecelerationFrictionCoef(0.95f);
        schemePieChart.setDrawHoleEnabled(true);
        schemePieChart.setHoleColor(Color.WHITE);
        schemePieChart.setTransparentCircleColor(Color.WHITE);
        schemePieChart.setDrawCenterText(true);
        schemePieChart.setRotationAngle(0);
        schemePieChart.setRotationEnabled(true);
        schemePieChart.setHighlightPerTapEnabled(true);

        List<String> fundType = new ArrayList<>();
        List<String> holding = new ArrayList<>();
        List<String> colorCode = new ArrayList<>();
        Log.e(" schemeArray.length();", schemeAllocation.length() + "");

        // An empty array leaves all three lists empty, so the chart receives a data set with no
        // entries.
        if (schemeAllocation.length() != 0) {
            for (int i = 0; i < schemeAllocation.length(); i++) {
                JSONObject item = schemeAllocation.optJSONObject(i);
                fundType.add(item.optString("fund_type"));
                holding.add(item.optString("holding"));
                colorCode.add(item.optString("color_code"));
            }
        }


        schemePieChart.setUsePercentValues(true);


        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        for (int i = 0; i < fundType.size(); i++) {
            float value = Float.parseFloat(holding.get(i));
            // The entry label is the raw holding text and the index is attached as the entry's
            // data object.
            yVals1.add(new PieEntry(value, holding.get(i), i));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSelectionShift(9f);
        PieData data = new PieData(dataSet);
        // With setUsePercentValues(true), PercentFormatter shows each slice's share of the total.
        // For example, holdings 30 and 10 show as 75.0 % and 25.0 %.
        data.setValueFormatter(new PercentFormatter());
        dataSet.setHighlightEnabled(false);

        schemePieChart.setEntryLabelColor(Color.BLACK);


        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


        schemePieChart.setData(data);
        // This later call wins over the setDrawHoleEnabled(true) made above, so the chart is drawn
        // without a hole.
        schemePieChart.setDrawHoleEnabled(false);
        schemePieChart.setHoleRadius(20f);
        data.setValueTextSize(2f);
        data.setValueTextColor(Color.LTGRAY);


        // One color per item, in the same order as the entries. This keeps slice i and legend
        // entry i the same color.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < colorCode.size(); i++) {
            colors.add(Color.parseColor(colorCode.get(i)));
        }
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.7f);
        dataSet.setValueLinePart2Length(0.7f);
        dataSet.setValueTextSize(3f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        Legend l = schemePieChart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setFormSize(9f);
        l.setXEntrySpace(9f);
        List<LegendEntry> legendEntries = new ArrayList<>();
        for (int i = 0; i < fundType.size(); i++) {
            LegendEntry legend = new LegendEntry();
            legend.formColor = colors.get(i);
            // For example, a fund type "Equity" with holding "62.5" gives the label "Equity
            // 62.5%".
            legend.label = fundType.get(i) + " " + holding.get(i) + "%";
            legendEntries.add(legend);
        }
        l.setCustom(legendEntries);

        schemePieChart.invalidate();

    }

    private void setupSectorChart(JSONArray sectorExposure) {
    }

    /**
     * Asks the server whether anything is newer than lastUpdated. The next-check mark is written
     * when the request is queued, not when it answers, so a failed check still waits out the
     * interval.
     */
    private void checkForDataUpdate() {
        if (ViewHelper.isNetworkAvailable(GraphicalAnalysisActivity.this)) {
            swipeRefresh.setRefreshing(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("agent_id", AppPreferences.getAgentId(GraphicalAnalysisActivity.this));
            params.put("user_id", clientId);
            params.put("last_updated_date", lastUpdated);
            checkDataAvailable("https://api.portfolio-app.example/API/CommonAPI/DataAvailable", params, 1);
            Log.e("dataavialable call time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
            Log.e("5 min  call time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()+300000))));
            // 300000 ms is 5 × 60 × 1000, giving a mark five minutes from now in
            // ViewHelper.dateFormat form, which onCreate compares against.
            AppPreferences.setGaAddFiveMinute(GraphicalAnalysisActivity.this, String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()+300000))));
        } else {
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), GraphicalAnalysisActivity.this);
        }
    }

    /**
     * Parses the stored blob and rebuilds every list and chart from it. Each list gets its adapter
     * first, and setListViewHeight runs after setAdapter because it reads that adapter. A blob
     * that is not valid JSON is caught as JSONException, leaving the previous screen content in
     * place.
     */
    private void populateAnalysis(AnalysisData analysisData) {
        swipeRefresh.setRefreshing(false);
        JSONObject obj;
        try {
            obj = new JSONObject(analysisData.getData());
            equityHolding = new JSONArray();
            sectorExposure = new JSONArray();
            debtHolding = new JSONArray();
            schemeAllocation = new JSONArray();
            assetAllocation = new JSONArray();
            // Keys are case-sensitive. A missing key or a non-array value yields null here.
            equityHolding = obj.optJSONArray("EquityHolding");
            sectorExposure = obj.optJSONArray("SectorExposure");
            debtHolding = obj.optJSONArray("DebtHolding");
            schemeAllocation = obj.optJSONArray("SchemeTypeAllocation");
            assetAllocation = obj.optJSONArray("PortfolioAssetAllocation");
            EquityGraphAdapter mAdapter = new EquityGraphAdapter(GraphicalAnalysisActivity.this, equityHolding);
            equityList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            setListViewHeight(equityList);

            SectorGraphAdapter sectorAdapter = new SectorGraphAdapter(GraphicalAnalysisActivity.this, sectorExposure);
            sectorList.setAdapter(sectorAdapter);
            sectorAdapter.notifyDataSetChanged();
            setListViewHeight(sectorList);

            DebtGraphAdapter debtAdapter = new DebtGraphAdapter(GraphicalAnalysisActivity.this, debtHolding);
            debtList.setAdapter(debtAdapter);
            debtAdapter.notifyDataSetChanged();
            setListViewHeight(debtList);

            setupSectorChart(sectorExposure);
            setupDebtChart(debtHolding);
            // The scheme chart is drawn from the same array that the scheme list adapter receives
            // next, so slices and rows share order.
            setupSchemeChart(schemeAllocation);
            SchemeGraphAdapter schemeAdapter = new SchemeGraphAdapter(GraphicalAnalysisActivity.this, schemeAllocation);
            schemeList.setAdapter(schemeAdapter);
            schemeAdapter.notifyDataSetChanged();
            setListViewHeight(schemeList);
            setupPortfolioChart(assetAllocation);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes at most two asset entries, because the legend takes colors.get(i) from a two-color
     * list. The labels below show the first entry as Equity and the second as Debt, or 0 when an
     * entry is missing, so the server's order decides the labels. Each holding must parse as a
     * float.
     */
    private void setupPortfolioChart(JSONArray assetAllocation) {
        List<String> assertType = new ArrayList<>();
        List<String> allocation = new ArrayList<>();
        List<String> colorCode = new ArrayList<>();
        // Each item supplies asset_type, holding and color_code. color_code is read but the slices
        // use the two fixed colors below.
        if (assetAllocation.length() != 0) {
            for (int i = 0; i < assetAllocation.length(); i++) {
                assertType.add(assetAllocation.optJSONObject(i).optString("asset_type"));
                allocation.add(assetAllocation.optJSONObject(i).optString("holding"));
                colorCode.add(assetAllocation.optJSONObject(i).optString("color_code"));
            }
        }


        portfolioPieChart.setUsePercentValues(true);

        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        for (int i = 0; i < allocation.size(); i++) {
            float value = Float.parseFloat(allocation.get(i));
            // For example, holding "60" gives a slice labelled "60%". The slice value is the
            // parsed float, which the formatter turns into a share of the total.
            yVals1.add(new PieEntry(value, allocation.get(i) + "%"));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        portfolioPieChart.setData(data);
        portfolioPieChart.setDrawHoleEnabled(false);
        portfolioPieChart.setTransparentCircleRadius(10f);
        portfolioPieChart.setHoleRadius(20f);
        Description description = portfolioPieChart.getDescription();
        description.setEnabled(false);

        data.setValueTextSize(9f);
        data.setValueTextColor(Color.DKGRAY);
        // The first slice is blue and the second green, matching the blue "Equity" and green
        // "Debt" text views set below.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.graph_blue_color));
        colors.add(getResources().getColor(R.color.graph_green_color));
        dataSet.setColors(colors);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        Legend l = portfolioPieChart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(9f);
        l.setXEntrySpace(9f);
        List<LegendEntry> legendEntries = new ArrayList<>();
        for (int i = 0; i < assertType.size(); i++) {
            LegendEntry legend = new LegendEntry();
            legend.formColor = colors.get(i);
            legend.label = assertType.get(i) + " " + allocation.get(i) + "%";
            legendEntries.add(legend);
        }
        l.setCustom(legendEntries);
        dataSet.setHighlightEnabled(false);
        portfolioPieChart.setDrawMarkerViews(false);

        blueText.setBackgroundColor(getResources().getColor(R.color.text_blue_color));
        // For example, allocation ["60", "40"] shows "Equity 60%" and "Debt 40%". A single entry
        // ["100"] shows "Equity 100%" and "Debt 0%".
        bluePercent.setText("Equity " + (allocation.size() > 0 ? allocation.get(0) : "0") + "%");
        greenText.setBackgroundColor(getResources().getColor(R.color.text_green_color));
        greenPercent.setText("Debt " + (allocation.size() > 1 ? allocation.get(1) : "0") + "%");

        portfolioPieChart.invalidate();

    }


    /**
     * iFetchType picks what is removed before saving. -1 (pull to refresh) and 1 (newer data
     * reported) delete only this client's stored analysis, and 0 (nothing stored yet) deletes
     * nothing. After any parsed response, even one with a false status, the stored data for
     * clientId is reloaded and shown.
     */
    private void fetchGraphicalAnalysis(String url, final HashMap<String, String> params, final String clientId, final int iFetchType) {
        if (ViewHelper.isNetworkAvailable(GraphicalAnalysisActivity.this)) {
            RequestQueue queue = ApplicationContext.getRequestQueue(GraphicalAnalysisActivity.this);

            Log.e("graphicalAnalysisApi", url);
            // Method 1 is Request.Method.POST. The body is the form-encoded map that getParams
            // returns.
            Request<String> stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            Log.e("graphicalAnalysisApi response:", response);
                            try {
                                // The spinner is stopped before parsing, so it stops even when the
                                // response cannot be parsed.
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                JSONObject mainResponse = new JSONObject(response);
                                if (mainResponse.optBoolean("status")) {
                                    // "data" is read before anything is deleted. A response
                                    // without it throws here into the catch, leaving the stored
                                    // copy untouched.
                                    JSONObject objData = mainResponse.getJSONObject("data");
                                    if (iFetchType == -1) {
                                        databaseHelper.deleteAnalysisData(clientId);
                                    } else if (iFetchType == 1) {
                                        databaseHelper.deleteAnalysisData(clientId);
                                    }
                                    Calendar calBase = Calendar.getInstance();

                                    // Local time is appended. A CalDate in dd/MM/yyyy form becomes
                                    // dd-MM-yyyy HH:mm:ss, which is later sent back as
                                    // last_updated_date.
                                    String strTime = " " + new SimpleDateFormat("HH:mm:ss").format(calBase.getTime());
                                    String strMessage = mainResponse.optString("message");
                                    AnalysisData data = new AnalysisData();
                                    data.setClientId(clientId);

                                    data.setLastUpdatedDate(mainResponse.optString("CalDate").replace("/", "-") + strTime);
                                    Log.e("last updae date =========================", mainResponse.optString("CalDate").replace("/", "-") + strTime);
                                    // The whole data object is stored as text and re-parsed by
                                    // populateAnalysis.
                                    data.setData(objData.toString());
                                    // Types 0, 1 and -1 all save. Any other value would skip the
                                    // save and only redraw what is already stored.
                                    if (iFetchType == 0) {
                                        //first time api call
                                        databaseHelper.saveAnalysisData(data);
                                    } else if (iFetchType == 1) {
                                        //for checkdateavailable api call
                                        databaseHelper.saveAnalysisData(data);
                                    } else if (iFetchType == -1) {
                                        //pull to refresh api call
                                        databaseHelper.saveAnalysisData(data);
                                    }

                                } else {
                                    String strMessage = mainResponse.optString("message");
                                }
                                // Runs for both true and false status, so the screen reflects
                                // whatever the database now holds for clientId.
                                analysisData = databaseHelper.getAnalysisData(clientId);
                                populateAnalysis(analysisData);
                            } catch (Exception e) {
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("volley error : ", error.toString());
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // A 30-second initial timeout with 3 retries and a backoff multiplier of 1.0. Each
            // retry adds the current timeout to itself, giving up to four attempts at 30, 60, 120
            // and 240 seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, 1.0f));
            queue.add(stringRequest);
        } else {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), GraphicalAnalysisActivity.this);
        }
    }

    /**
     * Sizes a ListView to the full height of its rows, so the list shows every row at once instead
     * of scrolling. Each row is inflated fresh with getView(i, null, ...), so the cost grows with
     * the row count.
     */
    public static void setListViewHeight(ListView myListView) {
        ListAdapter listAdapter = myListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, myListView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = myListView.getLayoutParams();
        // n rows have n - 1 dividers between them. For example, three 48 px rows with a 1 px
        // divider give 48 × 3 + 1 × 2 = 146 px.
        layoutParams.height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount() - 1));
        myListView.setLayoutParams(layoutParams);
        myListView.requestLayout();
    }

    /**
     * Pull to refresh always fetches with type -1, which clears this client's stored analysis
     * before saving the new one.
     */
    @Override
    public void onRefresh() {
        // The gesture usually shows the spinner already; setting it here also covers calls to
        // onRefresh made in code.
        swipeRefresh.setRefreshing(true);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("agent_id", AppPreferences.getAgentId(GraphicalAnalysisActivity.this));
        params.put("user_id", clientId);
        fetchGraphicalAnalysis("https://api.portfolio-app.example/API/CommonAPI/GraphicalAnalysis", params, clientId, -1);
    }

    /**
     * Posts the same agent, user and last-updated fields, with the same retry policy as the full
     * fetch. A true status means newer data exists.
     */
    private void checkDataAvailable(String url, Map<String, String> param, final int syncType) {
        if (ViewHelper.isNetworkAvailable(GraphicalAnalysisActivity.this)) {
            RequestQueue queue = ApplicationContext.getRequestQueue(GraphicalAnalysisActivity.this);
            Log.e("checkDataAvailable", url);
            final Map<String, String> params = param;

            Request<String> stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            Log.e("checkDataAvailable response:", response);
                            swipeRefresh.setRefreshing(false);
                            try {
                                JSONObject object = new JSONObject(response);

                                // True status starts a type 1 fetch, which replaces the stored
                                // analysis for this client before saving the new one.
                                if (object.optBoolean("status")) {
                                    if (ViewHelper.isNetworkAvailable(GraphicalAnalysisActivity.this)) {
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("agent_id", AppPreferences.getAgentId(GraphicalAnalysisActivity.this));
                                        params.put("user_id", clientId);
                                        fetchGraphicalAnalysis("https://api.portfolio-app.example/API/CommonAPI/GraphicalAnalysis", params, clientId, 1);
                                    } else {
                                        swipeRefresh.setRefreshing(false);
                                        ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), GraphicalAnalysisActivity.this);
                                    }
                                } else {
                                    // False status means nothing newer exists, so the stored
                                    // analysis is reloaded and redrawn.
                                    swipeRefresh.setRefreshing(false);
                                    String strMessage = object.optString("message");
                                    analysisData = databaseHelper.getAnalysisData(clientId);
                                    populateAnalysis(analysisData);
                                }
                            } catch (Exception e) {
                                // A response that is not JSON lands here, and the stored data
                                // shown earlier stays on screen.
                                swipeRefresh.setRefreshing(false);
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            queue.add(stringRequest);
        }
        else {
            // Without a network this only stops the spinner and shows no dialog;
            // checkForDataUpdate has already shown one in that case.
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Binds every view field used elsewhere, hides the profile icon and sets the fixed header
     * title. onCreate calls it right after setContentView, since findViewById returns null for
     * views not in the inflated layout.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        profileIcon = (ImageView) findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        headerText = (MyText) findViewById(R.id.header_text);
        headerText.setText("Graphical Analysis");

        schemePieChart = (PieChart) findViewById(R.id.scheme_pie_chat);
        portfolioPieChart = (PieChart) findViewById(R.id.portfolio_assert_graph);
        equityList = (ListView) findViewById(R.id.list_graph);
        sectorList = (ListView) findViewById(R.id.sector_list);
        debtList = (ListView) findViewById(R.id.debt_list);
        schemeList = (ListView) findViewById(R.id.scheme_graph_list);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.graphical_swipreferesh);
        greenText = (TextView) findViewById(R.id.tv_green_color_text);
        blueText = (TextView) findViewById(R.id.tv_blue_color_text);
        greenPercent = (TextView) findViewById(R.id.tv_green_asset_percent);
        bluePercent = (TextView) findViewById(R.id.tv_blue_asset_percent);

    }
}
