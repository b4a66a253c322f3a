package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

/**
 * Uses the same amc_item_view layout and tv_amc_name field as the AMC list. Each row is a single
 * line of text.
 */
public class IinHoldingAdapter extends BaseAdapter {
    Context context;
    JSONArray data;
    AmcHolder holder;
    LayoutInflater inflater;

    private class AmcHolder {
        public MyText nameView;

        private AmcHolder() {
        }
    }

    public IinHoldingAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
    }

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
        if (view == null) {
            this.inflater = LayoutInflater.from(this.context);
            this.holder = new AmcHolder();
            view = this.inflater.inflate(R.layout.amc_item_view, parent, false);
            this.holder.nameView = (MyText) view.findViewById(R.id.tv_amc_name);
            view.setTag(this.holder);
        } else {
            this.holder = (AmcHolder) view.getTag();
        }
        try {
            // The row text is iin, a comma, then hoding_nature. Missing keys become empty strings,
            // so an element with neither key shows ",". A non-object element makes optJSONObject
            // return null, and the resulting exception is caught and clears the row.
            this.holder.nameView.setText(this.data.optJSONObject(position).optString("iin") + "," + this.data.optJSONObject(position).optString("hoding_nature"));
        } catch (Exception e) {
            this.holder.nameView.setText("");
        }
        return view;
    }
}
