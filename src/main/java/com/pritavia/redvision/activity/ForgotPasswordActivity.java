/*
 * Lets a user request a password reset by email in two server steps. The entered address is first
 * checked with a verify-email POST, and only when that reports success is a forgot-password POST
 * sent for the same address. The emailId field carries the address between those steps and into
 * any later resend request. A mode flag tells the forgot-password response handler whether this is
 * the first send, which swaps the form for a success panel, or a resend from the link, which only
 * shows a message. A blocking progress dialog covers the first flow, and failures are reported
 * through dialogs or through snackbars anchored on the floating action button.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {

    private EditText emailEditText;
    private Button sendButton, loginButton;
    private LinearLayout forgotLayout,successLayout;
    /**
     * Used only as the anchor view for snackbars.
     */
    private FloatingActionButton fab;
    private MyText resendLinkText;
    /**
     * Prefilled from the launching intent's emailId extra, replaced by the trimmed input on each
     * valid send, and reused unchanged by the resend dialog.
     */
    private String emailId;
    /**
     * Recreated on each showProgress call; hideProgress dismisses whichever dialog is currently
     * held.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
        initViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        // The extra is optional; without it the field starts empty and emailId stays null until a
        // send.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("emailId")) {
            emailId = getIntent().getExtras().getString("emailId");
            emailEditText.setText(emailId);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty input and the literal text null, ignoring case. The input is
                // trimmed only after it passes the email format check, so any surrounding spaces
                // reach the validator.
                if(!emailEditText.getText().toString().equalsIgnoreCase("null") && !emailEditText.getText().toString().equalsIgnoreCase("")) {
                    if (!ViewHelper.isValidEmail(emailEditText.getText().toString())) {
                        emailEditText.setError("Enter Valid EmailId");
                        emailEditText.requestFocus();
                    } else {
                        emailId = emailEditText.getText().toString().trim();
                        // The network is checked here and again inside verifyEmail; only this
                        // outer check leaves the progress dialog unshown when offline.
                        if(ViewHelper.isNetworkAvailable(ForgotPasswordActivity.this)) {
                            showProgress();
                            Map<String, String> params = new HashMap<>();
                            params.put("email_address", emailId);
                            // showProgress runs first so the dialog is up before the request is
                            // queued, and each exit path of the chain hides it.
                            verifyEmail("https://mobileapi.example/API/CommonAPI/VerifyEmail", params);
                        } else {
                            showSnackbar(getResources().getString(R.string.no_internet_connection));
                        }
                    }
                } else {
                    emailEditText.setError("Enter EmailId");
                    emailEditText.requestFocus();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        resendLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                builder.setMessage("Are you sure want to resend reset password link");
                // The resend goes straight to the forgot-password request with mode 1, skipping
                // verification. It uses the stored emailId rather than the current text in the
                // field.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(ViewHelper.isNetworkAvailable(ForgotPasswordActivity.this)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("email_address", emailId);
                            sendForgotPasswordRequest("https://mobileapi.example/API/CommonAPI/ForgotPassword", params, 1);
                            // The link is hidden as soon as the request is queued, before any
                            // response arrives, so it cannot be tapped again whatever the outcome.
                            resendLinkText.setVisibility(View.GONE);
                        } else {
                            showSnackbar(getResources().getString(R.string.no_internet_connection));
                        }
                    }
                });

                builder.create().show();
            }
        });

    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so the user waits until a
     * response, error or offline path calls hideProgress.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * Null-guarded because progressDialog is unset until the first showProgress call.
     */
    private void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Posts the params to the verify endpoint. On a true status it chains straight into
     * sendForgotPasswordRequest with mode 0 while the progress dialog stays up. On a false status,
     * unparsable JSON, a Volley error or no network, it hides the dialog and reports the problem
     * instead.
     */
    private void verifyEmail(String url, final Map<String,String> params) {

        if (ViewHelper.isNetworkAvailable(ForgotPasswordActivity.this)) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(ForgotPasswordActivity.this);
            Log.e("varifyEmailURL", url);
            // Method 1 is Volley's POST, so getParams below supplies the form body.
            com.android.volley.Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("varifyEmail response : ", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optBoolean returns false when status is absent or not convertible to a
                        // boolean, so such a response is handled as an unknown account.
                        if (jsonObject.optBoolean("status")) {
                            String s = jsonObject.optString("message");

                            Map<String, String> params = new HashMap<>();
                            params.put("email_address", emailId);
                            // A fresh map is built from emailId rather than reusing params. The
                            // progress dialog is left showing for the forgot-password handler to
                            // hide.
                            sendForgotPasswordRequest("https://mobileapi.example/API/CommonAPI/ForgotPassword", params, 0);
                        } else {
                            hideProgress();
                            String s = jsonObject.optString("message");

                            ViewHelper.showMessageDialog("'Sorry!! we coudn't find account associated with '"+emailEditText.getText().toString(), ForgotPasswordActivity.this);
                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                        showSnackbar("Try again");
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("volley error : ", error.toString());
                    showSnackbar("Timeout error try again");
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            // Initial timeout of 3000 ms, up to 3 retries, and each timeout grows by itself times
            // 2.0. Attempts therefore wait 3000, 9000, 27000 and then 81000 ms before the error
            // listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0F));
            requestQueue.add(stringRequest);
        } else {
            hideProgress();
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), this);
        }
    }

    /**
     * Posts the params to the forgot-password endpoint. Mode 0 comes from the verify chain and
     * mode 1 from the resend link. On success both modes show the server message followed by the
     * returned email in a dialog, but only mode 0 hides the form and shows the success layout. A
     * false status shows the server message in a snackbar.
     */
    private void sendForgotPasswordRequest(String url, final Map<String,String> params, final int mode) {

        if(ViewHelper.isNetworkAvailable(ForgotPasswordActivity.this)) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(ForgotPasswordActivity.this);
            Log.e("forgotPassword", url);
            com.android.volley.Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("forgotPasswrd response:",response);
                    try {
                        // The dialog is hidden before parsing, so every response path, including a
                        // parse failure, ends with it dismissed.
                        hideProgress();
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.optBoolean("status")){
                            String s = jsonObject.optString("message");
                            String email = jsonObject.optString("email");
                            if(mode==1) {
                                ViewHelper.showMessageDialog(s + " " + email, ForgotPasswordActivity.this);
                            } else {
                                String message = jsonObject.optString("message");

                                ViewHelper.showMessageDialog(s + " " + email, ForgotPasswordActivity.this);
                                forgotLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            String s = jsonObject.optString("message");
                            showSnackbar(s);
                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                        showSnackbar("Try again");
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("volley error : ", error.toString());
                    showSnackbar("Timeout Error Try again");
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0F));
            requestQueue.add(stringRequest);
        } else {
            // When offline this method reports with a snackbar, while verifyEmail uses a dialog
            // for the same case.
            hideProgress();
            showSnackbar(getResources().getString(R.string.no_internet_connection));
        }
    }

    private void initViews() {
        emailEditText = (EditText) findViewById(R.id.et_forgot_email);
        ViewHelper.applyBookFont(this, emailEditText);
        sendButton = (Button) findViewById(R.id.btn_forgot_send);
        ViewHelper.applyNewsFont(this, sendButton);
        loginButton = (Button) findViewById(R.id.btn_forgot_login);
        ViewHelper.applyNewsFont(this, loginButton);
        forgotLayout = (LinearLayout) findViewById(R.id.forgot_layout);
        successLayout = (LinearLayout) findViewById(R.id.layout_success_msg);
        fab = (FloatingActionButton) findViewById(R.id.rv_forgot_fab);
        resendLinkText = (MyText) findViewById(R.id.tv_resend_link);
    }

    /**
     * The Action label is given a null listener, and the support Snackbar then hides the action
     * view, so only the message appears.
     */
    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(fab, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        snackbar.show();
    }

}
