/*
 * Shows one client's analysis of one fund, picked by the PCode and clientMfReport intent extras,
 * as scheme labels, a NAV trend line chart, a performance bar chart, a holdings list and an
 * equity/debt pie chart. The analysis JSON is cached per client id and pcode through
 * DatabaseHelper. On open, a cached copy is drawn at once; when there is none, it is fetched from
 * the FundAnalysis endpoint. With a cache, a DataAvailable request asks whether newer data exists.
 * That request is gated by a next-check time stored five minutes ahead, and a positive answer
 * refetches and replaces the row. Pull-to-refresh always refetches. After each parsed fetch
 * response, the row is read back from the database and drawn through showFundDetails.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.FundHoldingAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.model.FundAnalysis;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.DecimalFormat;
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
 * Holds the views, the identifiers and the cached FundAnalysis for the single fund on screen, and
 * is itself the swipe-refresh listener, so a pull calls onRefresh.
 */
public class FundAnalysisActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private LineChart lineChart;
    private BarChart barChart;
    private ImageView backButton, profileIcon;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Used only to build strTodayDate; Locale.US keeps the digits and separators fixed whatever
     * the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private DatabaseHelper dataStore;
    /**
     * strClientId and strPcode stay null when the matching intent extra is absent, and are then
     * passed on as null to the database and request parameters. lastUpdatedDate is set only from a
     * cached row.
     */
    private String strPcode = null, strClientId = null, strTodayDate = null, lastUpdatedDate = null;;
    private ClientMfReport clientMfReport;
    private Date date;
    /**
     * Set from the database on open and again when DataAvailable answers false.
     */
    private FundAnalysis fundAnalysis;

    private MyText  tvSchemaCatagory, tvSchemaType, tvFundType,headerText;
    private ListView fundHoldinglist;
    private ScrollView scrollView;
    private PieChart fundAssertGraph;
    private TextView tvGreenColor, tvblueColor,tvgreenColorPercentage,tvblueColorPercentage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must run before bindViews, because every findViewById there looks in this
        // layout.
        setContentView(R.layout.activity_fund_analysis);
        bindViews();
        // setStatusBarColor exists from API 21. It only takes effect when the window draws the
        // system bar background and the status bar is not translucent, hence the two flag calls
        // first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }


        // Opened before the posted runnable below, which reads the cache through it.
        dataStore = new DatabaseHelper(FundAnalysisActivity.this);
        date = new Date();
        strTodayDate = dateFormat.format(date);

        Log.e(" graph strTodayDate========",strTodayDate);
        swipeRefresh.setOnRefreshListener(this);
        SimpleDateFormat oldFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat budgetDateFormat = new SimpleDateFormat("MMM dd,yyyy");

        // Parsing the dd/MM/yyyy text back drops the time of day, so date becomes midnight of
        // today in the default time zone.
        try {
            date = oldFormat.parse(strTodayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed mf date", "" + date);
        //Create setOnRefreshListener
        swipeRefresh.setOnRefreshListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundAnalysisActivity.this.finish();
            }
        });

        // The runnable runs on the UI thread after onCreate returns, once the layout is attached,
        // so the views are bound and the intent is read there.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (getIntent().getExtras() != null) {

                    if (getIntent().getExtras().containsKey("PCode")) {
                        strPcode = getIntent().getExtras().getString("PCode");
                        Log.e("strPcod", strPcode);
                    }
                    if (getIntent().getExtras().containsKey("clientMfReport")) {
                        clientMfReport = (ClientMfReport) getIntent().getExtras().getSerializable("clientMfReport");
                        strClientId = clientMfReport.getClientId();
                        Log.e("strClientId", strClientId);
                    }
                }
                // True when a cached row exists for this client id and pcode; that decides between
                // drawing from cache and a first fetch.
                boolean count = dataStore.isDataAvailabel_FundAnalysis(strClientId,strPcode);

                if (count) {
                    fundAnalysis = new FundAnalysis();
                    fundAnalysis = dataStore.getDataFromDb_FundAnalysis(strClientId,strPcode);
                    showFundDetails(fundAnalysis);
                    // Kept so requestDataCheck can send it as last_updated_date, letting the
                    // server compare against the cached copy.
                    lastUpdatedDate = fundAnalysis.getLastUpdatedDate();
                    // Check again only once the stored five-minute time has been reached
                    if (!ViewHelper.isNullOrEmpty(RedvisionPreferences.getFaAddFiveMinute(FundAnalysisActivity.this))) {

                        // Compares the current time, formatted with ViewHelper.dateFormat, with
                        // the stored next-check time. The check runs only when isDateOnOrAfter
                        // returns true.
                        boolean isEnabled = ViewHelper.isDateOnOrAfter(String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))),
                                RedvisionPreferences.getFaAddFiveMinute(FundAnalysisActivity.this));
                        if (isEnabled) {

                            requestDataCheck();
                        }
                    } else {
                        // With no stored next-check time, such as the first run, the server is
                        // asked straight away.
                        requestDataCheck();
                    }

                } else {
                    // First load with no cache: without a network there is nothing to show, so the
                    // dialog is the only result.
                    if (ViewHelper.isNetworkAvailable(FundAnalysisActivity.this)) {
                        HashMap<String, String> params = new HashMap<String, String>();

                        params.put("agent_id", RedvisionPreferences.getAgentId(FundAnalysisActivity.this));
                        params.put("user_id", strClientId);
                        params.put("pcode", strPcode);
                        // Status 0 deletes nothing and saves the response, which suits a first
                        // load with no existing row.
                        fetchFundAnalysis("https://backend.fundportal.example/API/CommonAPI/FundAnalysis", params, strClientId,strPcode,0);
                    } else {
                        swipeRefresh.setRefreshing(false);
                        ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), FundAnalysisActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Every key must hold a numeric string. A missing key gives optString "", and parseFloat then
     * throws NumberFormatException, which showFundDetails catches. A missing NavTrend
     * object makes jsonObject null here.
     */
    private void drawNavTrend(JSONObject jsonObject) {

        float today = Float.parseFloat(jsonObject.optString("Today"));
        float sixMonth = Float.parseFloat(jsonObject.optString("6Month"));
        float oneYear = Float.parseFloat(jsonObject.optString("1Year"));
        float threeYear = Float.parseFloat(jsonObject.optString("3Year"));
        float fiveYear = Float.parseFloat(jsonObject.optString("5Year"));


        Log.e("today", "" + today);
        Log.e("sixMonth", "" + sixMonth);
        Log.e("oneYear", "" + oneYear);
        Log.e("threeYear", "" + threeYear);
        Log.e("fiveYear", "" + fiveYear);
        // Line chart
        YAxis yAxis = lineChart.getAxisRight();

        // Only the left axis shows values; the right one is hidden.
        yAxis.setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setEnabled(true);
        lineChart.setActivated(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);


        yAxis.setStartAtZero(false);

        // Points run from oldest to newest left to right: x 1 is the five-year value and x 5 is
        // today's.
        ArrayList<Entry> entries = new ArrayList<>();
        entries.add(new BarEntry(1, fiveYear));
        entries.add(new BarEntry(2, threeYear));
        entries.add(new BarEntry(3, oneYear));
        entries.add(new BarEntry(4, sixMonth));
        entries.add(new BarEntry(5, today));


        HashMap<Integer, String> labels = new HashMap<>();
        labels.put(1,"5Yr");
        labels.put(2,"3Yr");
        labels.put(3,"1Yr");
        labels.put(4,"6Month");
        labels.put(5,"Today");
        XAxis xAxis = lineChart.getXAxis();
        xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // IndexAxisValueFormatter maps an x value to the label at that array index. Index 0 is
        // blank so indices 1 to 5 line up with the entry x values; for example, x 3 is drawn as
        // 1Yr.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(new String[]{"", labels.get(1), labels.get(2), labels.get(3), labels.get(4), labels.get(5)}));
        //         remove border line style
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        YAxis y = lineChart.getAxisLeft();
        //         remove border line style
        y.setDrawGridLines(false);

        y.setStartAtZero(true);
        // With granularity on, left-axis labels are spaced at least 1 apart, so a narrow range
        // gives no fractional tick labels.
        y.setGranularity(1f);

        y.setGranularityEnabled(true);

        // On a second draw, such as after a refresh, the existing data set gets the new points and
        // keeps its colour and value formatter. notifyDataChanged recomputes the data bounds, and
        // notifyDataSetChanged updates the chart axes from them.
        if (lineChart.getData() != null &&
                ((LineData) lineChart.getData()).getDataSetCount() > 0) {
            ((LineDataSet) ((LineData) lineChart.getData()).getDataSetByIndex(0)).setValues(entries);
            ((LineData) lineChart.getData()).notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setDrawIcons(false);

            int colors[] = new int[]{Color.BLUE};
            dataSet.setColors(colors);

            lineChart.getDescription().setEnabled(false);

            List dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData data = new LineData(dataSets);
            // Each point's value is printed on the chart through AmountValueFormatter, with two
            // decimals and grouping.
            data.setValueFormatter(new AmountValueFormatter());
            data.setValueTextSize(10f);
            lineChart.setData(data);
        }
        lineChart.invalidate();
    }
    /**
     * Formats chart values with thousands grouping and exactly two decimals. For example, 1234.5
     * becomes 1,234.50 and 7 becomes 7.00; rounding follows DecimalFormat's default half-even
     * mode.
     */
    public class AmountValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public AmountValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }
    /**
     * Sends the DataAvailable check and records the next allowed check time. The time is written
     * when the request is sent, not when it answers, so a failed request also delays the next
     * check by five minutes.
     */
    private void requestDataCheck() {
        if (ViewHelper.isNetworkAvailable(FundAnalysisActivity.this)) {
            // The spinner is cleared by checkDataAvailable's response, error or no-network paths.
            swipeRefresh.setRefreshing(true);
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("agent_id", RedvisionPreferences.getAgentId(FundAnalysisActivity.this));
            // This request sends strClientId, the same client id the fund analysis requests send.
            params.put("user_id", strClientId);
            params.put("last_updated_date", lastUpdatedDate);
            // The status argument 1 is passed through; the refetch that may follow uses status 1
            // itself.
            checkDataAvailable("https://backend.fundportal.example/API/CommonAPI/DataAvailable", params, 1);

            // Store the time five minutes from now for the next check
            String dateAsString1 = String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis())));
            Log.e("dataavialable call time", dateAsString1);
            // 300000 ms is five minutes, so a request sent now allows the next check only five
            // minutes later. The preference is set without the client id or pcode.
            String dateAsString2 = String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 300000L)));
            Log.e("5 min  call time", dateAsString2);
            RedvisionPreferences.setFaAddFiveMinute(FundAnalysisActivity.this, dateAsString2);

        } else {
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), FundAnalysisActivity.this);
        }
    }
    /**
     * The sections are drawn in a fixed order. An exception in one stops the ones after it, and
     * any exception is caught here.
     */
    private void showFundDetails(FundAnalysis fundAnalysis) {
        try {
            // getData holds the data object saved by fetchFundAnalysis as a JSON string. A null
            // fundAnalysis or bad JSON throws here, and the catch below leaves the screen as it
            // was.
            JSONObject jsonObject = new JSONObject(fundAnalysis.getData());
            tvFundType.setText(jsonObject.optString("FundType"));
            tvSchemaCatagory.setText(jsonObject.optString("SchemeCategory"));
            tvSchemaType.setText(jsonObject.optString("SchemeType"));

            // NavTrend feeds the line chart and FundPerformance feeds the bar chart, whatever the
            // variable names say. A missing key gives null, which fails in the builder it is
            // passed to.
            JSONObject mFundPerformanceObject = jsonObject.optJSONObject("NavTrend");
            JSONObject mFundNavObject = jsonObject.optJSONObject("FundPerformance");
            JSONArray mFundHoldingObject = jsonObject.optJSONArray("Holding");
            JSONObject mAssertObject = jsonObject.optJSONObject("AssetAllocation");


            // The order matters for failures: if the NAV trend cannot be parsed, the bars,
            // holdings and pie are not redrawn either.
            drawNavTrend(mFundPerformanceObject);
            drawPerformanceBars(mFundNavObject);
            showHoldings(mFundHoldingObject);
            drawAssetPie(mAssertObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawPerformanceBars(JSONObject jsonObject) {
        // Each key must hold a numeric string. A missing key gives "", so parseFloat throws and
        // showFundDetails catches it, which skips holdings and the pie.
        float threeMonth = Float.parseFloat(jsonObject.optString("3Month"));
        float sixMonth = Float.parseFloat(jsonObject.optString("6Month"));
        float oneYrOne = Float.parseFloat(jsonObject.optString("1Year"));
        float oneYrTwo = Float.parseFloat(jsonObject.optString("3Year"));
        float threeYr = Float.parseFloat(jsonObject.optString("5Year"));


        List<Float> dataValues = new ArrayList<>();
        dataValues.add(threeMonth);
        dataValues.add(sixMonth);
        dataValues.add(oneYrOne);
        dataValues.add(oneYrTwo);
        dataValues.add(threeYr);

        // Label order must match the order of the values list below. Index 0 stays blank because
        // the bars start at x 1, so each bar's x value is the index of its label.
        ArrayList<String> dataValuesDate = new ArrayList<>();
        dataValuesDate.add("");
        dataValuesDate.add("3Month");
        dataValuesDate.add("6Month");
        dataValuesDate.add("1Year");
        dataValuesDate.add("3Year");
        dataValuesDate.add("5Year");

        ArrayList<BarEntry> values = new ArrayList<>();
        // Bars sit at x 1 to 5, matching labels 1 to 5 above, so x 2 is drawn as 6Month.
        values.add(new BarEntry(1f, threeMonth));
        values.add(new BarEntry(2f, sixMonth));
        values.add(new BarEntry(3f, oneYrOne));
        values.add(new BarEntry(4f, oneYrTwo));
        values.add(new BarEntry(5f, threeYr));


        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dataValuesDate));
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);

        YAxis y = barChart.getAxisLeft();
        y.setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        // The same left axis was set to no grid lines two lines above. This later call wins, so
        // horizontal grid lines are drawn.
        barChart.getAxisLeft().setDrawGridLines(true);
        barChart.getAxisRight().setDrawGridLines(false);


        // The left axis range follows the data instead of being pinned at zero.
        y.setStartAtZero(false);
        barChart.setDrawGridBackground(false);

        // As in drawNavTrend, a second draw reuses the existing data set, which keeps its colour
        // and bar width.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {
            ((BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0)).setValues(values);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(values, "");
            dataSet.setDrawIcons(false);
            ArrayList<Integer> colors = new ArrayList<>();
            int colorId = getResources().getColor(R.color.graph_blue_color);
            colors.add(colorId);
            dataSet.setColors(colors);
            List dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width is in x units, so each bar covers 0.4 of the gap of 1 between neighbouring
            // bars.
            data.setBarWidth(0.4f);
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    private void drawAssetPie(JSONObject jsonObject) {

        List<String> parties = new ArrayList<>();
        List<String> partiesPercentage = new ArrayList<>();
        parties.add("Equity");
        parties.add("Debt");


        // Both values must be numeric strings. A missing key gives "", and parseFloat below
        // throws, which showFundDetails catches.
        String equityPercent = jsonObject.optString("Equity");
        String debtPercent = jsonObject.optString("Debt");
        partiesPercentage.add(equityPercent);
        partiesPercentage.add(debtPercent);

        // Slices are drawn as shares of the two values' sum, not as the raw numbers. For example,
        // Equity 60 and Debt 20 show as 75 and 25, while their labels still read 60% and 20%.
        fundAssertGraph.setUsePercentValues(true);

        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();
        for (int i = 0; i < parties.size(); i++) {
            // Index 0 is Equity and index 1 is Debt, in both parties and partiesPercentage; the
            // colours and text views below rely on that order.
            float percentage = Float.parseFloat(partiesPercentage.get(i));
            yValues.add(new PieEntry(percentage, partiesPercentage.get(i) + "%"));

        }

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        PieData data = new PieData(dataSet);
        // PercentFormatter prints each slice's computed share with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        fundAssertGraph.setData(data);
        fundAssertGraph.setDrawHoleEnabled(false);                // graph hole disable
        fundAssertGraph.setTransparentCircleRadius(10f);
        fundAssertGraph.setHoleRadius(20f);
        fundAssertGraph.getDescription().setEnabled(false);
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.DKGRAY);


        // The colour order gives the first slice, Equity, the blue colour and the second, Debt,
        // the green colour, matching the text views set below.
        ArrayList<Integer> colors = new ArrayList<>();
        int colorId = getResources().getColor(R.color.graph_blue_color);
        int colorId1 = getResources().getColor(R.color.graph_green_color);
        colors.add(colorId);
        colors.add(colorId1);

        dataSet.setColors(colors);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);


        Legend legend = fundAssertGraph.getLegend();
        // The chart legend is off, so the custom entries built below are not drawn. The split is
        // shown by the coloured text views instead.
        legend.setEnabled(false);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(9f);
        legend.setXEntrySpace(9f);
        List<LegendEntry> entries = new ArrayList<>();

        LegendEntry entry ;
        for (int i = 0; i < 2; i++) {
            entry = new LegendEntry();
            entry.formColor = colors.get(i);
            entry.label = parties.get(i) + " " + partiesPercentage.get(i) + "%";
            entries.add(entry);
        }

        // These views act as a manual legend: green with the Debt percentage and blue with the
        // Equity percentage, taken from indices 1 and 0.
        tvGreenColor.setBackgroundColor(getResources().getColor(R.color.text_green_color));
        tvblueColor.setBackgroundColor(getResources().getColor(R.color.text_blue_color));
        tvgreenColorPercentage.setText("Debt " + partiesPercentage.get(1) + "%");
        tvblueColorPercentage.setText("Equity " + partiesPercentage.get(0) + "%");

        legend.setCustom( entries);
        dataSet.setHighlightEnabled(false);
        fundAssertGraph.setDrawMarkerViews(false);
        fundAssertGraph.invalidate();
    }


    /**
     * Caches every view this screen uses. It must be called before any of the fields are used,
     * which onCreate does straight after setContentView.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        headerText=(MyText)findViewById(R.id.header_text);
        headerText.setText("Fund Analysis");
        profileIcon= (ImageView)findViewById(R.id. profile_icon) ;
        profileIcon.setVisibility(View.GONE);
        lineChart = (LineChart) findViewById(R.id.fund_performance_line_chart);
        barChart = (BarChart) findViewById(R.id.fund_performance_bar_chart);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.fund_swip_performance);
        tvSchemaCatagory = (MyText) findViewById(R.id.tv_fund_scheme_catagory);
        tvSchemaType = (MyText) findViewById(R.id.tv_fund_scheme_type);
        tvFundType = (MyText) findViewById(R.id.tv_fund_type);

        fundHoldinglist = (ListView) findViewById(R.id.fund_holding_list);
        fundAssertGraph=(PieChart)findViewById(R.id.fundanalysis_assert_graph);
        scrollView=(ScrollView)findViewById(R.id.fund_analysis_scroll_view);
        // The scroll view can take focus before its children, so a child such as the holdings list
        // does not take focus first and scroll the page to itself.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);

        tvGreenColor = (TextView) findViewById(R.id.tv_fund_green_color_text);
        tvblueColor = (TextView) findViewById(R.id.tv_fund_blue_color_text);
        tvgreenColorPercentage= (TextView) findViewById(R.id.tv_fund_green_asset_percent);
        tvblueColorPercentage= (TextView) findViewById(R.id.tv_blue_fund_asset_percent);
    }

    private void showHoldings(JSONArray holdingArray) {

        // The adapter reads rows straight from the Holding array. The array is null when that key
        // is missing.
        BaseAdapter adapter = new FundHoldingAdapter(this, holdingArray);
        fundHoldinglist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Inside the ScrollView the list is given the full height of its rows, so all holdings
        // show without the list scrolling on its own.
        setListViewHeight(fundHoldinglist);

    }
    /**
     * status selects what is removed before saving: 0 removes nothing, 1 and -1 remove only the
     * row for this clientid and pcode. A save follows only when the response has status true.
     */
    private void fetchFundAnalysis(String url, final HashMap<String, String> params, final String clientid, final String pcode,final int status) {
        // The network is checked again here because the callers may have checked it earlier;
        // without a network, only the spinner and a dialog result.
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(FundAnalysisActivity.this);
            Log.e("clientMfFundAnalysis", url);
            // Method 1 is Volley's POST, so the parameters from getParams are sent as a form body.
            Request<String> request = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("clientMfFundAnalysis response:", response);
                            try {
                                // The spinner is stopped before parsing, so it also stops when the
                                // response turns out to be invalid.
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                JSONObject jsonObject = new JSONObject(response);
                                // optBoolean gives false when status is missing or not a boolean,
                                // so such a response saves nothing.
                                boolean success = jsonObject.optBoolean("status");
                                if (success) {
                                    // getJSONObject throws when data is missing. The catch then
                                    // stops the spinner, and no delete, save or redraw happens.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // The delete runs before the save, so the old row for this
                                    // client and pcode is gone before the new one is written.
                                    if (status==-1){
                                        dataStore.deletTable_FundAnalysis(clientid,pcode);

                                    }
                                    else if(status==1){
                                        dataStore.deletTable_FundAnalysis(clientid,pcode);
                                    }
                                    String currentTime;
                                    Calendar c = Calendar.getInstance();
                                    SimpleDateFormat parseds = new SimpleDateFormat("HH:mm:ss");
                                    // The current time of day, with a leading space, is appended
                                    // to the server's CalDate. A CalDate in dd/MM/yyyy form is
                                    // stored as dd-MM-yyyy followed by a space and HH:mm:ss.
                                    currentTime = " " + parseds.format(c.getTime());

                                    String message = jsonObject.optString("message");
                                    FundAnalysis fundAnalysis = new FundAnalysis();
                                    fundAnalysis.setClientId(clientid);
                                    fundAnalysis.setPCode(pcode );
                                    String calDate = jsonObject.optString("CalDate");
                                    fundAnalysis.setLastUpdatedDate(calDate.replace("/", "-") + currentTime);
                                    Log.e("last updae date =========================",calDate.replace("/", "-") + currentTime);
                                    fundAnalysis.setData(data.toString());
                                    // Each of the three status values leads to the same save; a
                                    // status outside 0, 1 and -1 skips it.
                                    if (status==0) {
                                        dataStore.saveFundAnalysis(fundAnalysis);
                                    }
                                    else if(status==1){
                                        dataStore.saveFundAnalysis(fundAnalysis);
                                    }
                                    else if (status==-1){
                                        dataStore.saveFundAnalysis(fundAnalysis);

                                    }

                                }
                                else {
                                    String message = jsonObject.optString("message");
                                }
                                // This runs after both success and failure. On failure it redraws
                                // whatever row is already stored, and it reads with the strPcode
                                // field rather than the pcode argument.
                                FundAnalysis fundAnalysis = dataStore.getDataFromDb_FundAnalysis(clientid, strPcode);
                                showFundDetails(fundAnalysis);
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
                            // On a network or server error, only the spinner is stopped; the
                            // screen keeps what it already showed.
                            Log.e("volley error : ", error.toString());
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }
            ) {
                // Volley calls this to build the POST body from the map captured when the request
                // was made.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // The timeout starts at 30000 ms with up to 3 retries. With a backoff multiplier of
            // 1.0, Volley adds the current timeout after each failure, so the attempts time out at
            // 30, 60, 120 and 240 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3,
                    1.0f));
            requestQueue.add(request);
        } else {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), FundAnalysisActivity.this);
        }
    }

    /**
     * Pull-to-refresh fetches with status -1. A successful response therefore clears only this
     * client's stored fund analysis for this pcode before saving the new one.
     */
    @Override
    public void onRefresh() {
        if (ViewHelper.isNetworkAvailable(this)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("agent_id", RedvisionPreferences.getAgentId(this));
            params.put("user_id", strClientId);
            params.put("pcode", strPcode);
            // Unlike the DataAvailable path, this skips the five-minute gate and the server check
            // and always refetches.
            fetchFundAnalysis("https://backend.fundportal.example/API/CommonAPI/FundAnalysis", params,strClientId,strPcode,-1);
        } else {
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), this);
        }
    }

    /****
     * This Method is for set the list content within the ScrollView.
     * @param myListView list whose height is set to the total height of its items
     */
    public static void setListViewHeight(ListView myListView) {
        // With no adapter, the list's height is left as it is.
        ListAdapter mListAdapter = myListView.getAdapter();
        if (mListAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View mView = mListAdapter.getView(i, null, myListView);
            // measure(0, 0) uses the UNSPECIFIED mode for both sizes, so each row reports its
            // natural height, unconstrained by the list width.
            mView.measure(0, 0);
            totalHeight += mView.getMeasuredHeight();   // Get Item Height
        }
        ViewGroup.LayoutParams layoutParams = myListView.getLayoutParams();
        // The total is the rows' heights plus one divider between each pair of rows. For example,
        // three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        layoutParams.height = totalHeight + (myListView.getDividerHeight() * (mListAdapter.getCount() - 1));
        myListView.setLayoutParams(layoutParams);
        myListView.requestLayout();
    }

    // Asks the server whether newer data is available
    private void checkDataAvailable(String url, final Map<String, String> params, final int status) {

        // Without a network, this only stops the spinner; requestDataCheck has already shown the
        // dialog in that case.
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(FundAnalysisActivity.this);
            Log.e("checkDataAvailable", url);
            // POST, with the same retry policy as fetchFundAnalysis. A status of true in the
            // response means newer data exists.
            Request<String> request = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("checkDataAvailable response:", response);
                            // Stopped first so every outcome below ends with the spinner off.
                            // fetchFundAnalysis does not turn it back on.
                            swipeRefresh.setRefreshing(false);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean success = jsonObject.optBoolean("status");
                                if (success) {
                                    if (ViewHelper.isNetworkAvailable(FundAnalysisActivity.this)) {
                                        HashMap<String, String> params = new HashMap<String, String>();

                                        params.put("agent_id", RedvisionPreferences.getAgentId(FundAnalysisActivity.this));
                                        params.put("user_id", strClientId);
                                        params.put("pcode", strPcode);
                                        // Status 1 deletes this client's stored row for the pcode
                                        // before saving the new data, so the redraw shows the
                                        // newer copy.
                                        fetchFundAnalysis("https://backend.fundportal.example/API/CommonAPI/FundAnalysis", params, strClientId,strPcode,1);
                                    } else {
                                        swipeRefresh.setRefreshing(false);
                                        ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), FundAnalysisActivity.this);
                                    }
                                } else {
                                    // No newer data: the stored row is read again and redrawn,
                                    // which repeats what onCreate has already drawn from the
                                    // cache.
                                    swipeRefresh.setRefreshing(false);
                                    String message = jsonObject.optString("message");
                                    fundAnalysis = dataStore.getDataFromDb_FundAnalysis(strClientId, strPcode );
                                    showFundDetails(fundAnalysis);
                                }
                            } catch (Exception e) {
                                swipeRefresh.setRefreshing(false);

                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed check leaves the cached data on screen; the next check
                            // waits for the stored five-minute time.
                            swipeRefresh.setRefreshing(false);

                            Log.e("volley error : ", error.toString());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3,
                    1.0f));
            requestQueue.add(request);
        } else {
            // The spinner may still be on from requestDataCheck, so it is cleared here too.
            swipeRefresh.setRefreshing(false);
        }
    }
}
