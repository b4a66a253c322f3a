package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.UserProfile;
import com.pritavia.redvision.utils.ApiUrls;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class SendFeedbackFragment extends android.support.v4.app.h {


    private View rootView;
    private MyText headerText;
    private ImageView backButton, sendButton;
    private EditText subjectEdit, messageEdit;
    private UserProfile userProfile;
    private String userName, agentName;
    private DatabaseHelper sessionHelper;

    private ProgressDialog progressDialog;

    public SendFeedbackFragment() {
        // Required empty public constructor
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showNoInternetDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(e()).create();
        alertDialog.setTitle("Message");
        alertDialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(e());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    private void bindViews(View view) {
        headerText = (MyText) view.findViewById(R.id.nav_header_text);
        headerText.setText("Send Feedback");
        backButton = (ImageView) view.findViewById(R.id.nav_back);
        subjectEdit = (EditText) view.findViewById(R.id.et_subject);
        messageEdit = (EditText) view.findViewById(R.id.et_your_message);
        sendButton = (ImageView) view.findViewById(R.id.send_image);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_send_feedback, container, false);
        bindViews(rootView);
        sessionHelper = new DatabaseHelper(e());
        userProfile = sessionHelper.getUserProfile();
        if (userProfile != null) {
            userName = userProfile.getUserName();
            agentName = userProfile.getAgentName();
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(e(), DashboardActivity.class);
                a(intent);
                e().finishAffinity();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!subjectEdit.getText().toString().equalsIgnoreCase("") && !subjectEdit.getText().toString().equalsIgnoreCase("null")) {
                    if (!messageEdit.getText().toString().equalsIgnoreCase("") && !messageEdit.getText().toString().equalsIgnoreCase("null")) {

                        if (ViewHelper.isNetworkAvailable(e())) {
                            showProgress();
                            Map<String, String> feedback = new HashMap<>();
                            feedback.put("subject", subjectEdit.getText().toString());
                            feedback.put("message", messageEdit.getText().toString());
                            feedback.put("user_name", userName);
                            feedback.put("agent_name", agentName);
                            feedback.put("agent_id", RedvisionPreferences.getAgentId(e()));
                            sendFeedback(ApiUrls.sendFeedbackUrl, (HashMap<String, String>) feedback);
                        } else {
                            showNoInternetDialog();
                        }
                    } else {
                        messageEdit.setError("Enter Message");
                        messageEdit.requestFocus();
                    }
                } else {
                    subjectEdit.setError("Enter Subject");
                    subjectEdit.requestFocus();
                }

            }
        });

        return rootView;

    }

    private void sendFeedback(final String url,
                              final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(e())) {
            b.b.a.n requestQueue = b.b.a.v.m.a(e());
            Log.e("sendFeedbackApi", url);
            b.b.a.m<String> request = new b.b.a.v.l(1,
                    url, new b.b.a.o.b_2<String>() {
                @Override
                public void a(String response) {
                    Log.e("response : ", response);
                    dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("status")) {

                            ViewHelper.showMessageDialog(jsonObject.optString("message"), e());
                            messageEdit.setText("");
                            subjectEdit.setText("");

                        } else {
                            ViewHelper.showMessageDialog(jsonObject.optString("message"), e());
                            messageEdit.setText("");
                            subjectEdit.setText("");
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                        ViewHelper.showMessageDialog("Please Try after some time", e());
                    }
                }
            }, new b.b.a.o.a_2() {
                @Override
                public void a(b.b.a.t error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                    ViewHelper.showMessageDialog("Please Try after some time", e());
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
            showNoInternetDialog();
        }
    }


}
