/*
 * Looks up a client by PAN and email to see whether app access is enabled for them. The submit
 * button checks both fields, saves them to preferences, and posts them through searchClient. A
 * successful reply with entries replaces the stored account details and swaps the form for the
 * enabled layout. An empty list shows the not-enabled layout instead. A false status opens
 * AccountNotFoundActivity. The login and calculator buttons open their screens and finish this
 * one.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.AccountDetail;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PanNumberActivity extends Activity {

    private EditText panNumberField, emailField;
    private Button submitButton, loginButton, calculatorButton;
    private ScrollView scrollView;
    private String panNumber, emailAddress;
    private DatabaseHelper userSession;
    private ProgressDialog progressDialog;
    private LinearLayout enabledLayout;
    /**
     * clientList is reloaded from the database after each account is inserted, so after the loop
     * it holds every stored entry.
     */
    private List<AccountDetail> null_clientList = new ArrayList<>(), clientList;
    private RelativeLayout notEnabledLayout;
    private FloatingActionButton loginFab;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature and come before bindViews, which looks up views in this
        // layout.
        setContentView(R.layout.activity_pan_number);

        bindViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        // Created before any click can run searchClient, which uses it to replace the stored
        // account details.
        userSession = new DatabaseHelper(this);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PanNumberActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so Back from the login
                // screen does not return to it.
                finish();
            }
        });

        calculatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PanNumberActivity.this, CalculatorTabActivity.class);
                startActivity(intent);
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: PAN present, PAN format via ViewHelper.isValidPan, email
                // present, then email format. The first failure sets an error and stops. Only the
                // email errors also move focus.
                if (panNumberField.getText().toString().equalsIgnoreCase("") || panNumberField.getText().toString().equalsIgnoreCase("null")) {
                    panNumberField.setError("Enter PAN number");
                } else if (!ViewHelper.isValidPan(panNumberField.getText().toString())) {
                    panNumberField.setError("Enter valid PAN number");
                } else if (emailField.getText().toString().equalsIgnoreCase("") || emailField.getText().toString().equalsIgnoreCase("null")) {
                    emailField.setError(getResources().getString(R.string.enter_email));
                    emailField.requestFocus();
                } else if (!ViewHelper.isValidEmail(emailField.getText().toString())) {
                    emailField.setError(getResources().getString(R.string.enter_valid_email));
                    emailField.requestFocus();
                } else {
                    // Both values are saved to preferences before the network check, so they are
                    // stored even when the device is offline.
                    emailAddress = emailField.getText().toString();
                    AppPreferences.setUserEmail(PanNumberActivity.this, emailField.getText().toString());
                    panNumber = panNumberField.getText().toString();
                    AppPreferences.setUserPanNo(PanNumberActivity.this,panNumberField.getText().toString());

                    if (ViewHelper.isNetworkAvailable(PanNumberActivity.this)) {
                        // The dialog is shown only after the network check passes. The offline
                        // branch shows a snackbar and never opens the dialog.
                        showProgress();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("pan", panNumber);
                        params.put("email", emailAddress);
                        searchClient("https://api.example/API/CommonAPI/SearchClient", params);
                    } else {
                        showSnackbar(getResources().getString(R.string.no_internet_connection));
                    }
                }
            }
        });
    }

    private void bindViews() {
        panNumberField = (EditText) findViewById(R.id.et_pan_number);
        emailField = (EditText) findViewById(R.id.et_email_id);
        submitButton = (Button) findViewById(R.id.btn_pan_submit);
        // Styles the submit button as soon as it is found, before the screen appears.
        ViewHelper.applyNewsFont(this, submitButton);
        scrollView = (ScrollView) findViewById(R.id.pan_scroll_view_main);
        MyText messgeText = (MyText) findViewById(R.id.tv_messg);
        loginFab = (FloatingActionButton) findViewById(R.id.mg_PAN_fab);
        loginButton = (Button) findViewById(R.id.btn_acc_login);
        calculatorButton = (Button) findViewById(R.id.btn_acc_calculator);
        enabledLayout = (LinearLayout) findViewById(R.id.app_enable_layout);
        // The form scroll view and the two result layouts are kept as fields because searchClient
        // switches between them when the reply arrives.
        notEnabledLayout = (RelativeLayout) findViewById(R.id.app_not_enable_layout);
    }

    private void showProgress() {
        // Each call replaces the field with a fresh dialog, and the dialog cannot be cancelled by
        // the user. It closes only through dismissProgress.
        progressDialog = new ProgressDialog(PanNumberActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    private void searchClient(String searchClienUrl, final Map<String, String> params) {
        // Checked again here. The offline branch dismisses any dialog and shows a message dialog
        // rather than a snackbar.
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue queue = ApplicationContext.getRequestQueue(this);
            Log.e("searchClient", searchClienUrl);
            Request<String> req = new StringRequest(Request.Method.POST, searchClienUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response : ", response);
                    try {
                        // Dismissed first inside the try, so the dialog closes before parsing,
                        // whether parsing succeeds or fails.
                        dismissProgress();
                        JSONObject jsonObject = new JSONObject(response);
                        // optBoolean gives false when "status" is missing or not a boolean, which
                        // leads to the account-not-found path.
                        if (jsonObject.optBoolean("status")) {
                            String message = jsonObject.optString("message");
                            JSONArray checkAgentEnableArray = jsonObject.optJSONArray("data");
                            // optJSONArray returns null when "data" is absent or not an array. The
                            // length call then throws, and the catch shows the server-error text.
                            if (checkAgentEnableArray.length() != 0) {

                                // Cleared once before the loop, so the stored details end up
                                // holding exactly this reply's entries.
                                userSession.clearAccountDetails();

                                for (int i = 0; i < checkAgentEnableArray.length(); i++) {
                                    // Runs once per entry with the same message. A list of two
                                    // entries shows it twice.
                                    showSnackbar(message);
                                    JSONObject data = checkAgentEnableArray.getJSONObject(i);
                                    AccountDetail accountDetail = new AccountDetail();
                                    accountDetail.setUserId(data.optString("user_id"));
                                    accountDetail.setUserName(data.optString("user_name"));
                                    accountDetail.setUserMobile(data.optString("user_mobile"));
                                    accountDetail.setUserPan(data.optString("user_pan"));
                                    accountDetail.setUserEmail(data.optString("user_email"));
                                    accountDetail.setUserAppEnable(data.optString("user_app_enable"));
                                    accountDetail.setUserLogin(data.optString("user_login"));
                                    accountDetail.setAgentId(data.optString("agent_id"));
                                    accountDetail.setAgentName(data.optString("agent_name"));
                                    accountDetail.setAgentEmail(data.optString("agent_email"));
                                    accountDetail.setAgentMobile(data.optString("agent_mobile"));
                                    accountDetail.setAgentAppEnable(data.optString("agent_app"));

                                    userSession.addAccountDetail(accountDetail);

                                    // Re-read after every insert. With three entries, clientList
                                    // holds one, two, then three items, ending with all of them.
                                    clientList = userSession.getAccountDetails();


                                    // Set inside the loop, so it repeats for each entry with the
                                    // same result. Any non-empty list ends on the enabled layout.
                                    scrollView.setVisibility(View.GONE);
                                    enabledLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The call succeeded but returned no entries, so the not-enabled
                                // layout is shown instead of the account-not-found screen.
                                scrollView.setVisibility(View.GONE);
                                notEnabledLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            String message = jsonObject.optString("message");
                            showSnackbar(message);
                            Intent intent = new Intent(PanNumberActivity.this, AccountNotFoundActivity.class);
                            // This screen is not finished here, so Back from the next screen
                            // returns to the filled-in form.
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                        showSnackbar(getResources().getString(R.string.server_error));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                    // Any Volley failure gets this text, whatever its real cause.
                    showSnackbar("Timeout Error Try Again");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            int socketTimeout = 3000;
            // The timeout starts at 3000 ms, with 3 retries and a multiplier of 2. The timeouts
            // are 3000, 9000, 27000 and 81000 ms over at most four attempts.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 2.0f);
            req.setRetryPolicy(policy);
            queue.add(req);
        } else {
            dismissProgress();
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), this);
        }
    }

    private void showSnackbar(String msg) {
        // Anchored to the FAB bound in bindViews, which Snackbar uses to find a parent layout.
        Snackbar snack = Snackbar.make(loginFab, msg, Snackbar.LENGTH_LONG);
        snack.setAction("Action", null);
        snack.show();
    }

    private void dismissProgress() {
        // The null check covers a screen that never showed the dialog. This happens when submit is
        // pressed offline, since that branch skips showProgress.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
