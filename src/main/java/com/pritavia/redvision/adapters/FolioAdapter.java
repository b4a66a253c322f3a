/*
 * Backs a list where each row shows the "folioNumber" of one JSON array entry in the shared
 * amc_item_view layout. getView inflates a row only when no recycled view is given and keeps a
 * FolioHolder in the view's tag, so reused rows skip the text view lookup. getCount follows the
 * array's length, while getItem and getItemId hand back the position itself rather than the entry.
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

public class FolioAdapter extends BaseAdapter {

    Context context;
    JSONArray items;

    LayoutInflater inflater;

    /**
     * Overwritten on every getView call, so it only ever points at the row being bound.
     */
    FolioHolder holder;


    public FolioAdapter(Context context, JSONArray items) {

        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        if (convertView == null) {

            inflater = LayoutInflater.from(context);

            holder = new FolioHolder();

            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);

            holder.folioName = (MyText) convertView.findViewById(R.id.tv_amc_name);

            // The tag carries the holder so the else branch below can recover it.
            convertView.setTag(holder);

        }else{

            holder = (FolioHolder)convertView.getTag();

        }

        // If the entry is not an object or has no "folioNumber", the exception is caught and the
        // row's text is cleared.
        try{

            holder.folioName.setText(items.getJSONObject(index).getString("folioNumber"));

        }catch (Exception e){
            holder.folioName.setText("");
        }

        return convertView;
    }

    private class FolioHolder{

        public MyText folioName;

    }
}
