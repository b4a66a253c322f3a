/*
 * Shows the signed-in user's purchase cart from the server, lets items be deleted and checks the
 * whole cart out. onCreateView posts user_id and agent_id to the cart list API, and the reply
 * fills cartItems, the total, the RecyclerView adapter and a set of empty per-item arrays. A row's
 * delete button routes through onClick to deleteCartItemApi, which reloads the list on success.
 * Checkout copies each item into those arrays and posts them through PostRequestTask; onResult
 * then hands the reply to handlePurchaseResponse, which opens PaymentWebFragment with the returned
 * link or shows the server's message. Checkout depends on a list reply having arrived first,
 * because that reply creates cartItems and the arrays.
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
import android.view.WindowManager;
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
import com.pritavia.redvision.adapters.PurchaseCartAdapter2;
import com.pritavia.redvision.utils.ApiUrls;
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
 * Acts as the ResultListener for checkout replies and as the click listener for the delete buttons
 * inside the adapter rows.
 */
public class PurchaseCartFragment extends Fragment implements ResultListener, View.OnClickListener {
    private View rootView;
    private MyText headerText;
    private ImageView backButton, profileIcon;
    /**
     * Holds this fragment and is handed to PurchaseCartAdapter2, so taps on the item delete
     * buttons reach onClick below.
     */
    View.OnClickListener itemClickListener;
    private RecyclerView cartRecycler;
    private NestedScrollView scrollView;
    private PurchaseCartAdapter2 cartAdapter;
    MyText checkoutButton;
    MyText totalAmountView;
    private TextView noCartText;
    /**
     * Data array from the last successful list reply; its positions match the adapter positions
     * and the indexes of the parallel arrays.
     */
    JSONArray cartItems;

    private LinearLayout cartListLayout;
    /**
     * Sum of every item's amount from the last list reply, reset to 0 before each sum.
     */
    float totalAmount;
    /**
     * Set to true whenever the list API answers status "1", even with an empty data array, and to
     * false otherwise. The checkout button builds a request only while it is true.
     */
    boolean hasCartItems = false;
    private ProgressDialog progressDialog;

