/*
 * Lists the user's SIP cart and places one order for all of it. onCreateView binds the views and,
 * when online, calls loadCart. loadCart posts the user and agent ids, fills the RecyclerView
 * through SipCartAdapter2 and sums the item amounts. The adapter receives this fragment as its
 * click listener, and onClick handles the delete button id by posting the item id through
 * deleteCartItem. Checkout needs the terms box checked and a loaded non-empty cart; it then copies
 * each item into parallel arrays, builds array-style parameters and calls submitOrder. onResult
 * shows the server reply and reloads the cart after a success.
 */
package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.SipCartAdapter2;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.PostRequestTask;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.RequestParams;
import com.pritavia.redvision.utils.ResultListener;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SipCartFragment2 extends Fragment implements ResultListener, View.OnClickListener {
    private View rootView;
    private RecyclerView cartRecyclerView;
    private NestedScrollView scrollView;
    private SipCartAdapter2 cartAdapter;
    private MyText headerText;
    private ImageView backButton;
    private MyText checkoutText;
    private ImageView profileIcon;
    private MyText totalAmountText;
    /**
     * Sum of every item's amount from the last non-empty load. It is reset to zero before each
     * summing pass.
     */
    private float totalAmount;

    private ProgressDialog progressDialog;
    /**
     * Items of the last successful load, in server order. onClick reads a delete button's tag as
     * an index into this array. Checkout reads slot i of it into slot i of each per-field array
     * below.
     */
    private JSONArray cartItems;
    private TextView noCartText;
    private LinearLayout cartListLayout;
    private CheckBox termsCheckBox;

    /**
     * Parallel per-item arrays. loadCart sizes each one to the cart length, and checkout fills
     * slot i from item i. They must be rebuilt whenever the cart reloads, or the indexes will not
     * line up with cartItems.
     */
    private String[] ordTransTypes;
    private String[] iins;
    private String[] dpIds;
    private String[] umrns;
    private String[] untilCancelledFlags;
    private String[] amcs;
    private String[] productCodes;
    private String[] reinvestFlags;
    private String[] amounts;
    private String[] fromDates;
    private String[] toDates;
    private String[] sipFrequencies;
    private String[] periodDays;
    private String[] bankNames;
    private String[] accountNos;
    private String[] ifscCodes;
    private String[] schemeNames;
    private String[] clientNames;
    private String[] displaySchemeNames;
    /**
     * Taken from the first cart item only. Checkout sends this single value as client_id for the
     * whole order.
     */
    private String clientId = "";
    private String clientName;
    /**
     * Holds this fragment and is handed to SipCartAdapter2 when the cart loads.
     */
    View.OnClickListener clickListener;
    /**
     * Set true on a non-empty load and false on an empty one or a failure; checkout runs
     * only while it is true.
     */
    boolean hasCartItems = false;


    /**
     * Tolerates a null dialog, so response and error callbacks can call it even when no progress
     * dialog was shown. This happens when loadCart runs after a delete.
     */
    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The LinearLayoutManager gives a vertical list. Turning off nested scrolling lets the outer
     * NestedScrollView scroll the list together with the rest of the page.
     */
    private void bindViews(View rootView) {
        headerText = rootView.findViewById(R.id.header_text);
        headerText.setText("SIP Purchase");
        backButton = rootView.findViewById(R.id.back);
        profileIcon = rootView.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        cartRecyclerView = (RecyclerView) rootView.findViewById(R.id.nse_sip_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cartRecyclerView.setLayoutManager(layoutManager);
        cartRecyclerView.setNestedScrollingEnabled(false);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nse_sip_scroll_view);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        checkoutText = (MyText) rootView.findViewById(R.id.tv_nse_sip_check_out);
        totalAmountText = (MyText) rootView.findViewById(R.id.tv_nse_sip_total_amount);
        cartListLayout = (LinearLayout) rootView.findViewById(R.id.nse_sip_cart_list_layout);
        noCartText = (TextView) rootView.findViewById(R.id.tv_nse_sip_no_cart_available);
        termsCheckBox = (CheckBox) rootView.findViewById(R.id.nse_sip_terms_conditon);
    }


    /**
     * Posts the user id as added_by_client and the agent id as arn_id. When offline it only
     * dismisses the progress dialog and leaves the current list, total and hasCartItems unchanged.
     */
    private void loadCart() {
        final Map<String, String> params = new HashMap<>();
        params.put("added_by_client", RedvisionPreferences.getUserId(getActivity()));
        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            String url = "https://backend.example/nse-api/nseapi-sip-cartinfo.php";

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nseSipcartInfo", url);

            // Method 1 is Volley's POST. The params map is sent as form fields through the
            // getParams override below.
            com.android.volley.toolbox.StringRequest regRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nseSipcartInfo", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // A false or missing status is handled the same way as an empty
                                // cart.
                                if (responseObject.optBoolean("status")) {
                                    cartItems = responseObject.optJSONArray("data");

                                    if (cartItems.length() != 0) {
                                        hasCartItems = true;
                                        cartAdapter = new SipCartAdapter2(getActivity(), cartItems, clickListener);
                                        cartRecyclerView.setAdapter(cartAdapter);
                                        cartAdapter.notifyDataSetChanged();
                                        // The client id and name come from item 0 only.
                                        clientId = cartItems.optJSONObject(0).optString("client_id");
                                        clientName = cartItems.optJSONObject(0).optString("client_name");
                                        totalAmount = 0.00f;
                                        // Example: amounts "500" and "1000.50" give 1500.5, shown
                                        // as the rupee string followed by "1500.5". A non-numeric
                                        // amount throws NumberFormatException, which is caught
                                        // below. In that case the list and hasCartItems are
                                        // already set, but the total text is left unchanged.
                                        for (int i = 0; i < cartItems.length(); i++) {
                                            totalAmount = totalAmount + Float.parseFloat(cartItems.optJSONObject(i).optString("amount"));
                                            // The arrays are recreated on every pass. After the
                                            // loop, each one has cartItems.length() empty slots
                                            // waiting for checkout to fill them.
                                            ordTransTypes = new String[cartItems.length()];
                                            iins = new String[cartItems.length()];
                                            dpIds = new String[cartItems.length()];
                                            umrns = new String[cartItems.length()];
                                            untilCancelledFlags = new String[cartItems.length()];
                                            amcs = new String[cartItems.length()];
                                            productCodes = new String[cartItems.length()];
                                            reinvestFlags = new String[cartItems.length()];
                                            amounts = new String[cartItems.length()];
                                            fromDates = new String[cartItems.length()];
                                            toDates = new String[cartItems.length()];
                                            sipFrequencies = new String[cartItems.length()];
                                            periodDays = new String[cartItems.length()];
                                            bankNames = new String[cartItems.length()];
                                            accountNos = new String[cartItems.length()];
                                            ifscCodes = new String[cartItems.length()];
                                            schemeNames = new String[cartItems.length()];
                                            clientNames = new String[cartItems.length()];
                                            displaySchemeNames = new String[cartItems.length()];
                                        }
                                        totalAmountText.setText(getActivity().getResources().getString(R.string.Rs) + totalAmount);
                                    } else {
                                        // Hides the list, shows the empty-cart text and blocks
                                        // checkout through hasCartItems.
                                        hasCartItems = false;
                                        cartListLayout.setVisibility(View.GONE);
                                        noCartText.setVisibility(View.VISIBLE);
                                        totalAmountText.setText("0.0");
                                    }
                                } else {
                                    hasCartItems = false;
                                    cartListLayout.setVisibility(View.GONE);
                                    noCartText.setVisibility(View.VISIBLE);
                                    totalAmountText.setText("0.0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            // On a network error, the previous list, total and hasCartItems stay
                            // as they were.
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
            // Uses a 2500 ms timeout, one retry and a backoff multiplier of 1, so the retry also
            // waits 2500 ms.
            regRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1,
                    1.0f));
            requestQueue.add(regRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Creates a new dialog on each call and keeps only the latest one. dismissProgress therefore
     * closes only the most recently shown dialog.
     */
    private void showProgress(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Only the cart delete button id is handled; clicks from any other view are ignored.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.nse_sip_cart_delete_button:
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    // The button's tag holds the item position as text, so "2" selects cartItems
                    // index 2. A tag that is not a number throws NumberFormatException.
                    int pos = Integer.valueOf(v.getTag().toString());
                    String deleteCartUrl = "https://backend.example/nse-api/nseapi-delete-cart-item.php";
                    Log.e("list==============", cartItems.toString());
                    Map<String, String> params = new HashMap<>();
                    try {
                        params.put("item_id", cartItems.getJSONObject(pos).getString("item_id"));
                        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        System.out.println("item id ************" + cartItems.getJSONObject(pos).getString("item_id"));

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        return;
                    }
                    deleteCartItem(deleteCartUrl, params);
                } else {
                    // When offline, no request is made; the user only gets an OK dialog that
                    // closes itself.
                    final AlertDialog alertDialog_Map_guide = new AlertDialog.Builder(getActivity()).create();
                    alertDialog_Map_guide.setTitle("Message");
                    alertDialog_Map_guide.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                    alertDialog_Map_guide.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog_Map_guide.dismiss();
                        }
                    });
                    alertDialog_Map_guide.show();
                }
                break;
        }
    }


    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public SipCartFragment2() {
        // Required empty public constructor
    }

    /**
     * Posts to the given terms URL. When the status is the string "1", it shows a dialog titled
     * with the first data item's Title and uses that item's policy HTML as the body. When offline
     * it shows the no-internet message instead.
     */
    private void loadTermsAndConditions(String url) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nfoTermsAndConditionApi", url);

            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("nfoTermsAndConditionApi", response);
                            // Returns if the fragment was detached before the reply arrived,
                            // because the dialog needs an activity.
                            if (getActivity() == null) {
                                return;
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if (jsonObject.optString("status").equals("1")) {
                                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                                    DisplayMetrics outMetrics = new DisplayMetrics();
                                    display.getMetrics(outMetrics);

                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.layout_terms_and_condition);

                                    Button btnYes = (Button) dialog.findViewById(R.id.btn_close);
                                    btnYes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.setCancelable(true);

                                    // Copies the dialog window's attributes, then widens it to the
                                    // full screen width with wrapped height, centred.
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    lp.copyFrom(dialog.getWindow().getAttributes());
                                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    lp.gravity = Gravity.CENTER;
                                    dialog.getWindow().setAttributes(lp);
                                    dialog.show();
                                    // The title and body are filled in after show(). An empty data
                                    // array throws JSONException at getJSONObject(0), which is
                                    // caught and logged while the dialog stays open.
                                    MyText titleTv = (MyText) dialog.findViewById(R.id.title_tv);
                                    MyText detailTv = (MyText) dialog.findViewById(R.id.tnc_detail_tv);
                                    titleTv.setText(dataArray.getJSONObject(0).optString("Title"));
                                    detailTv.setText(Html.fromHtml(dataArray.getJSONObject(0).optString("policy")));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            Log.e("nfoTermsAndConditionApi", error.toString());
                        }
                    }
            ) {
            };

            // Uses a 3000 ms timeout, up to 3 retries and a backoff of 2. Volley grows each
            // timeout by timeout times 2, so the attempts wait 3000, 9000, 27000 and 81000 ms.
            int socketTimeout = 3000;
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(
                    socketTimeout,
                    3,
                    2f);
            request.setRetryPolicy(retryPolicy);


            requestQueue.add(request);


        } else {
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), getActivity());

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_nse_sip_cart, container, false);
        bindViews(rootView);
        // Keeps the soft keyboard hidden while this screen is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Assigned before loadCart so that the adapter created in the response gets this fragment.
        clickListener = this;

        //set back button click listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack, then commits a new NseSipPurchaseFragment into
                // content_frame. Back therefore always lands on the SIP purchase screen.
                getActivity().getSupportFragmentManager().popBackStack();
                NseSipPurchaseFragment fragment = new NseSipPurchaseFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }

        });
        // If the device is offline here, no load is made. hasCartItems then stays false and
        // checkout does nothing.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            loadCart();
        }
        checkoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: terms box, network, then a loaded non-empty cart. When
                // offline or when the cart is empty, the click does nothing and shows no message.
                if (!termsCheckBox.isChecked()) {
                    ViewHelper.showMessageDialog("Please accept terms and conditions", getActivity());
                } else if (ViewHelper.isNetworkAvailable(getActivity())) {
                    if (hasCartItems) {
                        if (ViewHelper.isNetworkAvailable(getActivity())) {

                            // Copies each item's fields into slot i of the arrays sized by
                            // loadCart. Both the arrays and cartItems come from the same load, so
                            // their lengths match.
                            for (int i = 0; i < cartItems.length(); i++) {
                                ordTransTypes[i] = cartItems.optJSONObject(i).optString("ord_trans_type");
                                iins[i] = cartItems.optJSONObject(i).optString("iin");
                                dpIds[i] = cartItems.optJSONObject(i).optString("");
                                umrns[i] = cartItems.optJSONObject(i).optString("umrn");
                                untilCancelledFlags[i] = cartItems.optJSONObject(i).optString("until_cancelled");
                                amcs[i] = cartItems.optJSONObject(i).optString("amc");
                                productCodes[i] = cartItems.optJSONObject(i).optString("product_code");
                                reinvestFlags[i] = cartItems.optJSONObject(i).optString("reinvest");
                                amounts[i] = cartItems.optJSONObject(i).optString("amount");
                                fromDates[i] = cartItems.optJSONObject(i).optString("from_date");
                                toDates[i] = cartItems.optJSONObject(i).optString("to_date");
                                sipFrequencies[i] = cartItems.optJSONObject(i).optString("sip_frequency");
                                periodDays[i] = cartItems.optJSONObject(i).optString("period_day");
                                bankNames[i] = cartItems.optJSONObject(i).optString("bank");
                                accountNos[i] = cartItems.optJSONObject(i).optString("ac_no");
                                ifscCodes[i] = cartItems.optJSONObject(i).optString("ifsc_code");
                                schemeNames[i] = cartItems.optJSONObject(i).optString("scheme_name");
                                clientNames[i] = cartItems.optJSONObject(i).optString("client_name");
                                displaySchemeNames[i] = cartItems.optJSONObject(i).optString("scheme_name");
                            }

                            RequestParams requestParams = new RequestParams();
                            requestParams.addParam("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                            requestParams.addParam("added_by_client", RedvisionPreferences.getUserId(getActivity()));
                            requestParams.addParam("client_id", clientId);
                            // no_of_item tells the server how many values each array field
                            // carries.
                            requestParams.addParam("no_of_item", cartItems.length() + "");

                            // Each key ending in [] is added once per item, in cart order, so with
                            // two items amount[] appears twice. Entry i of every [] field
                            // describes item i.
                            for (int i = 0; i < cartItems.length(); i++) {
                                requestParams.addParam("ord_trans_type[]", ordTransTypes[i]);
                                requestParams.addParam("iin[]", iins[i]);
                                requestParams.addParam("dp_id[]", "");
                                requestParams.addParam("umrn_num[]", umrns[i]);
                                requestParams.addParam("until_cancelled[]", untilCancelledFlags[i]);
                                requestParams.addParam("amc[]", amcs[i]);
                                requestParams.addParam("product_code[]", productCodes[i]);
                                requestParams.addParam("reinvest_tag[]", reinvestFlags[i]);
                                requestParams.addParam("amount[]", amounts[i]);
                                requestParams.addParam("start_date[]", fromDates[i]);
                                requestParams.addParam("end_date[]", toDates[i]);
                                requestParams.addParam("sip_frequeny[]", sipFrequencies[i]);
                                requestParams.addParam("period_day[]", periodDays[i]);
                                requestParams.addParam("bank_name[]", bankNames[i]);
                                requestParams.addParam("account_no[]", accountNos[i]);
                                requestParams.addParam("ifsc_code[]", ifscCodes[i]);
                                requestParams.addParam("product_name[]", schemeNames[i]);
                                requestParams.addParam("client_name[]", clientNames[i]);

                            }
                            ViewHelper.reportTag = "nse_sip_purchase_checkout";
                            // reportTag is set on ViewHelper just before the order request is
                            // sent.
                            submitOrder(requestParams);
                        } else {
                            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                        }
                    }
                }
            }
        });
        // Fetches and shows the terms each time the box becomes checked; unchecking does nothing.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loadTermsAndConditions("https://backend.example/new_app_api/term_n_conditions.php");
                }
            }
        });
        return rootView;

    }

    /**
     * Shows progress and runs PostRequestTask with the order URL, passing this fragment as its
     * ResultListener. When offline, nothing happens and no message is shown.
     */
    private void submitOrder(RequestParams requestParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            new PostRequestTask(getActivity(), getActivity(), requestParams, SipCartFragment2.this).execute("", "https://backend.example/nse-api/nseapi-sip-order.php", "getResponse");
            Log.e("NSE_PURCHASE_CHECK_OUT", "https://backend.example/nse-api/nseapi-sip-order.php");
        }
    }

    @Override
    public void onResult(String response) {
        Log.e("response**********", response);
        dismissProgress();
        try {
            JSONObject registerResponseObject = new JSONObject(response);
            String message = registerResponseObject.optString("message");
            if (registerResponseObject.optBoolean("status")) {
                final AlertDialog alertDialog_Map_guide = new AlertDialog.Builder(getActivity()).create();
                alertDialog_Map_guide.setTitle("Message");
                alertDialog_Map_guide.setCancelable(false);
                alertDialog_Map_guide.setMessage(registerResponseObject.optString("message"));
                alertDialog_Map_guide.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog_Map_guide.dismiss();
                        // Shows progress again before reloading, so the refreshed cart replaces
                        // the ordered items.
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            loadCart();
                        } else {
                            ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                        }
                    }
                });
                alertDialog_Map_guide.show();
            } else {
                ViewHelper.showMessageDialog(message, getActivity());

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ViewHelper.showMessage("Something went wrong", getActivity());
        }

    }

    /**
     * Posts the delete parameters with the same retry policy as the terms request. On a true
     * status it shows a confirmation and reloads the cart without a progress dialog. When offline
     * it does nothing, since onClick has already checked the network.
     */
    private void deleteCartItem(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("deleteCartItemApi", url);

            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("deleteCartItemApi", response);
                            // Returns if the fragment is detached, because the message dialog and
                            // the reload both need an activity.
                            if (getActivity() == null) {
                                return;
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A false status or unparsable reply leaves the list as it was,
                                // with no message.
                                if (jsonObject.optBoolean("status")) {
                                    ViewHelper.showMessageDialog("Cart Item Deleted Successfully", getActivity());
                                    loadCart();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            Log.e("deleteCartItemApi", error.toString());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("deleteCartItemApi", params.toString());
                    return params;
                }
            };

            int socketTimeout = 3000;
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(
                    socketTimeout,
                    3,
                    2f);
            request.setRetryPolicy(retryPolicy);


            requestQueue.add(request);

        }


    }
}
