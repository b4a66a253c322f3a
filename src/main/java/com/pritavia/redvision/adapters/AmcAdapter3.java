package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

import org.json.JSONArray;

/**
 * NSE modes of holding, one row per IIN, shown as "iin,hoding_nature" (the key as the data spells
 * it), the same text the screens put in the field once a row is picked.
 */
public class AmcAdapter3 extends BaseAdapter {
    Context context;
    JSONArray items;
    IinHolder holder;
    LayoutInflater inflater;

    public AmcAdapter3(Context context, JSONArray items) {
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
        View row = view;
        if (row == null) {
            inflater = LayoutInflater.from(context);
            holder = new IinHolder();
            row = inflater.inflate(R.layout.amc_item_view, viewGroup, false);
            holder.name = (MyText) row.findViewById(R.id.tv_amc_name);
            row.setTag(holder);
        } else {
            holder = (IinHolder) row.getTag();
        }
        holder.name.setText(items.optJSONObject(position).optString("iin") + "," + items.optJSONObject(position).optString("hoding_nature"));
        return row;
    }

    private class IinHolder {
        public MyText name;
    }
}
