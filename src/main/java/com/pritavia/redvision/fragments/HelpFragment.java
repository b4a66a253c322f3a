/*
 * Shows a help form, checks its fields and posts them with the stored agent and user ids as form
 * parameters to a help service through Volley. The form is prefilled from the locally stored user
 * profile. The query type is set from a four-item popup dialog that opens when its field is
 * tapped. onCreateView inflates the layout, binds the views, fills them from the profile and wires
 * the listeners. The submit listener checks the fields and builds the parameter map for
 * sendHelpRequest, whose callbacks show the server's reply in a toast.
 */
package com.pritavia.redvision.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.adapters.PopupListAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.UserProfile;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HelpFragment extends Fragment {

    private View rootView;
    private MyText headerText;
    private ImageView backButton;
    private EditText nameEditText, mobileEditText, emailEditText, messageEditText,queryTypeEditText;
    private Button submitButton;
    /**
     * Rebuilt on every tap of the query type field and kept in a field so that the cancel and item
     * listeners created with it can dismiss it.
     */
    Dialog queryTypeDialog;

    /**
     * Null when getUserProfile returns nothing, in which case fillFields is skipped and the fields
     * keep the layout's initial text.
     */
    UserProfile profile;
    DatabaseHelper repository;

    /**
     * Binds the widgets of the inflated help layout and sets the header title. It must run before
     * any listener is attached in onCreateView, because those calls dereference these fields.
     */
    private void initViews(View view) {

        headerText = (MyText) view.findViewById(R.id.nav_header_text);
        headerText.setText("Help");
        backButton = view.findViewById(R.id.nav_back);

        ScrollView parent=view.findViewById(R.id.scroll_help);
        nameEditText = view.findViewById(R.id.et_help_name);
        mobileEditText = view.findViewById(R.id.et_help_mobile_number);
        emailEditText = view.findViewById(R.id.et_help_email_id);
        messageEditText = view.findViewById(R.id.et_help_message);
        submitButton = view.findViewById(R.id.btn_help_submit);
        queryTypeEditText=view.findViewById(R.id.tv_help_query_spinner);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        initViews(rootView);

        // The profile is read once per view creation, so changes stored later only show after the
        // view is rebuilt.
        repository = new DatabaseHelper(getActivity());
        profile=repository.getUserProfile();

        if(profile!=null)
        {
            fillFields(profile);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns by starting the dashboard as a new activity rather than popping this
                // fragment off a back stack.
                Intent i = new Intent(getActivity(), DashboardActivity.class);
                startActivity(i);
            }
        });


        queryTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh untitled dialog is built on each tap, so nothing from a previous popup
                // is reused.
                queryTypeDialog = new Dialog(getActivity());
                queryTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                queryTypeDialog.setContentView(R.layout.popup_listview);

                ListView listView = (ListView) queryTypeDialog.findViewById(R.id.list_view);
                MyText listHeader = (MyText) queryTypeDialog.findViewById(R.id.list_header);
                listHeader.setText("Query Type");
                MyText cancelText = (MyText) queryTypeDialog.findViewById(R.id.cancel);

                // The choices are fixed, and the chosen string is later sent unchanged as
                // query_type.
                final ArrayList<String> queryList = new ArrayList<>();
                queryList.add("Transaction");
                queryList.add("Services");
                queryList.add("Mobile Apps");
                queryList.add("Other");


                final BaseAdapter adapter = new PopupListAdapter(getActivity(), queryList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();


                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryTypeDialog.dismiss();
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                      // The dialog closes first, then the tapped entry becomes the field text; for
                      // example, position 2 gives "Mobile Apps".
                      queryTypeDialog.dismiss();
                      queryTypeEditText.setText(queryList.get(position));
                    }
                });

                queryTypeDialog.show();

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order name, mobile, email, query type, message. The
                // first failing one gets an error and focus, so one tap shows at most one error.
                // Empty text, or the word null in any letter case, counts as missing.
                if (!nameEditText.getText().toString().equalsIgnoreCase("") && !nameEditText.getText().toString().equalsIgnoreCase("null")) {

                    if (!mobileEditText.getText().toString().equalsIgnoreCase("") && !mobileEditText.getText().toString().equalsIgnoreCase("null")) {

                        // The format check runs only once the mobile field is known to be
                        // non-empty, so an empty field gets the "Enter mobile number" message
                        // instead.
                        if (!ViewHelper.isValidMobileNumber(mobileEditText)) {
                            mobileEditText.setError("Enter valid mobile number");
                            mobileEditText.requestFocus();
                        } else if (!emailEditText.getText().toString().equalsIgnoreCase("") && !emailEditText.getText().toString().equalsIgnoreCase("null")) {

                            // As with mobile, the email format is checked only after the emptiness
                            // test passes.
                            if (!ViewHelper.isValidEmail(emailEditText.getText().toString())) {
                                emailEditText.setError("email address not valid");
                                emailEditText.requestFocus();
                            } else if (!queryTypeEditText.getText().toString().equalsIgnoreCase("") && !queryTypeEditText.getText().toString().equalsIgnoreCase("null")) {

                                if (!messageEditText.getText().toString().equalsIgnoreCase("") && !messageEditText.getText().toString().equalsIgnoreCase("null")) {

                                    //all field ok
                                    //hit service
                                    if (ViewHelper.isNetworkAvailable(getActivity())) {

                                        // Keys are the form parameter names sent to the service.
                                        // The agent and user ids come from preferences, while the
                                        // other five values come straight from the form.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                        map.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                        map.put("full_name", nameEditText.getText().toString());
                                        map.put("mobile_no", mobileEditText.getText().toString());
                                        map.put("email_id", emailEditText.getText().toString());
                                        map.put("message", messageEditText.getText().toString());
                                        map.put("query_type", queryTypeEditText.getText().toString());

                                        String helpUrl = "https://service.example/API/CommonAPI/NeedHelp";
                                        // sendHelpRequest takes the endpoint as an argument and
                                        // posts the map there.
                                        sendHelpRequest(helpUrl, map);

                                    } else {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    messageEditText.setError("Enter message");
                                    messageEditText.requestFocus();
                                }

                            } else {
                                queryTypeEditText.setError("Please select query type");
                                queryTypeEditText.requestFocus();
                            }

                        } else {
                            emailEditText.setError("Enter email address");
                            emailEditText.requestFocus();
                        }

                    } else {
                        mobileEditText.setError("Enter mobile number");
                        mobileEditText.requestFocus();
                    }

                } else {
                    nameEditText.setError("Enter name");
                    nameEditText.requestFocus();
                }

            }
        });

        return rootView;

    }

    /**
     * Posts params as a form-encoded body using a Volley StringRequest, where method code 1 is
     * Volley's POST. Volley delivers the success and error callbacks on the main thread, so they
     * can touch views and show toasts directly.
     */
    private void sendHelpRequest(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("needHelpApi", url);
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The fragment may have been detached by the time the reply arrives.
                            // getActivity then returns null and a toast would have no context, so
                            // the reply is dropped.
                            if (getActivity() == null) {
                                return;
                            }

                            Log.e("needHelpApi response:", response);

                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);

                                // optBoolean gives false when "status" is missing or not boolean,
                                // so such replies take the else branch. The message is cleared
                                // only on success, while name, mobile and email are kept for the
                                // next query.
                                if (jsonObject.optBoolean("status")) {
                                    messageEditText.setText("");
                                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                                } else {
                                    String jnumber = jsonObject.optString("message");
                                    Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A body that does not parse as a JSON object ends up here and
                                // shows the generic server error.
                                Toast.makeText(getActivity(), "Server error try later ", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Same detached-fragment guard as in the success path.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Server error try later ", Toast.LENGTH_SHORT).show();
                    Log.e("volley error : ", error.toString());
                }
            }) {
                // Request body parameters
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            int socketTimeout = 3000;// 3 seconds
            // A single 3000 ms timeout with 0 retries means a slow server goes straight to
            // onErrorResponse. The 2.0 backoff multiplier never comes into play, because there is
            // no retry to scale.
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 0, 2.0f);
            request.setRetryPolicy(retryPolicy);
            requestQueue.add(request);
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies only name, mobile and email from the profile. The query type and message are never
     * filled from it.
     */
    private void fillFields(UserProfile profile) {
        nameEditText.setText(profile.getUserName());
        mobileEditText.setText(profile.getUserMobile());
        emailEditText.setText(profile.getUserEmail());
    }


}
