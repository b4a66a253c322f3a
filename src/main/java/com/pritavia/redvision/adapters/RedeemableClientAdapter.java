/*
 * Shows one row per client in a JSON array. The text "name[client_id]" is written only for clients
 * whose "enable" and "redemption_allow" are both "Y", ignoring case. Rows are reused through a
 * holder kept in the view's tag, and the label is blanked at the start of every bind, so a
 * recycled row never keeps an earlier client's text.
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

public class RedeemableClientAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    /**
     * Overwritten on each getView; it is not per-row state.
     */
    RedeemableClientAdapter.RedeemableClientHolder holder;
    LayoutInflater inflater;
    public RedeemableClientAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the client entry.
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
            holder=new RedeemableClientAdapter.RedeemableClientHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            holder.label= (TextView) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        }
        else {
            holder= (RedeemableClientAdapter.RedeemableClientHolder) row.getTag();
        }
        // Clearing first matters because the catch block is empty. Without it, a filtered or
        // failed entry would show the recycled row's old label.
        holder.label.setText("");
        try {
            // "enable" must be present (getString throws otherwise) and equal "Y". A missing
            // "redemption_allow" reads as "" and counts as not allowed. Entries that fail still
            // take a row, and their text is left empty.
            if(items.getJSONObject(position).getString("enable").equalsIgnoreCase("Y")
                    &&items.optJSONObject(position).optString("redemption_allow").equalsIgnoreCase("Y")) {
                // For example, {"enable":"Y","redemption_allow":"y","name":"X","client_id":"12"}
                // gives "X[12]". A missing "name" or "client_id" throws and leaves the row blank.
                holder.label.setText(items.getJSONObject(position).getString("name") + "[" +
                        items.getJSONObject(position).getString("client_id") + "]");
            }
        }catch (Exception e){}
        return row;
    }
    private class RedeemableClientHolder {
        TextView label;
    }
}
