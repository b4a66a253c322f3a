/*
 * Shows each element of a JSON array as a one-line row with its "demat" string, using the
 * amc_item_view layout. getCount follows the array's length. getView fills either a new row or a
 * recycled one through a ViewHolder kept in the view's tag.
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

public class DematAdapter extends BaseAdapter {

    Context context;
    JSONArray items;
    DematAdapter.ViewHolder holder;
    LayoutInflater inflater;

    public DematAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is read from the array on every call, so changes made to the same array show
        // once the list is notified.
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the JSON element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its text view is looked up once, then kept in the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            holder = new DematAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.amc_item_view, parent, false);
            holder.dematName = (MyText) convertView.findViewById(R.id.tv_amc_name);
            convertView.setTag(holder);
        } else {
            holder = (DematAdapter.ViewHolder) convertView.getTag();
        }

        try {
            // A missing "demat" key or a non-object element throws JSONException, which is caught,
            // and the row's text is cleared.
            holder.dematName.setText(items.getJSONObject(position).getString("demat"));
        } catch (Exception e) {
            holder.dematName.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        public MyText dematName;
    }
}
