/*
 * Runs the signed-in dashboard. It has a navigation drawer whose items swap fragments into the
 * content frame, and a header that shows the user's initial, name, last login and agent logo. On
 * creation it posts a data-availability check, which may open an update dialog and then reloads
 * the family member table from the server. A one-second delayed task then either repeats that
 * check or fetches family details, depending on the stored date. Back presses map the visible
 * fragment's class to a parent screen. A notification badge follows stored counts and a local
 * broadcast receiver.
 */
package com.pritavia.redvision.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.fragments.AboutUsFragment;
import com.pritavia.redvision.fragments.ChangePasswordFragment;
import com.pritavia.redvision.fragments.ContactUsFragment;
import com.pritavia.redvision.fragments.DashboardFragment;
import com.pritavia.redvision.fragments.HelpFragment;
import com.pritavia.redvision.fragments.InvestOnlineFragment;
import com.pritavia.redvision.fragments.NfoPurchaseFragment;
import com.pritavia.redvision.fragments.NotificationDetailFragment;
import com.pritavia.redvision.fragments.NotificationFragment;
import com.pritavia.redvision.fragments.NsePurchaseCartFragment;
import com.pritavia.redvision.fragments.NsePurchaseFragment;
import com.pritavia.redvision.fragments.NsePurchaseFragment2;
import com.pritavia.redvision.fragments.NseHomeFragment;
import com.pritavia.redvision.fragments.NseRedemptionFragment;
import com.pritavia.redvision.fragments.NseRedemptionFragment2;
import com.pritavia.redvision.fragments.NseSipPurchaseFragment;
import com.pritavia.redvision.fragments.PaymentWebFragment;
import com.pritavia.redvision.fragments.ProfileFragment;
import com.pritavia.redvision.fragments.PurchaseCartFragment;
import com.pritavia.redvision.fragments.PurchaseFragment;
import com.pritavia.redvision.fragments.RedemptionCartFragment;
import com.pritavia.redvision.fragments.RedemptionFragment;
import com.pritavia.redvision.fragments.NfoPurchaseDetailFragment;
import com.pritavia.redvision.fragments.SendFeedbackFragment;
import com.pritavia.redvision.fragments.SettingFragment;
import com.pritavia.redvision.fragments.SipCartFragment;
import com.pritavia.redvision.fragments.SipCartFragment2;
import com.pritavia.redvision.fragments.SipPurchaseFragment;
import com.pritavia.redvision.fragments.SwitchFragment;
import com.pritavia.redvision.fragments.WebViewFragment;
import com.pritavia.redvision.fcmUtils.MyFirebaseMessagingService;
import com.pritavia.redvision.model.FamilyMember;
import com.pritavia.redvision.model.UserProfile;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.StyledTypefaceSpan;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener. The content frame always holds one screen, replaced in place
 * rather than stacked, except for the notification detail opened from a launch intent.
 */
