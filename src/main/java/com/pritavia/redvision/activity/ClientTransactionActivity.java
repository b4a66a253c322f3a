/*
 * Shows one client's transactions for a single scheme and folio, under a header of scheme figures
 * taken from the intent extras. On first display it reads cached rows from DatabaseHelper when any
 * exist for the userId, pcode and folio key; if none exist, it fetches from the transaction
 * endpoint in mode 0. When rows are cached, requestDataAvailable asks the server whether data
 * newer than the cached last-updated date exists, gated by a next-check time kept in
 * AppPreferences. A positive answer starts fetchTransactions in mode 1, which replaces the cached
 * rows, and a pull-down refresh calls it in mode -1. The transactions list, the cache rows and the
 * swipe indicator are shared by all of these paths.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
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
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.TransactionDetailAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.model.ClientScheme;
import com.pritavia.redvision.model.ClientTransaction;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.DateFormat;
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
 * Registers itself as the swipe listener, so a pull-down on the layout calls onRefresh.
 */
public class ClientTransactionActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{

    private ImageView backIcon;
    private MyText clientNameText, folioText, navText, navDateText, absoluteText, unitsText, investedText, currentText, cagrText, profitLossText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TransactionDetailAdapter adapter;
    private NestedScrollView scrollView;
    private List<String> folioNames = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the rows last shown; the cache paths replace it with the list read from the database,
     * while fetchTransactions clears and refills it in place before binding it to a new adapter.
     */
    private List<ClientTransaction> transactions = new ArrayList<>();
    private ClientScheme scheme;
    /**
     * pcode, folio and userId key the cached rows and go into every request; lastUpdatedDate comes
     * from the first cached row and is what the availability check sends.
     */
    private String strTodayDate, headerTitle, pcode, folio, userId, lastUpdatedDate;
    /**
     * Day/month/year pattern with a US locale, used to turn today into strTodayDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    DatabaseHelper transactionStore;
    private MyText headerText;
    ClientMfReport mfReport;
    private Date today;
    /**
     * Currency prefix read from resources in onCreate; showSchemeHeader prepends it to money
     * values, so it must be set before the header is first drawn.
     */
    String Rs;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transection_detail);
        // Runs right after setContentView because every later step, including the listeners, uses
        // the views it looks up.
        initViews();

        // From Lollipop on, the status bar is drawn opaque in the app's blue; older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        today = new Date();
        strTodayDate = dateFormat.format(today);

        Log.e(" client scheme strTodayDate========", strTodayDate);

        // Formatting today through dd/MM/yyyy and parsing it back leaves today at midnight of the
        // current day, so a time of 14:30 becomes 00:00 of the same date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd,yyyy");
        try {
            today = sdf.parse(strTodayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Changed client scheme date", "" + today);
        Rs= getResources().getString(R.string.Rs);

        transactionStore = new DatabaseHelper(this);
        // Both extras are optional; without clientSchemeDetail the header is not drawn here, and
        // without clientMfReport userId stays null for the cache lookup and every request.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("clientMfReport")) {

                // The report supplies the client id sent as user_id and the client name used as
                // the header title.
                mfReport = (ClientMfReport) getIntent().getExtras().getSerializable("clientMfReport");
                userId = mfReport.getClientId();
                headerTitle = mfReport.getClientName();
                Log.e(headerTitle, "============"+headerTitle);
            }

            if (getIntent().getExtras().containsKey("clientSchemeDetail")) {
                // The scheme supplies pcode and folio, which with userId form the cache key and
                // the transaction request parameters.
                scheme = (ClientScheme) getIntent().getExtras().getSerializable("clientSchemeDetail");
                pcode = scheme.getPCode();
                folio = scheme.getFolio();
            }

            if (scheme != null) {
                showSchemeHeader(scheme, headerTitle);
            }
        }


        swipeRefresh.setOnRefreshListener(this);
        // Posting to the layout runs the load on the UI thread once the layout is attached, after
        // onCreate has returned.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                // Whether cached rows exist for this client, scheme and folio decides between the
                // cache-first path and a first load in mode 0.
                if (transactionStore.existsClientTransaction(userId, pcode, folio)) {
                    // Show cached transactions, then ask the server for updates once the wait time has passed
                    transactions.clear();
                    transactions = transactionStore.getClientTransactions(userId, pcode, folio);
                    showTransactions(transactions, scheme);
                    // Every row inserted by one fetch gets the same stamp, and modes 1 and -1
                    // delete before inserting, so the first row's value dates the whole cache.
                    lastUpdatedDate = transactions.get(0).getLastUpdatedDate();
                    // With no stored next-check time the check runs at once; otherwise it runs
                    // only when ViewHelper.isDateOnOrAfter accepts the current time, in
                    // ViewHelper's format, against the stored time.
                    if (!ViewHelper.isNullOrEmpty(AppPreferences.getTrAddFiveMinute(ClientTransactionActivity.this))) {
                        if (ViewHelper.isDateOnOrAfter(String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))), AppPreferences.getTrAddFiveMinute(ClientTransactionActivity.this))) {
                            requestDataAvailable();
                        }
                    } else {
                        requestDataAvailable();
                    }
                } else {
                    // No cached rows: a full fetch in mode 0 inserts rows without deleting any
                    // first.
                    if (ViewHelper.isNetworkAvailable(ClientTransactionActivity.this)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("agent_id", AppPreferences.getAgentId(ClientTransactionActivity.this));
                        params.put("user_id", userId);
                        params.put("pcode", pcode);
                        params.put("folio", folio);
                        fetchTransactions("https://mobileapi.portal.example/API/CommonAPI/MfTransaction", params, userId, 0, scheme);
                    } else {
                        ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), ClientTransactionActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Shows the spinner, asks the server whether data newer than lastUpdatedDate exists, and
     * stores the next allowed check time. The time is stored as soon as the request is queued, not
     * on success, so a failed check still waits the full interval: a call at 10:00:00 stores
     * 10:05:00, that is 5 * 60 * 1000 ms later. Without a network the spinner stops and a dialog
     * is shown.
     */
    private void requestDataAvailable() {
        if (ViewHelper.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(true);
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", AppPreferences.getAgentId(this));
            params.put("user_id", userId);
            params.put("last_updated_date", lastUpdatedDate);
            sendDataAvailableRequest("https://mobileapi.portal.example/API/CommonAPI/DataAvailable", params, 1);
            Log.e("dataavialable call time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis()))));
            Log.e("5 min  call time", String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 5 * 60 * 1000))));
            // The next availability check is allowed five minutes from now
            AppPreferences.setTrAddFiveMinute(ClientTransactionActivity.this, String.valueOf(ViewHelper.dateFormat.format(new Date(System.currentTimeMillis() + 5 * 60 * 1000))));
        } else {
            swipeRefresh.setRefreshing(false);
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), ClientTransactionActivity.this);
        }
    }

    /**
     * Looks up every view this screen writes to and gives the transaction list a vertical linear
     * layout.
     */
    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.back_icon);
        clientNameText = (MyText) findViewById(R.id.tv_trans_dtl_client_name);
        folioText = (MyText) findViewById(R.id.tv_trans_dtl_folio);
        navText = (MyText) findViewById(R.id.tv_trans_nav);
        navDateText = (MyText) findViewById(R.id.tv_trans_nav_date);
        absoluteText = (MyText) findViewById(R.id.tv_trans_absolute);
        unitsText = (MyText) findViewById(R.id.tv_trans_units);
        investedText = (MyText) findViewById(R.id.tv_trans_invested);
        currentText = (MyText) findViewById(R.id.tv_trans_current);
        cagrText = (MyText) findViewById(R.id.tv_trans_cagr);
        profitLossText = (MyText) findViewById(R.id.tv_trans_profit_loss);
        recyclerView = (RecyclerView) findViewById(R.id.trans_detail_recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        scrollView = (NestedScrollView) findViewById(R.id.trans_scroll_view);
        // With the scroll view focusable and taking focus before its descendants, the scroll view
        // itself, rather than the nested list, gets focus first.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.client_trans_swiprefresh);
        headerText = (MyText) findViewById(R.id.trans_header_text);
    }

    /**
     * Redraws the header and binds a new adapter over the given list on each call, so the screen
     * shows exactly the list object passed in.
     */
    private void showTransactions(List<ClientTransaction> transactions, ClientScheme scheme) {
        showSchemeHeader(scheme, headerTitle);
        adapter = new TransactionDetailAdapter(ClientTransactionActivity.this, transactions);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the header from the scheme: the absolute return and CAGR get a trailing %, and
     * invested, current and gain values get the Rs prefix. Units, NAV and NAV date are shown as
     * the scheme holds them.
     */
    private void showSchemeHeader(ClientScheme scheme, String header) {
        headerText.setText(header);
        clientNameText.setText(scheme.getFundDesc());
        folioText.setText(scheme.getFolio());
        navText.setText(scheme.getNav());
        navDateText.setText(scheme.getNavDate());
        absoluteText.setText(scheme.getAbsReturn() + "%");
        unitsText.setText(scheme.getUnits());
        investedText.setText(Rs + scheme.getInvested());
        currentText.setText(Rs + scheme.getCurrent());
        cagrText.setText(scheme.getCagr() + "%");
        profitLossText.setText(Rs + scheme.getTotalGain());
    }

    // mode: -1 swipe refresh (clears this client's cached transactions for this scheme), 0 first load, 1 update after an availability check
    private void fetchTransactions(String url, final Map<String, String> params, final String userId, final int mode, final ClientScheme scheme) {
        // Posts the parameters as a form body. On a true status the response's data array replaces
        // the shown list and, depending on mode, the cached rows; without a network the method
        // only stops the spinner.
        if (ViewHelper.isNetworkAvailable(ClientTransactionActivity.this)) {
            // Request a string response from the provided URL.
            RequestQueue queue = ApplicationContext.getRequestQueue(ClientTransactionActivity.this);
            Log.e("clientMfTransaction", url);
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("clientMfReportApi response:", response);
                    try {
                        // The spinner stops as soon as any response arrives, whether it is later
                        // parsed or not.
                        swipeRefresh.setRefreshing(false);
                        JSONObject object = new JSONObject(response);
                        if (object.optBoolean("status")) {
                            // Modes -1 and 1 delete the cached rows first, so the new rows replace
                            // them rather than add to them. Mode 0 skips the delete because it
                            // only runs when no rows are cached.
                            if (mode == -1) {
                                transactions.clear();
                                transactionStore.deleteClientTransaction(userId, pcode, folio);
                            } else if (mode == 1) {
                                transactions.clear();
                                transactionStore.deleteClientTransaction(userId, pcode, folio);
                            }
                            Calendar calendar = Calendar.getInstance();
                            Date date1 = calendar.getTime();
                            // One time of day, read from the phone's clock while parsing, is
                            // shared by every row of this response and is appended to the server's
                            // CalDate.
                            String timeStr = " " + new SimpleDateFormat("HH:mm:ss").format(date1);
                            // Cleared in every mode, so the list holds only this response's rows.
                            transactions.clear();
                            JSONArray dataArray = object.getJSONArray("data");
                            // An empty data array leaves the list empty and, in modes -1 and 1,
                            // the cache empty too; the empty list is still shown below.
                            if (dataArray.length() != 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject json = dataArray.getJSONObject(i);
                                    ClientTransaction product = new ClientTransaction();
                                    product.setClientId(userId);
                                    // Slashes in CalDate become dashes, followed by a space and
                                    // HH:mm:ss, and this string becomes lastUpdatedDate the next
                                    // time the cache is read.
                                    product.setLastUpdatedDate(object.optString("CalDate").replace("/", "-") + timeStr);

                                    Log.e("last updae date =========================",object.optString("CalDate").replace("/", "-") + timeStr);
                                    String inputDateStr = json.optString("TransactionDate");
                                    Log.e("inputDateStr", inputDateStr);
                                    // TransactionDate is read as yyyy-MM-dd and shown as day,
                                    // short month name and year; a value that does not parse is
                                    // kept as it came.
                                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                    String outputDateStr;
                                    try {
                                        Date date = inputFormat.parse(inputDateStr);
                                        outputDateStr = outputFormat.format(date);
                                    } catch (ParseException pe) {
                                        outputDateStr = inputDateStr;
                                    }
                                    Log.e("outputDateStr=====", outputDateStr);

                                    product.setDate(outputDateStr);
                                    product.setType(json.optString("TransactionType"));
                                    product.setNav(json.optString("Nav"));
                                    product.setUnits(json.optString("Units"));
                                    product.setAmount(json.optString("Amount"));
                                    // pcode and folio come from the activity fields, not from the
                                    // response, so the rows are stored under the same key that was
                                    // deleted and is later read.
                                    product.setPCode(pcode);
                                    product.setFolio(folio);

                                    // All three modes add and insert the same way; the mode
                                    // matters only for the delete above.
                                    if (mode == 1) { // update after an availability check
                                        transactions.add(product);
                                        transactionStore.insertTransaction(product);
                                    } else if (mode == 0) {// first load
                                        transactions.add(product);
                                        transactionStore.insertTransaction(product);
                                    } else if (mode == -1) {// swipe refresh
                                        transactions.add(product);
                                        transactionStore.insertTransaction(product);
                                    }
                                }
                            }
                            // Shown even when the data array was empty.
                            showTransactions(transactions, scheme);
                        } else {
                            swipeRefresh.setRefreshing(false);
                            String msg = object.optString("message");
                        }
                    } catch (Exception e) {
                        // A JSON or database exception anywhere in parsing ends here: the spinner
                        // stops and the list is not redrawn.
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
            // 30-second first timeout and up to 3 retries; with a multiplier of 1 Volley adds the
            // current timeout to itself on each retry, giving 30, 60, 120 and 240 seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            queue.add(stringRequest);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        if (ViewHelper.isNetworkAvailable(ClientTransactionActivity.this)) {
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", AppPreferences.getAgentId(this));
            params.put("user_id", userId);
            params.put("pcode", pcode);
            params.put("folio", folio);
            fetchTransactions("https://mobileapi.portal.example/API/CommonAPI/MfTransaction", params, userId, -1, scheme);
        } else {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts agent, user and lastUpdatedDate. A true status means newer data exists and starts a
     * mode-1 fetch; a false status rereads the cached rows and redraws them.
     */
    private void sendDataAvailableRequest(String url, final Map<String, String> params, final int mode) {
        if (ViewHelper.isNetworkAvailable(ClientTransactionActivity.this)) {
            // Request a string response from the provided URL.
            RequestQueue queue = ApplicationContext.getRequestQueue(ClientTransactionActivity.this);
            Log.e("checkDataAvailable", url);
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("checkDataAvailable response:", response);
                    // The spinner stops here even when a fetch follows, and fetchTransactions does
                    // not turn it back on.
                    swipeRefresh.setRefreshing(false);
                    try {

                        JSONObject object = new JSONObject(response);
                        if (object.optBoolean("status")) {

                            if (ViewHelper.isNetworkAvailable(ClientTransactionActivity.this)) {
                                // A fresh map for the transaction request, since the availability
                                // request's map holds different fields.
                                Map<String, String> params = new HashMap<>();
                                params.put("agent_id", AppPreferences.getAgentId(ClientTransactionActivity.this));
                                params.put("user_id", userId);
                                params.put("pcode", pcode);
                                params.put("folio", folio);
                                fetchTransactions("https://mobileapi.portal.example/API/CommonAPI/MfTransaction", params, userId, 1, scheme);
                            } else {
                                ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), ClientTransactionActivity.this);
                            }
                        } else {
                            swipeRefresh.setRefreshing(false);
                            String msg = object.optString("message");
                            transactions.clear();
                            transactions = transactionStore.getClientTransactions(userId, pcode, folio);
                            showTransactions(transactions, scheme);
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
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            queue.add(stringRequest);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }
}
