/*
 * Shows each string of an array as one amc_item_view row. getView inflates a row only when nothing
 * is offered for recycling and keeps its text view in a StringHolder stored as the tag. getItem
 * and getItemId return the position, not the string.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

public class StringArrayAdapter extends BaseAdapter {

    Context context;
    String[] values;

    LayoutInflater inflater;

    /**
     * Reassigned on every getView and only valid for the row being bound.
     */
    StringHolder holder;

    public StringArrayAdapter(Context context, String[] values) {

        this.context = context;
        this.values = values;

    }

    @Override
    public int getCount() {
        return values.length;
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

            holder = new StringHolder();

            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);

            holder.nameText = (MyText) convertView.findViewById(R.id.tv_amc_name);

            convertView.setTag(holder);

        }else{

            holder = (StringHolder)convertView.getTag();

        }

        try{

            // An index outside the array throws and is swallowed, leaving the row's previous text
            // in place.
            holder.nameText.setText(values[index]);

        }catch (Exception e){}

        return convertView;
    }

    private class StringHolder{

        public MyText nameText;

    }
}
