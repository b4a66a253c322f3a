/*
 * Shows and submits a purchase form for one scheme whose details arrive as a JSON string in the
 * "nfo_object" argument. onCreateView fills the read-only scheme fields, wires every picker and
 * button, and either loads the cached family list (for "Family Head" users) or fetches modes of
 * holding for the logged-in user right away. Network callbacks fill the JSONArray fields, and
 * showSelectionDialog's click handler turns a picked row into the selection strings (bseClientId,
 * holdingRowId, dematPhysical and others). The payment button reads those strings, validates the
 * form in a fixed order, and posts the order. A successful order replaces this screen with
 * WebViewFragment opened on the returned payment link.
 */
package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.ClientAdapter;
import com.pritavia.redvision.adapters.DematAdapter;
import com.pritavia.redvision.adapters.FolioAdapter;
import com.pritavia.redvision.adapters.NfoHoldingAdapter;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support-library fragment whose whole flow lives in onCreateView and the helpers it calls. Its
 * state sits in fields that asynchronous Volley callbacks and click listeners both read and write,
 * all on the main thread.
 */
public class NfoPurchaseDetailFragment extends Fragment {

    private ImageView backButton;
    private ImageView profileIcon;
    private View rootView;
    private MyText headerText,familyMemberSpinner,holdingModeSpinner,amcSpinner;
    private MyText schemeTypeSpinner,schemeNameSpinner,dematSpinner,folioSpinner;
    /**
     * Every list starts as an empty array rather than null, so the picker listeners can call
     * length() before any fetch has finished and show "Data not available" instead of crashing.
     */
    private JSONArray familyArray=new JSONArray();
    private JSONArray holdingModeArray=new JSONArray();
    private JSONArray dematArray=new JSONArray();
    private JSONArray folioArray=new JSONArray();
    /**
     * Parsed once from the fragment arguments in onCreateView and then read by the holding, folio
     * and order requests for amc_code, fund, scheme_name and the scheme codes.
     */
    JSONObject nfoObject;
    private LightRegularText minFreshPurchase,minAddPurchase,freshAddPurchase,schemeType;
    private ProgressDialog progressDialog;
    private CheckBox acceptCheckBox;
    private LinearLayout familyLayout;
    private Button makePaymentButton;
    private EditText investedAmountEdit;
    /**
     * These strings are set only by picker selections or onCreateView and are read when the order
     * is built. dematPhysical holds a one-letter code (C, N or P), and trSubType is recomputed on
     * every payment click.
     */
    private String dematPhysical,selectedClientId,trSubType,familyClientId,bseMemberId,bseClientId,holdingRowId;
    private RadioButton freshRadio,additionalRadio;

