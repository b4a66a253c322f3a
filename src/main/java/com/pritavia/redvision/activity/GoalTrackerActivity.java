/*
 * Shows the user's goals from a server, with a summary line of total target and total achieved
 * amounts. On creation it binds the views, records today's date and posts a first load to the
 * swipe-refresh layout; pull-to-refresh repeats the same POST. Each successful response clears and
 * refills both the DatabaseHelper cache and the in-memory goals list, then binds a new adapter; a
 * false status swaps the goal scroll view for the not-tracked view. The contact-advisor button
 * sends a separate POST and reports the outcome in a dialog. Back navigation clears the task and
 * reopens the dashboard.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.GoalTrackerAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.GoalItem2;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoalTrackerActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    RelativeLayout headerContainer;
    MyText headerText;
    ImageView backButton,profileIcon;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Today's date as a dd-MM-yyyy string, set once in onCreate and stamped on every goal item
     * built in loadGoals.
     */
    private String todayDate;
    private Date today;
    private DatabaseHelper goalCache;
    private NestedScrollView scrollView;
    /**
     * Locale.US keeps the day, month and year digits in ASCII whatever the device locale is.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    GoalTrackerAdapter adapter;
    /**
     * Shared with every adapter created here; loadGoals clears and refills this same list rather
     * than replacing it.
     */
    List<GoalItem2> goals = new ArrayList<>();

    private RecyclerView goalRecyclerView;

    LightRegularText totalTargetText;
    TextView totalAchievedText;
    private Button contactAdvisorButton;
    private ScrollView notTrackScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_tracker);
        // Must run after setContentView so findViewById finds the views, and before
        // setOnRefreshListener below, which would throw on a null swipeRefreshLayout.
        initViews();
        // setStatusBarColor exists only from API 21; the draws-system-bar-backgrounds flag must be
        // set and translucent status cleared for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.btn_blue_color));
        }
        goalCache = new DatabaseHelper(this);

        // Formatting and then parsing back with the same pattern drops the time of day, so today
        // becomes midnight of the current date in the default time zone.
        today = new Date();
        todayDate = dateFormat.format(today);
        Log.e(" mf strTodayDate========", todayDate);

        SimpleDateFormat db_fmt = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat pref_fmt = new SimpleDateFormat("MMM dd,yyyy");
        try {
            today = db_fmt.parse(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed mf date", "" + today);


        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load is posted so it runs once the layout is attached, which lets
        // setRefreshing(true) actually display the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (ViewHelper.isNetworkAvailable(GoalTrackerActivity.this)) {
                    swipeRefreshLayout.setRefreshing(true);
                    Map<String, String> map = new HashMap<>();
                    map.put("agent_id", AppPreferences.getAgentId(GoalTrackerActivity.this));
                    map.put("user_id", AppPreferences.getUserId(GoalTrackerActivity.this));
                    // Same three form parameters as onRefresh sends, so the first load and a
                    // pull-to-refresh hit the server identically.
                    map.put("version", "1");
                    loadGoals("https://mobileapi.example/API/CommonAPI/GoalTracker", map);


                } else {
                    // Offline at start only shows a toast; the spinner was never turned on, so
                    // nothing needs clearing.
                    Toast.makeText(GoalTrackerActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An adapter over the still-empty list is bound right away so the RecyclerView has one
        // before any response arrives; loadGoals later replaces it.
        adapter = new GoalTrackerAdapter(this, goals);
        goalRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoalTrackerActivity.this, DashboardActivity.class);
                // NEW_TASK with CLEAR_TASK leaves the dashboard as the only activity in a fresh
                // task; finishAffinity also finishes any activities below this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                GoalTrackerActivity.this.finishAffinity();

            }
        });

        contactAdvisorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network is checked here and again inside sendContactRequest, whose own offline
                // branch clears the spinner and shows the same message.
                if (ViewHelper.isNetworkAvailable(GoalTrackerActivity.this)) {
                    swipeRefreshLayout.setRefreshing(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("agent_id", AppPreferences.getAgentId(GoalTrackerActivity.this));
                    map.put("user_id", AppPreferences.getUserId(GoalTrackerActivity.this));
                    sendContactRequest("https://mobileapi.example/API/CommonAPI/GoalLead", map);
                } else {
                    ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), GoalTrackerActivity.this);

                }

            }
        });


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the dashboard is then started in a
        // cleared task just as the back button does.
        super.onBackPressed();
        Intent intent = new Intent(GoalTrackerActivity.this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        GoalTrackerActivity.this.finishAffinity();

    }

    private void initViews() {
        goalRecyclerView = (RecyclerView) findViewById(R.id.goal_tracker_recycleview);
        scrollView = (NestedScrollView) findViewById(R.id.goal_track_scroll_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        goalRecyclerView.setLayoutManager(linearLayoutManager);

        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView
        // instead of on its own.
        goalRecyclerView.setNestedScrollingEnabled(false);
        // The scroll view takes focus ahead of its descendants, so a child such as the
        // RecyclerView does not take focus first.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);


        profileIcon = (ImageView) findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.white_back_arrow));
        headerContainer = (RelativeLayout) findViewById(R.id.header_container);
        headerContainer.setBackgroundColor(getResources().getColor(R.color.btn_blue_color));

        headerText = (MyText) findViewById(R.id.header_text);
        headerText.setText("Goal Tracker");
        headerText.setTextColor(getResources().getColor(R.color.white));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.goal_tracker_swiprefresh);
        totalTargetText = (LightRegularText) findViewById(R.id.tv_total_target);
        totalAchievedText = (TextView) findViewById(R.id.tv_total_achieved);
        contactAdvisorButton = (Button) findViewById(R.id.btn_contact_advisor);
        notTrackScrollView = (ScrollView) findViewById(R.id.goal_not_track_scroll_view);

    }

    /**
     * Posts a contact request; a true status shows a fixed confirmation dialog, a false one shows
     * the server's message. With 3000 ms and zero retries, a slow server fails after a single
     * attempt.
     */
    private void sendContactRequest(String url,final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(this);
            Log.e("goalNotFount", url);

            // POST request; the form parameters are supplied by getParams()
            com.android.volley.Request<String> stringRequest3 = new StringRequest(1,url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("goalTrackerApi response:", response);
                            // The spinner is stopped before parsing, so it clears even when the
                            // body is not valid JSON.
                            swipeRefreshLayout.setRefreshing(false);

                            try {
                                JSONObject object = new JSONObject(response);

                                // optBoolean yields false when status is missing or not a boolean,
                                // so such replies take the else branch.
                                boolean status = object.optBoolean("status");
                                if (status) {
                                    String message = object.optString("message");
                                    ViewHelper.showMessageDialog("Request has been received, Your advisor will contact you very soon.", GoalTrackerActivity.this);

                                }
                                else {
                                    // optString yields an empty string when message is missing, so
                                    // the dialog can be blank.
                                    String message = object.optString("message");
                                    ViewHelper.showMessageDialog(message, GoalTrackerActivity.this);

                                }

                            } catch (Exception e) {
                                swipeRefreshLayout.setRefreshing(false);

                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only logged; the user sees the spinner stop with no
                    // dialog.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            }
            )
            {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            }
                    ;
            // timeout in ms, max retries, backoff multiplier
            stringRequest3.setRetryPolicy(new DefaultRetryPolicy(
                    3000,
                    0,
                    2.0F));
            requestQueue.add(stringRequest3);

        } else {
            // Reached when connectivity is lost between the button's check and this call.
            swipeRefreshLayout.setRefreshing(false);
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), this);
        }
    }

    /**
     * Fetches goals by POST and rebuilds the cache, list, summary texts and adapter from the
     * reply. Volley grows the timeout by the backoff each retry: 40000 ms, then 40000 + 40000 × 2
     * = 120000, then 360000, then 1080000, for up to four attempts.
     */
    private void loadGoals(String url,final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(this);
            Log.e("goalTrackerApi", url);

            // POST request; the form parameters are supplied by getParams()
            com.android.volley.Request<String> stringRequest3 = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("goalTrackerApi response:", response);





                                try {
                                    // Cleared first so every outcome of a parsed response,
                                    // including exceptions below, leaves the spinner off.
                                    swipeRefreshLayout.setRefreshing(false);

                                    JSONObject object = new JSONObject(response);

                                    // Cache and list are emptied only after the body parses as
                                    // JSON, but before status is checked; a non-JSON body keeps
                                    // the old data, while a false status leaves both empty.
                                    goalCache.clearGoals();
                                    goals.clear();
                                    boolean status = object.optBoolean("status");
                                    if (status) {
                                        scrollView.setVisibility(View.VISIBLE);
                                        notTrackScrollView.setVisibility(View.GONE);
                                        // getJSONObject and getJSONArray throw when data or Goal
                                        // is missing, sending control to the catch with cache and
                                        // list already cleared.
                                        JSONObject dataObject=object.getJSONObject("data");
                                        String targetTotal=dataObject.optString("TotalTarget");
                                        String achieveTotal=dataObject.optString("TotalAchieve");
                                        String years=dataObject.optString("RemainYears");
                                        JSONArray array=dataObject.getJSONArray("Goal");
                                        // With an empty Goal array, the total target and achieved
                                        // texts are shown from a summary item built outside the
                                        // loop.
                                        if(array.length()!=0)
                                        {
                                            String id;
                                            // Each goal carries the same response-wide totals and
                                            // today's date, and is written to the cache and
                                            // appended to the list in server order.
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject jsonObject = array.getJSONObject(i);
                                                GoalItem2 goalItem = new GoalItem2();
                                                goalItem.setTotalTarget(targetTotal);
                                                goalItem.setTotalAchieved(achieveTotal);
                                                goalItem.setRemainYears(years);
                                                goalItem.setUserId(AppPreferences.getUserId(GoalTrackerActivity.this));
                                                goalItem.setDate(todayDate);
                                                id = jsonObject.optString("GoalId");
                                                goalItem.setGoalId(id);
                                                goalItem.setGoalType(jsonObject.optString("GoalType"));
                                                goalItem.setGoalName(jsonObject.optString("GoalName"));
                                                goalItem.setYears(jsonObject.optString("GoalYear"));
                                                goalItem.setAge(jsonObject.optString("Age"));
                                                goalItem.setTarget(jsonObject.optString("Target"));
                                                goalItem.setAchieved(jsonObject.optString("Achieved"));
                                                goalItem.setPercentage(jsonObject.optString("Percentage"));

                                                goalCache.insertGoal(goalItem);
                                                goals.add(goalItem);
                                                // Called for every item with the same totals, so the
                                                // summary text ends up the same as for a single
                                                // call.
                                                showTargetSummary(goalItem);


                                            }
                                        }
                                        else
                                        {
                                            GoalItem2 summary = new GoalItem2();
                                            summary.setTotalTarget(targetTotal);
                                            summary.setTotalAchieved(achieveTotal);
                                            summary.setRemainYears(years);
                                            showTargetSummary(summary);
                                        }
                                        // A new adapter over the same refilled list; the old one
                                        // is dropped.
                                        adapter = new GoalTrackerAdapter(GoalTrackerActivity.this, goals);
                                        goalRecyclerView.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();



                                    } else {
                                        swipeRefreshLayout.setRefreshing(false);

                                        String message = object.optString("message");
                                        // A false status hides the goal list and shows the
                                        // not-tracked view; the cache and list were already
                                        // emptied above.
                                        scrollView.setVisibility(View.GONE);
                                        notTrackScrollView.setVisibility(View.VISIBLE);


                                    }

                                } catch (Exception e) {
                                    // Also reached for a missing data object or Goal array, after
                                    // the cache and list were cleared.
                                    swipeRefreshLayout.setRefreshing(false);

                                    e.printStackTrace();
                                }





                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors leave the cache, the list and the current adapter untouched; only a
                    // log line records the failure.
                    swipeRefreshLayout.setRefreshing(false);

                    Log.e("volley error : ", error.toString());
                }
            }
            )
            {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            }
                    ;
            // timeout in ms, max retries, backoff multiplier
            stringRequest3.setRetryPolicy(new DefaultRetryPolicy(
                    40000,
                    3,
                    2.0F));
            requestQueue.add(stringRequest3);

        } else {
            // Offline here is silent; the callers that check the network first show their own
            // toast or dialog.
            swipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * Fills both summary texts from one item. For example, a total target of 500000 with 10
     * remaining years gives "Your Target : " plus the Rs string, a space, "500000 in 10 Years";
     * the achieved text is the Rs string, a space and the total achieved.
     */
    private void showTargetSummary(GoalItem2 goalItem)
    {
        totalTargetText.setText("Your Target : "+getResources().getString(R.string.Rs)+" "+goalItem.getTotalTarget()+" in "+goalItem.getRemainYears()+" Years");
        totalAchievedText.setText(getResources().getString(R.string.Rs)+" "+goalItem.getTotalAchieved());
    }


    @Override
    public void onRefresh() {
        // The spinner is turned on before the network check, so the offline branch must clear it
        // again.
        swipeRefreshLayout.setRefreshing(true);
        if (ViewHelper.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("agent_id", AppPreferences.getAgentId(this));
            map.put("user_id", AppPreferences.getUserId(this));
            map.put("version", "1");

            loadGoals("https://mobileapi.example/API/CommonAPI/GoalTracker",map);

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
