/*
 * Shows the "long_name" string of each entry in a JSON array, one row per entry. Rows are inflated
 * only when no recycled view is offered. Their text view is cached in a holder set as the tag, so
 * each bind is a single setText.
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

public class LongNameAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    LongNameHolder holder;
    LayoutInflater inflater;
    public LongNameAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the JSON object, so the list's getItemAtPosition yields an
        // Integer.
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
            inflater= LayoutInflater.from(context);
            holder=new LongNameHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            holder.name= (MyText) row.findViewById(R.id.tv_amc_name);
            // The tag links the row to its holder; the else branch relies on it being set before
            // the row is reused.
            row.setTag(holder);
        }
        else {
            holder= (LongNameHolder) row.getTag();
        }
        // Missing keys or non-object entries are swallowed, and the row's text is cleared.
        try {
            holder.name.setText(items.getJSONObject(position).getString("long_name"));

        }catch (Exception e){
            holder.name.setText("");
        }
        return row;
    }
    private class LongNameHolder {
        public MyText name;
    }
}
