/*
 * Shows a grid of order tiles and, when one is tapped, puts the screen for that position into the
 * activity's content_frame. tiles and screenAt must list the same screens in the same order, and
 * storeFamily decides where the fetched family list is saved; NseHomeFragment overrides all three
 * and sets title. On creation the fragment also posts the agent and client ids, then keeps the
 * enabled members from the reply and passes them to storeFamily.
 */
package com.pritavia.redvision.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.adapters.InvestOnlineAdapter;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.RedvisionPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BSE Invest Online: a tile for each order screen. On opening it loads the client's family list
 * and stores the member type and the enabled members, which the order screens read. NseHomeFragment
 * is the same hub with the NSE tiles.
 */
public class InvestOnlineFragment extends Fragment {
    /**
     * Package-visible so a subclass constructor can replace it; it is read in onCreateView, after
     * construction.
     */
    String title = "Invest Online";
    private View rootView;
    private ImageView backButton;
    private MyText headerText;
    private GridView gridView;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invest_online, container, false);
        headerText = (MyText) rootView.findViewById(R.id.header_text);
        headerText.setText(title);
        backButton = (ImageView) rootView.findViewById(R.id.back);
        gridView = (GridView) rootView.findViewById(R.id.invest_online_grid_view);
        // tiles fills the two empty lists, so the adapter gets one label and one icon per tile.
        gridView.setAdapter(tiles(new ArrayList<String>(), new ArrayList<Integer>()));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The transaction is not added to the back stack, so the back key cannot return to
                // this grid by popping.
                transaction.replace(R.id.content_frame, screenAt(position));
                transaction.commit();
            }
        });

        // The dashboard's back handling takes this screen back to the dashboard.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Without a network a dialog is shown and no request is sent, so the stored member type
        // and family list keep their earlier values.
        if (ViewHelper.isNetworkAvailable(getActivity())) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("agent_id", RedvisionPreferences.getAgentId(getActivity()));
            params.put("client_id", RedvisionPreferences.getUserId(getActivity()));
            loadFamilyMembers("https://api.example/new_app_api/bse_redemption_api_family_member_list.php", params);
        } else {
            ViewHelper.showMessageDialog(getResources().getString(R.string.no_internet_connection), getActivity());
        }
        return rootView;
    }

    /** Parallel lists: index i in each is the same tile, and the screen screenAt(i) opens. */
    BaseAdapter tiles(List<String> items, List<Integer> icons) {
        items.add("Purchase");
        icons.add(R.drawable.p);
        items.add("SIP Purchase");
        icons.add(R.drawable.s);
        items.add("Redemption");
        icons.add(R.drawable.r);
        items.add("Switch");
        icons.add(R.drawable.w);
        items.add("NFO Purchase");
        icons.add(R.drawable.n);
        return new InvestOnlineAdapter(getActivity(), items, icons);
    }

    /**
     * Positions 0 to 3 map one to one; any other position, in practice 4, opens NFO Purchase.
     */
    Fragment screenAt(int position) {
        if (position == 0) {
            return new PurchaseFragment();
        } else if (position == 1) {
            return new SipPurchaseFragment();
        } else if (position == 2) {
            return new RedemptionFragment();
        } else if (position == 3) {
            return new SwitchFragment();
        }
        return new NfoPurchaseFragment();
    }

    /** Stores the reply's "type" as the BSE member type and the enabled members as the family array. */
    void storeFamily(JSONObject reply, JSONArray familyArray) {
        // optString gives an empty string when the reply has no type.
        RedvisionPreferences.setBseMemberType(getActivity(), reply.optString("type"));
        // Concatenating with an empty string stores the array as its JSON text.
        RedvisionPreferences.setFamilyArray(getActivity(), "" + familyArray);
    }

    /**
     * Keeps the members whose enable is "Y"; a status other than "1" keeps an empty list.
     */
    private void loadFamilyMembers(String url, final Map<String, String> params) {
        RequestQueue queue = ApplicationContext.getRequestQueue(getActivity());
        Log.e("familyListApi", url);
        // Method 1 is Volley's POST; getParams supplies the form fields, so params must not change
        // before the request is sent.
        Request<String> request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgress();
                Log.e("familyListApi response:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray familyArray = new JSONArray();
                    // getString throws when status is missing, which lands in the catch and stores
                    // nothing; any status other than "1" stores an empty array, replacing an
                    // earlier list.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            // enable is compared ignoring case, so "y" counts; members without the
                            // key are left out.
                            if (dataArray.optJSONObject(i).optString("enable").equalsIgnoreCase("Y")) {
                                familyArray.put(dataArray.optJSONObject(i));
                            }
                        }
                    }
                    storeFamily(jsonObject, familyArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog closes; nothing is stored.
                hideProgress();
                Log.e("volley error : ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Initial timeout 3000 ms, up to 3 retries, each timeout growing by twice itself: 3000,
        // 9000, 27000, then 81000 ms, so at most four attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2.0f));
        queue.add(request);
    }

    private void showProgress() {
        // A new non-cancelable dialog on each call; hideProgress dismisses only the latest one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
