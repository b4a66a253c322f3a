/*
 * Shows the "scheme_type" string of each JSON array entry as a single text row. It follows the
 * recycle pattern of the other single-text adapters: inflate amc_item_view when no recycled view
 * is given, cache the text view in a holder tag, and rewrite only the text on each bind.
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

public class SchemeTypeAdapter extends BaseAdapter {
    Context context;
    JSONArray items;
    /**
     * Reassigned in every getView; it holds no per-row state.
     */
    SchemeTypeHolder holder;
    LayoutInflater inflater;
    public SchemeTypeAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is items.length(), so an empty array gives an empty list.
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View row=convertView;
        if(row==null){
            inflater=LayoutInflater.from(context);
            holder=new SchemeTypeHolder();
            row=inflater.inflate(R.layout.amc_item_view,viewGroup,false);

            holder.name= (MyText) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        }
        else {
            holder= (SchemeTypeHolder) row.getTag();
        }
        // getString throws on a missing key. The exception is swallowed and the row's text is
        // cleared.
        try {
            holder.name.setText(items.getJSONObject(position).getString("scheme_type"));

        }catch (Exception e){
            holder.name.setText("");
        }
        return row;
    }
    private class SchemeTypeHolder {
        public MyText name;
    }
}
