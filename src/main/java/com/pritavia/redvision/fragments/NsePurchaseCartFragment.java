/*
 * Shows a purchase cart loaded from a backend and lets the user remove items, view and accept
 * terms, and check out. onCreateView binds the views and posts a cart-info request with Volley.
 * The reply fills cartItems, the adapter, the total and the per-field arrays. Delete buttons in
 * the list route to this fragment's onClick, which posts a delete and then reloads the cart.
 * Checkout needs the terms box checked, a network connection and a loaded cart; it copies each
 * item's fields into form parameters and sends them through PostRequestTask, whose reply comes to
 * onResult and either opens the payment screen or shows a message and reloads the cart.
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
import com.pritavia.redvision.adapters.PurchaseCartAdapter;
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
 * Serves as the delete-button listener handed to the adapter and as the ResultListener that
 * receives the checkout reply in onResult.
 */
public class NsePurchaseCartFragment extends android.support.v4.app.Fragment implements ResultListener, View.OnClickListener {


    /**
     * Inflated layout kept so that bindViews and the returned view share one hierarchy.
     */
    private View rootView;
    private MyText headerText,checkOutText,totalAmountText;
    private ImageView backButton, profileIcon;
    private RecyclerView cartRecyclerView;
    private NestedScrollView scrollView;
    private LinearLayout cartListLayout;
    private TextView noCartText;
    private CheckBox termsCheckBox;

    /**
     * The "data" array from the last cart reply with status true. Its indices match the adapter
     * rows and the index read from each delete button's tag, and checkout reads every item from
     * it.
     */
    private JSONArray cartItems;
    /**
     * Set to this fragment in onCreateView and passed to PurchaseCartAdapter, so a click on an
     * item's delete button lands in onClick.
     */
    private View.OnClickListener cartItemClickListener;
    private PurchaseCartAdapter cartAdapter;

    /**
     * Sum of every item's "amount" from the last non-empty cart reply. It is reset to zero before
     * each sum, so a reload does not add to the old total.
     */
    float totalAmount;
    /**
     * True only after a cart reply with status true and at least one item; it gates checkout.
     */
    boolean cartLoaded = false;
    /**
     * Holds only the dialog most recently created by showProgress. A new call replaces the
     * reference, so only that dialog is later dismissed.
     */
    private ProgressDialog progressDialog;
    /**
     * Parallel arrays with one slot per cart item, indexed like cartItems. fetchCartInfo sizes
     * them to the item count, and checkout fills them from cartItems before copying them into
     * request parameters.
     */
    private  String[] iins,wealthIds,clientNames,cartIins,dematUsers,banks,acNos,
            ifscCodes,paymentModes,billdeskBanks,instrmBanks,instrmAcNos,instrmNos,
            instrmAmounts,instrmDates,instrmBranches,instrmCharges,micrs,rtgsCodes,
            neftIfscs,ddCharges,bankHolderNames,productCodes,amcs,folios,reinvests,
            amounts,dpIds,schemeNames,umrns;

