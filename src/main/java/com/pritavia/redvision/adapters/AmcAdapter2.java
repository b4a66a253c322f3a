/*
 * Shows one row per object in a JSON array, with the row's single MyText set to that object's
 * "display_name" value. getView inflates amc_item_view only when the list passes no recycled row.
 * It then keeps the looked-up text view in a holder stored as the row's tag, so later binds read
 * it back instead of searching the layout again. The count follows the array's length each time
 * the list asks.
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

public class AmcAdapter2 extends BaseAdapter {
    /**
     * Holds only the holder of the row bound last; every getView call overwrites it before using
     * it.
     */
    AmcViewHolder viewHolder;
    LayoutInflater inflater;
    Context context;
    JSONArray items;

    public AmcAdapter2(Context context, JSONArray items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON entry, so a caller gets an Integer index and
        // must look the object up in the array.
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
            viewHolder=new AmcViewHolder();
            view=inflater.inflate(R.layout.amc_item_view,parent,false);
            viewHolder.nameView=(MyText)view.findViewById(R.id.tv_amc_name);
            view.setTag(viewHolder);
        } else
            viewHolder=(AmcViewHolder)view.getTag();
        try {
            // Unlike optString, getString throws JSONException when the key is absent. The catch
            // then clears the text, so a recycled row does not keep the previous entry's
            // name.
            viewHolder.nameView.setText(items.getJSONObject(position).getString("display_name"));
        }
        catch(Exception e){
            viewHolder.nameView.setText("");
        }
        return view;
    }

    private class AmcViewHolder{
        public MyText nameView;
    }
}
