/*
 * Shows one row per JSON object, with the row's single text set to that object's "untillCancelled"
 * value. It reuses the amc_item_view layout and its tv_amc_name view for this text. New rows cache
 * that view in a tag holder, and recycled rows read it back. getItem and getItemId both return the
 * position rather than the entry.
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

public class UntilCancelledAdapter extends BaseAdapter {
    UntilCancelledViewHolder viewHolder;
    LayoutInflater inflater;
    Context context;
    JSONArray items;

    public UntilCancelledAdapter(Context context, JSONArray items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position as an Integer, not the JSON object, so callers look the entry up
        // in the array themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view==null){
            inflater=LayoutInflater.from(context);
            viewHolder=new UntilCancelledViewHolder();
            // Same layout and text view id as the AMC list, so both lists share one row design.
            view=inflater.inflate(R.layout.amc_item_view,parent,false);
            viewHolder.amcName=(MyText)view.findViewById(R.id.tv_amc_name);
            view.setTag(viewHolder);
        } else
            viewHolder=(UntilCancelledViewHolder)view.getTag();
        try {
            // optJSONObject gives null for an entry that is not an object, and the chained call
            // then throws. The catch clears the row's text.
            viewHolder.amcName.setText(items.optJSONObject(position).optString("untillCancelled"));
        }
        catch(Exception e){
            viewHolder.amcName.setText("");
        }
        return view;
    }

    private class UntilCancelledViewHolder{
        public MyText amcName;
    }
}
