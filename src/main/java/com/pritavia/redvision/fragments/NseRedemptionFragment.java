/*
 * Shows a redemption cart fetched from a server, lets the user delete single items, shows a terms
 * dialog when the terms box is ticked, and submits every cart item as one redemption order.
 * loadCart is the hub. It runs when the view is created, after a delete succeeds and after an
 * order succeeds. Each run replaces cartItems, sets hasCartItems, sizes the per-field arrays and
 * reads addedByClientId. Checkout copies each item's fields from cartItems into those arrays, then
 * into a RequestParams body sent through PostRequestTask, whose answer comes back in onResult.
 * Cart, delete and terms calls go straight through a shared Volley queue with their own listeners.
 */
package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.pritavia.redvision.adapters.RedemptionCartAdapter;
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

/**
 * The fragment is its own ResultListener for the order submission and its own click listener for
 * cart rows; onClick acts only on the delete button id and ignores any other view.
 */
public class NseRedemptionFragment extends android.support.v4.app.Fragment implements ResultListener, View.OnClickListener {

    private View rootView;
    private MyText checkoutButton, totalAmountText, headerText;
    private ImageView backButton, profileIcon;
    private RecyclerView recyclerView;
    private RedemptionCartAdapter cartAdapter;
    private LinearLayout cartListLayout;
    private TextView noCartText;
    private CheckBox termsCheckBox;
    private NestedScrollView scrollView;

    View.OnClickListener clickListener;
    float totalAmount;
    private ProgressDialog progressDialog;
    /**
     * Null until the first successful cart load. It holds the cart response's "data" array,
     * indexed by the same positions as the adapter rows and as each per-field array below.
     */
    private JSONArray cartItems;
    /**
     * Read from the "add_by" field of the first cart item and sent as client_id on checkout, so
     * all items in one order go out under that single value.
     */
    private String addedByClientId;

    /**
     * Parallel arrays with one slot per cart item, allocated in loadCart with length
     * cartItems.length() and filled only when checkout is pressed; slot i belongs to cartItems
     * item i.
     */
    private String[] amounts, units, amountUnitTypes, allUnits, folioNos, iins, accountNos, banks, ifscCodes, amcs, productCodes, schemeNames, clientNames;
    /**
     * Starts false, so checkout does nothing until a cart load has returned at least one item.
     */
    boolean hasCartItems = false;