public class DashboardActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;
    private ProgressDialog progressDialog;
    private TextView notificationBadge;
    private BroadcastReceiver notificationReceiver;
    /**
     * Set by the first back press on a screen with no mapped parent, and cleared by a Runnable
     * posted 2000 ms later.
     */
    private boolean exitPressed = false;
    /**
     * Today's date as dd-MM-yyyy text, compared with the stored wealth elite date in the delayed
     * task of onCreate.
     */
    private String todayDateString;
    /**
     * Replaced in onCreate by the parse of todayDateString, so it holds the start of today rather
     * than the creation instant.
     */
    private Date todayDate;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DatabaseHelper databaseHelper;
    UserProfile userModel;
    /**
     * Single leading character of the stored user name, drawn as the header's letter avatar.
     */
    String headerInitial;
    private ImageView profileImage, logoImage;
    private MyText userNameText;
    private LightRegularText lastLoginText;
    private RelativeLayout userNameLayout;
    private View headerView;
    private String lastLogin;

    /**
     * Restyles the drawer menu titles with the bundled font. Only the items getItem returns at the
     * top level are wrapped; items inside submenus keep their default typeface.
     */
    private void setMenuFont() {
        Menu mi = navigationView.getMenu();
        // createFromAsset throws a RuntimeException when the font file is not in the assets, so
        // renaming the asset breaks onCreate.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "ClanPro-Book.otf");
        for (int i = 0; i < mi.size(); i++) {
            MenuItem mi2 = mi.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi2.getTitle());
            // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span runs from 0 to the
            // title length, so the whole title takes the font.
            mNewTitle.setSpan(new StyledTypefaceSpan("",typeFace), 0 ,mNewTitle.length(),33);
            mi2.setTitle(mNewTitle);
        }
    }
    /**
     * Dismisses the current dialog and nulls the reference, so repeated calls from several
     * callbacks do nothing after the first.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Posts the agent and user ids from preferences and, on a true status, rebuilds the family
     * member table from the returned data array. Every path ends with dismissProgress, which
     * closes the dialog the delayed task in onCreate showed. The callbacks run after this method
     * returns, so callers cannot rely on the table being updated when it returns.
     */
    private void fetchFamilyDetails() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("agent_id", RedvisionPreferences.getAgentId(DashboardActivity.this));
        params.put("user_id", RedvisionPreferences.getUserId(DashboardActivity.this));
        if (ViewHelper.isNetworkAvailable(this)) {
            RequestQueue queue = ApplicationContext.getRequestQueue(this);
            Log.e("familydetail", "https://api.example/API/CommonAPI/FamilyDetail");
            // In Volley, method 1 is POST, so the map from getParams is sent form-encoded in the
            // request body.
            com.android.volley.Request<String> req = new StringRequest(1, "https://api.example/API/CommonAPI/FamilyDetail",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            // Volley delivers this callback on the main thread, so touching the
                            // database helper and dialog here needs no extra thread handling.
                            Log.e("familydetail response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean status = jsonObject.optBoolean("status");
                                if (status) {
                                    // The table is cleared before the inserts, so it mirrors the
                                    // server list. A true status with an empty array leaves no
                                    // members stored.
                                    databaseHelper.clearFamilyMembers();
                                    String message = jsonObject.optString("message");
                                    JSONArray arrData = jsonObject.optJSONArray("data");
                                    if (arrData.length() != 0) {
                                        for (int i = 0; i < arrData.length(); i++) {
                                            JSONObject object = arrData.getJSONObject(i);
                                            FamilyMember familyMember = new FamilyMember();
                                            // Only the member id and name are copied from each
                                            // entry; other fields the server sends are ignored.
                                            familyMember.setMemberId(object.optString("family_member_id"));
                                            familyMember.setMemberName(object.optString("family_member_name"));
                                            databaseHelper.addFamilyMember(familyMember);
                                        }
                                    }
                                } else {
                                    String message = jsonObject.optString("message");
                                }
                            } catch (Exception e) {
                                // Reached on malformed JSON. The progress dialog was already
                                // dismissed above, and the null check in dismissProgress makes the
                                // second call harmless.
                                dismissProgress();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                }
            }) {
                // Volley calls this when it builds the POST body. It returns the map captured at
                // request creation, so later preference changes do not affect a queued request.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // Volley's DefaultRetryPolicy adds the current timeout times the multiplier after each
            // failure. With 3000, 3 and 2, the attempts wait 3000, 9000, 27000 and 81000 ms before
            // the error listener fires.
            req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 3, 2));
            queue.add(req);

        } else {
            // When offline, the dialog shown by the delayed task is closed before the no-internet
            // message appears.
            dismissProgress();
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), this);
        }
    }

    /**
     * Builds the common agent and user id parameters, sends last_updated_date as an empty value,
     * and hands off to postDataAvailableRequest. That method's success path chains into
     * fetchFamilyDetails.
     */
    private void requestDataAvailability() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("agent_id", RedvisionPreferences.getAgentId(DashboardActivity.this));
        params.put("user_id", RedvisionPreferences.getUserId(DashboardActivity.this));
        params.put("last_updated_date", "");
        postDataAvailableRequest("https://api.example/API/CommonAPI/DataAvailable", params, 1);
    }
    /**
     * Must run right after setContentView and before any header, badge or drawer use. Every field
     * it sets is read later in onCreate, and the badge is also read by setNotificationCount.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        headerView = navigationView.getHeaderView(0);
        userNameText = (MyText) headerView.findViewById(R.id.tv_user_name_header);
        lastLoginText = (LightRegularText) headerView.findViewById(R.id.tv_last_login);
        logoImage = (ImageView) headerView.findViewById(R.id.logo_image);
        profileImage = (ImageView) headerView.findViewById(R.id.header_profile_img);
        // The badge is the action view of the notification drawer item, not a toolbar view, so the
        // count appears inside the drawer menu.
        notificationBadge = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.notification));
        userNameLayout = (RelativeLayout) headerView.findViewById(R.id.rl_user_name_layout);
    }
    /**
     * Creates and shows a new progress dialog on every call. Both branches do the same thing, and
     * any exception from creating or showing it is only logged.
     */
    public void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = ViewHelper.createProgressDialog(this);
                progressDialog.show();
            } else {
                progressDialog = ViewHelper.createProgressDialog(this);
                progressDialog.show();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }
    /**
     * Finds the fragment in content_frame and chooses where to go by comparing its class name,
     * ignoring case, with known screens. Each branch pops the back stack immediately, then commits
     * a new instance of the parent screen, so the parent starts without its earlier state. Any
     * exception thrown in here is swallowed, so a failing back press does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            // This group covers screens opened from the drawer or header, plus the NSE home and
            // notification detail screens. All of them lead back to a fresh dashboard.
            if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(ProfileFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(AboutUsFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(ContactUsFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NotificationFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(SendFeedbackFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(HelpFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(InvestOnlineFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(SettingFragment.class.getName()))
                    ||((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NseHomeFragment.class.getName()))
                    ||((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NotificationDetailFragment.class.getName()))) {
                Log.e("ProfileFragment", "True");
                // popBackStackImmediate finishes the pop synchronously before the replace
                // transaction starts. This removes the notification detail entry that onCreate
                // adds to the back stack.
                getSupportFragmentManager().popBackStackImmediate();
                // Only this branch sets the drawer lock mode, returning it to unlocked on the way
                // back to the dashboard.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                DashboardFragment mDashboard = new DashboardFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mDashboard);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(ChangePasswordFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                SettingFragment mSetting = new SettingFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mSetting);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(PurchaseFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NfoPurchaseFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(SipPurchaseFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(SwitchFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(RedemptionFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                Log.e("ProfileFragment", "True");
                InvestOnlineFragment mInvestOnline = new InvestOnlineFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mInvestOnline);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NsePurchaseFragment.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NseRedemptionFragment2.class.getName()))
                    || ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NseSipPurchaseFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                Log.e("ProfileFragment", "True");
                NseHomeFragment mNseHome = new NseHomeFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mNseHome);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NsePurchaseFragment2.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                NsePurchaseFragment mNsePurchase = new NsePurchaseFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, mNsePurchase);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NsePurchaseCartFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                Log.e("ProfileFragment", "True");
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(SipCartFragment2.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                Log.e("ProfileFragment", "True");
                NseSipPurchaseFragment nseSipPurchaseFragment = new NseSipPurchaseFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, nseSipPurchaseFragment);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NseRedemptionFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                Log.e("ProfileFragment", "True");
                NseRedemptionFragment2 nseRedemptionFragment2 = new NseRedemptionFragment2();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, nseRedemptionFragment2);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(PaymentWebFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                PurchaseCartFragment purchaseCartFragment = new PurchaseCartFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, purchaseCartFragment);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(PurchaseCartFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                PurchaseFragment purchaseFragment = new PurchaseFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, purchaseFragment);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(RedemptionCartFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                RedemptionFragment redemptionFragment = new RedemptionFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, redemptionFragment);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(NfoPurchaseDetailFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                NfoPurchaseFragment nfoPurchaseFragment = new NfoPurchaseFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, nfoPurchaseFragment);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(WebViewFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                NfoPurchaseFragment nfoPurchaseFragment = new NfoPurchaseFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, nfoPurchaseFragment);
                transaction.commit();
            } else if ((getSupportFragmentManager().findFragmentById(R.id.content_frame)) != null && ((getSupportFragmentManager().findFragmentById(R.id.content_frame)).getClass().getName().equalsIgnoreCase(SipCartFragment.class.getName()))) {
                getSupportFragmentManager().popBackStackImmediate();
                SipPurchaseFragment sipPurchaseFragment = new SipPurchaseFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, sipPurchaseFragment);
                transaction.commit();
            } else {
                // Handles the root, including the dashboard, with a double press. A first press
                // toasts and arms exitPressed. A second press within 2000 ms leaves the app. After
                // 2000 ms the Runnable disarms it, so the next press toasts again.
                Log.e("back dashboard", "***********************");
                getSupportFragmentManager().popBackStackImmediate();
                if (exitPressed) {
                    super.onBackPressed();
                    // finishAffinity also closes the activities below this one in the task that
                    // share its affinity, so the user does not land on an earlier screen.
                    finishAffinity();
                } else {
                    exitPressed = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                    // new Handler() with no looper binds to the calling thread's looper, here the
                    // main thread, so the reset runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPressed = false;
                        }
                    }, 2000);
                }

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The order of steps matters. Views are bound before anything uses the header. The first
     * availability request is queued before databaseHelper is set, which works because Volley
     * posts responses to the main thread, and that thread is busy until onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // setStatusBarColor exists only from API 21. It also has no effect unless the window draws
        // system bar backgrounds and translucent status is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }


        /* -------- get current date --------*/
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputDateStr = new SimpleDateFormat("MMM dd,yyyy");
        Calendar cal = Calendar.getInstance();
        todayDate = new Date();
        // Formatting and then parsing with the same pattern drops the time of day. todayDate ends
        // up at midnight of the current day in the default time zone.
        todayDateString = dateFormat.format(todayDate);
        Log.e(" mf strTodayDate=====", "" + todayDateString);

        try {
            todayDate = simpleDateFormat.parse(todayDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("DashBoard Date", "" + todayDate);
        initViews();
        // request for check data availability
        requestDataAvailability();
        databaseHelper = new DatabaseHelper(DashboardActivity.this);
        // The stored profile supplies the header's user name near the end of onCreate.
        userModel = databaseHelper.getUserProfile();
        lastLogin = RedvisionPreferences.getLastLogin(this);
        Log.e("lastLogin now ===", "" + lastLogin);
        // The avatar is drawn only when the stored name is neither empty nor the literal text
        // "null", so charAt(0) below always has a character to read.
        if (!RedvisionPreferences.getUserName(DashboardActivity.this).equalsIgnoreCase("") &&
                !RedvisionPreferences.getUserName(DashboardActivity.this).equalsIgnoreCase("null")) {
            try {
                headerInitial = String.valueOf(RedvisionPreferences.getUserName(DashboardActivity.this).charAt(0));
                ViewHelper.setLetterImage(DashboardActivity.this, headerInitial, profileImage);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String dateString = formatter.format(date);
        // Runs one second after creation on the main thread. It shows a progress dialog and then
        // chooses between a second availability check and a plain family refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewHelper.isNetworkAvailable(DashboardActivity.this)) {
                    showProgress();
                    if (!ViewHelper.isNullOrEmpty("wealth_elite_date")) {
                        // When the stored date differs from today, today is saved and the
                        // availability check runs again, which also refreshes the family list. On
                        // a later creation the same day the dates match, and only
                        // fetchFamilyDetails runs.
                        if (!todayDateString.equalsIgnoreCase(RedvisionPreferences.getWealthEliteDate(DashboardActivity.this))) {
                            RedvisionPreferences.setWealthEliteDate(DashboardActivity.this, todayDateString);
                            requestDataAvailability();
                        } else {
                            fetchFamilyDetails();
                        }
                    } else {
                        requestDataAvailability();
                    }
                } else {
                    // When offline, no dialog is shown and only the no-internet message appears.
                    ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), DashboardActivity.this);
                }
            }
        }, 1000);

        MyFirebaseMessagingService myfirebase = new MyFirebaseMessagingService();
        // Seeds the badge from the stored count before any broadcast arrives.
        int count = myfirebase.loadNotificationCount(this);
        setNotificationCount(count);
        // Updates the badge when a "_notification" local broadcast arrives. It is registered in
        // onResume and unregistered in onDestroy.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("_notification")) {
                    // A broadcast without a count extra shows 9 on the badge.
                    int count = intent.getIntExtra("count", 9);
                    setNotificationCount(count);

                }
            }
        };
        Log.e("dlog0 ===", RedvisionPreferences.getAgentLogo(this));

        // Glide loads the logo URL saved in preferences into the drawer header and ties the
        // request to this activity's lifecycle.
        Glide.with(DashboardActivity.this)
                .load(RedvisionPreferences.getAgentLogo(this))
                .into(logoImage);
        // Tapping the header name area closes the drawer and replaces the content with the profile
        // screen. No back stack entry is added; onBackPressed maps the profile back to the
        // dashboard.
        userNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.START);
                ProfileFragment profileFragment = new ProfileFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, profileFragment);
                transaction.commit();
            }
        });

        // On a fresh start, a launch intent carrying the "notification" key opens the detail
        // screen with its title, message and image URL. With no extras, the dashboard is shown.
        if (savedInstanceState == null) {
            Log.e("===========", "null");
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("notification")) {
                    Log.e("notification,,,,", getIntent().getExtras().getString("title"));
                    String title = getIntent().getExtras().getString("title");
                    String message = getIntent().getExtras().getString("message");
                    String imageUrl = getIntent().getExtras().getString("imageUrl");
                    Bundle bundle = new Bundle();
                    bundle.putString("notiTitle", title);
                    bundle.putString("notiMessage", message);
                    bundle.putString("imageUrl", imageUrl);
                    android.support.v4.app.Fragment fragment = new NotificationDetailFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    // Adding the detail to the back stack lets the immediate pop in onBackPressed
                    // remove it before the dashboard is committed.
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                }
            } else {
                Log.e("===========", "not null");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                DashboardFragment mDashboard = new DashboardFragment();
                transaction.replace(R.id.content_frame, mDashboard);
                transaction.commit();
            }
        } else {
            // After recreation, a new dashboard replaces whichever fragment the fragment manager
            // restored into content_frame.
            Log.e("===========", "not null");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            DashboardFragment mDashboard = new DashboardFragment();
            transaction.replace(R.id.content_frame, mDashboard);
            transaction.commit();
        }


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Tapping the floating button only shows a Snackbar whose action has no listener.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The toggle draws the drawer icon on the toolbar. syncState, called after the listener is
        // set, matches the icon to the drawer's current open or closed state.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Must run after initViews, because it reads the menu from navigationView.
        setMenuFont();
        navigationView.setNavigationItemSelectedListener(this);
        // The name comes from the database profile, while the last login comes from preferences,
        // so the two can differ if only one store was updated.
        userNameText.setText(userModel.getUserName());
        lastLoginText.setText("Last Login : " + RedvisionPreferences.getLastLogin(this));
    }

    /**
     * Inflates the toolbar menu. Returning true makes it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    /**
     * Dismissing the dialog here keeps a dialog from outliving its window. The receiver is then
     * removed from LocalBroadcastManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    /**
     * The settings action is consumed without doing anything. Any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the stored count each time the screen returns to the foreground, so notifications
     * saved while paused appear on the badge. The receiver is then registered for live updates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyFirebaseMessagingService myfirebase = new MyFirebaseMessagingService();
        int count = myfirebase.loadNotificationCount(this);
        setNotificationCount(count);

        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("_notification"));
    }


    /**
     * Maps a drawer item id to a new fragment and commits it in place of the current content.
     * Rate-us and logout start activities instead and leave fragment null, so no transaction runs
     * for them. The drawer is closed on every path.
     */
    private void showFragmentForMenuId(int itemID) {
        android.support.v4.app.Fragment fragment = null;

        switch (itemID) {
            case R.id.home:
                fragment = new DashboardFragment();
                break;
            case R.id.about_us:
                fragment = new AboutUsFragment();
                break;
            case R.id.contact_us:
                fragment = new ContactUsFragment();
                break;
            case R.id.settings:
                fragment = new SettingFragment();
                break;
            case R.id.help:
                fragment = new HelpFragment();
                break;
            case R.id.rate_us: {
                String appPackageName = getPackageName();
                try {
                    // The market scheme opens the Play Store app. When no app handles it,
                    // ActivityNotFoundException triggers the web URL for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException ane) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }
            case R.id.send_feedback:
                fragment = new SendFeedbackFragment();
                break;
            // Logout resets every login-related preference to an empty value, except NseEnable,
            // which goes to "0", and the login status, which becomes "Logout". It then zeroes the
            // notification count, clears the cached database tables and cancels shown
            // notifications. Finally it opens the login screen and finishes this task's
            // activities, so back cannot return here.
            case R.id.logout:
                RedvisionPreferences.setLastLogin(this, "");
                RedvisionPreferences.setUserName(this, "");

                RedvisionPreferences.setUserPanNumber(this, "");
                RedvisionPreferences.setMemberType(this, "");
                //set userId set AgentId
                RedvisionPreferences.setUserId(this, "");
                RedvisionPreferences.setAgentId(this, "");
                //set NseEnable
                RedvisionPreferences.setNseEnable(this, "0");
                //set Agent Logo
                RedvisionPreferences.setAgentLogo(this, "");
                //set num otp mobile
                RedvisionPreferences.setUserOtpMobile(this, "");
                //set email
                RedvisionPreferences.setUserEmail(this, "");
                //set pan num
                RedvisionPreferences.setUserPanNo(this, "");
                //set new status
                RedvisionPreferences.setLoginStatus(this, "Logout");
                //set user email
                RedvisionPreferences.setLoginEmail(this, "");
                //set user switch array list
                RedvisionPreferences.setSwitchFamilyArray(this, "");
                //BSE redemption array list
                RedvisionPreferences.setBseRedemptionFamilyArray(this, "");
                RedvisionPreferences.setFamilyArray(this, "");
                //bse member type
                RedvisionPreferences.setBseMemberType(this, "");
                RedvisionPreferences.setRefreshToken(this, "");
                RedvisionPreferences.setSwitchFamilyMemberType(this, "");
                //agent detail
                RedvisionPreferences.setAgentDetail(this, "");
                RedvisionPreferences.setMfAddFiveMinute(this, "");
                RedvisionPreferences.setWrAddFiveMinute(this, "");
                RedvisionPreferences.setTfAddFiveMinute(this, "");
                RedvisionPreferences.setUeAddFiveMinute(this, "");
                RedvisionPreferences.setMrAddFiveMinute(this, "");
                RedvisionPreferences.setTrAddFiveMinute(this, "");
                RedvisionPreferences.setFaAddFiveMinute(this, "");
                RedvisionPreferences.setGaAddFiveMinute(this, "");
                // Clearing this date means that after the next login, the delayed task finds a
                // different date and runs the availability check again.
                RedvisionPreferences.setWealthEliteDate(this, "");


                MyFirebaseMessagingService myfirebase = new MyFirebaseMessagingService();
                // The stored count is reset before the badge is updated, so a later onResume
                // cannot bring back the old number.
                myfirebase.saveNotificationCount(this, 0);
                setNotificationCount(0);
                //   Clear Database tables
                databaseHelper.clearUserProfile();
                databaseHelper.clearFamilyMembers();
                databaseHelper.clearAccountDetails();
                databaseHelper.deleteAllTransactions();
                databaseHelper.clearUpcomingEvents();
                databaseHelper.deleteAllInsurances();
                databaseHelper.clearFamilyMfReports();
                databaseHelper.clearClientMfReports();
                databaseHelper.deleteAllInvestments();
                databaseHelper.clearSchemes();
                databaseHelper.clearClientTransactions();
                databaseHelper.clearGoals();
                databaseHelper.clearAnalysisData();
                databaseHelper.DeleteAll_FundAnalysis();
                databaseHelper.clearNotifications();
                // cancelAll removes every notification this app has posted to the status bar.
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // finishAffinity runs before the break, so the drawer close below acts on an
                // activity that is already finishing.
                finishAffinity();
                break;
            case R.id.notification:
                fragment = new NotificationFragment();
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
        //closing drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Restyles the badge on every call. A count of zero hides it; any other value shows it with
     * the number as text, for example 3 shows "3".
     */
    public void setNotificationCount(int count) {
        notificationBadge.setTextColor(getResources().getColor(R.color.red));
        notificationBadge.setGravity(Gravity.CENTER_VERTICAL);
        notificationBadge.setTypeface(null, Typeface.BOLD);
        if (count == 0) {
            notificationBadge.setVisibility(View.GONE);
        } else {
            notificationBadge.setVisibility(View.VISIBLE);
            notificationBadge.setText(String.valueOf(count));
        }
    }

    /**
     * Returning true marks the tapped item as selected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        showFragmentForMenuId(itemId);
        return true;
    }

    /**
     * Posts the parameters to the given URL. On success it reads the wealthStatusStatus object,
     * opens the update dialog with its android_link when that status is true, and in every parsed
     * case continues with fetchFamilyDetails. When offline it returns without sending anything or
     * showing a message.
     */
    private void postDataAvailableRequest(String url, Map<String, String> params, int requestMethod) {
        if (ViewHelper.isNetworkAvailable(DashboardActivity.this)) {
            RequestQueue queue = ApplicationContext.getRequestQueue(this);
            Log.e("checkDataAvailable", url);
            com.android.volley.Request<String> req = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("checkDataAvailable", response);
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject status = object.optJSONObject("wealthStatusStatus");
                                // If wealthStatusStatus is absent, optJSONObject returns null and
                                // this call throws. The catch below then skips fetchFamilyDetails.
                                boolean bStatus = status.optBoolean("status");
                                if (bStatus) {
                                    String url = status.optString("android_link");
                                    showUpdateDialog(url);
                                }
                                fetchFamilyDetails();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // With a multiplier of 1, Volley doubles the timeout after each failure, so the
            // attempts wait 30000, 60000, 120000 and 240000 ms.
            req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 3, 1));
            queue.add(req);

        }
    }

    /**
     * Shows a dialog with no title that cannot be cancelled by back or an outside touch. Its
     * button is the only way out: it opens the given link in a viewer chosen by Android and then
     * dismisses the dialog.
     */
    private void showUpdateDialog(final String url) {
        final Dialog dialog = new Dialog(DashboardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wealth_elite_popup);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Views inside the dialog can be found only after setContentView, so this lookup must stay
        // below it.
        Button btnUpdate = dialog.findViewById(R.id.btn_update);
        try {
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Log.e("======", url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Splash Bilder Exception", "" + e.toString());
        }

    }

}
