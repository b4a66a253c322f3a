/*
 * Runs a step-by-step form that adds a systematic investment plan order to a server-side cart.
 * Each choice (family member, mode of holding, UMRN, AMC, folio, scheme type, scheme, frequency,
 * SIP date, dates, amount) sends a POST whose response fills the JSONArray behind the next
 * selector. Choices go through showSelectionDialog, whose click handler first calls clearFieldsFor
 * to blank the chosen field and everything after it, then stores the new value and starts the next
 * request. onCreateView starts the chain with loadCartInfo, which can lock the client to the one
 * already in the cart before fetching that client's IIN list. The add-to-cart button checks the
 * fields top to bottom, builds form parameters and posts them; a success clears the form and
 * reloads the cart.
 */
package com.pritavia.redvision.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.AmcAdapter3;
import com.pritavia.redvision.adapters.AmcFilterAdapter;
import com.pritavia.redvision.adapters.AmcFolioAdapter;
import com.pritavia.redvision.adapters.ClientNameAdapter;
import com.pritavia.redvision.adapters.FrequencyAdapter;
import com.pritavia.redvision.adapters.LongNameAdapter;
import com.pritavia.redvision.adapters.ReInvestmentAdapter;
import com.pritavia.redvision.adapters.SchemeTypeAdapter2;
import com.pritavia.redvision.adapters.StringArrayAdapter;
import com.pritavia.redvision.adapters.UmrnAdapter;
import com.pritavia.redvision.adapters.UntilCancelledAdapter;
import com.pritavia.redvision.model.AmcInfo;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in instance fields that the response listeners overwrite. Later steps read
 * only what earlier responses stored, so the order of selections matters. The text of each
 * selector view also acts as state: validation decides whether a step is done by testing that text
 * for emptiness.
 */
public class NseSipPurchaseFragment extends Fragment {

    private View rootView;
    private MyText headerText;
    private ImageView backButton;
    private ImageView cartIcon;
    private ImageView profileIcon;
    /**
     * Cart rows from loadCartInfo. When it is non-empty, its first row fixes the client shown in
     * the family selector, and the IIN of any newly chosen mode of holding must equal that row's
     * iin.
     */
    private JSONArray cartArray = new JSONArray();
    private TextView cartCountText;
    private RelativeLayout cartLayout;
    /**
     * MyText views used as tap-to-open selectors. Their text is what the user sees, what
     * validation tests, and in several cases what the cart request sends.
     */
    private MyText sipDateSpinner;
    private MyText reinvestSpinner;
    private MyText frequencySpinner;
    private MyText untilCancelledSpinner;
    private MyText fromDateSpinner;
    private MyText endDateSpinner;
    private EditText amountEdit;
    private Button addToCartButton;
    private LinearLayout familyLayout;
    private MyText familyMemberSpinner;
    private MyText modeOfHoldingSpinner;
    private MyText umrnSpinner;
    private MyText amcSpinner;
    private MyText folioSpinner;
    private MyText schemeTypeSpinner;
    private MyText schemeSpinner;
    /**
     * Client whose IIN list, folios and cart entry are requested. For non-heads it comes from
     * preferences. Otherwise it is set by a family selection, or by the first cart row in
     * loadCartInfo, whichever ran last.
     */
    private String clientId = "";
    private String clientName = "";
    /**
     * IIN and row id of the chosen mode of holding. Both go with the IINDTL call; iin also keys
     * the UMRN lookup and is sent with the cart request.
     */
    private String iin = "";
    private String rowId = "";
    /**
     * Mandate number read from key "0" of the UMRN_NO object of the chosen UMRN row; sent as
     * umrn_number.
     */
    private String umrn = "";
    /**
     * Fund code of the chosen AMC. While it is empty the scheme search refuses to open. It is
     * reused for the scheme type, scheme name, folio, limit and cart requests.
     */
    private String amcCode = "";
    /**
     * Product code of the chosen scheme, taken from schemeList; sent to the limit request and the
     * cart request.
     */
    private String productCode = "";
    /**
     * Reinvest tag of the chosen scheme. Z, Y and N map to the fixed labels Growth, Reinvestment
     * and Payout. X lets the user choose between Reinvestment and Payout.
     */
    private String reinvestCode = "";
    /**
     * Code of the chosen frequency entry, such as OM for Monthly. It is sent as sip_frequency; the
     * visible label is not sent.
     */
    private String sipFrequencyCode = "";
    /**
     * Backing arrays for the selectors. Each response handler replaces its array whole, or with an
     * empty array when the server reports a false status. Each click handler tests the length
     * before it opens a dialog.
     */
    private JSONArray familyArray = new JSONArray();
    private JSONArray modeOfHoldingArray = new JSONArray();
    private JSONArray umrnArray = new JSONArray();
    private JSONArray amcArray = new JSONArray();
    private JSONArray folioArray = new JSONArray();
    private JSONArray schemeTypeArray = new JSONArray();
    private JSONArray schemeNameArray = new JSONArray();
    private JSONArray reinvestArray = new JSONArray();
    private JSONArray frequencyArray = new JSONArray();
    private JSONArray sipDateArray = new JSONArray();
    private JSONArray untilCancelledArray = new JSONArray();
    /**
     * Bank details of the chosen IIN from the IINDTL call. Add to cart reads the BANK_NAME, AC_NO
     * and IFSC_CODE objects by key "0". Checking the additional-purchase radio prefills the holder
     * name from bank_holder_name.
     */
    private JSONObject iinDetail = new JSONObject();
    /**
     * Limit data of the chosen scheme. Its minimum_amount, maximum_amount and
     * min_installment_months values are copied into the three limit texts.
     */
    private JSONObject schemeLimitInfo = new JSONObject();
    private RadioButton freshRadio;
    private EditText bankHolderNameEdit;
    private RadioButton additionalRadio;
    /**
     * Static because the static nested picker fragments cannot reach instance fields. Validation
     * compares it with endDate. Like fromDay, it keeps its value across instances of this fragment
     * and is not reset when the date text is cleared.
     */
    private static Date fromDate;
    /**
     * Day of the chosen from date as two digits, for example 07. Compared with sipDay so the SIP
     * date and the start day agree.
     */
    private static String fromDay;
    private static Date endDate;
    /**
     * Shows the chosen mandate number. It is cleared only by the family, mode-of-holding and UMRN
     * resets.
     */
    private LightRegularText mandateIdText;
    /**
     * Filled from the scheme limit response. Add to cart parses it as a float to bound the amount.
     */
    private LightRegularText minSipAmountText;
    private LightRegularText maxSipAmountText;
    private LightRegularText minInstallmentText;
    /**
     * Opens a searchable, full-screen scheme list. The scheme's long name is written both here and
     * into schemeSpinner.
     */
    private MyText searchSchemeView;
    /**
     * AmcInfo objects rebuilt from schemeNameArray before each scheme list opens. Item clicks
     * index into this list, not into the JSON array.
     */
    private List<AmcInfo> schemeList = new ArrayList<>();
    private LinearLayout bankHolderLayout;
    /**
     * Dialog most recently created by showProgress. Each call replaces the field, so
     * dismissProgress reaches only the latest one.
     */
    private ProgressDialog progressDialog;
    /**
     * Message from an IINDTL call that returned a false status. While it is non-empty it is shown
     * instead of submitting. A successful IINDTL call sets it to an empty string.
     */
    private String iinErrorMessage;
    /**
     * Chosen SIP date as two digits (5 becomes 05), to match the padding of fromDay.
     */
    private String sipDay;

