/*
 * Shows a cart of SIP orders: it fetches the cart from a server, lists the items in a RecyclerView
 * with a running total, lets each item be deleted, and on checkout posts all items as one order.
 * onCreateView starts loadCartItems, a Volley POST carrying the user and agent ids. Its success
 * handler stores the JSON array in cartItems, sizes one parallel String array per order field and
 * sets hasCartItems. The checkout click copies every item's fields into those arrays and hands
 * them to placeOrder. placeOrder runs a PostRequestTask whose reply comes back through onResult
 * into handleCheckoutResponse. Delete buttons carry the item index as their tag, and a successful
 * delete triggers a fresh load, so checkout always works on the last loaded cart.
 */
package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.SipCartAdapter;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.PostRequestTask;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.RequestParams;
import com.pritavia.redvision.utils.ResultListener;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ResultListener for the order-placement task and as the click listener handed to
 * SipCartAdapter for the per-item delete buttons.
 */
public class SipCartFragment extends Fragment implements ResultListener, View.OnClickListener {
    private View rootView;
    private ImageView backButton, profileIcon;
    private TextView noCartText;
    View.OnClickListener clickListener;
    private LinearLayout cartListLayout;
    private ScrollView scrollView;
    private MyText headerText;
    MyText checkoutButton, totalAmountText;
    /**
     * Parallel arrays with one slot per cart item, indexed like cartItems. loadCartItems allocates
     * them, and they are filled only when checkout is pressed.
     */
    String[] bseClientCodes, schemeTypes, schemeCode1s, schemeCode2s, amounts, trSubTypes;
    String[] folioNumbers, dematPhysicalCodes, holdingRowIds, schemeNames, startDates, endDates;
    String[] mandateIds, firstOrderToday, sipFrequencies, numOfInstallments, bseMemberIds, sipTypes;
    /**
     * Holds the data array from the latest successful cart load. A delete button's tag indexes
     * into it, and checkout reads every entry.
     */
    private JSONArray cartItems;
    private JSONObject orderData;
    private String paymentLink;
    /**
     * Single-slot array that receives the item count as text at checkout and is sent as
     * rows_count.
     */
    String[] rowsCount;
    /**
     * Set to true only by a cart reply with status "1". While it is false, the checkout click does
     * nothing except disable the button.
     */
    boolean hasCartItems = false;

    /**
     * Holds the dialog created by the most recent showProgress call. dismissProgress closes only
     * that one.
     */
    private ProgressDialog progressDialog;
    private RecyclerView cartRecyclerView;
    private SipCartAdapter cartAdapter;
    /**
     * Sum of every item's amount, recomputed from zero on each successful load.
     */
    private float totalAmount;

