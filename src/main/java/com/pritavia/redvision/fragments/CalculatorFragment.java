/*
 * Shows a grid of twelve financial calculators and opens the chosen one in
 * CalculatorWebviewActivity. onCreateView inflates the layout, builds a parallel icon array and
 * title list, binds them to a CalculatorAdapter on the grid, and installs a click listener. The
 * listener maps the tapped grid position to a calculator URL from ApiUrls. It launches the web
 * view activity only when ViewHelper reports a network connection, and otherwise shows the
 * no-connection string resource.
 */
package com.pritavia.redvision.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.CalculatorWebviewActivity;
import com.pritavia.redvision.adapters.CalculatorAdapter;
import com.pritavia.redvision.utils.ViewHelper;
import com.pritavia.redvision.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class CalculatorFragment extends Fragment{

    /**
     * Drawable resource ids, rebuilt on every onCreateView; an icon's index is its grid position
     * and must line up with the same index in titles.
     */
    private Integer[] iconIds;
    /**
     * Created once per fragment instance, so it outlives any single view and keeps its entries
     * when onCreateView runs again for the same fragment.
     */
    private List<String> titles = new ArrayList<>();
    private GridView gridView;
    private CalculatorAdapter adapter;
    private View rootView;

    /**
     * Must run before gridView is used in onCreateView; otherwise setAdapter and
     * setOnItemClickListener would be called on a null field.
     */
    private void initViews(View view){
        ScrollView calculatorScrollView = (ScrollView)view.findViewById(R.id.calculator_scrollview);
        gridView = (GridView)view.findViewById(R.id.calculator_grid_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_calculator,container,false);
        initViews(rootView);
        // Order must match the titles list below. For example, index 7 is the EMI icon, the "EMI
        // Calculator" title and the ApiUrls.emiCalcUrl branch.
        iconIds = new Integer[]{R.drawable.sip_calc,R.drawable.delay_cost_calc,R.drawable.marriage_planning_calc,
                R.drawable.education_planning_calc,R.drawable.lumpsum_calc,R.drawable.life_insurance_calc,
                R.drawable.retirement_planning_calc,R.drawable.emi_calc,R.drawable.income_tax_calc,
                R.drawable.house_planning_calc,R.drawable.car_planning_calc,R.drawable.vacation_planning_calc};

        // Clearing is needed because the list survives view recreation: without it, a second
        // onCreateView on the same fragment would append another twelve titles, giving 24 titles
        // against 12 icons.
        titles.clear();
        titles.add("SIP Calculator");
        titles.add("SIP Delay Cost");
        titles.add("Marriage Planning");
        titles.add("Education Planning");
        titles.add("Lumpsum");
        titles.add("Life Insurance");
        titles.add("Retirement Planning");
        titles.add("EMI Calculator");
        titles.add("Income Tax");
        titles.add("House Planning");
        titles.add("Car Planning");
        titles.add("Vacation Planning");

        // The adapter receives the activity as its context plus both collections, so grid cell i
        // gets iconIds[i] and titles.get(i).
        adapter = new CalculatorAdapter(getActivity(),iconIds,titles);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The grid position alone selects the URL, so inserting a calculator means updating the
        // icon array, the title list and every branch index below together.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every branch follows the same pattern with a different ApiUrls field, and a
                // position above 11 matches no branch, so such a tap does nothing. For example,
                // position 4 shows "Lumpsum" and sends ApiUrls.lumpsumCalcUrl.
                if (position==0){
                    // Connectivity is checked at tap time rather than when the grid is built, so a
                    // connection lost after the screen opened still gets the no-connection
                    // message.
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        // The URL travels as a string extra under the key "calculator_link"; the
                        // receiving activity has to read the same key.
                        i.putExtra("calculator_link", ApiUrls.sipCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if(position==1){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.delayCostUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==2){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.marriageCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==3){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.educationCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==4){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.lumpsumCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==5){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        // The mapping follows position, not wording: position 5 is titled "Life
                        // Insurance" but sends ApiUrls.humanLifeUrl.
                        i.putExtra("calculator_link", ApiUrls.humanLifeUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==6){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.retirementCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==7){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.emiCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==8){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.incomeTaxCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==9){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.houseCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==10){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.carCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }else if (position==11){
                    if (ViewHelper.isNetworkAvailable(getActivity())){
                        Intent i = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        i.putExtra("calculator_link", ApiUrls.vacationCalcUrl);
                        startActivity(i);
                    }else {
                        ViewHelper.showMessage(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                    }
                }
            }
        });

        // The click listener and adapter are attached to this view before it is handed back to the
        // fragment manager.
        return rootView;
    }
}
