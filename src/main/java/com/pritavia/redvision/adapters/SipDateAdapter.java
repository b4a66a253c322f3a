/*
 * Supplies list rows that each show the "sip_date" string of one entry in a JSON array, reusing
 * the amc_item_view layout and its single text view. getView inflates only when no recycled view
 * is passed, and otherwise reads the holder from the view's tag. getItem and getItemId return the
 * position, so callers read the chosen date from the array by index.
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

public class SipDateAdapter extends BaseAdapter {

    Context context;
    JSONArray sips;
    LayoutInflater inflater;
    /**
     * Rewritten by every getView call, it holds only the holder of the row bound last.
     */
    SipDateAdapter.SipDateViewHolder holder;

    public SipDateAdapter(Context context, JSONArray sips) {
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
            holder = new SipDateAdapter.SipDateViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, viewGroup, false);
            holder.dateView = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (SipDateAdapter.SipDateViewHolder) convertView.getTag();
        }

        try {
            // getString throws on a missing or null "sip_date". The exception is caught and the
            // row's text is cleared.
            holder.dateView.setText(sips.getJSONObject(i).getString("sip_date"));
        } catch (Exception e) {
            holder.dateView.setText("");
        }
        return convertView;
    }

    private class SipDateViewHolder {
        public MyText dateView;

    }
}
