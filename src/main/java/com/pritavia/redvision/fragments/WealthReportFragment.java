/*
 * Shows a wealth report for the logged-in user or a chosen family member: investment and insurance
 * portfolio items in two grids plus four money totals, kept in a local database and refreshed from
 * a backend through Volley POST requests. On creation it loads family members, then a posted task
 * either shows the stored rows and asks the DataAvailable endpoint whether newer data exists, or
 * fetches the full WealthReport. fetchWealthReport parses the reply, deletes stored rows according
 * to its operation number, stores and lists the new items and hands both lists to showReport,
 * which rebuilds the grid adapters and totals. Picking a member in the dialog and pulling to
 * refresh run the same chain for that member or for the logged-in user. The investments,
 * insurances, selectedUserId and lastUpdatedDate fields are shared across these callbacks, which
 * Volley delivers on the main thread by default.
 */
package com.pritavia.redvision.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.adapters.FamilyListAdapter;
import com.pritavia.redvision.adapters.InsurancePortfolioAdapter;
import com.pritavia.redvision.adapters.InvestmentPortfolioAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.FamilyMember;
import com.pritavia.redvision.model.PortfolioItem;
import com.pritavia.redvision.utils.MyGridView;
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
 * Implements the swipe listener so a pull-down on the report calls onRefresh, which reloads every
 * stored row from the server.
 */
