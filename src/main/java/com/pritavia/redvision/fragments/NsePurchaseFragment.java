/*
 * Drives a single-screen purchase form that takes the user through dependent choices in order:
 * family member, mode of holding, demat answer, payment mode, AMC, scheme type, folio and scheme.
 * It then posts the finished order to an add-to-cart service. Each pick in a list dialog first
 * clears every field further down that chain through resetFields, then stores the choice and fires
 * a Volley POST whose response refills the array the next picker reads, so the pickers only work
 * in that order. Cart contents loaded at start pin the client and restrict which mode of holding
 * may be chosen. The add-to-cart button checks the visible fields top to bottom, turns display
 * labels back into request codes and sends them with the bank details kept from the holding-detail
 * response.
 */
package com.pritavia.redvision.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import com.pritavia.redvision.adapters.AmcFilterAdapter;
import com.pritavia.redvision.adapters.AmcFolioAdapter;
import com.pritavia.redvision.adapters.ClientNameAdapter;
import com.pritavia.redvision.adapters.DematUserAdapter;
import com.pritavia.redvision.adapters.LongNameAdapter;
import com.pritavia.redvision.adapters.OnlinePaymentAdapter;
import com.pritavia.redvision.adapters.ReInvestmentAdapter;
import com.pritavia.redvision.adapters.SchemeTypeAdapter2;
import com.pritavia.redvision.adapters.UmrnAdapter;
import com.pritavia.redvision.model.AmcInfo;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in fields shared by click listeners and network callbacks. JSON arrays feed
 * the pickers. Strings such as amcCode, productCode, iin and reinvestTag hold the codes behind the
 * displayed labels. bankDetails supplies the account data that add to cart posts. The views are
 * the only record of most choices, which is why resetFields clears views rather than codes.
 */
public class NsePurchaseFragment extends android.support.v4.app.Fragment {

    private View rootView;

    /**
     * errorMessage is set by the holding-detail response and stops add to cart while it holds
     * text. The other strings keep codes behind what the form shows. clientId goes into most
     * requests; iin goes into the holding-detail, mandate and add-to-cart requests. rowId is sent
     * only with the holding-detail request. amcCode and productCode key the scheme requests, and
     * reinvestTag holds the chosen scheme's tag. umrnNo keeps the bare mandate number, while
     * umrnText shows a longer joined label.
     */
    private String errorMessage, clientId="", iin="", rowId="", amcCode="", productCode="", reinvestTag="", umrnNo="";
    /**
     * Picker sources. familyArray comes from preferences for a family head, modeOfHoldingArray
     * from the IIN list response and umrnArray from the mandate-info response. Each starts empty,
     * so its picker reports that no data is available until a response fills it.
     */
    private JSONArray familyArray = new JSONArray(),modeOfHoldingArray = new JSONArray(),
            umrnArray = new JSONArray();
    /**
     * Data object from the holding-detail response. Bank fields are read as nested objects keyed
     * "0" (BANK_NAME, AC_NO, IFSC_CODE, BRANCH_NAME), while bank_holder_name is read as a plain
     * string. A failed detail response replaces it with an empty object and sets errorMessage in
     * the same step.
     */
    private JSONObject bankDetails=new JSONObject();

    private MyText headerText, familySpinnerText, modeOfHoldingText, dematUserText,paymentOptionText,
            amcText, schemeTypeText, folioText, schemeNameText, searchSchemeText, reinvestmentTagText,
            umrnText;
    private RadioButton freshRadio, additionalRadio;
    private EditText dpIdEdit, bankHolderNameEdit,rtgsCodeEdit, checkHolderNameEdit,instrumentNoEdit,
            instrumentBranchEdit, micrEdit, investAmountEdit;
    private Button addToCartButton;
    private LinearLayout familyLayout, dpIdLayout,bankHolderLayout, umrnLayout,rtgsLayout,checkDetailLayout;
    private ImageView backButton, profileIcon, cartIcon;
    private ProgressDialog progressDialog;
    /**
     * Scheme rows as AmcInfo objects for AmcFilterAdapter. populateSchemeList rebuilds them from
     * schemeNameArray after the caller clears the list, and the search dialog's item click reads
     * this list by row position.
     */
    private List<AmcInfo> schemeItems= new ArrayList<AmcInfo>();
    private TextView instrumentDateText, cartCountText;
    /**
     * The two label views are reworded for additional purchases. The two value views receive the
     * scheme limits that the add-to-cart checks parse as floats.
     */
    private LightRegularText maxAmountLabel, minAmountLabel, minFreshAmountText, maxFreshAmountText;
    /**
     * dematUserArray, paymentModeArray and reinvestmentArray are rebuilt locally with fixed
     * entries whose positions the selection handler relies on. amcArray, schemeTypeArray,
     * folioArray and schemeNameArray are replaced by the matching responses.
     */
    private JSONArray dematUserArray= new JSONArray(), paymentModeArray= new JSONArray(),
            amcArray= new JSONArray(), schemeTypeArray= new JSONArray(),
            folioArray= new JSONArray(), schemeNameArray= new JSONArray(),
            reinvestmentArray= new JSONArray();
    /**
     * bankHolderName is the account holder taken from bankDetails and the last fallback for the
     * posted holder name. paymentModeCode keeps the short code sent as payment_mode.
     */
    private String bankHolderName="", clientName="", paymentModeCode="";
    /**
     * Data object from the last successful scheme-info response; its minimum_amount and
     * maximum_amount fill the limit views.
     */
    private JSONObject schemeDetails = new JSONObject();
    private RelativeLayout cartLayout;



    /**
     * Cart rows from the cart-info response. When it holds items, the first row fixes the client
     * shown in the family field, and that row's iin is the only mode of holding the picker
     * accepts.
     */
    private JSONArray cartItems = new JSONArray();


