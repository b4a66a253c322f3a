/*
 * Runs a screen where the user builds one SIP order through a series of pick-lists and then posts
 * it to a cart. Tapping a pick-list calls showSelectionDialog. Its item handler calls
 * clearFieldsFor to blank that field and the fields after it, stores the chosen codes in fields,
 * and posts to the next endpoint. That endpoint's Volley reply fills the JSON array the next
 * pick-list reads. The picks run roughly as family member, mode of holding, SIP type, mandate,
 * AMC, scheme type, scheme name, demat, frequency and SIP date; the installment count then
 * produces start and end dates. On open and after each successful add, fetchCartList reloads the
 * cart, and a non-empty cart fixes the client and bse client code that later picks and requests
 * must match.
 */
package com.pritavia.redvision.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.pritavia.redvision.adapters.AmcAdapter;
import com.pritavia.redvision.adapters.AmcAdapter2;
import com.pritavia.redvision.adapters.ClientAdapter;
import com.pritavia.redvision.adapters.DematAdapter;
import com.pritavia.redvision.adapters.FirstOrderAdapter;
import com.pritavia.redvision.adapters.FolioAdapter;
import com.pritavia.redvision.adapters.ModeOfHoldingAdapter;
import com.pritavia.redvision.adapters.SchemeFilterAdapter;
import com.pritavia.redvision.adapters.SchemeTypeAdapter;
import com.pritavia.redvision.adapters.SipDateAdapter;
import com.pritavia.redvision.adapters.SipFrequencyAdapter;
import com.pritavia.redvision.adapters.SipTypeAdapter;
import com.pritavia.redvision.model.SchemeItem;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SipPurchaseFragment extends Fragment {
    private View rootView;
    private ImageView backIcon, profileIcon, cartIcon;
    private RelativeLayout cartLayout;
    private MyText headerText, searchScheme;
    /**
     * Clickable text views that act as spinners. Tapping one opens a list dialog, and the chosen
     * item's label is written back as its text. Most later checks read these texts, so an empty
     * text means "not chosen yet".
     */
    private MyText familyMemberSpinner, holdingModeSpinner, sipTypeSpinner, mandateIdSpinner, amcSpinner, schemeTypeSpinner, schemeNameSpinner, dematSpinner, firstOrderSpinner,
            folioSpinner, frequencySpinner, dateSpinner, startDateSpinner, endDateSpinner;
    private EditText installmentsField, investAmountField;
    private RadioButton freshRadio, additionalRadio;
    /**
     * Limits copied from the chosen frequency entry. The installment and amount checks parse these
     * texts with Integer.parseInt and Float.parseFloat, so they hold numeric strings once a
     * frequency has been picked.
     */
    private LightRegularText minSipAmount, maxSipAmount, mandateIdText, multipleOfAmount,minInstallments, maxInstallments;
    private Button generateDateButton, addToCartButton;
    private TextView cartCountText;
    /**
     * Parsed SchemeItem view of schemeArray, used by the scheme search and scheme name lists.
     * parseSchemes appends to it, and the shown callers clear it first. Several fetch replies also
     * clear it, and both scheme pickers rebuild it when they next open.
     */
    private List<SchemeItem> schemeList = new ArrayList<>();

    /**
     * Holds the latest dialog created by showProgress; hideProgress dismisses only this one.
     */
    private ProgressDialog progressDialog;
    /**
     * Cart items from the last successful fetchCartList reply. Its length decides whether the
     * client, bse client code and mode of holding are tied to the cart's first item, and whether
     * mode-of-holding requests use type "card" or "client".
     */
    private JSONArray cartArray = new JSONArray();
    private LinearLayout familyLayout;
    /**
     * Codes gathered from picks and from the cart reply, then sent with the mandate, AMC, folio,
     * frequency and add-to-cart requests. Each stays null until its pick or reply sets it; for
     * example, fundCode is only set by an AMC pick.
     */
    private String clientName, clientId,  familyClientId, fundCode, schemeCode1, schemeCode2, schemeTypeCode, bseClientCode, bseMemberId, sipType, holdingRowId;
    private String dematCode, transactionSubType, mandateId;
    /**
     * Family members parsed in onCreateView from the stored family JSON when the member type is
     * Family Head. Each entry supplies name and client_id for the member picker and for
     * showClientName.
     */
    private JSONArray familyHeadArray = new JSONArray();
    private SchemeFilterAdapter schemeAdapter;
    /**
     * Option lists behind the pick-lists. The server-backed ones are replaced by the matching
     * fetch reply. sipTypeArray, dematArray and firstOrderArray are rebuilt from fixed values on
     * every tap. The item handler reads these fields by position, so each dialog must be opened
     * with its own field.
     */
    private JSONArray holdingModeArray = new JSONArray(), amcArray = new JSONArray(), sipTypeArray = new JSONArray(), mandateArray = new JSONArray(),
            schemeArray = new JSONArray(), schemeTypeArray = new JSONArray(), folioArray = new JSONArray(), dematArray = new JSONArray(), frequencyArray = new JSONArray(),
            firstOrderArray = new JSONArray(), dateArray = new JSONArray();
    /**
     * Last data object from fetchStartEndDates; its start_date and end_date are also copied into
     * the date views, which the add-to-cart request reads.
     */
    private JSONObject startEndDateObject;
    /**
     * The sip_minimum_gap of the chosen frequency. The date requests send it only when it is
     * non-null and non-empty.
     */
    private String minimumGap;


    /**
     * Shows a modal wait dialog that cannot be cancelled by back or outside touch. Each call
     * creates a new dialog and overwrites progressDialog, so hideProgress reaches only the most
     * recent one. The request methods below call hideProgress from both their success and error
     * listeners.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Message dialog with a single OK button that only dismisses it. Most request methods show it
     * instead of sending when their network check fails.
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
     * The null check covers a hide that runs before any showProgress has created a dialog.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Appends one SchemeItem per schemeArray entry to schemeList, without clearing the list first.
     * getString throws on a missing key; the catch then ends the loop and keeps the items already
     * added.
     */
    private void parseSchemes() {
        try {
            if (schemeArray.length() != 0) {
                for (int i = 0; i < schemeArray.length(); i++) {
                    SchemeItem schemeItem = new SchemeItem();
                    schemeItem.setSchemeName(schemeArray.getJSONObject(i).getString("scheme_name"));
                    String schemeCode = schemeArray.getJSONObject(i).getString("scheme_code");
                    // scheme_code carries one or two comma-separated codes. "A1,B2" gives code1 A1
                    // and code2 B2, and "A1" gives only code1. split drops trailing empty strings,
                    // so "A1," also yields one part. Three or more parts match neither branch, and
                    // the item gets no codes.
                    String[] strcodeArray = schemeCode.split(",");
                    if (strcodeArray.length == 1) {
                        schemeItem.setSchemeCode1(strcodeArray[0]);
                    } else if (strcodeArray.length == 2) {
                        schemeItem.setSchemeCode1(strcodeArray[0]);
                        schemeItem.setSchemeCode2(strcodeArray[1]);
                    }
                    schemeList.add(schemeItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up every widget in the inflated layout and sets the fixed header state: title text,
     * profile icon hidden and cart badge area shown. onCreateView calls it before attaching any
     * listener, because every listener reads these fields.
     */
    private void bindViews(View view) {
        headerText = (MyText) view.findViewById(R.id.header_text);
        headerText.setText("SIP Purchase");

        backIcon = (ImageView) view.findViewById(R.id.back);
        profileIcon = (ImageView) view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);

        cartLayout = (RelativeLayout) view.findViewById(R.id.cart_relative_layout);
        cartLayout.setVisibility(View.VISIBLE);
        cartCountText = (TextView) view.findViewById(R.id.tv_cart_count);
        cartIcon = (ImageView) view.findViewById(R.id.cart_icon);

        ScrollView mScrollView = (ScrollView) view.findViewById(R.id.sip_purchase_scroll_view);
        familyMemberSpinner = (MyText) view.findViewById(R.id.tv_sip_family_mem_spinner);
        holdingModeSpinner = (MyText) view.findViewById(R.id.tv_sip_mode_of_holding_spinner);
        amcSpinner = (MyText) view.findViewById(R.id.tv_sip_amc_spinner);
        schemeTypeSpinner = (MyText) view.findViewById(R.id.tv_sip_scheme_type_spinner);
        schemeNameSpinner = (MyText) view.findViewById(R.id.tv_sip_scheme_name_spinner);
        searchScheme = (MyText) view.findViewById(R.id.tv_sip_search_scheme);
        dematSpinner = (MyText) view.findViewById(R.id.tv_sip_demat_spinner);
        firstOrderSpinner = (MyText) view.findViewById(R.id.tv_sip_generate_first_order_spinner);
        folioSpinner = (MyText) view.findViewById(R.id.tv_sip_folio_spinner);
        frequencySpinner = (MyText) view.findViewById(R.id.tv_sip_sip_frequency_spinner);
        dateSpinner = (MyText) view.findViewById(R.id.tv_sip_date_spinner);
        installmentsField = (EditText) view.findViewById(R.id.et_sip_no_of_installment);
        sipTypeSpinner = (MyText) view.findViewById(R.id.tv_sip_type_spinner);
        mandateIdSpinner = (MyText) view.findViewById(R.id.tv_sip_mandate_id_spinner);
        startDateSpinner = (MyText) view.findViewById(R.id.tv_sip_start_date_spinner);
        endDateSpinner = (MyText) view.findViewById(R.id.tv_sip_end_date_spinner);
        investAmountField = (EditText) view.findViewById(R.id.et_sip_invest_amount);

        freshRadio = (RadioButton) view.findViewById(R.id.radio_sip_fresh);
        additionalRadio = (RadioButton) view.findViewById(R.id.radio_sip_add);

        minSipAmount = (LightRegularText) view.findViewById(R.id.tv_sip_min_sip_amount);
        maxSipAmount = (LightRegularText) view.findViewById(R.id.tv_sip_max_sip_amount);
        multipleOfAmount = (LightRegularText) view.findViewById(R.id.tv_sip_in_multiple_of);
        mandateIdText = (LightRegularText) view.findViewById(R.id.tv_sip_mandate_id);
        minInstallments = (LightRegularText) view.findViewById(R.id.tv_sip_min_instalment);
        maxInstallments = (LightRegularText) view.findViewById(R.id.tv_sip_max_installment);

        generateDateButton = (Button) view.findViewById(R.id.btn_sip_generate_date);
        addToCartButton = (Button) view.findViewById(R.id.btn_sip_add_to_cart);

        familyLayout = (LinearLayout) view.findViewById(R.id.sip_family_layout);
    }

    /**
     * Shows the cart's client in the family picker and locks it while the cart has items. The name
     * is found by scanning familyHeadArray for an entry whose client_id contains the given id. If
     * nothing matches, clientName keeps its earlier value.
     */
    private void showClientName(String clientId) {

        if (cartArray.length() != 0) {
            if (familyHeadArray.length() != 0) {
                for (int i = 0; i < familyHeadArray.length(); i++) {
                    try {
                        JSONObject jResponse = familyHeadArray.getJSONObject(i);
                        // contains is a substring test, so a client_id of "1203" also matches a
                        // clientId of "20". With several matches the last one wins, because the
                        // loop does not stop early.
                        if (jResponse.optString("client_id").contains(clientId)) {
                            clientName = jResponse.optString("name");
                            Log.e("strClientName========", clientName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            familyMemberSpinner.setText(clientName + "[" + clientId + "]");
            familyMemberSpinner.setEnabled(false);
        } else {
            // With an empty cart, the family member and mode of holding are unlocked and blanked
            // so a new client can be chosen.
            familyMemberSpinner.setEnabled(true);
            familyMemberSpinner.setText("");
            holdingModeSpinner.setText("");
            holdingModeSpinner.setEnabled(true);
        }
    }

    /**
     * Resets the form below a pick. The tag names the pick-list whose item was just chosen, and
     * its branch clears that field and every field after it in form order. It also puts the radio
     * back on fresh and blanks the frequency limits. Tags compare case-insensitively, and an
     * unknown tag clears nothing. Handlers call it before writing the new value, so picking a new
     * AMC also drops the old scheme type, scheme, demat, folio, frequency and dates.
     */
    private void clearFieldsFor(String tag) {

        // Family Head is the only branch that also clears the family member text; the other
        // branches leave the earlier picks as they are.
        if (tag.equalsIgnoreCase("Family Head")) {

            familyMemberSpinner.setText("");
            holdingModeSpinner.setText("");
            sipTypeSpinner.setText("");
            mandateIdSpinner.setText("");
            amcSpinner.setText("");
            schemeTypeSpinner.setText("");
            searchScheme.setText("");
            schemeNameSpinner.setText("");
            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            mandateIdText.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("mode_of_holding_sip")) {

            // Mode of holding: clears from the holding text down, keeping the chosen family
            // member.
            holdingModeSpinner.setText("");
            sipTypeSpinner.setText("");
            mandateIdSpinner.setText("");
            amcSpinner.setText("");
            schemeTypeSpinner.setText("");
            searchScheme.setText("");
            schemeNameSpinner.setText("");
            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            mandateIdText.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("sip_type")) {

            // SIP type: clears from the SIP type down, so a new type also empties the mandate
            // picked for the old one.
            sipTypeSpinner.setText("");
            mandateIdSpinner.setText("");
            amcSpinner.setText("");
            schemeTypeSpinner.setText("");
            searchScheme.setText("");
            schemeNameSpinner.setText("");
            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            mandateIdText.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("mandate_id")) {

            mandateIdSpinner.setText("");
            amcSpinner.setText("");
            schemeTypeSpinner.setText("");
            searchScheme.setText("");
            schemeNameSpinner.setText("");
            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            mandateIdText.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("amc_list_sip")) {

            // From the AMC branch onward, mandateIdText and the mandate picker text are left
            // alone. Changing AMC, scheme or later picks therefore keeps the chosen mandate.
            amcSpinner.setText("");
            schemeTypeSpinner.setText("");
            searchScheme.setText("");
            schemeNameSpinner.setText("");
            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("scheme_type_sip")) {

            schemeTypeSpinner.setText("");
            searchScheme.setText("");
            schemeNameSpinner.setText("");
            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("scheme_name_sip")) {

            searchScheme.setText("");
            schemeNameSpinner.setText("");
            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("demat_physical_sip")) {

            dematSpinner.setText("");
            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("first_order_sip")) {

            firstOrderSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("folio_number_sip")) {

            // The folio branch clears from frequency down. It leaves folioSpinner for the handler
            // to overwrite, and it does not touch the radios. The folio list opens only when fresh
            // is unchecked, so additional stays selected after a folio pick.
            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("sip_frquency_sip")) {

            frequencySpinner.setText("");
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");
            minSipAmount.setText("");
            maxSipAmount.setText("");
            multipleOfAmount.setText("");
            minInstallments.setText("");
            maxInstallments.setText("");

        } else if (tag.equalsIgnoreCase("sip_date_sip")) {

            // A new SIP date clears the installment count, the generated dates and the amount. The
            // frequency limits stay, because they come from the frequency pick.
            dateSpinner.setText("");
            installmentsField.setText("");
            startDateSpinner.setText("");
            endDateSpinner.setText("");
            investAmountField.setText("");

        }

    }

    /**
     * Posts fund and scheme_type, and on status 1 replaces schemeArray and rebuilds schemeList
     * from it. On any other status or a parse error, schemeArray stays null, as the scheme type
     * handler left it. The scheme name and search pickers then report "No Scheme Available".
     */
    private void fetchSchemeNames(final String schemeNameApi, final HashMap<String, String> schemeNameParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipSchemeNameApi", schemeNameApi);
            // Method 1 is Volley's POST. The anonymous subclass overrides getParams, so the given
            // map is sent as the form body.
            Request<String> mStringRequest = new StringRequest(1, schemeNameApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipAmcListApi response:", response);
                            schemeList.clear();
                            try {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("status").equals("1")) {
                                    schemeArray = jObject.getJSONArray("data");
                                    schemeList.clear();
                                    for (int i = 0; i < schemeArray.length(); i++) {
                                        SchemeItem schemeItem = new SchemeItem();
                                        // optString returns "" for a missing key, so a malformed
                                        // entry becomes an item with an empty name instead of
                                        // ending the loop, which is what parseSchemes does.
                                        schemeItem.setSchemeName(schemeArray.optJSONObject(i).optString("scheme_name"));
                                        String schemeCode = schemeArray.optJSONObject(i).optString("scheme_code");
                                        String[] strcodeArray = schemeCode.split(",");
                                        if (strcodeArray.length == 1) {
                                            schemeItem.setSchemeCode1(strcodeArray[0]);
                                        } else if (strcodeArray.length == 2) {
                                            schemeItem.setSchemeCode1(strcodeArray[0]);
                                            schemeItem.setSchemeCode2(strcodeArray[1]);
                                        }
                                        schemeList.add(schemeItem);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                @SuppressLint("LongLogTag")
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipSchemeNameApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipSchemeNameApi", schemeNameParams.toString());
                    return schemeNameParams;
                }
            };
            // Volley's DefaultRetryPolicy with a 3000 ms first timeout, up to 3 retries and
            // backoff 2.0. Each retry adds twice the current timeout, so the attempts wait 3000,
            // 9000, 27000 and 81000 ms before the error listener finally runs.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Posts the chosen fund code and, on status 1, replaces schemeTypeArray, which the scheme type
     * picker reads. Other statuses and parse errors leave the list from the earlier AMC in place.
     */
    private void fetchSchemeTypes(final String schemeTypeApi, final HashMap<String, String> schemeTypeParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipSchemeTypeApi", schemeTypeApi);
            Request<String> mStringRequest = new StringRequest(1, schemeTypeApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipAmcListApi response:", response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("status").equals("1")) {
                                    schemeTypeArray = jObject.getJSONArray("data");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipAmcListApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipAmcListApi", schemeTypeParams.toString());
                    return schemeTypeParams;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Posts the order built by the add-to-cart button. On status 1 it confirms, reloads the cart
     * and locks the family picker. It then clears the form from AMC down, keeping mode of holding,
     * SIP type and the mandate picker text, so the next scheme can be added for the same client.
     * Any other status shows "Not Added In Cart" and leaves the form filled.
     */
    private void addToCart(final String addToCartApi, final HashMap<String, String> addToCartParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipAddToCartApi", addToCartApi);
            Request<String> mStringRequest = new StringRequest(1, addToCartApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipAddToCartApi response:", response);
                            try {
                                JSONObject jResponse = new JSONObject(response);
                                if (jResponse.getString("status").equals("1")) {
                                    ViewHelper.showMessageDialog("Added to cart Successfully", getActivity());
                                    // The progress dialog hidden above is shown again for the cart
                                    // reload. fetchCartList hides it and then chains the
                                    // mode-of-holding reload, which opens and hides its own
                                    // dialog.
                                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                                        showProgress();
                                        Map<String, String> params = new HashMap<>();
                                        params.put("user_id", AppPreferences.getUserId(getActivity()));
                                        params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                        fetchCartList("https://api.example/new_app_api/bse_api_cartinfo_sip.php", params);
                                    } else {
                                        showNoInternetDialog();
                                    }
                                    // The family picker is locked here at once; showClientName
                                    // locks it again when the reloaded cart arrives with items.
                                    familyMemberSpinner.setEnabled(false);
                                    amcSpinner.setText("");
                                    schemeTypeSpinner.setText("");
                                    searchScheme.setText("");
                                    schemeNameSpinner.setText("");
                                    dematSpinner.setText("");
                                    minSipAmount.setText("");
                                    firstOrderSpinner.setText("");
                                    maxSipAmount.setText("");
                                    dateSpinner.setText("");
                                    installmentsField.setText("");
                                    folioSpinner.setText("");
                                    startDateSpinner.setText("");
                                    frequencySpinner.setText("");
                                    endDateSpinner.setText("");
                                    investAmountField.setText("");
                                    multipleOfAmount.setText("");
                                    minInstallments.setText("");
                                    maxInstallments.setText("");
                                    mandateIdText.setText("");
                                } else {
                                    ViewHelper.showMessageDialog("Not Added In Cart", getActivity());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipAddToCartApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipAddToCartApi", addToCartParams.toString());
                    return addToCartParams;
                }
            };
            // Zero retries: the order is posted once with a 3000 ms timeout, and a slow or failed
            // reply goes straight to the error listener.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0,
                    2.0f));
            mRequestQueue.add(mStringRequest);
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Posts scheme_code and freq and reads the reply's "stutus" key. When it equals "1", dateArray
     * is replaced with the reply's data. getString throws when that key is absent; the catch
     * absorbs it and dateArray keeps its previous value.
     */
    private void fetchDates(final String dateApi, final HashMap<String, String> dateParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipDateListApi", dateApi);
            Request<String> mStringRequest = new StringRequest(1, dateApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipDateListApi response:", response);
                            schemeList.clear();
                            try {
                                JSONObject jResponse = new JSONObject(response);
                                if (jResponse.getString("stutus").equals("1")) {
                                    // optJSONArray gives null when data is missing or not an
                                    // array, and that null is stored as dateArray.
                                    dateArray = jResponse.optJSONArray("data");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipDateListApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipDateListApi", dateParams.toString());
                    return dateParams;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Posts the first code of the chosen scheme and, on status 1, replaces frequencyArray. Each
     * entry supplies the frequency name, the amount and installment limits and the minimum gap
     * that the frequency pick copies out. The frequency picker checks for null and empty, so a
     * reply without data ends as "Data not available".
     */
    private void fetchFrequencies(final String frequencyApi, final HashMap<String, String> frequencyParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipFrequencyListApi", frequencyApi);
            Request<String> mStringRequest = new StringRequest(1, frequencyApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipFrequencyListApi response:", response);
                            schemeList.clear();
                            try {
                                JSONObject jResponse = new JSONObject(response);
                                if (jResponse.getString("status").equals("1")) {
                                    frequencyArray = jResponse.optJSONArray("data");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipFrequencyListApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipFrequencyListApi", frequencyParams.toString());
                    return frequencyParams;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Posts frequency, SIP date, installment count and the optional minimum gap. Status 1 writes
     * start_date and end_date into the date views, where the add-to-cart request reads them.
     * Status 0 shows an error dialog, and other statuses change nothing on screen.
     */
    private void fetchStartEndDates(final String startEndDateApi, final HashMap<String, String> startEndDateParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipStartEndDateApi", startEndDateApi);
            Request<String> mStringRequest = new StringRequest(1, startEndDateApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipStartEndDateApi response:", response);
                            try {
                                JSONObject jResponse = new JSONObject(response);
                                if (jResponse.getString("status").equals("1")) {
                                    // getJSONObject throws if data is not an object. The catch
                                    // then leaves both date views with their earlier text.
                                    startEndDateObject = jResponse.getJSONObject("data");
                                    startDateSpinner.setText(startEndDateObject.optString("start_date"));
                                    endDateSpinner.setText(startEndDateObject.optString("end_date"));
                                } else if (jResponse.getString("status").equals("0")) {
                                    ViewHelper.showMessageDialog("Error In Getting in Start and End Date", getActivity());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipStartEndDateApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipStartEndDateApi", startEndDateParams.toString());
                    return startEndDateParams;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Inflates the form, wires every listener and starts the cart load. Volley delivers replies on
     * the main thread after this method returns. So when the cart listener runs, familyHeadArray
     * or the non-head clientId and clientName set below are already in place, and the cart reply
     * may then overwrite clientId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sip_purchase_fragment, container, false);
        bindViews(rootView);

        // Pops the top back-stack entry, then replaces the content frame with
        // InvestOnlineFragment. The replace transaction is not added to the back stack.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
                InvestOnlineFragment investFragment = new InvestOnlineFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, investFragment);
                fragmentTransaction.commit();
            }
        });

        // Opens the cart the same way as the back icon: pop, then replace the content frame with
        // SipCartFragment without adding the replace to the back stack.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
                SipCartFragment sipCartFragment = new SipCartFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, sipCartFragment);
                fragmentTransaction.commit();
            }
        });

        // The cart loads first. Its reply sets the cart, clientId, bseClientCode and bseMemberId,
        // and then always chains the mode-of-holding load. Without a connection neither request is
        // sent, and no dialog is shown from this branch.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", AppPreferences.getUserId(getActivity()));

            params.put("agent_id", AppPreferences.getAgentId(getActivity()));
            fetchCartList("https://api.example/new_app_api/bse_api_cartinfo_sip.php", params);
        }

        // A family head gets the member picker, fed from the stored family JSON. Other users act
        // for themselves: their own id and name become clientId and clientName, and the member row
        // is hidden. A stored value that is not valid JSON leaves familyHeadArray as the empty
        // array from its declaration.
        if (AppPreferences.getBseMemberType(getActivity()).equalsIgnoreCase("Family Head")) {
            familyLayout.setVisibility(View.VISIBLE);
            if (!ViewHelper.isNullOrEmpty(AppPreferences.getFamilyArray(getActivity()))) {
                try {
                    familyHeadArray = new JSONArray(AppPreferences.getFamilyArray(getActivity()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            clientId = AppPreferences.getUserId(getActivity());
            clientName = AppPreferences.getUserName(getActivity());
            familyLayout.setVisibility(View.GONE);
        }

        familyMemberSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (familyHeadArray != null) {
                    if (familyHeadArray.length() != 0) {
                        showSelectionDialog("Family Head", familyHeadArray);
                    } else {
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    }
                }
            }
        });

        // Opens the mode-of-holding list loaded by fetchModeOfHolding. An empty list means no load
        // has succeeded yet, and the user sees "Data not available".
        holdingModeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    if (holdingModeArray.length() == 0) {
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    } else {
                        holdingModeSpinner.setEnabled(true);
                        showSelectionDialog("mode_of_holding_sip", holdingModeArray);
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

        // SIP type options are fixed and rebuilt on each tap: XSIP and ISIP, each with a hint. The
        // handler shows the type plus its hint, such as "XSIP(SIP via Paper or E-Mandate)", and
        // keeps only "XSIP" in sipType.
        sipTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTypeArray = new JSONArray();
                try {
                    JSONObject jObject = new JSONObject();
                    jObject.putOpt("sip_type", "XSIP");
                    jObject.putOpt("sip_type_hint", "(SIP via Paper or E-Mandate)");
                    sipTypeArray.put(0, jObject);

                    JSONObject jObject2 = new JSONObject();
                    jObject2.putOpt("sip_type", "ISIP");
                    jObject2.putOpt("sip_type_hint", "(SIP via Biller or Netbanking)");
                    sipTypeArray.put(1, jObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSelectionDialog("sip_type", sipTypeArray);
            }
        });

        // A SIP type is required first, because the mandate list is fetched by the SIP type pick.
        // A text of "null" also counts as not chosen. A null mandateArray opens nothing and shows
        // no message.
        mandateIdSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sipTypeSpinner.getText().toString().equalsIgnoreCase("") || sipTypeSpinner.getText().toString().equalsIgnoreCase("null")) {
                    ViewHelper.showMessageDialog("Please Select SIP Type", getActivity());
                } else {
                    if (mandateArray != null) {
                        if (mandateArray.length() != 0) {
                            showSelectionDialog("mandate_id", mandateArray);
                        } else {
                            ViewHelper.showMessageDialog("Data not found", getActivity());
                        }
                    }
                }
            }
        });

        // The folio, scheme type and scheme texts are cleared on every tap, before the list opens.
        // They stay cleared even when amcArray is empty and no dialog appears, or when the dialog
        // is dismissed without a choice.
        amcSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    folioSpinner.setText("");
                    schemeTypeSpinner.setText("");
                    searchScheme.setText("");
                    schemeNameSpinner.setText("");
                    if (amcArray.length() != 0) {
                        showSelectionDialog("amc_list_sip", amcArray);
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

        // Scheme types are fetched per AMC, so an AMC must be chosen first. An empty list asks the
        // user to try another AMC.
        schemeTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNullOrEmpty(amcSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select AMC", getActivity());
                } else {
                    if (schemeTypeArray != null && schemeTypeArray.length() != 0) {
                        showSelectionDialog("scheme_type_sip", schemeTypeArray);
                    } else {
                        ViewHelper.showMessageDialog("No Scheme Type Available.Please Select Another AMC", getActivity());
                    }
                }
            }
        });

        // schemeArray is null from a scheme type pick until fetchSchemeNames succeeds, so "No
        // Scheme Available" also shows while that request is still pending.
        schemeNameSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNullOrEmpty(schemeTypeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Scheme Type", getActivity());
                } else {

                    if (schemeArray != null && schemeArray.length() != 0) {
                        showSelectionDialog("scheme_name_sip", schemeArray);
                    } else {
                        ViewHelper.showMessageDialog("No Scheme Available", getActivity());
                    }

                }
            }
        });

        // Fixed holding options. The demat pick maps them to the codes P, C and N sent as
        // demat_physical, and then loads frequencies.
        dematSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dematArray = new JSONArray();
                try {
                    JSONObject jObject = new JSONObject();
                    jObject.putOpt("demat", "CDSL");
                    dematArray.put(0, jObject);

                    JSONObject jObject2 = new JSONObject();
                    jObject2.putOpt("demat", "NSDL");
                    dematArray.put(1, jObject2);

                    JSONObject jObject3 = new JSONObject();
                    jObject3.putOpt("demat", "PHYSICAL");
                    dematArray.put(2, jObject3);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSelectionDialog("demat_physical_sip", dematArray);
            }
        });

        // Fixed Yes/No choice. The add-to-cart request sends first_order_today Y only when the
        // text is exactly "Yes", and N otherwise.
        firstOrderSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstOrderArray = new JSONArray();
                Log.e("arrFirstOrder=======",firstOrderArray.toString());
                try {

                    JSONObject jObject = new JSONObject();
                    jObject.put("first_order", "Yes");
                    firstOrderArray.put(0, jObject);

                    JSONObject jObject2 = new JSONObject();
                    jObject2.put("first_order", "No");
                    firstOrderArray.put(1, jObject2);
                    Log.e("arrFirstOrder",firstOrderArray.toString());
                } catch (JSONException e) {
                    Log.e("arrFirstOrder=======",firstOrderArray.toString());
                    e.printStackTrace();
                }
                showSelectionDialog("first_order_sip", firstOrderArray);
            }
        });

        // The folio list opens only when fresh is unchecked. In fresh mode a tap does nothing. The
        // list comes from fetchFolios, which runs after each scheme pick, and an empty or null
        // list shows "No Folio Number Available".
        folioSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!freshRadio.isChecked()) {
                    if (folioArray == null) {
                        ViewHelper.showMessageDialog("No Folio Number Available", getActivity());
                    } else {
                        if (folioArray.length() == 0) {
                            ViewHelper.showMessageDialog("No Folio Number Available", getActivity());
                        } else {
                            showSelectionDialog("folio_number_sip", folioArray);
                        }
                    }
                }
            }
        });

        // Frequencies come from fetchFrequencies, which runs after a demat pick. A null or empty
        // list shows "Data not available".
        frequencySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frequencyArray != null && frequencyArray.length() !=0 ){
                    showSelectionDialog("sip_frquency_sip", frequencyArray);
                }else{
                    ViewHelper.showMessageDialog("Data not available",getActivity());
                }
            }
        });

        // Without a chosen frequency the tap does nothing. Dates are fetched per scheme and
        // frequency by the frequency pick.
        dateSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewHelper.isNullOrEmpty(frequencySpinner.getText().toString())) {
                    if (dateArray.length() != 0) {
                        showSelectionDialog("sip_date_sip", dateArray);
                    } else {
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    }
                }
            }
        });

        // Switching to additional only warns when no folio was loaded; the radio stays checked.
        // The add-to-cart check later refuses an additional order without a folio.
        additionalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (folioArray.length() == 0) {
                        ViewHelper.showMessageDialog("No folio available", getActivity());
                    }
                }
            }
        });

        // Checks run in this order: an installment count, then a chosen frequency (minInstallments
        // is filled only by the frequency pick), then the count against the inclusive min/max
        // range, then the network. Example: with min 6 and max 120, an entry of 3 shows "No.of
        // Installment Should be more than 6 And less than 120", and an entry of 12 posts the date
        // request.
        generateDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNullOrEmpty(installmentsField.getText().toString())) {
                    ViewHelper.showMessageDialog("Please enter number of installments", getActivity());
                } else if (ViewHelper.isNullOrEmpty(minInstallments.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select SIP Frequency", getActivity());
                } else if (!ViewHelper.isNullOrEmpty(installmentsField.getText().toString()) && minInstallments.getText().toString().equals("0")
                        || Integer.parseInt(installmentsField.getText().toString()) < Integer.parseInt(minInstallments.getText().toString()) ||
                        Integer.parseInt(installmentsField.getText().toString()) > Integer.parseInt(maxInstallments.getText().toString())) {
                    ViewHelper.showMessageDialog("No.of Installment Should be more than " + Integer.parseInt(minInstallments.getText().toString()) + " And less than " + Integer.parseInt(maxInstallments.getText().toString()), getActivity());
                } else if (ViewHelper.isNetworkAvailable(getActivity())) {
                    showProgress();
                    HashMap<String, String> dateParams = new HashMap<>();
                    dateParams.put("sip_frequency_id", frequencySpinner.getText().toString());
                    dateParams.put("sip_date_id", dateSpinner.getText().toString());
                    dateParams.put("num_of_installment_1", installmentsField.getText().toString());
                    // minimumGap is "" when the frequency entry had no sip_minimum_gap, because
                    // optString returns "" then; the key is left out in that case.
                    if (minimumGap != null && !minimumGap.equalsIgnoreCase("")) {
                        dateParams.put("sip_minimum_gap", minimumGap);
                    }

                    fetchStartEndDates("https://api.example/new_app_api/sip_dates.php", dateParams);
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

        // The keyboard shows a Done action, which fires the editor listener below.
        installmentsField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Runs the same range check as the generate button, but rejects a decimal point first.
        // When the network check fails, it sends nothing and shows no dialog. It returns true in
        // every branch, so the Done action is always consumed here.
        installmentsField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (event != null) {
                    event.getKeyCode();
                }
                if (ViewHelper.isNullOrEmpty(installmentsField.getText().toString())) {
                    ViewHelper.showMessageDialog("Please enter number of installments", getActivity());
                } else if (installmentsField.getText().toString().contains(".")) {
                    ViewHelper.showMessageDialog("Point Is Not Acceptable in No Of Installment", getActivity());
                } else if (ViewHelper.isNullOrEmpty(minInstallments.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select SIP Frequency", getActivity());
                } else if (!ViewHelper.isNullOrEmpty(installmentsField.getText().toString()) && Integer.parseInt(installmentsField.getText().toString()) >= Integer.parseInt(minInstallments.getText().toString()) &&
                        Integer.parseInt(installmentsField.getText().toString()) <= Integer.parseInt(maxInstallments.getText().toString())) {
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> dateParams = new HashMap<>();
                        dateParams.put("sip_frequency_id", frequencySpinner.getText().toString());
                        dateParams.put("sip_date_id", dateSpinner.getText().toString());
                        dateParams.put("num_of_installment_1", installmentsField.getText().toString());
                        if (minimumGap != null && !minimumGap.equalsIgnoreCase("")) {
                            dateParams.put("sip_minimum_gap", minimumGap);
                        }
                        fetchStartEndDates("https://api.example/new_app_api/sip_dates.php", dateParams);
                    }
                } else {
                    ViewHelper.showMessageDialog("No.of Installment Should be more than " + Integer.parseInt(minInstallments.getText().toString()) + " And less than " + Integer.parseInt(maxInstallments.getText().toString()), getActivity());
                }

                return true;
            }
        });
        // Emptying the installment count invalidates the generated dates: both date views are
        // cleared and disabled, so a later add-to-cart request cannot send dates for an old count.
        installmentsField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ViewHelper.isNullOrEmpty(installmentsField.getText().toString())) {
                    startDateSpinner.setEnabled(false);
                    startDateSpinner.setText("");
                    endDateSpinner.setText("");
                    endDateSpinner.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Offers the same schemes as the scheme name picker, with a filter box. schemeList is
        // cleared on entry and rebuilt by parseSchemes, so the adapter gets both the raw array and
        // a fresh parsed list. Like the scheme name picker, it needs a scheme type and a non-empty
        // schemeArray.
        searchScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schemeList.clear();
                if (ViewHelper.isNullOrEmpty(schemeTypeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Scheme Type", getActivity());
                } else {
                    if (schemeArray == null || schemeArray.length() == 0) {
                        ViewHelper.showMessageDialog("No Scheme Available", getActivity());
                    } else {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_listview);
                        dialog.setCancelable(true);
                        dialog.show();
                        final ListView listView = (ListView) dialog.findViewById(R.id.list_view);
                        MyText headerText = (MyText) dialog.findViewById(R.id.list_header);
                        final EditText searchEditText = (EditText) dialog.findViewById(R.id.et_search_text);
                        MyText cancel = (MyText) dialog.findViewById(R.id.cancel);
                        cancel.setVisibility(View.GONE);
                        searchEditText.setVisibility(View.VISIBLE);
                        headerText.setText("Search Scheme");
                        parseSchemes();
                        listView.setVisibility(View.VISIBLE);
                        final SchemeFilterAdapter adapter = new SchemeFilterAdapter(getActivity(), schemeArray, schemeList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Clearing from scheme name down blanks both scheme texts; they
                                // are written again with the chosen name just below.
                                clearFieldsFor("scheme_name_sip");
                                searchScheme.setText(schemeList.get(position).getSchemeName());
                                schemeNameSpinner.setText(schemeList.get(position).getSchemeName());
                                dialog.dismiss();
                                if (schemeList.get(position).getSchemeName().contains(searchScheme.getText().toString())) {
                                    schemeCode1 = schemeList.get(position).getSchemeCode1();
                                    schemeCode2 = schemeList.get(position).getSchemeCode2();
                                }
                                // Like a scheme name pick, this loads the folios for the chosen
                                // fund. It uses the logged-in user's id when clientId is null or
                                // empty.
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    showProgress();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("fund", fundCode);
                                    if (ViewHelper.isNullOrEmpty(clientId)) {
                                        params.put("client_id", AppPreferences.getUserId(getActivity()));
                                    } else {
                                        params.put("client_id", clientId);
                                    }
                                    fetchFolios("https://api.example/new_app_api/additionalfolio.php", params);
                                }
                            }
                        });
                        searchEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The query is lower-cased with the default locale and passed to
                                // filterSchemes. The list is shown once more than 2 characters are
                                // typed and hidden when the box is empty. At 1 or 2 characters it
                                // keeps its previous visibility, and it starts visible.
                                String text = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
                                adapter.filterSchemes(text);
                                if (text.length() > 2) {
                                    listView.setVisibility(View.VISIBLE);
                                }
                                if (text.length() == 0) {
                                    listView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        });

        // Validates the whole form in order and posts the order. Each check stops at the first
        // missing or invalid field with its own message. Only when all pass and the network check
        // succeeds are the collected codes and texts sent to addToCart.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub type is taken from the radio before validation: fresh gives FRESH and
                // anything else gives ADDITIONAL.
                if (freshRadio.isChecked()) {
                    transactionSubType = "FRESH";
                } else {
                    transactionSubType = "ADDITIONAL";
                }

                if (ViewHelper.isNullOrEmpty(holdingModeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Mode of Holding", getActivity());
                } else if (ViewHelper.isNullOrEmpty(sipTypeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select SIP Type", getActivity());
                } else if (ViewHelper.isNullOrEmpty(amcSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select AMC", getActivity());
                } else if (ViewHelper.isNullOrEmpty(schemeTypeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Scheme Type", getActivity());
                } else if (ViewHelper.isNullOrEmpty(searchScheme.getText().toString()) && ViewHelper.isNullOrEmpty(schemeNameSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Scheme Name", getActivity());
                } else if (ViewHelper.isNullOrEmpty(dematSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Demat/Physical", getActivity());
                } else if (ViewHelper.isNullOrEmpty(firstOrderSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Generate First Order Today", getActivity());
                } else if (ViewHelper.isNullOrEmpty(frequencySpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select SIP Frequency", getActivity());
                } else if (ViewHelper.isNullOrEmpty(dateSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select SIP Date", getActivity());
                } else if (ViewHelper.isNullOrEmpty(installmentsField.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Enter No.of Installment", getActivity());
                } else {
                    // A decimal point is rejected before parseInt, so "12.5" gets "Invalid
                    // installment" instead of reaching the range check.
                    if (installmentsField.getText().toString().contains(".")) {
                        ViewHelper.showMessageDialog("Invalid installment", getActivity());
                    } else if (Integer.parseInt(installmentsField.getText().toString()) >= Integer.parseInt(minInstallments.getText().toString()) && Integer.parseInt(installmentsField.getText().toString()) <= Integer.parseInt(maxInstallments.getText().toString())) {
                        if (ViewHelper.isNullOrEmpty(investAmountField.getText().toString())) {
                            ViewHelper.showMessageDialog("Please Enter Installment Amount", getActivity());
                        } else if (investAmountField.getText().toString().contains(".")) {
                            ViewHelper.showMessageDialog("Point Is Not Acceptable in Investment Amount", getActivity());
                        } else if ((Float.parseFloat(investAmountField.getText().toString()) < Float.parseFloat(minSipAmount.getText().toString().trim())) || (Float.parseFloat(investAmountField.getText().toString()) > Float.parseFloat(maxSipAmount.getText().toString().trim()))) {
                            ViewHelper.showMessageDialog("Installment Amount Should be more than " + Float.parseFloat(minSipAmount.getText().toString().trim()) + " And less than " + Float.parseFloat(maxSipAmount.getText().toString().trim()), getActivity());
                        } else if (additionalRadio.isChecked() && (folioSpinner.getText().toString().equalsIgnoreCase("null") || folioSpinner.getText().toString().equalsIgnoreCase(""))) {
                            ViewHelper.showMessageDialog("Please select Folio Number", getActivity());
                        } else if (mandateIdSpinner.getText().toString().equalsIgnoreCase("null") || mandateIdSpinner.getText().toString().equalsIgnoreCase("")) {
                            Log.e("mandate_i===========", "" + mandateIdSpinner.getText().toString());
                            ViewHelper.showMessageDialog("Mandate Id is not available please retry.", getActivity());
                        } else if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            try {
                                HashMap<String, String> params = new HashMap<>();
                                // clientId comes from the cart's first item, a family pick, or the
                                // user's own id for non-heads, whichever was set last.
                                params.put("client_id", clientId);
                                params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                params.put("user_id", AppPreferences.getUserId(getActivity()));
                                params.put("scheme_type", schemeTypeCode);
                                if (ViewHelper.isNullOrEmpty(schemeNameSpinner.getText().toString())) {
                                    params.put("scheme_name", searchScheme.getText().toString());
                                } else {
                                    params.put("scheme_name", schemeNameSpinner.getText().toString());
                                }

                                // Scheme codes that are null, empty or the text "null" are sent as
                                // empty strings, so both keys are always present. A scheme with a
                                // single code therefore sends scheme_code_2 as "".
                                if (schemeCode1 != null && !schemeCode1.equalsIgnoreCase("") && !schemeCode1.equalsIgnoreCase("null")) {
                                    params.put("scheme_code_1", schemeCode1);
                                } else {
                                    params.put("scheme_code_1", "");
                                }

                                if (schemeCode2 != null) {
                                    if (!schemeCode2.equalsIgnoreCase("") && !schemeCode2.equalsIgnoreCase("null")) {
                                        params.put("scheme_code_2", schemeCode2);
                                    } else {
                                        params.put("scheme_code_2", "");
                                    }
                                } else {
                                    params.put("scheme_code_2", "");
                                }
                                params.put("demat_physical", dematCode);
                                params.put("tr_sub_type", transactionSubType);
                                params.put("folio_number", folioSpinner.getText().toString());
                                params.put("amount", investAmountField.getText().toString());
                                params.put("bse_client_code", bseClientCode);
                                params.put("sip_frequency", frequencySpinner.getText().toString());
                                params.put("sip_date", dateSpinner.getText().toString());
                                params.put("num_of_installment", installmentsField.getText().toString());
                                params.put("start_date", startDateSpinner.getText().toString());
                                params.put("end_date", endDateSpinner.getText().toString());
                                if (firstOrderSpinner.getText().toString().equals("Yes")) {
                                    params.put("first_order_today", "Y");
                                    Log.e("Y &&&&&&&", "");
                                } else {
                                    params.put("first_order_today", "N");
                                    Log.e("N &&&&&&&", "");
                                }
                                // These four values come from the mode-of-holding, mandate and SIP
                                // type picks, or from the cart reply for bseMemberId.
                                params.put("holding_row_id", holdingRowId);
                                params.put("mandate_id", mandateId);
                                params.put("bse_member_id", bseMemberId);
                                params.put("sip_type", sipType);
                                Log.e("mandate_id $$$", "" + mandateIdText.getText().toString());

                                addToCart("https://api.example/new_app_api/bse_api_addtocart_sip.php", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showNoInternetDialog();
                        }
                    } else {
                        // Same installment range message as the generate-date check, built from
                        // the frequency's limits.
                        ViewHelper.showMessageDialog("No.of Installment Should be more than " + Integer.parseInt(minInstallments.getText().toString()) + " And less than " + Integer.parseInt(maxInstallments.getText().toString()), getActivity());
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Posts the agent, the client and, for a non-empty cart, type "card" with bse_member_id. On
     * status 1 it replaces holdingModeArray. Each entry supplies name, bse_client_id,
     * bse_member_id and holding_row_id for the mode pick. Other statuses keep the previous list.
     * It is called from fetchCartModeOfHolding and from the family pick.
     */
    private void fetchModeOfHolding(final String modeApi, final HashMap<String, String> modeParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipModeOfHoldingApi", modeApi);
            Request<String> mStringRequest = new StringRequest(1, modeApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipModeOfHoldingApi response:", response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("status").equals("1")) {
                                    holdingModeArray = jObject.getJSONArray("data");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                @SuppressLint("LongLogTag")
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipModeOfHoldingApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipModeOfHoldingApi", modeParams.toString());
                    return modeParams;
                }
            };
            // Set retry policy
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            // Add the request to the RequestQueue.
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Folios are listed per fund and client. The array is replaced on status "1" and emptied on
     * any other status, so a later scheme from a fund without folios offers none.
     */
    private void fetchFolios(final String folioApi, final HashMap<String, String> folioParams) {
        // The folio reply also clears schemeList; both scheme pickers rebuild it from schemeArray
        // when they next open.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipFolioListApi", folioApi);
            Request<String> mStringRequest = new StringRequest(1, folioApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipFolioListApi response:", response);
                            schemeList.clear();
                            try {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("status").equals("1")) {
                                    folioArray = jObject.getJSONArray("data");
                                } else {
                                    folioArray = new JSONArray();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipFolioListApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipFolioListApi", folioParams.toString());
                    return folioParams;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Opens the shared list popup for one pick-list. dialogType sets the header text and the
     * adapter, and the item listener handles the tapped position. The listener reads the matching
     * field array rather than optionArray, and every caller passes that same field, so positions
     * line up. A type with no branch shows the popup with no adapter.
     */
    private void showSelectionDialog(final String dialogType, final JSONArray optionArray) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        dialog.setCancelable(true);
        dialog.show();
        final ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        MyText headerText = (MyText) dialog.findViewById(R.id.list_header);

        final EditText searchEditText = (EditText) dialog.findViewById(R.id.et_search_text);
        MyText cancel = (MyText) dialog.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        if (dialogType.equalsIgnoreCase("mode_of_holding_sip")) {
            headerText.setText("Select Mode Of Holding");
            listView.setAdapter(new ModeOfHoldingAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("sip_type")) {
            headerText.setText("Select SIP Type");
            listView.setAdapter(new SipTypeAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("mandate_id")) {
            headerText.setText("Select Mandate Id");
            listView.setAdapter(new AmcAdapter2(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("amc_list_sip")) {
            headerText.setText("Select AMC");
            listView.setAdapter(new AmcAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("scheme_type_sip")) {
            headerText.setText("Select Scheme Type");
            listView.setAdapter(new SchemeTypeAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("scheme_name_sip")) {
            headerText.setText("Select Scheme Name");
            // Scheme names use a filtering adapter built from both the raw array and schemeList,
            // so schemeList is cleared and parsed again here. The adapter is kept in
            // schemeAdapter.
            schemeList.clear();
            parseSchemes();
            schemeAdapter = new SchemeFilterAdapter(getActivity(), optionArray, schemeList);
            listView.setAdapter(schemeAdapter);
            schemeAdapter.notifyDataSetChanged();
        } else if (dialogType.equalsIgnoreCase("demat_physical_sip")) {
            headerText.setText("Please Select");
            listView.setAdapter(new DematAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("first_order_sip")) {
            headerText.setText("Please Select");
            listView.setAdapter(new FirstOrderAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("folio_number_sip")) {
            headerText.setText("Select Folio");
            listView.setAdapter(new FolioAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("sip_frquency_sip")) {
            headerText.setText("Select SIP Frequency");
            listView.setAdapter(new SipFrequencyAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("sip_date_sip")) {
            headerText.setText("Select SIP Date");
            listView.setAdapter(new SipDateAdapter(getActivity(), optionArray));
        } else if (dialogType.equalsIgnoreCase("Family Head")) {
            headerText.setText("Select Family Head/Member");
            listView.setAdapter(new ClientAdapter(getActivity(), optionArray));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes first. Each branch then calls clearFieldsFor before writing
                // the new value, and most start the fetch that feeds the next pick-list.
                dialog.dismiss();
                if (dialogType.equalsIgnoreCase("mode_of_holding_sip")) {
                    clearFieldsFor(dialogType);
                    // While the cart has items, the mode of holding must match the cart's bse
                    // client code. Example: with cart code "C1", tapping an entry whose
                    // bse_client_id is "C2" shows the message and leaves the mode blank, because
                    // clearFieldsFor already emptied it. A matching entry, or any entry when the
                    // cart is empty, sets the mode and its three codes.
                    if (cartArray.length() != 0) {
                        if (!holdingModeArray.optJSONObject(position).optString("bse_client_id").equalsIgnoreCase(bseClientCode)) {
                            ViewHelper.showMessageDialog("You have already item in cart with different mode of holding ,You cannot change the mode of holding ,You should select  same mode of holding as added already in cart", getActivity());
                        } else {
                            holdingModeSpinner.setText(holdingModeArray.optJSONObject(position).optString("name"));
                            bseClientCode = holdingModeArray.optJSONObject(position).optString("bse_client_id");
                            bseMemberId = holdingModeArray.optJSONObject(position).optString("bse_member_id");
                            holdingRowId = holdingModeArray.optJSONObject(position).optString("holding_row_id");
                        }
                    } else {
                        holdingModeSpinner.setText(holdingModeArray.optJSONObject(position).optString("name"));
                        bseClientCode = holdingModeArray.optJSONObject(position).optString("bse_client_id");
                        bseMemberId = holdingModeArray.optJSONObject(position).optString("bse_member_id");
                        holdingRowId = holdingModeArray.optJSONObject(position).optString("holding_row_id");
                    }
                }
                if (dialogType.equalsIgnoreCase("sip_type")) {
                    clearFieldsFor(dialogType);
                    sipTypeSpinner.setText(sipTypeArray.optJSONObject(position).optString("sip_type") + sipTypeArray.optJSONObject(position).optString("sip_type_hint"));
                    sipType = sipTypeArray.optJSONObject(position).optString("sip_type");

                    // Mandates depend on the holding's bse client and member ids, the SIP type as
                    // mandate_type, and the client. The mode-of-holding pick must come first, or
                    // those ids are sent as null.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> modeParams = new HashMap<>();
                        modeParams.put("bse_client_id", bseClientCode);
                        modeParams.put("mandate_type", sipType);
                        modeParams.put("bse_member_id", bseMemberId);
                        modeParams.put("client_id", clientId);
                        modeParams.put("agent_id", AppPreferences.getAgentId(getActivity()));
                        fetchMandateIds("https://api.example/new_app_api/bse_api_sip_mandate_list.php", modeParams);
                    }
                }
                if (dialogType.equalsIgnoreCase("mandate_id")) {
                    clearFieldsFor(dialogType);
                    // mandate_id is kept for the order and display_name is shown in both views.
                    // The AMC list then loads for the holding's bse_member_id.
                    mandateId = mandateArray.optJSONObject(position).optString("mandate_id");
                    mandateIdSpinner.setText(mandateArray.optJSONObject(position).optString("display_name"));
                    mandateIdText.setText(mandateArray.optJSONObject(position).optString("display_name"));

                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> amcParams = new HashMap<>();
                        amcParams.put("agent_id", AppPreferences.getAgentId(getActivity()));
                        amcParams.put("bse_member_id", bseMemberId);
                        fetchAmcs("https://api.example/new_app_api/bse_api_member_id_wise_amc.php", amcParams);
                    }
                } else if (dialogType.equalsIgnoreCase("amc_list_sip")) {
                    try {
                        clearFieldsFor(dialogType);
                        // fund_name is shown and fund_code is kept for the scheme type, scheme
                        // list and folio requests. getString throws on a missing key; the catch
                        // then skips the fetch.
                        amcSpinner.setText(amcArray.getJSONObject(position).getString("fund_name"));
                        fundCode = amcArray.getJSONObject(position).getString("fund_code");
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String, String> schemeTypeParams = new HashMap<>();
                            schemeTypeParams.put("fund", fundCode);
                            fetchSchemeTypes("https://api.example/new_app_api/sip_schemetype.php", schemeTypeParams);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (dialogType.equalsIgnoreCase("scheme_type_sip")) {
                    try {
                        clearFieldsFor(dialogType);
                        // schemeArray is set to null until the scheme list reply arrives, so the
                        // scheme pickers cannot show the previous scheme type's schemes.
                        schemeArray = null;
                        schemeTypeSpinner.setText(schemeTypeArray.getJSONObject(position).getString("scheme_type"));
                        schemeTypeCode = schemeTypeArray.getJSONObject(position).getString("scheme_type_code");
                        // The scheme_type_code read above is always overwritten. "All" sends "0",
                        // and any other type sends its displayed name; for example, an entry named
                        // Debt sends "Debt".
                        if (schemeTypeArray.getJSONObject(position).getString("scheme_type").equalsIgnoreCase("All")) {
                            schemeTypeCode = "0";
                        } else {
                            schemeTypeCode = schemeTypeSpinner.getText().toString();
                        }
                        schemeNameSpinner.setText("");

                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String, String> schemeNameParams = new HashMap<>();
                            schemeNameParams.put("fund", fundCode);
                            schemeNameParams.put("scheme_type", schemeTypeCode);
                            fetchSchemeNames("https://api.example/new_app_api/sip_schemelist.php", schemeNameParams);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (dialogType.equalsIgnoreCase("scheme_name_sip")) {
                    try {
                        clearFieldsFor(dialogType);
                        schemeNameSpinner.setText(schemeArray.optJSONObject(position).optString("scheme_name"));
                        searchScheme.setText(schemeArray.optJSONObject(position).optString("scheme_name"));
                        String str = schemeArray.optJSONObject(position).getString("scheme_code");
                        Log.e("schm code1===============", str);
                        String[] strcodeArray = str.split(",");

                        if (strcodeArray.length == 1) {
                            // With a single code, schemeCode2 is reset to null, so an earlier
                            // scheme's second code is not sent with this one. Three or more parts
                            // match neither branch, and both fields keep their earlier values.
                            schemeCode1 = strcodeArray[0];
                            schemeCode2 = null;
                            Log.e("schemename_code1===============", schemeCode1);
                        } else if (strcodeArray.length == 2) {
                            schemeCode1 = strcodeArray[0];
                            schemeCode2 = strcodeArray[1];
                            Log.e("schemename_code2===============" + schemeCode1, schemeCode2);
                        }
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("fund", fundCode);
                            // Folios are requested per fund and client. When clientId is null or
                            // empty, the logged-in user's id is used.
                            if (ViewHelper.isNullOrEmpty(clientId)) {
                                params.put("client_id", AppPreferences.getUserId(getActivity()));
                            } else {
                                params.put("client_id", clientId);
                            }
                            fetchFolios("https://api.example/new_app_api/additionalfolio.php", params);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (dialogType.equalsIgnoreCase("demat_physical_sip")) {

                    try {
                        clearFieldsFor(dialogType);
                        dematSpinner.setText(dematArray.optJSONObject(position).optString("demat"));
                        // Maps the holding choice to the one-letter code sent as demat_physical:
                        // PHYSICAL gives P, CDSL gives C and NSDL gives N.
                        if (dematArray.getJSONObject(position).getString("demat").equalsIgnoreCase("PHYSICAL")) {
                            dematCode = "P";
                        } else if (dematArray.optJSONObject(position).optString("demat").equalsIgnoreCase("CDSL")) {
                            dematCode = "C";
                        } else if (dematArray.getJSONObject(position).getString("demat").equalsIgnoreCase("NSDL")) {
                            dematCode = "N";
                        }
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String, String> params = new HashMap<>();
                            // Frequencies are fetched by the scheme's first code only.
                            params.put("scheme_code", schemeCode1);

                            System.out.println("scheme code****" + schemeCode1);
                            fetchFrequencies("https://api.example/new_app_api/sip_frequency.php", params);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (dialogType.equalsIgnoreCase("first_order_sip")) {
                    clearFieldsFor(dialogType);
                    firstOrderSpinner.setText(firstOrderArray.optJSONObject(position).optString("first_order"));
                } else if (dialogType.equalsIgnoreCase("folio_number_sip")) {
                    clearFieldsFor(dialogType);
                    // The folio number is read from the entry's folioNumber key.
                    folioSpinner.setText(folioArray.optJSONObject(position).optString("folioNumber"));
                } else if (dialogType.equalsIgnoreCase("sip_frquency_sip")) {
                    clearFieldsFor(dialogType);
                    // Copies the frequency's amount and installment limits into the views that the
                    // range checks parse, and keeps its minimum gap. It then loads the SIP dates
                    // for this scheme and frequency.
                    frequencySpinner.setText(frequencyArray.optJSONObject(position).optString("sip_frequency"));
                    minSipAmount.setText(frequencyArray.optJSONObject(position).optString("sip_minimum_installment_amount"));
                    maxSipAmount.setText(frequencyArray.optJSONObject(position).optString("sip_maximum_installment_amount"));
                    multipleOfAmount.setText(frequencyArray.optJSONObject(position).optString("sip_multiplier_amount"));
                    minInstallments.setText(frequencyArray.optJSONObject(position).optString("sip_minimum_installment_numbers"));
                    maxInstallments.setText(frequencyArray.optJSONObject(position).optString("sip_maximum_installment_numbers"));
                    minimumGap = frequencyArray.optJSONObject(position).optString("sip_minimum_gap");
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("scheme_code", schemeCode1);
                        params.put("freq", frequencyArray.optJSONObject(position).optString("sip_frequency"));
                        fetchDates("https://api.example/new_app_api/sipdate.php", params);
                    }
                } else if (dialogType.equalsIgnoreCase("sip_date_sip")) {
                    // Picking a date clears the count and the generated dates, so the start and
                    // end dates must be generated again for the new date.
                    clearFieldsFor(dialogType);
                    startDateSpinner.setText("");
                    endDateSpinner.setText("");
                    installmentsField.setText("");
                    dateSpinner.setText(dateArray.optJSONObject(position).optString("sip_date"));
                } else if (dialogType.equalsIgnoreCase("Family Head")) {
                    // The chosen member becomes clientId, and familyClientId is used for the
                    // mode-of-holding request. The holding picker is made clickable again. With
                    // items in the cart, the request uses type "card" with the cart's
                    // bse_member_id; otherwise it uses type "client".
                    clearFieldsFor(dialogType);
                    familyMemberSpinner.setText(familyHeadArray.optJSONObject(position).optString("name") + "[" + familyHeadArray.optJSONObject(position).optString("client_id") + "]");
                    clientId = familyHeadArray.optJSONObject(position).optString("client_id");
                    familyClientId = familyHeadArray.optJSONObject(position).optString("client_id");
                    holdingModeSpinner.setClickable(true);
                    holdingModeSpinner.setEnabled(true);
                    holdingModeSpinner.setFocusable(true);
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> modeParams = new HashMap<>();
                        modeParams.put("agent_id", AppPreferences.getAgentId(getActivity()));
                        modeParams.put("client_id", familyClientId);
                        if (cartArray.length() != 0) {
                            modeParams.put("type", "card");
                            modeParams.put("bse_member_id", bseMemberId);
                        } else {
                            modeParams.put("type", "client");
                        }
                        fetchModeOfHolding("https://api.example/new_app_api/bse_api_sip_mode_of_holding.php", modeParams);
                    } else {
                        showNoInternetDialog();
                    }
                }
            }
        });
    }

    /**
     * Posts agent and bse_member_id and, on status 1, replaces amcArray, whose entries supply
     * fund_name and fund_code. Other statuses keep the earlier list. While the list is empty, the
     * AMC picker opens no dialog and shows no message.
     */
    private void fetchAmcs(final String amcApi, final HashMap<String, String> amcParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipAmcListApi", amcApi);
            Request<String> mStringRequest = new StringRequest(1, amcApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipAmcListApi response:", response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("status").equals("1")) {
                                    amcArray = jObject.getJSONArray("data");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipAmcListApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipAmcListApi", amcParams.toString());
                    return amcParams;
                }
            };
            // Set retry policy
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            // Add the request to the RequestQueue.
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }

    /**
     * Loads the cart and, on status 1, records it with the member id and the first item's client.
     * It updates the badge and locks the family picker through showClientName. Success, non-1
     * status, parse error and network error all end with fetchCartModeOfHolding, so the holding
     * list is reloaded after every cart load that was actually sent.
     */
    private void fetchCartList(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipCartListApi", url);
            Request<String> mStringRequest2 = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("sipCartListApi response:", response);
                            try {
                                hideProgress();
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.optString("status").equals("1")) {
                                    Log.e("Cart Response******", "" + jObject.getString("status").equals("1"));
                                    cartArray = jObject.getJSONArray("data");
                                    // bse_member_id is taken from the top level of the reply, so
                                    // it is set even when the cart is empty; it becomes "" when
                                    // the key is missing.
                                    bseMemberId = jObject.optString("bse_member_id");
                                    if (cartArray.length() != 0) {
                                        // The first cart item decides the client and bse client
                                        // code for the whole order. This replaces the user's own
                                        // id or an earlier family pick.
                                        clientId = cartArray.optJSONObject(0).optString("client_id");
                                        bseClientCode = cartArray.optJSONObject(0).optString("bse_client_code");
                                        cartCountText.setVisibility(View.VISIBLE);
                                        cartCountText.setText(cartArray.length() + "");
                                        // The badge shows the item count as text; for example,
                                        // three items show "3". With an empty cart the badge is
                                        // not touched.
                                        cartCountText.setTextColor(getActivity().getResources().getColor(R.color.white));

                                        showClientName(clientId);

                                    }
                                } else {
                                    Log.e("Cart Response*false*****", "" + jObject.getString("status").equals("0"));

                                }
                            } catch (JSONException e) {
                                hideProgress();
                                e.printStackTrace();
                            }
                            fetchCartModeOfHolding();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipCartListApi error : ", error.toString());
                    fetchCartModeOfHolding();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipCartListApi", params.toString());
                    return params;
                }
            };
            mStringRequest2.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            mRequestQueue.add(mStringRequest2);
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Loads the modes of holding for the cart's client (type "card") or, with an empty cart,
     * for the logged-in user (type "client").
     */
    private void fetchCartModeOfHolding() {
        // Runs after every cart load. It opens its own progress dialog, which fetchModeOfHolding's
        // listeners hide.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            HashMap<String, String> modeParams = new HashMap<>();
            modeParams.put("agent_id", AppPreferences.getAgentId(getActivity()));
            if (cartArray.length() != 0) {
                modeParams.put("client_id", clientId);
            } else {
                modeParams.put("client_id", AppPreferences.getUserId(getActivity()));
            }
            if (cartArray.length() != 0) {
                modeParams.put("type", "card");
                modeParams.put("bse_member_id", bseMemberId);
            } else {
                modeParams.put("type", "client");
            }
            fetchModeOfHolding("https://api.example/new_app_api/bse_api_sip_mode_of_holding.php", modeParams);
        }
    }

    /**
     * Posts the holding's ids, the SIP type and the client, and fills mandateArray, whose entries
     * supply mandate_id and display_name. Status 1 stores the data array, which is null if absent,
     * and the mandate picker then opens nothing. Any other status stores an empty array, so the
     * picker shows "Data not found". A parse error keeps the previous list.
     */
    private void fetchMandateIds(final String modeApi, final HashMap<String, String> modeParams) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue mRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("sipMandateIdListApi", modeApi);
            Request<String> mStringRequest = new StringRequest(1, modeApi,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("sipMandateIdListApi response:", response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("status").equals("1")) {
                                    mandateArray = jObject.optJSONArray("data");
                                } else {
                                    mandateArray = new JSONArray();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Log.e("sipMandateIdListApi error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("sipMandateIdListApi", modeParams.toString());
                    return modeParams;
                }
            };
            // Set retry policy
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3,
                    2.0f));
            // Add the request to the RequestQueue.
            mRequestQueue.add(mStringRequest);
        } else {
            hideProgress();
            showNoInternetDialog();
        }
    }
}
