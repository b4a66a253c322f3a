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
public class ContactUsFragment extends android.support.v4.app.h {


    private View rootView;
    private MyText headerText, agentNameText, firmNameText,
            phoneText, emailText, addressText;
    private ImageView agentLogoImage, backButton, agentProfileImage;
    private LinearLayout callButton, sendMessageButton;

    private String phoneNumber;
    private String agentMobile;

    private ProgressDialog progressDialog;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(e());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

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
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        bindViews(rootView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(e(), DashboardActivity.class);
                a(intent);
            }
        });

        if (ViewHelper.isNetworkAvailable(e())) {
            showProgress();
            Map<String, String> agentContact = new HashMap<>();
            agentContact.put("agent_id", RedvisionPreferences.getAgentId(e()));
            agentContact.put("user_id", RedvisionPreferences.getUserId(e()));
            requestAgentContact("http://service.example/API/CommonAPI/AgentContact", (HashMap<String, String>) agentContact);
        } else {
            if (!RedvisionPreferences.getAgentDetail(e()).equalsIgnoreCase("")) {
                showAgentDetails(RedvisionPreferences.getAgentDetail(e()));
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
        if (!ViewHelper.isNullOrEmpty(phoneNumber)) {
            Uri phoneNumberUri = Uri.parse("tel:" + phoneNumber);
            Intent dialPhoneNumberIntent = new Intent(Intent.ACTION_DIAL,
                    phoneNumberUri);
            a(dialPhoneNumberIntent);

        }
    }

    private void sendSms() {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sms:" + phoneNumber));
        i.putExtra("sms_body", "");
        a(i);
    }

    private void showAgentDetails(String agentDetail) {
        try {
            JSONObject jsonObject = new JSONObject(agentDetail);
            agentNameText.setText(jsonObject.optString("ContactPerson"));

            try {
                if (jsonObject.optString("ContactPerson") != null && !jsonObject.optString("ContactPerson")
                        .equalsIgnoreCase("") && !jsonObject.optString("ContactPerson").equalsIgnoreCase("null")) {
                    ViewHelper.setLetterImage(e(), String.valueOf(jsonObject.optString("ContactPerson").charAt(0))
                            , agentProfileImage);
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }

            Log.e("================", jsonObject.optString("agent_logo"));
            b.c.a.h.a(e()).a(jsonObject.optString("agent_logo"))
                    .a(agentLogoImage);
            firmNameText.setText(jsonObject.optString("Company"));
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

    private void requestAgentContact(final String url,
                                     final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(e())) {
            b.b.a.n requestQueue = b.b.a.v.m.a(e());
            Log.e("agentContact", url);
            b.b.a.m<String> request = new b.b.a.v.l(1,
                    url, new b.b.a.o.b_2<String>() {
                @Override
                public void a(String response) {
                    Log.e("response : ", response);
                    dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("status")) {
                            JSONObject dataObject = jsonObject.optJSONObject("Data");
                            agentMobile = dataObject.optString("mobile");
                            RedvisionPreferences.setAgentDetail(e(), dataObject.toString());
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
            }, new b.b.a.o.a_2() {
                @Override
                public void a(b.b.a.t error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                }

            }) {
                @Override
                protected Map<String, String> l() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            };
            request.a(new b.b.a.e(
                    3000,
                    3,
                    2.0F));
            requestQueue.a(request);
        } else {
            dismissProgress();
        }
    }

}