    public NfoPurchaseDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The null check covers calls made before showProgress has ever run, such as the no-network
     * branches of the fetch methods.
     */
    private void dismissProgress(){
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    private void showNoInternetDialog(){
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

    /**
     * Each call builds a new dialog and overwrites the field, so dismissProgress closes only the
     * most recent one. The dialog cannot be cancelled by touch or back, so the user waits until a
     * response or error callback dismisses it.
     */
    private void showProgress(){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Posts to the given URL (Volley method 1 is POST) with no parameters and no progress dialog.
     * When status is "1", it shows a full-width dialog with the Title and HTML policy text of the
     * first element of the "data" array. Any other status, or a network error, only writes to the
     * log.
     */
    private void fetchTermsAndConditions(String url){
        if (ViewHelper.isNetworkAvailable(getActivity())){
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nfoTermsAndConditionApi",url);
            Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("nfoTermsAndConditionApi response:",response);
                    JSONObject jsonObj;
                    try {
                        jsonObj=new JSONObject(response);
                        // Read before the status check. It is used only inside the success branch,
                        // where index 0 is assumed to exist.
                        JSONArray categoryArray=jsonObj.optJSONArray("data");
                        if (jsonObj.optString("status").equals("1")){
                            // The response can arrive after the fragment has left its activity,
                            // and without an activity there is no window or context to build the
                            // dialog from.
                            if (getActivity() == null) return;
                            DisplayMetrics metrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int width = metrics.widthPixels;
                            int height = metrics.heightPixels;
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.layout_terms_and_condition);
                            dialog.setCancelable(true);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            // Starting from the dialog's current window attributes keeps
                            // everything except the width, height and gravity that are overridden
                            // below.
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            dialog.getWindow().setAttributes(lp);
                            dialog.show();
                            MyText title_tv= (MyText) dialog.findViewById(R.id.title_tv);
                            MyText tnc_detail_tv= (MyText) dialog.findViewById(R.id.tnc_detail_tv);
                            title_tv.setText(categoryArray.getJSONObject(0).optString("Title"));
                            // Html.fromHtml renders the server's policy markup as styled text
                            // instead of showing raw tags.
                            tnc_detail_tv.setText(Html.fromHtml(categoryArray.getJSONObject(0).optString("policy")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("nfoTermsAndConditionApi error : ",error.toString());
                }
            }){
            };
            // A 3000 ms initial timeout, up to 3 retries and a backoff multiplier of 2.0. Volley
            // grows the timeout by timeout times multiplier on each retry, giving 3000, then 9000,
            // then 27000, then 81000 ms before the error listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0F));
            requestQueue.add(stringRequest);
        }else{
            showNoInternetDialog();
        }
    }



    /**
     * Only looks up views and sets the fixed header. The listeners are attached later in
     * onCreateView, after the arguments have been parsed.
     */
    private void bindViews(View view){
        headerText= (MyText) view.findViewById(R.id.header_text);
        headerText.setText("NFO Purchase");
        backButton= (ImageView) view.findViewById(R.id.back);
        profileIcon= (ImageView) view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        freshRadio= (RadioButton) view.findViewById(R.id.radio_nfo_fresh);
        additionalRadio= (RadioButton) view.findViewById(R.id.radio_nfo_additional);
        familyLayout= (LinearLayout) view.findViewById(R.id.nfo_purchase_family_layout);
        familyMemberSpinner= (MyText) view.findViewById(R.id.tv_nfo_family_mem_spinner);
        holdingModeSpinner= (MyText) view.findViewById(R.id.tv_nfo_mode_of_holding_spinner);
        amcSpinner= (MyText) view.findViewById(R.id.tv_nfo_amc_spinner);
        schemeTypeSpinner= (MyText) view.findViewById(R.id.tv_nfo_scheme_type_spinner);
        schemeNameSpinner= (MyText) view.findViewById(R.id.tv_nfo_scheme_name_spinner);
        dematSpinner= (MyText) view.findViewById(R.id.tv_nfo_demat_spinner);
        folioSpinner= (MyText) view.findViewById(R.id.tv_nfo_folio_spinner);
        minFreshPurchase= (LightRegularText) view.findViewById(R.id.tv_nfo_min_fresh_purchase);
        minAddPurchase= (LightRegularText) view.findViewById(R.id.tv_nfo_min_add_purchase);
        freshAddPurchase= (LightRegularText) view.findViewById(R.id.tv_nfo_fresh_add_purchase);
        schemeType= (LightRegularText) view.findViewById(R.id.tv_nfo_scheme_type);
        acceptCheckBox= (CheckBox) view.findViewById(R.id.chkbox_nfo_accept_condition);
        makePaymentButton=(Button) view.findViewById(R.id.btn_nfo_make_payment);
        investedAmountEdit=(EditText) view.findViewById(R.id.et_nfo_invested_amount);



    }

    /**
     * Clears fields in a cascade: a new family member clears everything below it, a new mode of
     * holding clears from the holding field down, and a new folio clears only the amount and the
     * terms box. Any other key does nothing. Unchecking acceptCheckBox makes the user accept the
     * terms again, and checking it again re-fetches them. Checking freshRadio also fires its
     * listener, which clears the folio text a second time.
     */
    private void resetFieldsFor(String resetKey){
        if (resetKey.equalsIgnoreCase("Family Head")) {
            familyMemberSpinner.setText("");
            holdingModeSpinner.setText("");
            dematSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            investedAmountEdit.setText("");
            acceptCheckBox.setChecked(false);
        }else if (resetKey.equalsIgnoreCase("mode_of_holding")){
            holdingModeSpinner.setText("");
            dematSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            investedAmountEdit.setText("");
            acceptCheckBox.setChecked(false);
        }else if (resetKey.equalsIgnoreCase("folio")){
            folioSpinner.setText("");
            investedAmountEdit.setText("");
            acceptCheckBox.setChecked(false);

        }

    }


    /**
     * The fragment builds its whole behaviour here, so views are bound before populateFields and
     * the member-type branch, both of which write into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nfo_purchace_detail_fragment, container,
                false);
        bindViews(rootView);
        // If parsing fails, nfoObject stays unset and the scheme fields stay blank, because
        // populateFields is reached only on a successful parse.
        if (getArguments() != null && getArguments().containsKey("nfo_object")) {
            try {
                nfoObject=new JSONObject(getArguments().getString("nfo_object"));
                if (nfoObject!=null){
                    populateFields(nfoObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Pops the back stack and then puts a fresh NfoPurchaseFragment into content_frame, so
        // going back always rebuilds the list screen instead of restoring an earlier instance.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().popBackStack();
                Fragment nfoFragment=new NfoPurchaseFragment();
                FragmentTransaction nfoPurchaseFragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                nfoPurchaseFragmentTransaction.replace(R.id.content_frame,nfoFragment);
                nfoPurchaseFragmentTransaction.commit();
            }
        });
        // Only a "Family Head" member sees the family picker, and must pick a member before modes
        // of holding are fetched. Any other member is treated as the client and gets the fetch
        // immediately.
        if (RedvisionPreferences.getBseMemberType(getActivity()).equalsIgnoreCase("Family Head")){
            familyLayout.setVisibility(View.VISIBLE);
            if (!ViewHelper.isEmpty(RedvisionPreferences.getFamilyArray(getActivity()))){
                try {
                    // The family list is cached in preferences as a JSON string. On a parse
                    // failure the array stays empty and the picker reports "Data not available".
                    familyArray=new JSONArray(RedvisionPreferences.getFamilyArray(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Seeds the client id used by the order so that a non-head user submits orders for
            // their own account.
            selectedClientId=RedvisionPreferences.getUserId(getActivity());
            familyLayout.setVisibility(View.GONE);
            if (ViewHelper.isNetworkAvailable(getActivity())){
                // The progress dialog shown here is dismissed by fetchModeOfHolding on success,
                // error or lack of network.
                showProgress();
                HashMap<String ,String> params = new HashMap<String, String>();
                params.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                params.put("client_id",RedvisionPreferences.getUserId(getActivity()));
                // Modes of holding are requested per scheme house, using the amc_code of the
                // scheme being bought.
                params.put("amc_code",nfoObject.optString("amc_code"));
                fetchModeOfHolding("https://portal.example/new_app_api/bse_api_nfo_mode_of_holdings.php",params);
            }else{
                showNoInternetDialog();
            }
        }

        //Family Member
        familyMemberSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty array means the cache was missing or unreadable, so the user gets a
                // message instead of an empty dialog.
                if (familyArray.length()!=0) {
                    showSelectionDialog("Family Head",familyArray);

                } else {
                    ViewHelper.showMessage("Data not available",getActivity());
                }
            }
        });
        //Mode Of Holding
        holdingModeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holding list is already in memory, but the picker is still blocked while
                // offline.
                if (ViewHelper.isNetworkAvailable(getActivity())){
                    if (holdingModeArray.length()!=0) {
                        showSelectionDialog("mode_of_holding",holdingModeArray);

                    } else {
                        ViewHelper.showMessage("Data not available",getActivity());
                    }
                }else{
                    showNoInternetDialog();
                }

            }
        });

        //DEMAT/PHYSICAL
        dematSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every click with three fixed choices at positions 0 to 2. The
                // selection handler reads dematArray by the clicked position, so this order
                // decides which code each row maps to.
                dematArray=new JSONArray();
                try {
                    JSONObject obj = new JSONObject();
                    obj.putOpt("demat", "CDSL");
                    dematArray.put(0, obj);
                    JSONObject obj1 = new JSONObject();
                    obj1.putOpt("demat", "NSDL");
                    dematArray.put(1, obj1);
                    JSONObject obj2 = new JSONObject();
                    obj2.putOpt("demat", "PHYSICAL");
                    dematArray.put(2, obj2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSelectionDialog("demat_physical",dematArray);

            }
        });

        //Folio
        folioSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while Fresh is checked. A folio is offered only for
                // additional purchases, and only after fetchFolios has filled folioArray.
                if (!freshRadio.isChecked()){
                    if (folioArray.length() == 0) {
                        ViewHelper.showMessage("No Folio Number Available", getActivity());
                    } else {
                        showSelectionDialog("folio", folioArray);
                    }
                }

            }
        });

        //Additional Radio Button
        additionalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs only when Additional becomes checked, not when it is cleared. Each check
                // sends a new folio request for the scheme's fund.
                if (isChecked){
                    try{
                    showProgress();
                    HashMap<String,String> folioParams=new HashMap<>();
                    folioParams.put("fund", nfoObject.optString("fund"));
                    // familyClientId is set only by a family-member pick, so for other users the
                    // request falls back to the logged-in user's id.
                    if (ViewHelper.isEmpty(familyClientId)){
                        folioParams.put("client_id", RedvisionPreferences.getUserId(getActivity()));
                    }else{
                        folioParams.put("client_id", familyClientId);
                    }
                    // The progress shown above is dismissed inside fetchFolios on every path,
                    // including when there is no network.
                    fetchFolios("https://portal.example/new_app_api/additionalfolio.php",folioParams);
                }catch (Exception e){
                    e.printStackTrace();
                }

                }

            }
        });

        //Fresh Radio Button
        freshRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs both when Fresh is checked and when it is cleared, so any switch between
                // Fresh and Additional empties the chosen folio.
                folioSpinner.setText("");
            }
        });

        //Terms and Conditions
        acceptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each time the box is checked, the terms are fetched and shown again. Unchecking
                // does nothing.
                if (isChecked){
                    fetchTermsAndConditions("https://portal.example/new_app_api/term_n_conditions.php");
                }
            }
        });

        // The checks run in order and the first one that fails shows its message and stops. For
        // example, a fresh purchase with a minimum of "5000" and an entered amount of "4999" fails
        // the fresh-minimum check, while "5000" passes it.
        makePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freshRadio.isChecked()){
                    trSubType="FRESH";
                }else {
                    trSubType="ADDITIONAL";
                }
                // bseClientId is set only when an accepted mode of holding is picked, so an empty
                // value means no usable holding has been chosen yet.
                if(ViewHelper.isEmpty(bseClientId)) {
                    ViewHelper.showMessage("Please Select Mode of Holding",getActivity());
                }else if (ViewHelper.isEmpty(dematSpinner.getText().toString())) {
                    ViewHelper.showMessage("Please Select Demat/Physical",getActivity());
                } else if (additionalRadio.isChecked() && ViewHelper.isEmpty(folioSpinner.getText().toString())) {
                    ViewHelper.showMessage("Please Select Folio Number",getActivity());
                } else if (ViewHelper.isEmpty(investedAmountEdit.getText().toString())){
                    ViewHelper.showMessage("Please Enter Investment Amount",getActivity());
                }else if (investedAmountEdit.getText().toString().contains(".")){
                    ViewHelper.showMessage("Invalid Investment Amount",getActivity());
                }else if ((trSubType.equals("FRESH")) && Integer.parseInt(investedAmountEdit.getText().toString())<Integer.parseInt(minFreshPurchase.getText().toString())) {
                    ViewHelper.showMessage("Investment Amount Should be more than or equal to minimum fresh purchase amount",getActivity());
                }else if ((trSubType.equals("ADDITIONAL")) && Integer.parseInt(investedAmountEdit.getText().toString())<Integer.parseInt(minAddPurchase.getText().toString())) {
                    ViewHelper.showMessage("Investment Amount Should be more than or equal to minimum additional purchase amount",getActivity());
                }else if(!acceptCheckBox.isChecked()){
                    ViewHelper.showMessage("Please accept terms & conditions",getActivity());
                }else {

                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        // disabled only while the order request is running; re-enabled by its callbacks
                        makePaymentButton.setEnabled(false);
                        showProgress();
                        try {
                            HashMap<String, String> orderParams = new HashMap<String, String>();
                            // The scheme type comes from the displayed label, while the name and
                            // codes are read straight from nfoObject.
                            orderParams.put("scheme_type",schemeType.getText().toString());
                            orderParams.put("scheme_name", nfoObject.optString("scheme_name"));
                            // selectedClientId is either the picked family member or the user's
                            // own id set in onCreateView. The fallback covers a family head who
                            // submits without picking a member.
                            if (ViewHelper.isEmpty(selectedClientId)) {
                                orderParams.put("client_id", RedvisionPreferences.getUserId(getActivity()));
                            } else {
                                orderParams.put("client_id", selectedClientId);
                            }
                            orderParams.put("scheme_code_1", nfoObject.optString("scheme_code_1"));
                            orderParams.put("scheme_code_2", nfoObject.optString("scheme_code_2"));
                            orderParams.put("demat_physical", dematPhysical);
                            orderParams.put("tr_sub_type", trSubType);
                            // For fresh purchases this is normally empty, because switching to
                            // Fresh clears the folio text.
                            orderParams.put("folio_number", folioSpinner.getText().toString());
                            orderParams.put("amount", investedAmountEdit.getText().toString());
                            orderParams.put("bse_client_code",bseClientId);
                            orderParams.put("holding_row_id",holdingRowId);
                            orderParams.put("bse_member_id",bseMemberId);
                            orderParams.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                            submitOrder("https://portal.example/new_app_api/bse_api_order_nfo_purchase.php" ,orderParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{
                        showNoInternetDialog();
                    }

                }
            }
        });

        return rootView;
    }

    /**
     * Posts the order form and handles the outcome. order_status "1" clears the form and opens the
     * returned payment link in WebViewFragment inside content_frame. order_status "0" shows either
     * the order_response bse_message or the top-level message. Any other status shows nothing but
     * still re-enables the button and dismisses the progress.
     */
    private void submitOrder(String url,final HashMap<String,String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nfoOrderPurchaseApi", url);
            Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Runs before parsing, so the progress dialog closes and the button comes back
                    // even when the body is not valid JSON.
                    dismissProgress();
                    makePaymentButton.setEnabled(true);
                    Log.e("nfoTermsAndConditionApi response:", response);
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(response);
                        // getString throws when order_status is missing, which skips to the catch
                        // block and shows nothing.
                        if (jsonObj.getString("order_status").equals("1")) {
                            // The result is unused. The call still throws if "data" is absent or
                            // not an object, which skips the clearing and navigation below.
                            jsonObj.getJSONObject("data");
                            amcSpinner.setText("");
                            schemeTypeSpinner.setText("");
                            schemeNameSpinner.setText("");
                            dematSpinner.setText("");
                            investedAmountEdit.setText("");
                            folioSpinner.setText("");
                            minFreshPurchase.setText("");
                            minAddPurchase.setText("");
                            freshAddPurchase.setText("");
                            schemeType.setText("");
                            acceptCheckBox.setChecked(false);
                            JSONObject paymentLinksObj=jsonObj.optJSONObject("data");
                            String paymentLink=paymentLinksObj.optString("Payment_links");
                            // Pops the back stack first, so WebViewFragment replaces this screen
                            // rather than stacking on top of it.
                            getActivity().getSupportFragmentManager().popBackStack();
                            Fragment webFragment=new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("nfoPurchaseUrl",paymentLink);
                            webFragment.setArguments(bundle);
                            FragmentTransaction webFragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                            webFragmentTransaction.replace(R.id.content_frame,webFragment);
                            webFragmentTransaction.commit();
                        }else if (jsonObj.getString("order_status").equals("0")){
                            if (jsonObj.optJSONObject("data")!=null){
                                // A "data" object on failure is expected to carry
                                // order_response.bse_message. Without "data", the top-level
                                // message is shown instead.
                                ViewHelper.showMessage(jsonObj.optJSONObject("data").optJSONObject("order_response").optString("bse_message"),getActivity());
                            }else {
                                ViewHelper.showMessage(jsonObj.optString("message"), getActivity());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    makePaymentButton.setEnabled(true);
                    dismissProgress();
                    Log.e("nfoTermsAndConditionApi error : ", error.toString());
                }
            }) {
                // Volley calls getParams when it builds the POST body and form-encodes the
                // returned map, here the map captured when submitOrder was called.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("nfoFolioApi", params.toString());
                    return params;
                }
            };

            // Zero retries means a timed-out order request is not sent again. The error listener
            // runs after the first 3000 ms timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 2.0F));
            requestQueue.add(stringRequest);
        } else {
            // Closes the progress dialog that the payment click opened before calling here.
            dismissProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Fetches the modes of holding for the client and scheme house in params. On status "1", the
     * "data" array becomes the source for the holding picker. Any other status shows the server's
     * message in an alert. The caller opens the progress dialog, and every path here closes it.
     */
    private void fetchModeOfHolding(String url,final HashMap<String,String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nfoPurchaseModeOfHollding", url);
            Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("nfoPurchaseModeOfHollding response:", response);
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(response);
                        if (jsonObj.optString("status").equals("1")) {
                            // Replaces the whole array, so picking another family member swaps in
                            // that member's holdings. getJSONArray throws if "data" is missing,
                            // and the old list is then kept.
                            holdingModeArray = jsonObj.getJSONArray("data");
                        } else {
                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                            dialog.setTitle("Message");
                            dialog.setMessage(jsonObj.optString("message"));
                            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgress();
                    Log.e("nfoPurchaseModeOfHollding error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("nfoPurchaseModeOfHollding", params.toString());
                    return params;
                }
            };

            // The same retry schedule as the terms request: 3000, 9000, 27000 and 81000 ms
            // timeouts across up to three retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0F));
            requestQueue.add(stringRequest);
        } else {
            dismissProgress();
            showNoInternetDialog();
        }
    }

    /**
     * The key picks both the header and the adapter, and the click handler branches on the same
     * key. The handler reads rows from the matching field arrays rather than the jsonArray
     * parameter, so callers must pass those same fields for the positions to line up. The cancel
     * button is hidden, so the dialog closes through a selection, the back key or a touch outside.
     */
    private void showSelectionDialog(final String key,final JSONArray jsonArray){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        dialog.setCancelable(true);
        dialog.show();
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        MyText listHeader= (MyText) dialog.findViewById(R.id.list_header);
        final EditText searchText= (EditText) dialog.findViewById(R.id.et_search_text);
        MyText cancelBtn=(MyText) dialog.findViewById(R.id.cancel);
        cancelBtn.setVisibility(View.GONE);
        if (key.equalsIgnoreCase("demat_physical")){
            listHeader.setText("Please Select");
            listView.setAdapter(new DematAdapter(getActivity(),jsonArray));
        }else  if (key.equalsIgnoreCase("folio")){
            listHeader.setText("Select Folio");
            listView.setAdapter(new FolioAdapter(getActivity(),jsonArray));
        } else if (key.equalsIgnoreCase("mode_of_holding")){
            listHeader.setText("Select Mode Of Holding");
            listView.setAdapter(new NfoHoldingAdapter(getActivity(),jsonArray));
        } else if (key.equalsIgnoreCase("Family Head")){
            listHeader.setText("Select Family Head/Member");
            listView.setAdapter(new ClientAdapter(getActivity(),jsonArray));

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Choosing a holding first clears it and everything below it, so a refused choice
                // leaves the holding field blank.
                if (key.equalsIgnoreCase("mode_of_holding")){
                    resetFieldsFor("mode_of_holding");
                    // Read before the Allow check so that the refusal message can name the member
                    // id.
                    bseMemberId=holdingModeArray.optJSONObject(position).optString("bse_member_id");
                    if (!holdingModeArray.optJSONObject(position).optString("Allow").equalsIgnoreCase("")
                            || !holdingModeArray.optJSONObject(position).optString("Allow").equalsIgnoreCase("null")){
                    // An Allow value of "N" refuses the holding. Any other value accepts it and
                    // stores the name plus the bse_client_id, holding_row_id and bse_member_id
                    // that the order needs.
                    if (holdingModeArray.optJSONObject(position).optString("Allow").equalsIgnoreCase("N")){
                        ViewHelper.showMessage("This Amc Is Not Mapped With Selected Member Id."+bseMemberId+" Please Contact Your Advisor To Do Needfull. ",getActivity());
                    }else{
                        holdingModeSpinner.setText(holdingModeArray.optJSONObject(position).optString("name"));
                        bseClientId=holdingModeArray.optJSONObject(position).optString("bse_client_id");
                        holdingRowId=holdingModeArray.optJSONObject(position).optString("holding_row_id");
                        bseMemberId=holdingModeArray.optJSONObject(position).optString("bse_member_id");
                    }
                    }
                }else if (key.equalsIgnoreCase("demat_physical")){
                    dematSpinner.setText(dematArray.optJSONObject(position).optString("demat"));
                    // The picked label maps to the one-letter code sent as demat_physical. For
                    // example, position 1 is "NSDL", which sets "N".
                    if (dematArray.optJSONObject(position).optString("demat").equalsIgnoreCase("PHYSICAL")){
                        dematPhysical="P";
                    }else if (dematArray.optJSONObject(position).optString("demat").equalsIgnoreCase("NSDL")){
                        dematPhysical="N";
                    }else if (dematArray.optJSONObject(position).optString("demat").equalsIgnoreCase("CDSL")){
                        dematPhysical="C";
                    }

                }else if (key.equalsIgnoreCase("folio")){
                    // Clears the amount and the terms box before filling the new folio, so the
                    // user re-enters both for each folio.
                    resetFieldsFor("folio");
                    folioSpinner.setText(folioArray.optJSONObject(position).optString("folioNumber"));
                }else if (key.equalsIgnoreCase("Family Head")){
                    try {
                        resetFieldsFor("Family Head");
                        // The label joins the name and id. A member named "A" with client_id "101"
                        // shows as "A[101]".
                        familyMemberSpinner.setText(familyArray.getJSONObject(position).getString("name") + "[" + familyArray.getJSONObject(position).getString("client_id") + "]");
                        selectedClientId = familyArray.getJSONObject(position).getString("client_id");
                        // Both ids are set. selectedClientId feeds the order, and familyClientId
                        // feeds the folio request.
                        familyClientId=familyArray.getJSONObject(position).getString("client_id");
                        // Each family pick fetches that member's holdings, replacing
                        // holdingModeArray when the response arrives.
                        if (ViewHelper.isNetworkAvailable(getActivity())){
                            showProgress();
                            HashMap<String ,String> params = new HashMap<String, String>();
                            params.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                            params.put("client_id",selectedClientId);
                            params.put("amc_code",nfoObject.optString("amc_code"));
                            fetchModeOfHolding("https://portal.example/new_app_api/bse_api_nfo_mode_of_holdings.php",params);
                        }else{
                            showNoInternetDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Copies the scheme details into the views. optString gives "" for missing keys, but getString
     * throws for a missing "purchase_amount_multiplier". That skips only the last line, because
     * the scheme type has already been set above. The two minimum amounts set here are later
     * parsed as integers by the payment validation.
     */
    private void populateFields(JSONObject nfoObject){
        try {
            amcSpinner.setText(nfoObject.optString("amc_name"));
            schemeTypeSpinner.setText(nfoObject.optString("scheme_type"));
            schemeType.setText(nfoObject.optString("scheme_type"));
            schemeNameSpinner.setText(nfoObject.optString("scheme_name"));
            minFreshPurchase.setText(nfoObject.optString("minimum_purchase_amount"));
            minAddPurchase.setText(nfoObject.optString("additional_purchase_amount_multiple"));
            freshAddPurchase.setText(nfoObject.getString("purchase_amount_multiplier"));
            schemeType.setText(nfoObject.optString("scheme_type"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the fund and client id and, on status "1", replaces folioArray with the "data" array
     * for the folio picker. Any other status leaves the array unchanged and shows nothing. The
     * caller's progress dialog is closed on every path.
     */
    private void fetchFolios(String url,final HashMap<String,String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nfoFolioApi", url);
            Request<String> stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("nfoSchemeApi response:", response);
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(response);
                        if (jsonObj.optString("status").equals("1")) {
                           folioArray=jsonObj.getJSONArray("data");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgress();
                    Log.e("nfoFolioApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("nfoFolioApi", params.toString());
                    return params;
                }
            };
            // Up to three retries with timeouts of 3000, 9000, 27000 and 81000 ms. During that
            // time the non-cancellable progress dialog stays on screen.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0F));
            requestQueue.add(stringRequest);
        } else {
            dismissProgress();
            showNoInternetDialog();
        }
    }
}
