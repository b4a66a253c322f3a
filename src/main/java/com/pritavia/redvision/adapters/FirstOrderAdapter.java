/*
 * Shows each element of a JSON array as a row with its "first_order" string, in the shared
 * amc_item_view layout. A holder kept in the view's tag lets recycled rows skip looking up their
 * views again.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class FirstOrderAdapter extends BaseAdapter {

    Context context;
    JSONArray items;
    FirstOrderAdapter.ViewHolder holder;
    LayoutInflater inflater;

    public FirstOrderAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new FirstOrderAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);
            holder.firstOrderText = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (FirstOrderAdapter.ViewHolder) convertView.getTag();
        }

        try {
            // optJSONObject returns null for a non-object element or an index out of range. The
            // optString call that follows then throws NullPointerException, and the catch turns
            // that into empty text plus a log entry. A missing key gives "" with no exception.
            holder.firstOrderText.setText(items.optJSONObject(position).optString("first_order"));
        } catch (Exception e) {
            holder.firstOrderText.setText("");
            // Logs the raw element at this position together with the stack trace.
            Log.e("==============first order", String.valueOf(items.opt(position)), e);
        }
        return convertView;
    }

    private class ViewHolder {
        public MyText firstOrderText;
    }
}
