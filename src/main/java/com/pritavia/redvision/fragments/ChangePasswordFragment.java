/*
 * Lets a logged-in user change their login password through a POST request, then signs them out
 * once the server accepts it. onCreateView wires the back button to swap SettingFragment into
 * content_frame. It wires the change button to validate the three fields in order before building
 * the request parameters. changePasswordApi sends those parameters with Volley through the shared
 * request queue from ApplicationContext. When the reply has a true "status", it blanks stored
 * preferences and local tables through DatabaseHelper and restarts at LoginActivity. The EditText
 * fields and dbHelper are shared between the click handler and the response listener.
 */
package com.pritavia.redvision.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.LoginActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.ViewHelper;
import com.pritavia.redvision.utils.MyText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment{


    private View rootView;
    private MyText titleText;
    private ImageView backButton;
    private EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;
    private Button changeButton;

    /**
     * Created in onCreateView and used only in the success branch of the response, which can run
     * only after the change button, wired in the same method, has been tapped.
     */
    private DatabaseHelper dbHelper;

    /**
     * Also sets the shared header text, since the header view in this layout is reused with a
     * per-screen title.
     */
    private void initViews(View view){
        titleText = (MyText)view.findViewById(R.id.nav_header_text);
        titleText.setText("Change Login Password");
        backButton = (ImageView)view.findViewById(R.id.nav_back);
        oldPasswordEdit = (EditText)view.findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText)view.findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText)view.findViewById(R.id.et_confirm_password);
        changeButton = (Button)view.findViewById(R.id.btn_change_password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.fragment_change_password,container,false);
       initViews(rootView);
       dbHelper = new DatabaseHelper(getActivity());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // replace is committed without addToBackStack, so the transaction is not recorded
                // and the system back key will not return to this form.
                SettingFragment hm = new SettingFragment();
                FragmentTransaction fmm = getActivity().getSupportFragmentManager().beginTransaction();
                fmm.replace(R.id.content_frame, hm);
                fmm.commit();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order old, new, confirm; the first missing field gets the
                // error and focus, and later checks are skipped. An empty field or the literal
                // text "null" in any case, such as "NULL", counts as missing.
                if (oldPasswordEdit.getText().toString().equalsIgnoreCase("") || oldPasswordEdit.getText().toString().equalsIgnoreCase("null")) {
                    oldPasswordEdit.setError("Enter old password");
                    oldPasswordEdit.requestFocus();
                }else {
                    if (newPasswordEdit.getText().toString().equalsIgnoreCase("") || newPasswordEdit.getText().toString().equalsIgnoreCase("null")) {
                        newPasswordEdit.setError("Enter New password");
                        newPasswordEdit.requestFocus();
                    }else {
                        if (confirmPasswordEdit.getText().toString().equalsIgnoreCase("") || confirmPasswordEdit.getText().toString().equalsIgnoreCase("null")) {
                            confirmPasswordEdit.setError("Enter New password");
                            confirmPasswordEdit.requestFocus();
                        }else {
                            // This comparison is exact and case-sensitive, unlike the emptiness
                            // checks, so "Abc" against "abc" fails. The confirm field is emptied
                            // and flagged, but focus is not moved.
                            if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                                confirmPasswordEdit.setText("");
                                confirmPasswordEdit.setError("Password not match");
                            }else {
                                if (ViewHelper.isNetworkAvailable(getActivity()) ){
                                    // These four keys are what getParams() hands back for the request.
                                    // Only the key set is logged there, never the values.
                                    HashMap<String,String>map = new HashMap();
                                    // Agent and user ids come from AppPreferences; the confirm
                                    // value is never sent, only the new password.
                                    map.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                    map.put("user_id",AppPreferences.getUserId(getActivity()));
                                    map.put("old_password",oldPasswordEdit.getText().toString());
                                    map.put("new_password",newPasswordEdit.getText().toString());

                                    // changePasswordApi repeats the connectivity check itself, so
                                    // any caller gets the same no-connection message.
                                    changePasswordApi("https://backend.example/API/CommonAPI/ChangePassword",map);
                                }else{
                                    ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                                }
                            }
                        }
                    }
                }
            }
        });

        return rootView;
    }

    private void changePasswordApi(String url, final HashMap<String,String> map){
        if (ViewHelper.isNetworkAvailable(getActivity()) ){
            com.android.volley.RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("changePasswordApi", url);
            // Method 1 is Volley's Request.Method.POST; for a POST, the map returned by getParams
            // is sent as a URL-encoded form body.
            com.android.volley.Request<String> req = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("changePasswordApi response:" ,response);
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                // optBoolean yields false when "status" is missing or is neither a
                                // boolean nor the text "true" or "false". Such a reply takes the
                                // failure branch, and optString gives an empty message when
                                // "message" is absent.
                                if(jsonObject.optBoolean("status")==true){
                                   ViewHelper.showMessage(jsonObject.optString("message"),getActivity());
                                    newPasswordEdit.setText("");
                                    oldPasswordEdit.setText("");
                                    confirmPasswordEdit.setText("");

                                    // Password changed: wipe the stored session and local tables, then log in again
                                    AppPreferences.setLastLogin(getActivity(),"");
                                    AppPreferences.setUserName(getActivity(),"");
                                    AppPreferences.setUserPanNumber(getActivity(),"");
                                    AppPreferences.setMemberType(getActivity(),"");
                                    AppPreferences.setUserId(getActivity(),"");
                                    AppPreferences.setAgentId(getActivity(),"");
                                    // Every other preference is blanked, but the NSE flag is reset
                                    // to "0" and the login status to "Logout", so later reads see
                                    // explicit logged-out values.
                                    AppPreferences.setNseEnable(getActivity(),"0");
                                    AppPreferences.setAgentLogo(getActivity(),"");
                                    AppPreferences.setUserOtpMobile(getActivity(),"");
                                    AppPreferences.setUserEmail(getActivity(),"");
                                    AppPreferences.setUserPanNo(getActivity(),"");
                                    AppPreferences.setLoginStatus(getActivity(),"Logout");
                                    AppPreferences.setLoginEmail(getActivity(),"");
                                    AppPreferences.setSwitchFamilyArray(getActivity(),"");
                                    AppPreferences.setBseRedemptionFamilyArray(getActivity(),"");
                                    AppPreferences.setFamilyArray(getActivity(),"");
                                    AppPreferences.setBseMemberType(getActivity(),"");
                                    AppPreferences.setRefreshToken(getActivity(),"");
                                    AppPreferences.setSwitchFamilyMemberType(getActivity(),"");
                                    AppPreferences.setAgentDetail(getActivity(),"");

                                    // Local tables are cleared before LoginActivity starts, so the
                                    // next account to log in does not see the previous user's
                                    // cached data.
                                    dbHelper.clearUserProfile();
                                    dbHelper.clearFamilyMembers();
                                    dbHelper.clearAccountDetails();
                                    dbHelper.deleteAllTransactions();
                                    dbHelper.clearUpcomingEvents();
                                    dbHelper.deleteAllInsurances();
                                    dbHelper.clearFamilyMfReports();
                                    dbHelper.clearClientMfReports();
                                    dbHelper.deleteAllInvestments();
                                    dbHelper.clearSchemes();
                                    dbHelper.clearClientTransactions();
                                    dbHelper.clearGoals();
                                    dbHelper.clearAnalysisData();
                                    dbHelper.DeleteAll_FundAnalysis();
                                    dbHelper.clearNotifications();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    ChangePasswordFragment.this.startActivity(intent);
                                    // finishAffinity closes this activity and those below it in
                                    // the task that share its affinity, so back from the login
                                    // screen cannot reach screens of the ended session.
                                    getActivity().finishAffinity();
                                }else {
                                    // On a rejected change, the server's message is shown and all
                                    // three fields are cleared, leaving the user on the form to
                                    // retry.
                                    ViewHelper.showMessage(jsonObject.optString("message"),getActivity());
                                    newPasswordEdit.setText("");
                                    oldPasswordEdit.setText("");
                                    confirmPasswordEdit.setText("");
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Timeouts, connection failures and HTTP error codes reach only this log line;
                    // the form stays as typed and no message is shown.
                    Log.e("volley error : " , error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", map.keySet().toString());
                    return map;
                }
            };

            // The timeout is 3000 ms with 0 retries, so the 2.0 backoff multiplier never applies
            // and each request is sent once.
            req.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 0, 2.0f));
            // add is asynchronous; the response and error listeners run later on the main thread,
            // after this method has returned.
            queue.add(req);
        }else {
            ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
        }
    }
}
