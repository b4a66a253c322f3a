/*
 * Shows the user's redemption cart and submits it as one order. On creation it posts the user and
 * agent ids to the cart-info endpoint with Volley. A status of "1" fills the list, sums the
 * amounts and sizes the per-field String arrays to the item count; any other status shows the
 * empty-cart text. Delete buttons in the adapter rows route back to onClick, which posts the item
 * id for removal and reloads the cart on success. Checkout copies each item's fields into those
 * arrays and sends them through PostRequestTask; the reply comes back through onResult, gated by
 * ViewHelper.reportTag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.RedemptionCartAdapter2;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.PostRequestTask;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.RequestParams;
import com.pritavia.redvision.utils.ResultListener;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedemptionCartFragment extends Fragment implements View.OnClickListener,ResultListener {

    private MyText headerText;
    private ImageView backButton;
    private ImageView profileIcon;
    private View rootView;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private RedemptionCartAdapter2 cartAdapter;
    private LinearLayout cartListLayout;
    private TextView noCartText;

    /**
     * Sum of every item's amount parsed as a float from the last successful cart response; for
     * example, amounts "1500" and "250.5" give 1750.5, shown as "Rs. 1750.5".
     */
    float totalAmount;

    /**
     * Set true only by a cart response with status "1". While it is false, a checkout click only
     * re-enables the button.
     */
    boolean hasCartItems = false;

    MyText totalAmountText;

    MyText checkOutButton;

    /**
     * Holds this fragment so the adapter built in the cart response handler sends delete clicks to
     * onClick.
     */
    View.OnClickListener clickListener;

    /**
     * Items from the last successful cart response; the row position tags set by the adapter index
     * into this array.
     */
    JSONArray cartItems;

    /**
     * Per-item arrays: slot i of each matches cartItems item i. They are allocated in the cart
     * response handler and filled at checkout. rowsCount has a single slot, which holds the item
     * count.
     */
    private String[] rowsCount;
    private String[] holdingRowIds;
    private String[] clientIds;
    private String[] bseClientCodes;
    private String[] units;
    private String[] schemeCodes;
    private String[] pendingValues;
    private String[] amounts;
    private String[] pendingTypes;
    private String[] folioNumbers;
    private String[] dematPhysical;
    private String[] schemeNames;
    private String[] allRedeem;
    private String[] bseMemberIds;

    /**
     * Only the most recent dialog is referenced; showProgress replaces it, so hideProgress
     * dismisses just the latest one.
     */
    private ProgressDialog progressDialog;

    /**
     * The null check covers calls made before any dialog was ever shown.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Modal notice whose OK button only dismisses it; no retry is started.
     */
    private void showNoInternetDialog() {
        final android.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("Message");
        dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Non-cancellable, so the user cannot dismiss it while a request runs; it stays up until
     * hideProgress is called from a response, error or checkout handler.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }


    /**
     * Handles clicks routed from the adapter, acting only on the delete button id. The button's
     * tag holds the row position as text: tag "2" selects cartItems item 2, whose item_id is sent
     * as cart_item_id.
     */
    @Override
    public void onClick(View view) {

        String itemId;

        Log.e("item id ************","=====");

        //when delete button from cart is clicked
        if (view.getId()== R.id.redemption_cart_delete_button){

            if (ViewHelper.isNetworkAvailable(getActivity())){

                // The tag must be a numeric string that is a valid index into cartItems.
                int itemPosition = Integer.valueOf(view.getTag().toString());

                itemId = cartItems.optJSONObject(itemPosition).optString("item_id");

                Map<String,String> mParams = new HashMap<>();

                mParams.put("cart_item_id",itemId);
                Log.e("item id ************",cartItems.optJSONObject(itemPosition).optString("item_id"));

                deleteCartItem("https://api.example/new_app_api/deleteitem.php",mParams);


            } else {
                showNoInternetDialog();
            }
        }

    }

    /**
     * Binds the cart layout's views and hides the profile icon. Nested scrolling is turned off on
     * the list so the NestedScrollView scrolls it together with the rest of the page. Focus
     * settings let the scroll view take focus before its children.
     */
    private void initViews(View view) {

        headerText = (MyText) view.findViewById(R.id.header_text);
        headerText.setText("Redemption");

        backButton = (ImageView) view.findViewById(R.id.back);
        profileIcon = (ImageView) view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        recyclerView = (RecyclerView)view.findViewById(R.id.redemption_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        scrollView = (NestedScrollView) view.findViewById(R.id.redemption_scroll_view);

        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        checkOutButton = (MyText) view.findViewById(R.id.tv_redemption_check_out);

        totalAmountText = (MyText) view.findViewById(R.id.tv_bse_redemption_total_amount);

        cartListLayout = (LinearLayout) view.findViewById(R.id.redemption_cart_list_layout);
        noCartText = (TextView) view.findViewById(R.id.tv_redemption_no_cart_available);

    }

    /**
     * Binds views, wires the back arrow and checkout button, and starts the cart load. The list
     * and total are filled later, when the asynchronous response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_redemption_cart, container, false);

        initViews(rootView);

        // Stored before any cart response arrives, so the adapter created in the response handler
        // has a listener to pass to its rows.
        clickListener = this;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the redemption screen back into content_frame with a plain replace;
                // nothing is added to the back stack.
                RedemptionFragment redemptionFragment = new RedemptionFragment();

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, redemptionFragment);
                fragmentTransaction.commit();

            }
        });

        if (ViewHelper.isNetworkAvailable(getActivity())){

            // The dialog shown here is dismissed by fetchCartList's response or error listener.
            showProgress();

            Map<String,String> mParams = new HashMap<>();
            mParams.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            mParams.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));

            //calling cart list api
            fetchCartList("https://api.example/new_app_api/bse_api_cartinfo_redemption.php",mParams);

        }
        else {
            showNoInternetDialog();
        }

        /*
         * submit checkout method will submit the checkout related parameters
         * */

        checkOutButton.setOnClickListener(new View.OnClickListener() {
            // Builds the order request from the arrays sized by the last cart response. The
            // hasCartItems check makes sure that response had status "1" before the arrays are
            // used.
            @Override
            public void onClick(View view) {
                if (ViewHelper.isNetworkAvailable(getActivity())){
                    if (hasCartItems){

                        // Disabled to block a second submission; handleCheckoutResponse enables it
                        // again when the reply arrives.
                        checkOutButton.setEnabled(false);

                        for (int i = 0; i < cartItems.length(); i++){

                            try {
                                // Each item is read by position, so slot i of every array matches
                                // cartItems item i.
                                holdingRowIds[i] = cartItems.getJSONObject(i).optString("holding_row_id");
                                clientIds[i] = cartItems.getJSONObject(i).optString("client_id");
                                bseClientCodes[i] = cartItems.getJSONObject(i).optString("bse_client_code");
                                schemeCodes[i] = cartItems.getJSONObject(i).optString("scheme_code_1");
                                amounts[i] = cartItems.getJSONObject(i).optString("amount");
                                folioNumbers[i] = cartItems.getJSONObject(i).optString("folio_number");

                                // Only P, N or C, in any letter case, are copied, stored in upper
                                // case; any other value leaves the slot as it was.
                                if (cartItems.getJSONObject(i).optString("demat_physical").equalsIgnoreCase("P")) {

                                    dematPhysical[i] = "P";

                                } else if (cartItems.getJSONObject(i).optString("demat_physical").equalsIgnoreCase("N")) {

                                    dematPhysical[i] = "N";

                                } else if (cartItems.getJSONObject(i).optString("demat_physical").equalsIgnoreCase("C")){

                                    dematPhysical[i] = "C";

                                }
                                schemeNames[i] = cartItems.getJSONObject(i).optString("scheme_name");
                                units[i] = cartItems.getJSONObject(i).optString("unit");
                                allRedeem[i] = cartItems.getJSONObject(i).optString("all_redeem");
                                bseMemberIds[i] = cartItems.getJSONObject(i).optString("bse_member_id");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // rows_count carries the item count as text, for example "3" for three
                        // items.
                        rowsCount[0] = ""+cartItems.length();

                        RequestParams requestParams = new RequestParams();

                        for (int n = 0; n < rowsCount.length; n++){
                            requestParams.addParam("rows_count",rowsCount[n]);
                        }

                        // Each field is added once per item under a name ending in [], so the
                        // server receives parallel arrays in cart order.
                        for (int j = 0; j < cartItems.length(); j++){
                            requestParams.addParam("bse_client_code[]",bseClientCodes[j]);
                            requestParams.addParam("scheme_code_1[]",schemeCodes[j]);
                            requestParams.addParam("amount[]",amounts[j]);
                            requestParams.addParam("folio_number[]",folioNumbers[j]);
                            requestParams.addParam("demat_physical[]",dematPhysical[j]);
                            requestParams.addParam("card_units[]",units[j]);
                            requestParams.addParam("scheme_name[]",schemeNames[j]);
                            requestParams.addParam("client_id[]",clientIds[j]);

                            requestParams.addParam("holding_row_id[]",holdingRowIds[j]);
                            requestParams.addParam("all_redeem[]",allRedeem[j]);

                        }

                        // Member ids are joined into one comma-separated value by stripping the
                        // brackets from Arrays.toString: [A, B] becomes "A, B".
                        requestParams.addParam("bse_member_id",Arrays.toString(bseMemberIds).replace("[", "").replace("]", ""));

                        requestParams.addParam("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                        requestParams.addParam("user_id", RedvisionPreferences.getUserId(getActivity()));

                        // This shared tag tells onResult that the next PostRequestTask reply
                        // belongs to this checkout.
                        ViewHelper.reportTag = "redemption_checkout";

                        submitCheckout(requestParams);


                    } else {
                        checkOutButton.setEnabled(true);
                    }
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setTitle("Message");
                    dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        });

        return rootView;
    }

    /**
     * PostRequestTask posts requestParams to the order endpoint and delivers the reply to
     * onResult, with this fragment acting as ResultListener. The network is checked again before
     * sending.
     */
    private void submitCheckout(RequestParams requestParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())){

            PostRequestTask postRequestTask = new PostRequestTask(getActivity(),getActivity(),requestParams,this);
            postRequestTask.execute("","https://api.example/new_app_api/bse_api_order_redemption.php","getResponse");

            Log.e("BSE_REDEMPTION_CHECKOUT_API","https://api.example/new_app_api/bse_api_order_redemption.php");

        } else {
            showNoInternetDialog();
        }

    }

    /**
     * Posts params with Volley and rebuilds the cart state from the reply. On status "1" it resets
     * and recomputes totalAmount, installs a new adapter and reallocates every per-item array to
     * the new count. Any other status shows the empty-cart text with a zero total. A JSON error is
     * only logged, which leaves the previous state in place.
     */
    private void fetchCartList(String url,final Map<String,String> params){

        if (ViewHelper.isNetworkAvailable(getActivity())) {

            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("bseRedemptionCartListApi", url);

            // method 1: POST
            Request<String> stringRequest = new StringRequest(1,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    hideProgress();

                    Log.e("bseRedemptionCartListApi response:", response);

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // getString throws if status is missing, and that lands in the
                        // JSONException catch below.
                        if (jsonObject.getString("status").equals("1")) {

                            hasCartItems = true;
                            // Reset before summing, so a reload after a delete or checkout does
                            // not add onto the old total.
                            totalAmount = 0;
                            cartItems = jsonObject.getJSONArray("data");

                            for (int i = 0; i < cartItems.length(); i++) {
                                totalAmount = totalAmount + Float.parseFloat(cartItems.getJSONObject(i).getString("amount"));
                            }

                            totalAmountText.setText("Rs. " + totalAmount);

                            cartListLayout.setVisibility(View.VISIBLE);
                            noCartText.setVisibility(View.GONE);

                            // A fresh adapter is created on each load, so the rows always reflect
                            // the cartItems array just parsed.
                            cartAdapter = new RedemptionCartAdapter2(getActivity(), cartItems, clickListener);

                            recyclerView.setAdapter(cartAdapter);
                            cartAdapter.notifyDataSetChanged();

                            // Reallocated to the new item count on every successful load, so a
                            // checkout after a delete sends only the remaining items.
                            holdingRowIds = new String[cartItems.length()];
                            clientIds = new String[cartItems.length()];
                            bseClientCodes = new String[cartItems.length()];
                            units = new String[cartItems.length()];
                            schemeCodes = new String[cartItems.length()];
                            pendingValues = new String[cartItems.length()];
                            amounts = new String[cartItems.length()];
                            pendingTypes = new String[cartItems.length()];
                            folioNumbers = new String[cartItems.length()];
                            dematPhysical = new String[cartItems.length()];
                            schemeNames = new String[cartItems.length()];
                            allRedeem = new String[cartItems.length()];
                            bseMemberIds = new String[cartItems.length()];
                            Log.e("arrReddem+++++++++", String.valueOf(allRedeem));

                            rowsCount = new String[1];

                        } else {
                            hasCartItems = false;

                            totalAmountText.setText("Rs. 0.00");

                            // An empty or non-"1" reply clears hasCartItems, which stops the
                            // checkout button from using stale arrays.
                            noCartText.setVisibility(View.VISIBLE);
                            cartListLayout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("bseRedemptionCartListApi error : ", error.toString());
                }
            }) {
                // Volley calls getParams when it builds the POST body, so the captured map is sent
                // form-encoded.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("bseRedemptionCartListApi", params.toString());
                    return params;
                }
            };

            // Starts with a 3000 ms timeout and allows up to 3 retries. With backoff multiplier 2,
            // each retry adds twice the current timeout: 3000, then 9000, then 27000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);

        } else {
            // No listener will run in this branch, so the caller's dialog is dismissed here.
            hideProgress();
            showNoInternetDialog();
        }

    }

    /**
     * Posts cart_item_id. On status "1" it shows a confirmation and reloads the cart, so the list,
     * total and arrays match the server. No progress dialog is shown for this request; any other
     * status does nothing, and network errors are only logged.
     */
    private void deleteCartItem(String url,final Map<String,String> params){

        if (ViewHelper.isNetworkAvailable(getActivity())) {

            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("bseRedemptionDeleteCartItem", url);

            // method 1: POST
            Request<String> stringRequest = new StringRequest(1,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("bseRedemptionDeleteCartItem response:", response);

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getString("status").equals("1")) {


                            ViewHelper.showMessageDialog("Cart Item Deleted Successfully",getActivity());

                            if (ViewHelper.isNetworkAvailable(getActivity())){

                                Map<String,String> mParams = new HashMap<>();
                                mParams.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                mParams.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));

                                // The reload goes through fetchCartList, whose response rebuilds
                                // the adapter and the per-item arrays for the shorter cart.
                                fetchCartList("https://api.example/new_app_api/bse_api_cartinfo_redemption.php",mParams);

                            } else {
                                showNoInternetDialog();
                            }

                            // Reset right after the reload request is queued; the reload's own
                            // response recomputes the total when it arrives.
                            totalAmount = 0;

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("bseRedemptionDeleteCartItem error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("bseRedemptionDeleteCartItem", params.toString());
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);

        } else {
            showNoInternetDialog();
        }

    }

    /**
     * Called by PostRequestTask with the raw reply. Only replies tagged redemption_checkout are
     * handled; any other tag is ignored here.
     */
    @Override
    public void onResult(String response) {

        Log.e("Response is ", " " + response);

        if (ViewHelper.reportTag.equals("redemption_checkout")){
            handleCheckoutResponse(response);
        }



    }

    /**
     * Dismisses the fragment's progress dialog and re-enables checkout first, whatever the reply.
     * A null or empty reply does nothing more. On status "1" it collects each bse_message from
     * message.order_response, hides the list and shows the messages in a non-cancellable dialog;
     * pressing OK reloads the cart.
     */
    private void handleCheckoutResponse(String response) {

        hideProgress();
        checkOutButton.setEnabled(true);

        if (!ViewHelper.isNullOrEmpty(response)){

            Log.e("Checkout Response****",""+response);

            try {

                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.optString("status").equalsIgnoreCase("1")){

                    JSONArray jsonArray = jsonObject.optJSONObject("message").optJSONArray("order_response");

                    List<String> messageList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++){

                        String bseMessage = jsonArray.optJSONObject(i).optString("bse_message");

                        messageList.add(bseMessage);

                    }

                    Log.e("bseMessage........",messageList.toString());

                    // The list is hidden at once; the reload after OK decides what is finally
                    // shown.
                    cartListLayout.setVisibility(View.GONE);
                    noCartText.setVisibility(View.VISIBLE);

                    final android.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setTitle("Message");
                    dialog.setCancelable(false);
                    // List.toString shows the messages in brackets, separated by commas, for
                    // example [first, second].
                    dialog.setMessage(messageList.toString() + System.getProperty("line.separator"));
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialog.dismiss();

                            // The progress dialog shown here is dismissed by the reload's response
                            // or error listener.
                            if (ViewHelper.isNetworkAvailable(getActivity())){

                                showProgress();

                                Map<String,String> mParams = new HashMap<>();
                                mParams.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                mParams.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));

                                fetchCartList("https://api.example/new_app_api/bse_api_cartinfo_redemption.php", mParams);

                            } else {
                                showNoInternetDialog();
                            }
                        }
                    });
                    dialog.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON shows a generic error to the user.
                ViewHelper.showMessage("Something went wrong",getActivity());
            }
        }
    }
}
