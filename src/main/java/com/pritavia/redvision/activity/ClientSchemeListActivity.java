/*
 * Shows one client's mutual fund holdings: a summary header of totals and a scrolling list of
 * schemes, backed by rows kept through DatabaseHelper and refreshed from the server over Volley.
 * On open, the report object passed in the launching Intent fills the header. Stored rows for that
 * client are shown at once, and if the five-minute mark saved in AppPreferences is empty or has
 * been reached, checkDataUpdate asks the data-available service whether anything changed since the
 * first row's last-updated date. A positive answer, a pull-to-refresh through onRefresh, or a
 * client with no stored rows each lead to requestClientReport, which parses totals into
 * clientMfDetail and schemes into pendingSchemes, stores them and rebuilds the list; its
 * isForceSync flag decides whether the client's old rows are deleted first. The swipe-refresh
 * spinner is shared state, turned on as requests start and off as responses, errors or a missing
 * connection arrive.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.SchemeListAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.model.ClientScheme;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.LightRegularText;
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
import org.json.JSONObject;

public class ClientSchemeListActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Summary totals for the client, read from the Intent and then overwritten in place by each
     * successful report response before the header is redrawn.
     */
    ClientMfReport clientMfDetail;
    /**
     * Rows read from the database for display; replaced by a fresh list from getSchemes on each
     * reload rather than filled in place.
     */
    List<ClientScheme> schemeList = new ArrayList<>();
    String clientId;
    DatabaseHelper dbHelper;
    SchemeListAdapter adapter;
    NestedScrollView scrollView;
    String currencySymbol;
    LinearLayout graphicalAnalysisLayout;
    private String lastUpdatedDate;
    MyText headerText;
    /**
     * Original text colours of the four signed figures, captured in initViews so a figure that
     * turned red on an earlier draw can be restored when its value is no longer negative.
     */
    private ColorStateList absReturnColors, cagrColors, profitLossColors, totalProfitColors;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run right after the layout is set, because every later step reads the
        // view fields it assigns.
        setContentView(R.layout.activity_family_member);
        initViews();
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));

        }
        // Formatting the current time as dd/MM/yyyy and parsing it back drops the time of day, so
        // a Date taken at 14:30 becomes midnight of the same day.
        today = new Date();
        todayDateText = dateFormat.format(today);
        Log.e(" client scheme strTodayDate========",todayDateText);
        SimpleDateFormat parsedDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd,yyyy");
        try {
            today = parsedDateFormat.parse(todayDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed client scheme date",""+today);


        // Currency prefix used by showMemberSummary for money figures.
        currencySymbol = getResources().getString(R.string.Rs);
        dbHelper = new DatabaseHelper(this);

        // Without the clientMfDetail extra, clientId stays null and the header is not filled
        // before the database lookups below run.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("clientMfDetail")) {
                clientMfDetail = (ClientMfReport) getIntent().getExtras().getSerializable("clientMfDetail");

                showMemberSummary(clientMfDetail);
                clientId = clientMfDetail.getClientId();
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        // The graphical analysis screen receives only the client id, under the key str_client_id.
        graphicalAnalysisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClientSchemeListActivity.this, GraphicalAnalysisActivity.class);
                intent.putExtra("str_client_id", clientId);
                startActivity(intent);
            }
        });

        // Posting defers this work until the view is attached, so setRefreshing(true) shows the
        // spinner; the whole first load runs from here.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                // Stored rows are shown straight away; the server is asked about newer data only
                // when no five-minute mark is saved or the current time has reached it.
                if (dbHelper.hasSchemes(clientId)) {
                    schemeList.clear();
                    schemeList = dbHelper.getSchemes(clientId);
                    showSchemeList(schemeList, clientMfDetail);
                    List<ClientScheme> list = dbHelper.getSchemes(clientId);
                    // Every row saved from one response carries the same last-updated text, so the
                    // first row stands for the whole set and is sent as last_updated_date by
                    // checkDataUpdate.
                    lastUpdatedDate = list.get(0).getLastUpdatedDate();
                    if (!ViewHelper.isNullOrEmpty(AppPreferences.getMrAddFiveMinute(ClientSchemeListActivity.this.getApplication()))) {

                        if (ViewHelper.isDateOnOrAfter(String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))), AppPreferences.getMrAddFiveMinute(ClientSchemeListActivity.this))) {
                            //time 5 min.

                            checkDataUpdate();
                        }

                    } else {

                        checkDataUpdate();
                    }


                } else {
                    // With nothing stored for this client, the full report is fetched with flag 0,
                    // which saves the rows without deleting anything first.
                    if (ViewHelper.isNetworkAvailable(ClientSchemeListActivity.this)) {
                        swipeRefresh.setRefreshing(true);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("agent_id", AppPreferences.getAgentId(ClientSchemeListActivity.this));
                        params.put("user_id", clientId);
                        requestClientReport("https://mobileapi.example/API/CommonAPI/ClientMfReport", params, clientId, 0);
                    } else {
                        swipeRefresh.setRefreshing(false);
                        ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), ClientSchemeListActivity.this);
                    }
                }
            }
        });
    }
    // code for check update

    private void checkDataUpdate() {
        // Queues the data-available request, then saves the current time plus 300000 ms (300 s,
        // five minutes) as the next allowed check; the mark is written as soon as the request is
        // queued, whatever the request's outcome.
        if (ViewHelper.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(true);

            Map<String, String> params = new HashMap<String, String>();
            params.put("agent_id", AppPreferences.getAgentId(this));
            params.put("user_id", clientId);
            params.put("last_updated_date", lastUpdatedDate);
            requestDataAvailable("https://mobileapi.example/API/CommonAPI/DataAvailable", params, 1);
            Log.e("dataavialable call time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
            Date date = new Date(System.currentTimeMillis() + 300000L);
            Log.e("5 min  call time", String.valueOf(ViewHelper.dateFormat.format(date)));

            AppPreferences.setMrAddFiveMinute(ClientSchemeListActivity.this, String.valueOf(ViewHelper.dateFormat.format(date)));

        } else {
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), ClientSchemeListActivity.this);
        }
    }

    private void initViews() {
        // Looks up and configures every view the activity uses; the shared view fields are unset
        // until this runs.
        headerText = findViewById(R.id.header_text);
        headerText.setText("Member Report");
        ImageView profileIcon= findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        backButton = findViewById(R.id.back);
        memberImage = findViewById(R.id.member_image);
        memberName = findViewById(R.id.member_name);
        investedText = findViewById(R.id.tv_mem_invested);
        currentValueText = findViewById(R.id.tv_mem_current_value);
        absReturnText = findViewById(R.id.tv_mem_Abs_rtn);
        cagrText = findViewById(R.id.tv_mem_cagr);
        profitLossText = findViewById(R.id.tv_mem_profit_loss);
        totalProfitText = findViewById(R.id.tv_mem_total_profit);
        // These colours come from the layout, before any value is drawn, so they are the neutral
        // colours that showMemberSummary falls back to.
        absReturnColors = absReturnText.getTextColors();
        cagrColors = cagrText.getTextColors();
        profitLossColors = profitLossText.getTextColors();
        totalProfitColors = totalProfitText.getTextColors();

        recyclerView = findViewById(R.id.member_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list moves with the NestedScrollView around it instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefresh = findViewById(R.id.mem_swiperefreshlayout);

        scrollView = findViewById(R.id.scroll_view);
        scrollView.setFocusableInTouchMode(true);
        // Letting the focusable scroll view take focus before its children keeps focus on the
        // scroll view rather than the list inside it.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        graphicalAnalysisLayout = findViewById(R.id.layout_graphical_analysis);
        gainLossText=findViewById(R.id.tv_client_gain_loss_text);
    }

    /**
     * Stops the spinner, redraws the header and binds a new adapter over the given rows; an empty
     * list still gets an adapter, after a Data not Found dialog.
     */
    private void showSchemeList(List<ClientScheme> schemeList, ClientMfReport memberDetail) {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        showMemberSummary(memberDetail);
        if (schemeList.size() == 0) {
            ViewHelper.showMessageDialog("Data not Found", this);
        }
        adapter = new SchemeListAdapter(this, schemeList, memberDetail);


        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
    private String todayDateText;
    /**
     * Format used in onCreate for the date-only value of today.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);



    /**
     * Posts agent_id and user_id to the report service and rebuilds the screen from the reply;
     * isForceSync is -1 for pull-to-refresh, 0 for a first load with nothing stored and 1 after
     * the data-available check answered true.
     */
    private void requestClientReport(String URL, final Map<String, String> params, final String clientId, final int isForceSync) {
        if (ViewHelper.isNetworkAvailable(this)) {

            RequestQueue queue = ApplicationContext.getRequestQueue(ClientSchemeListActivity.this);
            Log.e("clientMfReportApi", URL);

            // Request method 1 is Volley's POST, so getParams below supplies the form body.
            com.android.volley.Request<String> strReq = new StringRequest(1, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("clientMfReportApi response:", response);
                    swipeRefresh.setRefreshing(false);
                    try {
                        JSONObject parentObject = new JSONObject(response);
                        boolean Status = parentObject.optBoolean("status");
                        // A false or missing status ends in a dialog with the server's message,
                        // leaving stored rows untouched.
                        if (Status == true) {
                            if (isForceSync == -1) {//pull to refresh
                                pendingSchemes.clear();
                            } else if (isForceSync == 1) {//when check data avaliable api call
                                pendingSchemes.clear();
                            }

                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                            String currentTime = " " + simpleDateFormat.format(cal.getTime());
                            // Emptied again before parsing, whatever the flag, so the list holds
                            // only this response's rows.
                            pendingSchemes.clear();
                            // getJSONObject throws if data or Total is missing; the catch below
                            // then stops the spinner and nothing is saved or redrawn.
                            JSONObject jsonObject = parentObject.getJSONObject("data");
                            JSONObject Total = jsonObject.getJSONObject("Total");
                            // Totals are written onto the same clientMfDetail object that the
                            // adapter later receives, so header and list see the new figures.
                            clientMfDetail.setInvestment(Total.optString("TotalInvestment"));
                            clientMfDetail.setCurrent(Total.optString("TotalValuation"));
                            clientMfDetail.setAbsReturn(Total.optString("TotalAbsRtn"));
                            clientMfDetail.setCagr(Total.optString("TotalCagr"));
                            clientMfDetail.setTodayGainLoss(Total.optString("TotalTodayGainLoss"));
                            clientMfDetail.setTotalGainLoss(Total.optString("TotalGainLoss"));
                            clientMfDetail.setGainLossText(Total.optString("TodaysGainLossText"));


                            showMemberSummary(clientMfDetail);
                            JSONArray jsonArray = jsonObject.getJSONArray("Detail");

                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject scheme = jsonArray.getJSONObject(i);
                                    ClientScheme clientScheme = new ClientScheme();
                                    clientScheme.setClientId(clientId);

                                    clientScheme.setFundName(scheme.optString("FundName"));

                                    // Slashes in CalDate become dashes and a space plus the local
                                    // HH:mm:ss at which this response arrived is appended, such as
                                    // 14:03:07; this text is what lastUpdatedDate later sends back
                                    // to the server.
                                    clientScheme.setLastUpdatedDate(scheme.optString("CalDate").replace("/", "-") + "" + currentTime);
                                    Log.e("last updae date =========================", parentObject.optString("CalDate").replace("/", "-") + "" + currentTime);

                                    clientScheme.setFundDesc(scheme.optString("FundDesc"));
                                    clientScheme.setFolio(scheme.optString("Folio"));
                                    clientScheme.setPCode(scheme.optString("Pcode"));
                                    clientScheme.setInvestmentSince(scheme.optString("InvestmentSince"));
                                    clientScheme.setInvested(scheme.optString("Invested"));
                                    clientScheme.setCurrent(scheme.optString("Current"));
                                    clientScheme.setAbsReturn(scheme.optString("AbsRtn"));

                                    clientScheme.setCagr(scheme.optString("CAGR"));
                                    clientScheme.setTodayGain(scheme.optString("TodaysGain"));
                                    clientScheme.setTotalGain(scheme.optString("TotalGain"));
                                    clientScheme.setUnits(scheme.optString("Units"));
                                    clientScheme.setNav(scheme.optString("Nav"));
                                    clientScheme.setGainLossText(scheme.optString("TodaysGainLossText"));

                                    // N/A and 0000-00-00 are stored as received; any other value
                                    // is read as yyyy-MM-dd and rewritten as dd MMM yyyy, so month
                                    // 04 day 09 becomes 09 Apr followed by the year.
                                    if (!scheme.optString("NavDate").equalsIgnoreCase("N/A")) {
                                        if (!scheme.optString("NavDate").equalsIgnoreCase("0000-00-00")) {

                                            String inputDateStr = scheme.optString("NavDate");
                                            Log.e("inputDateStr9999999999999999999", inputDateStr);

                                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

                                            // A value that does not match yyyy-MM-dd throws
                                            // ParseException, which ends the whole loop in the
                                            // catch below before anything is saved.
                                            Date date = simpleDateFormat1.parse(inputDateStr);
                                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                                            String outputDateStr = simpleDateFormat2.format(date);
                                            Log.e("outputDateStr=====", outputDateStr);

                                            clientScheme.setNavDate(outputDateStr);


                                        }else {
                                            clientScheme.setNavDate(scheme.optString("NavDate"));
                                        }
                                    } else {
                                        clientScheme.setNavDate(scheme.optString("NavDate"));
                                    }


                                    // FolioDetail is required on each scheme; getJSONObject throws
                                    // if it is absent, ending the parse the same way.
                                    JSONObject folioObject = scheme.getJSONObject("FolioDetail");

                                    clientScheme.setModeOfHold(folioObject.optString("mode_of_hold"));
                                    clientScheme.setJointName1(folioObject.optString("jnt_name1"));
                                    clientScheme.setJointName2(folioObject.optString("jnt_name2"));
                                    clientScheme.setBankName(folioObject.optString("bank_name"));
                                    clientScheme.setAccountNumber(folioObject.optString("ac_no"));
                                    // Each of the flag values -1, 0 and 1 appends the parsed
                                    // scheme.
                                    if (isForceSync == 1) {
                                        pendingSchemes.add(clientScheme);

                                    } else if (isForceSync == 0) {
                                        pendingSchemes.add(clientScheme);
                                    } else if (isForceSync == -1) {
                                        pendingSchemes.add(clientScheme);
                                    }


                                }


                            }

                            // Refresh and data-available fetches replace the client's stored rows;
                            // a first load (0) only inserts, since nothing was stored.
                            if (isForceSync == -1 || isForceSync == 1) {
                                dbHelper.deleteSchemes(clientId); //delete this client's previous data
                            }
                            for (ClientScheme parsedScheme : pendingSchemes) {
                                dbHelper.saveScheme(parsedScheme);
                            }
                            // The freshly parsed rows are shown directly, not re-read from the
                            // database.
                            showSchemeList(pendingSchemes, clientMfDetail);
                        } else {
                            pendingSchemes.clear();
                            swipeRefresh.setRefreshing(false);
                            ViewHelper.showMessageDialog(parentObject.optString("message"), ClientSchemeListActivity.this);
                        }
                    } catch (Exception e) {
                        swipeRefresh.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network or server errors only stop the spinner and log, so the screen keeps
                // whatever it already showed.
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefresh.setRefreshing(false);
                    Log.e("volley error : ", error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    // The same map given by the caller is sent as the form body.
                    return params;
                }
            };
            // 30 s initial timeout, 3 retries, multiplier 1.0: Volley adds timeout times
            // multiplier on each retry, so up to four attempts wait 30, 60, 120 and 240 s.
            strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 3,
                    1.0f));

            queue.add(strReq);

        } else {
            // Reached only when connectivity drops between the caller's check and this one.
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), ClientSchemeListActivity.this);

        }
    }

    private MyText investedText, currentValueText, absReturnText, cagrText, profitLossText, totalProfitText;
    LightRegularText memberName;
    private ImageView memberImage;
    /**
     * Schemes parsed from the latest report response; cleared at the start of each successful
     * parse and then saved and shown as a whole.
     */
    private List<ClientScheme> pendingSchemes = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView backButton;
    private LightRegularText gainLossText;

    /**
     * Draws the header from a report object: any figure whose text contains a minus sign turns
     * red, such as -2.5 for CAGR, while 3.1 gets the colour captured in initViews.
     */
    public void showMemberSummary(ClientMfReport clientMfDetail) {

        if (clientMfDetail.getAbsReturn().contains("-")) {
            absReturnText.setTextColor(getResources().getColor(R.color.red));

        } else {
            absReturnText.setTextColor(absReturnColors);
        }
        if (clientMfDetail.getCagr().contains("-")) {
            cagrText.setTextColor(getResources().getColor(R.color.red));

        } else {
            cagrText.setTextColor(cagrColors);
        }
        if (clientMfDetail.getTodayGainLoss().contains("-")) {
            profitLossText.setTextColor(getResources().getColor(R.color.red));

        } else {
            profitLossText.setTextColor(profitLossColors);
        }
        if (clientMfDetail.getTotalGainLoss().contains("-")) {
            totalProfitText.setTextColor(getResources().getColor(R.color.red));

        } else {
            totalProfitText.setTextColor(totalProfitColors);
        }

        // The getters are read as strings; the contains checks above and the equalsIgnoreCase
        // below are called on their results directly.
        gainLossText.setText(clientMfDetail.getGainLossText());
        memberName.setText(clientMfDetail.getClientName());


        try {
            // A name that is null, empty or the literal text null gets no letter image; otherwise
            // the first character of the name view's text is drawn, and any exception from that is
            // swallowed.
            if (clientMfDetail.getClientName() != null && !clientMfDetail.getClientName().equalsIgnoreCase("") && !clientMfDetail.getClientName().equalsIgnoreCase("null")) {

                ViewHelper.setLetterImage(this, String.valueOf(memberName.getText().toString().charAt(0)), memberImage);
            }
        } catch (Exception e) {
        }

        // Money figures get the currency prefix and percentages a trailing %, so a raw 12.4 CAGR
        // shows as 12.4%.
        investedText.setText(currencySymbol + clientMfDetail.getInvestment());
        currentValueText.setText(currencySymbol + clientMfDetail.getCurrent());
        absReturnText.setText(clientMfDetail.getAbsReturn() + "%");
        cagrText.setText(clientMfDetail.getCagr() + "%");
        totalProfitText.setText(currencySymbol + clientMfDetail.getTotalGainLoss());
        // When the label reads TOTAL UNITS in any case, the figure is shown bare, without the
        // currency prefix.
        if (clientMfDetail.getGainLossText().equalsIgnoreCase("TOTAL UNITS")) {
            profitLossText.setText(clientMfDetail.getTodayGainLoss());
        } else {
            profitLossText.setText(currencySymbol + clientMfDetail.getTodayGainLoss());

        }


    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        if (ViewHelper.isNetworkAvailable(ClientSchemeListActivity.this)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("agent_id", AppPreferences.getAgentId(ClientSchemeListActivity.this));
            params.put("user_id", clientId);
            requestClientReport("https://mobileapi.example/API/CommonAPI/ClientMfReport", params, clientId, -1);
        } else {
            swipeRefresh.setRefreshing(false);
            // Unlike the other paths, a missing connection here shows a short toast rather than a
            // dialog.
            Toast.makeText(ClientSchemeListActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Date-only value set in onCreate from the current time.
     */
    private Date today;

    //check data available code
    private void requestDataAvailable(String URL, final Map<String, String> params, final int isForceSync) {
        // Posts agent_id, user_id and last_updated_date to the data-available service; a true
        // status leads to a flag 1 report fetch, and a false one redraws the screen from the
        // database.
        if (ViewHelper.isNetworkAvailable(this)) {

            RequestQueue queue = ApplicationContext.getRequestQueue(ClientSchemeListActivity.this);
            Log.e("checkDataAvailable", URL);

            com.android.volley.Request<String> strReq = new StringRequest(1, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("checkDataAvailable response:", response);
                    swipeRefresh.setRefreshing(false);
                    try {
                        JSONObject parentObject = new JSONObject(response);
                        boolean Status = parentObject.optBoolean("status");
                        if (Status) {
                            // A new map is built here for the report call, separate from the one
                            // this request posted, because the report service takes only agent_id
                            // and user_id.
                            if (ViewHelper.isNetworkAvailable(ClientSchemeListActivity.this)) {
                                swipeRefresh.setRefreshing(true);

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("agent_id", AppPreferences.getAgentId(ClientSchemeListActivity.this));
                                params.put("user_id", clientId);
                                requestClientReport("https://mobileapi.example/API/CommonAPI/ClientMfReport", params, clientId, 1);//1 for data available call.
                            } else {
                                ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), ClientSchemeListActivity.this);

                            }

                        } else {
                            // A false status means nothing newer, so stored rows are re-read and
                            // shown; the server's message is read but not displayed.
                            swipeRefresh.setRefreshing(false);
                            String dataavialable_resp = parentObject.optString("message");

                            schemeList.clear();
                            schemeList = dbHelper.getSchemes(clientId);
                            showSchemeList(schemeList, clientMfDetail);
                        }
                    } catch (Exception e) {
                        swipeRefresh.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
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
            strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 3,
                    1.0f));

            queue.add(strReq);

        } else {
            // Without a connection only the spinner is stopped; checkDataUpdate has already
            // checked connectivity and shown a dialog in that case before calling here.
            swipeRefresh.setRefreshing(false);

        }
    }


}
