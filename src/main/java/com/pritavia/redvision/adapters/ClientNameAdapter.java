/*
 * Shows each entry of a JSON array as "name[client_id]", one row per entry, with no filtering on
 * any flag. Like the sibling adapters, it inflates the shared single-text row layout only when no
 * recycled view is passed. The text view is kept in a holder attached as the row's tag, so a
 * recycled row needs only a setText.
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

public class ClientNameAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    ClientNameHolder holder;
    /**
     * Reassigned on each inflate; it is kept as a field only for use within getView.
     */
    LayoutInflater inflater;
    public ClientNameAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the JSON entry.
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
            holder=new ClientNameHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            // The cast requires tv_amc_name in amc_item_view to be a MyText. ClientAdapter reads
            // the same view as a plain TextView.
            holder.name= (MyText) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        }
        else {
            holder= (ClientNameHolder) row.getTag();
        }
        try {
            // optString gives "" for missing keys, so a missing name shows as e.g. "[42]". A
            // non-object entry throws, and the exception is caught and clears the row.
            holder.name.setText(items.optJSONObject(position).optString("name")+"["+
                    items.optJSONObject(position).optString("client_id")+"]");

        }catch (Exception e){
            holder.name.setText("");
        }
        return row;
    }
    private class ClientNameHolder {
        public MyText name;
    }
}
