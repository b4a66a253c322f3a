/*
 * Posts the stored agent id to the schemes endpoint and, when the reply's status is "1", builds
 * the list's adapter from its "data" array. onCreateView wires the views, opens a progress dialog
 * and starts loadSchemes; the Volley response or error callback later closes that dialog on the
 * main thread. The schemes array is shared state: the response handler fills it and hands it to
 * the adapter, and onClick reads it by a button's tag, so buy clicks resolve only after a
 * successful load. The fragment itself is the click listener given to the adapter, and neither the
 * back nor the buy transaction is added to the back stack.
 */
package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.NfoPurchaseAdapter;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the NFO schemes returned for the stored agent. Tapping a row's buy button opens
 * NfoPurchaseDetailFragment with that scheme's JSON.
 */
public class NfoPurchaseFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private ImageView backButton, profileIcon;
    private MyText headerText;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private NfoPurchaseAdapter adapter;
    /**
     * Null until a response with status "1" arrives; onClick looks schemes up in it by index.
     */
    JSONArray schemes;
    /**
     * Holds this fragment so the anonymous response listener can pass it to the adapter; inside
     * that listener, "this" would mean the listener itself.
     */
    private View.OnClickListener clickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nfo_purchase_fragment, container, false);
         clickListener = this;
        initViews(rootView);
        // Offline, no request is made and only the no-internet dialog appears, so the list stays
        // empty.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", AppPreferences.getAgentId(getActivity()));
            // agent_id is the only parameter. The request reads it back through the overridden
            // getParams().
            loadSchemes("https://backend.example/new_app_api/bse_api_nfo_schemes.php", params);
        } else {
            showNoInternetDialog();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry, then swaps in InvestOnlineFragment; the replace
                // is not added to the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                InvestOnlineFragment frag = new InvestOnlineFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, frag);
                transaction.commit();

            }
        });
        return rootView;
    }

    private void initViews(View view){

        headerText=(MyText)view.findViewById(R.id.header_text);
        headerText.setText("NFO Purchase");
        backButton=(ImageView)view.findViewById(R.id.back);
        profileIcon=(ImageView)view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        scrollView=(NestedScrollView)view.findViewById(R.id.nfo_purchase_scroll_view);
        recyclerView=(RecyclerView)view.findViewById(R.id.nfo_purchase_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With FOCUS_AFTER_DESCENDANTS the scroll view takes focus only when no child wants it,
        // and being focusable in touch mode lets it hold that focus on touch devices.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Checks the network again, so when called offline it still dismisses any progress dialog
     * already shown. A status other than "1" shows the server's message instead of a list. Parse
     * errors are logged and a generic message is shown.
     */
    private void loadSchemes(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nfoSchemeApi", url);
            // Volley method 1 is POST, so the map from getParams below is sent form-encoded as the
            // body.
            Request<String> request = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("nfoSchemeApi response:", response);
                    // Dismissed before parsing so that the list and both failure dialogs all
                    // appear with the spinner already gone.
                    hideProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "status" throws and ends in the catch, leaving no list and a
                        // generic message. Only the text "1" counts as success; "true" or "ok" do not.
                        if (jsonObject.getString("status").equals("1")) {
                            // getJSONArray throws if "data" is missing or not an array, which
                            // lands in the catch with the generic server-error message.
                            schemes = jsonObject.getJSONArray("data");
                            adapter = new NfoPurchaseAdapter(getActivity(), schemes,clickListener);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("Message");
                            // optString yields an empty string when "message" is absent, so the
                            // dialog can show with only its title.
                            alertDialog.setMessage(jsonObject.optString("message"));
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        final AlertDialog errorDialog = new AlertDialog.Builder(getActivity()).create();
                        errorDialog.setTitle("Message");
                        errorDialog.setMessage(getActivity().getResources().getString(R.string.server_error));
                        errorDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog.dismiss();
                            }
                        });
                        errorDialog.show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure after all retries only logs and hides the spinner; no
                    // dialog is shown and the list stays empty.
                    hideProgress();
                    Log.e("nfoSchemeApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Returns the map captured from onCreateView; Volley calls this while building
                    // the POST body once the request is dispatched.
                    Log.e("nfoSchemeApi", params.toString());

                    return params;
                }
            };

            // make call to webservice
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            // Up to four attempts: the first waits 3000 ms, and each retry adds twice the current
            // timeout, giving 9000, 27000 and 81000 ms, before onErrorResponse runs.
            requestQueue.add(request);

        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    private void hideProgress() {
        // The field is not cleared after dismissing, so later calls dismiss the same closed dialog
        // again, which does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showNoInternetDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Message");
        alertDialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_nfo_buy_now){
            // The button's tag must hold its row index as text; Integer.valueOf throws
            // NumberFormatException otherwise, and an index outside schemes makes optJSONObject
            // return null, so toString on it throws.
            int tag=Integer.valueOf(v.getTag().toString());
            JSONObject schemeObject=schemes.optJSONObject(tag);
            Bundle bundle=new Bundle();
            // The scheme travels as a JSON string under "nfo_object", since a Bundle cannot hold a
            // JSONObject.
            bundle.putString("nfo_object",schemeObject.toString());

            // Same pattern as the back button: pop the top entry, then replace without recording
            // this transaction on the back stack.
            getActivity().getSupportFragmentManager().popBackStack();
            NfoPurchaseDetailFragment fragment= new NfoPurchaseDetailFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragment.setArguments(bundle);
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();

        }
    }
}
