/*
 * Shows one row per JSON entry with its "fund_type", its "holding" followed by "%", and a swatch
 * colored from "color_code". Rows are recycled through a holder in the tag. Every bind first
 * resets all three views, so a failure partway through leaves defaults rather than another entry's
 * values.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

public class SchemeGraphAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    SchemeGraphHolder holder;
    LayoutInflater inflater;
    public SchemeGraphAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row=view;
        if(row==null){
            inflater=LayoutInflater.from(context);
            holder=new SchemeGraphHolder();
            row=inflater.inflate(R.layout.scheme_graph_item_view,viewGroup,false);

            holder.fundName= (MyText) row.findViewById(R.id.tv_scheme_graph_fund_name);
            holder.percent= (MyText) row.findViewById(R.id.tv_scheme_graph_percent);
            holder.colorView=(TextView)row.findViewById(R.id.tv_scheme_color);
            row.setTag(holder);
        }else {
            holder= (SchemeGraphHolder) row.getTag();
        }
        // The resets are needed because the catch is empty. For example, if "color_code" is
        // missing, the name and percent still show, but the swatch stays the light gray default.
        holder.fundName.setText("");
        holder.percent.setText("");
        holder.colorView.setBackgroundResource(R.color.graph_gray_light);
        try {
            holder.fundName.setText(items.getJSONObject(position).getString("fund_type"));
            // The holding is shown as given, so "12.5" becomes "12.5%"; no number parsing happens
            // here.
            holder.percent.setText(items.getJSONObject(position).getString("holding")+"%");
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a few color
            // names; anything else throws IllegalArgumentException, which is caught below.
            holder.colorView.setBackgroundColor(Color.parseColor(items.getJSONObject(position).getString("color_code")));
        }catch (Exception e){}
        return row;
    }
    private class SchemeGraphHolder {
        private MyText fundName;
        private MyText percent;
        private TextView colorView;
    }
}
