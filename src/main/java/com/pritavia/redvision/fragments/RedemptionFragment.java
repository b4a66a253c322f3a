/*
 * Drives a redemption form where a user picks a client, a scheme, a holding and a unit source,
 * enters an amount or a unit count, and posts the order to a server-side cart. Loading runs as a
 * chain of Volley POST requests: first the cart count, then the family member list. The member
 * type that list stores decides whether the family picker is shown or the scheme list is fetched
 * at once for the signed-in user. Each pick in a popup list clears the fields below it through
 * resetFieldsFor, and family and scheme picks also fetch the next list, so the ids sent by add to
 * cart are filled in order. Add to cart checks the entry against the scheme figures shown on
 * screen and, once the server accepts it, refreshes the cart count and clears the form.
 */
package com.pritavia.redvision.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.pritavia.redvision.adapters.DematAdapter;
import com.pritavia.redvision.adapters.RedeemableClientAdapter;
import com.pritavia.redvision.adapters.RedemptionHoldingAdapter;
import com.pritavia.redvision.adapters.RedemptionSchemeAdapter;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is Redemption Fragment Class
 */

public class RedemptionFragment extends Fragment {
    /**
     * Ids collected step by step and sent by add to cart. clientId comes from setupFamilySection,
     * fetchFamilyMembers or a family pick. The scheme pick sets modeOfHold, folioNumber and
     * schemeCode, the holding pick sets bseClientCode, holdingRowId and bseMemberId, and the
     * units-held pick sets dematCode.
     */
    private String clientId, modeOfHold, schemeCode, folioNumber, forwardFlag, dematCode, bseClientCode, holdingRowId, bseMemberId, allRedeemFlag;
    private String currentValueRaw;
    private Button addToCartButton;
    private LinearLayout familyLayout;
    private RadioButton amountRadio, unitsRadio, allUnitsRadio;
    private MyText headerText, familySpinner, schemeSpinner, holdingSpinner, unitsHeldSpinner;
    private EditText amountInput;
    private ImageView backButton, profileIcon;

    /**
     * The cart layout is the tap target that opens the cart screen; its count badge is
     * cartCountText.
     */
    private RelativeLayout cartLayout;
    /**
     * Holds only the most recently created progress dialog, because showProgressDialog replaces it
     * on each call.
     */
    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * Last cart array the server returned; only its length is used here, to set the badge.
     */
    JSONArray cartItems = new JSONArray();
    private TextView cartCountText;
    /**
     * Family members filtered to rows with enable and redemption_allow both "Y". The family click
     * handler indexes this array by list position, and a copy is also kept in preferences.
     */
    JSONArray familyMembers = new JSONArray();
    /**
     * Scheme rows for the current clientId; the scheme picker shows them and its click handler
     * reads the chosen row by position.
     */
    JSONArray schemeList = new JSONArray();
    /**
     * Holding rows fetched for the chosen scheme's mode_of_hold; the holding picker shows them.
     */
    JSONArray holdingList = new JSONArray();
    JSONArray unitsHoldingList = new JSONArray();
    /**
     * Figures parsed again from the on-screen texts on each add-to-cart tap, then compared with
     * the user's entry.
     */
    private Float minUnits = 0F, currentValue = 0F, freeUnits = 0F;
    /**
     * Scheme detail texts filled from the chosen scheme row and set to "00" by resets; add to cart
     * parses several of them back into numbers.
     */
    private LightRegularText totalBalanceText, freeUnitsText, minRedemptionUnitText, unitMultipleText, minRedemptionAmountText,
            amountMultipleText, cutOffText, navText, currentValueText, amountHeading;

