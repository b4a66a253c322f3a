/*
 * Runs a redemption form in which the user picks a client (only when the stored member type is
 * "Family Head"), then a held scheme, then a mode of holding, and then sends the form as an
 * add-to-cart request. Each pick fills state fields and starts the next Volley POST, whose
 * response fills the array or object the next pick reads. The cart-info call leads to the family
 * list or straight to the scheme list, a scheme pick leads to the holding-mode list, and a
 * holding-mode pick leads to bank details or an error message. clearFieldsFor resets whatever
 * depends on a changed pick, and the add-to-cart button checks the on-screen values in a fixed
 * order before it builds the request parameters.
 */
package com.pritavia.redvision.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.TextView;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.AmcAdapter3;
import com.pritavia.redvision.adapters.ClientNameAdapter;
import com.pritavia.redvision.adapters.NseRedemptionSchemeAdapter;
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
 * Android Fragment holding all form state in fields, because the Volley callbacks and click
 * listeners below read and write the same values across several user steps.
 */
public class NseRedemptionFragment2 extends android.support.v4.app.Fragment {

    /**
     * Inflated layout kept so bindViews and the listeners share one view tree; it is returned from
     * onCreateView.
     */
    private View rootView;

    //header
    private MyText headerText;
    /**
     * Wrapper around the cart icon and count badge; bindViews makes it visible for this screen.
     */
    private RelativeLayout cartLayout;
    private ImageView backButton, profileIcon, cartIcon;
    private TextView cartCountText;

    //body
    private LinearLayout familyLayout;
    private NestedScrollView scrollView;
    /**
     * Text views used as tap targets that open a list dialog; their text is both what the user
     * sees and what the add-to-cart checks test for emptiness.
     */
    private MyText familyMemberSpinner,schemeNameSpinner,modeOfHoldingSpinner;
    /**
     * The three ways to redeem; the checked one decides which checks run and which of unit or
     * amount is sent.
     */
    private RadioButton amountRadio,unitsRadio, allUnitsRadio;
    /**
     * Single input shared by amount and unit entry; selecting "all units" fills it from the free
     * available units and locks it.
     */
    private EditText totalAmountEdit;
    /**
     * Read-only values copied from the selected scheme object; currentValue, freeAvailableUnit,
     * minRedemptionAmount and minRedemptionUnit are also parsed back as numbers during validation.
     */
    private LightRegularText totalBalanceUnit,freeAvailableUnit,minRedemptionUnit,unitMultipleOf,minRedemptionAmount,amountMultipleOf,latestNav,currentValue,schemeExitLoad;
    private Button addToCartButton;

    //global objects
    private ProgressDialog progressDialog;
    /**
     * Set only by the holding-mode detail response: emptied when the response status is true, set
     * to the server message when it is false; a non-empty value blocks add-to-cart and is shown to
     * the user instead.
     */
    private String errorMessage;
    /**
     * Client the redemption is for; set from the chosen family member, or from the logged-in user
     * id when the member type is not "Family Head".
     */
    private String clientId;
    private String clientName;
    /**
     * Identifiers of the chosen scheme and holding, copied from the selected list rows and sent
     * with the scheme, detail and cart requests; they start empty so a request never carries null.
     */
    private String amcCode = "";
    private String schemeCode = "";
    private String iin = "";
    /**
     * Row id of the chosen holding mode, sent together with the iin in the detail request.
     */
    private String rowId = "";
    private String folio = "";

    //arrays and data
    private JSONArray familyMembers,cartItems;
    /**
     * Scheme rows from the scheme-list response; the position tapped in the dialog indexes
     * straight into this array.
     */
    private JSONArray schemes;
    /**
     * Holding-mode rows from the iin-list response, indexed by the tapped dialog position the same
     * way as schemes.
     */
    private JSONArray holdingModes;
    /**
     * Bank data from the detail response; the add-to-cart step reads AC_NO, BANK_NAME and
     * IFSC_CODE from it, each as an object keyed "0".
     */
    private JSONObject bankDetails;
    /**
     * Numeric copies of the current value and free units text, parsed just before validation; they
     * start at 0 so the comparisons have a value even if the text is blank.
     */
    private Float currentValueAmount;
    private Float freeAvailableUnits;

