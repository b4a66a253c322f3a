/*
 * Supplies list rows that each show the "onlinePaymentMode" string of one entry in a JSON array,
 * reusing the amc_item_view layout and its tv_amc_name text view. getView inflates a row only when
 * no recycled view is passed, and otherwise takes the holder from the view's tag. getItem and
 * getItemId return the position, not the JSON entry, so callers look up the array by index.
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

public class OnlinePaymentAdapter extends BaseAdapter {
    Context context;
    JSONArray payments;
    LayoutInflater inflater;
    /**
     * Reassigned on each getView call, so it is a per-call working value rather than state tied to
     * a specific row.
     */
    OnlinePaymentAdapter.OnlinePaymentViewHolder holder;

    public OnlinePaymentAdapter(Context context, JSONArray payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments.length();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new OnlinePaymentAdapter.OnlinePaymentViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, viewGroup, false);
            holder.paymentModeView = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (OnlinePaymentAdapter.OnlinePaymentViewHolder) convertView.getTag();
        }

        try {
            // A missing key yields an empty string from optString. A non-object entry makes
            // optJSONObject return null, and the exception is caught, clearing the view's text.
            holder.paymentModeView.setText(payments.optJSONObject(i).optString("onlinePaymentMode"));
        } catch (Exception e) {
            holder.paymentModeView.setText("");
        }
        return convertView;
    }

    private class OnlinePaymentViewHolder {
        public MyText paymentModeView;
    }
}
