/*
 * Runs the login screen and the steps that follow a successful sign-in. onCreate binds views,
 * starts the FCM registration service, and reads the optional "forgot_pattern" extra to decide
 * whether the email field is prefilled and locked. The login button checks the inputs and posts
 * them through postLogin. On success, postLogin stores the profile and preference values, then
 * calls sendDeviceToken, which builds its parameters from those stored values. routeAfterLogin
 * runs only from the device-token response and picks the next screen from forgotPattern and the
 * lock flags. Both requests share the one progressDialog, and each callback dismisses it.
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
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.UserProfile;
import com.pritavia.redvision.fcmUtils.RegistrationIntentService;
import com.pritavia.redvision.utils.ApiUrls;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.TextHeading;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity {

    private LinearLayout calculatorLayout, faqLayout;
    private EditText emailField, passwordField;
    private LightRegularText forgotPasswordText;
    private Button loginButton;
    private TextHeading cantLoginText;
    private FloatingActionButton loginFab;
    private DatabaseHelper userSession;
    private ProgressDialog progressDialog;
    /**
     * Stays empty on a normal start. It holds the "forgot_pattern" extra when the screen is opened
     * to recover a lock, and that value sends routeAfterLogin into its reset branch.
     */
    private String forgotPattern = "";
    /**
     * An instance of AppPreferences, used for the pin, pattern and fingerprint lock flags. Other
     * preference values in this class go through static methods.
     */
    AppPreferences lockPrefs;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code routeAfterLogin uses when it opens PinLockActivity.
        if (requestCode == 123 && resultCode == RESULT_FIRST_USER) {
            Toast.makeText(this, "back pressed", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Runs right after setContentView so that every view field is set before the code below
        // reads them or attaches listeners.
        bindViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        Intent intent = new Intent(LoginActivity.this, RegistrationIntentService.class);
        startService(intent);

        // The returned token is discarded. The token later sent to the server is read from
        // AppPreferences.getRefreshToken instead.
        FirebaseInstanceId.getInstance().getToken();

        lockPrefs = new AppPreferences(LoginActivity.this);


        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("forgot_pattern")) {
                forgotPattern = getIntent().getExtras().getString("forgot_pattern");

                Log.e("forgot =======", AppPreferences.getLoginEmail(LoginActivity.this));
                // A stored login email of "" or the literal string "null" counts as none. In that
                // case the user must type an email and can reach the can't-login link; otherwise
                // the saved email is shown and locked.
                if (AppPreferences.getLoginEmail(LoginActivity.this).equalsIgnoreCase("") || AppPreferences.getLoginEmail(LoginActivity.this).equalsIgnoreCase("null")) {
                    emailField.setText("");
                    emailField.setEnabled(true);
                    emailField.setFocusable(true);
                    cantLoginText.setVisibility(View.VISIBLE);
                } else {
                    Log.e("forgot8888888 =======", AppPreferences.getLoginEmail(LoginActivity.this));
                    emailField.setText(AppPreferences.getLoginEmail(LoginActivity.this));
                    emailField.setEnabled(false);
                    emailField.setFocusable(false);
                    cantLoginText.setVisibility(View.GONE);
                }
            } else {
                // Extras without "forgot_pattern" also clear and unlock the field. Only when there
                // are no extras at all is the field left as the layout sets it.
                emailField.setText("");
                emailField.setEnabled(true);
                emailField.setFocusable(true);
                cantLoginText.setVisibility(View.VISIBLE);
            }
        } else {
            forgotPattern = "";
        }

        userSession = new DatabaseHelper(this);

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                // Passes whatever is currently typed, which may be empty, so the next screen can
                // prefill it.
                intent.putExtra("emailId", emailField.getText().toString());
                startActivity(intent);
            }
        });

        calculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CalculatorTabActivity.class);
                startActivity(intent);
            }
        });

        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FAQActivity.class);
                startActivity(intent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: email, then password, then connectivity. Only emptiness or
                // the text "null" is rejected here; the email format is not checked.
                if (emailField.getText().toString().equalsIgnoreCase("null") || emailField.getText().toString().equalsIgnoreCase("")) {
                    emailField.setError("Enter EmailId");
                    emailField.requestFocus();
                } else if (passwordField.getText().toString().equalsIgnoreCase("null") || passwordField.getText().toString().equalsIgnoreCase("")) {
                    passwordField.setError("Enter Password");
                    passwordField.requestFocus();
                } else if (ViewHelper.isNetworkAvailable(LoginActivity.this)) {
                    // The dialog is shown before postLogin. postLogin checks the network again and
                    // dismisses the dialog itself if the connection has dropped in between.
                    showProgress();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", emailField.getText().toString());
                    params.put("password", passwordField.getText().toString());
                    postLogin("https://api.example/API/CommonAPI/Login", params);
                } else {
                    ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), LoginActivity.this);
                }
            }
        });

        cantLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, PanNumberActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so it is not left attached to a
        // destroyed activity.
        dismissProgress();
        super.onDestroy();
    }

    private void dismissProgress() {
        // The null check covers a screen that never showed the dialog. Dismissing a dialog that is
        // already closed does nothing, so several callbacks may call this in turn.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void routeAfterLogin() {
        // Recovery path: it clears the saved pattern and turns off all three lock types, then
        // opens SetLockActivity with the same extra so a new lock is chosen.
        if (!forgotPattern.equalsIgnoreCase("") && !forgotPattern.equalsIgnoreCase("null")) {
            AppPreferences.setLoginStatus(LoginActivity.this, "Login");

            AppPreferences.setLockPattern(LoginActivity.this, "");
            lockPrefs.setPinLockEnabled(LoginActivity.this, false);
            lockPrefs.setPatternLockEnabled(LoginActivity.this, false);
            lockPrefs.setFingerPrintLock(LoginActivity.this, false);

            startActivity(new Intent(LoginActivity.this, SetLockActivity.class).putExtra("forgot_pattern", forgotPattern));

            finish();
        } else {
            // Normal path: it opens the first enabled lock in the order pin, pattern, fingerprint.
            // If none is enabled, SetLockActivity is opened so one is set up. Every branch
            // finishes this activity, so Back does not return to the login form.
            AppPreferences.setLoginStatus(LoginActivity.this, "Login");

            if (lockPrefs.isPinLockEnabled(LoginActivity.this)) {
                startActivityForResult(new Intent(LoginActivity.this, PinLockActivity.class), 123);
                finish();
            } else if (lockPrefs.isPatternLockEnabled(LoginActivity.this)) {
                startActivity(new Intent(LoginActivity.this, PatternLockActivty.class));
                finish();
            } else if (lockPrefs.isFingerPrintLockEnabled(LoginActivity.this)) {
                startActivity(new Intent(LoginActivity.this, FingerPrintActivity.class));
                finish();
            } else {
                startActivity(new Intent(LoginActivity.this, SetLockActivity.class));
                finish();
            }
        }
    }

    private void showProgress() {
        // Each call makes a new dialog and replaces the field, so dismissProgress only closes the
        // latest one. Making it non-cancelable keeps it on screen until a callback dismisses it.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    private void postLogin(String loginUrl, final Map<String, String> params) {
        // Checked again because callers may reach this after a delay. The offline branch dismisses
        // the dialog that the login button already opened.
        if (ViewHelper.isNetworkAvailable(this)) {
            // The app's one request queue, shared by every screen.
            RequestQueue queue = ApplicationContext.getRequestQueue(LoginActivity.this);
            Log.e("loginUrl", loginUrl);
            Request<String> req = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response : ", response);
                    // Dismissed as soon as any response arrives. The later device-token request
                    // runs with no dialog on screen.
                    dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optBoolean gives false when "status" is missing or not a boolean, so
                        // such replies show the server message instead of logging in.
                        if (jsonObject.optBoolean("status")) {
                            // The stored profile is cleared before the new one is added. If "data"
                            // is missing, data.optString below throws, and the catch shows "Please
                            // try again".
                            userSession.clearUserProfile();
                            String message = jsonObject.optString("message");
                            JSONObject data = jsonObject.optJSONObject("data");

                            UserProfile userProfile = new UserProfile();
                            userProfile.setUserId(data.optString("user_id"));
                            userProfile.setUserName(data.optString("name"));
                            userProfile.setUserMobile(data.optString("user_mobile"));
                            userProfile.setUserEmail(data.optString("user_email"));
                            userProfile.setUserPan(data.optString("user_pan"));
                            userProfile.setUserDob(data.optString("user_dob"));
                            userProfile.setUserAddress(data.optString("user_address"));
                            userProfile.setUserImage(data.optString("user_image"));

                            userProfile.setAgentId(data.optString("agent_id"));
                            userProfile.setFirmName(data.optString("firm_name"));
                            userProfile.setAgentName(data.optString("agent_name"));
                            userProfile.setAgentEmail(data.optString("agent_email_address"));
                            userProfile.setAgentMobile(data.optString("agent_mobile_number"));
                            userProfile.setAgentAddress(data.optString("agent_address"));
                            userProfile.setAboutUs(data.optString("about_us"));

                            userProfile.setBseEnable(data.optString("BSE_enable"));
                            userProfile.setNseEnable(data.optString("NSE_enable"));
                            userProfile.setMemberType(data.optString("Member_type"));
                            userProfile.setAgentLogo(data.optString("agent_logo"));

                            userSession.addUserProfile(userProfile);

                            // Stores the email as typed, not the one the server returns. This is
                            // the value onCreate later shows and locks in the forgot-pattern flow.
                            AppPreferences.setLoginEmail(LoginActivity.this, emailField.getText().toString());
                            String userId = data.optString("user_id");
                            Log.e("===userId===", userId);
                            AppPreferences.setUserId(LoginActivity.this, userId);
                            String userName = data.optString("name");
                            AppPreferences.setUserName(LoginActivity.this, userName);
                            String number = data.optString("user_mobile");
                            String emailID = data.optString("user_email");
                            String pan = data.optString("user_pan");
                            AppPreferences.setUserPanNumber(LoginActivity.this, pan);
                            String image = data.optString("user_image");
                            String agentId = data.optString("agent_id");
                            Log.e("===agentId===", agentId);
                            AppPreferences.setAgentId(LoginActivity.this, agentId);
                            String agentEmail = data.optString("agent_email_address");
                            String agentName = data.optString("agent_name");
                            String agentMobile = data.optString("agent_mobile_number");
                            String address = data.optString("agent_address");
                            String aboutus = data.optString("about_us");
                            String agentLogo = data.optString("agent_logo");
                            AppPreferences.setAgentLogo(LoginActivity.this, agentLogo);

                            String Membertype = data.optString("Member_type");
                            AppPreferences.setMemberType(LoginActivity.this, Membertype);

                            Calendar cal = Calendar.getInstance();
                            System.out.println("Current time =&gt; " + cal.getTime());

                            // hh is the 12-hour clock and "a" adds AM/PM. For example, 2:05
                            // in the afternoon formats as "02:05 PM", then two spaces, the day,
                            // the short month and the year, in the default locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a  dd MMM yyyy");

                            String formattedDate = sdf.format(cal.getTime());
                            Log.e("formattedDate========", formattedDate);
                            AppPreferences.setLastLogin(LoginActivity.this, formattedDate);

                            // Sending device token.
                            HashMap<String, String> params = new HashMap<String, String>();
                            // These values are read back from preferences set a few lines above.
                            // The user and agent ids must be stored before this point, or stale or
                            // empty values would be sent.
                            params.put("user_id", AppPreferences.getUserId(LoginActivity.this));
                            params.put("agent_id", AppPreferences.getAgentId(LoginActivity.this));
                            params.put("device_token", AppPreferences.getRefreshToken(LoginActivity.this));
                            params.put("device", "android");

                            // Login completes here from the user's view. Navigation waits for this
                            // request's response in sendDeviceToken.
                            sendDeviceToken(ApiUrls.deviceTokenUrl, params);

                        } else {
                            dismissProgress();
                            String message = jsonObject.optString("message");
                            showSnackbar(message);
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                        showSnackbar("Please try again");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                    // Every Volley failure is reported as a timeout, whether the cause was no
                    // connection, a server error or an actual timeout.
                    showSnackbar("Timeout Error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.keySet().toString());
                    return params;
                }
            };

            int socketTimeout = 3000;
            // Volley starts with a 3000 ms timeout and allows 3 retries. Each retry adds the
            // current timeout times 2, giving 3000, 9000, 27000 and 81000 ms over at most four
            // attempts.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 2.0f);
            req.setRetryPolicy(policy);
            queue.add(req);
        } else {
            dismissProgress();
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), this);
        }
    }

    private void showSnackbar(String msg) {
        // loginFab serves as the anchor Snackbar uses to find a parent layout. It must be bound
        // before any message is shown.
        Snackbar snack = Snackbar.make(loginFab, msg, Snackbar.LENGTH_LONG);
        snack.setAction("Action", null);
        snack.show();
    }

    private void bindViews() {
        calculatorLayout = (LinearLayout) findViewById(R.id.layout_calculator);
        faqLayout = (LinearLayout) findViewById(R.id.layout_faq);
        emailField = (EditText) findViewById(R.id.et_mail_id);
        passwordField = (EditText) findViewById(R.id.et_password);
        forgotPasswordText = (LightRegularText) findViewById(R.id.tv_forgot_password);
        loginButton = (Button) findViewById(R.id.btn_Login);
        // Applies the custom font right after lookup, so the button is styled before the screen is
        // shown.
        ViewHelper.applyNewsFont(this, loginButton);
        cantLoginText = (TextHeading) findViewById(R.id.tv_cant_login);
        loginFab = (FloatingActionButton) findViewById(R.id.mg_login_fab);
    }

    private void sendDeviceToken(String sendDeviceTokanApi, final HashMap<String, String> params) {
        // Offline, it dismisses the dialog and shows the no-connection message without routing, so
        // the user stays on the login screen.
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue queue = ApplicationContext.getRequestQueue(LoginActivity.this);
            Log.e("sendDeviceTokanApi", sendDeviceTokanApi);
            Request<String> req = new StringRequest(Request.Method.POST, sendDeviceTokanApi, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("sendDeviceTokanApi response:", response);
                    try {
                        dismissProgress();
                        JSONObject jsonObject = new JSONObject(response);
                        // Unlike login, this reply's status is compared as the string "1".
                        // routeAfterLogin is called whatever the status is.
                        if (!jsonObject.optString("status").equalsIgnoreCase("1")) {
                            String message = jsonObject.optString("message");
                        }

                        routeAfterLogin();
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure here also skips routeAfterLogin, leaving the user signed
                    // in but still on the login screen.
                    dismissProgress();
                    Log.e("sendDeviceTokanApi volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sendDeviceTokanApi", params.toString());
                    return params;
                }
            };

            int socketTimeout = 3000;
            // Same schedule as the login request: timeouts of 3000, 9000, 27000 and 81000 ms over
            // up to four attempts.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 2.0f);
            req.setRetryPolicy(policy);
            queue.add(req);
        } else {
            dismissProgress();
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), this);
        }
    }
}
