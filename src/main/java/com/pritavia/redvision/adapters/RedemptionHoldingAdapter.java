/*
 * Binds a JSON array of holding records to list rows that show a BSE client id, a mode-of-holding
 * value and a BSE member id. The first time, getView inflates a row and keeps its three text views
 * in a holder set as the row's tag. For a recycled row, it reads that holder back. It then fills
 * the views from the element at the given position. getCount follows the array length, while
 * getItem and getItemId return only the position.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class RedemptionHoldingAdapter extends BaseAdapter {
    Context context;
    JSONArray data;
    RedemptionHoldingHolder holder;
    LayoutInflater inflater;

    private class RedemptionHoldingHolder {
        public MyText clientIdView;
        public MyText memberIdView;
        public MyText valueView;

        private RedemptionHoldingHolder() {
        }
    }

    public RedemptionHoldingAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    /**
     * There is no null check here, unlike a guarded count, so data must be set to a non-null array
     * before the list asks for its size.
     */
    public int getCount() {
        return this.data.length();
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // New rows are inflated only when no recycled view is passed in, and the holder saved as
        // the tag lets later calls skip the view lookups.
        if (view == null) {
            this.inflater = LayoutInflater.from(this.context);
            this.holder = new RedemptionHoldingHolder();
            view = this.inflater.inflate(R.layout.redemption_mode_of_holding_item_view, parent, false);
            this.holder.clientIdView = (MyText) view.findViewById(R.id.tv_redemption_moh_bse_client_id);
            // Despite its name, this view is filled from the mode_of_holding key in the binding
            // below.
            this.holder.valueView = (MyText) view.findViewById(R.id.tv_redemption_moh_value);
            this.holder.memberIdView = (MyText) view.findViewById(R.id.tv_redemption_moh_bse_member_id);
            view.setTag(this.holder);
        } else {
            this.holder = (RedemptionHoldingHolder) view.getTag();
        }
        // A missing key shows as an empty string through optString. If an element is not a JSON
        // object, the exception is caught and the recycled row's text is cleared.
        try {
            this.holder.clientIdView.setText(this.data.getJSONObject(position).optString("bse_client_id"));
            this.holder.valueView.setText(this.data.getJSONObject(position).optString("mode_of_holding"));
            this.holder.memberIdView.setText(this.data.getJSONObject(position).optString("bse_member_id"));
        } catch (Exception e) {
            this.holder.clientIdView.setText("");
            this.holder.valueView.setText("");
            this.holder.memberIdView.setText("");
        }
        return view;
    }
}
