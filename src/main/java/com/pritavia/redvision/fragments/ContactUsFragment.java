/*
 * Shows the contact details of the user's agent and lets the user phone or text that agent.
 * onCreateView binds the views. When online it POSTs the stored agent_id and user_id to the
 * agent-contact service; when offline it renders the last agent JSON cached in
 * RedvisionPreferences. A successful response caches its Data object and passes it to
 * showAgentDetails, which fills the text views and sets phoneNumber. dialAgent and sendSms read
 * phoneNumber, so the call and message buttons do nothing until details have been shown from one
 * of these sources.
 */
package com.pritavia.redvision.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactUsFragment extends android.support.v4.app.Fragment {


    private View rootView;
    private MyText headerText, agentNameText, firmNameText,
            phoneText, emailText, addressText;
    private ImageView agentLogoImage, backButton, agentProfileImage;
    private LinearLayout callButton, sendMessageButton;

    /**
     * Agent number used by the call and SMS buttons. It is null until showAgentDetails sets it,
     * and it becomes an empty string if the agent JSON has no mobile key.
     */
    private String phoneNumber;
    private String agentMobile;

    /**
     * Set by showProgress and closed by dismissProgress. Each showProgress call replaces the
     * reference, so only the latest dialog can be dismissed through it.
     */
    private ProgressDialog progressDialog;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    /**
     * The null check lets the response, error and offline paths call this even when showProgress
     * never ran.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        // The dialog is non-cancelable, so the user stays in the wait state until a response, an
        // error or the offline branch calls dismissProgress.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Must run before any listener is attached or showAgentDetails is called, because both use the
     * fields assigned here.
     */
    private void bindViews(View view) {
        agentNameText = (MyText) view.findViewById(R.id.tv_adv_name);
        firmNameText = (MyText) view.findViewById(R.id.adv_name_of_firm);
        phoneText = (MyText) view.findViewById(R.id.tv_adv_phone);
        emailText = (MyText) view.findViewById(R.id.adv_logo_email);
        addressText = (MyText) view.findViewById(R.id.tv_adv_address);
        headerText = (MyText) view.findViewById(R.id.nav_header_text);
        headerText.setText("Contact Us");
        agentLogoImage = (ImageView) view.findViewById(R.id.adv_logo_image);
        backButton = (ImageView) view.findViewById(R.id.nav_back);
        callButton = (LinearLayout) view.findViewById(R.id.btn_call);
        sendMessageButton = (LinearLayout) view.findViewById(R.id.btn_send_message);
        agentProfileImage = (ImageView) view.findViewById(R.id.img_contact_profile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        bindViews(rootView);

        // Back starts DashboardActivity as a new activity. The host activity is not finished.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        // Online path: the progress dialog shown here is closed in requestAgentContact's
        // callbacks.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            Map<String, String> agentContact = new HashMap<>();
            agentContact.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            agentContact.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            requestAgentContact("https://service.example/API/CommonAPI/AgentContact", (HashMap<String, String>) agentContact);
        } else {
            // Offline path: this shows the JSON cached by the last successful response. If nothing
            // was cached, nothing is shown and phoneNumber stays null.
            if (!RedvisionPreferences.getAgentDetail(getActivity()).equalsIgnoreCase("")) {
                showAgentDetails(RedvisionPreferences.getAgentDetail(getActivity()));
            }
        }

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialAgent();

            }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();

            }
        });


        return rootView;
    }

    private void dialAgent() {
        // Without a number the tap is ignored. ACTION_DIAL opens the dialer with the number filled
        // in and does not place the call itself.
        if (!ViewHelper.isNullOrEmpty(phoneNumber)) {
            Uri phoneNumberUri = Uri.parse("tel:" + phoneNumber);
            Intent dialPhoneNumberIntent = new Intent(Intent.ACTION_DIAL,
                    phoneNumberUri);
            startActivity(dialPhoneNumberIntent);

        }
    }

    private void sendSms() {
        // The sms: URI opens a messaging app addressed to the agent, with an empty sms_body extra.
        if (!ViewHelper.isNullOrEmpty(phoneNumber)) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("sms:" + phoneNumber));
            i.putExtra("sms_body", "");
            startActivity(i);
        }
    }

    /**
     * A string that is not valid JSON throws JSONException in the constructor, which is logged,
     * and the views keep their previous contents.
     */
    private void showAgentDetails(String agentDetail) {
        try {
            JSONObject jsonObject = new JSONObject(agentDetail);
            agentNameText.setText(jsonObject.optString("ContactPerson"));

            try {
                // optString returns an empty string for a missing key and the text null for a JSON
                // null, so both are skipped. Otherwise the first character of the name, e.g. M for
                // a name starting with M, is passed to setLetterImage for the profile image.
                if (jsonObject.optString("ContactPerson") != null && !jsonObject.optString("ContactPerson")
                        .equalsIgnoreCase("") && !jsonObject.optString("ContactPerson").equalsIgnoreCase("null")) {
                    ViewHelper.setLetterImage(getActivity(), String.valueOf(jsonObject.optString("ContactPerson").charAt(0))
                            , agentProfileImage);
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }

            Log.e("================", jsonObject.optString("agent_logo"));
            // Glide loads the agent_logo value into the logo image asynchronously.
            com.bumptech.glide.Glide.with(getActivity()).load(jsonObject.optString("agent_logo"))
                    .into(agentLogoImage);
            firmNameText.setText(jsonObject.optString("Company"));
            // phoneNumber is set here as well, so the offline cached path also enables the call
            // and SMS buttons.
            phoneNumber = jsonObject.optString("mobile");
            phoneText.setText(jsonObject.optString("mobile"));
            emailText.setText(jsonObject.optString("email"));
            addressText.setText(jsonObject.optString("address"));
            jsonObject.optString("mobile");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", e.toString());
        }
    }

    /**
     * Sends params as POST form fields (Volley method 1 is POST), which are supplied through
     * getParams. If the network check fails, only the progress dialog is closed.
     */
    private void requestAgentContact(final String url,
                                     final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("agentContact", url);
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(1,
                    url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response : ", response);
                    dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // When status is true, the Data object is cached for offline use and then
                        // rendered. When status is false, only the dialog is closed. A missing
                        // Data object leaves dataObject null, and the resulting exception is
                        // caught, which also only closes the dialog.
                        if (jsonObject.optBoolean("status")) {
                            JSONObject dataObject = jsonObject.optJSONObject("Data");
                            agentMobile = dataObject.optString("mobile");
                            RedvisionPreferences.setAgentDetail(getActivity(), dataObject.toString());
                            phoneNumber = dataObject.optString("mobile");
                            showAgentDetails(dataObject.toString());

                        } else {
                            dismissProgress();
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            };
            // First timeout 3 s, 3 retries, backoff 2.0. Volley adds timeout × 2 on each retry, so
            // the four attempts wait 3 s, 9 s, 27 s and 81 s before the error listener runs.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    3000,
                    3,
                    2.0F));
            requestQueue.add(request);
        } else {
            dismissProgress();
        }
    }

}
