/*
 * Supplies list rows that each show the "sip_frequency" string of one entry in a JSON array. It
 * uses the same amc_item_view layout as the other single-text adapters. A row is inflated only
 * when no recycled view is given; otherwise the holder stored in its tag is reused. getItem and
 * getItemId return the position, so a selection is resolved against the array by index.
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

public class SipFrequencyAdapter extends BaseAdapter {

    Context context;
    JSONArray sips;
    LayoutInflater inflater;
    /**
     * Replaced on each getView call, so it carries nothing from one row to the next.
     */
    SipFrequencyAdapter.SipFrequencyViewHolder holder;

    public SipFrequencyAdapter(Context context, JSONArray sips) {
        this.context = context;
        this.sips = sips;
    }

    @Override
    public int getCount() {
        return sips.length();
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
            holder = new SipFrequencyAdapter.SipFrequencyViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, viewGroup, false);
            holder.frequencyView = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (SipFrequencyAdapter.SipFrequencyViewHolder) convertView.getTag();
        }

        try {
            // getString throws if "sip_frequency" is missing or null. The catch clears the view's
            // text, so a recycled row does not keep the previous text.
            holder.frequencyView.setText(sips.getJSONObject(i).getString("sip_frequency"));
        } catch (Exception e) {
            holder.frequencyView.setText("");
        }
        return convertView;
    }

    private class SipFrequencyViewHolder {
        public MyText frequencyView;

    }
}