public class WealthReportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView backButton;
    private MyGridView insuranceGrid;
    /**
     * Backing list for the investment grid; it is reassigned to lists read from the database or
     * rebuilt from a response, so adapters are recreated in showReport instead of only being
     * notified.
     */
    private List<PortfolioItem> investments = new ArrayList<PortfolioItem>();
    /**
     * Backing list for the insurance grid, handled the same way as the investments list: it is
     * replaced rather than edited in place, so showReport builds a new adapter for it.
     */
    private List<PortfolioItem> insurances = new ArrayList<PortfolioItem>();
    private MyGridView investmentGrid;
    private InvestmentPortfolioAdapter investmentAdapter;
    private InsurancePortfolioAdapter insuranceAdapter;
    private MyText totalInvestmentText;
    private MyText currentInvestmentText;
    private MyText totalInsuranceText;
    private MyText currentInsuranceText;
    private LinearLayout memberNameLayout;
    private View rootView;
    private MyText memberNameText;
    private String userName;
    /**
     * Member whose report is shown; starts as the logged-in user and changes when an entry is
     * picked in the family dialog.
     */
    private String selectedUserId;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stamp read from the first stored investment row and sent as last_updated_date, so the server
     * can tell whether it has anything newer than the shown report.
     */
    private String lastUpdatedDate;
    private DatabaseHelper databaseHelper;
    /**
     * Time of the most recent full fetch, built on the device clock and written into the "Last
     * Updated On" label.
     */
    private String lastUpdatedDateTime;
    private ScrollView scrollView;
    private TextView lastUpdatedText;
    private Date today;
    private MyText noDataText;
    private String todayString;
    /**
     * Day-only pattern with a fixed US locale, so the digits and separators do not change with the
     * device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MM-yyyy", Locale.US);

    /**
     * Asks the server whether the logged-in user's report has changed since lastUpdatedDate and,
     * before the request goes out, stores the earliest time the next automatic check may run.
     */
    private void requestDataAvailable() {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            // Shows the spinner for the duration of the request; checkDataAvailable's callbacks
            // hide it again.
            swipeRefreshLayout.setRefreshing(true);

            Map<String, String> params = new HashMap<String, String>();
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            params.put("last_updated_date", lastUpdatedDate);
            Log.e("dataavialable call time wealt ", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
            Log.e("5 min  call time wealth ", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + (1000 * 60 * 5)))));

            // Stores the current time plus 300000 ms (1000 * 60 * 5, five minutes) in preferences;
            // the posted task in onCreateView compares against it to throttle automatic checks.
            RedvisionPreferences.setWrAddFiveMinute(getActivity(), String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + (1000 * 60 * 5)))));


            // Operation number 1 is passed through but not read by checkDataAvailable, which
            // itself picks 1 when it starts a full reload.
            checkDataAvailable("https://backend.example/API/CommonAPI/DataAvailable", params, RedvisionPreferences.getUserId(getActivity()), 1);

        } else {
            // With no network the spinner is stopped here because no callback will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }


    }

    /**
     * Family members from the database or from the FamilyDetail response; the member dialog lists
     * these and indexes them by the clicked position.
     */
    private List<FamilyMember> familyMembers = new ArrayList<>();

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Header views such as the back arrow are looked up in the host activity's layout, while the
     * report views come from this fragment's inflated view, so this must run after both exist.
     */
    private void bindViews(View view) {
        ImageView profileIcon = (ImageView) getActivity().findViewById(R.id.profile_icon);
        MyText headerText = (MyText) getActivity().findViewById(R.id.header_text);
        backButton = (ImageView) getActivity().findViewById(R.id.back);

        insuranceGrid = (MyGridView) view.findViewById(R.id.insorance_grid_view);
        investmentGrid = (MyGridView) view.findViewById(R.id.investment_grid_view);
        memberNameLayout = (LinearLayout) view.findViewById(R.id.ll_wealthreport_member_name);
        memberNameText = (MyText) view.findViewById(R.id.wealthreport_member_name);
        totalInvestmentText = (MyText) view.findViewById(R.id.tv_wlth_invest_total);
        currentInvestmentText = (MyText) view.findViewById(R.id.tv_wlth_invest_current_total);
        totalInsuranceText = (MyText) view.findViewById(R.id.tv_wlth_insurance_total);
        currentInsuranceText = (MyText) view.findViewById(R.id.tv_wlth_insurance_current_total);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.wealth_swiperefreshlayout);
        scrollView = (ScrollView) view.findViewById(R.id.wealth_frag_scrollview);
        // Lets the ScrollView take focus itself ahead of its grid children, since
        // FOCUS_BEFORE_DESCENDANTS offers focus to the parent first.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        lastUpdatedText = (TextView) view.findViewById(R.id.tv_wealth_last_updated_date);
        noDataText = (MyText) view.findViewById(R.id.tv_wealth_datanotfound);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.wealth_report_fragment_grid_view, container, false);
        bindViews(rootView);
        // Captured at creation only; the block below reduces it to midnight of the current day.
        today = new Date();

        todayString = dateFormat.format(today);
        Log.e("strTodayDate========", todayString);

        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd,yyyy");

        // Parse todayString back into a Date object
        try {

            // Formatting with a day-only pattern and parsing the text back drops the time of day,
            // so today ends up at 00:00 of the current date.
            today = originalFormat.parse(todayString);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("Changed wwwwtoday date", "" + today);

        databaseHelper = new DatabaseHelper(getActivity());

        // Stored members are read first; the FamilyDetail endpoint is called only when the table
        // is empty.
        familyMembers = databaseHelper.getFamilyMembers();
        Log.e("familyDetailList", "" + familyMembers.size());
        if (familyMembers.size() == 0) {
            if (ViewHelper.isNetworkAvailable(getActivity())) {
                // The Volley request is asynchronous, so this returns the field as it is now (the
                // empty list just read) and the response fills it and sets the member name later.
                familyMembers = fetchFamilyMembers();
            } else {
                ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
            }
        }

        // Skipped when members are still being fetched, because the FamilyDetail callback sets
        // selectedUserId and the name text itself.
        if (familyMembers.size() != 0) {
            selectedUserId = RedvisionPreferences.getUserId(getActivity());
            userName = RedvisionPreferences.getUserName(getActivity());
            memberNameText.setText(userName);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the load to the view's message queue, so it runs after onCreateView has
        // returned and the grid adapters further down are attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

                // Stored data is used only when both investments and insurances exist for the
                // logged-in user; otherwise the full report is fetched with operation 0, which
                // deletes nothing before storing.
                if (databaseHelper.hasInvestments(RedvisionPreferences.getUserId(getActivity()))) {

                    if (databaseHelper.hasInsurances(RedvisionPreferences.getUserId(getActivity()))) {
                        // Each item of one response gets the same CalDate-and-time stamp, so the
                        // first stored investment carries the stamp of the fetch that wrote it.
                        lastUpdatedDate = databaseHelper.getInvestments(RedvisionPreferences.getUserId(getActivity())).get(0).getLastUpdatedDate();
                        Log.e("strLastUpdatedDate**********", "" + lastUpdatedDate);

                        // The lists are cleared before reassignment; the adapters still hold these
                        // objects until showReport creates new ones.
                        investments.clear();
                        insurances.clear();

                        investments = databaseHelper.getInvestments(RedvisionPreferences.getUserId(getActivity()));
                        insurances = databaseHelper.getInsurances(RedvisionPreferences.getUserId(getActivity()));

                        Log.e("investmentList=======", String.valueOf(investments));
                        Log.e("insuranceList=========", String.valueOf(insurances));

                        for (int i = 0; i < investments.size(); i++) {
                            Log.e("insuranceList=========", investments.get(i).getInvestmentType());
                            Log.e("insuranceList=========", investments.get(i).getInvestmentAmount());
                            Log.e("insuranceList=========", investments.get(i).getInvestmentCurrentAmount());
                        }

                        // Shows the cached report straight away; any server check below can only
                        // replace it.
                        showReport(investments, insurances);

                        if (!ViewHelper.isNullOrEmpty(lastUpdatedDate)) {

                            lastUpdatedText.setText("V : " + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On: " + lastUpdatedDate);

                        }
                        // The stored value is the earliest time for the next automatic check; it
                        // is compared with the current time through ViewHelper, and an empty value
                        // means no check has run yet, so one runs now.
                        if (!ViewHelper.isNullOrEmpty(RedvisionPreferences.getWrAddFiveMinute(getActivity()))) {
                            if (ViewHelper.isDateOnOrAfter(String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))),
                                    RedvisionPreferences.getWrAddFiveMinute(getActivity()))) {

                                requestDataAvailable();
                            }
                        } else {
                            requestDataAvailable();
                        }

                    } else {


                        // No rows are stored for one of the two kinds, so the complete report is
                        // requested rather than a change check.
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            swipeRefreshLayout.setRefreshing(true);

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));


                            fetchWealthReport("https://backend.example/API/CommonAPI/WealthReport", params, RedvisionPreferences.getUserId(getActivity()), 0);

                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    // Same full fetch as the branch above, reached when no investments are stored
                    // for the logged-in user.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        swipeRefreshLayout.setRefreshing(true);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                        params.put("user_id", RedvisionPreferences.getUserId(getActivity()));


                        fetchWealthReport("https://backend.example/API/CommonAPI/WealthReport", params, RedvisionPreferences.getUserId(getActivity()), 0);

                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Opens a title-less dialog listing the stored family members; choosing one loads that
        // member's report by the same rules used at start-up.
        memberNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_listview);

                ListView listView = (ListView) dialog.findViewById(R.id.list_view);
                MyText cancelButton = (MyText) dialog.findViewById(R.id.cancel);
                // The list is re-read on each opening, so members saved by a FamilyDetail response
                // after creation show up here.
                familyMembers = databaseHelper.getFamilyMembers();
                BaseAdapter baseAdapter = new FamilyListAdapter(getActivity(), familyMembers);
                listView.setAdapter(baseAdapter);
                baseAdapter.notifyDataSetChanged();

                listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();

                        // The position indexes the same familyMembers list the adapter was built
                        // from, because both were set just before the dialog opened.
                        selectedUserId = familyMembers.get(position).getMemberId();
                        memberNameText.setText(familyMembers.get(position).getMemberName());
                        // Both kinds stored: show them at once, then ask DataAvailable with this
                        // member's stamp; otherwise fetch the full report with operation 0.
                        if (databaseHelper.hasInvestments(selectedUserId)) {
                            if (databaseHelper.hasInsurances(selectedUserId)) {
                                lastUpdatedDate = databaseHelper.getInvestments(selectedUserId).get(0).getLastUpdatedDate();

                                Log.e("strLastUpdatedDate**********", "" + lastUpdatedDate);

                                investments.clear();
                                insurances.clear();

                                investments = databaseHelper.getInvestments(selectedUserId);
                                insurances = databaseHelper.getInsurances(selectedUserId);

                                showReport(investments, insurances);
                                if (!ViewHelper.isNullOrEmpty(lastUpdatedDate)) {

                                    lastUpdatedText.setText("V : " + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On: " + lastUpdatedDate);

                                }

                                // Unlike start-up, a member switch always checks with the server
                                // and is not held back by the five-minute stamp.
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    swipeRefreshLayout.setRefreshing(true);

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                    params.put("user_id", selectedUserId);
                                    params.put("last_updated_date", lastUpdatedDate);

                                    checkDataAvailable("https://backend.example/API/CommonAPI/DataAvailable", params, selectedUserId, 1);

                                } else {
                                    swipeRefreshLayout.setRefreshing(false);
                                    ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                                }
                            } else {

                                // Here no insurances are stored for the member, so the full report
                                // is requested for that member.
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    swipeRefreshLayout.setRefreshing(true);

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                    params.put("user_id", selectedUserId);


                                    fetchWealthReport("https://backend.example/API/CommonAPI/WealthReport", params, selectedUserId, 0);

                                } else {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {

                            // No investments are stored for the chosen member, so the full report
                            // is requested with operation 0.
                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                swipeRefreshLayout.setRefreshing(true);

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                params.put("user_id", selectedUserId);


                                fetchWealthReport("https://backend.example/API/CommonAPI/WealthReport", params, selectedUserId, 0);

                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // Cancel only closes the dialog; the selected member and the shown report stay as
                // they were.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();


            }


        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard with a fresh intent and no flags; this fragment's activity
                // is not finished here.
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        // Initial adapters are bound to the lists as they are now, usually empty; the posted task
        // runs afterwards and showReport swaps in new adapters.
        investmentAdapter = new InvestmentPortfolioAdapter(getActivity(), investments);
        investmentGrid.setAdapter(investmentAdapter);
        investmentAdapter.notifyDataSetChanged();

        insuranceAdapter = new InsurancePortfolioAdapter(getActivity(), insurances);
        insuranceGrid.setAdapter(insuranceAdapter);
        investmentAdapter.notifyDataSetChanged();


        return rootView;


    }

    /**
     * Posts the agent and user ids to the report endpoint and, on reply, replaces the stored and
     * shown rows; operationNumber chooses what is deleted first (-1 every stored row, 1 this
     * userId's rows, 0 nothing).
     */
    private void fetchWealthReport(String strUrl, Map<String, String> params, final String userId, final int operationNumber) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {


            // The queue comes from the application context, so requests made here share one queue
            // with the rest of the app.
            RequestQueue requestQueue = null;
            requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("wealthReportApi", strUrl);
            StringRequest request = new StringRequest(Request.Method.POST, strUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("wealthReportApi response:", response);
                            // Hide swipeRefreshLayout indicator
                            swipeRefreshLayout.setRefreshing(false);

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // One Calendar reading feeds both the " HH:mm:ss" suffix added to
                                // each item's stamp and the "dd-MM-yyyy HH:mm:ss" label text, so
                                // they show the same second.
                                Calendar ca1 = Calendar.getInstance();
                                SimpleDateFormat currentTimeFormat = new SimpleDateFormat("HH:mm:ss");
                                String currentDateTimeString = " " + currentTimeFormat.format(ca1.getTime());

                                SimpleDateFormat currentDateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                lastUpdatedDateTime = currentDateformat.format(ca1.getTime());
                                Log.e("currentDateTimeString==========", currentDateTimeString);
                                lastUpdatedText.setText("V :" + RedvisionPreferences.getCurrentVersion(getActivity()) + " Last Updated On :" + lastUpdatedDateTime);

                                // -1 clears all stored data, 1 clears the stored data of this user
                                if (operationNumber == -1) {
                                    // Deletion runs before the status check below, so for -1 or 1
                                    // a reply whose status is false still leaves those stored rows
                                    // removed.
                                    databaseHelper.deleteAllInvestments();
                                    databaseHelper.deleteAllInsurances();
                                } else if (operationNumber == 1) {
                                    databaseHelper.deleteInvestments(userId);
                                    databaseHelper.deleteInsurances(userId);
                                }

                                if (jsonObject.optBoolean("status")) {

                                    String message = jsonObject.optString("message");

                                    // optString returns an empty string for a missing key, so
                                    // absent totals show as the currency sign alone.
                                    String totalInvestment = jsonObject.optString("TotalInvestment");
                                    String totalValuation = jsonObject.optString("TotalValuation");
                                    String totalRiskCover = jsonObject.optString("TotalRiskCover");
                                    String totalPremium = jsonObject.optString("TotalPremium");

                                    Log.e("totalInvestment****", "" + jsonObject.optString("TotalInvestment"));
                                    Log.e("totalValuation****", "" + jsonObject.optString("TotalValuation"));
                                    Log.e("totalRiskCover****", "" + jsonObject.optString("TotalRiskCover"));
                                    Log.e("totalPremium****", "" + jsonObject.optString("TotalPremium"));


                                    // Totals are shown from the response directly; showReport at
                                    // the end sets them again from the first items when both lists
                                    // are non-empty.
                                    totalInvestmentText.setText(getActivity().getResources().getString(R.string.Rs) + totalInvestment);
                                    currentInvestmentText.setText(getActivity().getResources().getString(R.string.Rs) + totalValuation);
                                    totalInsuranceText.setText(getActivity().getResources().getString(R.string.Rs) + totalRiskCover);
                                    currentInsuranceText.setText(getActivity().getResources().getString(R.string.Rs) + totalPremium);

                                    // If the "Investment" key is missing, optJSONArray gives null
                                    // and the length call below throws, which the catch turns into
                                    // the server-error dialog.
                                    JSONArray investmentData = jsonObject.optJSONArray("Investment");
                                    // Both lists are emptied before parsing so the grids show only
                                    // this reply, even if it has no insurance array entries.
                                    insurances.clear();
                                    investments.clear();
                                    if (investmentData.length() != 0) {

                                        for (int i = 0; i < investmentData.length(); i++) {
                                            JSONObject object = investmentData.getJSONObject(i);
                                            PortfolioItem item = new PortfolioItem();

                                            item.setFamilyMemberId(object.optString("ID"));
                                            item.setInvestmentType(object.optString("type"));
                                            item.setInvestmentAmount(object.optString("Investement"));
                                            item.setInvestmentCurrentAmount(object.optString("Valuation"));
                                            // Each "/" in CalDate becomes "-", then a space and
                                            // the device time are added, so "x/y" fetched at
                                            // 09:05:07 is stored as "x-y 09:05:07"; later change
                                            // checks send this string back.
                                            item.setLastUpdatedDate(jsonObject.optString("CalDate").replace("/", "-") + currentDateTimeString);
                                            Log.e("last updae date =========================", jsonObject.optString("CalDate").replace("/", "-") + currentDateTimeString);
                                            // Every item gets the response-wide totals, so
                                            // showReport can rebuild the headers from the first
                                            // stored row without the response.
                                            item.setInvestmentTotal("" + totalInvestment);
                                            Log.e("totalInvestment", "" + totalInvestment);

                                            item.setInvestmentCurrentTotal("" + totalValuation);
                                            Log.e("totalValuation", "" + totalValuation);

                                            // For -1, 0 and 1 each item is both listed and stored;
                                            // any other operation number leaves investments out.
                                            if (operationNumber == 1) {
                                                investments.add(item);
                                                databaseHelper.addInvestment(item);
                                            } else {
                                                if (operationNumber == 0) {
                                                    Log.e("investmentList==size", "" + investments.size());
                                                    investments.add(item);
                                                    databaseHelper.addInvestment(item);

                                                } else if (operationNumber == -1) {
                                                    investments.add(item);
                                                    databaseHelper.addInvestment(item);
                                                }
                                            }


                                        }

                                        Log.e("investmentList****size", "" + investments.size());

                                    } else {

                                        // An empty investment array shows this message but parsing
                                        // goes on, so insurances in the same reply are still
                                        // stored.
                                        ViewHelper.showMessageDialog("Data not Available", getActivity());
                                    }

                                    // A missing "Insurance" key also ends in the catch block,
                                    // after any investments above were already stored.
                                    JSONArray insuranceData = jsonObject.optJSONArray("Insurance");
                                    if (insuranceData.length() != 0) {
                                        for (int i = 0; i < insuranceData.length(); i++) {
                                            JSONObject object = insuranceData.getJSONObject(i);
                                            PortfolioItem item = new PortfolioItem();
                                            item.setLastUpdatedDate(jsonObject.optString("CalDate").replace("/", "-") + currentDateTimeString);
                                            Log.e("last updae date =========================", jsonObject.optString("CalDate").replace("/", "-") + currentDateTimeString);
                                            item.setFamilyMemberId(object.optString("ID"));
                                            item.setInsuranceType(object.optString("type"));
                                            item.setInsuranceAmount(object.optString("RiskCover"));

                                            item.setInsuranceCurrentAmount(object.optString("PremiumPerYear"));

                                            item.setInsuranceRiskCoverTotal("" + totalRiskCover);
                                            item.setInsurancePremiumPerYearTotal("" + totalPremium);


                                            // Operation numbers above zero, 0 and -1 all store and
                                            // list each insurance item, so no value used in this
                                            // file skips one.
                                            if (operationNumber > 0) {
                                                insurances.add(item);
                                                databaseHelper.addInsurance(item);
                                            } else {
                                                if (operationNumber == 0) {
                                                    databaseHelper.addInsurance(item);
                                                    insurances.add(item);
                                                } else if (operationNumber == -1) {
                                                    databaseHelper.addInsurance(item);
                                                    insurances.add(item);
                                                }
                                            }

                                        }

                                        // Set again by showReport below, which shows the no-data
                                        // text whenever either list is empty.
                                        noDataText.setVisibility(View.GONE);


                                    } else {
                                        noDataText.setVisibility(View.VISIBLE);
                                    }


                                } else {
                                    // A false status clears both lists, so showReport shows the
                                    // empty state and the message from the server.
                                    insurances.clear();
                                    investments.clear();
                                    ViewHelper.showMessageDialog(jsonObject.optString("message"), getActivity());
                                }
                                // Runs for both status results, so the grids always match the
                                // lists after a reply that parsed.
                                showReport(investments, insurances);

                            } catch (Exception e) {
                                // Hide swipeRefreshLayout indicator
                                swipeRefreshLayout.setRefreshing(false);
                                e.printStackTrace();
                                // Reached on malformed JSON or a missing array; rows deleted
                                // earlier in this callback stay deleted.
                                ViewHelper.showMessageDialog("Server error Try later", getActivity());

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hide swipeRefreshLayout indicator
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("volley error : ", error.toString());


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    // Volley sends the map as the form-encoded POST body, so the keys the caller
                    // put in are the fields the server receives.
                    return params;
                }
            };
            int socketTimeout = 30000;// 30 seconds
            // Each attempt waits 30000 ms, with up to 3 retries and the default backoff multiplier
            // stretching the timeout between attempts.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            requestQueue.add(request);

        } else {
            // Stops the spinner the caller may have started, since no callback will run.
            swipeRefreshLayout.setRefreshing(false);

            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }

    }

    /**
     * Stops the spinner and rebuilds both grids from the given lists; the four totals are taken
     * from the first item of each list only when both lists are non-empty.
     */
    private void showReport(List<PortfolioItem> investments, List<PortfolioItem> insurances) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // If either list is empty the totals are left as they were and the no-data text is shown,
        // even when the other grid has rows.
        if ((investments.size() == 0 || insurances.size() == 0)) {

            // A new adapter is created because the lists passed in are often different objects
            // from the ones the old adapters hold.
            investmentAdapter = new InvestmentPortfolioAdapter(getActivity(), investments);
            investmentGrid.setAdapter(investmentAdapter);
            investmentAdapter.notifyDataSetChanged();

            insuranceAdapter = new InsurancePortfolioAdapter(getActivity(), insurances);
            insuranceGrid.setAdapter(insuranceAdapter);
            insuranceAdapter.notifyDataSetChanged();
            noDataText.setVisibility(View.VISIBLE);

        } else {

            // All items of one response carry the same totals, so index 0 stands for the whole
            // list.
            totalInvestmentText.setText(getActivity().getResources().getString(R.string.Rs) + investments.get(0).getInvestmentTotal());
            currentInvestmentText.setText(getActivity().getResources().getString(R.string.Rs) + investments.get(0).getInvestmentCurrentTotal());
            totalInsuranceText.setText(getActivity().getResources().getString(R.string.Rs) + insurances.get(0).getInsuranceRiskCoverTotal());
            currentInsuranceText.setText(getActivity().getResources().getString(R.string.Rs) + insurances.get(0).getInsurancePremiumPerYearTotal());

            investmentAdapter = new InvestmentPortfolioAdapter(getActivity(), investments);
            investmentGrid.setAdapter(investmentAdapter);
            investmentAdapter.notifyDataSetChanged();

            insuranceAdapter = new InsurancePortfolioAdapter(getActivity(), insurances);
            insuranceGrid.setAdapter(insuranceAdapter);
            insuranceAdapter.notifyDataSetChanged();

            noDataText.setVisibility(View.GONE);

        }
    }

    /**
     * Pull-to-refresh always reloads the logged-in user with operation -1, which removes stored
     * rows for every member before the new reply is saved.
     */
    @Override
    public void onRefresh() {
        Calendar ca1 = Calendar.getInstance();
        SimpleDateFormat currentDateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // This "dd-MM-yyyy HH:mm" value is replaced with a seconds-precise one when the fetch
        // reply arrives.
        lastUpdatedDateTime = currentDateformat.format(ca1.getTime());

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            fetchWealthReport("https://backend.example/API/CommonAPI/WealthReport", params, RedvisionPreferences.getUserId(getActivity()), -1);

            if (familyMembers.size() != 0) {
                // The report reloaded is the logged-in user's, so the name shown goes back to that
                // user even if another member was picked.
                memberNameText.setText(RedvisionPreferences.getUserName(getActivity()));
            }

        } else {
            // The spinner was started by the pull gesture, so it is stopped here when no request
            // is made.
            swipeRefreshLayout.setRefreshing(false);
            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
        }

    }

    /**
     * Starts an asynchronous FamilyDetail request and returns the familyMembers field as it is
     * when called; the response later replaces the field and the stored table.
     */
    private List<FamilyMember> fetchFamilyMembers() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
        params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
        RequestQueue requestQueue;

        if (ViewHelper.isNetworkAvailable(getActivity())) {

            requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("familydetail", "https://backend.example/API/CommonAPI/FamilyDetail");
            StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/API/CommonAPI/FamilyDetail", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("familydetail response:", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.optBoolean("status")) {

                            String message = jsonObject.optString("message");
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // An empty array keeps the current list and stored table; only a
                            // non-empty one replaces them.
                            if (jsonArray.length() != 0) {
                                // A new list is assigned instead of clearing the old one, and the
                                // table is wiped first, so the stored members match the response
                                // exactly.
                                familyMembers = new ArrayList<>();
                                databaseHelper.clearFamilyMembers();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    FamilyMember member = new FamilyMember();
                                    member.setMemberId(object.optString("family_member_id"));
                                    member.setMemberName(object.optString("family_member_name"));
                                    databaseHelper.addFamilyMember(member);
                                    familyMembers.add(member);
                                }
                                // After loading, the report subject is reset to the logged-in
                                // user, matching what onCreateView does when members are already
                                // stored.
                                selectedUserId = RedvisionPreferences.getUserId(getActivity());
                                userName = RedvisionPreferences.getUserName(getActivity());
                                memberNameText.setText(userName);
                            }
                        } else {
                            ViewHelper.showMessageDialog(jsonObject.optString("message"), getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewHelper.showMessageDialog("Server error Try later", getActivity());
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("volley error : ", error.toString());
                    // Unlike the report requests, a failed member request shows a dialog rather
                    // than only logging.
                    ViewHelper.showMessageDialog("Server error Try later", getActivity());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            int socketTimeout = 30000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            requestQueue.add(request);

        }
        return familyMembers;
    }

    /**
     * Posts the user and stamp to the DataAvailable endpoint; a true status triggers a full fetch
     * with operation 1 for that user, otherwise the stored rows are shown again. operationNumber
     * is not read here.
     */
    private void checkDataAvailable(String strUrl, Map<String, String> params, final String userId, final int operationNumber) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {

            RequestQueue requestQueue = null;
            requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("checkDataAvailable", strUrl);
            StringRequest request = new StringRequest(Request.Method.POST, strUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("checkDataAvailable response:", response);
                            // Hide swipeRefreshLayout indicator
                            swipeRefreshLayout.setRefreshing(false);
                            try {

                                JSONObject jsonObject = new JSONObject(response);


                                // New data on the server: reload the report, else show the stored one
                                if (jsonObject.optBoolean("status")) {

                                    // Network is checked again because the reply can arrive after
                                    // connectivity has changed.
                                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                                        swipeRefreshLayout.setRefreshing(true);

                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                        params.put("user_id", userId);

                                        // Operation 1 deletes only this user's stored rows before
                                        // saving the new ones, so other members' cached reports
                                        // survive.
                                        fetchWealthReport("https://backend.example/API/CommonAPI/WealthReport", params, userId, 1);

                                    } else {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    swipeRefreshLayout.setRefreshing(false);

                                    String message = jsonObject.optString("message");


                                    investments.clear();
                                    insurances.clear();
                                    // Re-reads the rows for userId, which may be a picked member
                                    // rather than the logged-in user.
                                    investments = databaseHelper.getInvestments(userId);
                                    insurances = databaseHelper.getInsurances(userId);
                                    showReport(investments, insurances);


                                }
                            } catch (Exception e) {
                                // Hide swipeRefreshLayout indicator
                                swipeRefreshLayout.setRefreshing(false);
                                // A malformed reply only stops the spinner; whatever report is on
                                // screen stays.
                                e.printStackTrace();

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hide swipeRefreshLayout indicator
                    swipeRefreshLayout.setRefreshing(false);
                    // Network errors are only logged, so the cached report shown before the check
                    // remains.
                    Log.e("volley error : ", error.toString());


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            int socketTimeout = 30000;// 30 seconds
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            requestQueue.add(request);

        } else {
            // Without network, only the spinner is stopped and the report on screen is left
            // unchanged.
            swipeRefreshLayout.setRefreshing(false);
        }

    }

}
