/*
 * Lists SIP types from a JSON array in single-line rows, reusing the amc_item_view layout and its
 * tv_amc_name text view. Each row joins the element's sip_type and sip_type_hint, while getItem
 * and getItemId only echo the position.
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

public class SipTypeAdapter extends BaseAdapter {
    Context context;
    JSONArray data;
    SipTypeHolder holder;
    LayoutInflater inflater;

    private class SipTypeHolder {
        public MyText nameView;

        private SipTypeHolder() {
        }
    }

    public SipTypeAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The row count is the array length, so an empty array shows no rows.
     */
    public int getCount() {
        return this.data.length();
    }

    /**
     * Gives back the position rather than the JSON element at it.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given, and the holder stored as the tag
        // saves a findViewById on reuse.
        if (view == null) {
            this.inflater = LayoutInflater.from(this.context);
            this.holder = new SipTypeHolder();
            view = this.inflater.inflate(R.layout.amc_item_view, parent, false);
            this.holder.nameView = (MyText) view.findViewById(R.id.tv_amc_name);
            view.setTag(this.holder);
        } else {
            this.holder = (SipTypeHolder) view.getTag();
        }
        try {
            // The row text is sip_type, a space, then sip_type_hint. If either key is missing,
            // getString throws before setText runs, so neither part is written and the text is
            // cleared.
            this.holder.nameView.setText(this.data.getJSONObject(position).getString("sip_type") + " " + this.data.getJSONObject(position).getString("sip_type_hint"));
        } catch (Exception e) {
            this.holder.nameView.setText("");
        }
        return view;
    }
}