    /**
     * Dismisses the most recently created progress dialog and does nothing before showProgress has
     * ever run; loadCart calls it even for requests that opened no dialog.
     */
    private void hideProgress(){
        if(progressDialog != null ){
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a new modal dialog on each call and keeps only the latest in progressDialog for
     * hideProgress; back press and outside touches cannot dismiss it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nse_redemption_cart_delete_button){
            if (ViewHelper.isNetworkAvailable(getActivity())){
                // The view's tag holds the row position as text, and that position indexes
                // cartItems to find the item_id to delete.
                int pos = Integer.valueOf(view.getTag().toString());
                Log.e("list==============",cartItems.toString());
                final Map<String, String> deleteParams = new HashMap<>();
                try {
                    // If either lookup throws, no request is posted.
                    deleteParams.put("item_id", cartItems.getJSONObject(pos).getString("item_id"));
                    deleteParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                    System.out.println("item id ************" +cartItems.getJSONObject(pos).getString("item_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Sends arn_id and item_id as POST form fields; the cart is reloaded only if the
                // server answers with a true status.
                postDeleteCartItem("https://api.example/nse-api/nseapi-delete-cart-item.php", deleteParams);
            }
            else {
                // With no connection no request is made, and this dialog is the only feedback.
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        getActivity()).create();
                alertDialog.setTitle("Message");
                alertDialog
                        .setMessage("No Internet Connection Available.Please connect to internet and try again.");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }

        }
    }

    /**
     * Posts to the terms URL with no form fields. When the answer's "status" string is "1", it
     * shows a full-width dialog with the title and HTML policy taken from the first element of
     * "data". Without a connection it only shows a message, and a failed request is only logged.
     */
    private void fetchTermsAndConditions(final String url) {
        if (ViewHelper.isNetworkAvailable(getActivity())){
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nfoTermsAndConditionApi", url);

            // The 1 is Volley's Request.Method.POST.
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("nfoTermsAndConditionApi", response);

                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.optJSONArray("data");

                                // Status is compared here as the string "1", unlike the cart,
                                // delete and order calls, which read it as a boolean.
                                if (jsonObject.optString("status").equals("1")){
                                    // The answer can arrive after the fragment has detached, when
                                    // getActivity() is null and no dialog can be built.
                                    if (getActivity() == null) return;
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.layout_terms_and_condition);
                                    Button closeBtn = (Button) dialog.findViewById(R.id.btn_close);
                                    closeBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setCancelable(true);
                                    // Copying the window's current attributes first keeps its
                                    // other settings. Only width, height and gravity change, so
                                    // the dialog spans the screen width and sits centred.
                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    layoutParams.gravity = Gravity.CENTER;
                                    dialog.getWindow().setAttributes(layoutParams);
                                    dialog.show();

                                    MyText title = (MyText) dialog .findViewById(R.id.title_tv);
                                    TextView detail = (MyText) dialog .findViewById(R.id.tnc_detail_tv);
                                    title.setText(jsonArray.getJSONObject(0).optString("Title"));
                                    // Html.fromHtml renders the policy's markup as styled text
                                    // instead of showing raw tags.
                                    detail.setText(Html.fromHtml(jsonArray.getJSONObject(0).optString("policy")));
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            // error
                            Log.e("nfoTermsAndConditionApi", error.toString());
                        }
                    }
            ) {
            };
            // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry. With 3000
            // ms, 3 retries and multiplier 2, the attempts wait 3000, 9000, 27000 and 81000 ms,
            // four tries in all.
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    3000,
                    3,
                    (float) 2)
            );
            requestQueue.add(postRequest);
        }
        else {
            ViewHelper.showMessage(getResources().getString(R.string.no_internet_connection),getActivity());
        }
    }

    /**
     * Looks up every view used later and sets the fixed header state. It must run before
     * onCreateView attaches any listener, since those listeners read these fields.
     */
    private void bindViews(View view) {
        headerText = (MyText) view.findViewById(R.id.header_text);
        headerText.setText("NSE Redemption");

        backButton = (ImageView) view.findViewById(R.id.back);

        profileIcon = (ImageView) view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.nse_redemption_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        scrollView = (NestedScrollView) view.findViewById(R.id.nse_redemption_scroll_view);
        scrollView.setFocusableInTouchMode(true);
        // The scroll view takes focus before any of its children, so focus does not land on a
        // child view when the screen opens.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        checkoutButton = (MyText) view.findViewById(R.id.tv_nse_redemption_check_out);
        totalAmountText = (MyText) view.findViewById(R.id.tv_nse_redemption_total_amount);
        cartListLayout = (LinearLayout) view.findViewById(R.id.nse_redemption_cart_list_layout);
        noCartText = (TextView) view.findViewById(R.id.tv_nse_redemption_no_cart_available);

        termsCheckBox = (CheckBox) view.findViewById(R.id.nse_redemption_terms_conditon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_nse_redemption_cart, container, false);

        bindViews(rootView);
        // Keeps the soft keyboard hidden when this screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Set before loadCart is first called, so the adapter built from the cart response
        // receives this fragment as its click listener.
        clickListener = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
                // Pressing back replaces the content frame with NseRedemptionFragment2.
                NseRedemptionFragment2 fragment = new NseRedemptionFragment2();
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
            }
        });

        // Each tick fetches and shows the terms again, and clearing the box makes no request.
        // Checkout checks only isChecked, not whether the dialog was seen.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    fetchTermsAndConditions("https://api.example/new_app_api/term_n_conditions.php");
            }
        });

        // The first cart load runs only with a connection; otherwise the list stays empty and no
        // message is shown.
        if (ViewHelper.isNetworkAvailable(getActivity())){
            final HashMap<String, String> params = new HashMap<>();
            params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("added_by_client_id", RedvisionPreferences.getUserId(getActivity()));
            loadCart("https://api.example/nse-api/nseapi-redemption-cartinfo.php", params);
        }
        // Checkout needs a connection, a ticked terms box and hasCartItems. With an empty cart it
        // does nothing and shows no message.
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNetworkAvailable(getActivity())){
                    if(!termsCheckBox.isChecked()) {
                        ViewHelper.showMessage("Please accept terms and conditions",getActivity());
                    }else{
                        if (ViewHelper.isNetworkAvailable(getActivity())){
                            if (hasCartItems){
                                checkoutButton.setEnabled(true);
                                // Copies twelve fields of each item into slot i of the matching
                                // array. optString returns "" for a missing key, so an absent
                                // field becomes an empty value, not an exception.
                                for (int i =0; i < cartItems.length(); i++){
                                    try {
                                        amounts[i] = cartItems.optJSONObject(i).optString("amount");
                                        units[i] = cartItems.optJSONObject(i).optString("unit");
                                        amountUnitTypes[i] = cartItems.optJSONObject(i).optString("amt_unit_type");
                                        allUnits[i] = cartItems.optJSONObject(i).optString("all_unit");
                                        folioNos[i] = cartItems.optJSONObject(i).optString("folio");
                                        iins[i] = cartItems.optJSONObject(i).optString("iin");
                                        accountNos[i] = cartItems.optJSONObject(i).optString("ac_no");
                                        banks[i] = cartItems.optJSONObject(i).optString("bank");
                                        ifscCodes[i] = cartItems.optJSONObject(i).optString("ifsc_code");
                                        amcs[i] = cartItems.optJSONObject(i).optString("amc");
                                        productCodes[i] = cartItems.optJSONObject(i).optString("product_code");
                                        clientNames[i] = cartItems.optJSONObject(i).optString("client_name");

                                    }catch (Exception e){
                                        Log.e("Exception===",e.toString());
                                    }
                                }
                                // Builds the order body from three identifying fields, the item
                                // count, and one value per item under each bracketed key. For a
                                // two-item cart, num_of_items is "2" and amount[] is added twice,
                                // item 0 first, then item 1. The other eleven keys follow the same
                                // pattern, with "folio" sent as folio_no[].
                                RequestParams params = new RequestParams();
                                params.add("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                                params.add("added_by_client_id", RedvisionPreferences.getUserId(getActivity()));
                                params.add("client_id",addedByClientId);
                                params.add("num_of_items",""+cartItems.length());
                                for(int j = 0; j < cartItems.length(); j++ ){
                                    params.add("amount[]",amounts[j]);
                                    params.add("unit[]",units[j]);
                                    params.add("amt_unit_type[]",amountUnitTypes[j]);
                                    params.add("all_unit[]",allUnits[j]);
                                    params.add("folio_no[]",folioNos[j]);
                                    params.add("iin[]",iins[j]);
                                    params.add("ac_no[]",accountNos[j]);
                                    params.add("bank[]",banks[j]);
                                    params.add("ifsc_code[]",ifscCodes[j]);
                                    params.add("amc[]",amcs[j]);
                                    params.add("product_code[]",productCodes[j]);
                                    params.add("client_name[]",clientNames[j]);
                                }
                                // tells onResult which request the response belongs to
                                ViewHelper.reportTag = "nse_redemption_checkout";
                                submitRedemption(params);
                            }
                        } else {
                            ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                        }
                    }

                }

            }
        });
        return rootView;
    }



    /**
     * Shows the progress dialog and starts PostRequestTask with this fragment as listener, so the
     * answer reaches onResult, which closes the dialog. With no connection nothing happens.
     */
    private void submitRedemption(RequestParams params){
        if (ViewHelper.isNetworkAvailable(getActivity())){
            showProgress();
            PostRequestTask postRequestTask = new PostRequestTask(
                    getActivity(), getActivity(), params, this);
            postRequestTask.execute("", "https://api.example/nse-api/nseapi-redemption-order.php", "getResponse");
            Log.e("NSE_REDEMPTION_CHECK","https://api.example/nse-api/nseapi-redemption-order.php");
        }
    }
    /**
     * Closes the progress dialog, then acts only when ViewHelper.reportTag still names the
     * checkout request. A true boolean "status" opens a dialog with the server's message, and its
     * OK reloads the cart. Any other status passes that message to ViewHelper.showMessage, and an
     * unparsable body shows a generic error.
     */
    @Override
    public void onResult(String response) {
        hideProgress();
        Log.e("response", response);
        if (ViewHelper.reportTag.equalsIgnoreCase("nse_redemption_checkout")) {
            if (response != null) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    boolean status = jsonObject.optBoolean("status");
                    if (status){
                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();
                        alertDialog.setTitle("Message");
                        // Not cancelable, so the cart reload below runs only through the OK
                        // button.
                        alertDialog.setCancelable(false);
                        alertDialog
                                .setMessage(jsonObject.optString("message"));
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                if (ViewHelper.isNetworkAvailable(getActivity())){
                                    final HashMap<String, String> params = new HashMap<>();
                                    params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                                    params.put("added_by_client_id", RedvisionPreferences.getUserId(getActivity()));
                                    loadCart("https://api.example/nse-api/nseapi-redemption-cartinfo.php", params);
                                }
                                else {
                                    ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                                }
                            }
                        });
                        alertDialog.show();
                    }else{
                        ViewHelper.showMessage(jsonObject.optString("message"),getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ViewHelper.showMessage("Something went wrong",getActivity());
                }
            }
        }
    }
    /**
     * Posts params as form fields and updates the screen from the answer. A true "status" replaces
     * cartItems with "data". If that array has items, it sets a new adapter, sizes the per-field
     * arrays and reads addedByClientId; an empty array or a false status shows the no-cart text
     * instead. Any exception while handling the answer lands in the catch and shows a generic
     * error. One example is a missing "data" key, where optJSONArray returns null and the length
     * call throws.
     */
    private void loadCart(String url, final HashMap<String, String> params){

        if (ViewHelper.isNetworkAvailable(getActivity())){
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();

                            Log.e("nseRedemptionCart", response);

                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(response);
                                // Each successful load replaces cartItems; a non-empty one gets a
                                // new adapter over it.
                                if (jsonObject.optBoolean("status")){
                                    // This is set only when "data" holds at least one item.
                                    // Checkout reads only this flag before looping over
                                    // cartItems.
                                    cartItems = jsonObject.optJSONArray("data");
                                    hasCartItems = cartItems.length() != 0;
                                    if (cartItems.length()!=0){
                                        cartAdapter = new RedemptionCartAdapter(getActivity(), cartItems, clickListener);
                                        recyclerView.setAdapter(cartAdapter);
                                        cartAdapter.notifyDataSetChanged();

                                        totalAmount = 0;
                                        for (int i =0; i < cartItems.length(); i++){
                                            // Leaves each per-field array as a new array of nulls
                                            // whose length is the item count, for example length 3
                                            // for three items; checkout fills them later.
                                            amounts = new String[cartItems.length()];
                                            units = new String[cartItems.length()];
                                            amountUnitTypes = new String[cartItems.length()];
                                            allUnits = new String[cartItems.length()];
                                            folioNos = new String[cartItems.length()];
                                            iins = new String[cartItems.length()];
                                            accountNos = new String[cartItems.length()];
                                            banks = new String[cartItems.length()];
                                            ifscCodes = new String[cartItems.length()];
                                            amcs = new String[cartItems.length()];
                                            productCodes = new String[cartItems.length()];
                                            schemeNames = new String[cartItems.length()];
                                            clientNames = new String[cartItems.length()];
                                            // Reads the first item, whatever the loop index.
                                            addedByClientId = cartItems.optJSONObject(0).optString("add_by");

                                        }
                                        // The total text is hidden while items are listed and set
                                        // to "0.0" when the cart is empty.
                                        totalAmountText.setVisibility(View.GONE);

                                    } else {
                                        cartListLayout.setVisibility(View.GONE);
                                        noCartText.setVisibility(View.VISIBLE);
                                        totalAmountText.setText("0.0");
                                    }

                                }else{
                                    // A false status also clears hasCartItems, so checkout does
                                    // nothing after a failed load even if an earlier load returned
                                    // items.
                                    hasCartItems = false;
                                    cartListLayout.setVisibility(View.GONE);
                                    noCartText.setVisibility(View.VISIBLE);
                                    totalAmountText.setText("0.0");
                                }

                            } catch (Exception e1) {
                                hideProgress();
                                ViewHelper.showMessage("Something went wrong",getActivity());
                                Log.e("Exception=====",e1.toString());
                                e1.printStackTrace();
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener()
                    {

                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            // error
                            hideProgress();
                            Log.e("volley error : ", error.toString());
                        }
                    }
            ) {

                // Volley calls getParams to build the POST form body; the map captured from the
                // caller is returned as is.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // 2500 ms timeout, one retry and multiplier 1 give two attempts, the second waiting
            // 5000 ms.
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    2500,
                    1,
                    (float) 1));
            requestQueue.add(postRequest);
        }
        else {
            // Without a connection no request is made, and only an open progress dialog, if any,
            // is closed.
            hideProgress();
        }

    }

    /**
     * Posts the delete with params as form fields. Only a true "status" gives feedback: a success
     * message and a cart reload, which rebuilds the adapter and arrays from the server's current
     * cart. A false status produces nothing, and a failed request is only logged, so the row stays
     * on screen in both cases.
     */
    private void postDeleteCartItem(final String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())){
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("deleteCartItemApi", response);
                            JSONObject jsonObject = null;

                            try {
                                jsonObject = new JSONObject(response);
                                if (jsonObject.optBoolean("status")){
                                    ViewHelper.showMessage("Cart Item Deleted Successfully", getActivity());
                                    if (ViewHelper.isNetworkAvailable(getActivity())){
                                        final HashMap<String, String> params = new HashMap<>();
                                        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                                        params.put("added_by_client_id", RedvisionPreferences.getUserId(getActivity()));
                                        loadCart("https://api.example/nse-api/nseapi-redemption-cartinfo.php", params);
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener()
                    {

                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            // error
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
            // Same schedule as the terms request: up to four tries waiting 3000, 9000, 27000 and
            // 81000 ms.
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    3000,
                    3,
                    (float) 2)
            );
            requestQueue.add(postRequest);
        }
    }

}
