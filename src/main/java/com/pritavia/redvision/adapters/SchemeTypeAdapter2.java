/*
 * Lists the "scheme_type" of each JSON array entry as one amc_item_view row. getView inflates a
 * row only when no recycled view is supplied and keeps its single text view in a SchemeTypeHolder
 * stored as the tag, so later binds just set text. getCount follows the array length; getItem and
 * getItemId return the position rather than the entry.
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

public class SchemeTypeAdapter2 extends BaseAdapter {

    Context context;
    JSONArray items;

    LayoutInflater inflater;

    /**
     * Overwritten by every getView call, holding the holder of the row being filled at that
     * moment.
     */
    SchemeTypeHolder holder;


    public SchemeTypeAdapter2(Context context, JSONArray items) {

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

            holder = new SchemeTypeHolder();

            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);

            holder.schemeType = (MyText) convertView.findViewById(R.id.tv_amc_name);

            // Stored so a recycled view can hand its holder back without another lookup.
            convertView.setTag(holder);

        }else{

            holder = (SchemeTypeHolder)convertView.getTag();

        }

        // A missing "scheme_type" or a non-object entry throws, is caught here, and clears the
        // row's text.
        try{

            holder.schemeType.setText(items.getJSONObject(index).getString("scheme_type"));

        }catch (Exception e){
            holder.schemeType.setText("");
        }

        return convertView;
    }

    private class SchemeTypeHolder{

        public MyText schemeType;

    }
}
