/*
 * Shows the detail screen for one goal that arrives in the launching intent as a serialized
 * GoalItem2. onCreate wires the views, reads the goal id and name, and then posts a runnable that
 * sends one form POST carrying the agent, user and goal ids. The response handler fills a GoalItem
 * and hands it to bindGoalData, which writes the text fields and draws both charts through
 * setupBarChart and setupPieChart. The handler then rebuilds the list of additional investments
 * from the shared investmentDetails list. Each outcome of a request that was sent (success, a
 * false status, an error or a thrown exception) turns the swipe refresh indicator off.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.GoalDetailAdapter;
import com.pritavia.redvision.model.GoalItem;
import com.pritavia.redvision.model.GoalItem2;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the refresh listener lets the SwipeRefreshLayout call onRefresh on this activity
 * when the user pulls down.
 */
public class GoalTrackerDetailActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView profileIcon,backButton;
    private ImageView goalImage;
    MyText headerText;
    private MyText goalListTitle, goalSetupOn, goalAchievedYear, goalAge, mappedInvested, addPlannedInvestment, unplannedInvestment;
    private LightRegularText targetAchievedTillDate, targetAmount, mappedPercent, addPlanPercent, unPlanPercent, unplannedSip, unplannedLumpsum;
    private RecyclerView recyclerView;
    private HorizontalBarChart barChart;
    private PieChart pieChart;
    /**
     * Holds the R.string.Rs text plus one space. initViews sets it once, and bindGoalData puts it
     * in front of every amount it shows.
     */
    private String currencyPrefix;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the goal read from the intent extras. If the extra is absent, this stays null, goalId
     * stays null too, and that null is what goes into the "goal" request parameter.
     */
    private GoalItem2 goalTracker;
    private String goalTitle, goalId;
    /**
     * The response handler and the adapter share this same list object. Each response clears and
     * refills it, then wraps it in a new GoalDetailAdapter.
     */
    private List<GoalItem> investmentDetails = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goal_tracker_detail_activity);

        initViews();
        // The status bar color can only be set on API 21 and above. The system bar background flag
        // must be on, and the translucent status flag off, for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each lookup is guarded so that a launch without extras, or without the "goalTracker"
        // key, keeps the layout's default header text.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("goalTracker")) {
                goalTracker = (GoalItem2) getIntent().getExtras().getSerializable("goalTracker");
                if (goalTracker != null) {
                    goalId = goalTracker.getGoalId();
                    goalTitle = goalTracker.getGoalName();
                    // An empty title, or the literal text "null", leaves the header text as the
                    // layout defines it.
                    if (!goalTitle.equalsIgnoreCase("") && !goalTitle.equalsIgnoreCase("null")) {
                        headerText.setText(goalTitle);
                    }
                }
            }
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting to the layout delays the first fetch until the view is attached, after onCreate
        // has returned. The goal id has already been read by then.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // With no network, the user only sees a toast. No request is sent, and every field
                // keeps its layout default.
                if (ViewHelper.isNetworkAvailable(GoalTrackerDetailActivity.this)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("agent_id", AppPreferences.getAgentId(GoalTrackerDetailActivity.this));
                    params.put("user_id", AppPreferences.getUserId(GoalTrackerDetailActivity.this));
                    params.put("goal", goalId);
                    params.put("version", "1");
                    requestGoalDetail("https://api.example/API/CommonAPI/GoalDetail", params);
                } else {
                    Toast.makeText(GoalTrackerDetailActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must run right after setContentView, because every later method uses the views stored here
     * without null checks.
     */
    private void initViews() {
        profileIcon = (ImageView) findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        headerText = (MyText) findViewById(R.id.header_text);
        backButton = (ImageView) findViewById(R.id.back);

        goalSetupOn = (MyText) findViewById(R.id.tv_goal_setup_on);
        goalAchievedYear = (MyText) findViewById(R.id.tv_goal_achieved_year);
        goalAge = (MyText) findViewById(R.id.tv_goal_age);
        targetAchievedTillDate = (LightRegularText) findViewById(R.id.tv_target_achieved_till_date);
        targetAmount = (LightRegularText) findViewById(R.id.tv_goal_detail_target_amount);
        mappedPercent = (LightRegularText) findViewById(R.id.tv_map_plan_percent);
        addPlanPercent = (LightRegularText) findViewById(R.id.tv_add_plan_percent);
        unPlanPercent = (LightRegularText) findViewById(R.id.tv_un_plan_percent);
        mappedInvested = (MyText) findViewById(R.id.tv_map_invested_projected);
        addPlannedInvestment = (MyText) findViewById(R.id.tv_add_planned_investment);
        unplannedInvestment = (MyText) findViewById(R.id.tv_unplanned_investment);
        unplannedSip = (LightRegularText) findViewById(R.id.tv_unplaned_sip);
        unplannedLumpsum = (LightRegularText) findViewById(R.id.tv_unplaned_lumpsum);
        recyclerView = (RecyclerView) findViewById(R.id.goal_detail_recycleview);
        // Nested scrolling is turned off so the list scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        barChart = (HorizontalBarChart) findViewById(R.id.bar_chart);
        pieChart = (PieChart) findViewById(R.id.pie_chart);

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.goal_detail_scroll_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.goal_detail_swipreferesh);

        currencyPrefix = getResources().getString(R.string.Rs) + " ";

        goalImage = (ImageView)findViewById(R.id.goal_imageview);
        goalListTitle = (MyText) findViewById(R.id.tv_goal_list_title);
    }


    /**
     * Sends the detail request on the app's shared Volley queue. Volley delivers the success and
     * error callbacks on the main thread, so they can touch the views directly. The network check
     * is repeated here so that a call without a connection only stops the refresh indicator.
     */
    private void requestGoalDetail(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue queue = ApplicationContext.getRequestQueue(GoalTrackerDetailActivity.this);
            Log.e("goalDetailApi", url);
            // POST request
            Request<String> volleyJsonObjectRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("goalDetailApi response:", response);
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject jsonResponse = new JSONObject(response);
                        // The list is cleared before parsing, so a false status or a parse failure
                        // leaves it empty rather than holding rows from an earlier response.
                        investmentDetails.clear();

                        // optBoolean returns false when "status" is missing or not a boolean, so
                        // such responses take the toast branch.
                        if (jsonResponse.optBoolean("status") == true) {
                            JSONObject dataRootObject = jsonResponse.getJSONObject("data");

                            GoalItem goalData = new GoalItem();
                            goalData.setGoalName(dataRootObject.optString("GoalName"));
                            goalData.setGoalSetupOn(dataRootObject.optString("GoalSetupOn"));
                            goalData.setGoalAchieved(dataRootObject.optString("GoalAchieved"));
                            goalData.setGoalAge(dataRootObject.optString("GoalAge"));

                            goalData.setTargetAchieved(dataRootObject.optString("TargetAchieved"));
                            goalData.setTargetAmount(dataRootObject.optString("TargetAmount"));
                            goalData.setAchievePercent(dataRootObject.optString("AchievePercent"));

                            goalData.setMappedInvAmount(dataRootObject.optString("MappedInvAmount"));
                            goalData.setMappedInvPercent(dataRootObject.optString("MappedInvPercent"));

                            goalData.setAdditionalInvAmount(dataRootObject.optString("AdditionalInvAmount"));
                            goalData.setAdditionalInvPercent(dataRootObject.optString("AdditionalInvPercent"));

                            goalData.setUnplanInvAmount(dataRootObject.optString("UnplanInvAmount"));
                            goalData.setUnplanInvPercent(dataRootObject.optString("UnplanInvPercent"));

                            goalData.setUnPlanLumsum(dataRootObject.optString("UnPlanLumsum"));
                            goalData.setUnplanSip(dataRootObject.optString("UnplanSip"));
                            goalData.setGoalImage(dataRootObject.optString("GoalImage"));
                            // The screen is bound before the array is read. If bindGoalData
                            // throws, for example when a percent field is empty and parseFloat
                            // fails, control jumps to the catch below. In that case the list
                            // adapter is never set.
                            bindGoalData(goalData);

                            // getJSONArray throws a JSONException when "AddInvDetail" is missing
                            // or is not an array. The goal fields are already bound by then, but
                            // the list adapter is not set.
                            JSONArray addinvArray = dataRootObject.getJSONArray("AddInvDetail");

                                    // The list title is only made visible when at least one row
                                    // arrives. Each array element becomes one GoalItem holding its
                                    // type, fund description, amount and meeting date.
                                    if (addinvArray.length() != 0) {
                                        goalListTitle.setVisibility(View.VISIBLE);
                                        for (int j = 0; j < addinvArray.length(); j++) {
                                            Log.e("AddInvDetail", addinvArray.toString());
                                            JSONObject eachAddInv = addinvArray.getJSONObject(j);

                                            GoalItem addInvData = new GoalItem();
                                            addInvData.setGoalType(eachAddInv.optString("InvType"));
                                            addInvData.setGoalName(eachAddInv.optString("FundDesc"));
                                            addInvData.setAmount(eachAddInv.optString("Amount"));
                                            addInvData.setMeetingDate(eachAddInv.optString("MeetingDate"));
                                            investmentDetails.add(addInvData);
                                        }
                                        }

                            Log.e("goalDetailListsizre====", "" + investmentDetails.size());
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(GoalTrackerDetailActivity.this, jsonResponse.optString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // A new adapter is set even on a false status. Any rows shown before are
                        // then replaced by the now empty list.
                        RecyclerView.Adapter<GoalDetailAdapter.GoalDetailHolder> adapter = new GoalDetailAdapter(GoalTrackerDetailActivity.this, investmentDetails);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        // Any parse or binding exception only stops the spinner and prints the
                        // trace. Fields already bound keep their new values.
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts (after the retries below run out) only stop
                    // the spinner and log the error. The user is not told.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            })  {
                // For this POST, Volley calls getParams to build the form-encoded body, so the map
                // from the caller is sent as it was built.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // Sets a 40 second first timeout, up to 3 retries and a backoff multiplier of 2.
            // Volley grows each timeout by itself times the multiplier, so the four attempts wait
            // 40, 120, 360 and 1080 seconds.
            volleyJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    40000,
                    3,
                    2.0F));

            queue.add(volleyJsonObjectRequest);
        }else {
            // Without a network, no request is queued, so the indicator is turned off here instead
            // of in a callback.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Copies the parsed goal into the views. Amounts get the currency prefix, percents get a "%"
     * suffix, and the age gets " Years". The three investment percents go to the bar chart and the
     * achieved percent goes to the pie chart.
     */
    private void bindGoalData(final GoalItem goalItem) {

        // optString gives "" for a missing key, and the text "null" can come back for a JSON null.
        // The check treats both as no image, so Glide is only asked to load a real value.
        if(!goalItem.getGoalImage().equalsIgnoreCase("") && !goalItem.getGoalImage().equalsIgnoreCase("null")){
            Glide.with(this)
                    .load(goalItem.getGoalImage())
                    .into(goalImage);
        }
        goalSetupOn.setText(goalItem.getGoalSetupOn());
        goalAchievedYear.setText(goalItem.getGoalAchieved());
        goalAge.setText(goalItem.getGoalAge() + " Years");
        targetAchievedTillDate.setText(currencyPrefix + goalItem.getTargetAchieved());
        targetAmount.setText(currencyPrefix + goalItem.getTargetAmount());
        mappedPercent.setText(goalItem.getMappedInvPercent() + "%");
        addPlanPercent.setText(goalItem.getAdditionalInvPercent() + "%");
        unPlanPercent.setText(goalItem.getUnplanInvPercent() + "%");
        mappedInvested.setText(currencyPrefix + goalItem.getMappedInvAmount());
        addPlannedInvestment.setText(currencyPrefix + goalItem.getAdditionalInvAmount());
        unplannedInvestment.setText(currencyPrefix + goalItem.getUnplanInvAmount());
        unplannedSip.setText(currencyPrefix + goalItem.getUnplanSip());
        unplannedLumpsum.setText(currencyPrefix + goalItem.getUnPlanLumsum());
        // The percent strings are parsed as floats inside setupBarChart. Non-numeric text,
        // including "", throws there and ends the binding early.
        setupBarChart(goalItem.getMappedInvPercent(), goalItem.getAdditionalInvPercent(), goalItem.getUnplanInvPercent());
        setupPieChart(goalItem.getAchievePercent());
    }

    /**
     * Draws the achieved percent as a half-circle gauge. One slice is the achieved share and the
     * other is the rest up to 100. Because setMaxAngle is 180 and the rotation starts at 180, the
     * arc runs across the top half only.
     */
    private void setupPieChart(String achievedPercentage) {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(0f, 0f, 0f, -100f);
        //Set the friction coefficient of the rotation of the chart.
        // An infinitely rotating object experiences frictional forces,
        // e.g. a car wheel or a spun top.
        // This friction coefficient applies to chart rotation.
        // A friction coefficient of 0 means it doesn't decelerate.
        // A value between 0 and 1 determines how fast the chart decelerates.
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        //If true, draws a hole in the center of the chart.
        // The chart will draw the content value
        // or an icon inside of this hole, if one is defined.
        pieChart.setDrawHoleEnabled(true);

        //Set the color for the hole that is drawn in the center of the PieChart.
        // Use Color.TRANSPARENT for a transparent hole.
        pieChart.setHoleColor(Color.WHITE);

        //Set the color the transparent-circle should have.
        pieChart.setTransparentCircleColor(Color.WHITE);

        //Set the alpha value (transparency) that is used for drawing the transparent circle.
        pieChart.setTransparentCircleAlpha(110);

        //Set the size of the hole radius in percent of the total chart radius.
        // 50 means the hole in the center of PieChart will take up 50% of the full chart.
        // This can be any value between 0-100.
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(21f);

        //Turns drawing the description center-text of the PieChart on or off.
        pieChart.setDrawCenterText(true);
        //Set the rotation-angle of the PieChart to the specified value.
        // This will immediately change the chart's current rotation
        // to the given value without animating.
        // 0-360, 0 is RIGHT, 90 is BOTTOM, 180 is LEFT, 270 is TOP, 360 is RIGHT, again.
        pieChart.setRotationAngle(0);

        //Set this to true to enable the rotation / spinning of the chart by touch.
        // Set it to false to disable it.
        pieChart.setRotationEnabled(false);
        //Sets the maximum angle spread of the chart.
        // 180 is exactly half of the chart.
        pieChart.setMaxAngle(180f);
        //Sets the offset the pieChart should have at start.
        pieChart.setRotationAngle(180f);

        //Sets the chart animation duration and the interpolator that should be used.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        /**
         * Legend :-
         */
        Legend legend = pieChart.getLegend();
        //Enable or disable the legend.
        legend.setEnabled(false);
        //Set the vertical alignment of the legend in the chart.
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        //Set the horizontal alignment of the legend (LEFT, CENTER, RIGHT).
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);

        //set the orientation of the legend. (HORIZONTAL, VERTICAL)
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);

        //set whether the legend will draw inside the content or outside
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        //Sets the entry label color. Default: WHITE
        pieChart.setEntryLabelColor(Color.GRAY);
        //Sets the entry label text size in Density pixels.
        pieChart.setEntryLabelTextSize(12f);

        ArrayList<Integer> colors = new ArrayList<>();
        List<PieEntry> entries = new ArrayList<>();

        // The remainder is whatever is left of 100. For example, "42.5" gives slices of 42.5 and
        // 57.5, which sum to 100, so the shown percentages match the input.
        float givenValue = Float.parseFloat(achievedPercentage);
        float remainingValue = 100.0f - givenValue;

        // Entry order sets the color each slice gets: index 0 is the achieved share and index 1 is
        // the rest.
        entries.add(new PieEntry(givenValue, 0));
        entries.add(new PieEntry(remainingValue, 1));

        List<String> labels = new ArrayList<>();

        labels.add("0");
        labels.add("1");

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setDrawIcons(false);
        //Sets the space that is left out between the piechart-slices in dp.
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setIconsOffset(new MPPointF(0f, 40f));
        pieDataSet.setSelectionShift(5f);
        ArrayList<Integer> colorList = new ArrayList<>();
        // Colors are applied by entry index. Green fills the achieved slice, and the light gray
        // background color fills the remainder.
        colorList.add(getResources().getColor(R.color.graph_green_color));
        colorList.add(getResources().getColor(R.color.light_gray_background));

        pieDataSet.setColors(colorList);

        PieData pieData = new PieData(pieDataSet);

        // With setUsePercentValues on, each slice value is shown as its share of the total,
        // formatted with a percent sign by PercentFormatter.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);

        pieData.setValueTextColor(Color.GRAY);
        pieChart.setData(pieData);

        // Passing null clears any highlighted slice. invalidate then redraws with the new data.
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();

    }

    /**
     * Draws the three investment percents as one stacked horizontal bar. Axes, labels, legend,
     * description and touch zoom are all turned off, so only the colored segments show.
     */
    private void setupBarChart(String mappedInv, String addPlannedInv, String unplannedInv) {
        barChart.setDrawGridBackground(false);
        barChart.getXAxis().setEnabled(false);
        YAxis leftXAxis = barChart.getAxisLeft();
        YAxis rightXAxis = barChart.getAxisRight();
        leftXAxis.setEnabled(false);
        rightXAxis.setEnabled(false);
        rightXAxis.setDrawZeroLine(false);
        leftXAxis.setDrawZeroLine(false);
        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getXAxis().setDrawLabels(false);

        //make the chart not clickable
        barChart.setClickable(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setDescription(null);
        ArrayList<BarEntry> yValueList = new ArrayList<>();

        // These parses throw NumberFormatException on non-numeric text. The exception reaches the
        // catch in the response handler, because this method runs inside that try.
        float mapped = Float.parseFloat(mappedInv);
        float addPlanned = Float.parseFloat(addPlannedInv);
        float unplanned = Float.parseFloat(unplannedInv);

        // a single stacked bar with the three investment shares
         yValueList.add(new BarEntry(1, new float[]{mapped, addPlanned, unplanned}));

        // After the first bind, the chart already holds a data set. Only its values are swapped,
        // so the colors set at creation stay. The data and then the chart are notified, so both
        // recompute their bounds before the redraw.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) barChart.getData().getDataSetByIndex(0)).setValues(yValueList);
            barChart.setDrawGridBackground(false);
            //Sets the text that is displayed when the chart is empty.
            barChart.setNoDataText("");
            barChart.getData().notifyDataChanged();
            // let the chart know it's data has changed
            barChart.notifyDataSetChanged();
        } else {
            // On the first bind, a new data set is created. Its entry values are hidden because
            // drawing values is turned off below.
            BaseDataSet<BarEntry> set1;
            set1 = new BarDataSet(yValueList, "");
            //Sets whether to draw the y-values or not.
            set1.setDrawIcons(false);
            //list of colors
            ArrayList<Integer> colors = new ArrayList<>();
            // Stack colors follow the value order: green for mapped, blue for additional planned,
            // and red for unplanned.
            colors.add(getResources().getColor(R.color.graph_green_color));
            colors.add(getResources().getColor(R.color.graph_blue_color));
            colors.add(getResources().getColor(R.color.red));
            //Sets the colors that should be used for the data set.
            set1.setColors(colors);

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueTextColor(Color.WHITE);
            data.setBarWidth(100f);
            barChart.setData(data);
        }
        barChart.setContentDescription("");
        barChart.invalidate();

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the indicator. No new request is sent, so the data shown
        // stays as fetched in onCreate.
        swipeRefreshLayout.setRefreshing(false);
    }
}
