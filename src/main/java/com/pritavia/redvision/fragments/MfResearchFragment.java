/*
 * Shows a grid of seven mutual-fund research tools, each icon paired with the title at the same
 * index. Tapping a tile opens its link from ApiUrls in CalculatorWebviewActivity, passed under the
 * extra "calculator_link". The network is checked at tap time, and when it is unavailable a
 * no-internet dialog is shown instead. The grid position alone decides which link opens, so the
 * icon order, the title order and the click branches must stay aligned.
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
import com.pritavia.redvision.adapters.MfResearchAdapter;
import com.pritavia.redvision.utils.ApiUrls;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MfResearchFragment extends Fragment {

    private GridView gridView;
    private View rootView;

    private MfResearchAdapter gridAdapter;
    /**
     * Parallel to titles: the adapter pairs entry i of icons with entry i of titles.
     */
    private Integer[] icons;
    private List<String> titles = new ArrayList<>();

    private void bindViews(View view){
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.mf_research_scrollview);
        gridView = (GridView) view.findViewById(R.id.mf_research_grid_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mfresearch, container, false);

        bindViews(rootView);

        // Seven drawables, in the same order as the seven titles below.
        icons = new Integer[]{R.drawable.sip_performance_mf_research,R.drawable.stp_performance_mf_research,R.drawable.swp_performance_mf_research,
                R.drawable.nav_finder_mf_research,R.drawable.dividend_history_mf_research,R.drawable.sip_ls_balancer_mf_research, R.drawable.scheme_performance_mf_research, };

        // The list field is created once per fragment instance; clearing it keeps a recreated view
        // from adding a second set of seven titles.
        titles.clear();
        titles.add("SIP Performance");
        titles.add("STP Performance");
        titles.add("SWP Performance");
        titles.add("NAV Finder");
        titles.add("Dividend History");
        titles.add("SIP/LS Balancer");
        titles.add("Scheme Performance");

        gridAdapter = new MfResearchAdapter(getActivity(), icons, titles);

        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

        // Positions 0 to 6 each open one link; any other position does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0: SIP Performance opens sipToolsUrl.
                if (position == 0) {

                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        Intent sipPerformance = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        sipPerformance.putExtra("calculator_link", ApiUrls.sipToolsUrl);
                        startActivity(sipPerformance);
                    }else
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());

                } else if (position == 1) {

                    // Position 1: STP Performance opens stpPerformUrl.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        Intent stpPerformance = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        stpPerformance.putExtra("calculator_link", ApiUrls.stpPerformUrl);
                        startActivity(stpPerformance);
                    }else
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());

                } else if (position == 2) {

                    // Position 2: SWP Performance opens swpPerformUrl.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        Intent swpPerformance = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        swpPerformance.putExtra("calculator_link", ApiUrls.swpPerformUrl);
                        startActivity(swpPerformance);
                    }else
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                }else if (position == 3) {
                    // Position 3: NAV Finder opens navFinderUrl.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        Intent navFinder = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        navFinder.putExtra("calculator_link", ApiUrls.navFinderUrl);
                        startActivity(navFinder);
                    }else
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());

                } else if (position == 4) {
                    // Position 4: Dividend History opens dividendToolsUrl.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        Intent dividendHistory = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        dividendHistory.putExtra("calculator_link", ApiUrls.dividendToolsUrl);
                        startActivity(dividendHistory);
                    }else
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());

                }else if (position == 5) {
                    // Position 5: SIP/LS Balancer opens balancerCalcUrl.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        Intent dividendHistory = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        dividendHistory.putExtra("calculator_link", ApiUrls.balancerCalcUrl);
                        startActivity(dividendHistory);
                    }else
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                }
                else if (position == 6) {
                    // Position 6: Scheme Performance opens schemePerformUrl.
                    if (ViewHelper.isNetworkAvailable(getActivity())) {
                        Intent dividendHistory = new Intent(getActivity(), CalculatorWebviewActivity.class);
                        dividendHistory.putExtra("calculator_link", ApiUrls.schemePerformUrl);
                        startActivity(dividendHistory);
                    }else
                        ViewHelper.showMessageDialog(getActivity().getResources().getString(R.string.no_internet_connection),getActivity());
                }
            }
        });

        return rootView;
    }
}