    /**
     * The reference is null until showProgress first runs, and only checkout calls showProgress.
     * The cart-load and error paths call this anyway, so the null check lets those paths run
     * before any dialog exists.
     */
    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The dialog can't be cancelled by back or by an outside touch, so it stays until onResult or
     * a cart reply dismisses it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Handles only clicks on a delete button in the cart list; any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nse_purchase_cart_delete_button){
            if (ViewHelper.isNetworkAvailable(getActivity())){
                // The adapter's button tag is read as the item's index in cartItems. A tag that is
                // not an integer string throws here.
                int position = Integer.valueOf(view.getTag().toString());
                Log.e("list==============",cartItems.toString());
                Map<String,String> params = new HashMap<String, String>();
                // If the item at that index has no "item_id", the JSONException ends the click
                // with no request and no message.
                try {
                    params.put("item_id",cartItems.getJSONObject(position).getString("item_id"));
                    params.put("arn_id",RedvisionPreferences.getAgentId(getActivity()));
                    System.out.println("item id ************"+ cartItems.getJSONObject(position).getString("item_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Sends the item id together with the agent id. On success, deleteCartItem reloads
                // the whole cart rather than removing the row locally.
                deleteCartItem("https://backend.example/nse-api/nseapi-delete-cart-item.php",params);
            }else {
                // Without a network connection, the delete click only shows this dialog; nothing
                // is queued for later.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setTitle("Message");
                dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Looks up every view used later and applies the fixed screen setup: header text, hidden
     * profile icon, and a vertical list manager. It must run before any listener or reply touches
     * these fields.
     */
    private void bindViews(View view){
        headerText = (MyText) view.findViewById(R.id.header_text);
        headerText.setText("NSE Purchase");
        backButton = (ImageView) view.findViewById(R.id.back);
        profileIcon = (ImageView)view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        cartRecyclerView = (RecyclerView) view.findViewById(R.id.nse_purchase_recycle_view);
        LinearLayoutManager cartLayoutManager = new LinearLayoutManager(getActivity());
        cartRecyclerView.setLayoutManager(cartLayoutManager);
        // Nested scrolling is turned off so that the RecyclerView scrolls as part of the enclosing
        // NestedScrollView instead of on its own.
        cartRecyclerView.setNestedScrollingEnabled(false);
        scrollView = (NestedScrollView)view.findViewById(R.id.nse_purchase_scroll_view);
        // Making the scroll view focusable before its children keeps focus off any child view when
        // the screen opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        checkOutText = (MyText)view.findViewById(R.id.tv_nse_purchase_check_out);
        totalAmountText = (MyText) view.findViewById(R.id.tv_nse_purchase_total_amount);
        cartListLayout = (LinearLayout)view.findViewById(R.id.nse_purchase_cart_list_layout);
        noCartText = (TextView) view.findViewById(R.id.tv_nse_purchase_no_cart_available);
        termsCheckBox = (CheckBox)view.findViewById(R.id.nse_purhace_terms_conditon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fetches the terms text and shows it in a full-width dialog. It is called each time the terms
     * box becomes checked, so every check sends a new request and opens a new dialog.
     */
    private void fetchTermsAndConditions(String url){
        if (ViewHelper.isNetworkAvailable(getActivity())){
            com.android.volley.RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nfoTermsAndConditionApi",url);
            // method 1 = POST
            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1,url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("nfoTermsAndConditionApi",response);
                            try {

                                JSONObject jObj = new JSONObject(response);
                                JSONArray dataArray = jObj.optJSONArray("data");

                                String status = jObj.optString("status");
                                // This endpoint reports success as the string "1", not as a
                                // boolean like the cart endpoints. Any other value shows nothing.
                                if (status.equals("1")) {
                                    // The reply can arrive after the fragment has been detached. A
                                    // null activity would make the dialog and window calls fail,
                                    // so the reply is dropped.
                                    if (getActivity() == null) return;
                                    DisplayMetrics dm = new DisplayMetrics();
                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.layout_terms_and_condition);
                                    Button ok = (Button) dialog.findViewById(R.id.btn_close);
                                    dialog.setCancelable(true);
                                    // Copying the window's current attributes first means only the
                                    // width, height and gravity change; the rest of the dialog
                                    // window is kept.
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    lp.copyFrom(dialog.getWindow().getAttributes());
                                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    lp.gravity = Gravity.CENTER;
                                    dialog.getWindow().setAttributes(lp);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();

                                    // The views are filled from the first element of "data":
                                    // "Title" as plain text and "policy" parsed as HTML markup.
                                    // Any further elements are ignored.
                                    MyText titleTv = (MyText) dialog.findViewById(R.id.title_tv);
                                    MyText tncDetail = (MyText) dialog.findViewById(R.id.tnc_detail_tv);
                                    titleTv.setText(dataArray.getJSONObject(0).optString("Title"));
                                    tncDetail.setText(Html.fromHtml(dataArray.getJSONObject(0).optString("policy")));


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Log.e("nfoTermsAndConditionApi",error.toString());

                }
            });
            // A 3000 ms first timeout, 3 retries and a backoff multiplier of 2. In Volley each
            // retry adds timeout × multiplier, so the attempts wait 3000, 9000, 27000 and 81000
            // ms.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    3000,
                    3,
                    2));
            queue.add(stringRequest);
        }else {
            // This path is reached only when the network check fails, so the user sees a message
            // instead of the terms dialog.
            ViewHelper.showMessage(getResources().getString(R.string.no_internet_connection),getActivity());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_nse_purchase_cart, container, false);
        bindViews(rootView);
        // Keeps the soft keyboard hidden when this screen opens, which matters because the scroll
        // view takes focus ahead of its children.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cartItemClickListener = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Without a network connection at startup, no cart is requested. cartLoaded then stays
        // false and the checkout button does nothing until the cart loads.
        if (ViewHelper.isNetworkAvailable(getActivity())){
            HashMap<String, String> params = new HashMap<>();
            params.put("arn_id",RedvisionPreferences.getAgentId(getActivity()));
            params.put("logedin_client_id",RedvisionPreferences.getUserId(getActivity()));
            // "iin" carries the agent id, the same value as "arn_id".
            params.put("iin",RedvisionPreferences.getAgentId(getActivity()));

            fetchCartInfo("https://backend.example/nse-api/nseapi-purchase-cartinfo.php",params);
        }
        // Checks run in this order: the terms box first, then the network, then cartLoaded. A
        // checked box with no loaded cart silently does nothing.
        checkOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (termsCheckBox.isChecked()){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        if (cartLoaded){
                            checkOutText.setEnabled(true);
                            // optString returns "" for a missing key, so absent fields become
                            // empty strings. Any other exception for an item is swallowed, and
                            // that item's slots keep their previous values.
                            for (int i = 0 ; i < cartItems.length() ; i++){
                                try {
                                    // "iin" is copied into both iins and cartIins, so the request
                                    // sends the same value under "iin[]" and "cart_inn[]".
                                    iins[i] = cartItems.optJSONObject(i).optString("iin");
                                    wealthIds[i] = cartItems.optJSONObject(i).optString("weo_client_id");
                                    clientNames[i] = cartItems.optJSONObject(i).optString("client_name");
                                    cartIins[i] = cartItems.optJSONObject(i).optString("iin");
                                    dematUsers[i] = cartItems.optJSONObject(i).optString("demat_user");
                                    banks[i] =  cartItems.optJSONObject(i).optString("bank");
                                    acNos[i] = cartItems.optJSONObject(i).optString("ac_no");
                                    ifscCodes[i] = cartItems.optJSONObject(i).optString("ifsc_code");
                                    paymentModes[i] = cartItems.optJSONObject(i).optString("payment_mode");
                                    billdeskBanks[i]= cartItems.optJSONObject(i).optString("billdesk_bank");
                                    instrmBanks[i] = cartItems.optJSONObject(i).optString("instrm_bank");
                                    instrmAcNos[i] = cartItems.optJSONObject(i).optString("instrm_ac_no");
                                    instrmNos[i] = cartItems.optJSONObject(i).optString("instrm_no");
                                    instrmAmounts[i] = cartItems.optJSONObject(i).optString("instrm_amount");
                                    instrmDates[i] = cartItems.optJSONObject(i).optString("instrm_date");
                                    instrmBranches[i] = cartItems.optJSONObject(i).optString("instrm_branch");
                                    instrmCharges[i] = cartItems.optJSONObject(i).optString("instrm_charges");
                                    micrs[i] = cartItems.optJSONObject(i).optString("micr");
                                    rtgsCodes[i]= cartItems.optJSONObject(i).optString("rtgs_code");
                                    neftIfscs[i]=  cartItems.optJSONObject(i).optString("neft_ifsc");
                                    ddCharges[i] = cartItems.optJSONObject(i).optString("dd_charge");
                                    bankHolderNames[i] = cartItems.optJSONObject(i).optString("Bank_holder_name");
                                    productCodes[i] = cartItems.optJSONObject(i).optString("product_code");
                                    amcs[i] = cartItems.optJSONObject(i).optString("amc");
                                    folios[i] = cartItems.optJSONObject(i).optString("folio");
                                    reinvests[i] = cartItems.optJSONObject(i).optString("reinvest");
                                    amounts[i] = cartItems.optJSONObject(i).optString("amount");
                                    dpIds[i] = cartItems.optJSONObject(i).optString("dp_id");
                                    schemeNames[i] = cartItems.optJSONObject(i).optString("scheme_name");
                                    umrns[i] = cartItems.optJSONObject(i).optString("umrn");

                                }catch (Exception e){

                                }
                            }
                            // The request uses RequestParams rather than a Map because the same
                            // key must appear once for each item.
                            RequestParams params = new RequestParams();
                            params.addParam("arn_id",RedvisionPreferences.getAgentId(getActivity()));
                            params.addParam("logedin_client_id",RedvisionPreferences.getUserId(getActivity()));
                            // Sends the item count as text, for example "3" for three items, next
                            // to the repeated keys.
                            params.addParam("num_of_item",cartItems.length()+"");

                            // Each "[]" key is appended once per item in cartItems order, so the
                            // i-th value of every list belongs to item i. With two items, the body
                            // carries "iin[]" twice, then "wealth_id[]" twice, and so on.
                            for (int i = 0 ; i < cartItems.length() ; i++){
                                params.addParam("iin[]",iins[i]);
                                params.addParam("wealth_id[]",wealthIds[i]);
                                params.addParam("client_name[]",clientNames[i]);
                                params.addParam("cart_inn[]",cartIins[i]);
                                params.addParam("demat_user[]",dematUsers[i]);
                                params.addParam("bank[]",banks[i]);
                                params.addParam("ac_no[]",acNos[i]);
                                params.addParam("ifsc_code[]",ifscCodes[i]);
                                params.addParam("payment_mode[]",paymentModes[i]);
                                params.addParam(" billdesk_bank[]",billdeskBanks[i]);
                                params.addParam("instrm_bank[]",instrmBanks[i]);
                                params.addParam("instrm_ac_no[]",instrmAcNos[i]);
                                params.addParam("instrm_no[]",instrmNos[i]);
                                params.addParam("instrm_amount[]",instrmAmounts[i]);
                                params.addParam("instrm_date[]",instrmDates[i]);
                                params.addParam("instrm_branch[]",instrmBranches[i]);
                                params.addParam("instrm_charges[]",instrmCharges[i]);
                                params.addParam("micr[]",micrs[i]);
                                params.addParam("rtgs_code[]",rtgsCodes[i]);
                                params.addParam("neft_ifsc[]",neftIfscs[i]);
                                params.addParam("dd_charge[]",ddCharges[i]);
                                params.addParam("bank_holder_name[]",bankHolderNames[i]);
                                params.addParam("amc[]",amcs[i]);
                                params.addParam("folio[]",folios[i]);
                                params.addParam("reinvest[]",reinvests[i]);
                                params.addParam("amount[]",amounts[i]);
                                params.addParam("dp_id[]",dpIds[i]);
                                params.addParam("product_code[]",productCodes[i]);
                                params.addParam("scheme_name[]",schemeNames[i]);
                                params.addParam("umrn_no[]",umrns[i]);

                            }
                            // The shared static tag on ViewHelper is set to this checkout's label
                            // right before the request is sent.
                            ViewHelper.reportTag = "nse_purchase_checkout";
                            submitCheckout(params);
                        }
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());

                    }
                }else {
                    ViewHelper.showMessage("Please accept terms and conditions",getActivity());
                }
            }
        });
        // Only a change to checked fetches the terms. Unchecking does nothing, and the checkout
        // click reads the box state directly.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    fetchTermsAndConditions("https://backend.example/new_app_api/term_n_conditions.php");
                }
            }
        });
        return rootView;
    }

    /**
     * Shows the blocking progress dialog and posts the collected parameters through
     * PostRequestTask, passing this fragment as the listener. onResult handles the reply and
     * dismisses the dialog.
     */
    private void submitCheckout(RequestParams params){
        if (ViewHelper.isNetworkAvailable(getActivity())){
            showProgress();
            new PostRequestTask(getActivity(),getActivity(),params,this).execute("","https://backend.example/nse-api/nseapi-purchase-order_live.php","getResponse");
            Log.e("NSE_PURCHASE_CHECK_OUT","https://backend.example/nse-api/nseapi-purchase-order_live.php");
        }
    }

    /**
     * Posts the given map as the form body and rebuilds the cart UI from the reply. It is called
     * at startup, after a successful delete, and after a checkout message is acknowledged.
     */
    private void fetchCartInfo(String url,final HashMap<String,String> params){
        if (ViewHelper.isNetworkAvailable(getActivity())){
            com.android.volley.RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseCartInfoApi",url);
            // method 1 = POST
            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1,url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismisses any progress dialog first, so that a cart reload started
                            // from the checkout path never leaves the spinner showing.
                            dismissProgress();
                            Log.e("nsePurchaseCartInfoApi",response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                boolean status = jObj.optBoolean("status");
                                // A false or missing "status" is treated as an empty cart: the
                                // list is hidden, the "no cart" text is shown, and checkout is
                                // blocked.
                                if (status){
                                    cartItems = jObj.optJSONArray("data");
                                    // Set only when the data array holds at least one item.
                                    cartLoaded = cartItems.length() != 0;
                                    if (cartItems.length()!=0){
                                        // A new adapter is built for each reply, so rows always
                                        // reflect the latest cartItems and delete indices stay
                                        // aligned with it.
                                        cartAdapter = new PurchaseCartAdapter(getActivity()
                                                ,cartItems,cartItemClickListener);
                                        cartRecyclerView.setAdapter(cartAdapter);
                                        cartAdapter.notifyDataSetChanged();
                                        totalAmount = 0;
                                        for (int i = 0 ; i < cartItems.length() ; i++){
                                            // Each "amount" is parsed as a float and added to the
                                            // total. For example, "1000" and "250.5" give 1250.5,
                                            // shown as the rupee string followed by "1250.5". A
                                            // missing or non-numeric amount throws and is handled
                                            // by the outer catch.
                                            totalAmount = totalAmount+ Float.parseFloat(cartItems.getJSONObject(i).getString("amount"));
                                            // Every pass of the loop allocates all the per-field
                                            // arrays again at cartItems.length(), so after the
                                            // loop each array has exactly one slot per item for
                                            // checkout to fill.
                                            iins = new String[cartItems.length()];
                                            wealthIds = new String[cartItems.length()];
                                            clientNames = new String[cartItems.length()];
                                            cartIins = new String[cartItems.length()];
                                            dematUsers = new String[cartItems.length()];
                                            banks = new String[cartItems.length()];
                                            acNos = new String[cartItems.length()];
                                            ifscCodes = new String[cartItems.length()];
                                            paymentModes = new String[cartItems.length()];
                                            billdeskBanks = new String[cartItems.length()];
                                            instrmBanks = new String[cartItems.length()];
                                            instrmAcNos = new String[cartItems.length()];
                                            instrmNos = new String[cartItems.length()];
                                            instrmAmounts = new String[cartItems.length()];
                                            instrmDates = new String[cartItems.length()];
                                            instrmBranches = new String[cartItems.length()];
                                            instrmCharges = new String[cartItems.length()];
                                            micrs = new String[cartItems.length()];
                                            rtgsCodes = new String[cartItems.length()];
                                            neftIfscs = new String[cartItems.length()];
                                            ddCharges = new String[cartItems.length()];
                                            bankHolderNames = new String[cartItems.length()];
                                            productCodes = new String[cartItems.length()];
                                            amcs = new String[cartItems.length()];
                                            folios = new String[cartItems.length()];
                                            reinvests = new String[cartItems.length()];
                                            amounts = new String[cartItems.length()];
                                            dpIds = new String[cartItems.length()];
                                            schemeNames  = new String[cartItems.length()];
                                            umrns = new String[cartItems.length()];

                                        }
                                        totalAmountText.setText(getActivity().getResources().getString(R.string.Rs)+totalAmount);
                                    } else {
                                        cartListLayout.setVisibility(View.GONE);
                                        noCartText.setVisibility(View.VISIBLE);
                                        totalAmountText.setText("0.0");
                                    }
                                }else {
                                    cartLoaded = false;
                                    cartListLayout.setVisibility(View.GONE);
                                    noCartText.setVisibility(View.VISIBLE);
                                    totalAmountText.setText("0.0");
                                }
                            }catch (Exception e){
                                dismissProgress();
                                ViewHelper.showMessage("Something went wrong",getActivity());
                                Log.e("Exception=====",e.toString());
                                e.printStackTrace();


                            }


                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // A network error only closes the spinner and logs. The previous cart display
                    // and cartLoaded stay as they were.
                    dismissProgress();
                    Log.e("volley error : ",error.toString());
                }
            }) {
                // Volley calls this to build the POST form body. The map comes from the caller and
                // is sent unchanged.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());

                    return params;
                }
            };
            // A 2500 ms timeout with one retry and a multiplier of 1, so the retry waits 5000 ms.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    2500,
                    1,
                    1));
            queue.add(stringRequest);
        }else
        {
            // Without a network connection, the call only closes any spinner, and the cart display
            // is left unchanged.
            dismissProgress();
        }
    }

    /**
     * Handles the checkout reply from PostRequestTask. It first dismisses the progress dialog that
     * submitCheckout opened.
     */
    @Override
    public void onResult(String result) {
        Log.e("response**********",result);
        dismissProgress();
        try {
            JSONObject jObj = new JSONObject(result);
            String message = jObj.optString("message");
            boolean status = jObj.optBoolean("status");
            if (status){

                // A non-empty "paymentlink" means payment continues on the next screen. An empty
                // link with status true means the server finished without a payment step, and its
                // message is shown instead.
                if (!(ViewHelper.isEmpty(jObj.optString("paymentlink")))){
                    Log.e("paymentlink not null "+"",jObj.optString("paymentlink"));
                    String purchasePaymentLink = jObj.optString("paymentlink");
                    android.support.v4.app.Fragment fragment = new NsePurchaseFragment2();
                    Bundle args = new Bundle();
                    // The link is passed to NsePurchaseFragment2 under
                    // "nse_purchase_payment_link".
                    args.putString("nse_purchase_payment_link",purchasePaymentLink);
                    fragment.setArguments(args);
                    android.support.v4.app.FragmentTransaction fragmentTransaction =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    // The cart is replaced without adding the transaction to the back stack, so
                    // pressing back does not return to this cart.
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.commit();
                }else {
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setTitle("Message");
                    // The dialog can't be cancelled, so the cart reload below runs only after the
                    // user presses OK.
                    dialog.setCancelable(false);
                    dialog.setMessage(jObj.optString("message"));
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (ViewHelper.isNetworkAvailable(getActivity())){
                                // This reload sends only "arn_id" and "logedin_client_id", without
                                // the "iin" entry that the startup and delete reloads include.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("arn_id",RedvisionPreferences.getAgentId(getActivity()));
                                params.put("logedin_client_id",RedvisionPreferences.getUserId(getActivity()));

                                fetchCartInfo("https://backend.example/nse-api/nseapi-purchase-cartinfo.php",params);
                            }else {
                                ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());

                            }
                        }
                    });
                    dialog.show();
                }

            }else {
                // On a false status, the server's "message" is shown as is, and the cart is left
                // unchanged so the user can try again.
                ViewHelper.showMessage(message,getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ViewHelper.showMessage("Something went wrong",getActivity());
        }

    }

    /**
     * Posts the item id and agent id to the delete endpoint. When the reply status is true, it
     * shows a confirmation and reloads the cart, which rebuilds the list, the total and the
     * arrays.
     */
    private void deleteCartItem(String url,final Map<String,String> params){
        if (ViewHelper.isNetworkAvailable(getActivity())){
            com.android.volley.RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("deleteCartItemApi",url);
            // method 1 = POST
            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1,url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("deleteCartItemApi",response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                boolean status = jObj.optBoolean("status");
                                // A false status or an invalid JSON body shows nothing to the
                                // user; it is only logged.
                                if (status){
                                    ViewHelper.showMessage("Cart Item Deleted Successfully",getActivity());
                                    if (ViewHelper.isNetworkAvailable(getActivity())){
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("arn_id",RedvisionPreferences.getAgentId(getActivity()));
                                        params.put("logedin_client_id",RedvisionPreferences.getUserId(getActivity()));
                                        // The reload sends the same three parameters as the
                                        // startup request, with the agent id again under "iin".
                                        params.put("iin",RedvisionPreferences.getAgentId(getActivity()));
                                        fetchCartInfo("https://backend.example/nse-api/nseapi-purchase-cartinfo.php",params);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    Log.e("deleteCartItemApi",error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("deleteCartItemApi", params.toString());
                    return params;
                }
            };
            // Uses the same 3000 ms, 3-retry, ×2 backoff policy as the terms request, so attempts
            // wait 3000, 9000, 27000 and 81000 ms.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    3000,
                    3,
                    2));
            queue.add(stringRequest);

        }

    }
}
