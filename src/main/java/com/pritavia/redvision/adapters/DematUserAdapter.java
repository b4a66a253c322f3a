/*
 * Shows the "dematUser" string of each JSON array entry as one text row. A new row is inflated
 * from the shared single-text layout only when no recycled view is given, and its text view is
 * cached in a holder set as the row's tag. Later binds fetch that holder with getTag and only
 * rewrite the text.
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

public class DematUserAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    /**
     * A shared field reassigned on every getView; it is not per-row state.
     */
    DematUserAdapter.DematUserHolder holder;
    LayoutInflater inflater;
    public DematUserAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count follows items.length(), so entries that bind to empty text still take a row.
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The ID equals the position, so it changes if the array is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row=view;
        if(row==null){
            inflater= LayoutInflater.from(context);
            holder=new DematUserAdapter.DematUserHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            holder.name= (MyText) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        }
        else {
            holder= (DematUserAdapter.DematUserHolder) row.getTag();
        }
        try {
            // optString yields "" for a missing key, so the row goes blank. A non-object entry
            // gives null, and the resulting exception is caught and clears the row.
            holder.name.setText(items.optJSONObject(position).optString("dematUser"));

        }catch (Exception e){
            holder.name.setText("");
        }
        return row;
    }
    private class DematUserHolder {
        public MyText name;
    }
}
