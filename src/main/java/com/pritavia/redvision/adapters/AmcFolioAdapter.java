/*
 * Supplies list rows that each show the "folio" string of one entry in a JSON array, using the
 * amc_item_view layout. getCount follows the array's current length. getView inflates a row only
 * when no recycled view is given, and otherwise reuses the holder stored in the view's tag.
 * getItem and getItemId both return the position itself, so a caller maps a selection back to the
 * array by index.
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

public class AmcFolioAdapter extends BaseAdapter {

    Context context;
    JSONArray folios;
    LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row most recently
     * bound.
     */
    AmcFolioAdapter.AmcFolioViewHolder holder;

    public AmcFolioAdapter(Context context, JSONArray folios) {
        this.context = context;
        this.folios = folios;
    }

    @Override
    public int getCount() {
        return folios.length();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new AmcFolioAdapter.AmcFolioViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, viewGroup, false);
            holder.nameView = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (AmcFolioAdapter.AmcFolioViewHolder) convertView.getTag();
        }

        try {
            // optString gives an empty string for a missing "folio" key. A non-object entry makes
            // optJSONObject return null, and the resulting exception is caught and clears the row.
            holder.nameView.setText(folios.optJSONObject(i).optString("folio"));
        } catch (Exception e) {
            holder.nameView.setText("");
        }
        return convertView;
    }

    private class AmcFolioViewHolder {
        public MyText nameView;
    }
}
