package com.pritavia.redvision.fragments;

import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.InvestOnlineAdapter2;
import com.pritavia.redvision.utils.RedvisionPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NSE Invest Online: the Invest Online hub with a tile for each NSE order screen. It stores the
 * enabled members as the NSE family array, and as the family array the screens share with BSE; the
 * member type is the one stored at login.
 */
public class NseHomeFragment extends InvestOnlineFragment {

    public NseHomeFragment() {
        title = "NSE Invest Online";
    }

    @Override
    BaseAdapter tiles(List<String> items, List<Integer> icons) {
        items.add("Purchase");
        icons.add(R.drawable.p);
        items.add("SIP Purchase");
        icons.add(R.drawable.s);
        items.add("Redemption");
        icons.add(R.drawable.r);
        return new InvestOnlineAdapter2(getActivity(), items, icons);
    }

    @Override
    Fragment screenAt(int position) {
        if (position == 0) {
            return new NsePurchaseFragment();
        } else if (position == 1) {
            return new NseSipPurchaseFragment();
        }
        return new NseRedemptionFragment2();
    }

    @Override
    void storeFamily(JSONObject reply, JSONArray familyArray) {
        RedvisionPreferences.setNseFamilyArray(getActivity(), "" + familyArray);
        RedvisionPreferences.setFamilyArray(getActivity(), "" + familyArray);
    }
}
