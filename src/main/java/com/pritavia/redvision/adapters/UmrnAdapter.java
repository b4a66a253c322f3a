/*
 * Shows one row per JSON object holding a mandate's UMRN number, account number and bank name.
 * Each value is nested one level down: the field is an object whose "0" key holds the text, as in
 * {"UMRN_NO":{"0":"value"}}. getView inflates nse_umrn_item_view for new rows, caches the three
 * views in a tag holder, blanks all three on every bind, then fills them in order. getItem and
 * getItemId both return the position.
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

public class UmrnAdapter extends BaseAdapter {
    UmrnViewHolder viewHolder;
    LayoutInflater inflater;
    Context context;
    JSONArray items;

    public UmrnAdapter(Context context, JSONArray items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the JSON entry, so a caller reading the selection gets an
        // Integer.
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
            viewHolder=new UmrnViewHolder();
            view=inflater.inflate(R.layout.nse_umrn_item_view,parent,false);
            viewHolder.umrnText=(MyText)view.findViewById(R.id.tv_umrn_no);
            viewHolder.accountNoText=(MyText)view.findViewById(R.id.tv_umrn_acc_no);
            viewHolder.bankNameText=(MyText)view.findViewById(R.id.tv_umrn_bank_name);
            view.setTag(viewHolder);
        } else
            viewHolder=(UmrnViewHolder)view.getTag();
        viewHolder.umrnText.setText("");
        viewHolder.accountNoText.setText("");
        viewHolder.bankNameText.setText("");
        try {
            // A missing entry or field object makes optJSONObject return null, and the next call
            // throws. The catch skips the remaining fields, which stay blank because all fields
            // are cleared first.
            viewHolder.umrnText.setText(items.optJSONObject(position).optJSONObject("UMRN_NO").optString("0"));
            viewHolder.accountNoText.setText(items.optJSONObject(position).optJSONObject("ACCOUNT_NO").optString("0"));
            viewHolder.bankNameText.setText(items.optJSONObject(position).optJSONObject("BANK_NAME").optString("0"));
        }
        catch(Exception e){

        }
        return view;
    }

    private class UmrnViewHolder{
        public MyText umrnText, accountNoText, bankNameText;
    }
}
