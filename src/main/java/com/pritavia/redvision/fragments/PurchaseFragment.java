/*
 * Drives a step-by-step purchase form: the user picks a family member, a mode of holding, an AMC,
 * a scheme type, a scheme, demat or physical, fresh or additional with a folio, and an amount, and
 * the form posts the order to a cart endpoint. Each pick in showSelectionDialog calls
 * clearFieldsFor to blank the later fields, stores the choice in shared fields, and sends the
 * Volley POST that loads the next list into the JSONArray field the next picker reads. On start
 * the cart list is fetched first; when the cart holds items, its response fixes the client, the
 * client code and the member id. It then chains the mode-of-holding request whether the cart
 * request succeeds or fails. Shared fields such as clientId, fundCode, schemeType, the scheme
 * codes and holdingRowId carry the picks from the dialogs into the add-to-cart request.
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
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.AmcAdapter;
import com.pritavia.redvision.adapters.ClientAdapter;
import com.pritavia.redvision.adapters.DematAdapter;
import com.pritavia.redvision.adapters.FolioAdapter;
import com.pritavia.redvision.adapters.ModeOfHoldingAdapter;
import com.pritavia.redvision.adapters.SchemeFilterAdapter;
import com.pritavia.redvision.adapters.SchemeTypeAdapter;
import com.pritavia.redvision.database.DatabaseHelper;
import com.pritavia.redvision.model.SchemeItem;
import com.pritavia.redvision.utils.ApiUrls;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.ViewHelper;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound once in onCreateView, and every listener set there reads and writes the fields
 * below. The order in which the user makes picks and responses arrive, not the order of
 * declaration, decides which values a request sends.
 */
public class PurchaseFragment extends Fragment {

    /**
     * These are set from the cart response and from a mode-of-holding pick, then sent unchanged
     * with each add-to-cart request; each stays null until one of those paths assigns it.
     */
    private String bseMemberId, bseClientCode, holdingRowId;

    /**
     * Badge holding the number of cart rows; it is made visible and filled only when the cart list
     * comes back with a non-empty data array.
     */
    TextView cartCount;
    private View rootView;
    private LinearLayout familyLayout;
    private Button addToCartButton;
    private MyText familySpinner, modeOfHoldingSpinner, amcSpinner, schemeTypeSpinner, schemeNameText, searchSchemeText, dematPhysicalText,
            folioSpinner;
    private LightRegularText minFreshPurchase, minAdditionalPurchase, additionalPurchaseMultiple, schemeTypeText;
    private EditText investAmountEdit;
    private RadioButton freshRadio, additionalRadio;
    private ProgressDialog progressDialog;
    private RelativeLayout cartLayout;
    private ImageView backIcon, cartIcon,profileIcon;
    private MyText headerText;

    /**
     * An empty clientId means no member has been chosen, and requests then fall back to the
     * logged-in user id. The AMC pick sets fundCode and the scheme-type pick sets schemeType. A
     * scheme pick from either scheme dialog sets the two scheme codes.
     */
    private String clientName, clientId = "", fundCode, schemeType, schemeCode1, schemeCode2;
    /**
     * Each array backs one picker and is replaced by the matching response or pick. Because they
     * start as empty arrays, the length checks in the click listeners work before anything loads.
     * schemeNameArray is set to null when a scheme type is picked, which is why the scheme
     * listeners also test for null.
     */
    private JSONArray familyArray = new JSONArray(), modeOfHoldingArray = new JSONArray(),
            amcArray = new JSONArray(), schemeTypeArray = new JSONArray(),
            schemeNameArray = new JSONArray(), dematArray = new JSONArray(),
            folioArray = new JSONArray(),cartArray = new JSONArray();