    /**
     * Shows a message dialog with a single OK button. Loading, deleting and ordering use it when
     * no network is available.
     */
    private void showNoInternetDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("Message");
        dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The null check covers calls made before any showProgress, such as the no-network branch of
     * loadCartItems when the screen first opens.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and overwrites the field, so dismissProgress reaches only the
     * latest one. The dialog can't be dismissed by Back or by touching outside it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Reacts only to the delete buttons set up by SipCartAdapter. Their tag holds the item's
     * position as text; for example, tag "2" selects entry 2 of cartItems.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sip_cart_delete_button) {
            if (ViewHelper.isNetworkAvailable(getActivity())) {
                HashMap<String, String> params = new HashMap<>();
                // Integer.valueOf throws NumberFormatException if the tag is not numeric text.
                int index = Integer.valueOf(v.getTag().toString());
                try {
                    // optString yields an empty string when the item has no item_id, and that
                    // empty value is still sent.
                    params.put("cart_item_id", cartItems.optJSONObject(index).optString("item_id"));
                    // Unlike the optString above, getString throws when item_id is absent. The
                    // catch below only logs it, and params already holds the value by then.
                    System.out.println("item id ************"+cartItems.getJSONObject(index).getString("item_id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The delete request is sent even if the lookup above failed.
                deleteCartItem("https://api.example/new_app_api/deleteitem.php", params);
            } else {
                // Builds the same no-network dialog that showNoInternetDialog shows.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setTitle("Message");
                dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Looks up every view in fragment_sip_cart. It must run before anything else touches the view
     * fields, because loading, checkout and both click listeners use them.
     */
    private void bindViews(View rootView) {
        headerText = (MyText) rootView.findViewById(R.id.header_text);
        headerText.setText("SIP Purchase");
        backButton = (ImageView) rootView.findViewById(R.id.back);
        profileIcon = (ImageView) rootView.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        cartRecyclerView = (RecyclerView) rootView.findViewById(R.id.sip_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cartRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list is scrolled by the enclosing ScrollView together
        // with the total and the checkout button.
        cartRecyclerView.setNestedScrollingEnabled(false);

        scrollView = (ScrollView) rootView.findViewById(R.id.sip_scroll_view);
        // Letting the ScrollView take focus before its descendants stops the first focusable child
        // from grabbing focus when the screen opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);


        checkoutButton = (MyText) rootView.findViewById(R.id.tv_sip_check_out);
        totalAmountText = (MyText) rootView.findViewById(R.id.tv_bse_sip_total_amount);
        cartListLayout = (LinearLayout) rootView.findViewById(R.id.sip_cart_list_layout);
        noCartText = (TextView) rootView.findViewById(R.id.tv_sip_no_cart_available);
    }

    /**
     * Handles the order-placement reply. order_status "1" opens the payment page, order_status "0"
     * shows the server's message and then reloads the cart, and status "0" shows the server's
     * message. Any other reply is only logged. The button is re-enabled first, so every path,
     * including an empty reply or a parse error, allows another attempt.
     */
    private void handleCheckoutResponse(String response) {
        dismissProgress();
        checkoutButton.setEnabled(true);
        Log.e("Checkout Response ****", "" + response);
        // A null or empty reply is only logged, and the user sees no message.
        if (ViewHelper.isNullOrEmpty(response)) {
            Log.e("Checkout Response ****", "" + response);
        } else {
            Log.e("sipCheckout Response****", "" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Follows data.Payment_links[0].link. For example,
                // {"order_status":"1","data":{"Payment_links":[{"link":"X"}]}} passes "X" to
                // SipWebViewFragment under the key sip_payment_link.
                if (jsonObject.optString("order_status").equals("1")) {
                    orderData = jsonObject.optJSONObject("data");
                    JSONArray paymentLinksArray = orderData.optJSONArray("Payment_links");
                    JSONObject paymentLinkObj = paymentLinksArray.optJSONObject(0);
                    Log.e("Checkout paymentlinkobj****", "" + paymentLinkObj);
                    paymentLink = null;
                    paymentLink = paymentLinkObj.optString("link");
                    Log.e("Payment_links ****", "" + paymentLink);
                    Fragment fragment = new SipWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sip_payment_link", paymentLink);
                    fragment.setArguments(bundle);
                    FragmentTransaction sa = getActivity().getSupportFragmentManager().beginTransaction();
                    // The payment page replaces this fragment in content_frame. No back-stack
                    // entry is added for this transaction.
                    sa.replace(R.id.content_frame, fragment);
                    sa.commit();

                } else if (jsonObject.optString("order_status").equals("0")) {
                    // When data is absent, nothing is shown and the cart stays as it is.
                    orderData = jsonObject.optJSONObject("data");
                    if (orderData != null) {
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setTitle("Message");
                        dialog.setCancelable(false);
                        // If order_response or bse_message is absent, the JSONException skips
                        // dialog.show(), and "Something went wrong" is shown instead.
                        dialog.setMessage(orderData.getJSONArray("order_response").getJSONObject(0).getString("bse_message"));
                        // Pressing OK re-fetches the cart, so the list shows the cart's state
                        // after the failed order. No progress dialog is shown for this reload.
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                    params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));

                                    loadCartItems("https://api.example/new_app_api/bse_api_cartinfo_sip.php", params);
                                }
                            }
                        });
                        dialog.show();
                    }

                } else if (jsonObject.optString("status").equalsIgnoreCase("0")) {
                    Log.e("status", "status");
                    ViewHelper.showMessageDialog(jsonObject.optString("message"), getActivity());
                } else {
                    Log.e("status else  ", "else");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                ViewHelper.showMessage("Something went wrong", getActivity());
            }
        }
    }

    /**
     * Inflates the layout, wires the back and checkout buttons, and starts the first cart load.
     * Without a network, the load is skipped entirely and hasCartItems stays false, so checkout
     * does nothing until the screen is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sip_cart, container, false);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindViews(rootView);
        clickListener = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack and then puts a new SipPurchaseFragment into content_frame,
                // so back always leads to the purchase screen.
                getActivity().getSupportFragmentManager().popBackStack();
                Fragment fragment = new SipPurchaseFragment();
                FragmentTransaction sa = getActivity().getSupportFragmentManager().beginTransaction();
                sa.replace(R.id.content_frame, fragment);
                sa.commit();
            }
        });
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            // The progress dialog is shown only for this first load. The success and error
            // handlers in loadCartItems dismiss it.
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            loadCartItems("https://api.example/new_app_api/bse_api_cartinfo_sip.php", params);
        }
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    // With an empty cart, the button is disabled, and only handleCheckoutResponse
                    // turns it back on.
                    if (hasCartItems) {
                        // The button stays off while the order request is in flight, so a second
                        // tap can't post the same cart again. handleCheckoutResponse re-enables
                        // it.
                        checkoutButton.setEnabled(false);
                        // Copies each item's fields into the parallel arrays at the same index.
                        // The arrays were sized by the last load, so the loop count matches their
                        // length. A missing key throws, and the remaining fields of that item stay
                        // null.
                        for (int l = 0; l < cartItems.length(); l++) {

                            try {
                                holdingRowIds[l] = cartItems.getJSONObject(l).getString("holding_row_id");
                                bseClientCodes[l] = cartItems.getJSONObject(l).getString("bse_client_code");
                                schemeTypes[l] = cartItems.getJSONObject(l).getString("Scheme_type");
                                schemeCode1s[l] = cartItems.getJSONObject(l).getString("scheme_code_1");
                                schemeCode2s[l] = cartItems.getJSONObject(l).getString("scheme_code_2");
                                amounts[l] = cartItems.getJSONObject(l).getString("amount");
                                trSubTypes[l] = cartItems.getJSONObject(l).getString("tr_sub_type");
                                folioNumbers[l] = cartItems.getJSONObject(l).getString("folio_number");

                                // Map the holding mode to its one-letter code
                                if (cartItems.getJSONObject(l).getString("demat_physical").equalsIgnoreCase("PHYSICAL")) {
                                    dematPhysicalCodes[l] = "P";
                                } else if (cartItems.getJSONObject(l).getString("demat_physical").equalsIgnoreCase("NSDL")) {
                                    dematPhysicalCodes[l] = "N";
                                } else if (cartItems.getJSONObject(l).getString("demat_physical").equalsIgnoreCase("CDSL")) {
                                    dematPhysicalCodes[l] = "C";
                                }

                                schemeNames[l] = cartItems.getJSONObject(l).getString("scheme_name");
                                startDates[l] = cartItems.getJSONObject(l).getString("start_date");
                                endDates[l] = cartItems.getJSONObject(l).getString("end_date");
                                mandateIds[l] = cartItems.getJSONObject(l).getString("mandate_id");
                                firstOrderToday[l] = cartItems.getJSONObject(l).getString("first_order_today");
                                sipFrequencies[l] = cartItems.getJSONObject(l).getString("sip_frequency");
                                numOfInstallments[l] = cartItems.getJSONObject(l).getString("num_of_installment");
                                bseMemberIds[l] = cartItems.getJSONObject(l).getString("bse_member_id");
                                sipTypes[l] = cartItems.getJSONObject(l).getString("sip_type");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        System.out.println("arr basehlghg &&&&&&&&&&&&&"+dematPhysicalCodes);

                        // rowsCount has exactly one slot, so the loop below adds a single
                        // rows_count value, for example "3" for three items.
                        String rCount = ""+cartItems.length();
                        rowsCount[0] = rCount;
                        RequestParams params = new RequestParams();
                        for (int i = 0; i < rowsCount.length; i++) {
                            params.add("rows_count", rowsCount[i]);
                            Log.e("rows_count *", "" + rowsCount[i]);
                        }
                        // Each item adds one value under each "[]" key in item order, so the
                        // server receives parallel lists. bse_member_id is added under a plain key
                        // once per item, and sip_type is not added inside this loop.
                        for (int i = 0; i < cartItems.length(); i++) {
                            params.add("bse_client_code[]", bseClientCodes[i]);
                            Log.e("bse_client_code[] *", "" + bseClientCodes[i]);
                            params.add("Scheme_type[]", schemeTypes[i]);
                            Log.e("Scheme_type[] *", "" + schemeTypes[i]);
                            params.add("scheme_code_1[]", schemeCode1s[i]);
                            Log.e("scheme_code_1[] *", "" +schemeCode1s[i]);
                            Log.e("scheme_code_2[] &",  ">>>>>>>>."+schemeCode2s[i]);
                            params.add("scheme_code_2[]", schemeCode2s[i]);
                            params.add("amount[]", amounts[i]);
                            Log.e("amount[] *",  ""+amounts[i]);
                            params.add("tr_sub_type[]", trSubTypes[i]);
                            Log.e("tr_sub_type[] *",  ""+trSubTypes[i]);
                            params.add("folio_number[]", folioNumbers[i]);
                            Log.e("folio_number[] *",  ""+folioNumbers[i]);
                            params.add("demat_physical[]", dematPhysicalCodes[i]);
                            Log.e("demat_physical[] *",  ""+dematPhysicalCodes[i]);
                            params.add("holding_row_id[]", holdingRowIds[i]);
                            Log.e("holding_row_id[] *",  ""+holdingRowIds[i]);
                            params.add("scheme_name[]", schemeNames[i]);
                            Log.e("scheme_name[] *",  ""+schemeNames[i]);
                            params.add("start_date[]", startDates[i]);
                            Log.e("start_date[] *",  ""+startDates[i]);
                            params.add("end_date[]", endDates[i]);
                            Log.e("end_date[] *",  ""+endDates[i]);
                            params.add("mandate_id[]", mandateIds[i]);
                            Log.e("mandate_id[] *",  ""+mandateIds[i]);
                            params.add("first_order_today[]", firstOrderToday[i]);
                            Log.e("first_order_today[] *",  ""+firstOrderToday[i]);
                            params.add("sip_frequency[]", sipFrequencies[i]);
                            Log.e("sip_frequency[] *",  ""+sipFrequencies[i]);
                            params.add("num_of_installment[]", numOfInstallments[i]);
                            Log.e("num_of_installment[] *",  ""+numOfInstallments[i]);
                            params.add("bse_member_id", bseMemberIds[i]);
                            Log.e("bse_member_id",  ""+bseMemberIds[i]);
                            Log.e("sip_type",  ""+sipTypes[i]);
                        }
                        // Sends every sip_type as one comma-joined string. For values A and B,
                        // Arrays.toString gives "[A, B]", and stripping the brackets and spaces
                        // leaves "A,B". Spaces inside a value are removed as well.
                        params.add("sip_type", Arrays.toString(sipTypes).replace("[","").replace("]","").replace(" ",""));
                        params.add("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                        Log.e("agent_id *", RedvisionPreferences.getAgentId(getActivity()));
                        try {
                            // Only the first item's client_id is sent, as a single value for the
                            // whole order.
                            params.add("client_id", cartItems.getJSONObject(0).getString("client_id"));
                            Log.e("client_id *", "" + cartItems.getJSONObject(0).getString("client_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.add("user_id", RedvisionPreferences.getUserId(getActivity()));
                        Log.e("user_id *", RedvisionPreferences.getUserId(getActivity()));
                        // reportTag is a static field on ViewHelper, and onResult acts only when
                        // it equals "sip_checkout". It must therefore be set before placeOrder
                        // starts the request.
                        ViewHelper.reportTag = "sip_checkout";
                        placeOrder(params);

                    } else {
                        checkoutButton.setEnabled(false);
                    }
                } else {
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setTitle("Message");
                    dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
     * Posts the collected parameters through a PostRequestTask with this fragment as the listener,
     * so the reply arrives in onResult. The progress dialog opened here is closed by
     * handleCheckoutResponse.
     */
    private void placeOrder(RequestParams params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            PostRequestTask task = new PostRequestTask(getActivity(), getActivity(), params, this);
            task.execute("", "https://api.example/new_app_api/bse_api_sip_order_place.php", "getResponse");
            Log.e("SIP_ORDER_PURCHASE_API", "https://api.example/new_app_api/bse_api_sip_order_place.php");
        } else {
            // On this path, the checkout button that the caller disabled stays disabled.
            showNoInternetDialog();
        }
    }

    /**
     * Called with the reply from PostRequestTask. It acts only while reportTag is "sip_checkout",
     * so results arriving under any other tag are ignored.
     */
    @Override
    public void onResult(String result) {
        if (ViewHelper.reportTag.equals("sip_checkout")) {
            handleCheckoutResponse(result);
        }
    }

    /**
     * Fetches the cart with a Volley POST that sends params as form fields. A reply with status
     * "1" rebuilds the list, the total and the parallel arrays. Any other status switches to the
     * empty-cart view. A parse error is only logged, and the screen keeps its previous state.
     */
    private void loadCartItems(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipCartListApi", url);
            // Method 1 is Volley's Request.Method.POST.
            Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("sipCartListApi response:", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("status").equals("1")) {

                            Log.e("Cart Response******", "" + jsonObject.getString("status").equals("1"));
                            hasCartItems = true;
                            // The total is reset before summing. For example, amounts "500" and
                            // "1000.50" give 1500.5, which is displayed as "1500.5".
                            totalAmount = 0.0f;
                            cartItems = jsonObject.getJSONArray("data");
                            for (int i = 0; i < cartItems.length(); i++) {
                                totalAmount += Float.parseFloat(cartItems.getJSONObject(i).getString("amount"));
                            }
                            totalAmountText.setText("" + totalAmount);
                            cartListLayout.setVisibility(View.VISIBLE);
                            noCartText.setVisibility(View.GONE);
                            // clickListener is this fragment, so the adapter's delete buttons
                            // reach onClick with their index tag.
                            cartAdapter = new SipCartAdapter(getActivity(), cartItems, clickListener);
                            cartRecyclerView.setAdapter(cartAdapter);
                            cartAdapter.notifyDataSetChanged();

                            // The arrays are reallocated to the new item count on every successful
                            // load. This discards values left from an earlier checkout, so the
                            // next checkout starts from fresh null slots.
                            bseClientCodes = new String[cartItems.length()];
                            schemeTypes = new String[cartItems.length()];
                            schemeCode1s = new String[cartItems.length()];
                            schemeCode2s = new String[cartItems.length()];
                            amounts = new String[cartItems.length()];
                            trSubTypes = new String[cartItems.length()];
                            folioNumbers = new String[cartItems.length()];
                            dematPhysicalCodes = new String[cartItems.length()];
                            schemeNames = new String[cartItems.length()];
                            startDates = new String[cartItems.length()];
                            endDates = new String[cartItems.length()];
                            mandateIds = new String[cartItems.length()];
                            firstOrderToday = new String[cartItems.length()];
                            sipFrequencies = new String[cartItems.length()];
                            numOfInstallments = new String[cartItems.length()];
                            bseMemberIds = new String[cartItems.length()];
                            sipTypes = new String[cartItems.length()];
                            holdingRowIds = new String[cartItems.length()];

                            // The single slot is filled with the item count when checkout is
                            // pressed.
                            rowsCount = new String[1];

                        } else {
                            Log.e("Cart Response*false*****", "" + jsonObject.getString("status").equals("0"));
                            // With hasCartItems false, checkout only disables its button.
                            // cartItems and the arrays keep their values from the previous load.
                            hasCartItems = false;

                            noCartText.setVisibility(View.VISIBLE);
                            cartListLayout.setVisibility(View.GONE);
                            totalAmountText.setText("0.0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error closes the progress dialog and is only logged, so the screen
                    // keeps whatever it showed before.
                    dismissProgress();
                    Log.e("sipCartListApi error : ", error.toString());
                }
            }) {
                // POST form parameters
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipCartListApi", params.toString());
                    return params;
                }
            };
            // Starts with a 3000 ms timeout and allows 3 retries. With a backoff multiplier of 2,
            // each retry adds twice the current timeout, so the timeouts run 3000, 9000, 27000 and
            // 81000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            queue.add(stringRequest);
        } else {
            dismissProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Posts cart_item_id to the delete endpoint without a progress dialog. On status "1", it
     * confirms the deletion and reloads the cart, which rebuilds the list, total and arrays. Other
     * statuses, parse errors and network errors are only logged or ignored.
     */
    private void deleteCartItem(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipDeleteCartItem", url);
            Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("sipDeleteCartItem response:", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            ViewHelper.showMessageDialog("Cart Item Deleted Successfully", getActivity());
                            // loadCartItems recomputes the total on a successful reload. If the
                            // cart comes back empty, the display is set to "0.0" instead.
                            totalAmount = 0.0f;
                            // If the network drops between the delete and this check, the list
                            // keeps showing the deleted item until the next load.
                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", RedvisionPreferences.getUserId(getActivity()));
                                params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                                loadCartItems("https://api.example/new_app_api/bse_api_cartinfo_sip.php", params);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("sipDeleteCartItem error : ", error.toString());
                }
            }) {
                // POST form parameters
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipDeleteCartItem", params.toString());
                    return params;
                }
            };
            // Uses the same timeout and backoff settings as the cart load.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            queue.add(stringRequest);
        } else {
            showNoInternetDialog();
        }
    }
}
