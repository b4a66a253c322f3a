/*
 * Lets the user send a subject and message as feedback to the agent. onCreateView binds the views
 * and reads the user and agent names from the profile stored through DatabaseHelper. The send
 * button validates both fields, shows a progress dialog and POSTs the feedback together with the
 * stored agent_id. sendFeedback's callbacks close the dialog and show the server's message or a
 * fallback one, and they clear the fields only on success. Back starts DashboardActivity and then
 * calls finishAffinity.
 */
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

import com.pritavia.redvision.ApplicationContext;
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
public class SendFeedbackFragment extends android.support.v4.app.Fragment {


    private View rootView;
    private MyText headerText;
    private ImageView backButton, sendButton;
    private EditText subjectEdit, messageEdit;
    private UserProfile userProfile;
    /**
     * Copied from the stored profile in onCreateView. Both stay null when no profile exists and
     * are still put into the request.
     */
    private String userName, agentName;
    private DatabaseHelper sessionHelper;

    /**
     * Set by showProgress when send is tapped and closed by every sendFeedback outcome.
     */
    private ProgressDialog progressDialog;

    public SendFeedbackFragment() {
        // Required empty public constructor
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Alert used when there is no network. Its OK button only closes it.
     */
    private void showNoInternetDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
        progressDialog = new ProgressDialog(getActivity());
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_send_feedback, container, false);
        bindViews(rootView);
        // The profile is read once per view creation, so a later profile change is not seen until
        // the view is created again.
        sessionHelper = new DatabaseHelper(getActivity());
        userProfile = sessionHelper.getUserProfile();
        if (userProfile != null) {
            userName = userProfile.getUserName();
            agentName = userProfile.getAgentName();
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
                // finishAffinity finishes this activity and the ones beneath it in the task that
                // share its affinity, so back from the new dashboard does not return here.
                getActivity().finishAffinity();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The subject is checked before the message, so with both empty only the subject
                // shows an error. A field counts as empty when it is an empty string or the word
                // null in any case, e.g. NULL. Text made only of spaces passes.
                if (!subjectEdit.getText().toString().equalsIgnoreCase("") && !subjectEdit.getText().toString().equalsIgnoreCase("null")) {
                    if (!messageEdit.getText().toString().equalsIgnoreCase("") && !messageEdit.getText().toString().equalsIgnoreCase("null")) {

                        // The network is checked here before showing progress, so the offline case
                        // shows the alert without a dialog flash.
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            Map<String, String> feedback = new HashMap<>();
                            feedback.put("subject", subjectEdit.getText().toString());
                            feedback.put("message", messageEdit.getText().toString());
                            feedback.put("user_name", userName);
                            feedback.put("agent_name", agentName);
                            feedback.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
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

    /**
     * POSTs params as form fields (Volley method 1 is POST). On success it shows the server
     * message and clears both fields. On status false it shows the message but keeps the text so
     * the user can resend. Parse failures and volley errors show a generic retry message.
     */
    private void sendFeedback(final String url,
                              final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sendFeedbackApi", url);
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(1,
                    url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response : ", response);
                    dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("status")) {

                            ViewHelper.showMessageDialog(jsonObject.optString("message"), getActivity());
                            messageEdit.setText("");
                            subjectEdit.setText("");

                        } else {
                            ViewHelper.showMessageDialog(jsonObject.optString("message"), getActivity());
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                        ViewHelper.showMessageDialog("Please Try after some time", getActivity());
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                    ViewHelper.showMessageDialog("Please Try after some time", getActivity());
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }

            };
            // Zero retries means one attempt with a 3 s timeout, after which the error listener
            // runs and the user must tap send again. The backoff multiplier is never applied.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    3000,
                    0,
                    2.0F));
            requestQueue.add(request);
        } else {
            dismissProgress();
            showNoInternetDialog();
        }
    }


}