    /**
     * Result of splitting the chosen scheme's comma-separated sip_dates, so "1,5,10" gives three
     * entries. It is assigned only when a scheme is picked, in either scheme path.
     */
    String sipDates[];

    /**
     * Binds the views, starts the cart load, then attaches one listener per control. Listeners
     * read only fields, so a selector whose response has not arrived yet reports "Data not
     * available".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_nse_sip_purchase, container, false);

        // Must run before any listener is attached, because every view field is null until this
        // assigns it.
        bindViews(rootView);

        // With no network, neither the progress dialog nor any data request starts. The form then
        // stays empty and every selector reports no data.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            // Dismissed by loadCartInfo's response or error listener.
            showProgress();
            loadCartInfo();
        }

        // Replaces the content frame with the NSE home screen. No back-stack entry is added, so
        // this form is not restored by pressing back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NseHomeFragment fragment = new NseHomeFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
            }
        });

        // Opens the SIP cart in the same content frame, again without a back-stack entry.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SipCartFragment2 fragment = new SipCartFragment2();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
            }
        });

        // Family heads pick a member from the family list stored in preferences. Others are fixed
        // to their own id and name, and the family row is hidden. loadCartInfo can still overwrite
        // clientId and clientName when the cart already holds an item.
        if (RedvisionPreferences.getMemberType(getActivity()).equalsIgnoreCase("Family Head")) {
            familyLayout.setVisibility(View.VISIBLE);
            try {
                // If the stored text is not valid JSON, familyArray stays empty and the family
                // selector reports no data.
                familyArray = new JSONArray(RedvisionPreferences.getNseFamilyArray(getActivity()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            familyLayout.setVisibility(View.GONE);
            clientId = RedvisionPreferences.getUserId(getActivity());
            clientName = RedvisionPreferences.getUserName(getActivity());
        }

        familyMemberSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the stored family list; picking a member clears the whole form and
                // requests that member's IINs.
                if (familyArray.length() != 0) {
                    showSelectionDialog("family_array", familyArray);
                } else {
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // Filled by the IINLIST response, which runs after the cart load or after a family
        // selection.
        modeOfHoldingSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modeOfHoldingArray.length() != 0) {
                    showSelectionDialog("mode_of_holding", modeOfHoldingArray);
                } else {
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // Any change of this radio clears the form from the folio down. When checked, it shows the
        // holder-name field prefilled from iinDetail and requests the client's folios for the
        // current amcCode. When unchecked, it hides and empties that field.
        additionalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                clearFieldsFor("folio_array");
                if (b) {
                    bankHolderLayout.setVisibility(View.VISIBLE);
                    bankHolderNameEdit.setText(iinDetail.optString("bank_holder_name"));
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        params.put("fund_code", amcCode);
                        params.put("client_id", clientId);
                        // No progress dialog is opened for this call. Until the response arrives,
                        // folioArray keeps whatever it held before.
                        postFolioList("https://api.example/nse-api/nseapi-client-folio.php", params);
                    }
                } else {
                    bankHolderLayout.setVisibility(View.GONE);
                    bankHolderNameEdit.setText("");
                }
            }
        });

        // Switching to or from a fresh purchase invalidates the folio and every field after it.
        // The listener fires only when the checked state actually changes.
        freshRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                clearFieldsFor("folio_array");
            }
        });

        // Filled by the UMRN request that the IINDTL response starts.
        umrnSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (umrnArray.length() != 0) {
                    showSelectionDialog("umrn_array", umrnArray);
                } else {
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // Filled after a UMRN is chosen; the AMC request sends only the agent id.
        amcSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amcArray.length() != 0) {
                    showSelectionDialog("amc_array", amcArray);
                } else {
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // Ignored while a fresh purchase is selected, so a folio can be picked only for an
        // additional purchase.
        folioSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!freshRadio.isChecked()) {
                    if (folioArray.length() != 0) {
                        showSelectionDialog("folio_array", folioArray);
                    } else {
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    }
                }
            }
        });

        // Filled after an AMC is chosen, using its amcCode.
        schemeTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (schemeTypeArray.length() != 0) {
                    showSelectionDialog("scheme_type_array", schemeTypeArray);
                } else {
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // Filled after a scheme type is chosen. This opens the plain list, while searchSchemeView
        // opens the filterable one.
        schemeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (schemeNameArray.length() != 0) {
                    showSelectionDialog("scheme_name_array", schemeNameArray);
                } else {
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        // The label comes from reinvestCode rather than from a server list. With no scheme chosen
        // the code is empty and the tap only logs.
        reinvestSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewHelper.isNullOrEmpty(reinvestCode)) {

                    Log.e("-----", reinvestCode);
                } else {
                    Log.e("-----", reinvestCode);
                    // For the fixed codes Z, Y and N, this sets the matching label and disables
                    // the view. A disabled view no longer delivers clicks, so later taps do
                    // nothing until it is enabled again.
                    if (reinvestCode.equalsIgnoreCase("Z")) {
                        reinvestSpinner.setText("Growth");
                        reinvestSpinner.setEnabled(false);
                    } else if (reinvestCode.equalsIgnoreCase("Y")) {
                        reinvestSpinner.setText("Reinvestment");
                        reinvestSpinner.setEnabled(false);
                    } else if (reinvestCode.equalsIgnoreCase("N")) {
                        reinvestSpinner.setText("Payout");
                        reinvestSpinner.setEnabled(false);
                    } else if (reinvestCode.equalsIgnoreCase("X")) {
                        try {
                            reinvestSpinner.setEnabled(true);
                            reinvestArray = new JSONArray();
                            JSONObject obj = new JSONObject();
                            obj.put("reInvestment_tag", "Reinvestment");
                            reinvestArray.put(0, obj);
                            JSONObject obj1 = new JSONObject();
                            obj1.put("reInvestment_tag", "Payout");
                            reinvestArray.put(1, obj1);
                            showSelectionDialog("reInvestment", reinvestArray);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }

                    }
                }
            }
        });

        // Filled from the chosen scheme's systematic_frequencies during scheme selection, not by a
        // request.
        frequencySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frequencyArray.length() != 0) {
                    showSelectionDialog("frequency_array", frequencyArray);
                } else {
                    ViewHelper.showMessageDialog("Data not available", getActivity());
                }
            }
        });

        sipDateSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a chosen scheme first. sipDates is assigned on the same paths that set
                // the scheme text, so this check guards the length read below.
                if (ViewHelper.isNullOrEmpty(schemeSpinner.getText().toString())) {
                    ViewHelper.showMessageDialog("Please select scheme", getActivity());
                } else {
                    // The SIP date dialog lists sipDates itself.
                    if (sipDates.length != 0) {
                        showSelectionDialog("sip_date_array", sipDateArray);
                    } else {
                        ViewHelper.showMessageDialog("Data not available", getActivity());
                    }
                }
            }
        });

        // Builds a new Yes/No array on every tap. The chosen label later maps to Y or N in the
        // cart request.
        untilCancelledSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                untilCancelledArray = new JSONArray();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("untillCancelled", "Yes");
                    untilCancelledArray.put(obj);

                    JSONObject obj1 = new JSONObject();
                    obj1.put("untillCancelled", "No");
                    untilCancelledArray.put(obj1);

                    showSelectionDialog("UntillCancelled_array", untilCancelledArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Shown through the activity's framework FragmentManager because the picker classes extend
        // android.app.DialogFragment, not the support-library DialogFragment.
        fromDateSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment datePicker = new FromDatePickerFragment();
                datePicker.show(getActivity().getFragmentManager(), "Date Picker");
            }
        });

        // Opens the end-date picker, which has the same seven-day minimum as the from-date picker.
        endDateSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment datePicker2 = new EndDatePickerFragment();
                datePicker2.show(getActivity().getFragmentManager(), "Date Picker");
            }
        });

        searchSchemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search needs a chosen AMC and a non-empty scheme list. Both null and empty
                // lists give the same message.
                if (ViewHelper.isNullOrEmpty(amcCode)) {
                    ViewHelper.showMessageDialog("Please Select AMC", getActivity());
                } else if (schemeNameArray == null) {
                    ViewHelper.showMessageDialog("No Scheme Available", getActivity());
                } else if (schemeNameArray.length() == 0) {
                    ViewHelper.showMessageDialog("No Scheme Available", getActivity());
                } else {
                    // Cleared before rebuilding because buildSchemeList appends. Without the
                    // clear, each opening would duplicate every scheme.
                    schemeList.clear();
                    buildSchemeList();

                    int width;
                    int height;

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    width = displayMetrics.widthPixels;
                    height = displayMetrics.heightPixels;

                    // Full-screen dialog: the window attributes are copied, widened to
                    // MATCH_PARENT in both directions and applied before show.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_listview);
                    dialog.setCancelable(true);

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(lp);
                    dialog.show();

                    MyText cancel = (MyText) dialog.findViewById(R.id.cancel);
                    final ListView lv = (ListView) dialog.findViewById(R.id.list_view);
                    TextView tv_list_header = (MyText) dialog.findViewById(R.id.list_header);
                    final EditText editText = (EditText) dialog.findViewById(R.id.et_search_text);
                    // The search box is made visible here so the user can filter the scheme list.
                    editText.setVisibility(View.VISIBLE);

                    tv_list_header.setText("Search Scheme");

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // The adapter gets both the JSON array and the same schemeList instance that
                    // the click handler below reads by position.
                    final AmcFilterAdapter adapter = new AmcFilterAdapter(getActivity(), schemeNameArray, schemeList);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    lv.setVisibility(View.VISIBLE);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // The scheme fields are cleared before the new values are set, because
                            // clearFieldsFor also blanks schemeSpinner and searchSchemeView.
                            dialog.dismiss();
                            clearFieldsFor("scheme_name_array");
                            schemeSpinner.setText(schemeList.get(position).getProductLongName());
                            searchSchemeView.setText(schemeList.get(position).getProductLongName());

                            //sip_dates put into SIP date array
                            sipDates = (schemeList.get(position).getSipDates()).split(",");
                            Log.e("sipDateArray1.length",""+sipDates.length);

                            // Product code and reinvest tag of the clicked scheme, kept for the
                            // limit request, the reinvest control and the cart request.
                            productCode = schemeList.get(position).getProductCode();
                            reinvestCode = schemeList.get(position).getReinvestTag();
                            String frequencyString = schemeList.get(position).getSystematicFrequencies();
                            String availableFrequencies[] = frequencyString.split(",");

                            // Each comma-separated token becomes at most one labelled entry: the
                            // first code the token contains wins, and tokens with no known code
                            // are dropped. For example, "OM,Q" gives Monthly with OM, then
                            // Quarterly with Q.
                            frequencyArray = new JSONArray();
                            for (String frequency : availableFrequencies
                                    ) {
                                try {
                                    if (frequency.contains("WD")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Weekly");
                                        obj.put("frequency_code", "WD");
                                        frequencyArray.put(obj);
                                    } else if (frequency.contains("OW")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Once in a week");
                                        obj.put("frequency_code", "OW");
                                        frequencyArray.put(obj);
                                    } else if (frequency.contains("OM")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Monthly");
                                        obj.put("frequency_code", "OM");
                                        frequencyArray.put(obj);
                                    } else if (frequency.contains("Q")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Quarterly");
                                        obj.put("frequency_code", "Q");
                                        frequencyArray.put(obj);
                                    } else if (frequency.contains("H")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Half Yearly");
                                        obj.put("frequency_code", "H");
                                        frequencyArray.put(obj);
                                    } else if (frequency.contains("Y")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Yearly");
                                        obj.put("frequency_code", "Y");
                                        frequencyArray.put(obj);
                                    } else if (frequency.contains("TW")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Twice in a month");
                                        obj.put("frequency_code", "TW");
                                        frequencyArray.put(obj);
                                    } else if (frequency.contains("DZ")) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("frequency", "Daily Zip");
                                        obj.put("frequency_code", "DZ");
                                        frequencyArray.put(obj);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Sets the reinvest label for Z, Y or N without opening a dialog. The
                            // reinvest view's own click handler disables the view on its next tap.
                            if (reinvestCode.equalsIgnoreCase("Z")) {
                                reinvestSpinner.setText("Growth");
                            } else if (reinvestCode.equalsIgnoreCase("Y")) {
                                reinvestSpinner.setText("Reinvestment");
                            } else if (reinvestCode.equalsIgnoreCase("N")) {
                                reinvestSpinner.setText("Payout");
                            } else if (reinvestCode.equalsIgnoreCase("Z")) {
                                reinvestSpinner.setText("Growth");
                                reinvestSpinner.setEnabled(false);
                            } else if (reinvestCode.equalsIgnoreCase("Y")) {
                                reinvestSpinner.setText("Reinvestment");
                                reinvestSpinner.setEnabled(false);
                            } else if (reinvestCode.equalsIgnoreCase("N")) {
                                reinvestSpinner.setText("Payout");
                                reinvestSpinner.setEnabled(false);
                            } else if (reinvestCode.equalsIgnoreCase("X")) {
                                try {
                                    reinvestSpinner.setEnabled(true);
                                    reinvestArray = new JSONArray();
                                    JSONObject obj = new JSONObject();
                                    obj.put("reInvestment_tag", "Reinvestment");
                                    reinvestArray.put(0, obj);
                                    JSONObject obj1 = new JSONObject();
                                    obj1.put("reInvestment_tag", "Payout");
                                    reinvestArray.put(1, obj1);
                                } catch (Exception e) {
                                    Log.e("Exception", e.toString());
                                }
                            }

                            // Requests the scheme's amount and installment limits, which fill the
                            // min and max texts that validation parses. The folio number is sent
                            // empty.
                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                showProgress();
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("fund_code", amcCode);
                                params.put("product_code", productCode);
                                params.put("folio_number", "");
                                postSchemeLimit("https://api.example/nse-api/nseapi-sip-scheme-limitinfo.php", params);
                            }
                        }
                    });

                    // Listen for search text change

                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Filtering is case-insensitive: the query is lower-cased with the
                            // default locale before it is passed to the adapter's filter.
                            String text = editText.getText().toString().toLowerCase(Locale.getDefault());


                            adapter.filter(text);

                            // The list stays visible for an empty query or one longer than two
                            // characters. For one or two characters the visibility is left as it
                            // was.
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

        // Checks every field in form order and posts the cart entry only when all checks pass.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception thrown here is only logged, with no message and no request.
                // Examples are a limit text that is empty or not numeric, which makes parseFloat
                // throw, or iinDetail lacking one of the bank objects.
                try {

                    // The checks form one chain, so only the first failing check shows a message.
                    // The family member is required only for family heads.
                    if (RedvisionPreferences.getMemberType(getActivity()).equalsIgnoreCase("Family Head") && ViewHelper.isNullOrEmpty(familyMemberSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select family member name", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(modeOfHoldingSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Mode Of Holding", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(umrnSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select UMRN Number", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(amcSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select AMC", getActivity());
                    } else if (additionalRadio.isChecked() && ViewHelper.isNullOrEmpty(folioSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Folio ", getActivity());
                    } else if (additionalRadio.isChecked() && ViewHelper.isNullOrEmpty(bankHolderNameEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Enter Bank Holder Name", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(schemeTypeSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Scheme Type ", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(schemeSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Scheme", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(reinvestSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Reinvestment Tag", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(frequencySpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Frequency", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(sipDateSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select SIP Date", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(fromDateSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select SIP From Date", getActivity());
                    } else if (!ViewHelper.isNullOrEmpty(sipDateSpinner.getText().toString()) && !ViewHelper.isNullOrEmpty(fromDateSpinner.getText().toString().trim()) && !sipDay.equalsIgnoreCase(fromDay.trim())) {
                        Log.e(sipDay+"sip========from",fromDay);
                        ViewHelper.showMessageDialog("SIP Date and SIP from Date should be same", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(untilCancelledSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select Until Cancelled ", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(endDateSpinner.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Select SIP End Date", getActivity());
                    } else if (ViewHelper.isNullOrEmpty(amountEdit.getText().toString())) {
                        ViewHelper.showMessageDialog("Please Enter Amount", getActivity());
                    } else if (Float.parseFloat(amountEdit.getText().toString()) < Float.parseFloat(minSipAmountText.getText().toString())) {
                        ViewHelper.showMessageDialog("Amount should be greater then or equal to Min SIP Amount", getActivity());
                    } else if (Float.parseFloat(amountEdit.getText().toString()) > Float.parseFloat(maxSipAmountText.getText().toString())) {
                        ViewHelper.showMessageDialog("Amount should be less then or equal to Max SIP Amount", getActivity());
                    } else if (endDate.compareTo(fromDate) < 0) {
                        ViewHelper.showMessageDialog("End Date should be greater then or equal to From Date", getActivity());
                    } else if (!ViewHelper.isNullOrEmpty(iinErrorMessage)) {
                        ViewHelper.showMessageDialog(iinErrorMessage, getActivity());
                    } else if (ViewHelper.isNetworkAvailable(getActivity())) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        params.put("client_id", clientId);
                        params.put("added_by_client", RedvisionPreferences.getUserId(getActivity()));
                        params.put("umrn_number", umrn);
                        // The Yes/No label becomes Y or N. Anything other than Yes sends N.
                        if (untilCancelledSpinner.getText().toString().equalsIgnoreCase("Yes")) {
                            params.put("until_cancelled", "Y");
                        } else {
                            params.put("until_cancelled", "N");
                        }
                        params.put("cart_amc_code", amcCode);
                        // A fresh purchase leaves the folio text empty, so folio_num goes as an
                        // empty string.
                        if (ViewHelper.isNullOrEmpty(folioSpinner.getText().toString())) {
                            params.put("folio_num", "");
                        } else {
                            params.put("folio_num", folioSpinner.getText().toString());
                        }
                        params.put("product_code", productCode);
                        // Reinvestment sends Y and Payout sends N. Any other label, such as
                        // Growth, sends the scheme's own reinvestCode, Z in that case.
                        if (reinvestSpinner.getText().toString().equalsIgnoreCase("Reinvestment")) {
                            params.put("reinvest_tag", "Y");
                        } else if (reinvestSpinner.getText().toString().equalsIgnoreCase("Payout")) {
                            params.put("reinvest_tag", "N");
                        } else {
                            params.put("reinvest_tag", reinvestCode);
                        }
                        params.put("amount", amountEdit.getText().toString());
                        // The dates go exactly as the pickers wrote them: day-month-year without
                        // zero padding.
                        params.put("from_date", fromDateSpinner.getText().toString());
                        params.put("to_date", endDateSpinner.getText().toString());
                        params.put("sip_frequency", sipFrequencyCode);
                        // period_day carries the SIP date as listed by the scheme, without the
                        // two-digit padding used for the check.
                        params.put("period_day", sipDateSpinner.getText().toString());

                        // The holder name is sent only for an additional purchase; a fresh
                        // purchase sends it empty.
                        if (additionalRadio.isChecked()) {
                            params.put("bank_holder_name", bankHolderNameEdit.getText().toString());
                        } else {
                            params.put("bank_holder_name", "");
                        }
                        // The bank name, account number and IFSC are read from key "0" of nested
                        // objects in iinDetail. If an object is missing, the resulting exception
                        // ends in the outer catch.
                        params.put("bank_name", iinDetail.optJSONObject("BANK_NAME").optString("0"));
                        // The order type follows the radio: AP for an additional purchase, FP for
                        // a fresh one.
                        if (additionalRadio.isChecked()) {
                            params.put("ord_trans_type", "AP");
                        } else {
                            params.put("ord_trans_type", "FP");
                        }
                        params.put("account_no", iinDetail.optJSONObject("AC_NO").optString("0"));
                        params.put("ifsc_code", iinDetail.optJSONObject("IFSC_CODE").optString("0"));

                        params.put("iin", iin);
                        params.put("scheme_name", schemeSpinner.getText().toString());
                        params.put("client_name", clientName);
                        // No progress dialog is opened for this request; its listeners still call
                        // dismissProgress.
                        postAddToCart("https://api.example/nse-api/nseapi-sip-add-to-cart.php", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", e.toString());
                }
            }
        });

        return rootView;
    }

    /**
     * Static nested picker with no reference to the enclosing fragment. It therefore writes the
     * static date fields and finds its target view through the activity.
     */
    @SuppressLint("ValidFragment")
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            // earliest selectable date is one week from today
            c.add(Calendar.DATE, 7);
            // The day is read after the seven-day shift, so the dialog opens on the day a week
            // from now.
            int day = c.get(Calendar.DAY_OF_MONTH);
            Log.e("day============", day + "");

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            return dialog;
        }

        /**
         * Writes fromDay, fromDate and the from-date text. Validation and the from_date parameter
         * both read that text.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            TextView textView = (MyText) getActivity().findViewById(R.id.tv_nse_sip_from_date_spinner);
            // DatePicker months are zero-based, so the month index becomes the calendar month, for
            // example 2 becomes 3.
            month += 1;
            fromDay = String.valueOf(day);


            // Pads single-digit days so fromDay compares equal to sipDay. Day 7 becomes 07, while
            // the visible text keeps 7.
            if (fromDay.length() == 1) {
                fromDay = "0" + day;
            }
            // Built without padding: day 7 with month index 2 gives "7-3-" followed by the year.
            String dateStr = day + "-" + month + "-" + year;

            // Parses the unpadded text as well, because for parsing SimpleDateFormat reads numeric
            // fields without needing the full pattern width.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");

            // Create MF Date
            try {
                // If parsing fails, fromDate keeps its previous value, which is null if no date
                // was ever picked.
                fromDate = formatter.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e("Changed mf date", "" + fromDate);

            // The view is looked up in the activity by id, so this fragment's from-date field must
            // be on screen when the date is set.
            textView.setText(dateStr);
        }
    }

    /**
     * Same as the from-date picker, but it sets only endDate and the end-date text. No day string
     * is kept, because only the from day is matched against the SIP date.
     */
    @SuppressLint("ValidFragment")
    public static class EndDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            c.add(Calendar.DATE, 7);
            int day = c.get(Calendar.DAY_OF_MONTH);
            Log.e("day============", day + "");

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The activity must currently show this form's end-date view; otherwise the lookup
            // finds nothing to write to.
            TextView textView = (MyText) getActivity().findViewById(R.id.tv_nse_sip_end_date_spinner);
            month += 1;
            String dateStr = day + "-" + month + "-" + year;

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");

            // Create MF Date
            try {
                // On a parse failure endDate keeps its earlier value, which validation then
                // compares with fromDate.
                endDate = formatter.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e("Changed mf date", "" + endDate);

            textView.setText(dateStr);
        }
    }

    /**
     * Resets the form below a given step: each key blanks its own field and every field that
     * depends on it. Callers pass the key of the step being changed before setting its new value.
     * An unknown key does nothing.
     */
    private void clearFieldsFor(String arrayToClear) {
        // Full reset, used when a family member is chosen and after a successful cart add.
        if (arrayToClear.equalsIgnoreCase("family_array")) {
            familyMemberSpinner.setText("");
            modeOfHoldingSpinner.setText("");
            bankHolderNameEdit.setText("");
            // Setting the radios fires their listeners only if the state changes. If additional
            // was checked, both listeners run clearFieldsFor("folio_array") again, and the
            // additional listener hides the holder-name row.
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            umrnSpinner.setText("");
            amcSpinner.setText("");
            folioSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeSpinner.setText("");
            searchSchemeView.setText("");
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
            minSipAmountText.setText("");
            maxSipAmountText.setText("");
            mandateIdText.setText("");
            minInstallmentText.setText("");
        } else if (arrayToClear.equalsIgnoreCase("mode_of_holding")) {
            modeOfHoldingSpinner.setText("");
            bankHolderNameEdit.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            umrnSpinner.setText("");
            amcSpinner.setText("");
            folioSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeSpinner.setText("");
            searchSchemeView.setText("");
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
            minSipAmountText.setText("");
            maxSipAmountText.setText("");
            mandateIdText.setText("");
            minInstallmentText.setText("");
        } else if (arrayToClear.equalsIgnoreCase("umrn_array")) {
            umrnSpinner.setText("");
            amcSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeSpinner.setText("");
            searchSchemeView.setText("");
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
            minSipAmountText.setText("");
            maxSipAmountText.setText("");
            mandateIdText.setText("");
            minInstallmentText.setText("");
        } else if (arrayToClear.equalsIgnoreCase("amc_array")) {
            amcSpinner.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeSpinner.setText("");
            searchSchemeView.setText("");
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
            minSipAmountText.setText("");
            maxSipAmountText.setText("");
            minInstallmentText.setText("");
        } else if (arrayToClear.equalsIgnoreCase("folio_array")) {
            folioSpinner.setText("");
            schemeTypeSpinner.setText("");
            schemeSpinner.setText("");
            searchSchemeView.setText("");
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
            minSipAmountText.setText("");
            maxSipAmountText.setText("");
            minInstallmentText.setText("");
        } else if (arrayToClear.equalsIgnoreCase("scheme_type_array")) {
            schemeTypeSpinner.setText("");
            schemeSpinner.setText("");
            searchSchemeView.setText("");
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
            minSipAmountText.setText("");
            maxSipAmountText.setText("");
            minInstallmentText.setText("");
        } else if (arrayToClear.equalsIgnoreCase("scheme_name_array")) {
            schemeSpinner.setText("");
            searchSchemeView.setText("");
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
            minSipAmountText.setText("");
            maxSipAmountText.setText("");
            minInstallmentText.setText("");
        } else if (arrayToClear.equalsIgnoreCase("reInvestment")) {
            reinvestSpinner.setText("");
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
        } else if (arrayToClear.equalsIgnoreCase("frequency_array")) {
            frequencySpinner.setText("");
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
        } else if (arrayToClear.equalsIgnoreCase("sip_date_array")) {
            sipDateSpinner.setText("");
            fromDateSpinner.setText("");
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
        } else if (arrayToClear.equalsIgnoreCase("UntillCancelled_array")) {
            untilCancelledSpinner.setText("");
            endDateSpinner.setText("");
            amountEdit.setText("");
        }
    }

    /**
     * Looks up every view by id and casts it to the type the layout must declare. It also sets the
     * header text, hides the profile icon and shows the cart layout with its count badge.
     */
    private void bindViews(View rootView) {
        headerText = (MyText) rootView.findViewById(R.id.header_text);
        headerText.setText("NSE SIP Purchase");
        backButton = (ImageView) rootView.findViewById(R.id.back);
        profileIcon = (ImageView) rootView.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        cartLayout = (RelativeLayout) rootView.findViewById(R.id.cart_relative_layout);
        cartLayout.setVisibility(View.VISIBLE);
        cartCountText = (TextView) rootView.findViewById(R.id.tv_cart_count);
        cartIcon = (ImageView) rootView.findViewById(R.id.cart_icon);
        familyMemberSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_family_mem_spinner);
        modeOfHoldingSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_moh_spinner);
        umrnSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_umrn_no_spinner);
        amcSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_amc_spinner);
        folioSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_folio_spinner);
        schemeTypeSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_scheme_type_spinner);
        schemeSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_scheme_spinner);
        reinvestSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_reinvest_spinner);
        frequencySpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_frequency_spinner);
        sipDateSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_sip_date_spinner);
        untilCancelledSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_until_cancelled_spinner);
        searchSchemeView = (MyText) rootView.findViewById(R.id.tv_nse_sip_purchase_search_scheme);
        fromDateSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_from_date_spinner);
        endDateSpinner = (MyText) rootView.findViewById(R.id.tv_nse_sip_end_date_spinner);
        familyLayout = (LinearLayout) rootView.findViewById(R.id.nse_sip_family_layout);
        freshRadio = (RadioButton) rootView.findViewById(R.id.radio_nse_sip_fresh);
        additionalRadio = (RadioButton) rootView.findViewById(R.id.radio_nse_sip_additional);
        mandateIdText = (LightRegularText) rootView.findViewById(R.id.tv_nse_sip_mandate_id);
        minSipAmountText = (LightRegularText) rootView.findViewById(R.id.tv_nse_sip_min_sip_amount);
        maxSipAmountText = (LightRegularText) rootView.findViewById(R.id.tv_nse_sip_max_sip_amount);
        minInstallmentText = (LightRegularText) rootView.findViewById(R.id.tv_nse_sip_min_no_of_installment);
        addToCartButton = (Button) rootView.findViewById(R.id.btn_nse_sip_add_to_cart);
        amountEdit = (EditText) rootView.findViewById(R.id.et_nse_sip_total_amount);
        bankHolderNameEdit = (EditText) rootView.findViewById(R.id.et_nse_sip_purchase_bank_holder_name);
        bankHolderLayout = (LinearLayout) rootView.findViewById(R.id.layout_nse_sip_purchase_bank_holder_name);
    }

    /**
     * One dialog for all list selectors: the key string chooses the header, the adapter and what a
     * click does. A key matching none of the branches shows an empty list.
     */
    private void showSelectionDialog(String listFor, JSONArray jsonArray) {
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        dialog.setCancelable(true);

        dialog.show();


        ListView lv = (ListView) dialog.findViewById(R.id.list_view);
        TextView tv_list_header = (MyText) dialog.findViewById(R.id.list_header);
        final EditText editText = (EditText) dialog.findViewById(R.id.et_search_text);
        MyText cancel = (MyText) dialog.findViewById(R.id.cancel);
        // The cancel label is hidden, so the dialog closes through a selection or the back key,
        // since it is cancelable.
        cancel.setVisibility(View.GONE);

        if (listFor.equalsIgnoreCase("family_array")) {
            tv_list_header.setText("Select Family Head/Member");

            lv.setAdapter(new ClientNameAdapter(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("mode_of_holding")) {
            tv_list_header.setText("Select Mode Of Holding");

            lv.setAdapter(new AmcAdapter3(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("umrn_array")) {
            tv_list_header.setText("Select UMRN Number");

            lv.setAdapter(new UmrnAdapter(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("amc_array")) {
            tv_list_header.setText("Select AMC");

            lv.setAdapter(new LongNameAdapter(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("folio_array")) {
            tv_list_header.setText("Select Folio");

            lv.setAdapter(new AmcFolioAdapter(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("scheme_type_array")) {
            tv_list_header.setText("Select Scheme Type");

            lv.setAdapter(new SchemeTypeAdapter2(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("scheme_name_array")) {
            tv_list_header.setText("Select Scheme");
            // Rebuilt before the adapter is created so list positions match schemeList, which the
            // click handler reads.
            schemeList.clear();
            buildSchemeList();
            lv.setAdapter(new AmcFilterAdapter(getActivity(), jsonArray, schemeList));
        } else if (listFor.equalsIgnoreCase("reInvestment")) {
            tv_list_header.setText("Select Reinvest");

            lv.setAdapter(new ReInvestmentAdapter(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("frequency_array")) {
            tv_list_header.setText("Select Frequency");

            lv.setAdapter(new FrequencyAdapter(getActivity(), jsonArray));
        } else if (listFor.equalsIgnoreCase("sip_date_array")) {
            tv_list_header.setText("Select SIP Date");

            // The SIP date list is built from sipDates.
            lv.setAdapter(new StringArrayAdapter(getActivity(), sipDates));

        } else if (listFor.equalsIgnoreCase("UntillCancelled_array")) {
            tv_list_header.setText("Select");

            lv.setAdapter(new UntilCancelledAdapter(getActivity(), jsonArray));
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog is dismissed before handling, so a handler that opens a new dialog,
                // such as the reinvest one, shows on top of the form.
                dialog.dismiss();

                // Clears the whole form, shows "name[client_id]", stores the member's id and name,
                // then requests that member's IIN list. The mode-of-holding selector stays stale
                // until that response arrives.
                if (listFor.equalsIgnoreCase("family_array")) {
                    clearFieldsFor(listFor);
                    familyMemberSpinner.setText(familyArray.optJSONObject(position).optString("name") + "[" + familyArray.optJSONObject(position).optString("client_id") + "]");
                    clientName = familyArray.optJSONObject(position).optString("name");
                    clientId = familyArray.optJSONObject(position).optString("client_id");
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("client_id", clientId);
                        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        params.put("method", "IINLIST");
                        postModeOfHolding("https://api.example/nse-api/nseapi-methods.php", params);
                    }
                } else if (listFor.equalsIgnoreCase("mode_of_holding")) {
                    clearFieldsFor(listFor);
                    // When the cart already has items, only the IIN of the first cart row may be
                    // chosen. A different one is refused with a message and leaves the field blank
                    // after the clear.
                    if (cartArray.length() != 0) {
                        if (cartArray.optJSONObject(0).optString("iin").equalsIgnoreCase(modeOfHoldingArray.optJSONObject(position).optString("iin"))) {
                            // Label format is "iin,holding nature". The IIN and row id are stored,
                            // then IINDTL is requested; its response starts the UMRN request.
                            modeOfHoldingSpinner.setText(modeOfHoldingArray.optJSONObject(position).optString("iin") + "," + modeOfHoldingArray.optJSONObject(position).optString("hoding_nature"));
                            iin = modeOfHoldingArray.optJSONObject(position).optString("iin");
                            rowId = modeOfHoldingArray.optJSONObject(position).optString("row_id");

                            if (ViewHelper.isNetworkAvailable(getActivity())) {
                                showProgress();
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("client_id", clientId);
                                params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                                params.put("method", "IINDTL");
                                params.put("iin", iin);
                                params.put("row_id", rowId);
                                postIinDetail("https://api.example/nse-api/nseapi-methods.php", params);
                            }
                        } else {
                            ViewHelper.showMessageDialog("You have already item in cart with different mode of holding ," +
                                    "You cannot change the mode of holding ," +
                                    "You should select  same mode of holding as added already in cart", getActivity());
                        }
                    } else {
                        // With an empty cart any mode of holding is accepted, and the same IINDTL
                        // request follows.
                        modeOfHoldingSpinner.setText(modeOfHoldingArray.optJSONObject(position).optString("iin") + "," + modeOfHoldingArray.optJSONObject(position).optString("hoding_nature"));
                        iin = modeOfHoldingArray.optJSONObject(position).optString("iin");
                        rowId = modeOfHoldingArray.optJSONObject(position).optString("row_id");

                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("client_id", clientId);
                            params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                            params.put("method", "IINDTL");
                            params.put("iin", iin);
                            params.put("row_id", rowId);
                            postIinDetail("https://api.example/nse-api/nseapi-methods.php", params);
                        }
                    }
                } else if (listFor.equalsIgnoreCase("umrn_array")) {
                    clearFieldsFor(listFor);
                    // The mandate number is read from key "0" of the UMRN_NO object. The label
                    // joins the number, account and bank with " / ".
                    umrn = umrnArray.optJSONObject(position).optJSONObject("UMRN_NO").optString("0");
                    umrnSpinner.setText(umrnArray.optJSONObject(position).optJSONObject("UMRN_NO").optString("0") + " / " +
                            umrnArray.optJSONObject(position).optJSONObject("ACCOUNT_NO").optString("0") + " / " +
                            umrnArray.optJSONObject(position).optJSONObject("BANK_NAME").optString("0"));
                    mandateIdText.setText(umrnArray.optJSONObject(position).optJSONObject("UMRN_NO").optString("0"));
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                        // The AMC request sends only the agent id, so the AMC list does not depend
                        // on the chosen UMRN.
                        postAmcList("https://api.example/nse-api/nseapi-client-amc-list.php", params);
                    }
                } else if (listFor.equalsIgnoreCase("amc_array")) {
                    clearFieldsFor(listFor);
                    amcSpinner.setText(amcArray.optJSONObject(position).optString("long_name"));
                    // Stores the fund code, then requests scheme types for it. Folios are
                    // requested only when the additional radio is checked.
                    amcCode = amcArray.optJSONObject(position).optString("amc_code");
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("fund_code", amcCode);
                        postSchemeTypes("https://api.example/nse-api/nseapi-scheme-type.php", params);
                    }
                } else if (listFor.equalsIgnoreCase("folio_array")) {
                    clearFieldsFor(listFor);
                    // Clears from the folio down, then shows the folio chosen for the additional
                    // purchase.
                    folioSpinner.setText(folioArray.optJSONObject(position).optString("folio"));
                } else if (listFor.equalsIgnoreCase("scheme_type_array")) {
                    clearFieldsFor(listFor);
                    // The scheme type text is shown and also sent, together with amcCode, to fetch
                    // the scheme names.
                    schemeTypeSpinner.setText(schemeTypeArray.optJSONObject(position).optString("scheme_type"));
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("fund_code", amcCode);
                        params.put("scheme_type", schemeTypeArray.optJSONObject(position).optString("scheme_type"));
                        postSchemeNames("https://api.example/nse-api/nseapi-sip-scheme-list.php", params);
                    }
                } else if (listFor.equalsIgnoreCase("scheme_name_array")) {
                    // Same steps as the search dialog's item click: clear, set names and SIP
                    // dates, build frequencies, set reinvest and request limits. For X, this path
                    // also opens the reinvest dialog at once.
                    clearFieldsFor(listFor);
                    schemeSpinner.setText(schemeList.get(position).getProductLongName());
                    searchSchemeView.setText(schemeList.get(position).getProductLongName());

                    //sip_dates put into SIP date array
                    sipDates = (schemeList.get(position).getSipDates()).split(",");
                    Log.e("sipDateArray1.length",""+sipDates.length);

                    productCode = schemeList.get(position).getProductCode();
                    reinvestCode = schemeList.get(position).getReinvestTag();
                    String frequencyString = schemeList.get(position).getSystematicFrequencies();
                    String availableFrequencies[] = frequencyString.split(",");

                    frequencyArray = new JSONArray();
                    for (String frequency : availableFrequencies
                            ) {
                        try {
                            if (frequency.contains("WD")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Weekly");
                                obj.put("frequency_code", "WD");
                                frequencyArray.put(obj);
                            } else if (frequency.contains("OW")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Once in a week");
                                obj.put("frequency_code", "OW");
                                frequencyArray.put(obj);
                            } else if (frequency.contains("OM")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Monthly");
                                obj.put("frequency_code", "OM");
                                frequencyArray.put(obj);
                            } else if (frequency.contains("Q")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Quarterly");
                                obj.put("frequency_code", "Q");
                                frequencyArray.put(obj);
                            } else if (frequency.contains("H")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Half Yearly");
                                obj.put("frequency_code", "H");
                                frequencyArray.put(obj);
                            } else if (frequency.contains("Y")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Yearly");
                                obj.put("frequency_code", "Y");
                                frequencyArray.put(obj);
                            } else if (frequency.contains("TW")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Twice in a month");
                                obj.put("frequency_code", "TW");
                                frequencyArray.put(obj);
                            } else if (frequency.contains("DZ")) {
                                JSONObject obj = new JSONObject();
                                obj.put("frequency", "Daily Zip");
                                obj.put("frequency_code", "DZ");
                                frequencyArray.put(obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (reinvestCode.equalsIgnoreCase("Z")) {
                        reinvestSpinner.setText("Growth");
                    } else if (reinvestCode.equalsIgnoreCase("Y")) {
                        reinvestSpinner.setText("Reinvestment");
                    } else if (reinvestCode.equalsIgnoreCase("N")) {
                        reinvestSpinner.setText("Payout");
                    } else if (reinvestCode.equalsIgnoreCase("Z")) {
                        reinvestSpinner.setText("Growth");
                        reinvestSpinner.setEnabled(false);
                    } else if (reinvestCode.equalsIgnoreCase("Y")) {
                        reinvestSpinner.setText("Reinvestment");
                        reinvestSpinner.setEnabled(false);
                    } else if (reinvestCode.equalsIgnoreCase("N")) {
                        reinvestSpinner.setText("Payout");
                        reinvestSpinner.setEnabled(false);
                    } else if (reinvestCode.equalsIgnoreCase("X")) {
                        try {
                            reinvestSpinner.setEnabled(true);
                            reinvestArray = new JSONArray();
                            JSONObject obj = new JSONObject();
                            obj.put("reInvestment_tag", "Reinvestment");
                            reinvestArray.put(0, obj);
                            JSONObject obj1 = new JSONObject();
                            obj1.put("reInvestment_tag", "Payout");
                            reinvestArray.put(1, obj1);
                            // Opens a second dialog while the limit request below is sent, so the
                            // user picks Reinvestment or Payout right away.
                            showSelectionDialog("reInvestment", reinvestArray);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }

                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        showProgress();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("fund_code", amcCode);
                        params.put("product_code", productCode);
                        params.put("folio_number", "");
                        postSchemeLimit("https://api.example/nse-api/nseapi-sip-scheme-limitinfo.php", params);
                    }

                } else if (listFor.equalsIgnoreCase("reInvestment")) {
                    // Clears from reinvestment down, then writes the chosen label. The cart
                    // request later maps that label to Y or N.
                    clearFieldsFor(listFor);
                    reinvestSpinner.setText(reinvestArray.optJSONObject(position).optString("reInvestment_tag"));

                } else if (listFor.equalsIgnoreCase("frequency_array")) {
                    clearFieldsFor(listFor);
                    frequencySpinner.setText(frequencyArray.optJSONObject(position).optString("frequency"));
                    // The code, not the label, is what the cart request sends.
                    sipFrequencyCode = frequencyArray.optJSONObject(position).optString("frequency_code");
                } else if (listFor.equalsIgnoreCase("sip_date_array")) {

                    // Does not call clearFieldsFor, so the dates and amount entered after the SIP
                    // date stay.
                    sipDateSpinner.setText(sipDates[position]);

                    // Pads to two digits to match fromDay. For example "5" becomes "05", while
                    // "15" stays.
                    if (sipDates[position].length() == 1) {
                        sipDay = "0" + sipDates[position];
                    } else {
                        sipDay = sipDates[position];
                    }

                } else if (listFor.equalsIgnoreCase("UntillCancelled_array")) {
                    // Only the label is stored; the cart request maps Yes to Y and anything else
                    // to N.
                    untilCancelledSpinner.setText(untilCancelledArray.optJSONObject(position).optString("untillCancelled"));
                }
            }
        });
    }

    /**
     * Posts the validated cart entry as form fields. On success it shows the server message,
     * resets the whole form and reloads the cart so the badge and client lock update.
     */
    private void postAddToCart(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nseSipAddToCartApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nseSipAddToCartApi", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // status true means the entry was added. Otherwise the server
                                // message is shown and the form keeps its values for a retry.
                                if (responseObject.optBoolean("status")) {
                                    ViewHelper.showMessageDialog(responseObject.optString("message"), getActivity());
                                    // Clearing before reloading lets loadCartInfo refill the
                                    // family selector from the cart's first row.
                                    clearFieldsFor("family_array");
                                    loadCartInfo();
                                } else {
                                    ViewHelper.showMessageDialog(responseObject.optString("message"), getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this to build the POST form body, so the map captured here is
                    // what each attempt sends.
                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };

            // 2500 ms timeout and no retry, so a slow server does not get the cart entry twice.
            // The other requests in this form retry with Volley's default count and backoff.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Fetches the bank details of the chosen IIN, then always chains the UMRN request for the same
     * IIN, whatever the status.
     */
    private void postIinDetail(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseIinDetailApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseIinDetailApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // A successful call clears any earlier error. A failed one stores
                                // the message for add to cart and empties iinDetail.
                                if (responseObject.optBoolean("status")) {
                                    iinErrorMessage = "";
                                    iinDetail = responseObject.optJSONObject("data");
                                } else {
                                    iinErrorMessage = responseObject.optString("message");
                                    iinDetail = new JSONObject();
                                }

                                // No new progress dialog is opened for the chained call; the one
                                // from the mode-of-holding click was already dismissed above.
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                                    params.put("iin", iin);
                                    postUmrnInfo("https://api.example/nse-api/nseapi-client-get-umrninfo.php", params);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            // Timeout of 2500 ms with Volley's default retry count and backoff, as for the other
            // lookup requests.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Loads the client's folios for the current AMC into folioArray; a false status leaves an
     * empty array.
     */
    private void postFolioList(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseFolioListApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseFolioListApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.optBoolean("status")) {
                                    folioArray = responseObject.optJSONArray("data");
                                } else {
                                    folioArray = new JSONArray();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Loads the IIN list behind the mode-of-holding selector. It is called from the cart load and
     * from a family selection.
     */
    private void postModeOfHolding(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nseSipModeOfHoldingApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseIinListApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.optBoolean("status")) {
                                    modeOfHoldingArray = responseObject.optJSONArray("data");
                                } else {
                                    modeOfHoldingArray = new JSONArray();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Loads the mandates for the chosen IIN into umrnArray; a false status leaves an empty array,
     * so the UMRN selector reports no data.
     */
    private void postUmrnInfo(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseUmrnInfoApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseUmrnInfoApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.optBoolean("status")) {
                                    umrnArray = responseObject.optJSONArray("data");
                                } else {
                                    umrnArray = new JSONArray();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Loads the scheme limits and copies them into the limit texts. On a false status the texts
     * stay empty after the clear, so add to cart ends in the parseFloat exception.
     */
    private void postSchemeLimit(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nseSipSchemeLimitInfoApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nseSipSchemeLimitInfoApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.optBoolean("status")) {
                                    schemeLimitInfo = responseObject.optJSONObject("data");
                                    minSipAmountText.setText(schemeLimitInfo.optString("minimum_amount"));
                                    maxSipAmountText.setText(schemeLimitInfo.optString("maximum_amount"));
                                    minInstallmentText.setText(schemeLimitInfo.optString("min_installment_months"));
                                } else {
                                    schemeLimitInfo = new JSONObject();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Loads the scheme types of the chosen AMC into schemeTypeArray.
     */
    private void postSchemeTypes(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseSchemeTypeApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseSchemeTypeApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.optBoolean("status")) {
                                    schemeTypeArray = responseObject.optJSONArray("data");
                                } else {
                                    schemeTypeArray = new JSONArray();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Loads the schemes of the chosen AMC and scheme type into schemeNameArray, which both scheme
     * lists rebuild schemeList from.
     */
    private void postSchemeNames(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseSchemeNameListApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseSchemeNameListApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.optBoolean("status")) {
                                    // The search view also tests this array for null, since
                                    // optJSONArray returns null when data is missing or is not an
                                    // array.
                                    schemeNameArray = responseObject.optJSONArray("data");
                                } else {
                                    schemeNameArray = new JSONArray();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Loads the AMC list into amcArray for the AMC selector.
     */
    private void postAmcList(String url, final HashMap<String, String> params) {
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue volleyRequestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("nsePurchaseAmcApi", url);
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            Log.e("nsePurchaseAmcApi response:", response);
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                if (responseObject.optBoolean("status")) {
                                    amcArray = responseObject.optJSONArray("data");
                                } else {
                                    amcArray = new JSONArray();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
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

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            volleyRequestQueue.add(jsonArrayRequest);
        } else {
            dismissProgress();
        }
    }

    /**
     * Appends one AmcInfo per scheme row and does not clear the list, so callers clear schemeList
     * first. A missing key becomes an empty string through optString.
     */
    private void buildSchemeList() {
        if (schemeNameArray.length() != 0) {
            for (int i = 0; i < schemeNameArray.length(); i++) {

                AmcInfo amcInfo = new AmcInfo();
                amcInfo.setProductLongName(schemeNameArray.optJSONObject(i).optString("product_long_name"));
                amcInfo.setProductCode(schemeNameArray.optJSONObject(i).optString("product_code"));
                amcInfo.setReinvestTag(schemeNameArray.optJSONObject(i).optString("Reinvest_Tag"));
                amcInfo.setSipDates(schemeNameArray.optJSONObject(i).optString("sip_dates"));
                amcInfo.setSystematicFrequencies(schemeNameArray.optJSONObject(i).optString("systematic_frequencies"));
                schemeList.add(amcInfo);

            }
        }
    }


    /**
     * Reads the user's cart to set the badge and decide the client. It then requests that client's
     * IIN list, so the mode-of-holding selector is filled on load.
     */
    private void loadCartInfo() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("added_by_client", RedvisionPreferences.getUserId(getActivity()));
        params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));

        if (ViewHelper.isNetworkAvailable(getActivity())) {
            final RequestQueue jsonObjReq = ApplicationContext.getRequestQueue(getActivity());
            String url = "https://api.example/nse-api/nseapi-sip-cartinfo.php";
            Log.e("nseSipcartInfo", url);
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    Log.e("nseSipcartInfo response:", response);
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // On success the badge shows the item count in white, and only when the
                        // cart is non-empty.
                        if (responseObj.optBoolean("status")) {
                            cartArray = responseObj.optJSONArray("data");
                            if (cartArray.length() != 0) {
                                cartCountText.setVisibility(View.VISIBLE);
                                cartCountText.setText(cartArray.length() + "");
                                cartCountText.setTextColor(Color.WHITE);
                            }
                        } else {
                            // On a false status the badge is hidden, and cartArray keeps its
                            // previous contents.
                            cartCountText.setVisibility(View.GONE);
                        }

                        // A non-empty cart locks the family selector to the client of the first
                        // cart row, so new items go to the same client. An empty cart unlocks it.
                        if (cartArray.length() != 0) {
                            familyMemberSpinner.setText(cartArray.optJSONObject(0).optString("client_name") + "[" + cartArray.optJSONObject(0).optString("client_id") + "]");
                            clientId = cartArray.optJSONObject(0).optString("client_id");
                            clientName = cartArray.optJSONObject(0).optString("client_name");
                            familyMemberSpinner.setEnabled(false);
                        } else {
                            // With an empty cart the client falls back to the logged-in user's id;
                            // clientName is left as set earlier.
                            clientId = RedvisionPreferences.getUserId(getActivity());
                            familyMemberSpinner.setEnabled(true);
                        }

                        // Runs on every successful parse, so the IIN list always follows the
                        // client decided just above.
                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("client_id", clientId);
                            params.put("arn_id", RedvisionPreferences.getAgentId(getActivity()));
                            params.put("method", "IINLIST");
                            postModeOfHolding("https://api.example/nse-api/nseapi-methods.php", params);
                        }

                    } catch (Exception e) {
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
            strReq.setRetryPolicy(new DefaultRetryPolicy(2500,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            jsonObjReq.add(strReq);
        } else {
            dismissProgress();
        }
    }

    /**
     * A new modal dialog each call: it cannot be cancelled by back or by touching outside. Each
     * call needs a later dismissProgress, normally in the response or error listener.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    /**
     * Dismisses the dialog currently held in the field, if any. A dialog that was already
     * dismissed may be dismissed again, so chained responses can each call this.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