    /**
     * Each show replaces the stored dialog, so a show has to be matched by its hide before the
     * next show, or the earlier dialog can no longer be reached.
     */
    private void hideProgressDialog() {
        // Before the first show the field is null, so a hide at that point does nothing.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    //check family member type and setup family section
    private void setupFamilySection() {
        // The member type is read from preferences written by fetchFamilyMembers, so this has to
        // run after that response. A family head must pick a member before any scheme list loads,
        // while any other type loads schemes for its own user id at once.
        if (AppPreferences.getRedemptionFamilyMemberType(getActivity()).equalsIgnoreCase("Family Head")) {
            familyLayout.setVisibility(View.VISIBLE);
            Log.e("================true", "" + AppPreferences.getBseRedemptionFamilyArray(getActivity()));
            // The stored value is turned into a String by concatenation, checked with the helper,
            // and parsed only if that check passes. A string that fails to parse leaves
            // familyMembers as it was.
            if (!ViewHelper.isNullOrEmpty("" + AppPreferences.getBseRedemptionFamilyArray(getActivity()))) {
                try {
                    // A family head works from the filtered array that fetchFamilyMembers stored,
                    // read back from preferences rather than from the copy already in memory.
                    familyMembers = new JSONArray(AppPreferences.getBseRedemptionFamilyArray(getActivity()) + "");
                    Log.e("familyheaddetail_array", familyMembers.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            familyLayout.setVisibility(View.GONE);
            // Not a family head, so the signed-in user is the client for every later request and
            // for the cart entry.
            clientId = AppPreferences.getUserId(getActivity());
            if (ViewHelper.isNetworkAvailable(getActivity())) {
                showProgressDialog();
                final Map<String, String> params = new HashMap<>();
                params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                params.put("client_id", clientId);
                // Fills schemeList; the scheme picker reads that list when it is tapped later.
                fetchSchemeList("https://api.example/new_app_api/redemption_schemelist.php", params);
            } else {
                showNoInternetDialog();
            }
        }
    }

    private void showNoInternetDialog() {
        // Only dismisses itself and starts no request; the user has to repeat the action once
        // connected.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Message");
        alertDialog.setMessage("No Internet Connection Available." +
                "Please connect to internet and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showProgressDialog() {
        // A new, non-cancelable dialog is made on every call, so the form can't be touched until a
        // response or error listener hides it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Shown by the error listeners of addToCart and fetchModeOfHolding once Volley stops retrying.
     */
    private void showSlowNetworkDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Message");
        alertDialog.setMessage("Due to slow network connection Please try after some time.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Loads the cart count, then starts the family member fetch, which in turn runs
     * setupFamilySection. It is called when the screen opens and again after each successful add
     * to cart.
     */
    private void fetchCartInfo(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseRedemptionCartListApi", url);
            // Method 1 is Volley's POST; the form body comes from getParams below.
            Request<String> stringRequest = new StringRequest(
                    1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgressDialog();
                            Log.e("bseRedemptionCartListApi response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only status "1" with a non-empty data array updates the badge.
                                // An empty cart or any other status leaves the badge text and
                                // visibility as they were.
                                if (jsonObject.getString("status").equals("1")) {
                                    cartItems = jsonObject.getJSONArray("data");
                                    if (cartItems.length() != 0) {
                                        int copunt = cartItems.length();
                                        try {
                                            cartCountText.setVisibility(View.VISIBLE);
                                            // The count becomes text by concatenation; for
                                            // example, three cart rows show "3".
                                            cartCountText.setText(copunt + "");
                                        } catch (Exception e) {
                                            Log.e("bseRedemptionCartListApi Exception======:", e.toString());
                                        }
                                    }

                                }
                                // Runs after every response that parses and has a status field,
                                // whatever the status. A parse failure or a network error ends the
                                // chain here, so the family and scheme data are not loaded.
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    showProgressDialog();
                                    final Map<String, String> params = new HashMap<>();
                                    params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                    params.put("client_id", AppPreferences.getUserId(getActivity()));
                                    // Action "0" only refreshes the stored family data and opens
                                    // no picker.
                                    fetchFamilyMembers("https://api.example/new_app_api/bse_redemption_api_family_member_list.php", params, "0");
                                } else {
                                    showNoInternetDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            Log.e("bseRedemptionCartListApi error : ", error.toString());
                        }

                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("bseRedemptionCartListApi", params.toString());
                    return params;
                }
            };
            // Starts with a 3000 ms timeout and allows up to three retries, with each retry's
            // timeout grown by the backoff multiplier of 2.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            queue.add(stringRequest);
        } else {
            hideProgressDialog();
            showNoInternetDialog();

        }

    }

    //bind view With resources
    private void bindViews(View v) {
        // Every listener and request callback uses these fields, so this has to run before any of
        // them is set up or any request is sent.
        headerText = (MyText) v.findViewById(R.id.header_text);
        headerText.setText("Redemption");
        backButton = (ImageView) v.findViewById(R.id.back);
        profileIcon = (ImageView) v.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        cartLayout = (RelativeLayout) v.findViewById(R.id.cart_relative_layout);
        // The cart entry is made visible on this screen, while the profile icon above is hidden.
        cartLayout.setVisibility(View.VISIBLE);
        cartCountText = (TextView) v.findViewById(R.id.tv_cart_count);
        ImageView cartIcon = (ImageView) v.findViewById(R.id.cart_icon);
        ScrollView scrollView = (ScrollView) v.findViewById(R.id.redemption_scroll_view);
        familyLayout = (LinearLayout) v.findViewById(R.id.redemption_family_layout);
        familySpinner = (MyText) v.findViewById(R.id.tv_redemption_family_mem_spinner);
        schemeSpinner = (MyText) v.findViewById(R.id.tv_redemption_scheme_name_spinner);
        holdingSpinner = (MyText) v.findViewById(R.id.tv_redemption_bse_mode_of_holding_spinner);
        unitsHeldSpinner = (MyText) v.findViewById(R.id.tv_redemption_unit_currently_hold_in_spinner);
        amountRadio = (RadioButton) v.findViewById(R.id.radio_redemption_amount);
        unitsRadio = (RadioButton) v.findViewById(R.id.radio_redemption_units);
        allUnitsRadio = (RadioButton) v.findViewById(R.id.radio_redemption_all_units);
        amountInput = (EditText) v.findViewById(R.id.et_redemption_total_amount);
        totalBalanceText = (LightRegularText) v.findViewById(R.id.tv_redemption_total_balance_unit);
        freeUnitsText = (LightRegularText) v.findViewById(R.id.tv_redemption_free_available_unit);
        minRedemptionUnitText = (LightRegularText) v.findViewById(R.id.tv_redemption_min_redemption_unit);
        unitMultipleText = (LightRegularText) v.findViewById(R.id.tv_redemption_unit_multiple_of);
        minRedemptionAmountText = (LightRegularText) v.findViewById(R.id.tv_redemption_min_redemption_amount);
        amountMultipleText = (LightRegularText) v.findViewById(R.id.tv_redemption_amount_multiple_of);
        cutOffText = (LightRegularText) v.findViewById(R.id.tv_redemption_cut_off_time);
        navText = (LightRegularText) v.findViewById(R.id.tv_redemption_latest_nav);
        currentValueText = (LightRegularText) v.findViewById(R.id.tv_redemption_current_value);
        addToCartButton = (Button) v.findViewById(R.id.btn_redemption_add_to_cart);
        amountHeading = (LightRegularText) v.findViewById(R.id.tv_amount_heading);
    }

    //reset fields according to family head change or scheme name selected
    private void resetFieldsFor(String action) {
        // The action names match the popup types in showSelectionDialog. Each level clears its own
        // picker and those below it; for example, picking a new scheme clears the scheme, holding
        // and units-held texts and sets every detail figure to "00".
        if (action.equalsIgnoreCase("family_head")) {
            familySpinner.setText("");
            schemeSpinner.setText("");
            holdingSpinner.setText("");
            unitsHeldSpinner.setText("");
            // Checking the amount radio fires its listener, which sets the heading and hint to
            // "Amount" and clears the input. Unchecking all-units fires that radio's listener,
            // which enables the input again.
            amountRadio.setChecked(true);
            unitsRadio.setChecked(false);
            allUnitsRadio.setChecked(false);
            amountInput.setText("");
            // The "00" placeholders parse as zero when add to cart reads these texts.
            totalBalanceText.setText("00");
            freeUnitsText.setText("00");
            minRedemptionUnitText.setText("00");
            unitMultipleText.setText("00");
            minRedemptionAmountText.setText("00");
            amountMultipleText.setText("00");
            cutOffText.setText("00");
            navText.setText("00");
            currentValueText.setText("00");


        } else if (action.equalsIgnoreCase("redemption_schemename_list")) {
            schemeSpinner.setText("");
            holdingSpinner.setText("");
            unitsHeldSpinner.setText("");
            amountRadio.setChecked(true);
            unitsRadio.setChecked(false);
            allUnitsRadio.setChecked(false);
            amountInput.setText("");
            totalBalanceText.setText("00");
            freeUnitsText.setText("00");
            minRedemptionUnitText.setText("00");
            unitMultipleText.setText("00");
            minRedemptionAmountText.setText("00");
            amountMultipleText.setText("00");
            cutOffText.setText("00");
            navText.setText("00");
            currentValueText.setText("00");
        } else if (action.equalsIgnoreCase("Bse_mode_of_holding")) {
            // A holding pick keeps the scheme detail figures, since they still belong to the
            // chosen scheme, and only resets the holding, units-held and entry fields.
            holdingSpinner.setText("");
            unitsHeldSpinner.setText("");
            amountRadio.setChecked(true);
            unitsRadio.setChecked(false);
            allUnitsRadio.setChecked(false);
            amountInput.setText("");
        } else if (action.equalsIgnoreCase("Units_holding")) {
            // A units-held pick clears only its own text and the entry mode, leaving the scheme
            // and holding choices in place.
            unitsHeldSpinner.setText("");
            amountRadio.setChecked(true);
            unitsRadio.setChecked(false);
            allUnitsRadio.setChecked(false);
            amountInput.setText("");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.redemption_fragment, container, false);
        bindViews(rootView);
        // Starts the load chain: cart info, then family members, then setupFamilySection, each
        // started from the previous response.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            final Map<String, String> params = new HashMap<>();
            params.put("user_id", AppPreferences.getUserId(getActivity()));
            params.put("agent_id", AppPreferences.getAgentId(getActivity()));
            fetchCartInfo("https://api.example/new_app_api/bse_api_cartinfo_redemption.php", params);
        } else {
            showNoInternetDialog();
        }


        //Onclick event listener when back button pressed
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, then swaps the content frame to the invest
                // screen; the new transaction is not added to the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                InvestOnlineFragment fragment = new InvestOnlineFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();

            }
        });
        //Onclick event listener when cart layout  pressed
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation pattern as the back button, but it opens the redemption cart
                // screen.
                getActivity().getSupportFragmentManager().popBackStack();
                RedemptionCartFragment fragment = new RedemptionCartFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();

            }
        });

        //Onclick event listener family section
        familySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the family list again on every tap with action "1", so the picker shows
                // the server's current rows. setupFamilySection hides familyLayout for non-head
                // users.
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    showProgressDialog();
                    final Map<String, String> params = new HashMap<>();
                    params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                    params.put("client_id", AppPreferences.getUserId(getActivity()));
                    fetchFamilyMembers("https://api.example/new_app_api/bse_redemption_api_family_member_list.php", params, "1");
                } else {
                    showNoInternetDialog();
                }
            }
        });

        //Onclick event listener scheme name  section
        schemeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    // schemeList stays empty until fetchSchemeList gets status "1", so before a
                    // client is settled this shows "Data not available".
                    if (schemeList.length() != 0) {
                        showSelectionDialog("redemption_schemename_list", schemeList);
                    } else {
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    }
                } else {
                    showNoInternetDialog();
                }
            }
        });

        //Onclick event listener bse mode of holding section
        holdingSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A scheme has to come first, because holding rows are fetched when a scheme is
                // picked, using that scheme's mode_of_hold.
                if (ViewHelper.isNullOrEmpty(schemeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Scheme", getActivity());
                } else {
                    if (holdingList.length() != 0) {
                        showSelectionDialog("Bse_mode_of_holding", holdingList);
                    } else {
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    }
                }
            }
        });

        //Onclick event listener unit currently hold section
        unitsHeldSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every tap with three fixed entries in a fixed order. The
                // click handler reads the chosen entry back from this array by position to set
                // dematCode.
                unitsHoldingList = new JSONArray();
                try {
                    JSONObject object = new JSONObject();
                    object.putOpt("demat", "CDSL");
                    unitsHoldingList.put(0, object);
                    object = new JSONObject();
                    object.putOpt("demat", "NSDL");
                    unitsHoldingList.put(1, object);
                    object = new JSONObject();
                    object.putOpt("demat", "PHYSICAL");
                    unitsHoldingList.put(2, object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSelectionDialog("Units_holding", unitsHoldingList);
            }
        });

        //Onclick event listener allUnitsRadio  section
        allUnitsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // All-units mode copies the free-available units shown for the scheme into the
                // input and locks it. Commas are kept here and stripped by add to cart, so
                // "1,250.500" is sent as "1250.500".
                if (isChecked) {
                    amountHeading.setText("Units");
                    amountInput.setHint("Units");
                    String allUnits = freeUnitsText.getText().toString();
                    amountInput.setText(allUnits);
                    amountInput.setEnabled(false);
                } else {
                    // Unchecking only enables the input again; the heading and hint are set by
                    // whichever other radio gets checked.
                    amountInput.setEnabled(true);
                }
            }
        });

        //Onclick event listener amountRadio  section
        amountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    amountHeading.setText("Amount");
                    amountInput.setHint("Amount");
                    // Switching to amount mode clears the input, so a figure typed under another
                    // mode is not carried over as an amount.
                    amountInput.setText("");
                    amountInput.setEnabled(true);

                }
            }
        });

        //Onclick event listener unitsRadio  section
        unitsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    amountHeading.setText("Units");
                    amountInput.setHint("Units");
                    // Units mode also clears the input and enables it, in case it was locked by
                    // all-units mode.
                    amountInput.setText("");
                    amountInput.setEnabled(true);
                }
            }
        });

        //Onclick event listener Add to cart button  section
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Thousands separators are removed before parsing; for example, "12,500.75"
                // becomes 12500.75. If a text is empty, the stored float keeps its value from an
                // earlier tap.
                String currentValueString = null;
                if (!ViewHelper.isNullOrEmpty(currentValueText.getText().toString())) {
                    if (currentValueText.getText().toString().contains(",")) {
                        currentValueString = currentValueText.getText().toString().replace(",", "");
                        currentValue = Float.parseFloat(currentValueString);
                        Log.e("fltCurrentValue=============", "" + String.valueOf(currentValue));
                    } else {
                        currentValueString = currentValueText.getText().toString();
                        currentValue = Float.parseFloat(currentValueString);
                    }
                }
                if (!ViewHelper.isNullOrEmpty(freeUnitsText.getText().toString())) {
                    if (freeUnitsText.getText().toString().contains(",")) {
                        String freeAvailable = freeUnitsText.getText().toString().replace(",", "");
                        freeUnits = Float.parseFloat(freeAvailable);
                        Log.e("fltFreeAvailableUnit====", "" + String.valueOf(freeUnits));
                    } else {
                        freeUnits = Float.parseFloat(freeUnitsText.getText().toString());
                        Log.e("fltFreeAvailableUnit====", "" + String.valueOf(freeUnits));
                    }
                }
                // The minimum unit count is the minimum amount divided by the NAV. For example, a
                // minimum of "500" and a NAV of "1,250.00" (commas stripped to 1250) give 0.4
                // units.
                if (!ViewHelper.isNullOrEmpty(minRedemptionAmountText.getText().toString()) && !ViewHelper.isNullOrEmpty(navText.getText().toString())) {

                    String navValue = navText.getText().toString().replace(",", "");
                    minUnits = Float.parseFloat(minRedemptionAmountText.getText().toString()) / Float.parseFloat(navValue);
                }
                if (!ViewHelper.isNullOrEmpty(currentValueString)) {
                    currentValueString = currentValueString.replace(",", " ");
                    currentValueString = currentValueString.replace(" ", "");
                }
                // Checks run from top to bottom, and the first one that fails shows its message
                // and stops. So each tap shows at most one message, and the request goes out only
                // when every check passes and the network is available.
                if (ViewHelper.isNullOrEmpty(schemeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Scheme", getActivity());
                } else if (ViewHelper.isNullOrEmpty(holdingSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Mode of Holding", getActivity());
                } else if (ViewHelper.isNullOrEmpty(unitsHeldSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Select Currently Hold Units", getActivity());
                } else if (ViewHelper.isNullOrEmpty(amountInput.getText().toString())) {
                    ViewHelper.showMessageDialog("Please Enter amount", getActivity());
                } else if (amountRadio.isChecked() && amountInput.getText().toString().contains(".")) {
                    ViewHelper.showMessageDialog("Invalid Investment Amount", getActivity());
                } else if (amountRadio.isChecked() && Float.parseFloat(amountInput.getText().toString().trim()) > currentValue) {
                    Log.e("tvMinRedemtionAmount***************", minRedemptionAmountText.getText().toString());
                    ViewHelper.showMessageDialog("Amount Should be less than or equal to current value", getActivity());
                } else if (amountRadio.isChecked() && (!ViewHelper.isNullOrEmpty(minRedemptionAmountText.getText().toString()) && Float.parseFloat(amountInput.getText().toString().trim()) < Float.parseFloat(minRedemptionAmountText.getText().toString()) || Float.parseFloat(amountInput.getText().toString().trim()) > currentValue)) {
                    Log.e("tvMinRedemtionAmount***************", minRedemptionAmountText.getText().toString());
                    ViewHelper.showMessageDialog("Amount Should be more than or equal to minimum redemption amount Or less than or equal to current value", getActivity());
                } else if (unitsRadio.isChecked() && (Float.parseFloat(amountInput.getText().toString().trim()) < minUnits || Float.parseFloat(amountInput.getText().toString().trim()) > freeUnits)) {
                    ViewHelper.showMessageDialog("Units Should be greater than " + String.valueOf(minUnits) + "Units or Units should be less than or equal to" + freeUnitsText.getText().toString(), getActivity());
                } else if (allUnitsRadio.isChecked() && (amountInput.getText().toString().equalsIgnoreCase("0") || amountInput.getText().toString().equalsIgnoreCase("0.0") || amountInput.getText().toString().equalsIgnoreCase("0.00") || amountInput.getText().toString().equalsIgnoreCase("0.000"))) {
                    ViewHelper.showMessageDialog("All unit should not be 0", getActivity());
                } else if (ViewHelper.isNetworkAvailable(getActivity())) {
                    showProgressDialog();
                    try {
                        // The checks above require every picker to be filled, and each pick sets
                        // the ids placed here. The client id comes from the family step or from
                        // the signed-in user.
                        Map<String, String> params = new HashMap<>();
                        params.put("scheme_code_1", schemeCode);
                        params.put("scheme_name", schemeSpinner.getText().toString());
                        params.put("demat_physical", dematCode);
                        params.put("folio_number", folioNumber);
                        params.put("user_id", AppPreferences.getUserId(getActivity()));
                        params.put("bse_client_code", bseClientCode);
                        params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                        params.put("client_id", clientId);
                        params.put("nav", navText.getText().toString());
                        params.put("holding_row_id", holdingRowId);
                        params.put("bse_member_id", bseMemberId);
                        // Only the first checked radio's branch runs. Amount mode sends "amount",
                        // both unit modes send "card_units", and all_redeem is "Y" only for
                        // all-units mode.
                        if (amountRadio.isChecked()) {
                            params.put("amount", amountInput.getText().toString().trim());
                            allRedeemFlag = "N";
                            params.put("all_redeem", allRedeemFlag);
                        } else if (unitsRadio.isChecked()) {
                            params.put("card_units", amountInput.getText().toString().trim());
                            allRedeemFlag = "N";
                            params.put("all_redeem", allRedeemFlag);
                            System.out.println("%%%%%%%%%%%%%%%%%unit");
                        } else if (allUnitsRadio.isChecked()) {
                            String unitValue = amountInput.getText().toString().trim();
                            if (unitValue.contains(",")) {
                                unitValue = unitValue.replace(",", "");
                            }
                            params.put("card_units", unitValue);
                            allRedeemFlag = "Y";
                            params.put("all_redeem", allRedeemFlag);
                        }
                        Log.e("add to cart ", params.toString());
                        // The progress dialog shown above is hidden by the listeners inside
                        // addToCart.
                        addToCart("https://api.example/new_app_api/bse_api_addtocart_redemption.php", params);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    // Same message as showNoInternetDialog, built inline; nothing is sent and the
                    // form keeps its entries.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("No Internet Connection Available." +
                            "Please connect to internet and try again.");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

            }
        });

        return rootView;
    }


    //open dialog with data passed to it and handle click event .
    private void showSelectionDialog(final String type, final JSONArray array) {
        // Builds a new popup on each call. The type string chooses the header, the adapter, and
        // what a click on a row stores.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        dialog.setCancelable(true);
        dialog.show();
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        MyText listHeader = (MyText) dialog.findViewById(R.id.list_header);
        EditText searchText = (EditText) dialog.findViewById(R.id.et_search_text);
        MyText cancel = (MyText) dialog.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        // The family list is filtered again for the adapter, and the click handler indexes
        // familyMembers by list position. The two stay aligned while familyMembers holds only rows
        // that pass this same filter, which is how fetchFamilyMembers stores them.
        if (type.equalsIgnoreCase("family_head")) {
            listHeader.setText("Select Family Head/Member");
            JSONArray temp = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object.optString("enable").equalsIgnoreCase("Y")
                        && object.optString("redemption_allow").equalsIgnoreCase("Y")) {
                    temp.put(object);
                }
            }
            listView.setAdapter(new RedeemableClientAdapter(getActivity(), temp));
        } else if (type.equalsIgnoreCase("redemption_schemename_list")) {
            listHeader.setText("Select Scheme");
            listView.setAdapter(new RedemptionSchemeAdapter(getActivity(), array));
        } else if (type.equalsIgnoreCase("Bse_mode_of_holding")) {
            listHeader.setText("Please Select Holding");
            listView.setAdapter(new RedemptionHoldingAdapter(getActivity(), array));
        } else if (type.equalsIgnoreCase("Units_holding")) {
            listHeader.setText("Please Select");
            listView.setAdapter(new DematAdapter(getActivity(), array));
        }

        // Every click handler reads its row from a field array (familyMembers, schemeList,
        // holdingList or unitsHoldingList), not from the array passed in.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the pick is processed, for every type.
                dialog.dismiss();
                if (type.equalsIgnoreCase("family_head")) {
                    try {
                        // The reset runs first because it also clears familySpinner, which is then
                        // set to the new member.
                        resetFieldsFor(type);
                        // Shown as the name followed by the id in brackets; for example, name
                        // "Member" and id "102" give "Member[102]".
                        familySpinner.setText(familyMembers.getJSONObject(position).getString("name") + "[" + familyMembers.getJSONObject(position).getString("client_id") + "]");
                        // This client id is used by the scheme fetch, the holding fetch and the
                        // cart entry.
                        clientId = familyMembers.getJSONObject(position).getString("client_id");
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgressDialog();
                            final Map<String, String> params = new HashMap<>();
                            params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                            params.put("client_id", clientId);
                            fetchSchemeList("https://api.example/new_app_api/redemption_schemelist.php", params);
                        } else {
                            showNoInternetDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("redemption_schemename_list")) {
                    try {
                        resetFieldsFor(type);
                        Log.e(" SchemelistArray==========", schemeList.toString());
                        // A forward flag of "N" refuses the scheme and leaves the picker blank.
                        // Any other non-empty value fills the scheme details, and an empty value
                        // leaves the fields as the reset left them.
                        forwardFlag = schemeList.getJSONObject(position).getString("forward");

                        if (!forwardFlag.equalsIgnoreCase("") && forwardFlag != null) {
                            if (forwardFlag.equalsIgnoreCase("N")) {
                                schemeSpinner.setText("");
                                ViewHelper.showMessageDialog("Scheme code is not available in BSE or redemption is not allowed.", getActivity());
                            } else {

                                // Each figure is copied as text; add to cart later parses these
                                // texts, so its checks use the values the server sent for this
                                // row.
                                schemeSpinner.setText(schemeList.getJSONObject(position).getString("SchemeName"));
                                modeOfHold = schemeList.getJSONObject(position).getString("mode_of_hold");
                                totalBalanceText.setText(schemeList.getJSONObject(position).getString("total_unit"));
                                freeUnitsText.setText(schemeList.getJSONObject(position).getString("free_available_unit"));
                                minRedemptionUnitText.setText(schemeList.getJSONObject(position).getString("minimum_redemption_qty"));
                                unitMultipleText.setText(schemeList.getJSONObject(position).getString("redemption_qty_multiplier"));
                                minRedemptionAmountText.setText(schemeList.getJSONObject(position).getString("redemption_Amount_Minimum"));
                                amountMultipleText.setText(schemeList.getJSONObject(position).getString("redemption_amount_multiple"));
                                cutOffText.setText(schemeList.getJSONObject(position).getString("redemption_cut_off"));
                                navText.setText(schemeList.getJSONObject(position).getString("nav"));
                                currentValueText.setText(schemeList.getJSONObject(position).getString("current_value"));
                                currentValueRaw = schemeList.getJSONObject(position).getString("current_value");
                                folioNumber = schemeList.getJSONObject(position).getString("folio");
                                schemeCode = schemeList.getJSONObject(position).getString("scheme_code");
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    showProgressDialog();
                                    final Map<String, String> params = new HashMap<>();
                                    params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                    params.put("client_id", clientId);
                                    // The chosen scheme's mode_of_hold is sent as client_holding,
                                    // and the holding rows that come back are the ones the holding
                                    // picker offers.
                                    params.put("client_holding", modeOfHold);
                                    fetchModeOfHolding("https://api.example/new_app_api/bse_api_redemption_mode_of_holding.php", params);
                                } else {
                                    ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection), getActivity());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Bse_mode_of_holding")) {
                    try {
                        resetFieldsFor(type);
                        // Shown as the client id, a space and comma, then the mode; for example,
                        // "C1" and "JOINT" give "C1 ,JOINT".
                        holdingSpinner.setText(holdingList.getJSONObject(position).optString("bse_client_id") + " ," + holdingList.getJSONObject(position).optString("mode_of_holding"));
                        // These three ids come from the chosen holding row and are sent unchanged
                        // by add to cart.
                        bseClientCode = holdingList.getJSONObject(position).optString("bse_client_id");
                        holdingRowId = holdingList.getJSONObject(position).optString("holding_row_id");
                        bseMemberId = holdingList.getJSONObject(position).optString("bse_member_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals("Units_holding")) {
                    try {
                        resetFieldsFor(type);
                        // Each fixed label maps to a one-letter code sent as demat_physical:
                        // PHYSICAL to "P", and the other two labels to "N" and "C".
                        unitsHeldSpinner.setText(unitsHoldingList.getJSONObject(position).getString("demat"));
                        if (unitsHoldingList.getJSONObject(position).getString("demat").equalsIgnoreCase("PHYSICAL")) {
                            dematCode = "P";
                        } else if (unitsHoldingList.getJSONObject(position).getString("demat").equalsIgnoreCase("NSDL")) {
                            dematCode = "N";
                        } else if (unitsHoldingList.getJSONObject(position).getString("demat").equalsIgnoreCase("CDSL")) {
                            dematCode = "C";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces schemeList for the client id in params. The scheme picker only reads the list
     * later, so nothing is shown when the response arrives.
     */
    private void fetchSchemeList(final String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseRedemptionSchemeListApi", url);
            Request<String> stringRequest = new StringRequest(
                    1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The progress dialog shown by the caller is hidden here, whatever the
                            // status.
                            hideProgressDialog();

                            Log.e("bseRedemptionSchemeListApi response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("1")) {
                                    // Status 1 replaces schemeList and status 0 empties it. Any
                                    // other status keeps the earlier list, and the scheme selector
                                    // goes on showing it.
                                    schemeList = jsonObject.getJSONArray("data");
                                } else if (jsonObject.getString("status").equals("0")) {
                                    schemeList = new JSONArray();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            Log.e("volley error : ", error.toString());
                        }

                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // The same retry settings as the cart fetch; a final failure only logs and hides the
            // progress dialog, with no message to the user.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            queue.add(stringRequest);
        } else {
            hideProgressDialog();
            showNoInternetDialog();
        }
    }

    /**
     * Posts one cart entry built by the add-to-cart listener. Its response decides whether the
     * form is cleared and the cart count refreshed.
     */
    private void addToCart(String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseRedemptionAddToCart", url);
            Request<String> stringRequest = new StringRequest(
                    1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgressDialog();
                            Log.e("bseRedemptionAddToCart response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // On success the cart count is refreshed, which also starts the
                                // family fetch and setupFamilySection again, and the form is
                                // cleared.
                                if (jsonObject.getString("status").equals("1")) {
                                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                                        final Map<String, String> params = new HashMap<>();
                                        params.put("user_id", AppPreferences.getUserId(getActivity()));
                                        params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                        fetchCartInfo("https://api.example/new_app_api/bse_api_cartinfo_redemption.php", params);
                                    } else {
                                        showNoInternetDialog();
                                    }
                                    ViewHelper.showMessageDialog("Added To Cart Successfully", getActivity());
                                    // The pickers and detail figures are cleared, but clientId and
                                    // the other stored ids keep their values until the next picks
                                    // replace them.
                                    schemeSpinner.setText("");
                                    holdingSpinner.setText("");
                                    unitsHeldSpinner.setText("");
                                    amountInput.setText("");
                                    familySpinner.setText("");
                                    totalBalanceText.setText("00");
                                    freeUnitsText.setText("00");
                                    minRedemptionAmountText.setText("00");
                                    minRedemptionUnitText.setText("00");
                                    amountMultipleText.setText("00");
                                    cutOffText.setText("00");
                                    unitMultipleText.setText("00");
                                    navText.setText("00");
                                    currentValueText.setText("00");
                                } else {
                                    // Any status other than "1" shows this refusal and leaves the
                                    // form filled, so the user can change the entry and try again.
                                    ViewHelper.showMessageDialog("Not Added To Cart", getActivity());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            Log.e("volley error : ", error.toString());
                            // After a network error the form also keeps its entries.
                            showSlowNetworkDialog();
                        }

                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("bseRedemptionAddToCart", params.toString());
                    return params;
                }
            };
            // Zero retries: a timeout goes straight to the error listener and the slow-network
            // message, and no second POST is sent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 2.0f));
            queue.add(stringRequest);
        } else {
            hideProgressDialog();
            showNoInternetDialog();

        }
    }

    /**
     * Loads the family list. familyAction "1" opens the family picker with the result, while "0"
     * only stores it; both end by running setupFamilySection.
     */
    private void fetchFamilyMembers(final String url, final Map<String, String> params, final String familyAction) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseRedemptionFamilyListApi", url);
            Request<String> stringRequest = new StringRequest(
                    1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgressDialog();
                            Log.e("bseRedemptionFamilyListApi response:", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("1")) {
                                    // The list is rebuilt from scratch, keeping only rows whose
                                    // enable and redemption_allow are both "Y", compared without
                                    // regard to case.
                                    familyMembers = new JSONArray();
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    JSONArray temp = new JSONArray();
                                    if (array.length() != 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            if (object.optString("enable").equalsIgnoreCase("Y")
                                                    && object.optString("redemption_allow").equalsIgnoreCase("Y")) {
                                                familyMembers.put(object);
                                            }
                                        }
                                    }
                                    // The type and the filtered array are saved so that
                                    // setupFamilySection can read them back, including on later
                                    // calls.
                                    AppPreferences.setRedemptionFamilyMemberType(getActivity(), jsonObject.optString("type"));
                                    AppPreferences.setBseRedemptionFamilyArray(getActivity(), "" + familyMembers);    // set array
                                    if (AppPreferences.getRedemptionFamilyMemberType(getActivity()).equalsIgnoreCase("Family Head")) {
                                        // A family head starts as their own client until a member
                                        // is picked from the list.
                                        clientId = AppPreferences.getUserId(getActivity());
                                    }
                                    // With action "1" an empty filtered list shows a message
                                    // instead of an empty picker.
                                    if (familyAction.equalsIgnoreCase("1")) {
                                        if (familyMembers != null) {
                                            if (familyMembers.length() != 0) {
                                                showSelectionDialog("family_head", familyMembers);
                                            } else {
                                                ViewHelper.showMessageDialog("Data not Available", getActivity());
                                            }
                                        } else {
                                            ViewHelper.showMessageDialog("Data not Available", getActivity());
                                        }
                                    }
                                } else if (jsonObject.getString("status").equals("0")) {
                                    familyMembers = new JSONArray();

                                }
                                // Runs after every response that parses and has a status field.
                                // For a non-head user this starts the scheme fetch with a new
                                // progress dialog.
                                setupFamilySection();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            Log.e("volley error : ", error.toString());
                        }

                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            queue.add(stringRequest);
        } else {
            hideProgressDialog();
            showNoInternetDialog();

        }

    }

    /**
     * Replaces holdingList for the chosen scheme's holding mode. The holding picker reads it when
     * it is tapped, and it was reached only after a scheme pick.
     */
    private void fetchModeOfHolding(final String url, final Map<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseRedemptionModeOfHolding", url);
            Request<String> stringRequest = new StringRequest(
                    1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The progress dialog shown by the scheme click handler is hidden
                            // here, whatever the status.
                            hideProgressDialog();
                            Log.e("bseRedemptionModeOfHolding response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("1")) {
                                    // Status 1 replaces holdingList and status 0 empties it. Any
                                    // other status keeps the earlier rows, and the holding
                                    // selector goes on showing them.
                                    holdingList = jsonObject.getJSONArray("data");
                                } else if (jsonObject.getString("status").equals("0")) {
                                    holdingList = new JSONArray();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            Log.e("volley error : ", error.toString());
                            // Unlike the scheme fetch, a final failure here also tells the user
                            // the network is slow.
                            showSlowNetworkDialog();
                        }

                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // The same retry settings as the cart, scheme and family fetches.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
            queue.add(stringRequest);
        } else {
            showNoInternetDialog();

        }
    }

}
