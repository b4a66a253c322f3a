/*
 * Shows each element of a JSON array as a row with its "reInvestment_tag" string, in the
 * amc_item_view layout. getCount follows the array's length, and getView reuses a holder kept in
 * the view's tag so recycled rows skip looking up their views.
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

public class ReInvestmentAdapter extends BaseAdapter {

    Context context;
    JSONArray items;
    ReInvestmentAdapter.ViewHolder holder;
    LayoutInflater inflater;

    public ReInvestmentAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the JSON element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and looked up. A recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new ReInvestmentAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);
            holder.reInvestmentTagText = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (ReInvestmentAdapter.ViewHolder) convertView.getTag();
        }

        try {
            // A missing key or non-object element throws JSONException, which is caught, and the
            // row's text is cleared.
            holder.reInvestmentTagText.setText(items.getJSONObject(position).getString("reInvestment_tag"));
        } catch (Exception e) {
            holder.reInvestmentTagText.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        public MyText reInvestmentTagText;
    }
}
