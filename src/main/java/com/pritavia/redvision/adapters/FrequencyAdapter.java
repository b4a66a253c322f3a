/*
 * Lists the "frequency" string of each JSON array entry, one amc_item_view row per entry. A row is
 * inflated only when the list offers no view to recycle; its text view is looked up once and kept
 * in a FrequencyHolder stored as the view's tag. The count comes from the array length, and
 * getItem and getItemId both return the position instead of the entry.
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

public class FrequencyAdapter extends BaseAdapter {

    Context context;
    JSONArray items;

    LayoutInflater inflater;

    /**
     * Replaced on each getView call; it holds the holder of whichever row is being bound.
     */
    FrequencyHolder holder;


    public FrequencyAdapter(Context context, JSONArray items) {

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

            holder = new FrequencyHolder();

            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);

            holder.frequencyText = (MyText) convertView.findViewById(R.id.tv_amc_name);

            // Later calls with this view as convertView read the holder back from this tag.
            convertView.setTag(holder);

        }else{

            holder = (FrequencyHolder)convertView.getTag();

        }

        // A non-object entry or a missing "frequency" throws, is caught, and clears the row's
        // text.
        try{

            holder.frequencyText.setText(items.getJSONObject(index).getString("frequency"));

        }catch (Exception e){
            holder.frequencyText.setText("");
        }

        return convertView;
    }

    private class FrequencyHolder{

        public MyText frequencyText;

    }
}
