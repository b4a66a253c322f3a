/*
 * Backs a list view of fund-house entries with a live text filter. The constructor copies the
 * given list into allItems and keeps the list itself as the displayed set. filter rebuilds that
 * displayed list from the copy and then calls notifyDataSetChanged, and getCount and getView both
 * read from it. Because the displayed list is the caller's own object, filtering clears and
 * refills it in place, so the caller sees the filtered contents too.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritavia.redvision.R;
import com.pritavia.redvision.model.AmcInfo;
import com.pritavia.redvision.utils.MyText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AmcFilterAdapter extends BaseAdapter {

    Context context;
    AmcFilterAdapter.ViewHolder holder;
    LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, so filter changes it in place and getView reads rows
     * from it.
     */
    List<AmcInfo> filteredItems = null;
    /**
     * Holds every item as first passed in, and each call to filter starts from this list.
     */
    ArrayList<AmcInfo> allItems = new ArrayList<>();

    public AmcFilterAdapter(Context context, JSONArray items, List<AmcInfo> filteredItems) {
        this.context = context;
        this.filteredItems = filteredItems;
        allItems = new ArrayList<AmcInfo>();
        System.out.println("worldpopulationlist****" + this.filteredItems.size());
        // The items are copied before any filter runs, so a later filter can widen the set again:
        // filtering "axis" and then "" restores every item from this copy.
        allItems.addAll(filteredItems);
    }

    // Keeps only the items whose name contains the text, ignoring case
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so the text "axis" matches an item
        // named "AXIS Bluechip".
        charText = charText.toLowerCase(Locale.getDefault());
        filteredItems.clear();
        // Empty text restores the full list in its original order.
        if (charText.length() == 0) {
            filteredItems.addAll(allItems);
        } else {
            for (AmcInfo item : allItems) {
                if (item.getProductLongName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    filteredItems.add(item);
                }
            }
        }
        // Tells the list view to re-query the count and redraw its rows for the new contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the item, so getItem(3) gives the Integer 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new AmcFilterAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);
            holder.nameText = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (AmcFilterAdapter.ViewHolder) convertView.getTag();
        }

        // An exception while reading the name is swallowed, and the row keeps whatever text it
        // held before.
        try {
            holder.nameText.setText(filteredItems.get(position).getProductLongName());
        } catch (Exception e) {

        }
        return convertView;
    }

    private class ViewHolder {
        public MyText nameText;
    }
}
