/*
 * Shows one row for each entry of a JSON array of clients, with the text "name[client_id]" when
 * the entry's "enable" is "Y" in any case. Rows are recycled through a holder stored in the row's
 * tag, and they reuse the single-text row layout and view ID of the other adapters. Every entry
 * takes a row, so a disabled or malformed entry still appears, with empty text.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritavia.redvision.R;

import org.json.JSONArray;

public class ClientAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    ClientAdapter.ClientHolder holder;
    LayoutInflater inflater;
    public ClientAdapter(Context context, JSONArray items) {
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
            holder=new ClientAdapter.ClientHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            holder.label= (TextView) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        }
        else {
            holder= (ClientAdapter.ClientHolder) row.getTag();
        }
        try {
            // getString throws when "enable" is absent, which lands in the catch and blanks the
            // row. For example, {"enable":"y","name":"X","client_id":"7"} shows "X[7]".
            if(items.getJSONObject(position).getString("enable").equalsIgnoreCase("Y")) {
                holder.label.setText(items.getJSONObject(position).getString("name") + "[" +
                        items.getJSONObject(position).getString("client_id") + "]");
            }else {
                // Clearing is needed because a recycled row still holds the text of the entry it
                // last showed.
                holder.label.setText("");
            }
        }catch (Exception e){
            holder.label.setText("");
        }
        return row;
    }
    private class ClientHolder {
        TextView label;
    }
}
