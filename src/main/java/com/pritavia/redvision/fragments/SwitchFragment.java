/*
 * Runs a switch screen that moves holdings from one scheme to another. The user picks, in order,
 * an optional family member, a source scheme, a holding, a units-holding mode, a scheme type and a
 * target scheme, then enters an amount or units and submits. Each pick goes through
 * showSelectionDialog. Its item handler calls resetFields to clear the chosen step and every later
 * step, then starts a Volley POST whose callback loads the next step's list into one of the shared
 * JSONArray fields. Tapping a step before its list has arrived shows "Data not available", so
 * picks must follow that order. The add-to-cart handler checks the filled labels and the entry,
 * then sends the collected codes through submitSwitch.
 */
package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.pritavia.redvision.adapters.ClientAdapter;
import com.pritavia.redvision.adapters.DematAdapter;
import com.pritavia.redvision.adapters.RedemptionHoldingAdapter;
import com.pritavia.redvision.adapters.SchemeFilterAdapter;
import com.pritavia.redvision.adapters.SchemeTypeAdapter;
import com.pritavia.redvision.adapters.SwitchFromSchemeAdapter;
import com.pritavia.redvision.model.SchemeItem;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchFragment extends Fragment {
    private View rootView;
    private ImageView backButton, profileIcon;
    /**
     * These MyText views work as pick-lists. Tapping one opens a dialog, and an empty text means
     * that step has not been chosen yet. Several click handlers test that emptiness before they
     * open the next step, and the add-to-cart checks read the same texts.
     */
    private MyText headerText, familyMemberSpinner, fromSchemeSpinner, holdingSpinner, unitHoldingSpinner, schemeTypeSpinner,
            searchSchemeSpinner, schemeNameSpinner;
    private RadioButton unitRadio, amountRadio, allUnitRadio;
    private CheckBox termsCheckBox;
    private EditText totalAmountEdit;
    /**
     * These labels are filled from the chosen source scheme and target scheme and are reset to
     * "0.0" by resetFields. The add-to-cart handler parses currentValueView, freeAvailableUnit,
     * minSwitchAmount and latestNav as floats, so their texts must stay numeric apart from
     * thousands commas.
     */
    private LightRegularText totalBalanceUnit, freeAvailableUnit, minRedemptionUnit, unitMultipleOf, minRedemptionAmount,
            amountMultipleOf, cutOffTime, latestNav, currentValueView, navView, minSwitchAmount, freshPurchaseMultiple, amountHeading;
    private Button addToCartButton;
    private LinearLayout familyLayout;
    /**
     * Each showProgress call replaces this reference, so dismissProgress can only close the most
     * recently created dialog. Each showProgress call needs exactly one request whose callback
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Request values are collected one pick at a time. clientId, fromSchemeCode, fund, folio,
     * bseClientCode, holdingRowId, bseMemberId, dematCode and toSchemeCode are null until their
     * step runs, and the add-to-cart handler sends whatever they hold. fund and bseMemberId from
     * earlier picks also feed the scheme-type and scheme-name requests.
     */
    private String clientId,fromSchemeCode,bseClientCode,holdingRowId,bseMemberId,toSchemeCode,dematCode,
            folio,fund,currentValueString,schemeTypeCode,toSchemeCodeSecond;
    /**
     * A SchemeItem view of schemeNameArray, shared by both scheme-name dialogs and their item
     * handlers. parseSchemeList only appends to it, so every caller clears it first to keep list
     * positions in line with schemeNameArray.
     */
    private List<SchemeItem> schemeList=new ArrayList<>();
    private SchemeFilterAdapter schemeNameAdapter;
    /**
     * Each array holds the latest list returned for one step, and the click handlers check its
     * length before opening a dialog. schemeNameArray is set to null when a scheme type is picked.
     * The scheme-name handlers treat null as "No Scheme Available" and an empty array as a member
     * that is not empaneled.
     */
    private JSONArray familyArray=new JSONArray(),schemeNameArray=new JSONArray(),fromSchemeArray=new JSONArray(),
            dematArray=new JSONArray(),schemeTypeArray=new JSONArray(),holdingArray=new JSONArray();
    /**
     * These values are parsed again on each add-to-cart tap, but only when the source label has
     * text. If a parse is skipped or fails, the value from the previous tap is kept.
     */
    private float currentValue,freeUnits,minSwitchUnits;

    /**
     * progressDialog stays null until showProgress first runs. The offline branches of the fetch
     * methods call this method whether or not a dialog was shown, so the null check is what lets
     * them do that.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Appends one SchemeItem per entry of schemeNameArray and never clears schemeList itself,
     * which is why showSelectionDialog and the search handler clear the list before calling it.
     * minimum_purchase_amount fills both the minimum purchase and the minimum switch amount. A
     * JSONException from a missing key ends the loop, so items added before the bad entry stay in
     * the list.
     */
    private void parseSchemeList() {
        try {
            if(schemeNameArray.length()!=0) {
                for (int i = 0; i < schemeNameArray.length(); i++) {
                    SchemeItem schemeItem = new SchemeItem();
                    schemeItem.setSchemeName(schemeNameArray.getJSONObject(i).getString("scheme_name"));
                    // A code such as "A1,A2" splits into two parts that go to code 1 and code 2.
                    // "A1" alone fills only code 1. Three or more parts keep only the first two,
                    // so the last two branches do the same thing.
                    String[] schemeCode = schemeNameArray.getJSONObject(i).getString("scheme_code").split(",");
                    if (schemeCode.length == 1) {
                        schemeItem.setSchemeCode1(schemeCode[0]);
                    } else if (schemeCode.length == 2) {
                        schemeItem.setSchemeCode1(schemeCode[0]);
                        schemeItem.setSchemeCode2(schemeCode[1]);
                    } else {
                        schemeItem.setSchemeCode1(schemeCode[0]);
                        schemeItem.setSchemeCode2(schemeCode[1]);
                    }
                    // The NAV and minimum switch amount stored here are what the search dialog's
                    // item handler copies into navView and minSwitchAmount. Those labels then feed
                    // the add-to-cart unit checks.
                    schemeItem.setMinimumPurchaseAmount(schemeNameArray.getJSONObject(i).getString("minimum_purchase_amount"));
                    schemeItem.setPurchaseAmountMultiplier(schemeNameArray.getJSONObject(i).getString("purchase_amount_multiplier"));
                    schemeItem.setNav(schemeNameArray.getJSONObject(i).getString("nav"));
                    schemeItem.setMinSwitchAmount(schemeNameArray.getJSONObject(i).getString("minimum_purchase_amount"));

                    schemeList.add(schemeItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single-button alert used by every fetch method when ViewHelper reports no network. The
     * click listener only closes it, so the user must repeat the action once connected.
     */
    private void showNoInternetDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("Message");
        dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog can't be cancelled by back or by touching outside, so the form is blocked until a
     * response or error callback calls dismissProgress. Calling this twice before a dismiss
     * creates a second dialog, and the first one loses its reference.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Loads the target schemes for the chosen fund, scheme type and member. Status "1" replaces
     * schemeNameArray and rebuilds schemeList. Any other status leaves an empty array, which the
     * scheme-name handlers report as not empaneled. On a network error schemeNameArray keeps the
     * null set by the scheme-type handler, which shows up as "No Scheme Available".
     */
    private void fetchSchemeNames(String webUrl, final HashMap<String, String> params) {
        if(ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("switchSchemeNameApi",webUrl);
            // Method 1 is Volley's POST, so the params map returned by getParams is sent as a
            // form-encoded body.
            Request<String> postRequest = new StringRequest(1, webUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("switchSchemeNameApi response:", response);
                    // The list is cleared before parsing so that it holds only this response's
                    // schemes, even when the status check below fails and nothing is added.
                    schemeList.clear();
                    try {
                        JSONObject myJsonObject = new JSONObject(response);
                        if (myJsonObject.optString("status").equals("1")) {
                            schemeNameArray = myJsonObject.getJSONArray("data");
                            for (int i = 0; i < schemeNameArray.length(); i++) {
                                SchemeItem schemeItem=new SchemeItem();
                                schemeItem.setSchemeName(schemeNameArray.optJSONObject(i).optString("scheme_name"));
                                String[] schemeCode = schemeNameArray.optJSONObject(i).optString("scheme_code").split(",");
                                if (schemeCode.length == 1) {
                                    toSchemeCode = schemeCode[0];
                                } else if (schemeCode.length == 2) {
                                    toSchemeCode = schemeCode[0];
                                    toSchemeCodeSecond = schemeCode[1];
                                }

                                schemeItem.setMinimumPurchaseAmount(schemeNameArray.optJSONObject(i).optString("minimum_purchase_amount"));
                                schemeItem.setPurchaseAmountMultiplier(schemeNameArray.optJSONObject(i).optString("purchase_amount_multiplier"));
                                schemeList.add(schemeItem);
                            }
                        } else {
                            schemeNameArray = new JSONArray();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgress();
                    Log.e("volley error : ", error.toString());
                }
            }) {
                // Returns the map that the caller built for this request. Volley reads it when it
                // sends the request, so the caller must not reuse or change that map afterwards.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // A 3000 ms first timeout, 3 retries and a backoff of 2 make Volley wait 3000, 9000,
            // 27000 and then 81000 ms, because each retry adds timeout times multiplier. That
            // gives up to four attempts before the error listener runs.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2f));
            queue.add(postRequest);
        }
        else{
            dismissProgress();
            showNoInternetDialog();
        }
    }
    /**
     * Loads the scheme types for the fund and member of the chosen holding. Status "1" replaces
     * schemeTypeArray. Any other status, a missing status key that getString rejects, or a network
     * error keeps the earlier list, and the scheme-type dialog then shows that list.
     */
    private void fetchSchemeTypes(String webUrl, final HashMap<String, String> params) {
        if(ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("switchSchemeTypeApi",webUrl);
            Request<String> postRequest = new StringRequest(1, webUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("switchSchemeTypeApi response:", response);
                    try {
                        JSONObject myJsonObject = new JSONObject(response);
                        if (myJsonObject.getString("status").equals("1")) {
                            schemeTypeArray = myJsonObject.getJSONArray("data");

                        } else if (myJsonObject.getString("status").equals("0")) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2f));
            queue.add(postRequest);
        }
        else{
            dismissProgress();
            showNoInternetDialog();
        }
    }
    /**
     * Sends the switch order. When order_status is "1" it clears the form and shows the message
     * from the data object. Otherwise it shows the first order_response message if data is an
     * object, or the top-level message if it is not. Retries are set to 0, so after a 3000 ms
     * timeout Volley does not send the order again and the error listener runs.
     */
    private void submitSwitch(String webUrl, final HashMap<String, String> params) {
        if(ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("switchMakePaymentApi",webUrl);
            Request<String> postRequest = new StringRequest(1, webUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("switchFromSchemeNameApi response:", response);
                    try {
                        JSONObject myJsonObject = new JSONObject(response);
                        if (myJsonObject.getString("order_status").equals("1")) {
                            // Only the visible fields are cleared here. Both radio buttons stay as
                            // they were, and the stored codes such as fromSchemeCode and dematCode
                            // keep their values until the user makes new picks.
                            fromSchemeSpinner.setText("");
                            holdingSpinner.setText("");
                            unitHoldingSpinner.setText("");
                            schemeTypeSpinner.setText("");
                            searchSchemeSpinner.setText("");
                            schemeNameSpinner.setText("");
                            totalAmountEdit.setText("");
                            totalBalanceUnit.setText("0.0");
                            freeAvailableUnit.setText("0.0");
                            minRedemptionUnit.setText("0.0");
                            cutOffTime.setText("0.0");
                            amountMultipleOf.setText("0.0");
                            minRedemptionAmount.setText("0.0");
                            currentValueView.setText("0.0");
                            latestNav.setText("0.0");
                            navView.setText("0.0");
                            minSwitchAmount.setText("0.0");
                            unitMultipleOf.setText("0.0");
                            termsCheckBox.setChecked(false);
                            // The success message is read from a nested "data" object. If that
                            // object or its key is missing, the JSONException is caught below and
                            // no dialog is shown, even though the form has already been cleared.
                            String bse_message=myJsonObject.getJSONObject("data").getString("bse_message");
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setMessage(bse_message);
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog=alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            // optJSONObject returns null when "data" is absent or is not an
                            // object, and that null chooses the plain-message branch.
                            // getJSONObject(0) assumes order_response has at least one entry.
                            JSONObject dataJsonObject=myJsonObject.optJSONObject("data");
                            if(dataJsonObject!=null){
                                JSONArray resoonseArray=dataJsonObject.getJSONArray("order_response");
                                String bseMessage=resoonseArray.getJSONObject(0).getString("bse_message");
                                ViewHelper.showMessageDialog(bseMessage,getActivity());
                            }
                            else{
                                String msg=myJsonObject.optString("message");
                                ViewHelper.showMessageDialog(msg,getActivity());
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 2f));
            queue.add(postRequest);
        }
        else{
            dismissProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Inflates and binds the views, then picks a flow from the stored member type. A "Family Head"
     * sees the family picker and starts with clientId null until a member is chosen. Any other
     * member type uses its own user id and loads its source schemes at once. All the click and
     * check listeners are attached before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.switch_fragment,container,false);
        bindViews(rootView);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The back stack is popped first and then content_frame is replaced with a new
                // InvestOnlineFragment. Because the replace is not added to the back stack,
                // pressing back afterwards does not return to this screen through this
                // transaction.
                getActivity().getSupportFragmentManager().popBackStack();
                InvestOnlineFragment investOnlineFragment= new InvestOnlineFragment();
                FragmentTransaction switchTransaction =getActivity().getSupportFragmentManager().beginTransaction();
                switchTransaction.replace(R.id.content_frame, investOnlineFragment);
                switchTransaction.commit();
            }
        });
        // Compared without case, so "family head" in preferences also shows the family layout. The
        // family list cached in preferences is parsed here, and a malformed value leaves
        // familyArray as the empty array it started with.
        if(RedvisionPreferences.getBseMemberType(getActivity()).equalsIgnoreCase("Family Head")){
            familyLayout.setVisibility(View.VISIBLE);
            if(!ViewHelper.isNullOrEmpty(RedvisionPreferences.getFamilyArray(getActivity()))){
                try {
                    familyArray=new JSONArray(RedvisionPreferences.getFamilyArray(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else{
            // A non-head member switches only their own holdings, so clientId comes straight from
            // the stored user id and no family pick is needed before fetchFromSchemeNames.
            if(ViewHelper.isNetworkAvailable(getActivity())) {
                showProgress();
                familyLayout.setVisibility(View.GONE);
                clientId=RedvisionPreferences.getUserId(getActivity());
                HashMap<String,String> params=new HashMap<String, String>();
                params.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                params.put("client_id",RedvisionPreferences.getUserId(getActivity()));
                fetchFromSchemeNames("https://backend.example/new_app_api/switch_fromscheme.php",params);
            }
            else{
                showNoInternetDialog();
            }
        }

        // Each tap fetches the family list again from the server using the logged-in user's id,
        // rather than reusing familyArray. fetchFamilyList opens the picker when the response
        // arrives.
        familyMemberSpinner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(ViewHelper.isNetworkAvailable(getActivity())){
                    showProgress();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                    params.put("client_id", RedvisionPreferences.getUserId(getActivity()));
                    fetchFamilyList("https://backend.example/new_app_api/bse_redemption_api_family_member_list.php", params);
                }
                else{
                    showNoInternetDialog();
                }
            }
        });

        // The source-scheme list is only shown if fetchFromSchemeNames has already filled
        // fromSchemeArray. An empty array means the request is still pending, failed, or returned
        // status "0". The offline dialog here is built inline and matches showNoInternetDialog.
        fromSchemeSpinner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(ViewHelper.isNetworkAvailable(getActivity())){
                    if(fromSchemeArray.length()!=0) {
                        showSelectionDialog("from_scheme", fromSchemeArray);
                    }
                    else{
                        ViewHelper.showMessageDialog("Data not available",getActivity());
                    }
                }
                else{
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setTitle("Message");
                    dialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Holding choices are loaded by fetchModeOfHolding after a source scheme is picked. That
        // is why this step first requires fromSchemeSpinner to have text and then a non-empty
        // holdingArray.
        holdingSpinner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(ViewHelper.isNullOrEmpty(fromSchemeSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Scheme",getActivity());
                }
                else{
                    if(holdingArray.length()!=0){
                        showSelectionDialog("Bse_mode_of_holding", holdingArray);
                    }
                    else{
                        ViewHelper.showMessageDialog("Data not available",getActivity());
                    }
                }

            }
        });

        // Builds the same three fixed options on every tap and needs no network, so entries 0, 1
        // and 2 are CDSL, NSDL and PHYSICAL. The item handler maps these texts to the
        // single-letter dematCode. Unlike the other steps, this one does not check that earlier
        // steps are filled.
        unitHoldingSpinner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                dematArray=new JSONArray();
                try {
                    JSONObject object=new JSONObject();
                    object.putOpt("demat","CDSL");
                    dematArray.put(0,object);
                    JSONObject object1=new JSONObject();
                    object1.putOpt("demat","NSDL");
                    dematArray.put(1,object1);
                    JSONObject object2=new JSONObject();
                    object2.putOpt("demat","PHYSICAL");
                    dematArray.put(2,object2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSelectionDialog("Units_holding",dematArray);
            }
        });

        // Scheme types arrive after a holding is picked, but this handler only checks the source
        // scheme. If the holding is not picked yet, schemeTypeArray may be empty or left over from
        // an earlier holding.
        schemeTypeSpinner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(ViewHelper.isNullOrEmpty(fromSchemeSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Scheme",getActivity());
                }
                else{
                    if(schemeTypeArray.length()!=0){
                        showSelectionDialog("switch_scheme_type", schemeTypeArray);
                    }
                    else{
                        ViewHelper.showMessageDialog("Data not available",getActivity());
                    }
                }
            }
        });

        // Opens a searchable scheme list built from schemeNameArray. schemeList is cleared at the
        // start of each tap, even when a message is shown instead of the dialog. null means the
        // scheme-name request after the last type pick has not succeeded yet, and an empty array
        // means that request returned a status other than "1".
        searchSchemeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schemeList.clear();

                if(ViewHelper.isNullOrEmpty(schemeTypeSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Scheme Type",getActivity());
                }
                else{

                    if(schemeNameArray==null){
                        ViewHelper.showMessageDialog("No Scheme Available",getActivity());
                    }
                    else{
                        if(schemeNameArray.length()==0){
                            ViewHelper.showMessageDialog("This AMC is not empanned in this MemberId, Please contact to your advisor to do needfull.",getActivity());
                        }
                        else{
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_listview);
                            dialog.setCancelable(true);
                            dialog.show();
                            final ListView listView = (ListView) dialog.findViewById(R.id.list_view);
                            // The header, search box and cancel views are cast and used without
                            // null checks, so popup_listview must contain all four ids.
                            final TextView header = (MyText) dialog.findViewById(R.id.list_header);
                            final EditText searchText = (EditText) dialog.findViewById(R.id.et_search_text);
                            MyText cancelText = (MyText) dialog.findViewById(R.id.cancel);
                            cancelText.setVisibility(View.GONE);
                            searchText.setVisibility(View.VISIBLE);
                            header.setText("Search Scheme");
                            // Refills schemeList from schemeNameArray after the clear at the top
                            // of this handler. The adapter and the item handler both read this
                            // list.
                            parseSchemeList();
                            final SchemeFilterAdapter adapter=new SchemeFilterAdapter(getActivity(),schemeNameArray,schemeList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                            // The clicked position is looked up in schemeList, the same list given
                            // to the adapter. resetFields runs before the new texts are set
                            // because it empties both scheme-name fields, selects the amount radio
                            // and unchecks the terms box. The target code taken here is code 1
                            // only.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    resetFields("switch_scheme_name");
                                    searchSchemeSpinner.setText(schemeList.get(position).getSchemeName());
                                    schemeNameSpinner.setText(schemeList.get(position).getSchemeName());
                                    toSchemeCode = schemeList.get(position).getSchemeCode1();
                                    navView.setText(schemeList.get(position).getNav());
                                    minSwitchAmount.setText(schemeList.get(position).getMinSwitchAmount());
                                    freshPurchaseMultiple.setText(schemeList.get(position).getPurchaseAmountMultiplier());
                                    dialog.dismiss();
                                }
                            });
                            searchText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    // Each edit lowercases the query in the device locale and
                                    // passes it to the adapter. Both visibility checks set
                                    // VISIBLE, so the list stays shown for any query length.
                                    String text = searchText.getText().toString().toLowerCase(Locale.getDefault());
                                    adapter.filterSchemes(text);
                                    if (text.length() > 2) {

                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    if (text.length() == 0) {
                                        listView.setVisibility(View.VISIBLE);

                                    }
                                }
                            });
                        }

                    }

                }
            }
        });

        // The non-search route to the same target-scheme list. It uses the same null and empty
        // checks as the search handler, then lets showSelectionDialog rebuild schemeList and pick
        // the item.
        schemeNameSpinner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(ViewHelper.isNullOrEmpty(schemeTypeSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Scheme Type",getActivity());
                }
                else{
                    if(schemeNameArray==null){
                        ViewHelper.showMessageDialog("No Scheme Available",getActivity());
                    }
                    else{
                        if(schemeNameArray.length()==0){
                            ViewHelper.showMessageDialog("This AMC is not empaneled in this MemberId, Please contact to your advisor to do needfull.",getActivity());
                        }
                        else{
                            showSelectionDialog("switch_scheme_name", schemeNameArray);
                        }

                    }

                }
            }
        });

        // Choosing "all units" copies the free available units, for example "125.345", into the
        // entry and locks it. The amount sent is then whatever that label held. Unchecking only
        // unlocks the field and leaves its text in place.
        allUnitRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    amountHeading.setText("Units");
                    totalAmountEdit.setHint("Units");
                    String totalUnit=freeAvailableUnit.getText().toString();
                    totalAmountEdit.setText(totalUnit);
                    totalAmountEdit.setEnabled(false);
                }
                else{
                    totalAmountEdit.setEnabled(true);
                }
            }
        });

        // Amount mode clears the entry because units typed before are not a valid amount. The
        // add-to-cart checks then test this value against currentValue and the minimum switch
        // amount.
        amountRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    amountHeading.setText("Amount");
                    totalAmountEdit.setHint("Amount");
                    totalAmountEdit.setText("");
                    totalAmountEdit.setEnabled(true);
                }

            }
        });

        // Unit mode also clears the entry and unlocks it. The add-to-cart checks then compare the
        // units typed against minSwitchUnits and freeUnits.
        unitRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    amountHeading.setText("Units");
                    totalAmountEdit.setHint("Units");
                    totalAmountEdit.setText("");
                    totalAmountEdit.setEnabled(true);
                }
            }
        });

        // The numeric labels are parsed first, then the checks run in a fixed order and the first
        // failure shows its message and stops. If every check passes, the order parameters are
        // collected and sent through submitSwitch.
        addToCartButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                //current value
                if(!ViewHelper.isNullOrEmpty(currentValueView.getText().toString()))
                {
                    // Thousands commas are removed before parsing, so a current value shown as
                    // "1,234.50" becomes 1234.5 for the amount limit checks.
                    if(currentValueView.getText().toString().contains(",")){
                        String currentVal = currentValueView.getText().toString().replace(",", "").trim();
                        currentValue=Float.parseFloat(currentVal);
                    }
                    else{
                        String currentVal = currentValueView.getText().toString();
                        currentValue=Float.parseFloat(currentVal);
                    }
                }
                // Free units are parsed the same way, so "1,000.25" becomes 1000.25. That value is
                // the upper limit in unit mode.
                if(!ViewHelper.isNullOrEmpty(freeAvailableUnit.getText().toString())){
                    if(freeAvailableUnit.getText().toString().contains(",")){
                        String freeUnit = freeAvailableUnit.getText().toString().replace(",", "").trim();
                        freeUnits=Float.parseFloat(freeUnit);
                    }
                    else{
                        String freeUnit = freeAvailableUnit.getText().toString();
                        freeUnits=Float.parseFloat(freeUnit);
                    }
                }
                if(!ViewHelper.isNullOrEmpty(minSwitchAmount.getText().toString())||
                        !ViewHelper.isNullOrEmpty(latestNav.getText().toString())){
                    try{
                        // The minimum switch in units is the minimum switch amount divided by the
                        // latest NAV of the source scheme. For example, 1000 / 25.0 gives 40
                        // units. A NumberFormatException is logged and leaves minSwitchUnits at
                        // its earlier value.
                        minSwitchUnits=Float.parseFloat(minSwitchAmount.getText().toString())/
                                Float.parseFloat(latestNav.getText().toString());
                    }
                    catch(NumberFormatException numberException){
                        Log.e("NumberException",numberException.toString());
                    }
                }

                if(!ViewHelper.isNullOrEmpty(currentValueString)){
                    currentValueString=currentValueString.replace(",","");
                    currentValueString=currentValueString.replace(" ","");
                }


                // Required picks are checked in screen order. A scheme name counts as chosen if
                // either the list field or the search field has text, because both item handlers
                // fill both fields.
                if(ViewHelper.isNullOrEmpty(fromSchemeSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Scheme", getActivity());
                }
                else if(ViewHelper.isNullOrEmpty(holdingSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Holding", getActivity());
                }
                else if(ViewHelper.isNullOrEmpty(unitHoldingSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Currently Hold Units",getActivity());
                }
                else if(ViewHelper.isNullOrEmpty(schemeNameSpinner.getText().toString())&&ViewHelper.isNullOrEmpty(searchSchemeSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Scheme Name", getActivity());
                }
                else if(ViewHelper.isNullOrEmpty(schemeTypeSpinner.getText().toString())){
                    ViewHelper.showMessageDialog("Please Select Scheme Type", getActivity());
                }
                else if(ViewHelper.isNullOrEmpty(totalAmountEdit.getText().toString())){
                    ViewHelper.showMessageDialog("Please Enter Switch Value", getActivity());
                }
                else if(amountRadio.isChecked()&&totalAmountEdit.getText().toString().contains(".")) {
                    ViewHelper.showMessageDialog("Invalid Investment Amount",getActivity());
                }
                else if(!termsCheckBox.isChecked()){
                    ViewHelper.showMessageDialog("Please Accept Terms & Condition", getActivity());
                }
                else if(amountRadio.isChecked()&&Float.parseFloat(totalAmountEdit.getText().toString().trim())>currentValue){
                    ViewHelper.showMessageDialog("Switch Amount Should be less than or equal to current value", getActivity());
                }
                else if(((amountRadio.isChecked())&&(!ViewHelper.isNullOrEmpty(minSwitchAmount.getText().toString())&&Float.parseFloat(totalAmountEdit.getText().toString().trim())<Float.parseFloat(minSwitchAmount.getText().toString())||
                        (Float.parseFloat(totalAmountEdit.getText().toString().trim())>currentValue)))){
                    ViewHelper.showMessageDialog("Switch Amount Should be more than or equal to minimum switch amount or less than or equal to current amount",getActivity());
                }
                else if((unitRadio.isChecked())&&((Float.parseFloat(totalAmountEdit.getText().toString().trim())<minSwitchUnits)
                        || (Float.parseFloat(totalAmountEdit.getText().toString().trim())>freeUnits))){
                    ViewHelper.showMessageDialog("Units Should be greater than "+minSwitchUnits+"Units or less than or equals to "+freeAvailableUnit.getText().toString(),getActivity());
                }
                else if((amountRadio.isChecked()||allUnitRadio.isChecked())&&totalAmountEdit.getText().toString().equalsIgnoreCase("0")||totalAmountEdit.getText().toString().equalsIgnoreCase("0.0")||totalAmountEdit.getText().toString().equalsIgnoreCase("0.00")||totalAmountEdit.getText().toString().equalsIgnoreCase("0.000")) {
                    ViewHelper.showMessageDialog("All unit should not be 0", getActivity());
                }
                else{
                    if(ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        try {
                            // Codes gathered from the earlier picks are sent as they are. The
                            // switch-to code is always the first part of the target scheme_code,
                            // because both scheme-name item handlers keep code 1.
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("switch_from_scheme_code_1",fromSchemeCode);
                            params.put("switch_to_scheme_code_1",toSchemeCode);
                            params.put("demat_physical",dematCode);
                            params.put("folio_number",folio);
                            params.put("holding_row_id",holdingRowId);
                            params.put("client_id",clientId);
                            params.put("bse_member_id",bseMemberId);
                            String amount=totalAmountEdit.getText().toString().trim();
                            // Commas are removed from the trimmed entry, so "1,000" is sent as
                            // "1000". The check reads the raw text while the replacement works on
                            // the trimmed copy.
                            params.put("amount",totalAmountEdit.getText().toString().contains(",")?amount.replace(",",""):amount);
                            System.out.println("amount***********"+totalAmountEdit.getText().toString());
                            params.put("bse_client_code",bseClientCode);
                            params.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                            // show_client_radio_unit tells the server how to read "amount": as an
                            // amount, as units, or as all units. If no radio is checked the key is
                            // left out.
                            if(amountRadio.isChecked()){
                                params.put("show_client_radio_unit","amount");
                            }
                            else if(unitRadio.isChecked()){
                                params.put("show_client_radio_unit","unit");
                                System.out.println("%%%%%%%%%%%%%%%%%unit");
                            }
                            else if(allUnitRadio.isChecked()){
                                params.put("show_client_radio_unit","all_unit");
                            }
                            submitSwitch("https://backend.example/new_app_api/bse_api_switch_post.php",params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        showNoInternetDialog();
                    }
                }
            }

        });

        // Checking the box fetches and shows the terms each time. Unchecking, including the
        // setChecked(false) calls in resetFields and submitSwitch, does nothing here.
        termsCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    fetchTermsAndConditions("https://backend.example/new_app_api/term_n_conditions.php");
                }
            }
        });

        return rootView;
    }

    /**
     * Fetches the terms and shows the first entry's title and HTML policy in a full-width dialog.
     * It shows no progress dialog and overrides no getParams, so the POST carries no form fields.
     * A status other than "1" or a network error only logs.
     */
    private void fetchTermsAndConditions(String webUrl) {
        if(ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nfoTermsAndConditionApi",webUrl);
            Request<String> jsonArrayRequest = new StringRequest(1, webUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response){
                    Log.e("nfoTermsAndConditionApi response:", response);
                    try {
                        JSONObject myJsonObject = new JSONObject(response);
                        JSONArray dataArray = myJsonObject.optJSONArray("data");
                        if (myJsonObject.optString("status").equals("1")) {
                            // The response can arrive after the fragment has left its activity.
                            // Without this check getActivity would be null when the dialog and the
                            // window metrics are needed.
                            if (getActivity() == null) return;

                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int width = displayMetrics.widthPixels;
                            int height = displayMetrics.heightPixels;

                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.layout_terms_and_condition);
                            dialog.setCancelable(true);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            // Starting from the window's current attributes keeps its other
                            // settings, so only the width, height and gravity set next are
                            // overridden. setAttributes applies them before show.
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            dialog.getWindow().setAttributes(lp);

                            dialog.show();
                            TextView titleTextView = (MyText) dialog.findViewById(R.id.title_tv);
                            Button closeBtn = (Button) dialog.findViewById(R.id.btn_close);
                            closeBtn.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View view){
                                    dialog.dismiss();
                                }
                            });
                            TextView detailTv = (MyText) dialog.findViewById(R.id.tnc_detail_tv);

                            titleTextView.setText(dataArray.getJSONObject(0).optString("Title"));
                            // Html.fromHtml turns the policy markup into styled text. If dataArray
                            // is null or empty here, the JSONException or null dereference happens
                            // after the dialog is already shown with empty views.
                            detailTv.setText(Html.fromHtml(dataArray.getJSONObject(0).optString("policy")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("nfoTermsAndConditionApi error : ", error.toString());
                }
            }) {

            };
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2f));
            queue.add(jsonArrayRequest);
        }
        else{

            showNoInternetDialog();
        }
    }

    /**
     * Looks up every field used by the listeners, so onCreateView must call it before it attaches
     * any of them. It also sets the header text and hides the profile icon for this screen.
     */
    private void bindViews(View view){
        headerText=view.findViewById(R.id.header_text);
        headerText.setText("Switch");
        backButton=view.findViewById(R.id.back);
        profileIcon=view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        ScrollView scrollView=view.findViewById(R.id.switch_scroll_view);
        amountRadio=view.findViewById(R.id.radio_switch_amount);
        unitRadio=view.findViewById(R.id.radio_switch_unit);
        allUnitRadio=view.findViewById(R.id.radio_switch_all_unit);
        termsCheckBox=view.findViewById(R.id.chkbox_switch_accept_condition);
        familyMemberSpinner=view.findViewById(R.id.tv_switch_family_mem_spinner);
        fromSchemeSpinner=view.findViewById(R.id.tv_switch_from_scheme_spinner);
        holdingSpinner=view.findViewById(R.id.tv_switch_bse_holding_spinner);
        unitHoldingSpinner=view.findViewById(R.id.tv_switch_unit_currency_holdin_spinner);
        schemeTypeSpinner=view.findViewById(R.id.tv_switch_scheme_type_spinner);
        searchSchemeSpinner=view.findViewById(R.id.tv_switch_search_scheme_spinner);
        schemeNameSpinner=view.findViewById(R.id.tv_switch_scheme_name_spinner);

        totalBalanceUnit=view.findViewById(R.id.tv_switch_total_balance_unit);
        freeAvailableUnit=view.findViewById(R.id.tv_switch_free_available_unit);
        minRedemptionUnit=view.findViewById(R.id.tv_switch_min_redemption_unit);
        unitMultipleOf=view.findViewById(R.id.tv_switch_unit_multiple_of);
        minRedemptionAmount=view.findViewById(R.id.tv_switch_min_redemption_amount);
        amountMultipleOf=view.findViewById(R.id.tv_switch_amount_multiple_of);
        cutOffTime=view.findViewById(R.id.tv_switch_cut_of_time);
        latestNav=view.findViewById(R.id.tv_switch_latest_nav);
        currentValueView=view.findViewById(R.id.tv_switch_current_value);
        navView=view.findViewById(R.id.tv_switch_nav);
        minSwitchAmount=view.findViewById(R.id.tv_switch_min_switch_amount);
        freshPurchaseMultiple=view.findViewById(R.id.tv_switch_fresh_additional_purchase_in_multiple_of);
        addToCartButton=view.findViewById(R.id.btn_switch_add_to_cart);
        familyLayout=view.findViewById(R.id.switch_family_layout);
        totalAmountEdit=view.findViewById(R.id.et_switch_total_amount);
        amountHeading=view.findViewById(R.id.tv_amount_heading);
    }


    /**
     * Clears the named step and every later step while keeping earlier picks. The step order is
     * Family Head, from_scheme, Bse_mode_of_holding, Units_holding, switch_scheme_type,
     * switch_scheme_name. A mode outside this set changes nothing.
     */
    private void resetFields(String mode){
        // The family-head reset is the from_scheme reset plus clearing the member field, because
        // changing the member also changes which source schemes are available.
        if(mode.equalsIgnoreCase("Family Head")){
            familyMemberSpinner.setText("");
            fromSchemeSpinner.setText("");
            holdingSpinner.setText("");
            unitHoldingSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeNameSpinner.setText("");
            searchSchemeSpinner.setText("");
            // Checking amountRadio fires its listener, which clears the entry and unlocks it. The
            // explicit setText("") that follows covers the case where amount was already checked
            // and the listener does not fire.
            amountRadio.setChecked(true);
            unitRadio.setChecked(false);
            allUnitRadio.setChecked(false);
            totalAmountEdit.setText("");
            totalBalanceUnit.setText("0.0");
            freeAvailableUnit.setText("0.0");
            minRedemptionUnit.setText("0.0");
            unitMultipleOf.setText("0.0");
            minRedemptionAmount.setText("0.0");
            amountMultipleOf.setText("0.0");
            cutOffTime.setText("0.0");
            latestNav.setText("0.0");
            currentValueView.setText("0.0");
            navView.setText("0.0");
            minSwitchAmount.setText("0.0");
            freshPurchaseMultiple.setText("0.0");
            termsCheckBox.setChecked(false);
        }
        else if(mode.equalsIgnoreCase("from_scheme")){
            fromSchemeSpinner.setText("");
            holdingSpinner.setText("");
            unitHoldingSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeNameSpinner.setText("");
            searchSchemeSpinner.setText("");
            amountRadio.setChecked(true);
            unitRadio.setChecked(false);
            allUnitRadio.setChecked(false);
            totalAmountEdit.setText("");
            totalBalanceUnit.setText("0.0");
            freeAvailableUnit.setText("0.0");
            minRedemptionUnit.setText("0.0");
            unitMultipleOf.setText("0.0");
            minRedemptionAmount.setText("0.0");
            amountMultipleOf.setText("0.0");
            cutOffTime.setText("0.0");
            latestNav.setText("0.0");
            currentValueView.setText("0.0");
            navView.setText("0.0");
            minSwitchAmount.setText("0.0");
            freshPurchaseMultiple.setText("0.0");
            termsCheckBox.setChecked(false);
        }
        else if(mode.equalsIgnoreCase("Bse_mode_of_holding")){
            holdingSpinner.setText("");
            unitHoldingSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeNameSpinner.setText("");
            searchSchemeSpinner.setText("");
            amountRadio.setChecked(true);
            unitRadio.setChecked(false);
            allUnitRadio.setChecked(false);
            totalAmountEdit.setText("");
            navView.setText("0.0");
            minSwitchAmount.setText("0.0");
            freshPurchaseMultiple.setText("0.0");
            termsCheckBox.setChecked(false);
        }
        else if(mode.equalsIgnoreCase("Units_holding")){
            unitHoldingSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeNameSpinner.setText("");
            searchSchemeSpinner.setText("");
            amountRadio.setChecked(true);
            unitRadio.setChecked(false);
            allUnitRadio.setChecked(false);
            totalAmountEdit.setText("");
            navView.setText("0.0");
            minSwitchAmount.setText("0.0");
            freshPurchaseMultiple.setText("0.0");
            termsCheckBox.setChecked(false);
        }
        else if(mode.equalsIgnoreCase("switch_scheme_type")){
            schemeTypeSpinner.setText("");
            schemeNameSpinner.setText("");
            searchSchemeSpinner.setText("");
            amountRadio.setChecked(true);
            unitRadio.setChecked(false);
            allUnitRadio.setChecked(false);
            totalAmountEdit.setText("");
            navView.setText("0.0");
            minSwitchAmount.setText("0.0");
            freshPurchaseMultiple.setText("0.0");
            termsCheckBox.setChecked(false);
        }
        else if(mode.equalsIgnoreCase("switch_scheme_name")){
            schemeNameSpinner.setText("");
            searchSchemeSpinner.setText("");
            amountRadio.setChecked(true);
            unitRadio.setChecked(false);
            allUnitRadio.setChecked(false);
            totalAmountEdit.setText("");
            termsCheckBox.setChecked(false);
        }
    }

    /**
     * The mode chooses both the header and adapter and the item handler below. The handler reads
     * the chosen entry from the matching field, such as fromSchemeArray or holdingArray, and not
     * from jsonArray, so callers pass that same field to keep positions aligned.
     */
    private void showSelectionDialog(final String mode, JSONArray jsonArray) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        dialog.setCancelable(true);
        // The dialog is shown before its views are looked up. A mode that matches no branch shows
        // the dialog with its header and an empty list.
        dialog.show();

        final ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        final TextView header = (MyText) dialog.findViewById(R.id.list_header);
        final EditText searchText = (EditText) dialog.findViewById(R.id.et_search_text);
        MyText cancelText = (MyText) dialog.findViewById(R.id.cancel);
        cancelText.setVisibility(View.GONE);

        if (mode.equalsIgnoreCase("from_scheme")) {
            header.setText("Select Scheme");
            // When the source-scheme array is empty no adapter is set and the list stays blank.
            // The fromSchemeSpinner handler already blocks that case.
            if(jsonArray.length()!=0){
                SwitchFromSchemeAdapter fromSchemeAdapter = new SwitchFromSchemeAdapter(getActivity(), jsonArray);
                listView.setAdapter(fromSchemeAdapter);
            }
        }
        else if (mode.equalsIgnoreCase("Bse_mode_of_holding")) {
            header.setText("Please Select Holding");
            RedemptionHoldingAdapter holdingAdapter = new RedemptionHoldingAdapter(getActivity(), jsonArray);
            listView.setAdapter(holdingAdapter);
        } else if (mode.equalsIgnoreCase("Units_holding")) {
            header.setText("Please Select");
            DematAdapter dematAdapter = new DematAdapter(getActivity(), jsonArray);
            listView.setAdapter(dematAdapter);
        }
        else if (mode.equalsIgnoreCase("switch_scheme_type")) {
            header.setText("Select Scheme Type");
            SchemeTypeAdapter schemeTypeAdapter = new SchemeTypeAdapter(getActivity(), jsonArray);
            listView.setAdapter(schemeTypeAdapter);
        }
        else if (mode.equalsIgnoreCase("switch_scheme_name")) {
            header.setText("Select Scheme Name");
            // schemeList is cleared and rebuilt so that it matches schemeNameArray entry for entry
            // before SchemeFilterAdapter gets both.
            schemeList.clear();
            parseSchemeList();
            schemeNameAdapter = new SchemeFilterAdapter(getActivity(), jsonArray,schemeList);
            listView.setAdapter(schemeNameAdapter);

        }
        else if (mode.equalsIgnoreCase("Family Head")) {
            header.setText("Select Family Head/Member");
            ClientAdapter clientAdapter = new ClientAdapter(getActivity(), jsonArray);
            listView.setAdapter(clientAdapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the pick is processed, so a progress dialog started by
                // a follow-up request appears on top of the form and not under the list.
                dialog.dismiss();
                if (mode.equalsIgnoreCase("from_scheme")) {

                    // resetFields already empties these four fields for this mode, so the calls
                    // that follow have no extra effect.
                    resetFields(mode);
                    unitHoldingSpinner.setText("");
                    schemeTypeSpinner.setText("");
                    searchSchemeSpinner.setText("");
                    schemeNameSpinner.setText("");
                    try {
                        // When available_in_bse is "No" the name, fund, folio and code are still
                        // stored, but the numeric labels stay at "0.0" from the reset. The holding
                        // request is not sent, so holdingArray keeps whatever it held before.
                        if(fromSchemeArray.getJSONObject(position).getString("available_in_bse").equalsIgnoreCase("No")){
                            ViewHelper.showMessageDialog("Scheme Code Is Not Available in Bse or Switch Is Not Allowed",getActivity());
                            fromSchemeSpinner.setText(fromSchemeArray.getJSONObject(position).getString("SchemeName"));
                            fund = fromSchemeArray.getJSONObject(position).getString("fund");
                            folio = fromSchemeArray.getJSONObject(position).getString("folio");
                            // bse_scheme_code can hold several codes separated by commas. "S1,S2"
                            // gives fromSchemeCode "S1", and the rest is not used.
                            String[] schemeCode = fromSchemeArray.getJSONObject(position).getString("bse_scheme_code").split(",");
                            fromSchemeCode = schemeCode[0];
                        }
                        else {
                            fromSchemeSpinner.setText(fromSchemeArray.getJSONObject(position).getString("SchemeName"));
                            fund = fromSchemeArray.getJSONObject(position).getString("fund");
                            folio = fromSchemeArray.getJSONObject(position).getString("folio");
                            String[] schemeCode = fromSchemeArray.getJSONObject(position).getString("bse_scheme_code").split(",");
                            fromSchemeCode = schemeCode[0];
                            totalBalanceUnit.setText(fromSchemeArray.getJSONObject(position).getString("total_unit"));
                            freeAvailableUnit.setText(fromSchemeArray.getJSONObject(position).getString("free_aval_unit"));
                            minRedemptionUnit.setText(fromSchemeArray.getJSONObject(position).getString("minimum_redemption_qty"));
                            minRedemptionAmount.setText(fromSchemeArray.getJSONObject(position).getString("Redemption_Amount_Minimum"));
                            amountMultipleOf.setText(fromSchemeArray.getJSONObject(position).getString("rdm_amt_multiple"));
                            cutOffTime.setText(fromSchemeArray.getJSONObject(position).getString("rdm_cut_off"));
                            unitMultipleOf.setText(fromSchemeArray.getJSONObject(position).getString("redemption_qty_multiplier"));
                            latestNav.setText(fromSchemeArray.getJSONObject(position).getString("nav"));
                            currentValueView.setText(fromSchemeArray.getJSONObject(position).getString("current_value"));
                            // currentValueView and currentValueString get the same raw text,
                            // thousands commas included. The add-to-cart handler removes those
                            // commas before parsing.
                            currentValueString=fromSchemeArray.getJSONObject(position).getString("current_value");

                            if(ViewHelper.isNetworkAvailable(getActivity())) {
                                showProgress();
                                HashMap<String,String> params=new HashMap<String, String>();
                                params.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                                params.put("client_id",clientId);
                                // The holding request is keyed by the source scheme's
                                // Mode_of_holding, so the holdings shown next match the way that
                                // scheme is held.
                                params.put("client_holding",fromSchemeArray.getJSONObject(position).getString("Mode_of_holding"));
                                fetchModeOfHolding("https://backend.example/new_app_api/bse_api_redemption_mode_of_holding.php",params);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (mode.equalsIgnoreCase("Bse_mode_of_holding")) {
                    try {
                        resetFields(mode);
                        // The holding field shows the client id and the mode joined by " ,". The
                        // three ids stored here go into the order, and bseMemberId also drives the
                        // scheme-type and scheme-name requests.
                        holdingSpinner.setText(holdingArray.getJSONObject(position).getString("bse_client_id")+" ,"+holdingArray.getJSONObject(position).getString("mode_of_holding"));
                        bseClientCode = holdingArray.getJSONObject(position).getString("bse_client_id");
                        holdingRowId = holdingArray.getJSONObject(position).getString("holding_row_id");
                        bseMemberId = holdingArray.getJSONObject(position).getString("bse_member_id");

                        if(ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String,String> params=new HashMap<String, String>();
                            params.put("fund",fund);
                            params.put("bse_member_id",bseMemberId);
                            fetchSchemeTypes("https://backend.example/new_app_api/switch_schemetype.php",params);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (mode.equalsIgnoreCase("Units_holding")) {
                    try {
                        resetFields(mode);
                        // The shown text maps to a one-letter code: PHYSICAL to P, NSDL to N, CDSL
                        // to C. Any other text leaves dematCode unchanged.
                        unitHoldingSpinner.setText(dematArray.getJSONObject(position).getString("demat"));
                        if (dematArray.getJSONObject(position).getString("demat").equalsIgnoreCase("PHYSICAL")) {
                            dematCode = "P";
                        } else if (dematArray.getJSONObject(position).getString("demat").equalsIgnoreCase("NSDL")) {
                            dematCode = "N";
                        } else if (dematArray.getJSONObject(position).getString("demat").equalsIgnoreCase("CDSL")) {
                            dematCode = "C";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (mode.equalsIgnoreCase("switch_scheme_type")) {
                    try {
                        resetFields(mode);
                        schemeList.clear();
                        // Setting the array to null marks the target list as pending. The
                        // scheme-name handlers report "No Scheme Available" until fetchSchemeNames
                        // stores a response.
                        schemeNameArray=null;
                        searchSchemeSpinner.setText("");
                        schemeNameSpinner.setText("");
                        schemeTypeSpinner.setText(schemeTypeArray.optJSONObject(position).optString("scheme_type"));
                        // "All" is sent as scheme_type "0". Any other type is sent as its own
                        // text, read back from the field that was just set.
                        if(schemeTypeArray.getJSONObject(position).getString("scheme_type").equalsIgnoreCase("All")){
                            schemeTypeCode = "0";
                        }
                        else {
                            schemeTypeCode = schemeTypeSpinner.getText().toString();
                        }

                        if(ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String,String> params=new HashMap<String, String>();
                            params.put("fund",fund);
                            params.put("scheme_type",schemeTypeCode);
                            params.put("bse_member_id",bseMemberId);
                            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
                            fetchSchemeNames("https://backend.example/new_app_api/bse_api_switch_toschemelist.php",params);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (mode.equalsIgnoreCase("switch_scheme_name")) {
                    try {
                        resetFields(mode);
                        // The target is read from schemeNameArray at the clicked position, which
                        // lines up with the list because that array was the adapter's source. Only
                        // the part of scheme_code before the first comma becomes toSchemeCode.
                        schemeNameSpinner.setText(schemeNameArray.getJSONObject(position).getString("scheme_name"));
                        searchSchemeSpinner.setText(schemeNameArray.getJSONObject(position).getString("scheme_name"));
                        String[] schemeCode = schemeNameArray.getJSONObject(position).getString("scheme_code").split(",");
                        toSchemeCode = schemeCode[0];
                        navView.setText(schemeNameArray.getJSONObject(position).getString("nav"));
                        minSwitchAmount.setText(schemeNameArray.getJSONObject(position).getString("minimum_purchase_amount"));
                        freshPurchaseMultiple.setText(schemeNameArray.getJSONObject(position).getString("purchase_amount_multiplier"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (mode.equalsIgnoreCase("Family Head")) {
                    try {
                        resetFields(mode);
                        // The member field shows the name followed by the client id in brackets.
                        // That id becomes clientId for the source-scheme request and for the final
                        // order.
                        familyMemberSpinner.setText(familyArray.getJSONObject(position).getString("name") + "[" +
                                familyArray.getJSONObject(position).getString("client_id") + "]");
                        clientId = familyArray.getJSONObject(position).getString("client_id");
                        if(ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String,String> params=new HashMap<String, String>();
                            params.put("agent_id",RedvisionPreferences.getAgentId(getActivity()));
                            params.put("client_id",clientId);
                            fetchFromSchemeNames("https://backend.example/new_app_api/switch_fromscheme.php",params);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Status "1" replaces fromSchemeArray and status "0" empties it. Any other status or an error
     * keeps the earlier list, which may belong to a previously picked member.
     */
    private void fetchFromSchemeNames(String webUrl, final HashMap<String, String> params) {
        if(ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("switchFromSchemeNameApi",webUrl);
            Request<String> postRequest = new StringRequest(1, webUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("switchFromSchemeNameApi response:", response);
                    try {
                        JSONObject myJsonObject = new JSONObject(response);
                        if (myJsonObject.getString("status").equals("1")) {
                            fromSchemeArray = myJsonObject.getJSONArray("data");

                        } else if (myJsonObject.getString("status").equals("0")) {
                            fromSchemeArray = new JSONArray();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2f));
            queue.add(postRequest);
        }
        else{
            dismissProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Asks the server for the family list and keeps only members whose "enable" is "Y", matched
     * without case. It stores the type and the filtered list in the switch-specific preferences
     * and then opens the member picker. A status of "0" clears the stored list but leaves
     * familyArray in memory and shows no dialog.
     */
    private void fetchFamilyList(String webUrl, final HashMap<String, String> params) {
        if(ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("switchFamilyListApi",webUrl);
            Request<String> postRequest = new StringRequest(1, webUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("bseRedemptionFamilyListApi response:", response);
                    try {
                        JSONObject myJsonObject = new JSONObject(response);
                        if (myJsonObject.getString("status").equals("1")) {
                            JSONArray dataArray = myJsonObject.optJSONArray("data");
                            JSONArray enableArray=new JSONArray();
                            // The array is rebuilt only when "data" has entries. An empty data
                            // array leaves familyArray as it was, which may be the list loaded
                            // from preferences in onCreateView.
                            if(dataArray.length()!=0){
                                familyArray=new JSONArray();
                                for(int i=0;i<dataArray.length();i++){
                                    JSONObject object=dataArray.optJSONObject(i);
                                    if(object.optString("enable").equalsIgnoreCase("Y")){
                                        familyArray.put(object);
                                    }
                                }
                            }

                            RedvisionPreferences.setSwitchFamilyMemberType(getActivity(),myJsonObject.optString("type"));
                            // The filtered list is saved as its JSON text, so a later read can
                            // rebuild it with new JSONArray(String).
                            RedvisionPreferences.setSwitchFamilyArray(getActivity(), "" + String.valueOf(familyArray));
                            if(familyArray!=null){
                                if(familyArray.length()!=0){
                                    showSelectionDialog("Family Head",familyArray);
                                }
                                else{
                                    ViewHelper.showMessageDialog("Data not Available", getActivity());
                                }
                            }
                            else{
                                ViewHelper.showMessageDialog("Data not Available", getActivity());
                            }

                        } else if (myJsonObject.getString("status").equals("0")) {

                            // Only the stored copy is cleared here. No message is shown, so the
                            // tap ends without any dialog.
                            RedvisionPreferences.setSwitchFamilyArray(getActivity(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2f));
            queue.add(postRequest);
        }
        else{
            dismissProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Status "1" replaces holdingArray and status "0" empties it. Any other status or an error
     * keeps the earlier list.
     */
    private void fetchModeOfHolding(String webUrl, final HashMap<String, String> params) {
        // The list is only stored, and no dialog opens when it arrives. The user sees the holdings
        // on the next tap of the holding field, which also requires the source-scheme field to
        // have text.
        if(ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("switchGetBseModeOfHolding",webUrl);
            Request<String> postRequest = new StringRequest(1, webUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("switchGetBseModeOfHolding response:", response);
                    try {
                        JSONObject myJsonObject = new JSONObject(response);
                        if (myJsonObject.getString("status").equals("1")) {
                            holdingArray = myJsonObject.getJSONArray("data");

                        } else if (myJsonObject.getString("status").equals("0")) {
                            holdingArray = new JSONArray();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2f));
            queue.add(postRequest);
        }
        else{
            dismissProgress();
            showNoInternetDialog();
        }
    }


}