    /**
     * Inflates and binds the form, then starts the cart load, which later triggers the IIN list
     * request. It chooses between the family picker and the signed-in user as client, and wires
     * every picker and button. All further work happens in those listeners and in the Volley
     * callbacks they start.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                           Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_nsepurchase, container, false);
        // Must run before any listener below is attached, since every view field is null until
        // bindViews assigns it.
        bindViews(rootView);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // The spinner is opened here because requestCartInfo only closes it. The cart response
        // then chains into the IIN list request that fills modeOfHoldingArray.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            loadCartInfo();
        }
        // A family head picks the client from a stored family list. Any other member type is its
        // own client, so clientId and clientName come from preferences and the family row is
        // hidden.
        if(RedvisionPreferences.getMemberType(getActivity()).equalsIgnoreCase("Family Head")) {
            Log.e("Family============= Head",RedvisionPreferences.getMemberType(getActivity()));
            familyLayout.setVisibility(View.VISIBLE);

            // The stored list is parsed only when present. A parse failure leaves familyArray
            // empty, so tapping the family field then shows the no-data message.
            if(!ViewHelper.isNullOrEmpty(RedvisionPreferences.getNseFamilyArray(getActivity()))){
                try {
                    familyArray = new JSONArray(RedvisionPreferences.getNseFamilyArray(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else{
            Log.e("Family============= Head",RedvisionPreferences.getMemberType(getActivity()));
            clientId = RedvisionPreferences.getUserId(getActivity());
            clientName = RedvisionPreferences.getUserName(getActivity());
            familyLayout.setVisibility(View.GONE);
        }

        // The cart icon swaps this form out for the cart screen in the same content frame.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NsePurchaseCartFragment nsePurchaseCartFragment = new NsePurchaseCartFragment();
                android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Show the cart in the content frame under the "NsePurchaseCartFragment" back stack entry
                transaction.addToBackStack("NsePurchaseCartFragment");
                transaction.replace(R.id.content_frame, nsePurchaseCartFragment);

                transaction.commit();

            }
        });


        // Back goes through goBack, which pops the stack and then shows NseHomeFragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Family, holding, UMRN, AMC, scheme-type and scheme-name fields share one pattern. An
        // empty source array, meaning its request has not answered or returned no rows, shows a
        // no-data message instead of the picker.
        familySpinnerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(familyArray.length() != 0) {
                    showSelectionDialog("family_array", familyArray);
                }
                else{
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // modeOfHoldingArray is filled by the IIN list request that follows the cart load and each
        // family pick.
        modeOfHoldingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(modeOfHoldingArray.length() != 0) {
                    showSelectionDialog("mode_of_holding", modeOfHoldingArray);
                }
                else{
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // Rebuilds the two-entry list on every tap, with Yes at position 0 and No at position 1.
        // The selection handler shows the DP id row only for position 0, so this order must stay.
        dematUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dematUserArray = new JSONArray();
                    JSONObject jObject = new JSONObject();
                    jObject.putOpt("dematUser", "Yes");
                    dematUserArray.put(0,jObject);
                    JSONObject jObject1 = new JSONObject();
                    jObject1.putOpt("dematUser", "No");
                    dematUserArray.put(1,jObject1);
                    showSelectionDialog("demat_user", dematUserArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Payment mode is offered only once a mode of holding is shown, because choosing a payment
        // mode reads bankDetails and iin, which the holding choice supplies.
        paymentOptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ViewHelper.isNullOrEmpty(modeOfHoldingText.getText().toString())) {
                    try {
                        // Positions 0 to 3 drive the layout switch in the selection handler. Add
                        // to cart matches these exact label strings again to pick the payment
                        // code, so order and wording must stay in step with both places.
                        paymentModeArray = new JSONArray();
                        JSONObject jObject = new JSONObject();
                        jObject.putOpt("onlinePaymentMode", "Online (Net Banking)");
                        paymentModeArray.put(0, jObject);
                        JSONObject jObject1 = new JSONObject();
                        jObject1.putOpt("onlinePaymentMode", "RTGS/NEFT");
                        paymentModeArray.put(1, jObject1);
                        JSONObject jObject2 = new JSONObject();
                        jObject2.putOpt("onlinePaymentMode", "Debit Mandate (OTM)");
                        paymentModeArray.put(2, jObject2);
                        JSONObject jObject3 = new JSONObject();
                        jObject3.putOpt("onlinePaymentMode", "Cheque");
                        paymentModeArray.put(3, jObject3);
                        showSelectionDialog("payment_mode", paymentModeArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    ViewHelper.showMessageDialog("Please select mode of holding", getActivity());
                }
            }
        });

        // umrnArray is filled only after Debit Mandate (OTM) is chosen as payment mode, which
        // starts the mandate-info request.
        umrnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(umrnArray.length() != 0) {
                    showSelectionDialog("umrn_number", umrnArray);
                }
                else{
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // Uses the platform fragment manager because DatePickerFragment extends
        // android.app.DialogFragment, not the support class. The picked date is written back into
        // this view by its id.
        instrumentDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getFragmentManager(), "Date Picker");
            }
        });

        // amcArray is filled by the AMC-list request that each payment-mode choice starts, so AMC
        // comes after payment mode.
        amcText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(amcArray.length() != 0) {
                    showSelectionDialog("amc_number", amcArray);
                }
                else{
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // schemeTypeArray is filled after an AMC is picked, with amcCode sent as fund_code.
        schemeTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(schemeTypeArray.length() != 0) {
                    showSelectionDialog("scheme_type", schemeTypeArray);
                }
                else{
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });


        // Any change of the additional radio, checking or unchecking, clears folio and everything
        // below it. Only when it becomes checked is the folio list for the chosen AMC and client
        // requested.
        additionalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                resetFields("folio");
                if(isChecked) {

                    if(!ViewHelper.isNullOrEmpty(amcText.getText().toString())){

                        // The spinner is shown without a network check; requestFolioList closes it
                        // on each path, including the one where no network is found.
                        showProgress();
                        HashMap<String, String> postParams = new HashMap<String, String>();
                        postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        postParams.put("fund_code", amcCode);
                        postParams.put("client_id", clientId);
                        requestFolioList("https://portal.example/nse-api/nseapi-client-folio.php", postParams);
                    }
                    else{
                        ViewHelper.showMessageDialog("Please Select AMC", getActivity());
                    }

                }
            }
        });

        // Switching back to fresh also clears the folio and scheme fields, so a folio chosen for
        // an additional purchase does not stay with a fresh one.
        freshRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                resetFields("folio");
            }
        });

        // Folio selection applies only to additional purchases; while fresh is checked the tap is
        // ignored.
        folioText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!freshRadio.isChecked()) {
                    if(folioArray.length() != 0 ) {
                        showSelectionDialog("folio", folioArray);
                    }
                    else{
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    }
                }
            }
        });

        schemeNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // schemeNameArray comes from the scheme-list request made after a scheme type is
                // picked.
                if(schemeNameArray.length() != 0) {
                    showSelectionDialog("scheme_name", schemeNameArray);
                }
                else{
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // The tag comes from the chosen scheme. Z, Y and N fix the label as Growth, Reinvestment
        // or Payout and disable the field. X enables it and offers Reinvestment or Payout. With no
        // scheme chosen, reinvestTag is empty and the tap only logs.
        reinvestmentTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(ViewHelper.isNullOrEmpty(reinvestTag)) {
                    Log.e("-----", reinvestTag);
                }
                else {
                    Log.e("-----", reinvestTag);
                    if (reinvestTag.equalsIgnoreCase("Z")) {
                        reinvestmentTagText.setText("Growth");
                        reinvestmentTagText.setEnabled(false);
                    } else if (reinvestTag.equalsIgnoreCase("Y")) {
                        reinvestmentTagText.setText("Reinvestment");
                        reinvestmentTagText.setEnabled(false);
                    } else if (reinvestTag.equalsIgnoreCase("N")) {
                        reinvestmentTagText.setText("Payout");
                        reinvestmentTagText.setEnabled(false);
                    } else if (reinvestTag.equalsIgnoreCase("X")) {

                        try {

                            // The two-entry list is rebuilt here so the picker and the
                            // reInvestment branch of the selection handler read the same array.
                            reinvestmentTagText.setEnabled(true);
                            reinvestmentArray = new JSONArray();
                            JSONObject jSObject = new JSONObject();
                            jSObject.put("reInvestment_tag", "Reinvestment");
                            reinvestmentArray.put(0, jSObject);
                            JSONObject jSObject2 = new JSONObject();
                            jSObject2.put("reInvestment_tag", "Payout");
                            reinvestmentArray.put(1, jSObject2);

                            showSelectionDialog("reInvestment", reinvestmentArray);
                        }catch(Exception e){
                            Log.e("Exception", e.toString());
                        }
                    }

                }


            }
        });

        // Validates in form order and shows only the first failing message, focusing the matching
        // text field where there is one. Request parameters are built only when every check
        // passes. Any exception lands in the outer catch and ends the tap with just a stack trace;
        // for example, a limit text that Float.parseFloat cannot read does this.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    // The family check applies only to family heads, whose family row is visible.
                    if(RedvisionPreferences.getMemberType(getActivity()).equalsIgnoreCase("Family Head") && ViewHelper.isNullOrEmpty(familySpinnerText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Family member", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(modeOfHoldingText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Mode Of Holding", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(dematUserText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Demat User", getActivity());
                    }
                    else if(dematUserText.getText().toString().equalsIgnoreCase("Yes") && ViewHelper.isNullOrEmpty(dpIdEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Enter DP Id", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(paymentOptionText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Payment Mode", getActivity());
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Online (Net Banking)") &&
                            ViewHelper.isNullOrEmpty(bankHolderNameEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Enter bank holder name", getActivity());
                        bankHolderNameEdit.requestFocus();
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("RTGS/NEFT") &&
                            ViewHelper.isNullOrEmpty(bankHolderNameEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Enter bank holder name", getActivity());
                        bankHolderNameEdit.requestFocus();
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("RTGS/NEFT") &&
                            ViewHelper.isNullOrEmpty(rtgsCodeEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Enter RGTS code", getActivity());
                        rtgsCodeEdit.requestFocus();
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Debit Mandate (OTM)") &&
                            ViewHelper.isNullOrEmpty(umrnText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select UMRN No.", getActivity());
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Debit Mandate (OTM)") &&
                            ViewHelper.isNullOrEmpty(bankHolderNameEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Enter bank holder name", getActivity());
                        bankHolderNameEdit.requestFocus();
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Cheque") &&
                            ViewHelper.isNullOrEmpty(instrumentNoEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please enter Instrument  No.", getActivity());
                        instrumentNoEdit.requestFocus();
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Cheque") &&
                            ViewHelper.isNullOrEmpty(instrumentDateText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select Instrument date", getActivity());
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Cheque") &&
                            ViewHelper.isNullOrEmpty(instrumentBranchEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please enter Instrument branch", getActivity());
                        instrumentBranchEdit.requestFocus();
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Cheque") &&
                            ViewHelper.isNullOrEmpty(micrEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please enter MICR No.", getActivity());
                        micrEdit.requestFocus();
                    }
                    else if(paymentOptionText.getText().toString().equalsIgnoreCase("Cheque") &&
                            ViewHelper.isNullOrEmpty(checkHolderNameEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please enter bank holder name", getActivity());
                        checkHolderNameEdit.requestFocus();
                    }
                    else if(ViewHelper.isNullOrEmpty(amcText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select AMC", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(schemeTypeText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select scheme type", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(schemeTypeText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select scheme type", getActivity());
                    }
                    else if(additionalRadio.isChecked() && ViewHelper.isNullOrEmpty(folioText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select folio", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(schemeNameText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select scheme", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(reinvestmentTagText.getText().toString())) {
                        ViewHelper.showMessageDialog("Please select Reinvestment tag", getActivity());
                    }
                    else if(ViewHelper.isNullOrEmpty(investAmountEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please enter amount", getActivity());
                        investAmountEdit.requestFocus();
                    }
                    else if((Float.parseFloat(investAmountEdit.getText().toString()))<(Float.parseFloat(minFreshAmountText.getText().toString()))) {
                        ViewHelper.showMessageDialog("Amount Should Be Equal or Greater Than Minimum Amount", getActivity());

                    }
                    else if((Float.parseFloat(investAmountEdit.getText().toString()))>(Float.parseFloat(maxFreshAmountText.getText().toString()))) {
                        ViewHelper.showMessageDialog("Amount Should Be Equal or Less Than Maximum Amount", getActivity());

                    }

                    else if(!ViewHelper.isNullOrEmpty(errorMessage)){
                        ViewHelper.showMessageDialog(errorMessage,getActivity());
                    }

                    else {
                        // Without network no request is made and no message is shown. The spinner
                        // opened next is closed by requestAddToCart's callbacks.
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String, String> postParams = new HashMap<String, String>();
                            postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                            postParams.put("client_id", clientId);
                            postParams.put("iin", iin);

                            // The demat answer goes out as Y or N. dp_id is sent empty unless the
                            // answer is Yes, even if text remains in the DP field.
                            if (dematUserText.getText().toString().equalsIgnoreCase("Yes")) {
                                postParams.put("demat_user", "Y");
                            } else {
                                postParams.put("demat_user", "N");
                            }

                            if(dematUserText.getText().toString().equalsIgnoreCase("Yes")) {
                                postParams.put("dp_id", dpIdEdit.getText().toString());
                            }
                            else{
                                postParams.put("dp_id", "");
                            }

                            // Bank code, account and IFSC are read from bankDetails' nested
                            // objects under key "0". A bankDetails lacking these objects throws
                            // here, and the outer catch ends the tap.
                            postParams.put("bank_code", bankDetails.optJSONObject("BANK_NAME").optString("0"));
                            postParams.put("bank_ac", bankDetails.optJSONObject("AC_NO").optString("0"));
                            postParams.put("ifsc_code", bankDetails.optJSONObject("IFSC_CODE").optString("0"));

                            // Label-to-code mapping: Online (Net Banking) to OL, RTGS/NEFT to TR,
                            // Debit Mandate (OTM) to M, Cheque to Q. The payment text is only ever
                            // set from paymentModeArray or cleared, so a label that passed
                            // validation matches one of these four branches.
                            if (paymentOptionText.getText().toString().equalsIgnoreCase("Online (Net Banking)")) {
                                paymentModeCode = "OL";
                                postParams.put("payment_mode", paymentModeCode);
                            }

                            if (paymentOptionText.getText().toString().equalsIgnoreCase("RTGS/NEFT")) {
                                paymentModeCode = "TR";
                                postParams.put("payment_mode", paymentModeCode);
                            }

                            if (paymentOptionText.getText().toString().equalsIgnoreCase("Debit Mandate (OTM)")) {
                                paymentModeCode = "M";
                                postParams.put("payment_mode", paymentModeCode);
                            }

                            if (paymentOptionText.getText().toString().equalsIgnoreCase("Cheque")) {
                                paymentModeCode = "Q";
                                postParams.put("payment_mode", paymentModeCode);
                            }

                            // billdesk_bank carries the bank only for net banking. instrm_bank
                            // carries it for net banking, mandate and cheque, but is sent empty
                            // for RTGS/NEFT.
                            if(paymentOptionText.getText().toString().equalsIgnoreCase("Online (Net Banking)")) {
                                postParams.put("billdesk_bank", bankDetails.optJSONObject("BANK_NAME").optString("0"));
                            }
                            else{
                                postParams.put("billdesk_bank", "");
                            }

                            // instrm_amount and amount both carry the entered amount as typed;
                            // only the limit checks above parse it.
                            postParams.put("instrm_amount", investAmountEdit.getText().toString());
                            postParams.put("instrm_charges", "");

                            if(paymentOptionText.getText().toString().equalsIgnoreCase("Online (Net Banking)") || paymentOptionText.getText().toString().equalsIgnoreCase("Debit Mandate (OTM)") || paymentOptionText.getText().toString().equalsIgnoreCase("Cheque")) {
                                postParams.put("instrm_bank", bankDetails.optJSONObject("BANK_NAME").optString("0"));
                            }
                            else{
                                postParams.put("instrm_bank", "");
                            }

                            postParams.put("instrm_ac_no", bankDetails.optJSONObject("AC_NO").optString("0"));

                            // Optional instrument fields are posted as empty strings when their
                            // views are empty, so each key this method writes reaches the server,
                            // used or not.
                            if(ViewHelper.isNullOrEmpty(instrumentNoEdit.getText().toString())){
                                postParams.put("instrm_no", "");
                            }
                            else{
                                postParams.put("instrm_no", instrumentNoEdit.getText().toString());
                            }


                            if(ViewHelper.isNullOrEmpty(instrumentDateText.getText().toString())){
                                postParams.put("instrm_date", "");
                            }
                            else{
                                postParams.put("instrm_date", instrumentDateText.getText().toString());
                            }

                            if(ViewHelper.isNullOrEmpty(instrumentBranchEdit.getText().toString())){
                                postParams.put("instrm_branch", "");
                            }
                            else{
                                postParams.put("instrm_branch", instrumentBranchEdit.getText().toString());
                            }

                            if(ViewHelper.isNullOrEmpty(micrEdit.getText().toString())){
                                postParams.put("micr", "");
                            }
                            else{
                                postParams.put("micr", micrEdit.getText().toString());
                            }

                            if(ViewHelper.isNullOrEmpty(rtgsCodeEdit.getText().toString())){
                                postParams.put("rtgs_code", "");
                            }
                            else{
                                postParams.put("rtgs_code", rtgsCodeEdit.getText().toString());
                            }

                            // These keys are posted empty by this form whatever the payment mode.
                            postParams.put("neft_ifsc", "");
                            postParams.put("dd_charge", "");
                            postParams.put("cheque_deposit_mode", "");
                            postParams.put("debit_amount_type", "");

                            // umrnText shows "number / account / bank", so the bare number kept in
                            // umrnNo is what gets posted.
                            if(ViewHelper.isNullOrEmpty(umrnText.getText().toString())){
                                postParams.put("umrn_no", "");
                            }
                            else{
                                postParams.put("umrn_no", umrnNo);
                            }


                            postParams.put("transfer_date", "");
                            postParams.put("amc", amcCode);

                            // For a fresh purchase the folio text is empty, because every reset at
                            // folio level or above clears it.
                            if(ViewHelper.isNullOrEmpty(folioText.getText().toString())){
                                postParams.put("folio", "");
                            }
                            else{
                                postParams.put("folio", folioText.getText().toString());
                            }

                            postParams.put("product_code", productCode);
                            postParams.put("amount", investAmountEdit.getText().toString());
                            postParams.put("scheme_name", schemeNameText.getText().toString());
                            postParams.put("client_name", clientName);
                            // logedin_client_id is the signed-in user. client_id may instead be a
                            // family member picked by a family head, or the client taken from the
                            // cart.
                            postParams.put("logedin_client_id", RedvisionPreferences.getUserId(getActivity()));


                            // The tag sent is derived from the label, not copied from the scheme.
                            // Payout sends N and Reinvestment sends X whatever tag the scheme
                            // arrived with, and any other label, such as Growth, sends the stored
                            // reinvestTag. Example: a scheme tagged Y shows Reinvestment and is
                            // posted with reinvest X. The assignment also overwrites reinvestTag,
                            // so later taps of the tag field see the new value.
                            if (reinvestmentTagText.getText().toString().equalsIgnoreCase("Payout")) {
                                reinvestTag = "N";
                                postParams.put("reinvest", reinvestTag);

                            }
                            else if (reinvestmentTagText.getText().toString().equalsIgnoreCase("Reinvestment")) {
                                reinvestTag = "X";
                                postParams.put("reinvest", reinvestTag);

                            }
                            else {

                                postParams.put("reinvest", reinvestTag);
                            }


                            // Holder name precedence: the bank holder field, then the cheque
                            // holder field, then bankHolderName taken from bankDetails.
                            if(!ViewHelper.isNullOrEmpty(bankHolderNameEdit.getText().toString())){
                                postParams.put("Bank_holder_name", bankHolderNameEdit.getText().toString());
                            }
                            else if(!ViewHelper.isNullOrEmpty(checkHolderNameEdit.getText().toString())){
                                postParams.put("Bank_holder_name", checkHolderNameEdit.getText().toString());
                            }
                            else{
                                postParams.put("Bank_holder_name", bankHolderName);
                            }

                            requestAddToCart("https://portal.example/nse-api/nseapi-purchase-addtocart.php", postParams);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });



        // Opens a full-screen searchable list of the schemes for the chosen AMC. The null check is
        // needed because the scheme-list response assigns optJSONArray("data"), which gives null
        // when the response has no data array.
        searchSchemeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ViewHelper.isNullOrEmpty(amcCode)){
                    ViewHelper.showMessageDialog("Please Select AMC", getActivity());
                }
                else if(schemeNameArray == null){
                    ViewHelper.showMessageDialog("No Scheme Available", getActivity());
                }
                else if(schemeNameArray.length() == 0){
                    ViewHelper.showMessageDialog("No Scheme Available", getActivity());
                }
                else{
                    // schemeItems is cleared before populateSchemeList appends to it; without
                    // that, each opening would add every scheme again.
                    schemeItems.clear();
                    populateSchemeList();

                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_listview);
                    dialog.setCancelable(true);
                    // The window params are copied from the dialog and widened to MATCH_PARENT in
                    // both directions, so the list dialog fills the screen.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(lp);
                    dialog.show();

                    TextView cancel = (MyText) dialog.findViewById(R.id.cancel);
                    ListView lv = (ListView) dialog.findViewById(R.id.list_view);
                    TextView header_text = (MyText) dialog.findViewById(R.id.list_header);
                    final EditText et_search = ((EditText) dialog.findViewById(R.id.et_search_text));
                    et_search.setVisibility(View.VISIBLE);

                    header_text.setText("Search Scheme");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // The adapter receives both the raw array and schemeItems; the click below
                    // reads schemeItems by the tapped row position.
                    final AmcFilterAdapter amcFilterAdapter = new AmcFilterAdapter(getActivity(), schemeNameArray, schemeItems);
                    lv.setAdapter(amcFilterAdapter);
                    amcFilterAdapter.notifyDataSetChanged();
                    lv.setVisibility(View.VISIBLE);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // resetFields runs before the new values are set, because the
                            // scheme-name reset clears the scheme, search and tag texts that these
                            // lines fill.
                            resetFields("scheme_name");
                            searchSchemeText.setText(schemeItems.get(position).getProductLongName());
                            schemeNameText.setText(schemeItems.get(position).getProductLongName());
                            productCode = schemeItems.get(position).getProductCode();
                            reinvestTag = schemeItems.get(position).getReinvestTag();

                            // Same tag-to-label mapping as the selection handler: Z gives Growth,
                            // Y gives Reinvestment, N gives Payout. X leaves the label empty and
                            // enables the field with a two-choice list.
                            if(reinvestTag.equalsIgnoreCase("Z")) {
                                reinvestmentTagText.setText("Growth");
                            }
                            else if(reinvestTag.equalsIgnoreCase("Y")) {
                                reinvestmentTagText.setText("Reinvestment");
                            }
                            else if(reinvestTag.equalsIgnoreCase("N")) {
                                reinvestmentTagText.setText("Payout");
                            }
                            else if(reinvestTag.equalsIgnoreCase("X")) {

                                try {

                                    reinvestmentTagText.setEnabled(true);
                                    reinvestmentArray = new JSONArray();
                                    JSONObject jSObject = new JSONObject();
                                    jSObject.put("reInvestment_tag", "Reinvestment");
                                    reinvestmentArray.put(0, jSObject);
                                    JSONObject jSObject2 = new JSONObject();
                                    jSObject2.put("reInvestment_tag", "Payout");
                                    reinvestmentArray.put(1, jSObject2);

                                }catch(Exception e){
                                    Log.e("Exception", e.toString());
                                }
                            }

                            // The dialog is closed before the limits request, so the spinner shows
                            // over the form.
                            dialog.dismiss();

                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                showProgress();
                                HashMap<String, String> postParams = new HashMap<String, String>();
                                postParams.put("fund_code", amcCode);
                                postParams.put("product_code", productCode);

                                // trxn_type is AP when the additional radio is checked, otherwise
                                // FP. requestSchemeInfo also reads the radio to reword the limit
                                // labels.
                                if(additionalRadio.isChecked()){
                                    postParams.put("trxn_type", "AP");
                                }
                                else{
                                    postParams.put("trxn_type", "FP");

                                }
                                requestSchemeInfo("https://portal.example/nse-api/nseapi-scheme-info.php", postParams);
                            }

                        }
                    });


                    // Only afterTextChanged acts; the other two callbacks exist because
                    // TextWatcher declares them.
                    et_search.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {


                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {


                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // Filter the scheme list by the typed text
                            String text = et_search.getText().toString()
                                    .toLowerCase(Locale.getDefault());
                            amcFilterAdapter.filter(text);

                            // Lengths 1 and 2 leave visibility as it was. Longer queries and a
                            // cleared box both make the list visible.
                            if (text.length() > 2) {
                                lv.setVisibility(View.VISIBLE);

                            }

                            if (text.length() == 0) {
                                lv.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
            }
        });
        return  rootView;
    }



    /**
     * Clears the given field and every field after it in form order. The order is family, mode of
     * holding, demat, payment and its detail fields, UMRN, AMC, scheme type, radios back to fresh,
     * folio, scheme, reinvestment tag, amount and limits. Only views are cleared: codes such as
     * amcCode, productCode, iin and reinvestTag, and the picker arrays, keep their values until
     * the next selection replaces them. A type not listed changes nothing.
     */
    private void resetFields(String type) {
        if(type.equalsIgnoreCase("family_array")) {
            familySpinnerText.setText("");
            modeOfHoldingText.setText("");
            // Family and holding resets set demat back to No rather than empty, so the demat check
            // passes until the user changes it. The demat reset itself empties the field, because
            // its caller sets the new answer straight after.
            dematUserText.setText("No");
            dpIdEdit.setText("");
            paymentOptionText.setText("");
            bankHolderNameEdit.setText("");
            rtgsCodeEdit.setText("");
            umrnText.setText("");
            instrumentBranchEdit.setText("");
            instrumentNoEdit.setText("");
            instrumentDateText.setText("");
            micrEdit.setText("");
            checkHolderNameEdit.setText("");
            amcText.setText("");
            schemeTypeText.setText("");
            folioText.setText("");
            // If additional was checked, setting fresh fires both radio listeners. The additional
            // one sees isChecked false and skips the folio request. Each then runs
            // resetFields("folio"), which clears fields already cleared here.
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioText.setText("");
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("mode_of_holding")){
            modeOfHoldingText.setText("");
            dematUserText.setText("No");
            dpIdEdit.setText("");
            paymentOptionText.setText("");
            bankHolderNameEdit.setText("");
            rtgsCodeEdit.setText("");
            umrnText.setText("");
            instrumentBranchEdit.setText("");
            instrumentNoEdit.setText("");
            instrumentDateText.setText("");
            micrEdit.setText("");
            checkHolderNameEdit.setText("");
            amcText.setText("");
            schemeTypeText.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioText.setText("");
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("demat_user")){
            dematUserText.setText("");
            dpIdEdit.setText("");
            paymentOptionText.setText("");
            bankHolderNameEdit.setText("");
            rtgsCodeEdit.setText("");
            umrnText.setText("");
            instrumentBranchEdit.setText("");
            instrumentNoEdit.setText("");
            instrumentDateText.setText("");
            micrEdit.setText("");
            checkHolderNameEdit.setText("");
            amcText.setText("");
            schemeTypeText.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioText.setText("");
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("payment_mode")){
            paymentOptionText.setText("");
            bankHolderNameEdit.setText("");
            rtgsCodeEdit.setText("");
            umrnText.setText("");
            instrumentBranchEdit.setText("");
            instrumentNoEdit.setText("");
            instrumentDateText.setText("");
            micrEdit.setText("");
            checkHolderNameEdit.setText("");
            amcText.setText("");
            schemeTypeText.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioText.setText("");
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("umrn_number")){
            umrnText.setText("");
            amcText.setText("");
            schemeTypeText.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioText.setText("");
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("amc_number")){
            amcText.setText("");
            schemeTypeText.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioText.setText("");
            schemeNameText.setText("");
            reinvestmentTagText.setText("");
            searchSchemeText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("scheme_type")){
            schemeTypeText.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioText.setText("");
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("folio")){
            folioText.setText("");
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
        else if(type.equalsIgnoreCase("scheme_name")){
            schemeNameText.setText("");
            searchSchemeText.setText("");
            reinvestmentTagText.setText("");
            investAmountEdit.setText("");
            maxFreshAmountText.setText("");
            minFreshAmountText.setText("");
        }
    }

    /**
     * Looks up every view from the inflated layout into the fields and sets the fixed toolbar
     * state: title text, profile icon hidden, cart block shown. Each cast must match the class of
     * the view in the layout, or the lookup throws ClassCastException.
     */
    private void bindViews(View view){
        headerText = (MyText) view.findViewById(R.id.header_text);
        headerText.setText("NSE Purchase");

        backButton = (ImageView) view.findViewById(R.id.back);
        profileIcon = (ImageView) view.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        cartLayout =  (RelativeLayout) view.findViewById(R.id.cart_relative_layout);
        cartLayout.setVisibility(View.VISIBLE);
        cartCountText = (TextView) view.findViewById(R.id.tv_cart_count);

        cartIcon = (ImageView) view.findViewById(R.id.cart_icon);

        familySpinnerText = (MyText) view.findViewById(R.id.tv_nse_purchase_family_mem_spinner);
        modeOfHoldingText = (MyText) view.findViewById(R.id.tv_nse_purchase_mode_of_holding);
        dematUserText = (MyText) view.findViewById(R.id.tv_nse_purchase_demat_user);
        paymentOptionText = (MyText) view.findViewById(R.id.tv_nse_purchase_payment_option);
        amcText = (MyText) view.findViewById(R.id.tv_nse_purchase_amc_spinner);
        schemeTypeText = (MyText) view.findViewById(R.id.tv_nse_purchase_scheme_type_spinner);
        folioText = (MyText) view.findViewById(R.id.tv_nse_purchase_folio_spinner);
        schemeNameText = (MyText) view.findViewById(R.id.tv_nse_purchase_scheme_name);
        searchSchemeText = (MyText) view.findViewById(R.id.tv_nse_purchase_search_scheme);
        reinvestmentTagText = (MyText) view.findViewById(R.id.tv_nse_purchase_reinvestment_tag);

        freshRadio =   (RadioButton) view.findViewById(R.id.radio_nse_purchase_fresh);
        additionalRadio =   (RadioButton) view.findViewById(R.id.radio_nse_purchase_additional);
        dpIdEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_dp_id);
        bankHolderNameEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_bank_holder_name);
        rtgsCodeEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_rgts_neft_code);
        umrnText =   (MyText) view.findViewById(R.id.et_nse_purchase_umrn_no);
        checkHolderNameEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_check_bank_holder_name);
        instrumentNoEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_instrument_no);
        instrumentBranchEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_instrument_branch);
        micrEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_micr_no);
        investAmountEdit =   (EditText) view.findViewById(R.id.et_nse_purchase_invest_amount);

        maxAmountLabel =   (LightRegularText) view.findViewById(R.id.tv_nse_purch_text_max);
        minAmountLabel =   (LightRegularText) view.findViewById(R.id.tv_nse_purch_text_min);

        bankHolderLayout = (LinearLayout) view.findViewById(R.id.layout_nse_purchase_bank_holder_name);
        checkDetailLayout = (LinearLayout) view.findViewById(R.id.layout_nse_purchase_check_detail);
        umrnLayout = (LinearLayout) view.findViewById(R.id.layout_nse_purchase_umrn_no);
        rtgsLayout = (LinearLayout) view.findViewById(R.id.layout_nse_purchase_rtgs_layout);

        familyLayout = (LinearLayout) view.findViewById(R.id.nse_purchase_family_layout);
        dpIdLayout = (LinearLayout) view.findViewById(R.id.layout_dp_id);

        addToCartButton = (Button) view.findViewById(R.id.btn_nse_purchase_add_to_cart);

        instrumentDateText =  (TextView) view.findViewById(R.id.tv_nse_purchase_instrument_date);
        maxFreshAmountText =   (LightRegularText) view.findViewById(R.id.tv_nse_purchase_max_fresh_amount);
        minFreshAmountText =   (LightRegularText) view.findViewById(R.id.tv_nse_purchase_min_fresh_amount);

    }

    /**
     * Shows a list dialog for one picker and handles the tap. On a tap it dismisses the dialog,
     * resets the fields below the chosen one and stores the choice. Where the next picker needs
     * data, it starts the request that fills it. Each caller passes the matching field as
     * selectionArray, and the handler reads rows back through that field, so the rows shown and
     * the rows read are the same array.
     */
    private void showSelectionDialog(final String type, final JSONArray selectionArray) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        dialog.setCancelable(true);
        dialog.show();

        ListView lv = (ListView) dialog.findViewById(R.id.list_view);
        TextView list_header = (MyText) dialog.findViewById(R.id.list_header);
        EditText et_search = ((EditText) dialog.findViewById(R.id.et_search_text));
        TextView cancel = (MyText) dialog.findViewById(R.id.cancel);
        // The cancel control is hidden, so the dialog closes by tapping a row or, with
        // setCancelable(true), by back or an outside tap.
        cancel.setVisibility(View.GONE);

        // Header text and adapter depend on type; a type matching no branch leaves the list
        // without an adapter.
        if(type.equalsIgnoreCase("family_array")){
            list_header.setText("Select Family Head/Member");
            ClientNameAdapter clientNameAdapter = new ClientNameAdapter(getActivity(), selectionArray);
            lv.setAdapter(clientNameAdapter);
        }
        else if(type.equalsIgnoreCase("mode_of_holding")){
            list_header.setText("Select Mode Of Holding");
            AmcAdapter3 amcAdapter = new AmcAdapter3(getActivity(), selectionArray);
            lv.setAdapter(amcAdapter);
        }
        else if(type.equalsIgnoreCase("demat_user")){
            list_header.setText("Select Demat User");
            DematUserAdapter dematUserAdapter = new DematUserAdapter(getActivity(), selectionArray);
            lv.setAdapter(dematUserAdapter);
        }
        else if(type.equalsIgnoreCase("payment_mode")){
            list_header.setText("Select Payment Mode");
            OnlinePaymentAdapter onlinePaymentAdapter = new OnlinePaymentAdapter(getActivity(), selectionArray);
            lv.setAdapter(onlinePaymentAdapter);
        }
        else if(type.equalsIgnoreCase("umrn_number")){
            list_header.setText("Select UMRN No.");
            UmrnAdapter umrnAdapter = new UmrnAdapter(getActivity(), selectionArray);
            lv.setAdapter(umrnAdapter);
        }
        else if(type.equalsIgnoreCase("amc_number")){
            list_header.setText("Select AMC");
            LongNameAdapter longNameAdapter = new LongNameAdapter(getActivity(), selectionArray);
            lv.setAdapter(longNameAdapter);
        }
        else if(type.equalsIgnoreCase("scheme_type")){
            list_header.setText("Select Scheme Type");
            SchemeTypeAdapter2 SchemeTypeAdapter2 = new SchemeTypeAdapter2(getActivity(), selectionArray);
            lv.setAdapter(SchemeTypeAdapter2);
        }
        else if(type.equalsIgnoreCase("folio")){
            list_header.setText("Select Folio");
            AmcFolioAdapter amcFolioAdapter = new AmcFolioAdapter(getActivity(), selectionArray);
            lv.setAdapter(amcFolioAdapter);
        }
        else if(type.equalsIgnoreCase("scheme_name")){

            // Rebuilt from schemeNameArray before the adapter is built, as in the search dialog.
            schemeItems.clear();

            populateSchemeList();

            list_header.setText("Select Scheme Name");
            AmcFilterAdapter amcFilterAdapter = new AmcFilterAdapter(getActivity(), selectionArray, schemeItems);
            lv.setAdapter(amcFilterAdapter);
        }
        else if(type.equalsIgnoreCase("reInvestment")){
            list_header.setText("Select Reinvestment tag");
            ReInvestmentAdapter reInvestmentAdapter = new ReInvestmentAdapter(getActivity(), selectionArray);
            lv.setAdapter(reInvestmentAdapter);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if(type.equalsIgnoreCase("family_array")){
                    resetFields(type);
                    // The label is "name[client_id]"; for example, name A and id 42 show as A[42].
                    // clientId then keys the IIN list request, whose response replaces
                    // modeOfHoldingArray for this member.
                    familySpinnerText.setText(familyArray.optJSONObject(position).optString("name") + "[" + familyArray.optJSONObject(position).optString("client_id") + "]");
                    clientName = familyArray.optJSONObject(position).optString("name");
                    clientId = familyArray.optJSONObject(position).optString("client_id");

                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> postParams = new HashMap<String, String>();
                        postParams.put("client_id", clientId);
                        postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        postParams.put("method", "IINLIST");
                        requestIinList("https://portal.example/nse-api/nseapi-methods.php", postParams);
                    }

                }
                else if(type.equalsIgnoreCase("mode_of_holding")){
                    resetFields(type);

                    // With items in the cart, only the cart's iin may be chosen. Example: cart row
                    // 0 has iin 101 and the user picks a row with iin 202. The message is shown,
                    // and since resetFields has already cleared the field, mode of holding stays
                    // empty. A match or an empty cart takes the same path: show
                    // "iin,hoding_nature", keep iin and row_id, and request the holding detail
                    // that fills bankDetails and errorMessage.
                    if(cartItems.length() != 0){
                        if(!cartItems.optJSONObject(0).optString("iin").equalsIgnoreCase(modeOfHoldingArray.optJSONObject(position).optString("iin"))){
                            ViewHelper.showMessageDialog("You have already item in cart with different mode of holding ," +
                                    "You cannot change the mode of holding ,You should select  same mode of holding as added already in cart", getActivity());
                        }
                        else {
                            modeOfHoldingText.setText(modeOfHoldingArray.optJSONObject(position).optString("iin") + "," + modeOfHoldingArray.optJSONObject(position).optString("hoding_nature"));
                            iin = modeOfHoldingArray.optJSONObject(position).optString("iin");
                            rowId = modeOfHoldingArray.optJSONObject(position).optString("row_id");

                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                showProgress();
                                HashMap<String, String> postParams = new HashMap<String, String>();
                                postParams.put("client_id", clientId);
                                postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                                postParams.put("method", "IINDTL");
                                postParams.put("iin", iin);
                                postParams.put("row_id", rowId);
                                requestIinDetail("https://portal.example/nse-api/nseapi-methods.php", postParams);
                            }
                        }

                    }
                    else {
                        modeOfHoldingText.setText(modeOfHoldingArray.optJSONObject(position).optString("iin") + "," + modeOfHoldingArray.optJSONObject(position).optString("hoding_nature"));
                        iin = modeOfHoldingArray.optJSONObject(position).optString("iin");
                        rowId = modeOfHoldingArray.optJSONObject(position).optString("row_id");

                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String, String> postParams = new HashMap<String, String>();
                            postParams.put("client_id", clientId);
                            postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                            postParams.put("method", "IINDTL");
                            postParams.put("iin", iin);
                            postParams.put("row_id", rowId);
                            requestIinDetail("https://portal.example/nse-api/nseapi-methods.php", postParams);
                        }
                    }
                }
                else if(type.equalsIgnoreCase("demat_user")){
                    resetFields(type);
                    // dematUserArray is the two-entry list built on tap. Position 0 is Yes and
                    // shows the DP id row; position 1 hides it.
                    dematUserText.setText(dematUserArray.optJSONObject(position).optString("dematUser"));

                    if(position == 0){
                        dpIdLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        dpIdLayout.setVisibility(View.GONE);
                    }
                }
                else if(type.equalsIgnoreCase("payment_mode")){
                    // Each payment choice starts the AMC-list request, since the AMC picker
                    // follows payment mode.
                    resetFields(type);
                    paymentOptionText.setText(paymentModeArray.optJSONObject(position).optString("onlinePaymentMode"));

                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> postParams = new HashMap<String, String>();
                        postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        requestAmcList("https://portal.example/nse-api/nseapi-client-amc-list.php", postParams);
                    }

                    // bankHolderName is refreshed from bankDetails on each choice and serves as
                    // the final fallback for the posted holder name.
                    bankHolderName = bankDetails.optString("bank_holder_name");

                    // Layout by position. 0 (net banking) shows the holder row. 1 (RTGS/NEFT) adds
                    // the RTGS row. 2 (mandate) shows the UMRN and holder rows and requests this
                    // holding's mandates. 3 (cheque) shows the cheque block, copies the holder
                    // name into the cheque holder field and hides the holder row.
                    if(position == 0){
                        bankHolderLayout.setVisibility(View.VISIBLE);
                        bankHolderName = bankDetails.optString("bank_holder_name");
                        bankHolderNameEdit.setText(bankDetails.optString("bank_holder_name"));
                        checkDetailLayout.setVisibility(View.GONE);
                        umrnLayout.setVisibility(View.GONE);
                        rtgsLayout.setVisibility(View.GONE);
                    }
                    else if(position == 1){
                        bankHolderLayout.setVisibility(View.VISIBLE);
                        bankHolderName = bankDetails.optString("bank_holder_name");
                        bankHolderNameEdit.setText(bankDetails.optString("bank_holder_name"));
                        rtgsLayout.setVisibility(View.VISIBLE);
                        checkDetailLayout.setVisibility(View.GONE);
                        umrnLayout.setVisibility(View.GONE);
                    }
                    else if(position == 2){
                        umrnLayout.setVisibility(View.VISIBLE);
                        bankHolderLayout.setVisibility(View.VISIBLE);
                        bankHolderName = bankDetails.optString("bank_holder_name");
                        bankHolderNameEdit.setText(bankDetails.optString("bank_holder_name"));
                        rtgsLayout.setVisibility(View.GONE);
                        checkDetailLayout.setVisibility(View.GONE);

                        // No spinner is opened for the mandate request; under the same network
                        // condition the AMC request above has already opened one.
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            HashMap<String, String> postParams = new HashMap<String, String>();
                            postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                            postParams.put("iin", iin);
                            requestUmrnInfo("https://portal.example/nse-api/nseapi-client-get-umrninfo.php", postParams);
                        }


                    }
                    else if(position == 3){
                        checkDetailLayout.setVisibility(View.VISIBLE);
                        bankHolderName = bankDetails.optString("bank_holder_name");
                        checkHolderNameEdit.setText(bankDetails.optString("bank_holder_name"));

                        // The branch is prefilled only when bankDetails has a non-empty
                        // BRANCH_NAME entry under key "0".
                        if(!ViewHelper.isNullOrEmpty(bankDetails.optJSONObject("BRANCH_NAME").optString("0"))) {
                            instrumentBranchEdit.setText(bankDetails.optJSONObject("BRANCH_NAME").optString("0"));
                        }

                        bankHolderLayout.setVisibility(View.GONE);
                        rtgsLayout.setVisibility(View.GONE);
                        umrnLayout.setVisibility(View.GONE);
                    }
                }
                else if(type.equalsIgnoreCase("umrn_number")){
                    resetFields(type);
                    // Each mandate row holds UMRN_NO, ACCOUNT_NO and BANK_NAME as objects keyed
                    // "0". The bare number goes to umrnNo for posting, and the three joined with "
                    // / " form the label.
                    umrnNo = umrnArray.optJSONObject(position).optJSONObject("UMRN_NO").optString("0");
                    umrnText.setText(umrnArray.optJSONObject(position).optJSONObject("UMRN_NO").optString("0") + " / " + umrnArray.optJSONObject(position).optJSONObject("ACCOUNT_NO").optString("0") + " / " + umrnArray.optJSONObject(position).optJSONObject("BANK_NAME").optString("0"));
                }
                else if(type.equalsIgnoreCase("amc_number")){
                    resetFields(type);
                    // The AMC's long_name is shown, while amc_code is kept in amcCode. amcCode is
                    // later sent as fund_code by the scheme-type, scheme-list, scheme-info and
                    // folio requests.
                    amcText.setText(amcArray.optJSONObject(position).optString("long_name"));
                    amcCode = amcArray.optJSONObject(position).optString("amc_code");

                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> postParams = new HashMap<String, String>();
                        postParams.put("fund_code", amcCode);
                        requestSchemeTypes("https://portal.example/nse-api/nseapi-scheme-type.php", postParams);
                    }
                }
                else if(type.equalsIgnoreCase("scheme_type")){
                    resetFields(type);
                    // The scheme type is kept only as text. It is sent with amcCode to fetch the
                    // scheme list, and add to cart checks that the text is not empty.
                    schemeTypeText.setText(schemeTypeArray.optJSONObject(position).optString("scheme_type"));

                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> postParams = new HashMap<String, String>();
                        postParams.put("fund_code", amcCode);
                        postParams.put("scheme_type", schemeTypeArray.optJSONObject(position).optString("scheme_type"));
                        requestSchemeNameList("https://portal.example/nse-api/nseapi-scheme-list.php", postParams);
                    }

                }
                else if(type.equalsIgnoreCase("folio")){
                    resetFields(type);
                    // The folio value is shown and later posted as the folio parameter.
                    folioText.setText(folioArray.optJSONObject(position).optString("folio"));
                }
                else if(type.equalsIgnoreCase("scheme_name")){
                    resetFields(type);
                    // Fills both the scheme-name and search fields from product_long_name and
                    // keeps product_code and Reinvest_Tag. It then fetches the limits in the same
                    // way as the search dialog.
                    schemeNameText.setText(schemeNameArray.optJSONObject(position).optString("product_long_name"));
                    searchSchemeText.setText(schemeNameArray.optJSONObject(position).optString("product_long_name"));
                    productCode = schemeNameArray.optJSONObject(position).optString("product_code");
                    reinvestTag = schemeNameArray.optJSONObject(position).optString("Reinvest_Tag");
                    Log.e("strReInvestmentTag", reinvestTag);

                    if(reinvestTag.equalsIgnoreCase("Z")) {
                        reinvestmentTagText.setText("Growth");
                    }
                    else if(reinvestTag.equalsIgnoreCase("Y")) {
                        reinvestmentTagText.setText("Reinvestment");
                    }
                    else if(reinvestTag.equalsIgnoreCase("N")) {
                        reinvestmentTagText.setText("Payout");
                    }
                    else if(reinvestTag.equalsIgnoreCase("X")) {

                        try {

                            reinvestmentTagText.setEnabled(true);
                            reinvestmentArray = new JSONArray();
                            JSONObject jSObject = new JSONObject();
                            jSObject.put("reInvestment_tag", "Reinvestment");
                            reinvestmentArray.put(0, jSObject);
                            JSONObject jSObject2 = new JSONObject();
                            jSObject2.put("reInvestment_tag", "Payout");
                            reinvestmentArray.put(1, jSObject2);

                        }catch(Exception e){
                            Log.e("Exception", e.toString());
                        }
                    }


                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> postParams = new HashMap<String, String>();
                        postParams.put("fund_code", amcCode);
                        postParams.put("product_code", productCode);

                        if(additionalRadio.isChecked()){
                            postParams.put("trxn_type", "AP");
                        }
                        else{
                            postParams.put("trxn_type", "FP");

                        }
                        requestSchemeInfo("https://portal.example/nse-api/nseapi-scheme-info.php", postParams);
                    }
                }
                else if(type.equalsIgnoreCase("reInvestment")){
                    // A reinvestment choice sets only the label; add to cart converts that label
                    // back into the tag it sends.
                    reinvestmentTagText.setText(reinvestmentArray.optJSONObject(position).optString("reInvestment_tag"));
                }
            }
        });
    }

    /**
     * Posts the order. A true status shows the server message and reloads the cart, so the count
     * and client lock include the new item. A false status only shows the message. Unlike the
     * other requests this one uses zero retries, so a timed-out order is not resent.
     */
    private void requestAddToCart(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseAddToCart", url);
            // Method 1 is Volley's POST; getParams below supplies the form body from postParams.
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseAddToCart response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                // status is read with optBoolean, so a response without it counts
                                // as a failure.
                                if (object.optBoolean("status")) {

                                    ViewHelper.showMessageDialog(object.optString("message"), getActivity());
                                    if(ViewHelper.isNetworkAvailable(getActivity())) {
                                        loadCartInfo();
                                    }

                                }
                                else{

                                    ViewHelper.showMessageDialog(object.optString("message"), getActivity());
                                }

                            } catch (Exception e) {
                                // A body that is not JSON ends here with a generic message.
                                dismissProgress();
                                ViewHelper.showMessageDialog("Something went wrong", getActivity());
                                Log.e("Exception=====", e.toString());
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                // Volley calls this while building the request body; each map entry becomes a form
                // field.
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            // 2500 ms timeout, no retries, backoff multiplier 1.
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 0, 1.0F));
            requestQueue.add(postRequest);
        } else {
            // Without network the request is skipped and only the caller's spinner is closed.
            dismissProgress();
        }

    }



    /**
     * Replaces folioArray with the response's data on success and with an empty array on failure.
     * A body that fails to parse leaves the previous array in place. optJSONArray gives null when
     * data is missing or not an array.
     */
    private void requestFolioList(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseFolioListApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseFolioListApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {
                                    folioArray = object.optJSONArray("data");
                                }
                                else{
                                    folioArray = new JSONArray();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            // 2500 ms timeout with one retry; the cart, holding and scheme requests below use the
            // same setting.
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }


    /**
     * Stores the holding's bank details for the payment and add-to-cart steps. Success clears
     * errorMessage and keeps the data object. Failure stores the server message and an empty
     * object, so add to cart later stops with that message.
     */
    private void requestIinDetail(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseIinDetailApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseIinDetailApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {
                                    errorMessage = "";
                                    bankDetails = object.optJSONObject("data");
                                }
                                else{
                                    errorMessage =  object.optString("message");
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
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }

    /**
     * Replaces modeOfHoldingArray, which the holding picker lists. It runs after a family pick and
     * at the end of each parsed cart load.
     */
    private void requestIinList(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseIinListApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseIinListApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {
                                    modeOfHoldingArray = object.optJSONArray("data");
                                }
                                else{
                                    modeOfHoldingArray = new JSONArray();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }

    /**
     * Replaces umrnArray with the mandates returned for the iin and agent sent, giving the UMRN
     * picker its rows.
     */
    private void requestUmrnInfo(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseUmrnInfoApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseUmrnInfoApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {
                                    dismissProgress();
                                    umrnArray = object.optJSONArray("data");
                                }
                                else{
                                    umrnArray = new JSONArray();
                                    dismissProgress();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }

    /**
     * Replaces amcArray, the AMC picker's source; only the agent id is sent with this request.
     */
    private void requestAmcList(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseAmcApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseAmcApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {
                                    dismissProgress();
                                    amcArray = object.optJSONArray("data");
                                }
                                else{
                                    amcArray = new JSONArray();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }

    /**
     * Replaces schemeTypeArray with the types returned for the AMC sent as fund_code.
     */
    private void requestSchemeTypes(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseSchemeTypeApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseSchemeTypeApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {
                                    schemeTypeArray = object.optJSONArray("data");
                                }
                                else{
                                    schemeTypeArray = new JSONArray();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }


    /**
     * Replaces schemeNameArray, which both the scheme picker and the search dialog read.
     */
    private void requestSchemeNameList(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseSchemeNameListApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseSchemeNameListApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {
                                    schemeNameArray = object.optJSONArray("data");
                                }
                                else{
                                    schemeNameArray = new JSONArray();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }

    /**
     * On success stores the data object and writes maximum_amount and minimum_amount into the
     * limit views that add to cart parses. For an additional purchase the labels switch to the
     * "Add." wording first. A false status changes nothing, leaving the limits as the preceding
     * reset cleared them.
     */
    private void requestSchemeInfo(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseSchemeInfoApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseSchemeInfoApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {

                                    if(additionalRadio.isChecked()){
                                        maxAmountLabel.setText("Max Add. Amount : ");
                                        minAmountLabel.setText("Min Add. Amount : ");
                                    }
                                    schemeDetails = object.optJSONObject("data");
                                    maxFreshAmountText.setText(schemeDetails.optString("maximum_amount"));
                                    minFreshAmountText.setText(schemeDetails.optString("minimum_amount"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }


    /**
     * Pops the top back-stack entry, then replaces the content frame with a new NseHomeFragment,
     * so back lands on the home screen rather than on whatever was beneath.
     */
    private void goBack(){
        getActivity().getSupportFragmentManager().popBackStack();
        NseHomeFragment nseHomeFragment = new NseHomeFragment();
        android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, nseHomeFragment);
        fragmentTransaction.commit();
    }

    /**
     * Creates a new modal spinner that touches and the back key cannot cancel, and keeps it in
     * progressDialog. Each request method calls dismissProgress in its response, error and
     * no-network paths, and that call closes whichever dialog the field holds at the time.
     */
    private void showProgress() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * The null check covers a callback arriving before any spinner was created.
     */
    private void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Date dialog for the cheque instrument date. It is a public static nested class, which the
     * framework needs in order to recreate a dialog fragment, and it reaches the form through the
     * host activity rather than holding a reference to it.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default and earliest date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            Log.e("day============", day+"");

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
            dpd.getDatePicker().setMinDate(c.getTimeInMillis());
            return dpd;
        }

        /**
         * Writes to the form's view found through the host activity. Day and month are not
         * zero-padded, so the first day of the first month prints as 1-1- followed by the year.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Show the picked date as day-month-year; the picker's month is zero-based
            TextView textView =  (MyText) getActivity().findViewById(R.id.tv_nse_purchase_instrument_date);
            textView.setText(day + "-"+  (month + 1) + "-"+ year);
        }
    }



    /**
     * Sends the agent id as both arn_id and iin, plus the signed-in user id. It opens no spinner
     * itself; onCreateView shows one before calling it.
     */
    private void loadCartInfo() {

            HashMap<String, String> postParams = new HashMap<String, String>();
            postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
            postParams.put("logedin_client_id", RedvisionPreferences.getUserId(getActivity()));
            postParams.put("iin", RedvisionPreferences.getAgentId(getActivity()));
            requestCartInfo("https://portal.example/nse-api/nseapi-purchase-cartinfo.php", postParams);

    }

    /**
     * Updates the cart badge and client lock from the cart, then requests the IIN list for the
     * resulting clientId. The lock check reads cartItems even when status is false, using whatever
     * the field already held. A success without a data array makes cartItems null, so the length
     * call lands in the catch with the generic message.
     */
    private void requestCartInfo(String url, final HashMap<String, String> postParams) {

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            com.android.volley.RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseCartInfoApi", url);
            com.android.volley.Request<String> postRequest = new com.android.volley.toolbox.StringRequest(
                    1,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            // Back from the payment page brings this form back for a moment only.
                            if (!isAdded()) {
                                return;
                            }
                            Log.e("nsePurchaseCartInfoApi response:", response);


                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optBoolean("status")) {

                                    cartItems = object.optJSONArray("data");
                                    // The badge shows the item count in white. An empty cart hides
                                    // the count but leaves the cart block visible.
                                    if (cartItems.length() != 0) {
                                        cartLayout.setVisibility(View.VISIBLE);
                                        cartCountText.setVisibility(View.VISIBLE);
                                        cartCountText.setText("" + cartItems.length());
                                        cartCountText.setTextColor(getActivity().getResources().getColor(R.color.white));

                                    }
                                    else{
                                        cartCountText.setVisibility(View.GONE);
                                    }

                                }


                                // A non-empty cart pins the client. The family field shows
                                // "client_name[weo_client_id]" and is disabled, and clientId and
                                // clientName switch to that client.
                                if (cartItems.length() != 0) {


                                    familySpinnerText.setText(cartItems.optJSONObject(0).optString("client_name") + "[" + cartItems.optJSONObject(0).optString("weo_client_id") + "]");
                                    familySpinnerText.setEnabled(false);
                                    clientId = cartItems.optJSONObject(0).optString("weo_client_id");
                                    clientName = cartItems.optJSONObject(0).optString("client_name");
                                    onCartLoaded(cartItems);

                                }
                                else{
                                    // An empty cart falls back to the signed-in user as client.
                                    // For a family head this replaces the empty starting clientId
                                    // until a family member is picked.
                                    clientId = RedvisionPreferences.getUserId(getActivity());

                                }

                                // Chaining the IIN list here readies the holding picker for
                                // whichever client the cart step settled on.
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    showProgress();
                                    HashMap<String, String> postParams = new HashMap<String, String>();
                                    postParams.put("client_id", clientId);
                                    postParams.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                                    postParams.put("method", "IINLIST");
                                    requestIinList("https://portal.example/nse-api/nseapi-methods.php", postParams);
                                }


                            } catch (Exception e) {
                                dismissProgress();
                                ViewHelper.showMessageDialog("Something went wrong", getActivity());
                                Log.e("Exception=====", e.toString());
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("LoginActivity", postParams.toString());
                    return postParams;
                }
            };
            postRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2500, 1, 1.0F));
            requestQueue.add(postRequest);
        } else {
            dismissProgress();
        }

    }


    private void onCartLoaded(JSONArray cartItems) {



    }



    /**
     * Appends one AmcInfo per schemeNameArray entry, in array order, copying product_long_name,
     * product_code and Reinvest_Tag. It does not clear schemeItems, so callers clear it first to
     * keep positions aligned with the array; an empty array adds nothing.
     */
    private void populateSchemeList() {
        if (schemeNameArray.length() != 0){
            for(int i=0; i<schemeNameArray.length(); i++){
                AmcInfo amcInfo = new AmcInfo();
                amcInfo.setProductLongName(schemeNameArray.optJSONObject(i).optString("product_long_name"));
                amcInfo.setProductCode(schemeNameArray.optJSONObject(i).optString("product_code"));
                amcInfo.setReinvestTag(schemeNameArray.optJSONObject(i).optString("Reinvest_Tag"));
                schemeItems.add(amcInfo);
            }
        }
    }
}