    /**
     * buildSchemeItems rebuilds this list from schemeNameArray each time a scheme dialog opens,
     * and the search dialog reads the clicked row back from it by position.
     */
    private List<SchemeItem> schemeItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.purchase_fragment, container, false);

        // Must run before any listener is attached or any request is sent, because the callbacks
        // below write straight into these views.
        bindViews(rootView);

        new DatabaseHelper(getActivity());

        // The cart is fetched first because its contents decide the client, the client code and
        // the member id that the chained mode-of-holding request then uses. Without a network at
        // this point, neither request is sent.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("user_id", AppPreferences.getUserId(getActivity()));
            params.put("agent_id", AppPreferences.getAgentId(getActivity()));
            requestPurchaseCart(ApiUrls.PURCHASE_CART_LIST, params);
        }
        // Only a family head sees the member picker. Its list is parsed from a JSON string kept in
        // preferences, and a parse failure leaves familyArray empty, so the picker answers with
        // the Data not available toast.
        if (AppPreferences.getBseMemberType(getActivity()).equalsIgnoreCase("Family Head")) {
            Log.e("Family============= Head", AppPreferences.getBseMemberType(getActivity()));
            familyLayout.setVisibility(View.VISIBLE);
            if (!ViewHelper.isEmpty(AppPreferences.getFamilyArray(getActivity()))) {
                try {
                    familyArray = new JSONArray(AppPreferences.getFamilyArray(getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e("Family============= Head", AppPreferences.getBseMemberType(getActivity()));
            // Any other user buys only for themselves, so clientId is fixed to their own user id
            // and the member row is hidden.
            clientId = AppPreferences.getUserId(getActivity());
            familyLayout.setVisibility(View.GONE);
        }
        // Opens the member list only once it has entries; a user who is not a family head never
        // reaches this picker because its row is hidden.
        familySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (familyArray.length() != 0) {
                    showSelectionDialog("family_array", familyArray);
                } else {
                    ViewHelper.showToast("Data not available", getActivity());
                }
            }
        });
        // modeOfHoldingArray is filled by requestModeOfHoldings, so this list stays empty until
        // the load chained after the cart request, or the one a family pick sends, has answered
        // with data.
        modeOfHoldingSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeOfHoldingArray.length() != 0) {
                    showSelectionDialog("mode_of_holding", modeOfHoldingArray);
                } else {
                    ViewHelper.showToast("Data not available", getActivity());
                }
            }
        });
        // The AMC list is loaded by a mode-of-holding pick. The network check comes first, so an
        // offline user gets an alert instead of the empty-list toast.
        amcSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isNetworkAvailable(getActivity())) {
                    if (amcArray.length() != 0) {
                        showSelectionDialog("amc_list", amcArray);
                    } else {
                        ViewHelper.showToast("Data not available", getActivity());
                    }
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        // An empty AMC label, or one reading the text null, counts as no AMC chosen. The scheme
        // types themselves are loaded by the AMC pick.
        schemeTypeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amcSpinner.getText().toString().equalsIgnoreCase("")
                        || amcSpinner.getText().toString().equalsIgnoreCase("null")) {
                    ViewHelper.showToast("Please Select AMC", getActivity());
                } else {
                    if (schemeTypeArray.length() != 0) {
                        showSelectionDialog("scheme_type", schemeTypeArray);
                    } else {
                        ViewHelper.showToast("No Scheme Type Available.Please Select Another AMC", getActivity());
                    }
                }
            }
        });
        // fundCode is set only by an AMC pick, so it gates the scheme list. schemeNameArray is
        // null from a scheme-type pick until a scheme response arrives with data.
        schemeNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewHelper.isEmpty(fundCode)) {
                    ViewHelper.showToast("Please Select AMC", getActivity());
                } else {
                    if (schemeNameArray == null) {
                        ViewHelper.showToast("No Scheme Available", getActivity());
                    } else {
                        if (schemeNameArray.length() == 0) {
                            ViewHelper.showToast("No Scheme Available", getActivity());
                        } else {
                            showSelectionDialog("scheme_name", schemeNameArray);
                        }
                    }
                }
            }
        });
        // The three options are fixed, so the array is rebuilt locally on each click instead of
        // being fetched. The pick handler reads each entry's demat key back by position.
        dematPhysicalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dematArray = new JSONArray();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("demat", "CDSL");
                    dematArray.put(0, jsonObject);

                    jsonObject = new JSONObject();
                    jsonObject.putOpt("demat", "NSDL");
                    dematArray.put(1, jsonObject);

                    jsonObject = new JSONObject();
                    jsonObject.putOpt("demat", "PHYSICAL");
                    dematArray.put(2, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSelectionDialog("demat_physical", dematArray);
            }
        });
        // A folio applies only to an additional purchase; with Fresh checked, the click does
        // nothing.
        folioSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!freshRadio.isChecked()) {
                    if (folioArray == null) {
                        ViewHelper.showToast("No Folio Number Available", getActivity());
                    } else {
                        if (folioArray.length() == 0) {
                            ViewHelper.showToast("No Folio Number Available", getActivity());
                        } else {
                            showSelectionDialog("folio", folioArray);
                        }
                    }
                }
            }
        });
        // Only a change to checked sends a request, and it asks for the client's folios in the
        // fund the last AMC pick left in fundCode. clearFieldsFor switches the radios back to
        // Fresh, so picking Additional again after a later change fetches the folios again.
        additionalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put("fund", fundCode);
                    // Falls back to the user's own id when no member has been chosen.
                    if (ViewHelper.isEmpty(clientId)) {
                        params.put("client_id", AppPreferences.getUserId(getActivity()));
                    } else {
                        params.put("client_id", clientId);
                    }
                    requestFolios(ApiUrls.FOLIO_LIST, params);
                }
            }
        });
        // Opens a full-screen, searchable scheme list under the same preconditions as the
        // scheme-name picker: an AMC must be chosen and the scheme list must be non-null and
        // non-empty.
        searchSchemeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (ViewHelper.isEmpty(fundCode)) {
                    ViewHelper.showToast("Please Select AMC", getActivity());
                } else {
                    if (schemeNameArray == null) {
                        ViewHelper.showToast("No Scheme Available", getActivity());
                    } else {
                        if (schemeNameArray.length() == 0) {
                            ViewHelper.showToast("No Scheme Available", getActivity());
                        } else {
                            // buildSchemeItems appends to schemeItems, so clearing it first keeps
                            // a reopened dialog from listing each scheme twice.
                            schemeItems.clear();
                            buildSchemeItems();

                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int width = displayMetrics.widthPixels;
                            int height = displayMetrics.heightPixels;

                            final Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_listview);
                            dialog.setCancelable(true);
                            // Copies the dialog window's current attributes and sets both width
                            // and height to MATCH_PARENT, so the search list fills the screen; the
                            // plain selection dialog keeps its default size.
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(dialog.getWindow().getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            dialog.getWindow().setAttributes(layoutParams);

                            dialog.show();

                            MyText cancelText = (MyText) dialog.findViewById(R.id.cancel);
                            final ListView listView = (ListView) dialog.findViewById(R.id.list_view);
                            MyText headerText = (MyText) dialog.findViewById(R.id.list_header);
                            final EditText searchText = (EditText) dialog.findViewById(R.id.et_search_text);
                            // Only this dialog makes the search box visible; showSelectionDialog
                            // uses the same layout and leaves the box as the layout sets it.
                            searchText.setVisibility(View.VISIBLE);
                            headerText.setText("Search Scheme");

                            cancelText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // The adapter receives both the raw JSON array and the freshly built
                            // schemeItems list, and filterSchemes is called on it each time the
                            // query changes.
                            final SchemeFilterAdapter adapter = new SchemeFilterAdapter(getActivity(), schemeNameArray, schemeItems);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);

                            // Reads the clicked row from schemeItems by position, so that list has
                            // to line up with the rows the adapter shows. This pick fills both
                            // scheme labels, the amount labels and the codes without calling
                            // clearFieldsFor, so the demat, folio and amount fields keep their
                            // values.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    searchSchemeText.setText(schemeItems.get(position).getSchemeName());
                                    schemeNameText.setText(schemeItems.get(position).getSchemeName());
                                    // minAdditionalPurchase takes the additional purchase multiple
                                    // and additionalPurchaseMultiple takes the purchase amount
                                    // multiplier, the same mapping the scheme-name picker uses.
                                    // The add-to-cart check compares additional amounts against
                                    // minAdditionalPurchase.
                                    minFreshPurchase.setText(schemeItems.get(position).getMinimumPurchaseAmount());
                                    minAdditionalPurchase.setText(schemeItems.get(position).getAdditionalPurchaseMultiple());
                                    additionalPurchaseMultiple.setText(schemeItems.get(position).getPurchaseAmountMultiplier());
                                    schemeTypeText.setText(schemeItems.get(position).getSchemeType());

                                    // These are sent as scheme_code_1 and scheme_code_2 when the
                                    // order is added to the cart.
                                    schemeCode1 = schemeItems.get(position).getSchemeCode1();
                                    schemeCode2 = schemeItems.get(position).getSchemeCode2();

                                    Log.e("schemename_code1=====" + schemeCode1, "schemename_code2========" + schemeCode2);

                                    dialog.dismiss();
                                }
                            });

                            // Only afterTextChanged acts; the other two callbacks are required by
                            // TextWatcher and left empty.
                            searchText.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // The query is lower-cased with the device locale before it is
                                    // handed to the adapter's filter.
                                    String text = searchText.getText().toString().toLowerCase(Locale.getDefault());
                                    adapter.filterSchemes(text);
                                    // The list is made visible for an empty query or for one
                                    // longer than two characters; for one or two characters, its
                                    // visibility is left as it was.
                                    if((text.length()>2)){
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    if ((text.length() == 0)) {
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves this form for the invest screen, and none of the picks made here are
                // kept.
                openHome();
            }
        });
        // Checks the form from top to bottom and stops at the first gap with a toast, so the order
        // of these checks is the order in which the user is prompted.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FRESH or ADDITIONAL is taken from the radio state; it is sent as tr_sub_type and
                // decides which minimum amount is enforced below.
                String formOfHolding = "";
                if (freshRadio.isChecked()) {
                    formOfHolding = "FRESH";
                } else {
                    formOfHolding = "ADDITIONAL";
                }

                // Mode of holding and scheme type are checked through their labels, but the AMC is
                // checked through fundCode, which only an AMC pick sets.
                if (ViewHelper.isEmpty(modeOfHoldingSpinner.getText().toString())) {
                    ViewHelper.showToast("Please Select Mode of Holding", getActivity());
                } else {
                    if (ViewHelper.isEmpty(fundCode)) {
                        ViewHelper.showToast("Please Select AMC", getActivity());
                    } else {
                        if (ViewHelper.isEmpty(schemeTypeSpinner.getText().toString())) {
                            ViewHelper.showToast("Please Select Scheme Type", getActivity());
                        } else {
                            // A scheme counts as chosen when either label has text; both scheme
                            // pickers fill the two labels together.
                            if (ViewHelper.isEmpty(searchSchemeText.getText().toString()) && ViewHelper.isEmpty(schemeNameText.getText().toString())) {
                                ViewHelper.showToast("Please Select Scheme Name", getActivity());
                            } else {
                                if (ViewHelper.isEmpty(dematPhysicalText.getText().toString())) {
                                    ViewHelper.showToast("Please Select Demat/Physical", getActivity());
                                } else {
                                    // A folio is required only when Additional is checked.
                                    if (additionalRadio.isChecked() && ViewHelper.isEmpty(folioSpinner.getText().toString())) {
                                        ViewHelper.showToast("Please Select Folio Number", getActivity());
                                    } else {
                                        if (ViewHelper.isEmpty(investAmountEdit.getText().toString())) {
                                            ViewHelper.showToast("Please Enter Investment Amount", getActivity());
                                        } else {
                                            // Any decimal point is rejected, so only whole amounts
                                            // pass; for example, 500.50 is refused here before
                                            // anything is parsed.
                                            if (investAmountEdit.getText().toString().contains(".")) {
                                                ViewHelper.showToast("Invalid Investment Amount", getActivity());
                                            } else {
                                                // Both sides are parsed as floats from label text.
                                                // With a fresh purchase of 400 and a minimum label
                                                // of 500, 400 < 500 shows this toast, while 500
                                                // passes because equal is allowed.
                                                if (formOfHolding.equals("FRESH") && Float.parseFloat(investAmountEdit.getText().toString()) < Float.parseFloat(minFreshPurchase.getText().toString())) {
                                                    ViewHelper.showToast("Investment Amount Should be more than or equal to minimum fresh purchase amount", getActivity());
                                                } else {
                                                    // An additional purchase is compared against
                                                    // minAdditionalPurchase in the same way, so with a
                                                    // label of 1000, an amount of 999 is refused and
                                                    // 1000 passes.
                                                    if (formOfHolding.equals("ADDITIONAL") && Float.parseFloat(investAmountEdit.getText().toString()) < Float.parseFloat(minAdditionalPurchase.getText().toString())) {
                                                        ViewHelper.showToast("Investment Amount Should be more than or equal to minimum additional purchase amount", getActivity());
                                                    } else {
                                                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                                                            showProgress();
                                                            try {
                                                                Map<String, String> params = new HashMap<>();
                                                                // schemeType is "0" when the type picked was All,
                                                                // and otherwise the scheme type label text.
                                                                params.put("scheme_type", schemeType);
                                                                // Prefers the scheme-name label and falls back to
                                                                // the search label; both normally hold the same
                                                                // name.
                                                                if (ViewHelper.isEmpty(schemeNameText.getText().toString())) {
                                                                    params.put("scheme_name", searchSchemeText.getText().toString());
                                                                } else {
                                                                    params.put("scheme_name", schemeNameText.getText().toString());
                                                                }
                                                                // An empty clientId means no member was picked, so
                                                                // the order is placed for the logged-in user.
                                                                if (clientId.equalsIgnoreCase("")) {
                                                                     params.put("client_id", AppPreferences.getUserId(getActivity()));
                                                                } else {
                                                                    params.put("client_id", clientId);
                                                                }
                                                                // A null code, an empty code or the literal text
                                                                // null is sent as an empty string, so both code keys
                                                                // are always present in the body.
                                                                if (schemeCode1 == null || schemeCode1.equalsIgnoreCase("") || schemeCode1.equalsIgnoreCase("null")) {
                                                                    params.put("scheme_code_1", "");
                                                                } else {
                                                                    params.put("scheme_code_1", schemeCode1);
                                                                }
                                                                if (schemeCode2 == null || schemeCode2.equalsIgnoreCase("") || schemeCode2.equalsIgnoreCase("null")) {
                                                                    params.put("scheme_code_2", "");
                                                                } else {
                                                                    params.put("scheme_code_2", schemeCode2);
                                                                }
                                                                params.put("demat_physical", dematPhysicalText.getText().toString());
                                                                params.put("tr_sub_type", formOfHolding);
                                                                // folio_number is sent for fresh purchases too,
                                                                // where it carries whatever the folio label shows,
                                                                // which every reset leaves blank.
                                                                params.put("folio_number", folioSpinner.getText().toString());
                                                                params.put("amount", investAmountEdit.getText().toString());
                                                                // These three ids come from the cart response or
                                                                // from the last mode-of-holding pick.
                                                                params.put("bse_client_code", bseClientCode);
                                                                params.put("section", "Purchase");
                                                                params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                                                params.put("user_id", AppPreferences.getUserId(getActivity()));
                                                                params.put("holding_row_id", holdingRowId);
                                                                params.put("bse_member_id", bseMemberId);

                                                                // On success the response handler reloads the cart
                                                                // and clears the scheme-level fields, so another
                                                                // scheme can be entered.
                                                                requestAddToCart(ApiUrls.ADD_TO_CART, params);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                                            alertDialog.setTitle("Message");
                                                            alertDialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");
                                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    alertDialog.dismiss();
                                                                }
                                                            });
                                                            alertDialog.show();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment in content_frame without adding the transaction to the
                // back stack.
                PurchaseCartFragment fragment = new PurchaseCartFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    // Scheme codes may come as "code1,code2"; only the first two are kept.
    private void buildSchemeItems() {
        // Appends one SchemeItem for each entry, in schemeNameArray order, so positions in
        // schemeItems match positions in the array. A JSON error on any entry ends the loop and
        // keeps the items built so far.
        try {
            if (schemeNameArray != null && schemeNameArray.length() != 0) {
                for (int i = 0; i < schemeNameArray.length(); i++) {
                    SchemeItem schemeItem;
                    schemeItem = new SchemeItem();
                    schemeItem.setSchemeName(schemeNameArray.getJSONObject(i).getString("scheme_name"));

                    // Java's split drops trailing empty strings, so "A1," gives one part and sets
                    // only code1, while "A1,B2,C3" sets A1 and B2 and leaves C3 out.
                    if (schemeNameArray.getJSONObject(i).getString("scheme_code").contains(",")) {
                        String[] str = schemeNameArray.getJSONObject(i).getString("scheme_code").split(",");
                        Log.e("schemeNamme-======", schemeNameArray.getJSONObject(i).getString("scheme_code"));
                        if (str.length != 0) {
                            if (str.length == 1) {
                                schemeItem.setSchemeCode1(str[0]);
                            } else if (str.length == 2) {
                                schemeItem.setSchemeCode1(str[0]);
                                schemeItem.setSchemeCode2(str[1]);
                            } else {
                                schemeItem.setSchemeCode1(str[0]);
                                schemeItem.setSchemeCode2(str[1]);
                            }
                        }
                    } else {
                        // Without a comma, the whole value becomes code1, and code2 stays unset on
                        // the new item.
                        schemeItem.setSchemeCode1(schemeNameArray.getJSONObject(i).getString("scheme_code"));
                    }

                    // Each of these keys must be present in every entry; a missing key throws
                    // JSONException and stops the whole build.
                    schemeItem.setMinimumPurchaseAmount(schemeNameArray.getJSONObject(i).getString("minimum_purchase_amount"));
                    schemeItem.setAdditionalPurchaseMultiple(schemeNameArray.getJSONObject(i).getString("additional_purchase_amount_multiple"));
                    schemeItem.setSchemeType(schemeNameArray.getJSONObject(i).getString("Scheme_type"));
                    schemeItem.setPurchaseAmountMultiplier(schemeNameArray.getJSONObject(i).getString("purchase_amount_multiplier"));
                    schemeItems.add(schemeItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openHome() {
        // The pop and the replace are both queued on the activity's fragment manager and run in
        // that order, so the invest screen replaces whatever remains in content_frame after the
        // pop.
        getActivity().getSupportFragmentManager().popBackStack();
        InvestOnlineFragment fragment = new InvestOnlineFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    private void showProgress() {
        // Creates a new blocking dialog on each call, and progressDialog keeps only the latest
        // one; the user cannot dismiss it with Back or by touching outside.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    private void hideProgress() {
        // Dismisses only the dialog held in progressDialog; before any dialog has been created,
        // the call does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void bindViews(View itemView) {
        // Finds every view the listeners use and sets up the shared header: the title reads
        // Purchase, the profile icon is hidden and the cart badge area is shown.
        familyLayout = (LinearLayout) itemView.findViewById(R.id.purchase_family_layout);
        familySpinner = (MyText) itemView.findViewById(R.id.tv_purchase_family_mem_spinner);
        modeOfHoldingSpinner = (MyText) itemView.findViewById(R.id.tv_purchase_mode_of_holding);
        amcSpinner = (MyText) itemView.findViewById(R.id.tv_purchase_amc_spinner);
        schemeTypeSpinner = (MyText) itemView.findViewById(R.id.tv_purchase_scheme_type_spinner);
        schemeNameText = (MyText) itemView.findViewById(R.id.tv_purchase_scheme_name);
        searchSchemeText = (MyText) itemView.findViewById(R.id.tv_purchase_search_scheme);
        dematPhysicalText = (MyText) itemView.findViewById(R.id.tv_purchase_demate_physical);
        folioSpinner = (MyText) itemView.findViewById(R.id.tv_purchase_folio_spinner);
        freshRadio = (RadioButton) itemView.findViewById(R.id.radio_purchase_fresh);
        additionalRadio = (RadioButton) itemView.findViewById(R.id.radio_purchase_additional);
        minFreshPurchase = (LightRegularText) itemView.findViewById(R.id.tv_purchase_min_fresh_purchase);
        minAdditionalPurchase = (LightRegularText) itemView.findViewById(R.id.tv_purchase_min_Add_purchase);
        additionalPurchaseMultiple = (LightRegularText) itemView.findViewById(R.id.tv_purchase_fresh_add_purchase_multiple_of);
        schemeTypeText = (LightRegularText) itemView.findViewById(R.id.tv_purchase_scheme_type);
        investAmountEdit = (EditText) itemView.findViewById(R.id.et_purchase_invest_amount);
        headerText = (MyText) itemView.findViewById(R.id.header_text);
        headerText.setText("Purchase");
        backIcon = (ImageView) itemView.findViewById(R.id.back);
        profileIcon = (ImageView) itemView.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        cartLayout = (RelativeLayout)itemView.findViewById(R.id.cart_relative_layout);
        cartLayout.setVisibility(View.VISIBLE);
        cartCount = (TextView)itemView.findViewById(R.id.tv_cart_count);
        cartIcon = (ImageView) itemView.findViewById(R.id.cart_icon);
        addToCartButton = (Button) itemView.findViewById(R.id.btn_purchase_add_to_cart);
        familyLayout = (LinearLayout) itemView.findViewById(R.id.purchase_family_layout);
    }

    // With items already in the cart the client is fixed to the cart's client.
    private void showClientName(String code){
        // Acts only when the cart has items. The last familyArray entry whose client_id contains
        // code sets clientName; because contains is a substring test, a code of 12 also matches a
        // client 123.
        if (cartArray.length()!=0) {
            if (familyArray.length() != 0) {

                for (int i = 0; i < familyArray.length(); i++) {
                    try {
                        JSONObject jsonObject = familyArray.getJSONObject(i);
                        if (jsonObject.optString("client_id").contains(code)) {
                            clientName = jsonObject.optString("name");
                            Log.e("strClientName========", clientName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If no entry matched, clientName keeps its earlier value, and a null one is written
            // into the label as the text null, followed by the id in brackets.
            familySpinner.setText(clientName + "[" + clientId + "]");
            familySpinner.setEnabled(false);
        }else {
            // With an empty cart, the member and mode pickers are unlocked and both labels are
            // cleared.
            familySpinner.setEnabled(true);
            modeOfHoldingSpinner.setText("");
            familySpinner.setText("");
            modeOfHoldingSpinner.setEnabled(true);
        }
    }

    private void clearFieldsFor(String type) {
        // Blanks the field named by type and every field after it in form order: family, mode of
        // holding, AMC, scheme type, scheme, demat, folio and amount. The radios go back to Fresh
        // for every level down to demat. Only labels and radios are reset; fields such as fundCode
        // and the scheme codes keep their values, and an unknown type clears nothing.
        if (type.equals("family_array")) {
            familySpinner.setText("");
            modeOfHoldingSpinner.setText("");
            amcSpinner.setText("");
            schemeTypeSpinner.setText("");
            searchSchemeText.setText("");
            schemeNameText.setText("");
            dematPhysicalText.setText("");
            freshRadio.setChecked(true);
            additionalRadio.setChecked(false);
            folioSpinner.setText("");
            investAmountEdit.setText("");
            minFreshPurchase.setText("");
            minAdditionalPurchase.setText("");
            additionalPurchaseMultiple.setText("");
            schemeTypeText.setText("");
            familySpinner.setText("");
        } else {
            if (type.equals("mode_of_holding")) {
                amcSpinner.setText("");
                schemeTypeSpinner.setText("");
                searchSchemeText.setText("");
                schemeNameText.setText("");
                dematPhysicalText.setText("");
                freshRadio.setChecked(true);
                additionalRadio.setChecked(false);
                folioSpinner.setText("");
                investAmountEdit.setText("");
                minFreshPurchase.setText("");
                minAdditionalPurchase.setText("");
                additionalPurchaseMultiple.setText("");
                schemeTypeText.setText("");
                modeOfHoldingSpinner.setText("");
            } else {
                if (type.equals("amc_list")) {
                    schemeTypeSpinner.setText("");
                    searchSchemeText.setText("");
                    schemeNameText.setText("");
                    dematPhysicalText.setText("");
                    freshRadio.setChecked(true);
                    additionalRadio.setChecked(false);
                    folioSpinner.setText("");
                    investAmountEdit.setText("");
                    minFreshPurchase.setText("");
                    minAdditionalPurchase.setText("");
                    additionalPurchaseMultiple.setText("");
                    schemeTypeText.setText("");
                    amcSpinner.setText("");
                } else {
                    if (type.equals("scheme_type")) {
                        searchSchemeText.setText("");
                        schemeNameText.setText("");
                        dematPhysicalText.setText("");
                        freshRadio.setChecked(true);
                        additionalRadio.setChecked(false);
                        folioSpinner.setText("");
                        investAmountEdit.setText("");
                        minFreshPurchase.setText("");
                        minAdditionalPurchase.setText("");
                        additionalPurchaseMultiple.setText("");
                        schemeTypeText.setText("");
                        schemeTypeSpinner.setText("");
                    } else {
                        if (type.equals("scheme_name")) {
                            freshRadio.setChecked(true);
                            additionalRadio.setChecked(false);
                            folioSpinner.setText("");
                            investAmountEdit.setText("");
                            minFreshPurchase.setText("");
                            minAdditionalPurchase.setText("");
                            additionalPurchaseMultiple.setText("");
                            schemeTypeText.setText("");
                            dematPhysicalText.setText("");
                            schemeNameText.setText("");
                        } else {
                            if (type.equals("demat_physical")) {
                                freshRadio.setChecked(true);
                                additionalRadio.setChecked(false);
                                folioSpinner.setText("");
                                investAmountEdit.setText("");
                                dematPhysicalText.setText("");
                            } else {
                                // The folio level is the last one; it clears only the folio and
                                // the amount and leaves the radios as they are.
                                if (type.equals("folio")) {
                                    folioSpinner.setText("");
                                    investAmountEdit.setText("");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void requestSchemeNames(String api, final Map<String, String> params) {
        // Posts the fund and scheme type. With status 1 and a non-empty data array, it stores the
        // schemes; with any other status, it stores an empty array. Status 1 with empty data
        // leaves schemeNameArray as it was, which after a scheme-type pick is null.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseSchemeNameApi", api);
            // Method 1 is Volley's POST, so the map returned by getParams is sent as a
            // form-encoded body.
            Request<String> stringRequest = new StringRequest(1,
                    api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("bseSchemeNameApi response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                    if (jsonObject.getJSONArray("data").length() != 0) {
                                        schemeNameArray = jsonObject.getJSONArray("data");
                                    }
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
                            hideProgress();
                            Log.e("volley error : ", error.toString());

                        }
                    }) {
                // Volley calls this when it builds the body; it returns the map captured from the
                // caller.
                @Override
                protected Map<String, String> getParams() {

                    Log.e("LoginActivity", params.toString());
                    return params;
                }
            };
            // A first timeout of 3000 ms, up to 3 retries and a backoff multiplier of 2. Volley
            // grows the timeout by twice its own value on each retry, so the attempts wait 3000,
            // 9000, 27000 and 81000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);
        } else {
            // Offline, no request is queued and the progress dialog shown by the caller is
            // dismissed here.
            hideProgress();
        }
    }

    private void requestSchemeTypes(String api, final Map<String, String> params) {
        // Fills schemeTypeArray from the fund's types. A status other than 1 empties it, while
        // status 1 with an empty data array leaves the previous list in place.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseSchemeTypeApi", api);
            Request<String> stringRequest = new StringRequest(1,
                    api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("bseSchemeTypeApi response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                    if (jsonObject.getJSONArray("data").length() != 0) {
                                        schemeTypeArray = jsonObject.getJSONArray("data");
                                    }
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
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);
        } else {
            hideProgress();
        }
    }

    private void requestPurchaseCart(String api, final Map<String, String> params){
        // Loads the user's cart. Status is read here with getString, so a response without a
        // status throws and is caught below; either way, and also on a Volley error,
        // requestCartModeOfHoldings runs next.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bsePurchaseCartListApi", api);
            Request<String> stringRequest = new StringRequest(1,
                    api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("bsePurchaseCartListApi response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("1")) {
                                    // Status 1 marks the cart as available in preferences even
                                    // when the data array is empty.
                                    bseMemberId = jsonObject.optString("bse_member_id");
                                     cartArray = jsonObject.getJSONArray("data");
                                    AppPreferences.setCartAvailable(getActivity(), "Yes");


                                    if (cartArray.length() != 0) {
                                        // The first row decides the client and client code for the
                                        // whole form; later mode-of-holding picks must match this
                                        // client code.
                                        clientId = cartArray.optJSONObject(0).optString("client_id");
                                        bseClientCode = cartArray.optJSONObject(0).optString("bse_client_code");
                                        // This fixes the family label and disables the family picker.
                                        showClientName(clientId);
                                        cartCount.setVisibility(View.VISIBLE);
                                        cartCount.setText("" + cartArray.length());
                                        cartCount.setTextColor(getActivity().getResources().getColor(R.color.white));
                                        }
                                } else {
                                    // Any other status treats the cart as empty, so the chained
                                    // request asks for the user's own holdings.
                                    cartArray = new JSONArray();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Called after parsing, so the mode-of-holding request sees the
                            // cartArray, clientId and bseMemberId that were just set.
                            requestCartModeOfHoldings();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            Log.e("bsePurchaseCartListApi error : ", error.toString());
                            requestCartModeOfHoldings();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("bsePurchaseCartListApi", params.toString());
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);
        } else {
            hideProgress();
        }
    }

    private void requestFolios(String api, final Map<String, String> params) {
        // Fills folioArray for the folio picker, which reads each entry's folioNumber. A non-1
        // status empties the list, and status 1 with empty data keeps the previous one.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bseFolio", api);
            Request<String> stringRequest = new StringRequest(1,
                    api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("bseFolio response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                    if (jsonObject.getJSONArray("data").length() != 0) {
                                        folioArray = jsonObject.getJSONArray("data");
                                    }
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
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);
        } else {
            hideProgress();
        }
    }

    private void requestAmcList(String api, final Map<String, String> params) {
        // Fills amcArray for the chosen member. The AMC pick reads fund_name for the label and
        // fund_code into fundCode; a non-1 status empties the list.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("amcListApi", api);
            Request<String> stringRequest = new StringRequest(1,
                    api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("amcListApi response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                    if (jsonObject.getJSONArray("data").length() != 0) {
                                        amcArray = jsonObject.getJSONArray("data");
                                    }
                                } else {
                                    amcArray = new JSONArray();
                                    // The message is read but not used; the empty amcArray is what
                                    // makes the AMC picker show its toast.
                                    jsonObject.optString("message");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);
        } else {
            hideProgress();
        }
    }

    private void showSelectionDialog(final String type, final JSONArray jsonArray) {
        // Opens the shared list popup with the header and adapter for type. A click dismisses the
        // popup, clears the later fields, stores the pick and requests the next list. The first
        // five types are compared ignoring case, but demat_physical and folio are compared
        // exactly.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_listview);
        dialog.setCancelable(true);
        dialog.show();

        final ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        MyText headerText = (MyText) dialog.findViewById(R.id.list_header);
        final EditText searchText = (EditText) dialog.findViewById(R.id.et_search_text);
        MyText cancelText = (MyText) dialog.findViewById(R.id.cancel);
        // The cancel label is hidden here; the dialog is cancelable, so Back still closes it.
        cancelText.setVisibility(View.GONE);

        if (type.equalsIgnoreCase("family_array")) {
            headerText.setText("Select Family Head/Member");
            // Uses the familyArray field instead of the jsonArray argument; the family listener
            // passes that same array.
            ClientAdapter clientAdapter = new ClientAdapter(getActivity(), familyArray);
            listView.setAdapter(clientAdapter);
        } else {
            if (type.equalsIgnoreCase("mode_of_holding")) {
                headerText.setText("Select Mode Of Holding");
                ModeOfHoldingAdapter modeOfHoldingAdapter = new ModeOfHoldingAdapter(getActivity(), jsonArray);
                listView.setAdapter(modeOfHoldingAdapter);
            } else {
                if (type.equalsIgnoreCase("amc_list")) {
                    headerText.setText("Select AMC");
                    AmcAdapter amcAdapter = new AmcAdapter(getActivity(), jsonArray);
                    listView.setAdapter(amcAdapter);
                } else {
                    if (type.equalsIgnoreCase("scheme_type")) {
                        headerText.setText("Select Scheme Type");
                        SchemeTypeAdapter adapter = new SchemeTypeAdapter(getActivity(), jsonArray);
                        listView.setAdapter(adapter);
                    } else {
                        if (type.equalsIgnoreCase("scheme_name")) {
                            headerText.setText("Select Scheme Name");
                            // The scheme list is rebuilt from schemeNameArray on each opening, for
                            // the same reason as in the search dialog.
                            schemeItems.clear();
                            buildSchemeItems();
                            SchemeFilterAdapter adapter = new SchemeFilterAdapter(getActivity(), jsonArray, schemeItems);
                            listView.setAdapter(adapter);
                        } else {
                            if (type.equals("demat_physical")) {
                                headerText.setText("Please Select");
                                DematAdapter adapter = new DematAdapter(getActivity(), jsonArray);
                                listView.setAdapter(adapter);
                            } else {
                                if (type.equals("folio")) {
                                    headerText.setText("Select Folio");
                                    FolioAdapter adapter = new FolioAdapter(getActivity(), jsonArray);
                                    listView.setAdapter(adapter);
                                }
                            }
                        }
                    }
                }

            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog is dismissed before the pick is handled, so a pick that fails to
                // parse still closes the list.
                dialog.dismiss();
                if (type.equalsIgnoreCase("family_array")) {
                    // Clearing comes first, so the labels set just below are not wiped by it.
                    clearFieldsFor(type);
                    try {
                        familySpinner.setText(familyArray.getJSONObject(position).getString("name") + "[" + familyArray.getJSONObject(position).getString("client_id") + "]");
                        clientId = familyArray.getJSONObject(position).getString("client_id");
                        clientName = familyArray.getJSONObject(position).getString("name");

                        // The chosen member's id and name are also stored in preferences, outside
                        // this fragment's fields.
                        AppPreferences.setClientId(getActivity(), clientId);
                        AppPreferences.setClientName(getActivity(), clientName);
                        modeOfHoldingSpinner.setClickable(true);
                        modeOfHoldingSpinner.setEnabled(true);
                        modeOfHoldingSpinner.setFocusable(true);

                        if (ViewHelper.isNetworkAvailable(getActivity())) {
                            showProgress();
                            Map<String, String> params = new HashMap<>();
                            params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                            params.put("client_id", clientId);
                            // With items in the cart, the request asks for type card with the
                            // cart's member id; otherwise it asks for type client.
                            if (cartArray.length() != 0) {
                                params.put("type", "card");
                                params.put("bse_member_id", bseMemberId);
                            } else {
                                params.put("type", "client");
                            }
                            requestModeOfHoldings("https://api.example/new_app_api/bse_api_mode_of_holdings.php", params);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (type.equalsIgnoreCase("mode_of_holding")) {
                        try {
                            clearFieldsFor(type);
                            // With a non-empty cart, only the holding whose bse_client_id equals
                            // the cart's client code is accepted. Any other choice shows a toast,
                            // and because clearFieldsFor has already blanked the label, the mode
                            // of holding is left empty.
                            if (cartArray.length() != 0) {
                                if (bseClientCode.equalsIgnoreCase(modeOfHoldingArray.getJSONObject(position).getString("bse_client_id"))) {
                                    modeOfHoldingSpinner.setText(modeOfHoldingArray.getJSONObject(position).getString("name"));
                                    bseClientCode = modeOfHoldingArray.getJSONObject(position).getString("bse_client_id");
                                    AppPreferences.setClientName(getActivity(), modeOfHoldingArray.getJSONObject(position).getString("name"));
                                    holdingRowId = modeOfHoldingArray.getJSONObject(position).getString("holding_row_id");
                                    bseMemberId = modeOfHoldingArray.getJSONObject(position).getString("bse_member_id");

                                    showProgress();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                    params.put("bse_member_id", bseMemberId);
                                    requestAmcList(ApiUrls.AMC_LIST, params);

                                } else {
                                    ViewHelper.showToast("You have already item in cart with different mode of holding ,You cannot change the mode of holding ,You should select  same mode of holding as added already in cart", getActivity());
                                }
                            } else {
                                // With an empty cart, any holding is taken; its client code,
                                // holding row id and member id replace the current ones, and the
                                // AMC list is requested for that member.
                                modeOfHoldingSpinner.setText(modeOfHoldingArray.getJSONObject(position).getString("name"));
                                bseClientCode = modeOfHoldingArray.getJSONObject(position).getString("bse_client_id");
                                AppPreferences.setClientName(getActivity(), modeOfHoldingArray.getJSONObject(position).getString("name"));
                                holdingRowId = modeOfHoldingArray.getJSONObject(position).getString("holding_row_id");
                                bseMemberId = modeOfHoldingArray.getJSONObject(position).getString("bse_member_id");

                                showProgress();
                                Map<String, String> params = new HashMap<>();
                                params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                params.put("bse_member_id", bseMemberId);
                                requestAmcList(ApiUrls.AMC_LIST, params);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (type.equalsIgnoreCase("amc_list")) {
                            try {
                                clearFieldsFor(type);
                                amcSpinner.setText(amcArray.getJSONObject(position).getString("fund_name"));
                                // fundCode is the value the scheme-type, scheme-name and folio
                                // requests send as fund.
                                fundCode = amcArray.getJSONObject(position).getString("fund_code");
                                Log.e("AMC fund &&&&&&&&", fundCode);
                                if (ViewHelper.isNetworkAvailable(getActivity())) {
                                    showProgress();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("fund", fundCode);
                                    requestSchemeTypes(ApiUrls.SCHEME_TYPES, params);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (type.equalsIgnoreCase("scheme_type")) {
                                try {
                                    clearFieldsFor(type);
                                    // Set to null so that both scheme pickers report no schemes
                                    // until the new list arrives with data.
                                    schemeNameArray = null;
                                    schemeTypeSpinner.setText(schemeTypeArray.getJSONObject(position).getString("scheme_type"));
                                    // A type named All, in any case, is sent as "0"; any other
                                    // type is sent by its label text, so picking Debt sends Debt.
                                    if (schemeTypeArray.getJSONObject(position).getString("scheme_type").equalsIgnoreCase("All")) {
                                        schemeType = "0";
                                    } else {
                                        schemeType = schemeTypeSpinner.getText().toString();
                                    }
                                    schemeNameText.setText("");
                                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                                        showProgress();
                                        Map<String, String> params = new HashMap<>();
                                        params.put("fund", fundCode);
                                        params.put("scheme_type", schemeType);
                                        requestSchemeNames(ApiUrls.SCHEME_NAMES, params);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (type.equalsIgnoreCase("scheme_name")) {
                                    try {
                                        clearFieldsFor(type);

                                        // Fills the same labels as the search dialog, reading the
                                        // entry from schemeNameArray at the clicked position.
                                        schemeNameText.setText(schemeNameArray.getJSONObject(position).getString("scheme_name"));
                                        searchSchemeText.setText(schemeNameArray.getJSONObject(position).getString("scheme_name"));
                                        minFreshPurchase.setText(schemeNameArray.getJSONObject(position).getString("minimum_purchase_amount"));
                                        minAdditionalPurchase.setText(schemeNameArray.getJSONObject(position).getString("additional_purchase_amount_multiple"));
                                        additionalPurchaseMultiple.setText(schemeNameArray.getJSONObject(position).getString("purchase_amount_multiplier"));
                                        schemeTypeText.setText(schemeNameArray.getJSONObject(position).getString("Scheme_type"));

                                        String schemeCode = schemeNameArray.getJSONObject(position).getString("scheme_code");
                                        // A null code, an empty code or the text null leaves both
                                        // scheme codes as they were. Otherwise "A1,B2" sets A1 and
                                        // B2, and a code without a comma sets only schemeCode1.
                                        if (schemeCode != null && !schemeCode.equalsIgnoreCase("") && !schemeCode.equalsIgnoreCase("null")) {
                                            if (schemeCode.contains(",")){
                                                String[] str = schemeCode.split(",");
                                                if (str.length == 1) {
                                                    schemeCode1 = str[0];
                                                } else if (str.length == 2) {
                                                    schemeCode1 = str[0];
                                                    schemeCode2 = str[1];
                                                } else {
                                                    schemeCode1 = str[0];
                                                    schemeCode2 = str[1];
                                                }
                                            }else {
                                                schemeCode1 = schemeCode;
                                            }
                                        }



                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (type.equals("demat_physical")) {
                                        try {
                                            clearFieldsFor(type);
                                            // Reads the demat key from the fixed three-entry array
                                            // that the demat listener built.
                                            dematPhysicalText.setText(dematArray.getJSONObject(position).getString("demat"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (type.equals("folio")) {
                                            try {
                                                clearFieldsFor(type);
                                                // Stores the folio number shown in the label; add to
                                                // cart sends this label text as folio_number.
                                                folioSpinner.setText(folioArray.getJSONObject(position).getString("folioNumber"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        });
    }

    private void requestAddToCart(String api, final Map<String, String> params) {
        // Posts the order built by the add-to-cart listener. The status is read with getString,
        // and a failure status shows the server's msg text.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("bsePurchaseAddToCartApi", api);
            Request<String> stringRequest = new StringRequest(1,
                    api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            Log.e("bsePurchaseAddToCartApi response:", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("1")) {
                                    // On success the cart is reloaded, which updates the badge and
                                    // then reloads the modes of holding.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("agent_id", AppPreferences.getAgentId(getActivity()));
                                    params.put("user_id", AppPreferences.getUserId(getActivity()));

                                    requestPurchaseCart(ApiUrls.PURCHASE_CART_LIST, params);

                                    ViewHelper.showToast("Added to cart Successfully", getActivity());
                                    // Locks the member picker because the cart now holds items for
                                    // this client.
                                    familySpinner.setEnabled(false);

                                    // Clears the scheme-level fields but keeps the member and the
                                    // mode of holding, so another scheme can be added for the same
                                    // holding.
                                    amcSpinner.setText("");
                                    schemeTypeSpinner.setText("");
                                    searchSchemeText.setText("");
                                    schemeNameText.setText("");
                                    dematPhysicalText.setText("");
                                    investAmountEdit.setText("");
                                    folioSpinner.setText("");
                                    minFreshPurchase.setText("");
                                    minAdditionalPurchase.setText("");
                                    additionalPurchaseMultiple.setText("");
                                    schemeTypeText.setText("");
                                    AppPreferences.setCartAvailable(getActivity(), "Yes");
                                } else {
                                    // On any status other than 1, the form keeps every value so
                                    // the user can correct it and try again.
                                    String msg = jsonObject.optString("msg");
                                    ViewHelper.showToast(msg, getActivity());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
            // No retries, so Volley makes a single attempt with a 3000 ms timeout and sends the
            // order at most once.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 2));
            requestQueue.add(stringRequest);
        } else {
            hideProgress();
        }
    }

    /**
     * Loads the modes of holding for the cart's client (type "card") or, with an empty cart,
     * for the logged-in user (type "client").
     */
    private void requestCartModeOfHoldings() {
        // Offline, nothing is sent and no progress dialog is shown. The cart's client id and
        // member id are used only when the cart has items.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            if (cartArray.length() != 0) {
                params.put("client_id", clientId);
            } else {
                params.put("client_id", AppPreferences.getUserId(getActivity()));
            }
            params.put("agent_id", AppPreferences.getAgentId(getActivity()));
            if (cartArray.length() != 0) {
                params.put("type", "card");
                params.put("bse_member_id", bseMemberId);
            } else {
                params.put("type", "client");
            }
            requestModeOfHoldings("https://api.example/new_app_api/bse_api_mode_of_holdings.php", params);
        }
    }

    private void requestModeOfHoldings(String api, final Map<String, String> params) {
        // Fills modeOfHoldingArray. Unlike the other loads, a status other than 1 leaves the
        // previous array in place, as does status 1 with an empty data array.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(getActivity());
            Log.e("modeOfHoldingApi", api);
            Request<String> stringRequest = new StringRequest(1,
                    api,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("modeOfHoldingApi response:", response);
                            // The progress dialog is dismissed before parsing, so a parse failure
                            // below still clears the screen.
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                                    if (jsonObject.getJSONArray("data").length() != 0) {
                                        modeOfHoldingArray = jsonObject.getJSONArray("data");
                                    }
                                } else {
                                    jsonObject.optString("message");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));
            requestQueue.add(stringRequest);
        } else {
            hideProgress();
        }
    }
}