    /**
     * Public no-argument constructor, as Android needs to recreate fragments. It starts every
     * collection empty so the length checks in the tap handlers show "Data not available" rather
     * than failing before any response arrives.
     */
    public NseRedemptionFragment2(){
        this.familyMembers = new JSONArray();
        this.schemes = new JSONArray();
        this.holdingModes = new JSONArray();
        this.bankDetails = new JSONObject();
        this.cartItems = new JSONArray();
        currentValueAmount = Float.valueOf(0);
        freeAvailableUnits = Float.valueOf(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_nse_redemption, container, false);

        // Views must be bound before any listener below is attached, since each listener closes
        // over these fields.
        bindViews(rootView);
        // The back arrow does not simply pop this screen; openCart pops the back stack and then
        // puts NseHomeFragment in the content frame.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });

        // The cart-info request starts the whole chain of data loading; with no network nothing
        // loads and every picker reports that data is not available.
        if(ViewHelper.isNetworkAvailable(getActivity())){
            showProgress();
            loadCartInfo();
        }

        // The cart icon replaces the content frame with NseRedemptionFragment without adding this
        // transaction to the back stack.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NseRedemptionFragment cartFragment = new NseRedemptionFragment();
                android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, cartFragment);
                transaction.commit();
            }
        });

        // Tapping a picker opens the list dialog only when its backing array already has rows; the
        // type string passed here must match one of the strings tested in showSelectionDialog and
        // clearFieldsFor.
        familyMemberSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(familyMembers.length() != 0){
                showSelectionDialog("family_array",familyMembers);
                }else {
                    ViewHelper.showMessageDialog("Data not available",getActivity());
                }
            }
        });

        // The schemes array is filled only after a client is known, either from the family pick or
        // from the cart-info response for a user who is not a family head.
        schemeNameSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(schemes.length() != 0){
                    showSelectionDialog("scheme_name",schemes);
                }else {
                    ViewHelper.showMessageDialog("Data not Available",getActivity());
                }
            }
        });

        // holdingModes is filled only after a scheme is chosen, so this picker stays empty until
        // then.
        modeOfHoldingSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holdingModes.length() != 0){
                    showSelectionDialog("mode_of_holding",holdingModes);
                }else {
                    ViewHelper.showMessageDialog("Data not Available",getActivity());
                }
            }
        });

        // Selecting "all units" copies the free available units text into the input and disables
        // it; clearing it re-enables the input, which also happens when clearFieldsFor unchecks
        // this button.
        allUnitsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    String available = freeAvailableUnit.getText().toString();
                    totalAmountEdit.setText(available);
                    totalAmountEdit.setEnabled(false);
                }else {
                    totalAmountEdit.setEnabled(true);
                }
            }
        });

        // Switching to amount or units empties the input so a value typed for one mode is not read
        // as the other.
        amountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    totalAmountEdit.setText("");
                    totalAmountEdit.setEnabled(true);
                }
            }
        });

        unitsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               if(b){
                   totalAmountEdit.setText("");
                   totalAmountEdit.setEnabled(true);
               }
            }
        });

        // Add-to-cart handler: parses the displayed values, runs an ordered chain of checks where
        // the first failure shows its message and stops, and only if all pass builds the
        // parameters and posts them.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Displayed values may hold thousands separators, which are removed before
                    // parsing. For example "1,234.50" becomes "1234.50" and parses to 1234.5; a
                    // blank text leaves the earlier number in place.
                    if(!ViewHelper.isNullOrEmpty(currentValue.getText().toString())){
                        String currentValueText = currentValue.getText().toString();
                        if(currentValueText.contains(",")){
                            currentValueText = currentValueText.replaceAll(",","");
                        }
                        currentValueAmount = Float.parseFloat(currentValueText);
                    }
                    if(!ViewHelper.isNullOrEmpty(freeAvailableUnit.getText().toString())){
                        String freeAvailableText = freeAvailableUnit.getText().toString();
                        if(freeAvailableText.contains(",")){
                            freeAvailableText = freeAvailableText.replaceAll(",","");
                        }
                        freeAvailableUnits = Float.parseFloat(freeAvailableText);
                    }
                    // A family head must pick a member first; other users have clientId set from
                    // preferences, and their family row is hidden, so this check is skipped for
                    // them.
                    if(AppPreferences.getMemberType(getActivity()).equalsIgnoreCase("Family Head") && ViewHelper.isNullOrEmpty(familyMemberSpinner.getText().toString())){
                        ViewHelper.showMessageDialog("Please select family member",getActivity());
                    } else if(ViewHelper.isNullOrEmpty(schemeNameSpinner.getText().toString())){
                        ViewHelper.showMessageDialog("Please select Scheme",getActivity());
                    } else if(ViewHelper.isNullOrEmpty(modeOfHoldingSpinner.getText().toString())){
                        ViewHelper.showMessageDialog("Please select Mode of holding",getActivity());
                    } else if(amountRadio.isChecked() && ViewHelper.isNullOrEmpty(totalAmountEdit.getText().toString())){
                        ViewHelper.showMessageDialog("Please Enter Amount",getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(minRedemptionAmount.getText().toString())){
                        ViewHelper.showMessageDialog("Min redemption amount should not be blank or null",getActivity());
                    }
                    else if(amountRadio.isChecked() && Float.parseFloat(totalAmountEdit.getText().toString()) < Float.parseFloat(minRedemptionAmount.getText().toString())){
                        ViewHelper.showMessageDialog("Amount should be equal or grater then minimum redemption amount",getActivity());
                    }
                    else if(amountRadio.isChecked() && Float.parseFloat(totalAmountEdit.getText().toString()) > currentValueAmount){
                        ViewHelper.showMessageDialog("Amount should be equal or less then current value ",getActivity());
                    }
                    else if(unitsRadio.isChecked() && ViewHelper.isNullOrEmpty(totalAmountEdit.getText().toString())){
                        ViewHelper.showMessageDialog("Please Enter Unit",getActivity());
                    }
                    else if(unitsRadio.isChecked() && (Float.parseFloat(totalAmountEdit.getText().toString()) > freeAvailableUnits || Float.parseFloat(totalAmountEdit.getText().toString()) < Float.parseFloat(minRedemptionUnit.getText().toString()))){
                        ViewHelper.showMessageDialog("Unit should be equal or less then equal to free available unit Or Unit should be grater then or equal to Minimum Redemption Unit",getActivity());
                    }
                    else if(allUnitsRadio.isChecked() && ViewHelper.isNullOrEmpty(totalAmountEdit.getText().toString())){
                        ViewHelper.showMessageDialog("Amount should not be null",getActivity());
                    }
                    else if(!ViewHelper.isNullOrEmpty(errorMessage)){
                        ViewHelper.showMessageDialog(errorMessage,getActivity());
                    }
                    else{
                        // Only here, after every check passes, are the request parameters built.
                        if(ViewHelper.isNetworkAvailable(getActivity())){
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("arn_id",AppPreferences.getAgentId(getActivity()));
                            params.put("client_id",clientId);
                            params.put("added_by_client_id",AppPreferences.getUserId(getActivity()));
                            params.put("iin",iin);
                            params.put("client_name",clientName);
                            params.put("dp_id","");
                            // bankDetails must hold AC_NO, BANK_NAME and IFSC_CODE objects; if any
                            // is missing, optJSONObject returns null, the chained call throws, the
                            // outer catch logs it, and nothing is sent.
                            params.put("bank_account",bankDetails.optJSONObject("AC_NO").optString("0"));
                            params.put("bank_name",bankDetails.optJSONObject("BANK_NAME").optString("0"));
                            params.put("ifsc_code",bankDetails.optJSONObject("IFSC_CODE").optString("0"));
                            params.put("amc",amcCode);
                            params.put("folio",folio);
                            params.put("scheme_code",schemeCode);
                            params.put("scheme_name",schemeNameSpinner.getText().toString());
                            // Exactly one of unit or amount carries the entered value and the
                            // other is sent empty; in all-units mode both are empty and the type
                            // is "Unit" with all_unit_status "Y".
                            if(unitsRadio.isChecked()){
                                params.put("amt_unit_type","Unit");
                                params.put("all_unit_status","No");
                                params.put("unit",totalAmountEdit.getText().toString());
                                params.put("amount","");
                            } else if(amountRadio.isChecked()){
                                params.put("amt_unit_type","Amount");
                                params.put("all_unit_status","N");
                                params.put("unit","");
                                params.put("amount",totalAmountEdit.getText().toString());
                            } else {
                                params.put("amt_unit_type","Unit");
                                params.put("all_unit_status","Y");
                                params.put("unit","");
                                params.put("amount","");
                            }
                            // No progress dialog is shown for this request; its callbacks still
                            // call hideProgress.
                            addToCart("https://backend.example/nse-api/nseapi-redemption-add-to-cart.php",params);

                        }else{
                            ViewHelper.showMessageDialog("network not available",getActivity());
                        }
                    }
                }catch (Exception e){
                    // Any parse or null failure in the handler ends here, so the user sees no
                    // message in that case.
                    e.printStackTrace();
                    Log.e("Exception ",e.toString());
                }
            }
        });
        return rootView;
    }

    /**
     * Looks up every header and form view once; the header is set to show the cart and to hide the
     * profile icon.
     */
    private void bindViews(View root) {

        headerText = (MyText) root.findViewById(R.id.header_text);
        // This screen shares a header layout whose title, profile icon and cart visibility are set
        // per screen here.
        headerText.setText("NSE Redemption");
        backButton = (ImageView) root.findViewById(R.id.back);
        profileIcon = (ImageView)root.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        cartLayout = (RelativeLayout) root.findViewById(R.id.cart_relative_layout);
        cartLayout.setVisibility(View.VISIBLE);
        cartCountText = (TextView) root.findViewById(R.id.tv_cart_count);
        cartIcon = (ImageView) root.findViewById(R.id.cart_icon);

        //body
        scrollView = (NestedScrollView)root.findViewById(R.id.nse_redemption_scroll_view);
        familyLayout = (LinearLayout)root.findViewById(R.id.nse_redemption_family_layout);
        familyMemberSpinner = (MyText)root.findViewById(R.id.tv_nse_redemption_family_mem_spinner);
        schemeNameSpinner = root.findViewById(R.id.tv_nse_redemption_scheme_name_spinner);
        modeOfHoldingSpinner = root.findViewById(R.id.tv_nse_redemption_mode_of_holding_spinner);
        amountRadio = root.findViewById(R.id.radio_nse_redemption_amount);
        unitsRadio = root.findViewById(R.id.radio_nse_redemption_units);
        allUnitsRadio = root.findViewById(R.id.radio_nse_redemption_all_units);
        totalAmountEdit = root.findViewById(R.id.et_nse_redemption_total_amount);
        totalBalanceUnit = root.findViewById(R.id.tv_nse_redemption_total_balance_unit);
        freeAvailableUnit = root.findViewById(R.id.tv_nse_redemption_free_available_unit);
        minRedemptionUnit = root.findViewById(R.id.tv_nse_redemption_min_redemption_unit);
        unitMultipleOf = root.findViewById(R.id.tv_nse_redemption_unit_multiple_of);
        minRedemptionAmount = root.findViewById(R.id.tv_nse_redemption_min_redemption_amount);
        amountMultipleOf = root.findViewById(R.id.tv_nse_redemption_amount_multiple_of);
        // Cut-off time view is looked up but only held in a local, so nothing is written to it
        // here.
        LightRegularText cutOffTime = root.findViewById(R.id.tv_nse_redemption_cut_off_time);
        latestNav = root.findViewById(R.id.tv_nse_redemption_latest_nav);
        currentValue = root.findViewById(R.id.tv_nse_redemption_current_value);
        addToCartButton = root.findViewById(R.id.btn_nse_redemption_add_to_cart);
        schemeExitLoad = root.findViewById(R.id.tv_nse_redem_scheme_exit_load);

    }

    /**
     * Builds a searchable list dialog for one picker. The type picks the header and adapter, and
     * the same type in the item handler decides which fields to reset, which values to store and
     * which follow-up request to start. The tapped position indexes the fragment's own array
     * field, not selectList.
     */
    private void showSelectionDialog(final String type,final JSONArray selectList) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        // The dialog can be dismissed by back or by an outside touch, so a pick is never forced.
        dialog.setCancelable(true);
        dialog.show();
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        MyText headerText = (MyText) dialog.findViewById(R.id.list_header);
        EditText searchEditText = (EditText) dialog.findViewById(R.id.et_search_text);
        MyText cancelText = (MyText) dialog.findViewById(R.id.cancel);
        // The cancel text is hidden, so closing without a pick relies on the dialog being
        // cancelable.
        cancelText.setVisibility(View.GONE);
        // An unknown type leaves the default header and no adapter, so the list is empty.
        if(type.equalsIgnoreCase("family_array")){
            headerText.setText("Select Family Head/Member");
            listView.setAdapter(new ClientNameAdapter(getActivity(),selectList));
        }
        else if(type.equalsIgnoreCase("scheme_name")){
            headerText.setText("Select Scheme");
            listView.setAdapter(new NseRedemptionSchemeAdapter(getActivity(),selectList));
        }
        else if(type.equalsIgnoreCase("mode_of_holding")){
            headerText.setText("Select Mode Of Holding");
            listView.setAdapter(new AmcAdapter3(getActivity(),selectList));
        }
        // Item taps dismiss the dialog first, so the progress dialog started next is not stacked
        // under the list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialog.dismiss();
                if(type.equalsIgnoreCase("family_array")){
                    // Resetting before setting the new values clears scheme, holding and amounts
                    // that belonged to the previous client; clearing empties this spinner too,
                    // which is why its text is set right after.
                    clearFieldsFor(type);
                    // Shown as name followed by the client id in square brackets, for example "A
                    // B[1023]"; the name and id are also kept separately for the requests.
                    familyMemberSpinner.setText(familyMembers.optJSONObject(position).optString("name") +"[" + familyMembers.optJSONObject(position).optString("client_id")+"]");
                    clientName = familyMembers.optJSONObject(position).optString("name");
                    clientId = familyMembers.optJSONObject(position).optString("client_id");
                    // A new client needs a new scheme list; the progress dialog opened here is
                    // closed by the scheme-list callbacks.
                    if(ViewHelper.isNetworkAvailable(getActivity())){
                        showProgress();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("client_id", clientId);
                        params.put("arn_id", AppPreferences.getAgentId(getActivity()));
                        fetchSchemeList("https://backend.example/nse-api/nseapi-redemption-scheme-list.php", params);
                    }
                }
                else if(type.equalsIgnoreCase("scheme_name")){
                    // Clearing happens before the availability test, so picking a blocked scheme
                    // still empties the shown scheme values.
                    clearFieldsFor(type);
                    // A row whose available_in_nse_show is "No" (any case) is refused with a
                    // message and none of its values are copied.
                    if(schemes.optJSONObject(position).optString("available_in_nse_show").equalsIgnoreCase("No")){
                        ViewHelper.showMessageDialog("Scheme Code Is Not available in Nse or Redemption Is Not Allowed",getActivity());
                    }
                    else{
                        // Copies the scheme's identifiers into fields for later requests and its
                        // unit, amount, NAV and value figures into the read-only views that
                        // validation later parses. The unit and amount "multiple of" views both
                        // take the same multiples key.
                        schemeNameSpinner.setText(schemes.optJSONObject(position).optString("full_name"));
                        schemeCode = schemes.optJSONObject(position).optString("product_code");
                        amcCode = schemes.optJSONObject(position).optString("amc_code");
                        folio = schemes.optJSONObject(position).optString("folio");
                        totalBalanceUnit.setText(schemes.optJSONObject(position).optString("total_unit"));
                        freeAvailableUnit.setText(schemes.optJSONObject(position).optString("free_available_unit"));
                        minRedemptionUnit.setText(schemes.optJSONObject(position).optString("minimum_redemption_unit"));
                        unitMultipleOf.setText(schemes.optJSONObject(position).optString("multiples"));
                        minRedemptionAmount.setText(schemes.optJSONObject(position).optString("minimum_redemption_amount"));
                        amountMultipleOf.setText(schemes.optJSONObject(position).optString("multiples"));
                        latestNav.setText(schemes.optJSONObject(position).optString("nav"));
                        currentValue.setText(schemes.optJSONObject(position).optString("current_value"));
                        schemeExitLoad.setText(schemes.optJSONObject(position).optString("scheme_exit_load"));
                    // With a scheme chosen, the holding list for this client is requested with
                    // method IINLIST.
                    if(ViewHelper.isNetworkAvailable(getActivity())){

                        showProgress();

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("client_id", clientId);
                        params.put("arn_id", AppPreferences.getAgentId(getActivity()));
                        params.put("method", "IINLIST");

                        fetchIinList("https://backend.example/nse-api/nseapi-methods.php", params);

                    }
                    }
                }
                else if(type.equalsIgnoreCase("mode_of_holding")){
                    // Only the amount input and radio choice are reset here, since scheme values
                    // stay valid when the holding mode changes.
                    clearFieldsFor(type);
                    // Shows the iin and the holding nature joined by a comma; the key
                    // hoding_nature is read exactly as spelled.
                    modeOfHoldingSpinner.setText(holdingModes.optJSONObject(position).optString("iin") + ","+holdingModes.optJSONObject(position).optString("hoding_nature"));
                    iin = holdingModes.optJSONObject(position).optString("iin");
                    rowId = holdingModes.optJSONObject(position).optString("row_id");
                    if(ViewHelper.isNetworkAvailable(getActivity())){

                        showProgress();

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("client_id", clientId);
                        params.put("arn_id", AppPreferences.getAgentId(getActivity()));
                        // The IINDTL call needs both the iin and the row id of the chosen row; its
                        // response sets bankDetails and errorMessage for the add-to-cart step.
                        params.put("method", "IINDTL");
                        params.put("iin", iin);
                        params.put("row_id", rowId);

                        fetchIinDetail("https://backend.example/nse-api/nseapi-methods.php", params);

                    }

                }
            }
        });
    }

    /**
     * Posts the holding-list request and, on a true status, replaces holdingModes with the
     * response data; a false status sets an empty array so the picker reports missing data.
     */
    private void fetchIinList(String url, final HashMap<String, String> params){
        if (ViewHelper.isNetworkAvailable(getActivity())) {

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nsePurchaseIinListApi", url);

            // method 1 = POST
            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The dialog is closed before parsing, so a malformed response still
                            // clears it; the catch below only logs.
                            hideProgress();

                            Log.e("nsePurchaseIinListApi response:", response);

                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status") == true) {
                                    holdingModes = object.optJSONArray("data");
                                }
                                else{
                                    holdingModes = new JSONArray();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {

                            hideProgress();

                            Log.e("volley error : ", error.toString());
                        }
                    }
            ) {
                // Volley calls getParams to build the form-encoded POST body, so the map captured
                // at call time is what is sent.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // 2500 ms timeout, one retry, backoff multiplier 1.0, so a second try waits no longer
            // than the first.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(stringRequest);
        }
        else {
            // With no network the request is skipped, but the caller may already have shown a
            // dialog, so it is closed here.
            hideProgress();
        }
    }

    //put progress bar
    private void showProgress(){
        // Each call makes a new dialog and replaces the field, so hideProgress can reach only the
        // most recent one. The dialog cannot be dismissed by the user, so it stays until a
        // callback hides it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    //remove progress bar
    private void hideProgress(){
        // The null check covers calls made before any dialog was ever shown, such as the
        // add-to-cart callbacks.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Pops the top back-stack entry, then replaces the content frame with NseHomeFragment; both
     * use the host activity's support fragment manager.
     */
    private void openCart() {
        getActivity().getSupportFragmentManager().popBackStack();
        NseHomeFragment nseHomeFragment = new NseHomeFragment();
        android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, nseHomeFragment);
        transaction.commit();
    }

    /**
     * Posts agent and user ids for the cart summary, updates the badge, and then sets up the
     * client for the form according to the stored member type. It is called on view creation and
     * again after a successful add-to-cart.
     */
    private void loadCartInfo(){
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("arn_id", AppPreferences.getAgentId(getActivity()));
        params.put("added_by_client_id", AppPreferences.getUserId(getActivity()));

        if (ViewHelper.isNetworkAvailable(getActivity())) {

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            String url = "https://backend.example/nse-api/nseapi-redemption-cartinfo.php";
            Log.e("nseRedemptionCartInfoApi", url);

            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideProgress();
                    Log.e("nseRedemptionCartInfoApi response:", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // The badge is shown only when the cart has items; a zero count leaves the
                        // badge as it already was.
                        if (object.optBoolean("status") == true) {
                            cartItems = object.optJSONArray("data");
                            if (cartItems.length() != 0){
                                cartCountText.setVisibility(View.VISIBLE);
                                cartCountText.setText(cartItems.length()+"");
                            }
                        }

                        // Member setup runs whatever the cart status was, so the form is usable
                        // even when the cart call reports false.
                        String membershipType = AppPreferences.getMemberType(getActivity());
                        if (membershipType.equalsIgnoreCase("Family Head")) {
                            familyLayout.setVisibility(View.VISIBLE);
                            try {
                                // The family list is read from a JSON string stored in
                                // preferences; if it does not parse, familyMembers keeps its
                                // previous value and the picker may report no data.
                                familyMembers = new JSONArray(AppPreferences.getNseFamilyArray(getActivity()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            familyLayout.setVisibility(View.GONE);
                            // Users who are not family heads redeem for themselves, so the client
                            // comes from the login and the scheme list is requested at once.
                            clientId = AppPreferences.getUserId(getActivity());
                            clientName = AppPreferences.getUserName(getActivity());
                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                showProgress();
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("client_id", clientId);
                                params.put("arn_id", AppPreferences.getAgentId(getActivity()));
                                fetchSchemeList("https://backend.example/nse-api/nseapi-redemption-scheme-list.php", params);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while handling the response closes the dialog, including one
                        // that a nested showProgress above may have opened.
                        hideProgress();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    hideProgress();
                    Log.e("volley error : ", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // Same timeout and single retry as the other lookup requests.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(stringRequest);
        }
        else {
            hideProgress();
        }
    }

    /**
     * Posts client and agent ids and stores the returned schemes; a false status sets an empty
     * array so the scheme picker reports no data.
     */
    private void fetchSchemeList(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nseRedemptionSchemeListApi", url);

            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            hideProgress();

                            Log.e("nseRedemptionSchemeListApi response:", response);

                            try {
                                JSONObject object = new JSONObject(response);
                                // Replaces the whole array, so positions from an earlier list are
                                // no longer valid once this response arrives.
                                if (object.optBoolean("status") == true) {
                                    schemes = object.optJSONArray("data");
                                }
                                else {
                                    schemes = new JSONArray();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {

                            hideProgress();

                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(stringRequest);
        }
        else {
            hideProgress();
        }
    }

    /**
     * Posts the IINDTL request and records either the bank data or the failure message for the
     * add-to-cart step to use.
     */
    private void fetchIinDetail(String url, final HashMap<String, String> params){
        if (ViewHelper.isNetworkAvailable(getActivity())) {

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nsePurchaseIinDetailApi", url);

            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            hideProgress();

                            Log.e("nsePurchaseIinDetailApi response:", response);

                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status") == true) {
                                    // Clearing the message on success lets a later good lookup
                                    // undo an earlier failure.
                                    errorMessage = "";
                                    bankDetails = object.optJSONObject("data");
                                }
                                else {
                                    // On failure bankDetails becomes empty, but the non-empty
                                    // errorMessage stops add-to-cart before those keys are read.
                                    errorMessage = object.optString("message");
                                    bankDetails = new JSONObject();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {

                            hideProgress();

                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(stringRequest);
        }
        else {
            hideProgress();
        }
    }

    /**
     * Resets form state by level. A client change clears everything, including the client spinner;
     * a scheme change clears the scheme, holding and scheme figures; a holding change clears only
     * the radio choice and input. Callers set the new text after calling this.
     */
    private void clearFieldsFor(String type){
        if(type.equalsIgnoreCase("family_array")){
            familyMemberSpinner.setText("");
            schemeNameSpinner.setText("");
            modeOfHoldingSpinner.setText("");
            // Checking amount and unchecking the others fires their listeners: amount empties and
            // enables the input, and unchecking all-units re-enables the input.
            amountRadio.setChecked(true);
            unitsRadio.setChecked(false);
            allUnitsRadio.setChecked(false);
            totalBalanceUnit.setText("");
            freeAvailableUnit.setText("");
            minRedemptionUnit.setText("");
            unitMultipleOf.setText("");
            minRedemptionAmount.setText("");
            amountMultipleOf.setText("");
            latestNav.setText("");
            currentValue.setText("");
            schemeExitLoad.setText("");
            totalAmountEdit.setText("");
        }
        else if(type.equalsIgnoreCase("scheme_name")){
            // The family spinner is kept here because the client has not changed.
            schemeNameSpinner.setText("");
            modeOfHoldingSpinner.setText("");
            amountRadio.setChecked(true);
            unitsRadio.setChecked(false);
            allUnitsRadio.setChecked(false);
            totalBalanceUnit.setText("");
            freeAvailableUnit.setText("");
            minRedemptionUnit.setText("");
            unitMultipleOf.setText("");
            minRedemptionAmount.setText("");
            amountMultipleOf.setText("");
            latestNav.setText("");
            currentValue.setText("");
            schemeExitLoad.setText("");
            totalAmountEdit.setText("");
        }
        else if(type.equalsIgnoreCase("mode_of_holding")){
            // Holding-level reset keeps the scheme figures, which depend on the scheme, not on the
            // holding.
            amountRadio.setChecked(true);
            unitsRadio.setChecked(false);
            allUnitsRadio.setChecked(false);
            totalAmountEdit.setText("");
        }
    }

    /**
     * Posts the validated form; on a true status it shows the server message, resets the whole
     * form as if a new client were picked, and reloads the cart info so the badge count updates.
     * On a false status only the message is shown.
     */
    private void addToCart(String url, final HashMap<String,String> params){
        if (ViewHelper.isNetworkAvailable(getActivity())) {

            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());

            Log.e("nseRedemptionAddToCartApi", url);

            com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(1, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            hideProgress();

                            Log.e("nseRedemptionAddToCartApi response:", response);

                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status") == true) {
                                    ViewHelper.showMessageDialog(object.optString("message"),getActivity());
                                    // The full reset empties every spinner, so the next add needs
                                    // a new client (for family heads), scheme and holding pick.
                                    clearFieldsFor("family_array");
                                    // Reloading the cart info also reruns member setup, which for
                                    // users who are not family heads fetches the scheme list
                                    // again.
                                    loadCartInfo();
                                }
                                else {
                                    ViewHelper.showMessageDialog(object.optString("message"),getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {

                            hideProgress();

                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // Retries are 0 for this request, so Volley does not resend the add-to-cart after a
            // timeout.
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 0, 1.0F));
            requestQueue.add(stringRequest);
        }
        else {
            hideProgress();
        }
    }


}
