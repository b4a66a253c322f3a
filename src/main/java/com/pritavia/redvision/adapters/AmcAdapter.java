/*
 * Shows one text row for each entry of a JSON array, using the entry's "fund_name". getView
 * inflates a row only when the list offers no recycled view. It stores the looked-up text view in
 * a holder set as the row's tag, so later binds skip the lookup and only reset the text.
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

public class AmcAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    /**
     * Holds the holder of the row bound most recently. It is reassigned on every getView call, so
     * it carries no state between rows.
     */
    AmcHolder holder;
    LayoutInflater inflater;
    public AmcAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON entry at that position.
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
            holder=new AmcHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            holder.name= (MyText) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        }
        else {
            holder= (AmcHolder) row.getTag();
        }
        // A non-object entry or a missing key is swallowed, and the row's text is cleared.
        try {
            holder.name.setText(items.getJSONObject(position).getString("fund_name"));

        }catch (Exception e){
            holder.name.setText("");
        }
        return row;
    }
    private class AmcHolder {
        public MyText name;
    }
}