    /**
     * Parallel arrays with one slot per cart item. They are created by the list reply and filled
     * only at checkout, and index i of each describes cartItems entry i.
     */
    String[] bseClientCodes, schemeTypes2, schemeCode1s, schemeCode2s, amounts, trSubTypes, folioNumbers, dematPhysicalCodes, schemeNames, holdingRowIds, bseMemberIds;
    private void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Shows progress dialog
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }
    @Override
    public void onClick(View v) {
        // Only the per-item delete buttons are handled here. Their tag holds the adapter position
        // as text, so tag "2" selects cartItems entry 2.
        if (v.getId() == R.id.purchase_cart_delete_button) {
            if (ViewHelper.isNetworkAvailable(getActivity())) {
                final int pPosition = Integer.valueOf(v.getTag().toString());
                Log.e("list==============", cartItems.toString());

                Map<String, String> params = new HashMap<>();

                try {
                    // If the entry has no item_id, the JSONException returns early and no delete
                    // request is sent.
                    params.put("cart_item_id", cartItems.getJSONObject(pPosition).getString("item_id"));
                    System.out.println("item id ************" + cartItems.getJSONObject(pPosition).getString("item_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                deleteCartItemApi(ApiUrls.DELETE_CART_ITEM_URL, params);
            } else {
                // Alert message for no internet connectivity
                final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                alert.setTitle("Message");
                alert.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                alert.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alert.dismiss();
                    }
                });
                alert.show();
            }
        }
    }
    private void bindViews(View v){
        headerText = (MyText)v.findViewById(R.id.header_text);
        headerText.setText("Purchase");
        backButton = (ImageView)v.findViewById(R.id.back);
        profileIcon = (ImageView)v.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        // With nested scrolling off, the list does not scroll on its own and the enclosing
        // NestedScrollView scrolls it with the rest of the page.
        cartRecycler = (RecyclerView)v.findViewById(R.id.purchase_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cartRecycler.setLayoutManager(layoutManager);
        cartRecycler.setNestedScrollingEnabled(false);

        scrollView = (NestedScrollView)v.findViewById(R.id.purchase_scroll_view);
        // Letting the scroll view take focus before its children keeps focus off child views when
        // the screen opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        checkoutButton = (MyText) v.findViewById(R.id.tv_purchase_check_out);
        totalAmountView = (MyText) v.findViewById(R.id.tv_bse_purchase_total_amount);

        cartListLayout = (LinearLayout)v.findViewById(R.id.purchase_cart_list_layout);
        noCartText = (TextView)v.findViewById(R.id.tv_purchase_no_cart_available);
    }

    private String paymentLink;
    String[] rowsCount;
    /**
     * Handles the checkout reply. It closes the dialog and re-enables the button first, so both
     * are restored even if parsing fails. Status "1" takes the first link from data.Payment_links,
     * clears the stored cart preferences and swaps in PaymentWebFragment with that link. Status
     * "0" also clears the cart and shows either the first order_response entry's bse_message or
     * the top-level message. Any other status changes nothing further.
     */
    private void handlePurchaseResponse(String pResponse){
        dismissProgressDialog();
        checkoutButton.setEnabled(true);
        try{
            Log.e("response", pResponse.toString());
            JSONObject jsonObject = new JSONObject(pResponse);

            String sOrderStatus = jsonObject.optString("order_status");
            if(sOrderStatus.equals("1")){
                // Only the first Payment_links entry is used, and optString yields "" when its
                // link field is missing.
                paymentLink = jsonObject.optJSONObject("data").optJSONArray("Payment_links").optJSONObject(0).optString("link");
                Log.e("strPaymentLink======", paymentLink);

                RedvisionPreferences.setCartAvailable(getActivity(), "No");
                RedvisionPreferences.setCartDetails(getActivity(), "");
                RedvisionPreferences.setCartExtras(getActivity(), "");

                // To call PaymentWebFragment
                Fragment paymentWebFragment  = new PaymentWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("purchase_payment_link", paymentLink);
                paymentWebFragment.setArguments(bundle);

                // The cart screen is replaced without being added to the back stack.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, paymentWebFragment);
                transaction.commit();
            }else if(sOrderStatus.equals("0")){
                RedvisionPreferences.setCartAvailable(getActivity(), "No");
                RedvisionPreferences.setCartDetails(getActivity(), "");
                RedvisionPreferences.setCartExtras(getActivity(), "");

                JSONObject dataObj = jsonObject.optJSONObject("data");
                if(dataObj != null){
                    final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                    alert.setTitle("Message");
                    // The alert cannot be cancelled, so it closes only through its OK button.
                    alert.setCancelable(false);
                    JSONObject dataObj2 = dataObj.optJSONArray("order_response").optJSONObject(0);
                    alert.setMessage(dataObj2.optString("bse_message"));
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.dismiss();
                        }
                    });
                    alert.show();

                }else{
                    final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                    alert.setTitle("Message");
                    alert.setCancelable(false);
                    alert.setMessage(jsonObject.optString("message"));
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }

            }

        }catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON shows a generic message; the dialog and button were already restored
            // above.
            ViewHelper.showMessage("Something went wrong", getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.purchase_cart_fragment, container, false);
        bindViews(rootView);
        // Keeps the soft keyboard hidden when this window gains focus, so it does not open over
        // the cart list.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        itemClickListener = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the stack and then shows a new PurchaseFragment in the content frame.
                getActivity().getSupportFragmentManager().popBackStack();

                PurchaseFragment purchaseFragment = new PurchaseFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, purchaseFragment);
                transaction.commit();
            }
        });

        // Check If internet connection present
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            // The list reply or the error callback closes this dialog. Offline, no request is made
            // and the cart views keep their layout defaults.
            showProgressDialog();

            Map<String, String> params = new HashMap<>();
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            callCartListApi(ApiUrls.PURCHASE_CART_LIST, params);
        }

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    // hasCartItems is set only by a list reply, so a tap before that reply arrives
                    // just re-enables the button.
                    if(hasCartItems){
                        // The button stays disabled until handlePurchaseResponse re-enables it,
                        // which blocks a second tap from sending the order twice.
                        checkoutButton.setEnabled(false);
                        // Copies each item's fields into the parallel arrays. A JSONException for
                        // one item leaves that item's later slots as they were, and the loop moves
                        // on to the next item.
                        for(int i=0; i<cartItems.length(); i++){
                            try {
                                holdingRowIds[i] = cartItems.getJSONObject(i).getString("holding_row_id");
                                Log.e("arrHoldingRowId==========", holdingRowIds[i]);
                                bseClientCodes[i] = cartItems.getJSONObject(i).getString("bse_client_code");
                                Log.e("arrBseClientCode==========", bseClientCodes[i]);
                                schemeTypes2[i] = cartItems.getJSONObject(i).getString("Scheme_type");
                                Log.e("arrSchemeType==========", schemeTypes2[i]);
                                schemeCode1s[i] = cartItems.getJSONObject(i).getString("scheme_code_1");
                                Log.e("arrSchemeCode1==========", schemeCode1s[i]);
                                schemeCode2s[i] = cartItems.getJSONObject(i).getString("scheme_code_2");
                                amounts[i] = cartItems.getJSONObject(i).getString("amount");
                                trSubTypes[i] = cartItems.getJSONObject(i).getString("tr_sub_type");
                                folioNumbers[i] = cartItems.getJSONObject(i).getString("folio_number");
                                // Depository type is sent as a single-letter code
                                if(cartItems.getJSONObject(i).getString("demat_physical").equalsIgnoreCase("PHYSICAL")){
                                    // Matching ignores case, so "physical" or "Physical" both give
                                    // "P". Any value other than the three listed leaves the slot
                                    // unchanged, which is null on a first checkout.
                                    dematPhysicalCodes[i] = "P";
                                }else if(cartItems.getJSONObject(i).getString("demat_physical").equalsIgnoreCase("NSDL")){
                                    dematPhysicalCodes[i] = "N";
                                }else if(cartItems.getJSONObject(i).getString("demat_physical").equalsIgnoreCase("CDSL")){
                                    dematPhysicalCodes[i] = "C";
                                }
                                schemeNames[i] = cartItems.getJSONObject(i).getString("scheme_name");
                                bseMemberIds[i] = cartItems.getJSONObject(i).getString("bse_member_id");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        System.out.println("arr basehlghg &&&&&&&&&&&&&" + bseClientCodes);
                        // rowsCount has a single slot, so rows_count is sent once as the item
                        // count in text, for example "3" for three items.
                        rowsCount[0] = cartItems.length()+"";
                        RequestParams requestParams = new RequestParams();
                        for(int y=0; y<rowsCount.length; y++){
                            requestParams.add("rows_count", rowsCount[y]);
                        }
                        // Keys ending in [] are added once per item in cart order, so index i
                        // lines up across them. bse_member_id has no brackets but is still added
                        // once per item.
                        for(int x=0; x<cartItems.length(); x++){
                            requestParams.add("bse_client_code[]", bseClientCodes[x]);
                            requestParams.add("Scheme_type[]", schemeTypes2[x]);
                            requestParams.add("scheme_code_1[]", schemeCode1s[x]);
                            requestParams.add("scheme_code_2[]", schemeCode2s[x]);
                            requestParams.add("amount[]", amounts[x]);
                            requestParams.add("tr_sub_type[]", trSubTypes[x]);
                            requestParams.add("folio_number[]", folioNumbers[x]);
                            requestParams.add("demat_physical[]", dematPhysicalCodes[x]);
                            requestParams.add("scheme_name[]", schemeNames[x]);
                            requestParams.add("holding_row_id[]", holdingRowIds[x]);
                            requestParams.add("bse_member_id", bseMemberIds[x]);
                        }

                        // agent_id and user_id come from stored preferences, not from the cart
                        // items.
                        requestParams.add("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                        try {
                            // client_id is taken from the first item only, and optString yields ""
                            // if that item lacks it.
                            requestParams.add("client_id", cartItems.getJSONObject(0).optString("client_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.add("user_id", RedvisionPreferences.getUserId(getActivity()));

                        // The tag must be set before the request so that onResult routes the reply
                        // to handlePurchaseResponse.
                        ViewHelper.reportTag = "purchase_checkout";
                        callPurchaseCheckoutApi(requestParams);
                    }else{
                        checkoutButton.setEnabled(true);
                    }
                } else {
                    // Alert message for no internet connectivity
                    final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                    alert.setTitle("Message");
                    alert.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alert.dismiss();
                        }
                    });
                    alert.show();
                }
            }
        });

        return rootView;
    }
    /**
     * Checks connectivity again, shows the dialog that handlePurchaseResponse later closes, and
     * runs PostRequestTask with this fragment as its result listener. Offline, nothing is sent.
     */
    private void callPurchaseCheckoutApi(RequestParams params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgressDialog();

            PostRequestTask avtarTask = new PostRequestTask(getActivity(), getActivity(), params, this);
            avtarTask.execute(new String[]{"", ApiUrls.BSE_PURCHASE_CHECKOUT_URL, "getResponse"});
            Log.e("BSE_PURCHASE_CHEKOUT_API",ApiUrls.BSE_PURCHASE_CHECKOUT_URL);

        }
    }

    /**
     * Posts the given params to the list URL through the shared Volley queue. Status "1" stores
     * data in cartItems, sets hasCartItems, shows the list when it is non-empty, recomputes the
     * total, rebuilds the adapter and reallocates every parallel array to the new length. Any
     * other status hides the list, shows a zero total and clears the stored cart preferences.
     * Offline, it only closes the progress dialog.
     */
    private void callCartListApi(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bsePurchaseCartListApi", url);
            // Method 1 is Volley's POST, so getParams below supplies the form body.
            Request<String> request = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    Log.e("bsePurchaseCartListApi response:", response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String sStatus = jsonObject.getString("status");
                        if (sStatus.equals("1")) {
                            hasCartItems = true;
                            cartItems = jsonObject.getJSONArray("data");
                            // With an empty data array the list stays hidden and the cart
                            // preference is untouched, although hasCartItems is already true.
                            if(cartItems.length() != 0){
                                cartListLayout.setVisibility(View.VISIBLE);
                                noCartText.setVisibility(View.GONE);

                                RedvisionPreferences.setCartAvailable(getActivity(), "Yes");
                            }

                            // Amounts "500" and "1250.5" give 1750.5, which is shown after the Rs
                            // string resource.
                            totalAmount = 0;
                            for(int i=0; i<cartItems.length(); i++){
                                totalAmount = totalAmount + Float.parseFloat(cartItems.getJSONObject(i).getString("amount"));
                            }

                            totalAmountView.setText(getActivity().getResources().getString(R.string.Rs) + totalAmount);

                            // A new adapter is built on every reload, so rows always reflect the
                            // current cartItems.
                            cartAdapter = new PurchaseCartAdapter2(getActivity(), cartItems, itemClickListener);
                            cartRecycler.setAdapter(cartAdapter);
                            cartAdapter.notifyDataSetChanged();


                            // Arrays are recreated at the current length after every successful
                            // reload, so after a delete they match the smaller cartItems and old
                            // values are dropped.
                            bseClientCodes = new String[cartItems.length()];
                            schemeTypes2 = new String[cartItems.length()];
                            schemeCode1s = new String[cartItems.length()];
                            schemeCode2s = new String[cartItems.length()];
                            amounts = new String[cartItems.length()];
                            trSubTypes = new String[cartItems.length()];
                            folioNumbers = new String[cartItems.length()];
                            dematPhysicalCodes = new String[cartItems.length()];
                            schemeNames = new String[cartItems.length()];
                            holdingRowIds = new String[cartItems.length()];
                            bseMemberIds = new String[cartItems.length()];
                            // Single slot, filled with the item count at checkout.
                            rowsCount = new String[1];
                        }else{
                            cartListLayout.setVisibility(View.GONE);
                            noCartText.setVisibility(View.VISIBLE);
                            hasCartItems = false;
                            totalAmountView.setText("0.0");
                            RedvisionPreferences.setCartAvailable(getActivity(), "No");
                            RedvisionPreferences.setCartDetails(getActivity(), "");
                            RedvisionPreferences.setCartExtras(getActivity(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only close the dialog and log; the cart views are left as they were.
                    dismissProgressDialog();
                    Log.e("deleteCartItemApi error : ", error.toString());
                }
            }) {
                /**
                 * Passing request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Log.e("bsePurchaseCartListApi", params.toString());
                    return params;
                }
            };
            // Volley retry settings: 3000 ms initial timeout, up to 3 retries, and a backoff
            // multiplier of 2.0 that lengthens the timeout on each retry.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            requestQueue.add(request);
        }else{
            dismissProgressDialog();
        }
    }

    /**
     * Posts cart_item_id to the delete URL. On status "1" it shows a confirmation and calls
     * callCartListApi with fresh user and agent ids, so the list, total and arrays are rebuilt.
     * Other statuses are ignored, and no progress dialog is shown for the delete itself.
     */
    private void deleteCartItemApi(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("deleteCartItemApi", url);
            Request<String> request = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("deleteCartItemApi response:", response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String sStatus = jsonObject.getString("status");
                        if(sStatus.equals("1")){
                            ViewHelper.showMessage("Cart Item Deleted Successfully", getActivity());
                            Map<String,String> getUserCartListingParams=new HashMap<>();
                            getUserCartListingParams.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                            getUserCartListingParams.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                            callCartListApi(ApiUrls.PURCHASE_CART_LIST, getUserCartListingParams);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, and the list is left as it was.
                    Log.e("deleteCartItemApi error : ", error.toString());
                }
            }) {
                /**
                 * Passing request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Log.e("deleteCartItemApi", params.toString());
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            requestQueue.add(request);
        }
    }
    /**
     * Callback from PostRequestTask, which received this fragment as its ResultListener in
     * callPurchaseCheckoutApi.
     */
    @Override
    public void onResult(String pResponse) {

        // Replies are ignored unless ViewHelper.reportTag is "purchase_checkout".
        if(ViewHelper.reportTag.equals("purchase_checkout")){
            handlePurchaseResponse(pResponse);
        }
    }
}
